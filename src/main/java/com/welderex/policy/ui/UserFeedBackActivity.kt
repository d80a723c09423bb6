/*
 * Shows a feedback conversation between the user and the service and lets the user send new
 * feedback. Stored messages are read from WelderexAppFeedbackApi on the IO dispatcher and passed
 * to FeedbackAdapter, which puts a locally built system entry at index 0. Each row is shown
 * through MessageViewHolder as either a user bubble or a system bubble. Sending, or asking the
 * server for updates, goes through WelderexAppRequestApi.feedback, and a reply with state 1 leads
 * to a reload. initData starts the socket connection and registers an application resume callback,
 * and onDestroy disconnects the socket and replaces that callback.
 */
package com.welderex.policy.ui

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppFeedbackApi
import com.welderex.framework.api.WelderexAppKeyboardApi
import com.welderex.framework.api.WelderexAppSocketApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.repo.db.pojo.AppAccountInfo
import com.welderex.framework.repo.db.pojo.AppFeedbackInfo
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi

import welderex.hub.ActivityUserFeedBackBinding
import welderex.hub.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity is its own TextWatcher, which switches the send button on and off. It is also the
 * CoroutineScope, so every launch below runs in the scope this class provides.
 */
class UserFeedBackActivity : AppBaseViewBindingActivity<ActivityUserFeedBackBinding>(), TextWatcher, CoroutineScope {

    companion object {
        /**
         * Intent extra key. A non-empty value is placed in the input box by initData.
         */
        const val EXTRA_MESSAGE = "extra_message"
    }

    /**
     * Created in initView. The loaders use safe calls on it, so while it is null a load updates no
     * rows.
     */
    private var adapter: FeedbackAdapter? = null
    private var initialMessage: String? = null

    /**
     * Shows a loading dialog, reads every stored message on IO, hands them to the adapter, then
     * scrolls to the last row.
     */
    private fun loadMessages() {
        launch(Dispatchers.Main) {
            showLoading(getString(R.string.feedback_title_loading), true)
            val messages = withContext(Dispatchers.IO) {
                WelderexAppFeedbackApi.findAllMessage()
            }

            adapter?.setNewData(messages)

            // setNewData inserts the system entry into this same list. If the read returns 5 rows
            // and the first is not type 4, the size becomes 6 and the scroll goes to position 5,
            // the last row.
            if (!messages.isNullOrEmpty()) {
                binding.rvMessages.smoothScrollToPosition(messages.size - 1)
            }
            dismissLoading()
        }
        WelderexAppFeedbackApi.updateMessageState()
    }

    /**
     * Hides the keyboard before validating. Text with only spaces, such as "   ", passes
     * onTextChanged but is rejected here with a toast.
     */
    private fun sendFeedback() {
        WelderexAppKeyboardApi.hideKeyboard(binding.etContent)

        val content = binding.etContent.text
        if (content.isNullOrEmpty() || content.isBlank()) {
            WelderexAppUiApi.showToast(this@UserFeedBackActivity.getString(R.string.feedback_content_empty))
            return
        }
        launch(Dispatchers.Main) {
            showLoading(this@UserFeedBackActivity.getString(R.string.feedback_msg_sending), true)

            val request = async(Dispatchers.IO) {
                WelderexAppRequestApi.feedback(content.toString())
            }
            val baseRequest = request.await()
            dismissLoading()

            // State 1 counts as success. Clearing the input fires onTextChanged, which turns the
            // send button off, and the list is then reloaded from the local store. Otherwise the
            // server's msg is shown, or a fallback string when msg is null or empty.
            if (baseRequest.state == 1) {
                binding.etContent.setText("")
                loadMessages()
            } else {
                val msg = baseRequest.msg
                WelderexAppUiApi.showToast(if (msg.isNullOrEmpty()) this@UserFeedBackActivity.getString(R.string.feedback_send_failed) else msg)
            }
        }
    }

    /**
     * Starts a local read and a server refresh one after the other. Both coroutines run on Main,
     * and each shows and dismisses its own loading dialog.
     */
    override fun initData() {
        loadMessages()

        refreshUserMessages()

        initialMessage = intent.getStringExtra(EXTRA_MESSAGE)
        // setText fires onTextChanged, so the send button is on from the start when text was
        // passed in.
        if (!initialMessage.isNullOrEmpty()) {
            binding.etContent.setText(initialMessage)
        }
        binding.etContent.requestFocus()

        WelderexAppSocketApi.startConnecting()

        // Calls refreshUserMessages each time the application invokes this callback. onDestroy
        // replaces it.
        AppBaseApplication.application.setOnResumedCallback {
            refreshUserMessages()
        }

    }

    override fun initView() {
        binding.ivClose.setOnClickListener{
            finish()
        }

        binding.tvTitle.text = getString(R.string.feedback_title)

        binding.etContent.addTextChangedListener(this@UserFeedBackActivity)
        binding.btnSend.setOnClickListener { sendFeedback() }

        adapter = FeedbackAdapter()
        // reverseLayout is false, so index 0 (the pinned system entry) sits at the top and the
        // last index is the newest row the loaders scroll to.
        binding.rvMessages.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvMessages.adapter = adapter

    }

    override fun onDestroy() {
        binding.etContent.removeTextChangedListener(this@UserFeedBackActivity)
        // Ends the connection that initData started.
        WelderexAppSocketApi.disconnect(1000, "closeFeedback()")
        // Replaces the resume callback registered in initData so the application no longer holds
        // this activity.
        AppBaseApplication.application.setOnResumedCallback { }

        super.onDestroy()

    }

    /**
     * Calls feedback with null content, which asks the server for updates without sending text. On
     * success the rows are read again from the local store.
     */
    private fun refreshUserMessages() {
        launch(Dispatchers.Main) {
            showLoading(this@UserFeedBackActivity.getString(R.string.feedback_update_user_messages), true)

            val request = async(Dispatchers.IO) {
                WelderexAppRequestApi.feedback(null)
            }
            val baseRequest = request.await()
            dismissLoading()

            if (baseRequest.state == 1) {
                adapter?.setNewData(WelderexAppFeedbackApi.findAllMessage())

                val toStringTag = runCatching {
                    // itemCount minus one is the last index. When only the system entry exists,
                    // itemCount 1 gives 0, so there is no scroll and updateMessageState is not
                    // called.
                    val count = adapter?.itemCount?.minus(1) ?: 0
                    if (count > 0) {
                        // Posting runs the scroll after the layout pass that follows
                        // notifyDataSetChanged. The posted block runs later, outside runCatching.
                        binding.rvMessages.post {
                            binding.rvMessages.smoothScrollToPosition(count)
                            WelderexAppFeedbackApi.updateMessageState()
                        }
                    }
                }
                // Only exceptions thrown while computing the index or posting reach this log.
                toStringTag.exceptionOrNull()?.let {
                    WelderexLogApi.exception(
                        logTag,
                        it
                    )
                }
            } else {
                val msg = baseRequest.msg
                WelderexAppUiApi.showToast(if (msg.isNullOrEmpty()) this@UserFeedBackActivity.getString(R.string.feedback_refresh_failed) else msg)
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Any character, including whitespace, turns the button on. An empty field turns it off.
        binding.btnSend.isEnabled = !sequence.isNullOrEmpty()
    }

    override fun afterTextChanged(editable: Editable?) {
        // no-op
    }


    /**
     * Keeps a reference to the list given to setNewData rather than a copy of its own.
     */
    inner class FeedbackAdapter : RecyclerView.Adapter<UserFeedBackActivity.MessageViewHolder>() {

        private var messages: MutableList<AppFeedbackInfo>? = null
        /**
         * Read once, on the first type-1 bind, and reused for as long as this adapter exists.
         */
        private val loginUserInfo by lazy { WelderexAppAccountApi.loginUserInfo }

        private val loginUser: AppAccountInfo?
            get() = loginUserInfo

        /**
         * Resets the text to the prefix first, so rebinding a recycled view does not keep adding
         * links. It then appends the styled link and the suffix.
         */
        private fun setupSystemMessageLink(textView: TextView?) {
            textView ?: return

            textView.text = getString(R.string.feedback_system_message_prefix)
            val linkText = SpannableString(getString(R.string.feedback_system_message_link))
            linkText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the common-questions screen, passing the value of getAtypeId as a
                    // string.
                    WelderexUserPolicyApi.showUserCommonQuestion(this@UserFeedBackActivity, WelderexAppEnvApi.getAtypeId().toString())
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#FFFFFF")
                }
            }, 0, linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            linkText.setSpan(ForegroundColorSpan(Color.parseColor("#27A3FF")), 0, linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            linkText.setSpan(BackgroundColorSpan(Color.parseColor("#FFFFFF")), 0, linkText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            linkText.setSpan(UnderlineSpan(), 0, linkText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.append(linkText)
            textView.append(getString(R.string.feedback_system_message_suffix))
            // Without LinkMovementMethod, taps would not reach the ClickableSpan.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            // A null message is logged and then leaves the holder showing whatever its last bind
            // set.
            val message = messages?.get(position)

            WelderexLogApi.error(logTag, "onBindViewHolder position=$position message_content=${message?.message_content} and message_type=${message?.message_type}")

            if (message == null) return

            // Every branch sets the visibility of both layouts and of the time, because holders
            // are recycled between message types.
            when (message.message_type) {
                1 -> {
                    WelderexAppUiApi.loadNetImage(holder.userIcon, loginUser?.iconUrl, R.drawable.ic_default_user)

                    holder.timeView.visibility = View.VISIBLE
                    // message_time is stored in seconds. Multiplying by 1000 gives milliseconds,
                    // so 90 becomes 90000.
                    holder.timeView.text = WelderexAppEnvApi.getDateFormat(message.message_time * 1000L, "yyyy-MM-dd HH:mm:ss")
                    holder.userContent.text = message.message_content
                    holder.userContent.visibility = View.VISIBLE
                    holder.systemLayout.visibility = View.GONE

                    holder.userLayout.visibility = View.VISIBLE
                }

                4 -> {
                    // The system entry has no time, and its stored message_content is not shown.
                    // The fixed link text is built instead.
                    holder.timeView.visibility = View.GONE

                    holder.userLayout.visibility = View.GONE

                    setupSystemMessageLink(holder.systemContent)
                    holder.systemLayout.visibility = View.VISIBLE
                }

                else -> {
                    // Every type other than 1 and 4 is shown in the system bubble, with its own
                    // content and time.
                    holder.timeView.visibility = View.VISIBLE
                    holder.timeView.text = WelderexAppEnvApi.getDateFormat(message.message_time * 1000L, "yyyy-MM-dd HH:mm:ss")
                    holder.systemContent.text = message.message_content
                    holder.systemLayout.visibility = View.VISIBLE

                    holder.userLayout.visibility = View.GONE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val view = LayoutInflater.from(this@UserFeedBackActivity).inflate(R.layout.item_feedback_message, parent, false)
            return MessageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return messages?.size ?: 0
        }

        fun setNewData(messages: MutableList<AppFeedbackInfo>?) {
            // Keep a local system message pinned at the top of the list
            if (messages.isNullOrEmpty() || messages[0].message_type != 4) {
                val systemMessage = AppFeedbackInfo()
                systemMessage.message_id = 0
                systemMessage.message_type = 4
                // The server time is divided by 1000 to get seconds, matching the multiplication
                // by 1000 in onBindViewHolder.
                systemMessage.message_time = WelderexAppEnvApi.getServertime() / 1000
                systemMessage.message_content = getString(R.string.feedback_system_message)

                if (messages == null) {
                    // A null input becomes a new list that holds only the system entry.
                    this.messages = mutableListOf(systemMessage)
                } else {
                    this.messages = messages
                    // Inserts into the caller's list, so a caller keeping that list also sees the
                    // extra first row.
                    messages.add(0, systemMessage)
                }
            }

            notifyDataSetChanged()
        }
    }

    /**
     * Looks up the row's child views once, when the row is inflated, and reuses them on every
     * bind.
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var userIcon: ImageView = itemView.findViewById(R.id.iv_user_icon)
        var timeView: TextView = itemView.findViewById(R.id.tv_msg_time)
        var userContent: TextView = itemView.findViewById(R.id.tv_user_msg_content)
        var systemLayout: RelativeLayout = itemView.findViewById(R.id.rl_system_msg)
        var userLayout: RelativeLayout = itemView.findViewById(R.id.rl_user_msg)
        var systemContent: TextView = itemView.findViewById(R.id.tv_system_msg_content)

    }
}
