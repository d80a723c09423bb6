/*
 * Collects the user's role, child education and grade through three chip lists and submits them
 * before moving on to the main screen. The chip adapters and the view model are handed to the
 * layout as binding variables. Chip clicks write the choice into the view model. View model
 * LiveData drives the subhint text and an automatic scroll once roles load. Submission checks the
 * required selections in order, and the close button goes to the main screen without submitting.
 */
package cn.telleto.android.digitize.init

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.telleto.android.digitize.activity.BaseBindingActivity
import cn.telleto.android.digitize.activity.MainActivity
import cn.telleto.android.digitize.databinding.ActivityUserInfoCollectBinding
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseApplication
import com.welderex.framework.repo.extension.singleClick
import welderex.hub.BindingConfig
import welderex.hub.EventTracker
import welderex.hub.ItemClickAdapter
import welderex.hub.ToastUtils
import welderex.hub.UserInfoChipAdapter
import welderex.hub.UserInfoViewModel

class UserInfoCollectActivity : BaseBindingActivity<ActivityUserInfoCollectBinding>() {

    /**
     * Resolved through getViewModel, so it is the same instance that getBindingConfig exposes to
     * the layout.
     */
    val userInfoViewModel by lazy {
        getViewModel(UserInfoViewModel::class.java)
    }

    val roleAdapter by lazy {
        UserInfoChipAdapter(this)
    }

    val childEduAdapter by lazy {
        UserInfoChipAdapter(this)
    }

    val gradeAdapter by lazy {
        UserInfoChipAdapter(this)
    }

    override fun bindLayoutId(): Int = R.layout.activity_user_info_collect

    /**
     * The base onCreate calls this, which forces the lazy view model and adapters to be created
     * before bindEvents runs.
     */
    override fun getBindingConfig(): BindingConfig? {
        // 数字为各适配器对应的绑定变量 id
        return BindingConfig(R.layout.activity_user_info_collect, userInfoViewModel)
            .add(4, roleAdapter)
            .add(2, childEduAdapter)
            .add(3, gradeAdapter)
    }

    override fun bindEvents() {
        roleAdapter.setOnItemClickListener(object : ItemClickAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                // Ignores negative positions, which carry no item.
                if (position < 0) return
                roleAdapter.selectedPosition = position
                // If the adapter has no items yet, the highlighted position is kept but nothing is
                // sent to the view model.
                val role = roleAdapter.items?.get(position) ?: return
                userInfoViewModel.selectRole(role)
            }
        })

        childEduAdapter.setOnItemClickListener(object : ItemClickAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                if (position < 0) return
                childEduAdapter.selectedPosition = position
                // Changing the child education clears the visible grade highlight, so a grade
                // chosen for the earlier education is no longer shown.
                gradeAdapter.selectedPosition = -1
                val childEdu = childEduAdapter.items?.get(position) ?: return
                userInfoViewModel.selectChildEdu(childEdu)
            }
        })

        gradeAdapter.setOnItemClickListener(object : ItemClickAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                if (position < 0) return
                gradeAdapter.selectedPosition = position
                val grade = gradeAdapter.items?.get(position) ?: return
                userInfoViewModel.selectGrade(grade)
            }
        })

        mDatabind.materialButton.setOnClickListener { view: View -> onSubmitClick(view) }

        val ivInfoClose: ImageView = mDatabind.ivInfoClose
        // Tracks the close event, then opens the main screen and finishes this activity without
        // submitting anything.
        ivInfoClose.singleClick {
            EventTracker.getInstance().onEvent("app_012")
            startActivity(Intent(this@UserInfoCollectActivity, MainActivity::class.java))
            finish()
        }
    }

    override fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers are registered after super.onCreate, so mDatabind already exists when
        // the first callbacks arrive.
        userInfoViewModel.level().observe(this, this::onLevelChanged)
        userInfoViewModel.roleList().observe(this, this::onRoleListChanged)
    }

    private fun onLevelChanged(level: Int?) {
        refreshSubhint()
    }

    private fun onRoleListChanged(list: List<String>?) {
        // A null or empty role list causes no scroll.
        if (list.isNullOrEmpty()) return
        val binding = mDatabind
        // The delay gives the list time to lay out before it is scrolled to; the captured binding
        // is used when the delay ends.
        binding.svUserRoleRoot.postDelayed({
            scrollToRoleList(binding)
        }, 600)
    }

    private fun scrollToRoleList(binding: ActivityUserInfoCollectBinding) {
        // Scrolls so the top of the third role list sits at the top of the scroll view.
        binding.svUserRoleRoot.smoothScrollTo(0, binding.rvUserRoleThird.top)
    }

    /**
     * Checks run in this order: role, then child education only if needsChildEdu is true, then
     * grade only if needsGrade is true. The first missing value shows a toast and stops
     * submission.
     */
    private fun onSubmitClick(view: View) {
        val role = userInfoViewModel.selection().role()
        if (role.isNullOrEmpty()) {
            WelderexAppUiApi.showToast(getString(R.string.ui_collect_no_role))
            return
        }

        if (userInfoViewModel.needsChildEdu()) {
            val childEdu = userInfoViewModel.selection().childEdu()
            if (childEdu.isNullOrEmpty()) {
                showToast(getString(R.string.ui_collect_no_childedu))
                return
            }
        }

        if (userInfoViewModel.needsGrade()) {
            val grade = userInfoViewModel.selection().grade()
            if (grade.isNullOrEmpty()) {
                showToast(getString(R.string.ui_collect_no_grade))
                return
            }
        }

        // Navigation to the main screen happens only inside the submit callback.
        userInfoViewModel.submit {
            startActivity(Intent(this@UserInfoCollectActivity, MainActivity::class.java))
            finish()
        }
    }

    fun refreshSubhint() {
        val roles = userInfoViewModel.roleOptions().value
        roles?.size
        // A null level is treated as 0; for example, level 2 shows self_grade_title, while 5 or
        // any negative value falls to self_goal_title.
        val level = userInfoViewModel.level().value ?: 0

        when (level) {
            0 -> mDatabind.tvUserRoleSubhint.text = getString(R.string.child_grade_title)
            in 1..3 -> mDatabind.tvUserRoleSubhint.text = getString(R.string.self_grade_title)
            else -> mDatabind.tvUserRoleSubhint.text = getString(R.string.self_goal_title)
        }
    }

    /**
     * Shows the toast through the application context instead of this activity.
     */
    private fun showToast(msg: String) {
        ToastUtils.show(AppBaseApplication.application, msg)
    }
}
