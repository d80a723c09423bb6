/*
 * Fills each row of a list of AppSpreadingInfo items with its title and summary text, a network
 * icon that falls back to a default drawable, the download progress and a "new" badge. The base
 * adapter inflates rows through the binding's inflate function and passes each holder and item to
 * onBind, which only sets views.
 */
package com.welderex.framework.repo.operation.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.databinding.BaseLayoutItemSpreadingAppBinding
import com.welderex.framework.repo.db.pojo.AppSpreadingInfo
import com.welderex.log.api.WelderexLogApi
import welderex.hub.AppSetting
import welderex.hub.BaseBindingAdapter
import welderex.hub.BindingHolder
import welderex.hub.R

class AppSpreadingAppAdapter(
	list: List<AppSpreadingInfo>?
) : BaseBindingAdapter<AppSpreadingInfo, BaseLayoutItemSpreadingAppBinding>(
	list, BaseLayoutItemSpreadingAppBinding::inflate
) {

	override fun onBind(
		bindingHolder: BindingHolder<AppSpreadingInfo, BaseLayoutItemSpreadingAppBinding>,
		item: AppSpreadingInfo
	) {
		// The holder's view already holds the row inflated by the adapter.
		val container = bindingHolder.itemView as ViewGroup
		// the holder's own binding is filled for this item
		val binding = bindingHolder.binding
		binding.titleText.text = item.title
		binding.summaryText.text = item.summary
		WelderexAppUiApi.loadNetImage(binding.iconImage, item.icon.toString(), R.drawable.default_app_icon)
		// The setting is read again on every bind under "0053_" plus the package name, with a
		// default of 0, so a package with nothing stored shows no badge.
		val newAppPromotion: Int by AppSetting("0053_" + item.pkgname, 0)
		WelderexLogApi.debug(tag, "newAppPromotion=" + newAppPromotion)
		binding.newBadge.visibility = if (newAppPromotion == 1) View.VISIBLE else View.GONE
		binding.downloadButton.setProgress(item.downloadProgress)
	}
}
