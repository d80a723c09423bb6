/*
 * Names the string codes for the category, operation and action values of socket events, plus a
 * newline delimiter. Every code is a string of decimal digits, so the same text, such as "2",
 * appears in several groups; its meaning depends on which of those values it is used for. The
 * three annotation classes have SOURCE retention and are absent after compiling.
 */
package com.welderex.framework.constant

class AppWebSocketConstant {

    @Retention(AnnotationRetention.SOURCE)
    annotation class AppEventCategory

    @Retention(AnnotationRetention.SOURCE)
    annotation class AppEventOperation

    @Retention(AnnotationRetention.SOURCE)
    annotation class AppEventAction

    companion object {

        /**
         * Action codes start at 2; this class declares no action "0" or "1".
         */
        const val ACTION_2: String = "2"

        const val ACTION_3: String = "3"

        const val ACTION_4: String = "4"

        const val ACTION_5: String = "5"

        const val ACTION_6: String = "6"

        const val ACTION_7: String = "7"

        const val ACTION_8: String = "8"

        /**
         * One line feed character, written as the escape \n, one char long.
         */
        const val NEWLINE_DELIMITER: String = "\n"

        const val CATEGORY_0: String = "0"

        const val CATEGORY_1: String = "1"

        const val CATEGORY_2: String = "2"

        const val CATEGORY_3: String = "3"

        const val CATEGORY_4: String = "4"

        const val CATEGORY_5: String = "5"

        /**
         * Operation codes are strings, so sorting them as text puts "10" before "2".
         */
        const val OPERATION_1: String = "1"

        const val OPERATION_2: String = "2"

        const val OPERATION_3: String = "3"

        const val OPERATION_4: String = "4"

        const val OPERATION_5: String = "5"

        const val OPERATION_6: String = "6"

        const val OPERATION_7: String = "7"

        const val OPERATION_8: String = "8"

        const val OPERATION_9: String = "9"

        const val OPERATION_10: String = "10"

        const val OPERATION_11: String = "11"

        /**
         * This class declares no operation "12"; the codes go from "11" to "13".
         */
        const val OPERATION_13: String = "13"

        const val EVENT_OP_1: String = "1"

        const val EVENT_OP_2: String = "2"

        const val EVENT_OP_3: String = "3"

        const val EVENT_OP_4: String = "4"

        const val EVENT_OP_5: String = "5"

        const val EVENT_OP_6: String = "6"

        /**
         * The default holds the same text as EVENT_OP_1, so the two compare equal.
         */
        const val EVENT_OP_DEFAULT: String = "1"
    }
}
