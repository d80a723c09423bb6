/*
 * Runs an input-mode strip under an attached search EditText: soft keyboard, handwriting (HWR),
 * voice (ASR), OCR, help and star/mark insertion. attachSearchView stores the field and the
 * listener's settings first. onFragmentShown then shows the configured buttons, refreshes the root
 * and, after 50 ms, picks the starting mode. Button taps go through updateInputMenuStatus, which
 * sets the selected flags, swaps the field's inputType and sizes the panel.
 * updateKeyboardPanelStatus(false) resets all of this. The selected flags on the keyboard, HWR and
 * ASR buttons are the only record of the current mode, and the KeyboardHelper callback feeds the
 * measured keyboard height into softKeyboardHeight.
 */
package com.welderex.framework.ui.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.welderex.framework.api.WelderexAppKeyboardApi
import com.welderex.framework.api.WelderexAppPermissionApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseViewBindingFragment
import com.welderex.framework.constant.AppInputType
import com.welderex.framework.repo.extension.isVisible
import com.welderex.framework.repo.extension.setOnSingleClickListener
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppSetting
import welderex.hub.AppStrings
import welderex.hub.InputPanelBinding
import welderex.hub.KeyboardHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The no-arg constructor leaves inputTypes null, so onFragmentShown shows no menu buttons unless
 * setInputPanelMenus is called from outside.
 */
class AppInputPanelFragment : AppBaseViewBindingFragment<InputPanelBinding> {
    /**
     * Copied from the listener in attachSearchView; initKeyboardInputType and onResume open a mode
     * automatically only when this is true.
     */
    private var autoShowKeyboard = false
    /**
     * Read only when autoShowKeyboard is true; null and TYPE_KEYBOARD both lead to the soft
     * keyboard.
     */
    private var defaultInputType: AppInputType? = null
    /**
     * A value of 0 means the keyboard is treated as hidden. Only the first "visible" callback
     * records a height, so later visible callbacks are ignored until a "hidden" callback sets this
     * back to 0.
     */
    private var keyboardHeight = 0
    private var searchView: EditText? = null
    /**
     * Captured at attach time so the field's inputType can be restored after a custom panel sets
     * it to 0; when null, TYPE_CLASS_TEXT is used instead.
     */
    private var originalInputType: Int? = null
    private var floatingSearchListener: AppFloatingSearchFragment.FloatingSearchListener? = null
    private val rect by lazy { Rect() }

    private var panelRatio = 0.15

    /**
     * Delegated to AppSetting with a default of 0. Code here treats 0 as an unknown height and
     * substitutes 260 dp before sizing a non-keyboard panel.
     */
    private var softKeyboardHeight by AppSetting("00673", 0)

    private lateinit var keyboardHelper: KeyboardHelper

    private var inputTypes: Array<AppInputType>? = null

    constructor()

    constructor(inputTypes: Array<AppInputType>) : super() {
        this.inputTypes = inputTypes
    }

    /**
     * Makes the field show a search action and wrap up to 9 lines instead of scrolling sideways.
     * If the fragment is already visible, the starting mode is applied at once; otherwise
     * onFragmentShown applies it later.
     */
    fun attachSearchView(editText: EditText?, onFloatingSearchListener: AppFloatingSearchFragment.FloatingSearchListener) {
        WelderexLogApi.nLog(
            "${logTag}->attachSearchView() old searchView=${searchView?.id} editText=${editText?.id} autoShowKeyboard=$autoShowKeyboard defaultInputType=$defaultInputType isVisible=${isVisible} isAdded=$isAdded isActive=$isActive"
        )

        editText?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText?.setHorizontallyScrolling(false)
        editText?.maxLines = 9
        searchView = editText
        originalInputType = editText?.inputType
        floatingSearchListener = onFloatingSearchListener
        autoShowKeyboard = onFloatingSearchListener.isAutoShowKeyboard()
        defaultInputType = onFloatingSearchListener.getInputType()

        if (isVisible) {
            initKeyboardInputType()
        }
    }

    fun clearSearchView() {
        searchView = null
    }

    /**
     * Checks the flags in the order keyboard, HWR, ASR. updateInputMenuStatus sets all three
     * together, so at most one should be true; OCR and help never set a flag, so they yield null.
     */
    fun getSelectedInputType(): AppInputType? {
        if (binding.ivInputKeyboard.isSelected) {
            return AppInputType.TYPE_KEYBOARD
        }
        if (binding.ivInputHwr.isSelected) {
            return AppInputType.TYPE_HWR
        }
        if (binding.ivInputAsr.isSelected) {
            return AppInputType.TYPE_ASR
        }
        return null
    }

    /**
     * Deletes the character before the cursor. Text of length 1 is cleared whatever the cursor
     * position. Example: "abc" with the cursor at 2 becomes "ac"; with the cursor at 0, nothing
     * changes.
     */
    fun onSearchKeyBackspace() {
        WelderexLogApi.nLog("${logTag}->onSearchKeyBackspace()")
        if (searchView == null) return
        try {
            val text = searchView!!.text
            if (text.isNullOrEmpty()) return
            if (text.length == 1) {
                searchView!!.setText("")
                return
            }
            val editable = searchView!!.editableText
            val index = searchView!!.selectionStart
            if (index > 0) {
                editable.delete(index - 1, index)
            }
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag, e)
        }
    }

    /**
     * Only appends; a call with isAppend false is logged and ignored. A selectionStart of -1 is
     * raised to 0, so "x" inserted into "ab" with no cursor gives "xab".
     */
    fun onSearchKeyInput(input: CharSequence?, isAppend: Boolean) {
        WelderexLogApi.nLog("${logTag}->onSearchKeyInput() input=$input isAppend=$isAppend")
        if (searchView == null) return
        if (isAppend) {
            try {
                val index = searchView!!.selectionStart.coerceAtLeast(0)
                searchView!!.text.insert(index, input)
            } catch (e: Throwable) {
                WelderexLogApi.exception(logTag, e)
            }
        }
    }

    /**
     * Returns the field's live text, or null when no view is attached.
     */
    fun getSearchText() = searchView?.text

    /**
     * Only turns listed buttons visible and never hides any. Calls made before the fragment is
     * added or the binding exists are dropped, not queued.
     */
    fun setInputPanelMenus(inputType: Array<AppInputType>) {
        WelderexLogApi.nLog("${logTag}->setInputPanelMenus() isVisible=$isVisible isAdded=$isAdded isActive=$isActive viewBindingViewInited=${isViewBindingInited()}")

        if (!isAdded || !isViewBindingInited()) return

        try {
            inputType.forEach { inputType ->
                when (inputType) {
                    AppInputType.TYPE_ASR -> binding.ivInputAsr.setVisible(true)
                    AppInputType.TYPE_HWR -> binding.ivInputHwr.setVisible(true)
                    AppInputType.TYPE_KEYBOARD -> binding.ivInputKeyboard.setVisible(true)
                    AppInputType.TYPE_OCR -> binding.ivInputOcr.setVisible(true)
                    AppInputType.TYPE_USE_HELP -> binding.ivInputHelp.setVisible(true)
                    AppInputType.TYPE_FUZZY_QUERY -> binding.contentWildcard.setVisible(true)
                    else -> {}
                }
            }
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag, e)
        }
    }

    /**
     * Posted so the change runs on the view's message queue; the call is ignored while the
     * fragment is not visible.
     */
    fun showInputPanelIndicator() {
        WelderexLogApi.dLog("${logTag}->showInputPanelIndicator() isVisible=$isVisible isAdded=$isAdded isActive=$isActive")
        if (!isVisible) return
        binding.root.post {
            binding.root.setVisible(true)
        }
    }

    /**
     * Reopens only the soft keyboard and leaves the selected flags untouched.
     */
    fun showInputPanel() {
        WelderexLogApi.dLog("${logTag}->showInputPanel() isVisible=$isVisible isAdded=$isAdded isActive=$isActive asr=${binding.ivInputAsr.isSelected} hwr=${binding.ivInputHwr.isSelected}")
        if (!isVisible) return
        binding.root.post {
            // Only bring the soft keyboard back when neither ASR nor HWR panel is active
            if (!binding.ivInputAsr.isSelected && !binding.ivInputHwr.isSelected) {
                WelderexAppKeyboardApi.showKeyboard(searchView)
            }
        }
    }

    /**
     * After the reset, the root is hidden unconditionally, even when the listener does not request
     * auto-hide.
     */
    fun hideInputPanelIndicator() {
        WelderexLogApi.dLog("${logTag}->hideInputPanelIndicator() isVisible=$isVisible isAdded=$isAdded isActive=$isActive")
        if (!isVisible) return
        binding.root.post {
            WelderexAppKeyboardApi.hideKeyboard(searchView)
            updateKeyboardPanelStatus(false)
            binding.root.setVisible(false)
        }
    }

    /**
     * Same as hideInputPanelIndicator, except the root's visibility is left to
     * updateKeyboardPanelStatus.
     */
    fun hideInputPanel() {
        WelderexLogApi.dLog("${logTag}->hideInputPanel() isVisible=$isVisible isAdded=$isAdded isActive=$isActive")
        if (!isVisible) return
        binding.root.post {
            WelderexAppKeyboardApi.hideKeyboard(searchView)
            updateKeyboardPanelStatus(false)
        }
    }

    override fun onFragmentShown() {
        if (inputTypes != null) {
            setInputPanelMenus(inputTypes!!)
        }

        // isInitData makes the reset stop after setting the root's visibility, so selected flags
        // and the panel keep their state.
        updateKeyboardPanelStatus(false, isInitData = true)

        // The 50 ms delay runs initKeyboardInputType after the current frame's work rather than
        // inside onFragmentShown.
        launch {
            delay(50)
            initKeyboardInputType()
        }
    }

    override fun initViewListeners() {
        binding.ivInputKeyboard.setOnSingleClickListener {
            showKeyboardPanel(true)
        }
        binding.ivInputHwr.setOnSingleClickListener {
            showHwrPanel()
        }
        binding.ivInputAsr.setOnSingleClickListener {
            showAsrPanel()
        }
        binding.ivInputOcr.setOnSingleClickListener {
            showOcrPanel()
        }
        binding.ivInputHelp.setOnSingleClickListener {
            showHelpPanel()
        }
        binding.ivInputStar.setOnSingleClickListener {
            inputStar()
        }
        binding.ivInputMark.setOnSingleClickListener {
            inputMark()
        }

        // Acts only while active and visible. On "visible", the first height reported is stored in
        // both fields and the root is shown. On "hidden", a recorded height is cleared and
        // keyboard mode is reset; a "hidden" report with nothing recorded is ignored.
        keyboardHelper = KeyboardHelper(requireActivity(), { isKeyboardVisible: Boolean, keyboardHeight: Int ->
            WelderexLogApi.debug(logTag, "initKeyboardStatusChangedListener() keyboardHeight=${keyboardHeight} isKeyboardVisible=$isKeyboardVisible")
            if (isActive && isVisible) {
                if (isKeyboardVisible) {
                    if (this.keyboardHeight == 0) {
                        this.keyboardHeight = keyboardHeight
                        if (softKeyboardHeight != keyboardHeight) {
                            softKeyboardHeight = keyboardHeight
                        }
                        updateKeyboardPanelStatus(true)
                    }
                } else {
                    if (this.keyboardHeight == 0) return@KeyboardHelper
                    this.keyboardHeight = 0
                    // Only keyboard mode is reset here; in ASR or HWR mode the keyboard is hidden
                    // on purpose, so those modes stay selected.
                    if (binding.ivInputKeyboard.isSelected == true) {
                        updateKeyboardPanelStatus(false)
                    }
                }
            }
        })
    }

    /**
     * Reflects the custom ASR/HWR panel area, not the soft keyboard.
     */
    fun isInputPanelShowing() = binding.contentInputPanel.isVisible()

    override fun onResume() {
        super.onResume()
        // keyboardHelper is lateinit and is set in initViewListeners; if that has not run, the
        // access throws and is logged here.
        try {
            keyboardHelper.start()
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag, e)
        }
        try {
            // Posted so the field is laid out first. Selecting existing text means new typing
            // replaces it, and then keyboard mode opens if autoShowKeyboard is set.
            searchView?.post {
                if (!searchView?.text.isNullOrEmpty()) {
                    searchView?.selectAll()
                }
                if (autoShowKeyboard) {
                    showKeyboardPanel()
                }
            }
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag, e)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            keyboardHelper.stop()
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag, e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initKeyboardInputType() {
        WelderexLogApi.debug(logTag, "initKeyboardInputType() searchView=${searchView?.id} defaultInputType=$defaultInputType")
        // Without an attached field there is nothing to configure.
        searchView ?: return
        if (autoShowKeyboard) {
            if (defaultInputType == null || defaultInputType == AppInputType.TYPE_KEYBOARD) {
                showKeyboardPanel()
            } else {
                // Fall back to a default panel height while the real keyboard height is still unknown
                if(softKeyboardHeight == 0) {
                    softKeyboardHeight = WelderexAppUiApi.dip2px(260f)
                }
                // Other types, such as TYPE_USE_HELP, fall through and open nothing.
                when (defaultInputType) {
                    AppInputType.TYPE_ASR -> showAsrPanel()
                    AppInputType.TYPE_HWR -> showHwrPanel()
                    AppInputType.TYPE_OCR -> showOcrPanel()
                    else -> {}
                }
            }
        } else {
            // With autoShowKeyboard off, the keyboard is hidden and any defaultInputType is only
            // warned about.
            WelderexAppKeyboardApi.hideKeyboard(searchView)
            if (defaultInputType != null) {
                WelderexLogApi.wLog("${logTag}->attachSearchView() defaultInputType not effective when autoShowKeyboard=false")
            }
        }
    }

    private fun inputStar() {
        WelderexLogApi.dLog("${logTag}->inputStar()")
        // The string resource is inserted at the cursor like any typed input.
        val input = getString(AppStrings.string.input_star)
        onSearchKeyInput(input, true)
    }

    private fun inputMark() {
        WelderexLogApi.dLog("${logTag}->inputMark()")
        val input = getString(AppStrings.string.input_mark)
        onSearchKeyInput(input, true)
    }

    private fun showOcrPanel() {
        WelderexLogApi.dLog("${logTag}->showOcrPanel()")
        // Opens the OCR screen only with the CAMERA permission. On grant, the current mode is
        // reset first, then an intent limited to this app's package is started with the
        // "action.dict.ocr" action; denial does nothing.
        WelderexAppPermissionApi.doSomethingWithCheckPermissionInFragment(
            this,
            Manifest.permission.CAMERA,
            requestCode = 1003,
            permissionGrantCallBack = {
                updateInputMenuStatus(null)
                startActivity(Intent().also {
                    it.setPackage(context?.packageName)
                    it.action = "action.dict.ocr"
                })
            },
            permissionDeniedCallBack = {
            }
        )
    }

    private fun showHelpPanel() {
        WelderexLogApi.dLog("${logTag}->showHelpPanel()")
        // Help opens no panel; it only resets the current mode.
        updateInputMenuStatus(null)
    }

    private fun showHwrPanel() {
        // Acts as a toggle: tapping while HWR is selected passes null and resets. The listener's
        // fragment is shown in either direction whenever one is supplied.
        val hwr = !binding.ivInputHwr.isSelected
        updateInputMenuStatus(if (hwr) AppInputType.TYPE_HWR else null)
        // 查找对应口的点选碎片 让其显示出来
        val asrInputFragment = floatingSearchListener?.getHwrInputFragment()
        WelderexLogApi.nLog("${logTag}->action->showHwrPanel() asrInputFragment=${asrInputFragment?.logTag}")
        asrInputFragment ?: return
        showChildFragment(AppStrings.id.input_panel_container, asrInputFragment, false)
    }

    private fun showAsrPanel() {
        // Without RECORD_AUDIO, permission is requested and both callbacks are empty, so the user
        // must tap again after granting.
        if (WelderexAppPermissionApi.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            val asr = !binding.ivInputAsr.isSelected
            updateInputMenuStatus(if (asr) AppInputType.TYPE_ASR else null)
            // 查找对应口的语音碎片 让其显示出来
            val asrInputFragment = floatingSearchListener?.getAsrInputFragment()
            WelderexLogApi.nLog("${logTag}->action->showAsrPanel() asrInputFragment=${asrInputFragment?.logTag}")
            asrInputFragment ?: return
            showChildFragment(AppStrings.id.input_panel_container, asrInputFragment, false)
        } else {
            WelderexAppPermissionApi.doSomethingWithCheckPermissionInFragment(
                this,
                Manifest.permission.RECORD_AUDIO,
                requestCode = 1001,
                permissionGrantCallBack = {
                },
                permissionDeniedCallBack = {
                }
            )
        }
    }

    private fun showKeyboardPanel(isFromUser: Boolean = false) {
        WelderexLogApi.dLog("${logTag}->showKeyboardPanel() ivInputKeyboard isSelected=${binding.ivInputKeyboard.isSelected} isFromUser=$isFromUser")

        // Only a user tap on an already selected keyboard turns it off. Programmatic calls, such
        // as from onResume, always select the keyboard.
        val keyboard = if (binding.ivInputKeyboard.isSelected && isFromUser) false else true
        updateInputMenuStatus(if (keyboard) AppInputType.TYPE_KEYBOARD else null)
    }

    private fun updateInputMenuStatus(inputType: AppInputType?) {
        WelderexLogApi.debug(logTag, "updateInputMenuStatus() inputType=$inputType")
        // null resets at once. Other types are applied in a coroutine because
        // updateInputPanelHeight suspends.
        if (inputType == null) {
            WelderexAppKeyboardApi.hideKeyboard(searchView)
            updateKeyboardPanelStatus(false)
            return
        }
        launch {
            // Setting all three flags keeps the selection exclusive.
            binding.ivInputKeyboard.isSelected = inputType == AppInputType.TYPE_KEYBOARD
            binding.ivInputHwr.isSelected = inputType == AppInputType.TYPE_HWR
            binding.ivInputAsr.isSelected = inputType == AppInputType.TYPE_ASR
            if (inputType == AppInputType.TYPE_KEYBOARD) {
                updateInputPanelHeight(softKeyboardHeight, inputType)
                if (originalInputType != null) {
                    searchView?.inputType = originalInputType!!
                } else {
                    searchView?.inputType = InputType.TYPE_CLASS_TEXT
                }
                WelderexAppKeyboardApi.showKeyboard(searchView)
            } else {
                WelderexAppKeyboardApi.hideKeyboard(searchView)
                // inputType 0 equals InputType.TYPE_NULL. It stays until
                // updateKeyboardPanelStatus(false) or keyboard mode restores originalInputType.
                searchView?.inputType = 0
                if (softKeyboardHeight == 0) {
                    softKeyboardHeight = WelderexAppUiApi.dip2px(260f)
                }
                updateInputPanelHeight(softKeyboardHeight, inputType)
            }
        }
    }

    private suspend fun updateInputPanelHeight(panelHeight: Int, inputType: AppInputType?) {
        WelderexLogApi.debug(logTag, "updateInputPanelHeight() panelHeight=$panelHeight inputType=$inputType")
        // The panel takes the recorded keyboard height, so the custom panel and the soft keyboard
        // occupy the same space.
        binding.contentInputPanel.layoutParams = binding.contentInputPanel.layoutParams.also {
            it.height = panelHeight
        }
        if (inputType == AppInputType.TYPE_KEYBOARD) {
            // In keyboard mode the soft keyboard is the input, so the custom panel stays hidden.
            binding.contentInputPanel.setVisible(false)
            return
        }
        updateKeyboardPanelStatus(true)
        // Waits 300 ms only when the panel first appears; an already visible panel switches
        // without delay.
        if (!binding.contentInputPanel.isVisible()) {
            delay(300)
        }
        val target = binding.contentInputPanel
        // ASR and HWR panels slide up from the bottom when they are not shown yet
        if (inputType == AppInputType.TYPE_ASR || inputType == AppInputType.TYPE_HWR) {
            if (!target.isVisible()) {
                // The panel starts shifted down by its own height, then slides to 0 over 300 ms.
                // For example, with a height of 700 px it moves from 700 to 0.
                target.translationY = target.height.toFloat()
                target.visibility = View.VISIBLE
                target.animate().translationY(0f).setDuration(300).start()
            }
        } else {
            // Other types, such as OCR, keep the panel hidden.
            binding.contentInputPanel.setVisible(false)
        }
    }

    private fun updateKeyboardPanelStatus(show: Boolean, isInitData: Boolean = false) {
        WelderexLogApi.dLog("${logTag}->updateKeyboardPanelStatus() show=$show isInitData=$isInitData isVisible=${isVisible}")
        // Ignored while not visible, so hiding the fragment does not clear the mode.
        if (!isVisible) return
        try {
            // A null listener counts as no auto-hide, so the root stays visible.
            val needHideRootView = floatingSearchListener?.isAutoHideIndicator() == true
            if (needHideRootView && !show) {
                binding.root.setVisible(false)
            } else {
                binding.root.setVisible(true)
            }
            // show=true and the init pass change only the root's visibility. A full reset hides
            // the panel, restores inputType and clears all three flags.
            if (show || isInitData) return
            binding.contentInputPanel.setVisible(false)
            val inputType = originalInputType
            if (inputType != null) {
                searchView?.inputType = inputType
            } else {
                searchView?.inputType = InputType.TYPE_CLASS_TEXT
            }
            binding.ivInputKeyboard.isSelected = false
            binding.ivInputAsr.isSelected = false
            binding.ivInputHwr.isSelected = false
        } catch (e: Throwable) {
            WelderexLogApi.exception(logTag, e)
        }
    }
}
