package com.welderex.account.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.welderex.framework.api.WelderexAppAccountApi
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppFileApi
import com.welderex.framework.api.WelderexAppLexiconApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.db.pojo.AppAccountInfo
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import com.welderex.policy.api.WelderexUserPolicyApi
import welderex.hub.AccountRepository
import welderex.hub.ActivityUserCenterBinding
import welderex.hub.AppSetting
import welderex.hub.LuaLexicon
import welderex.hub.PickerHelper
import welderex.hub.R2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the logged-in user's profile rows. Clicking a row opens a picker, a finder or another
 * screen, and each picked value is sent through saveUserInfo, which updates the matching label
 * only after the server reports success.
 */
class WelderexUserCenterActivity : AppBaseViewBindingActivity<ActivityUserCenterBinding>(), View.OnClickListener {

    companion object {
        /**
         * Request code for the edit-info web screen; a RESULT_OK reply to it makes
         * onActivityResult reload all user data.
         */
        private const val REQUEST_SET_USER_INFO = 10001
        private const val REQUEST_REFRESH_ADDRESS = 10002
        private const val REQUEST_REFRESH_DEVICES = 10003
        /**
         * Request code for WelderexUserInfoActivity; a RESULT_OK reply makes this activity also
         * return RESULT_OK and finish.
         */
        private const val REQUEST_USER_INFO = 10004
    }

    // Whether the primary-education rows are shown
    private val isPrimaryEducation: Boolean by AppSetting("0026", false)
    /**
     * WelderexAppEnvApi.isDict() is queried once, on first read, and the answer is kept for the
     * life of the activity.
     */
    private val isDictFlag: Boolean by lazy { WelderexAppEnvApi.isDict() }

    /**
     * Opened in initData on the IO dispatcher and closed in onDestroy; it stays null on dictionary
     * devices or when the school lexicon cannot be unpacked.
     */
    private var lexicon: LuaLexicon? = null
    /**
     * Snapshot of the logged-in user, replaced from WelderexAppAccountApi each time loadUserIcon
     * or refreshNickname runs.
     */
    private var accountInfo: AppAccountInfo? = null

    /**
     * Last known city and district, taken from the account or from a successful address save; the
     * school row needs at least one of them before it opens the school finder.
     */
    private var city: String? = null
    private var district: String? = null
    /**
     * Cascade data for the address picker: cityList[p] holds the cities of province p and
     * districtList[p][c] the districts of city c in province p. All three are filled by the
     * PickerHelper.loadLexiconLists callback in initData and stay null until then.
     */
    private var provinceList: List<String>? = null
    private var cityList: List<List<String>>? = null
    private var districtList: List<List<List<String>>>? = null
    // Is it a dictionary pad
    private fun isDict() = isDictFlag

    /**
     * Row visibility is set first and field text second. A non-primary setup hides the education
     * and grade rows, a primary one hides the non-primary row, and a dictionary device then hides
     * all five student rows either way. Empty account fields leave the label's current text
     * unchanged.
     */
    private fun updateInfoViews() {
        if (!isPrimaryEducation) {
            binding.educationRow.visibility = View.GONE
            binding.gradeRow.visibility = View.GONE
        } else {
            binding.nonPrimaryRow.visibility = View.GONE
        }
        // If it is a dictionary pad, the student's basic information is not displayed
        if (isDict()) {
            binding.schoolRow.visibility = View.GONE
            binding.educationRow.visibility = View.GONE
            binding.gradeRow.visibility = View.GONE
            binding.nonPrimaryRow.visibility = View.GONE
            binding.ageRow.visibility = View.GONE
        }
        // Copies the mutable property into a local so the null check smart-casts for the block
        // below.
        val accountInfo = accountInfo
        if (accountInfo != null) {
            // Gender
            if (!accountInfo.gender.isNullOrEmpty()) {
                binding.genderText.text = accountInfo.gender
            }
            // Birthday
            if (!accountInfo.birth.isNullOrEmpty()) {
                binding.birthText.text = accountInfo.birth
            }
            // Address
            if (!accountInfo.province.isNullOrEmpty() || !accountInfo.city.isNullOrEmpty() || !accountInfo.district.isNullOrEmpty()) {
                // The three parts are joined with no separator, so province "A", city "B" and
                // district "C" display as "ABC". City and district are also cached for the school
                // finder.
                binding.addressText.text = accountInfo.province + accountInfo.city + accountInfo.district
                city = accountInfo.city
                district = accountInfo.district
            }
            // School
            if (!accountInfo.school.isNullOrEmpty()) {
                binding.schoolText.text = accountInfo.school
            }
            // Education
            if (!accountInfo.education.isNullOrEmpty()) {
                binding.educationText.text = accountInfo.education
            }
            // Grade
            if (!accountInfo.grade.isNullOrEmpty()) {
                // The stored grade is a code; map it to its display text
                val grade = PickerHelper.gradeText(accountInfo.grade)
                // If the grade code maps to no text, the grade label keeps its previous value.
                if (!grade.isNullOrEmpty()) {
                    binding.gradeText.text = grade
                }
            }
        }
    }

    /**
     * Re-reads the logged-in user. A non-empty url is first stored in it and saved, then the
     * avatar is loaded, with the default avatar as the fallback image. isSetResult marks RESULT_OK
     * so the caller can see the profile changed. With no logged-in user nothing happens.
     */
    private fun loadUserIcon(url: String? = null, isSetResult: Boolean = false) {
        accountInfo = WelderexAppAccountApi.loginUserInfo
        accountInfo?.let { info ->
            if (!url.isNullOrEmpty()) {
                info.iconUrl = url
                WelderexAppAccountApi.saveUserInfo(info)
            }
            WelderexAppUiApi.loadNetImage(binding.userIcon, info.iconUrl, R2.drawable.default_avatar)
            if (isSetResult) setResult(RESULT_OK)
        }
    }

    /**
     * Draws the locally stored data first so the screen fills even offline. When a network is
     * available it then fetches from the server and, on success, redraws by reading the account
     * store again. Offline it stops after the local draw and shows no message.
     */
    private fun loadUserData() {
        refreshNickname()
        loadUserIcon()
        updateInfoViews()
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) return
        launch {
            // Request user information
            showLoading(R2.string.loading_user_info, true)
            // Runs the fetch on the IO dispatcher and suspends this coroutine until it returns.
            val requestBean = async(Dispatchers.IO) { AccountRepository.fetchUserInfo() }.await()
            // State 1 means success; any other state only hides the spinner and keeps the values
            // already shown.
            if (requestBean.state == 1) {
                hideLoading()
                refreshNickname()
                loadUserIcon()
                updateInfoViews()
            } else {
                hideLoading()
            }
        }
    }

    private fun refreshNickname(isSetResult: Boolean = false) {
        accountInfo = WelderexAppAccountApi.loginUserInfo
        accountInfo?.let {
            binding.nicknameText.text = it.nickname
            if (isSetResult) setResult(RESULT_OK)
        }
    }

    private fun uploadAvatar(bitmap: Bitmap?) {
        // The network check comes before the bitmap check, so offline the snackbar appears even
        // when no bitmap was picked; a null bitmap online returns silently.
        if (!WelderexAppRequestApi.isNetworkAvailable(this)) {
            WelderexAppUiApi.showSnackbar(window, getString(R2.string.network_unavailable))
            return
        }
        bitmap ?: return
        launch {
            // Show loading
            showLoading(R2.string.uploading_avatar, true)
            val responseBean = async(Dispatchers.IO) {
                // The bitmap is compressed to JPEG bytes. Null or empty bytes give a null
                // response, which falls through to the generic upload-failed snackbar below.
                val imageBytes = WelderexAppFileApi.getBitmapBytes(bitmap, Bitmap.CompressFormat.JPEG, true)
                if (imageBytes != null && imageBytes.isNotEmpty()) {
                    // The atype id is sent as a string along with the image bytes.
                    val atypeId = WelderexAppEnvApi.getAtypeId().toString()
                    WelderexAppRequestApi.uploadFileRequest(true, imageBytes, atypeId, 1)
                } else {
                    null
                }
            }.await()
            if (responseBean != null) {
                if (responseBean.state == 1) {
                    hideLoading()
                    // On success the returned url is stored in the account, the avatar is reloaded
                    // from it and RESULT_OK is set.
                    loadUserIcon(responseBean.url, true)
                } else {
                    hideLoading()
                    WelderexAppUiApi.showSnackbar(window, responseBean.msg)
                }
            } else {
                hideLoading()
                WelderexAppUiApi.showSnackbar(window, R2.string.upload_avatar_failed)
            }
        }
    }

    /**
     * Only non-dictionary devices load the school lexicon. Unpacking and loading run on the IO
     * dispatcher, and the row visibility check then runs back on the coroutine's own dispatcher.
     */
    override fun initData() {
        if (!isDict()) {
            launch {
                withContext(Dispatchers.IO) {
                    // Unpacks "base.school" from "data/" before loading it. On failure the error
                    // is logged and the IO block exits early, leaving the lexicon and all three
                    // cascade lists null.
                    val isSuccess = WelderexAppLexiconApi.decompressLexicon(
                        true, "data/", "base.school", true
                    )
                    // Without the school lexicon file, nothing more is loaded
                    if (isSuccess) {
                        lexicon = WelderexAppLexiconApi.loadLexiconForAdgz("base.school")
                    } else {
                        WelderexLogApi.eLog(logTag + "->decompressLexicon() base.school.agdz missing!")
                        return@withContext
                    }
                    // The callback fills the province, city and district lists used by the address
                    // picker's cascade options.
                    PickerHelper.loadLexiconLists(lexicon) { pList, cList, dList ->
                        provinceList = pList
                        cityList = cList
                        districtList = dList
                    }
                }
                // Without the school lexicon, hide the school and education rows
                if (lexicon == null) {
                    binding.schoolRow.visibility = View.GONE
                    binding.educationRow.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Hides the privacy items on educational devices.
     */
    private fun hidePrivacyForEducationalDevices() {
        // Any exception from the device check or the view update is logged instead of escaping
        // initView.
        runCatching {
            if (WelderexAppEnvApi.isEducationalDevices()) {
                binding.llUserPrivacy.setVisible(false)
            }
        }.getOrElse {
            WelderexLogApi.exception(logTag, it)
        }
    }

    /**
     * Sets the theme and title, draws the user data, then wires the row listeners. The login
     * address item is shown only when the mall app is supported.
     */
    override fun initView() {
        applyThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        binding.titleBar.title.text = getString(R2.string.user_center_title)
        loadUserData()
        binding.avatarRow.setOnClickListener(this)
        binding.nicknameRow.setOnClickListener(this)
        binding.genderRow.setOnClickListener(this)
        binding.addressRow.setOnClickListener(this)
        binding.schoolRow.setOnClickListener(this)
        binding.educationRow.setOnClickListener(this)
        binding.gradeRow.setOnClickListener(this)
        binding.nonPrimaryRow.setOnClickListener(this)
        binding.devicesRow.setOnClickListener(this)
        binding.accountSecurityRow.setOnClickListener(this)
        binding.servicesRow.setOnClickListener(this)
        binding.privacyRow.setOnClickListener(this)
        binding.itemLoginAddressManagement.setOnClickListener(this)
        binding.titleBar.backButton.setOnClickListener { finish() }
        binding.itemLoginAddressManagement.setVisible(WelderexAppEnvApi.isSupportWelderexMallApp())
        hidePrivacyForEducationalDevices()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK replies are acted on; every reply is still passed on to super.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_SET_USER_INFO -> {
                    loadUserData()
                }
                REQUEST_USER_INFO -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            R2.id.setUserInfoRow, R2.id.setUserInfoEntry -> {
                // Edit user information
                val intent = Intent(this, WelderexSetUserInfoWebActivity::class.java)
                startActivityForResult(intent, REQUEST_SET_USER_INFO)
            }
            R2.id.userInfoRow -> {
                // Update user information
                val intent = Intent(this, WelderexUserInfoActivity::class.java)
                startActivityForResult(intent, REQUEST_USER_INFO)
            }
            R2.id.genderRow -> {
                // Update user gender
                val sexList = listOf(getString(R2.string.gender_male), getString(R2.string.gender_female))
                // If createPicker returns null, no picker is shown. The chosen index selects the
                // gender text, and only the sex argument is filled.
                PickerHelper.createPicker(
                    this, getString(R2.string.warn_child_gender_select)
                ) { options1, options2, options3, option ->
                    saveUserInfo(sexList[options1], null, null, null, null, null, null, null, null, null)
                }?.let {
                    it.setOptions(sexList)
                    it.show()
                }
            }
            R2.id.ageRow -> {
                // A null age list ends the click here. The chosen age text is passed as both birth
                // and age, so on success the birth label shows it.
                val ageList = PickerHelper.ageList() ?: return
                PickerHelper.createPicker(
                    this, getString(R2.string.child_age_select)
                ) { options1, options2, options3, option ->
                    saveUserInfo(null, ageList[options1], ageList[options1], null, null, null, null, null, null, null)
                }?.let {
                    it.setOptions(ageList)
                    it.show()
                }
            }
            R2.id.addressRow -> {
                // Update user address information
                PickerHelper.createPicker(
                    this, getString(R2.string.child_school_area_select)
                ) { options1, options2, options3, option ->
                    if (!binding.schoolText.text.isNullOrEmpty()) binding.schoolText.text = ""
                    // Picker indexes walk the nested lists: options (1, 0, 2) save
                    // provinceList[1], cityList[1][0] and districtList[1][0][2]. The school label
                    // is cleared first and school is sent as "".
                    saveUserInfo(
                        null, null, null, null, null,
                        provinceList!![options1],
                        cityList!![options1][options2],
                        districtList!![options1][options2][options3],
                        "", null
                    )
                }?.let {
                    // Cascade options are set only once provinceList has loaded; otherwise the
                    // picker is shown with no options.
                    provinceList?.let { list -> it.setCascadeOptions(list, cityList, districtList) }
                    it.show()
                }
            }
            R2.id.nonPrimaryRow -> {
                // Open the user address page
                val intent = Intent()
                // The implicit intent is limited to this app's own package and is matched by its
                // action string.
                intent.setPackage(packageName)
                intent.action = "action.dict.user.address"
                startActivity(intent)
            }
            R2.id.schoolRow -> {
                // The school finder is scoped by city and district, so it refuses to open until at
                // least one is known.
                if (city.isNullOrEmpty() && district.isNullOrEmpty()) {
                    WelderexAppUiApi.showSnackbar(window, getString(R2.string.select_school_area_first))
                    return
                }
                PickerHelper.schoolFinder(
                    this, city, district
                )?.apply {
                    // A selection closes the finder and saves the selected item's string form as
                    // the school.
                    onSchoolSelected = { t ->
                        this.dismiss()
                        saveUserInfo(null, null, null, null, null, null, null, null, t.toString(), null)
                    }
                }
            }
            R2.id.gradeRow -> {
                // Update user grade information
                val gradeArray = this.resources.getStringArray(R2.array.array_account_module_grade)
                PickerHelper.createPicker(this, getString(R2.string.child_grade_select)) { options1, options2, options3, option ->
                    saveUserInfo(null, null, null, gradeArray[options1], "$options1", null, null, null, null, null)
                }?.let {
                    it.setOptions(gradeArray.toList())
                    it.show()
                }
            }
            R2.id.educationRow -> {
                // Update user education information
                val nationality = this.resources.getStringArray(R2.array.array_account_module_education)
                PickerHelper.createPicker(
                    this, getString(R2.string.child_education_select)
                ) { options1, options2, options3, option ->
                    saveUserInfo(
                        null, null, null, nationality[options1], options1.toString(),
                        null, null, null, null, nationality[options1]
                    )
                }?.let {
                    it.setOptions(nationality.toList())
                    it.show()
                }
            }
            R2.id.devicesRow -> {
                // Open the user's device list
                startActivity(Intent(this, WelderexDevicesActivity::class.java))
            }
            R2.id.servicesRow -> {
                // Service Agreement
                val atypeId = WelderexAppEnvApi.getAtypeId().toString()
                WelderexUserPolicyApi.showUserServicesAgreement(this, atypeId)
            }
            R2.id.privacyRow -> {
                // Privacy Agreement
                val atypeId = WelderexAppEnvApi.getAtypeId().toString()
                WelderexUserPolicyApi.showUserPrivacyPolicy(this, atypeId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pad devices follow the sensor for orientation.
        if (WelderexAppEnvApi.isSupportPad()) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun onDestroy() {
        // The lexicon is closed before the base class tears down.
        lexicon?.close()
        super.onDestroy()
    }

    /**
     * Arguments are positional and left null when the field is not being changed. birth only
     * updates its label and is not passed to updateUserInfo, whose first three arguments are
     * always empty strings.
     */
    private fun saveUserInfo(
        sex: String?,
        birth: String?,
        age: String?,
        grade: String?,
        gradeCode: String?,
        province: String?,
        city: String?,
        district: String?,
        school: String?,
        education: String?
    ) {
        // The spinner is hidden before the state is checked, so it goes away on both success and
        // failure.
        launch(Dispatchers.Main) {
            showLoading(R2.string.saving_user_info, true)
            val responseBean = async(Dispatchers.IO) {
                AccountRepository.updateUserInfo(
                    "", "", "", sex, age, gradeCode, province, city, district, school, education
                )
            }.await()
            hideLoading()
            if (responseBean.state == 1) {
                if (!sex.isNullOrEmpty()) binding.genderText.text = sex
                if (!birth.isNullOrEmpty()) binding.birthText.text = birth
                if (!grade.isNullOrEmpty()) binding.gradeText.text = grade
                // The address label changes only when all three parts are non-empty; the cached
                // city and district are then updated for the school finder.
                if (!province.isNullOrEmpty() && !city.isNullOrEmpty() && !district.isNullOrEmpty()) {
                    binding.addressText.text = province + city + district
                    this@WelderexUserCenterActivity.city = city
                    this@WelderexUserCenterActivity.district = district
                }
                if (!school.isNullOrEmpty()) binding.schoolText.text = school
                if (!education.isNullOrEmpty()) binding.educationText.text = education
                WelderexAppUiApi.showSnackbar(window, R2.string.save_user_info_success)
            } else {
                WelderexAppUiApi.showSnackbar(window, responseBean.msg)
            }
        }
    }

}
