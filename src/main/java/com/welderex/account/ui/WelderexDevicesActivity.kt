/*
 * Lists devices fetched through the request API in a RecyclerView and lets the user delete them.
 * loadDevices, started from initData, fetches on the IO dispatcher and feeds DeviceAdapter, which
 * initView creates and wires up. The title bar's right button flips isExpanded and rebinds every
 * row, so a row's delete button shows only in that mode and only when the row's cid differs from
 * this client's id. A delete tap calls removeDevice with the tapped position, and on success the
 * row is dropped and the title button and empty view are recomputed.
 */
package com.welderex.account.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.welderex.framework.api.WelderexAppEnvApi
import com.welderex.framework.api.WelderexAppRequestApi
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseActivity
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.extension.setVisible
import com.welderex.framework.repo.network.pojo.DevicesRequestBean
import com.welderex.log.api.WelderexLogApi
import welderex.hub.ActivityDevicesManagerBinding
import welderex.hub.BaseBindingAdapter
import welderex.hub.BindingViewHolder
import welderex.hub.ItemLayoutDevicesManagerBinding
import welderex.hub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 接口说明：查看和删除设备
 */
class WelderexDevicesActivity : AppBaseViewBindingActivity<ActivityDevicesManagerBinding>(), View.OnClickListener {
    /**
     * Null until initView runs, so every use goes through a safe call.
     */
    private var adapter: DeviceAdapter? = null
    /**
     * Edit mode flag: onClick flips it, and convert reads it to decide delete button visibility.
     */
    private var isExpanded = false

    inner class DeviceAdapter(list: List<DevicesRequestBean.WelderexDeviceInfo>?) :
        BaseBindingAdapter<DevicesRequestBean.WelderexDeviceInfo, ItemLayoutDevicesManagerBinding>(
            list,
            ItemLayoutDevicesManagerBinding::inflate) {

        /**
         * Read once per adapter, on first bind.
         */
        private val clientId by lazy { WelderexAppEnvApi.getClientId() }

        override fun convert(
            bindingHolder: BindingViewHolder<DevicesRequestBean.WelderexDeviceInfo, ItemLayoutDevicesManagerBinding>,
            item: DevicesRequestBean.WelderexDeviceInfo
        ) {
            // A null or empty model shows the unknown_device string instead.
            if (item.mod.isNullOrEmpty()) {
                bindingHolder.binding.tvDeviceName.text = this@WelderexDevicesActivity.getString(R.string.unknown_device)
            } else {
                bindingHolder.binding.tvDeviceName.text = item.mod
            }
            // Cleared first because holders are reused; otherwise a row without visit_at would
            // keep another item's time.
            bindingHolder.binding.tvVisitTime.text = ""
            try {
                // visit_at is treated as seconds and scaled to milliseconds, e.g. 1700000000
                // becomes 1700000000000. Any exception from conversion or formatting is logged and
                // the time stays blank.
                item.visit_at?.let {
                    bindingHolder.binding.tvVisitTime.text = WelderexAppEnvApi.getDateFormat(
                        it.toLong() * 1000,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                }

            } catch (e: Exception) {
                WelderexLogApi.exception(adapterTag(), e)
            }
            // Registers the button so taps reach the OnItemChildClickListener set in initView.
            bindingHolder.addOnClickListener(bindingHolder.binding.btnDelete)
            // The row whose cid equals this client's id never gets a delete button.
            bindingHolder.binding.btnDelete.setVisible(isExpanded && clientId != item.cid)
        }
    }


    private fun loadDevices() {
        // When offline, a snackbar is shown and no request is made; the list keeps its current
        // contents.
        if (!WelderexAppRequestApi.isNetworkAvailable(this@WelderexDevicesActivity)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.network_unavailable))
            return
        }
        launch {
            showLoading(R.string.loading, true)
            // The request runs on IO; await resumes in the launch context, where the views are
            // updated.
            val result = async(Dispatchers.IO) {
                WelderexAppRequestApi.devices()
            }.await()
            hideLoading()

            val devices = result.devices
            WelderexLogApi.uLog("devices manager getDevices devices count=${devices?.size ?: 0}")
            var items: List<DevicesRequestBean.WelderexDeviceInfo>? = null
            // Only state 1 uses the returned devices; any other state shows result.msg and passes
            // null to the adapter.
            if (result.state == 1) {
                items = result.devices
            } else {
                WelderexAppUiApi.showSnackbar(window, result.msg)
            }
            adapter?.setNewData(items)
            // The edit button is hidden for zero or one item, and the empty view shows only for
            // zero, which includes every failed load.
            viewBinding().titleBar.tvRight.setVisibility(if ((items?.size ?: 0) <= 1) View.GONE else View.VISIBLE)
            viewBinding().tvEmpty.visibility = if ((items?.size ?: 0) > 0) View.GONE else View.VISIBLE
        }

    }

    /**
     * Uses the same devices call, with the row's cid as argument.
     */
    private fun removeDevice(cid: String?,position: Int) {
        if (!WelderexAppRequestApi.isNetworkAvailable(this@WelderexDevicesActivity)) {
            WelderexAppUiApi.showSnackbar(window, getString(R.string.network_unavailable))
            return
        }
        launch {
            showLoading(R.string.loading, true)
            val result = async(Dispatchers.IO) {
                WelderexAppRequestApi.devices(cid)
            }.await()
            hideLoading()
            WelderexLogApi.uLog("devices manager removeDevice cid=$cid result=${result.state}")

            if (result.state == 1) {
                // Removes by the position captured at tap time.
                adapter?.remove(position)
                // Same visibility rules as loadDevices, but counted from the adapter after
                // removal.
                viewBinding().titleBar.tvRight.setVisibility(if ((adapter?.itemCount ?: 0) <= 1) View.GONE else View.VISIBLE)
                viewBinding().tvEmpty.visibility = if ((adapter?.data?.size ?: 0) > 0) View.GONE else View.VISIBLE
            } else {
                WelderexAppUiApi.showSnackbar(window, result.msg)
            }
        }
    }


    override fun initData() {
        loadDevices()
    }

    override fun initView() {
        setThemeStyle(AppBaseActivity.ThemeStyle.STYLE_LIGHT_THEME)
        viewBinding().titleBar.tvTitle.text = getString(R.string.devices_manager_title)
        viewBinding().titleBar.tvRight.text = getString(R.string.edit)
        viewBinding().titleBar.tvRight.setOnClickListener(this)
        viewBinding().titleBar.ivBack.setOnClickListener { finish() }

        viewBinding().recyclerView.layoutManager = LinearLayoutManager(this@WelderexDevicesActivity, LinearLayoutManager.VERTICAL, false)

        adapter = DeviceAdapter(null)
        viewBinding().recyclerView.adapter = adapter

        adapter?.setOnItemChildClickListener(object : BaseBindingAdapter.OnItemChildClickListener<DevicesRequestBean.WelderexDeviceInfo> {
            override fun onItemChildClick(view: View?, position: Int, item: DevicesRequestBean.WelderexDeviceInfo) {
                WelderexLogApi.error(logTag(), "position=$position")
                removeDevice(item.cid,position)
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The label is chosen from the old flag value: leaving edit mode shows edit, entering
            // it shows done. notifyDataSetChanged makes convert reapply delete visibility to every
            // row.
            R.id.tv_right -> {
                if (isExpanded) {
                    viewBinding().titleBar.tvRight.text = getString(R.string.edit)
                } else {
                    viewBinding().titleBar.tvRight.text = getString(R.string.done)
                }
                isExpanded = !isExpanded
                adapter?.notifyDataSetChanged()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pads follow the sensor orientation; other devices keep whatever orientation is otherwise
        // set.
        if (WelderexAppEnvApi.isSupportPad()) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }
}
