/*
 * Runs a floating search panel: a search field drives a content panel that slides up and down and
 * swaps history, index and suggestion pages into one container. The listener supplies everything
 * shown here: the search bar view, every child fragment, and the handling of a submitted search.
 * In FRAGMENT mode, onLayoutReady embeds the listener's bar and wires its field to this fragment,
 * and initOnce adds the input page if a field was found. In ACTIVITY mode the history page opens
 * on layout, and the field comes in through attachSearchView. Text, focus and hide reactions run
 * as coroutine jobs on the main dispatcher, and onDestroyView cancels them.
 */
package com.welderex.framework.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.welderex.framework.base.AppBaseFragment
import com.welderex.framework.base.AppBaseViewBindingFragment
import com.welderex.framework.constant.AppInputType
import com.welderex.framework.repo.extension.isVisible
import com.welderex.framework.repo.extension.setDebouncedClickListener
import com.welderex.framework.repo.extension.setVisible
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppStrings
import welderex.hub.FragmentFloatingSearchBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppFloatingSearchFragment(private val onFloatingSearchListener: FloatingSearchListener, private val pageMode: AppFloatingSearchPageMode) : AppBaseViewBindingFragment<FragmentFloatingSearchBinding>(), TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener {
    /**
     * FRAGMENT embeds the listener's search bar here; ACTIVITY shows history at once and expects
     * the field to be attached from outside.
     */
    enum class AppFloatingSearchPageMode {
        ACTIVITY,
        FRAGMENT
    }

    interface FloatingSearchListener {
        fun shouldShowHistory(): Boolean
        fun isSearchEnabled(): Boolean
        fun getSearchBarView(): ViewGroup?
        fun getInputType(): AppInputType?
        fun onPanelVisibilityChanged(isVisible: Boolean)
        fun onSearchSubmitted()
        fun createIndexFragment(): AppBaseFragment?
        fun createPopularFragment(): AppBaseFragment?
        fun createHistoryFragment(): AppBaseFragment?
        fun createDefaultFragment(): AppBaseFragment?
        fun createSuggestionFragment(keyword: CharSequence): AppBaseFragment?
        fun updateSuggestionFragment(fragment: AppBaseFragment?, keyword: CharSequence)
        fun createInputFragment(): AppBaseFragment?
        fun isAutoShowKeyboard(): Boolean
        fun isAutoHideIndicator(): Boolean
        fun getHwrInputFragment(): AppBaseFragment?
        fun getAsrInputFragment(): AppBaseFragment?
    }

    /**
     * Delayed reset scheduled when the text turns blank; it is cancelled if text comes back within
     * 300 ms, so a clear followed by typing keeps the panel open.
     */
    private var hideJob: Job? = null
    /**
     * Last non-blank text handled; repeated callbacks with the same text are skipped, and a
     * debounced suggestion is dropped if this has moved on.
     */
    private var lastInputStr: String = ""
    /**
     * Each cached page fragment is reused while isAdded holds and is asked from the listener again
     * once it is not.
     */
    private var inputFragment: AppBaseFragment? = null
    private var suggestionsPageFragment: AppBaseFragment? = null
    private var historyWordsPageFragment: AppBaseFragment? = null
    private var searchButton: View? = null
    private var indexPageFragment: AppBaseFragment? = null
    private var editText: EditText? = null
    private var clearButton: View? = null

    override fun onLayoutReady() {
        when (pageMode) {
            AppFloatingSearchPageMode.FRAGMENT -> {
                // If the listener returns null, the field and buttons stay null and every later
                // safe call on them does nothing.
                onFloatingSearchListener.getSearchBarView()?.also { v ->
                    binding.searchBarContainer.removeAllViews()
                    binding.searchBarContainer.addView(v)
                    editText = v.findViewById(AppStrings.id.floating_search_edit_text)
                    searchButton = v.findViewById(AppStrings.id.floating_search_button)
                    clearButton = v.findViewById(AppStrings.id.floating_search_clear_button)
                }
                searchButton?.setVisible(true)
                // The search button opens the index page, not a submit; submitting goes through
                // onEditorAction.
                searchButton?.setDebouncedClickListener {
                    showIndexPage()
                }
                editText?.imeOptions = EditorInfo.IME_ACTION_SEARCH
                // Turning off horizontal scrolling lets a long query wrap, up to 9 lines.
                editText?.setHorizontallyScrolling(false)
                editText?.maxLines = 9
                editText?.addTextChangedListener(this)
                editText?.setOnEditorActionListener(this)
                editText?.onFocusChangeListener = this
                clearButton?.setDebouncedClickListener {
                    // Nulling the text fires onTextChanged with empty input, which schedules the
                    // delayed reset.
                    editText?.text = null
                }
            }
            AppFloatingSearchPageMode.ACTIVITY -> {
                // Slides the panel in with history before any text is typed.
                showHistoryPage()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancelling here keeps delayed callbacks from touching the binding or the field after the
        // view is gone.
        hideJob?.cancel()
        selectJob?.cancel()
        jobTextChange?.cancel()
        editText?.onFocusChangeListener = null
        editText?.removeTextChangedListener(this)
    }

    private var jobTextChange: Job? = null
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(str: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(str: CharSequence?, start: Int, before: Int, count: Int) {
        // Whitespace-only text counts as empty.
        if (str.isNullOrEmpty() || str.isBlank()) {
            hideJob?.cancel()
            // Empty input: reset the panel after a short delay
            hideJob = launch(Dispatchers.Main) {
                delay(300)
                // Resetting lets the same text typed again count as new input.
                lastInputStr = ""
                when (pageMode) {
                    AppFloatingSearchPageMode.FRAGMENT -> {
                        dismissPanel()
                    }
                    AppFloatingSearchPageMode.ACTIVITY -> {
                        showHistoryPage()
                    }
                }
                clearButton?.setVisible(false)
            }
        } else {
            if (hideJob?.isActive == true) {
                hideJob?.cancel()
            }
            val searchText = str.toString()
            WelderexLogApi.debug(logTag, "onTextChanged() searchText=${searchText} lastInputStr=${lastInputStr}")
            clearButton?.setVisible(true)
            // Example: "ab" to "abc" by typing has before=0, so suggestions load at once; deleting
            // back to "ab" has before=1 and waits 300 ms, and further typing in that window
            // cancels the job.
            if (searchText != lastInputStr) {
                lastInputStr = searchText
                jobTextChange?.cancel()
                jobTextChange = launch(Dispatchers.Main) {
                    // Pure insertions show suggestions at once, replacements and deletions are debounced
                    delay(if (before == 0) 0 else 300)
                    // Checks again after the delay so only the newest text reaches the suggestion
                    // page.
                    if (searchText == lastInputStr) {
                        showSuggestionPage(searchText)
                    }
                }
            }
        }
    }

    /**
     * Wires an outside field and clear button the way onLayoutReady does in FRAGMENT mode, without
     * a search button.
     */
    fun attachSearchView(editText: EditText?, clearButton: View?) {
        this.editText = editText
        this.clearButton = clearButton
        this.editText?.addTextChangedListener(this)
        this.editText?.setOnEditorActionListener(this)
        this.editText?.onFocusChangeListener = this
        this.clearButton?.setDebouncedClickListener {
            this.editText?.text = null
        }
    }

    /**
     * Returns true only when the panel was visible and has started to slide out.
     */
    fun dismissPanel(): Boolean {
        val wasVisible = binding.floatingSearchContentContainer.isVisible()
        if (wasVisible) {
            setPanelVisible(false)
        }
        return wasVisible
    }

    fun isSearchExpanded(): Boolean {
        return binding.floatingSearchContentContainer.isVisible()
    }

    /**
     * The listener hears every call, even when the visibility does not change.
     */
    private fun setPanelVisible(isVisible: Boolean) {
        val panelContainer = binding.floatingSearchContentContainer
        onFloatingSearchListener.onPanelVisibilityChanged(isVisible)
        if (isVisible) {
            // Already visible: no new slide-in; a running slide-down is stopped before it can hide
            // the panel, and the panel returns to its place.
            if (!panelContainer.isVisible()) {
                // Starts one panel height below and slides to 0; a panel that is not laid out yet
                // has height 0 and simply appears.
                panelContainer.translationY = panelContainer.height.toFloat()
                panelContainer.visibility = View.VISIBLE
                panelContainer.animate().translationY(0f).setDuration(300).start()
            } else {
                // The panel stays VISIBLE while sliding down, so showing again during that slide
                // stops it before its end action can hide the panel.
                panelContainer.animate().cancel()
                panelContainer.animate().translationY(0f).setDuration(300).start()
            }
        } else {
            // The input panel is hidden before the content panel slides away.
            when (inputFragment) {
                is AppInputPanelFragment -> {
                    (inputFragment as? AppInputPanelFragment)?.hideInputPanel()
                }
            }
            if (panelContainer.isVisible()) {
                panelContainer.translationY = 0f
                panelContainer.animate().translationY(panelContainer.height.toFloat()).setDuration(300).also { animator ->
                    animator.withEndAction {
                        // Only at the end of the slide is the panel set to GONE, and isVisible
                        // turns false from then on.
                        panelContainer.visibility = View.GONE
                    }
                }.start()
            }
        }
    }

    private fun showHistoryPage() {
        // Each page method shows the panel, reuses or creates its fragment, then puts it into the
        // shared page container, replacing whatever page was there.
        setPanelVisible(true)
        if (!isFragmentAvailable(historyWordsPageFragment)) {
            historyWordsPageFragment = onFloatingSearchListener.createHistoryFragment()
        }
        WelderexLogApi.nLog("${logTag}->action->history historyWordsPageFragment=${historyWordsPageFragment?.logTag}")
        showChildFragment(AppStrings.id.floating_search_page_container, historyWordsPageFragment, false)
    }

    private fun showIndexPage() {
        // The input panel is hidden so the index page is not covered.
        when (inputFragment) {
            is AppInputPanelFragment -> {
                (inputFragment as? AppInputPanelFragment)?.hideInputPanel()
            }
        }
        setPanelVisible(true)
        if (!isFragmentAvailable(indexPageFragment)) {
            indexPageFragment = onFloatingSearchListener.createIndexFragment()
        }
        WelderexLogApi.nLog("${logTag}->action->index indexWordsPageFragment=${indexPageFragment?.logTag}")
        showChildFragment(AppStrings.id.floating_search_page_container, indexPageFragment, false)
    }

    private fun showSuggestionPage(keywords: CharSequence) {
        // Runs on each debounced text change and when the field regains focus with text in it.
        setPanelVisible(true)
        if (!isFragmentAvailable(suggestionsPageFragment)) {
            suggestionsPageFragment = onFloatingSearchListener.createSuggestionFragment(keywords)
        } else {
            onFloatingSearchListener.updateSuggestionFragment(suggestionsPageFragment, keywords)
        }
        WelderexLogApi.nLog("${logTag}->action->suggestion suggestionsPageFragment=${suggestionsPageFragment?.logTag}")
        showChildFragment(AppStrings.id.floating_search_page_container, suggestionsPageFragment, false)
    }

    override fun initOnce() {
        when (pageMode) {
            AppFloatingSearchPageMode.FRAGMENT -> {
                // The input page is added only in FRAGMENT mode and only if the field was found by
                // then.
                editText?.also {
                    showInputPage(it)
                }
            }
            else -> {}
        }
    }

    private fun showInputPage(editText: EditText) {
        // An AppInputPanelFragment gets the field and the listener before being added to the input
        // container.
        if (!isFragmentAvailable(inputFragment)) {
            inputFragment = onFloatingSearchListener.createInputFragment()
        }
        WelderexLogApi.nLog("${logTag}->action->input inputFragment=${inputFragment?.logTag}")
        when (inputFragment) {
            is AppInputPanelFragment -> {
                (inputFragment as? AppInputPanelFragment)?.attachSearchView(editText, onFloatingSearchListener)
            }
        }
        addFragment(AppStrings.id.floating_search_input_container, inputFragment)
    }

    private var selectJob: Job? = null
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Does nothing while the field is empty; gaining focus brings suggestions back for the
        // current text.
        editText?.also { searchView ->
            if (!searchView.text.isNullOrEmpty()) {
                if (hasFocus) {
                    showSuggestionPage(searchView.text)
                }
                selectJob?.cancel()
                // On any focus change with text, the whole text is selected 500 ms later; anything
                // thrown by setSelection is logged and swallowed.
                selectJob = launch(Dispatchers.Main) {
                    delay(500)
                    try {
                        searchView.setSelection(0, searchView.length())
                    } catch (t: Throwable) {
                        WelderexLogApi.exception(logTag, t)
                    }
                }
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        WelderexLogApi.debug(logTag, "onEditorAction() actionId=${actionId}")
        // Search and Send go to the listener and return true to consume the action; other actions
        // return false and get the default handling.
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH,
            EditorInfo.IME_ACTION_SEND -> {
                onFloatingSearchListener.onSearchSubmitted()
                return true
            }
        }
        return false
    }

    private fun isFragmentAvailable(fragment: AppBaseFragment?): Boolean {
        // A null fragment counts as unavailable.
        val isAvailable = fragment?.isAdded ?: false
        WelderexLogApi.debug(logTag, "isFragmentAvailable(${fragment}) isFragmentAvailable=${isAvailable}")
        return isAvailable
    }
}
