package com.welderex.framework.api

import android.content.Context
import android.database.Cursor

import com.welderex.request.repo.AppNcNativeApi

import welderex.hub.DatabaseUtil

import org.sqlite.database.sqlite.SQLiteDatabase

class WelderexAppDBApi {

    companion object {

        /**
         * Get the current [SQLiteDatabase] instance associated with Application.
         *
         * @param forceReload Whether to reload the database.
         * @return [SQLiteDatabase] instance
         */
        @JvmName("getDatabase")
        fun getDatabase(forceReload: Boolean): SQLiteDatabase? {
            // Passes forceReload straight through. Whether the instance is shared or reopened is
            // decided in DatabaseUtil. The nullable return means callers must handle a missing
            // database.
            return DatabaseUtil.getDatabase(forceReload)
        }

        /**
         * Get the current [SQLiteDatabase] instance associated with Application.
         *
         * @return [SQLiteDatabase] instance
         */
        @JvmName("getDatabase")
        fun getDatabase(): SQLiteDatabase? {
            // This overload and the one above share the JVM name getDatabase. That works only
            // because their parameter lists differ. Adding another zero-argument variant would
            // clash on the JVM.
            return DatabaseUtil.getDatabase()
        }

        /**
         * Close the cursor
         *
         * @param cursor the cursor
         */
        @JvmName("closeCursor")
        fun closeCursor(cursor: Cursor?) {
            // Accepts a null cursor. The null handling is left to DatabaseUtil.closeCursor.
            DatabaseUtil.closeCursor(cursor)
        }

        /**
         * Commit sql transactions.
         *
         * @param database [SQLiteDatabase] instance
         */
        @JvmName("commitTransaction")
        fun commitTransaction(database: SQLiteDatabase?) {
            // Accepts a null database and forwards it unchanged.
            DatabaseUtil.commitTransaction(database)
        }

        /**
         * Create a table in the database if it does not exist.
         *
         * @param database the database
         * @param tableName the name of the table
         * @param crtSql the SQL statement to create the table
         * @param crtIndexSql the SQL statement to create an index on the table
         * @return true if the table was created or already exists, false otherwise
         */
        @Deprecated(
            "This method is inefficient and is not recommended!", ReplaceWith(
                expression = "createTableWithoutCheckTableExist(db,crtSql,crtIndexSql)", imports = []
            )
        )
        /**
         * The ReplaceWith expression names db, not database. An IDE quick-fix will therefore
         * produce an argument that must be renamed by hand. The replacement also drops tableName,
         * because it does not check whether the table already exists.
         */
        @JvmName("createTable")
        fun createTable(
            database: SQLiteDatabase?, tableName: String?, crtSql: String?, crtIndexSql: String?
        ) = DatabaseUtil.createTable(database, tableName, crtSql, crtIndexSql)

        /**
         * Create a table in the database without checking if the table exists.
         *
         * @param database the database
         * @param crtSql the SQL statement to create the table
         * @param crtIndexSql the SQL statement to create an index on the table
         * @return true if the table was created successfully, false otherwise
         */
        @JvmName("createTableWithoutCheckTableExist")
        fun createTableWithoutCheckTableExist(
            database: SQLiteDatabase?, crtSql: String?, crtIndexSql: String? = null
        ) = DatabaseUtil.createTableWithoutCheckTableExist(database, crtSql, crtIndexSql)

        /**
         * Decrypt the byte array using the header.
         *
         * @param encryptedByteArray the encrypted byte array
         * @param key the decryption key
         * @return the decrypted byte array
         */
        @JvmName("decryptWordData")
        fun decryptWordData(encryptedByteArray: ByteArray?, key: String): ByteArray? {
            // The key is non-null here, while the payload may be null. How null input is handled
            // depends on AppNcNativeApi.decodeWithHeader. This is the counterpart of
            // encryptWordData, so the same key must be used on both sides.
            return AppNcNativeApi.decodeWithHeader(encryptedByteArray, key)
        }

        /**
         * Delete a table from the database.
         *
         * @param database the database
         * @param tableName the name of the table
         * @return true if the table was deleted successfully, false otherwise
         */
        @JvmName("deleteTable")
        fun deleteTable(database: SQLiteDatabase?, tableName: String?) =
            DatabaseUtil.deleteTable(database, tableName)

        /**
         * Encrypt the byte array using the header.
         *
         * @param byteArray the byte array to encrypt
         * @param key the encryption key
         * @return the encrypted byte array
         */
        @Suppress("unused")
        @JvmName("encryptWordData")
        fun encryptWordData(byteArray: ByteArray?, key: String): ByteArray? {
            // Output is meant to be read back by decryptWordData with the same key string.
            return AppNcNativeApi.encodeWithHeader(byteArray, key)
        }

        /**
         * Generate the database key.
         *
         * @return the database key
         */
        @JvmName("generateDbKey")
        fun generateDbKey(
            ak: String?, sk: String?, ciku: String?, deviceId: String?, acceptableRange: String?
        ) = AppNcNativeApi.transform(ak, sk, ciku, deviceId, acceptableRange)

        /**
         * Generate the room master key.
         *
         * @param context the context
         * @return the room master key
         */
        @JvmName("generateRoomMasterKey")
        fun generateRoomMasterKey(context: Context) = DatabaseUtil.generateRoomMasterKey(context)

        /**
         * Generate the room master key.
         *
         * @return the room master key
         */
        @Suppress("unused")
        @JvmName("generateRoomMasterKeyV2")
        fun generateRoomMasterKeyV2() = DatabaseUtil.generateRoomMasterKeyV2()

        /**
         * Get the deprecated data base.
         * @see DatabaseUtil.getDeprecatedDataBase
         *
         * @param dbName the data base
         * @return the deprecated data base
         */
        @JvmName("getDeprecatedDataBase")
        fun getDeprecatedDataBase(dbName: String?) = DatabaseUtil.getDeprecatedDataBase(dbName)

        /**
         * Check if the cursor is not empty.
         *
         * @param cursor the cursor
         * @return true if the cursor is not empty, false otherwise
         */
        @JvmName("isCursorNotEmpty")
        fun isCursorNotEmpty(cursor: Cursor?) = DatabaseUtil.isCursorNotEmpty(cursor)

        /**
         * Check if a column exists in the table.
         * @see DatabaseUtil.isFieldExist
         *
         * @param database the database
         * @param tableName the name of the table
         * @param columnName the name of the column
         * @return true if the column exists, false otherwise
         */
        @JvmName("isFieldExist")
        fun isFieldExist(database: SQLiteDatabase?, tableName: String, columnName: String) =
            DatabaseUtil.isFieldExist(database, tableName, columnName)

        /**
         * Check if a table exists in the database.
         *
         * @param database the database
         * @param tableName the name of the table
         * @return true if the table exists, false otherwise
         */
        @JvmName("isTableExist")
        fun isTableExist(database: SQLiteDatabase?, tableName: String) =
            DatabaseUtil.isTableExist(database, tableName)

        /**
         * Safely execute a query on a cursor.
         *
         * @param cursor the cursor
         * @param block the block to execute
         */
        @JvmName("safeQuery")
        fun safeQuery(cursor: Cursor?, block: ((Cursor) -> Unit)?) =
            DatabaseUtil.safeQuery(cursor, block)

    }
}
