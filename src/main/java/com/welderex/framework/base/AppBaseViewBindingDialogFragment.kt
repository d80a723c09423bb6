/*
 * Dialog fragment base that builds its content from the view binding type argument. It adds
 * setupViews after the parent's view hooks, and loadAdImage then refresh after the parent's data
 * hook, and it extends the window size lookup.
 */
package com.welderex.framework.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.welderex.framework.repo.extension.getViewBinding

/**
 * ViewBinding DialogFragment 基类，内容由泛型参数的 ViewBinding 加载
 */
abstract class AppBaseViewBindingDialogFragment<VB : ViewBinding> : AppBaseDialogFragment() {

    lateinit var binding: VB
        private set

    fun viewBinding(): VB = binding

    /**
     * 布局ID
     */
    open fun getLayoutId(): Int = 0

    open fun dialogSize(): Triple<Int, Int, Float>? = null

    open fun getWindowSize(): Triple<Int, Int, Float>? = null

    open fun setupViews() {
    }

    open fun loadAdImage() {
    }

    open fun refresh() {
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // A null binding yields no view and leaves binding uninitialized.
        val viewBinding = getViewBinding<VB>(inflater, container) ?: return null
        binding = viewBinding
        return binding.root
    }

    override fun onInitViews() {
        super.onInitViews()
        setupViews()
    }

    override fun onInitData() {
        super.onInitData()
        loadAdImage()
        refresh()
    }

    override fun windowSize(): Triple<Int, Int, Float>? {
        // Lookup order is getDialogSize, getWindowParams, dialogSize, then getWindowSize; the
        // first non-null triple wins.
        return super.windowSize() ?: dialogSize() ?: getWindowSize()
    }
}
