/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager. Both
 * calls log first and then do nothing when the view is null.
 */
package com.welderex.framework.api

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.welderex.log.api.WelderexLogApi

/**
 * 键盘处理 Api，提供键盘显示与隐藏操作
 */
class WelderexAppKeyboardApi {
    companion object {
        private val tagDelegate = lazy { this::class.java.simpleName }
        private val TAG by tagDelegate

        fun showKeyboard(view: View?) {
            WelderexLogApi.dLog("$TAG->showKeyboard() view=${view?.id} context=${view?.context}")
            if (view == null) return
            // The input method attaches to the focused view, so focus is requested before asking
            // it to show.
            view.requestFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 1)
        }

        fun hideKeyboard(view: View?) {
            WelderexLogApi.dLog("$TAG->hideKeyboard() view=${view?.id} context=${view?.context}")
            if (view == null) return
            view.clearFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding is keyed by the view's window token, so it acts on the window that holds the
            // view.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
