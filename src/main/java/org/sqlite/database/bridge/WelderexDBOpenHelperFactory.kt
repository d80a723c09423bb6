/*
 * Collects WAL, async-checkpoint and master-key settings through chainable setters. It then
 * applies them to each WelderexDBOpenHelper that create builds from the androidx configuration.
 * The values are applied at creation, so later changes reach only helpers created afterwards.
 */
package org.sqlite.database.bridge

import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Implementation of [SupportSQLiteOpenHelper.Factory] that creates
 * [WelderexDBOpenHelper] instances.
 */
class WelderexDBOpenHelperFactory : SupportSQLiteOpenHelper.Factory {

    private var mWALMode: Boolean = false
    private var mAsyncCheckpoint: Boolean = false
    private var mMasterKey: String? = null
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val helper = WelderexDBOpenHelper(
            configuration.context, configuration.name,
            configuration.callback
        )
        helper.setWriteAheadLoggingEnabled(mWALMode)
        helper.setAsyncCheckpointEnabled(mAsyncCheckpoint)
        helper.setMasterKey(mMasterKey)
        return helper
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    fun asyncCheckpointEnabled(acp: Boolean): WelderexDBOpenHelperFactory {
        mAsyncCheckpoint = acp
        return this
    }

    fun setMasterKey(key: String?): WelderexDBOpenHelperFactory {
        mMasterKey = key
        return this
    }

    fun writeAheadLoggingEnabled(wal: Boolean): WelderexDBOpenHelperFactory {
        mWALMode = wal
        return this
    }

}
