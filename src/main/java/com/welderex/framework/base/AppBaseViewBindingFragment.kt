/*
 * Fragment base that builds its view from the view binding type argument. After each view creation
 * it calls onLayoutReady, initOnce only the first time for this instance, initViewListeners, and
 * onFragmentShown when the fragment is not hidden. Unhiding calls onFragmentShown again.
 */
package com.welderex.framework.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.welderex.framework.repo.extension.getViewBinding

/**
 * ViewBinding Fragment 基类，视图由泛型参数的 ViewBinding 加载
 */
abstract class AppBaseViewBindingFragment<VB : ViewBinding> : AppBaseFragment() {

    private var viewBinding: VB? = null

    /**
     * Reading this before onCreateView, or when no binding was made, throws NullPointerException.
     */
    val binding: VB
        get() = viewBinding!!

    /**
     * 是否已执行过[initOnce]
     */
    private var initialized = false

    fun isViewBindingInited(): Boolean = viewBinding != null

    override fun getLayoutId(): Int = 0

    override fun onLayoutReady() {
    }

    override fun initOnce() {
    }

    /**
     * 视图创建后设置监听
     */
    open fun initViewListeners() {
    }

    /**
     * Fragment 显示时回调
     */
    open fun onFragmentShown() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The parent's returned view is discarded; the binding's root is used instead.
        viewBinding = getViewBinding<VB>(inflater, container)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onLayoutReady()
        // The flag lives on the instance, so a recreated view reruns the other hooks but not
        // initOnce.
        if (!initialized) {
            initOnce()
            initialized = true
        }
        initViewListeners()
        if (!isHidden) {
            onFragmentShown()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The binding check keeps onFragmentShown from firing before any view was made.
        if (!hidden && isViewBindingInited()) {
            onFragmentShown()
        }
    }

    /**
     * 在容器中显示子Fragment，隐藏容器中的其他Fragment
     */
    fun showChildFragment(containerId: Int, fragment: Fragment?, addToBackStack: Boolean) {
        switchFragment(containerId, fragment, addToBackStack)
    }
}
