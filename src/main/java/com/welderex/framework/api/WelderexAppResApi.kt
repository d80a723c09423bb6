/*
 * Looks up resource ids, strings and typefaces by name and reads or replaces the uwid queue, and
 * each call fetches FloatingPositionHolder.resourceManager() anew and returns its result
 * unchanged.
 */
package com.welderex.framework.api

import android.graphics.Typeface
import welderex.hub.FloatingPositionHolder

class WelderexAppResApi {

    companion object {

        /**
         * This is a computed property with no backing field, so every read calls getUwidQueue()
         * again, and writes go through setUwidQueue below.
         */
        val uwidQueue: ArrayList<String>
            get() = FloatingPositionHolder.resourceManager().getUwidQueue()

        fun getArrayIdByName(name: String?): Int {
            return FloatingPositionHolder.resourceManager().getArrayId(name)
        }

        fun getColorIdByName(name: String?): Int {
            return FloatingPositionHolder.resourceManager().getColorId(name)
        }

        fun getDrawableIdByName(name: String?): Int {
            return FloatingPositionHolder.resourceManager().getDrawableId(name)
        }

        fun getMipmapIdByName(name: String?): Int {
            return FloatingPositionHolder.resourceManager().getMipmapId(name)
        }

        fun getStringByName(name: String?): String? {
            return FloatingPositionHolder.resourceManager().getString(name)
        }


        fun getTypefaceByName(name: String?): Typeface? {
            return FloatingPositionHolder.resourceManager().getTypeface(name)
        }


        fun setUwidQueue(datas: List<String>?) {
            FloatingPositionHolder.resourceManager().setUwidQueue(datas)
        }


    }

}
