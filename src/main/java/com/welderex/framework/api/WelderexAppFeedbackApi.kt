package com.welderex.framework.api

import com.welderex.framework.repo.db.pojo.AppFeedbackInfo

import welderex.hub.AppFeedbackManager

/**
 * The type Welderex app feedback api.
 */
class WelderexAppFeedbackApi {

    /**
     * Thin Java-facing facade. Every call goes through the AppFeedbackManager.instance singleton,
     * so these methods keep no state of their own.
     */
    companion object {

        /**
         * Add user message.
         *
         * @param msg the [AppFeedbackInfo] object to save
         * @param addTimestampSuffix whether the title and message add the timestamp suffix
         */
        @JvmName("addUserMessage")
        fun addUserMessage(msg: AppFeedbackInfo, addTimestampSuffix: Boolean) =
            AppFeedbackManager.instance.addUserMessage(msg, addTimestampSuffix)

        /**
         * Add user message.
         *
         * @param msgList the [List] of [AppFeedbackInfo] object to save
         * @param addTimestampSuffix whether the title and message add the timestamp suffix
         */
        @JvmName("addUserMessageList")
        fun addUserMessageList(
            msgList: List<AppFeedbackInfo>, addTimestampSuffix: Boolean
        ) = AppFeedbackManager.instance.addUserMessageList(msgList, addTimestampSuffix)

        /**
         * Find all feedback list.
         *
         * @return the [List]of [AppFeedbackInfo]
         */
        @JvmName("findAllMessage")
        fun findAllMessage(): MutableList<AppFeedbackInfo>? = AppFeedbackManager.instance.findAllMessage()

        /**
         * Find last message time.
         *
         * @return The update time of the latest message
         */
        @JvmName("findLastUpdateTime")
        fun findLastUpdateTime(): Long = AppFeedbackManager.instance.findLastUpdateTime()

        /**
         * Find latest message.
         *
         * @return [AppFeedbackInfo] object
         */
        @JvmName("findLatestMessage")
        fun findLatestMessage(): AppFeedbackInfo? = AppFeedbackManager.instance.findLatestMessage()

        /**
         * Get the count of new messages.
         *
         * @return The count of new messages
         */
        @JvmName("getNewMessageCount")
        fun getNewMessageCount(): Int = AppFeedbackManager.instance.getNewMessageCount()

        /**
         * Mark message status as read
         */
        @JvmName("updateMessageState")
        fun updateMessageState() = AppFeedbackManager.instance.updateMessageState()

    }
}
