/*
 * A help-and-feedback hub screen where a single click listener, the activity itself, routes five
 * buttons. They finish the screen, open the common-questions page keyed by the atype id, show the
 * contact-us dialog, or start the feedback and complaint activities. Each time the screen resumes,
 * it checks for new feedback on an IO thread and shows or hides the new-feedback marker.
 */
package com.welderex.policy.ui

import android.content.Intent
import android.view.View
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.extension.setVisible
import com.welderex.policy.api.WelderexUserPolicyApi
import welderex.hub.EventTracker
import welderex.hub.HelpAndFeedbackActivityBinding
import welderex.hub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HelpAndFeedbackActivity : AppBaseViewBindingActivity<HelpAndFeedbackActivityBinding>(), View.OnClickListener {
    override fun initViews() {
        binding.btnBack.setOnClickListener(this)
        binding.btnUserQuestion.setOnClickListener(this)
        binding.btnContactUs.setOnClickListener(this)
        binding.btnFeedback.setOnClickListener(this)
        binding.btnComplaint.setOnClickListener(this)
    }

    override fun releaseResources() {
    }

    override fun onClick(view: View?) {
        // A null view yields a null id, which matches no branch, so the click does nothing.
        val id = view?.id
        when (id) {
            R.id.btn_back -> {
                finish()
            }
            R.id.btn_user_question -> {
                EventTracker.instance.getReporter().onEvent("app_409")
                WelderexUserPolicyApi.showUserCommonQuestion(this, WelderexAppEnvApi.getAtypeId().toString())
            }
            R.id.btn_contact_us -> {

                WelderexUserPolicyApi.showContactUsDialog(this)
            }
            R.id.btn_feedback -> {
                EventTracker.instance.getReporter().onEvent("app_408")
                startActivity(Intent(this, UserFeedBackActivity::class.java))
            }
            R.id.btn_complaint -> {
                startActivity(Intent(this, UserComplaintActivity::class.java))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from the feedback screen refreshes the marker.
        // The count is read off the main thread, and only the visibility change happens back in
        // the launching context.
        launch {
            val newFeedbackResult = withContext(Dispatchers.IO) {
                WelderexUserPolicyApi.getNewFeedbackCount() > 0
            }

            binding.ivNewFeedback.setVisible(newFeedbackResult)
        }
    }
}
