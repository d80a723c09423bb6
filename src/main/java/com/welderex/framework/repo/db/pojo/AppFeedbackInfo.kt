/*
 * Holds one feedback message. message_id and message_type are -1 until set, the type uses the Int
 * MESSAG_TYPE_ codes, and the read states are the Strings "0" and "1".
 */
package com.welderex.framework.repo.db.pojo

/**
 *
 * @name    AppFeedbackInfo
 * @desc    意见反馈信息;
 */
class AppFeedbackInfo {

    var message_id = -1
    var message_type = -1
    var message_content: String? = null
    var message_time: Long = 0

    companion object {

        //消息类型1--意见反馈;2--在线回复;3--系统消息;4--标题
        const val MESSAG_TYPE_FEEDBACK = 1
        const val MESSAG_TYPE_REPLY = 2
        const val MESSAG_TYPE_SYSTEM = 3
        const val MESSAG_TYPE_HEADER = 4

        //已阅读状态0--已阅读;1--新消息;
        const val MESSAG_STATE_READ = "0"
        const val MESSAG_STATE_UNREAD = "1"
    }
}
