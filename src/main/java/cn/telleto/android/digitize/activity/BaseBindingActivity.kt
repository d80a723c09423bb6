/*
 * Sets up a data-binding activity in a fixed order: inflate the layout and bind it to this
 * activity's lifecycle, push the subclass's view model and extra variables into the binding, then
 * call bindEvents and initData. Subclasses supply the layout id, the binding config and the event
 * wiring. They obtain activity-scoped view models through getViewModel.
 */
package cn.telleto.android.digitize.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import welderex.hub.BindingConfig

/**
 * 基础数据绑定 Activity，封装 DataBinding + ViewModel 的初始化流程
 * 子类需实现 [bindLayoutId] 和 [getBindingConfig]
 */
abstract class BaseBindingActivity<DB : ViewDataBinding> : BaseActivity() {

    lateinit var mDatabind: DB

    /**
     * Created lazily on the first getViewModel call, then reused for every later one.
     */
    private var viewModelProvider: ViewModelProvider? = null

    abstract fun bindLayoutId(): Int

    protected abstract fun getBindingConfig(): BindingConfig?

    abstract fun bindEvents()

    private fun initBinding() {
        // The layout comes from bindLayoutId, not from the layout id held in the BindingConfig.
        mDatabind = DataBindingUtil.setContentView<ViewDataBinding>(this, bindLayoutId()) as DB
        mDatabind.lifecycleOwner = this
    }

    /**
     * Because the provider is scoped to this activity, repeated calls with the same class return
     * the same ViewModel instance.
     */
    protected fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        if (viewModelProvider == null) {
            viewModelProvider = ViewModelProvider(this)
        }
        return viewModelProvider?.get(modelClass)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        val config = getBindingConfig()
        // 6 为 ViewModel 对应的绑定变量 id
        mDatabind?.setVariable(6, config?.viewModel())
        // Each extra entry's key is used as a binding variable id and its value becomes that
        // variable's value.
        val extras = config?.extras()
        if (extras != null) {
            for (i in 0 until extras.size()) {
                val key = extras.keyAt(i)
                val value = extras.valueAt(i)
                mDatabind?.setVariable(key, value)
            }
        }
        // Runs only after all binding variables are set, so event handlers can rely on the binding
        // and its adapters being in place.
        bindEvents()
        initData()
    }
}
