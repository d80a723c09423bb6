/*
 * Shows a list of promotions, newest first, with a date label only where the date changes.
 * initData loads and sorts the promotions on the IO dispatcher and records a show count and an
 * "app_02_" event for every loaded item. It then hands the list to the adapter and shows a
 * placeholder when the list is empty. Tapping an item opens that promotion through
 * PurchaseViewFactory with its shared click callback.
 */
package com.welderex.framework.repo.operation.widget

import android.view.View
import com.welderex.framework.api.WelderexAppUiApi
import com.welderex.framework.base.AppBaseViewBindingActivity
import com.welderex.framework.repo.db.pojo.AppPromotionInfo
import com.welderex.framework.repo.extension.setThrottledClick
import com.welderex.framework.repo.extension.setVisible
import welderex.hub.ActivityAppPromotionListBinding
import welderex.hub.BaseBindingAdapter
import welderex.hub.BaseLayoutItemBannerPromotionBinding
import welderex.hub.BindingHolder
import welderex.hub.EventTracker
import welderex.hub.PromotionRepository
import welderex.hub.PurchaseViewFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppPromotionListActivity : AppBaseViewBindingActivity<ActivityAppPromotionListBinding>() {

    /**
     * The adapter starts with no data and is filled by initData.
     */
    private val adapterLazy = lazy { PromotionAdapter(null) }
    private val adapter by adapterLazy

    override fun initViews() {
        binding.ivToolbarBack.setThrottledClick {
            finish()
        }
        binding.rvPromotion.adapter = adapter
        adapter.setOnItemClickListener(object : BaseBindingAdapter.OnItemClickListener<AppPromotionInfo> {
            override fun onItemClick(view: View?, position: Int, item: AppPromotionInfo) {
                PurchaseViewFactory.openPromotion(
                    this@AppPromotionListActivity,
                    null,
                    item,
                    PurchaseViewFactory.getPromotionClickCallback()
                )
            }
        })
    }

    override fun initData() {
        launch {
            val ps = withContext(Dispatchers.IO) {
                // Latest start date first
                val t = PurchaseViewFactory.getPromotions(2)
                    .sortedWith { cur, next -> compareValues(next.condition?.date_from, cur.condition?.date_from) }

                // Show counts are recorded for every loaded promotion at load time, not when an
                // item scrolls into view.
                t.forEach {
                    PromotionRepository.updateOperationActivitiesShowTimes(it.nid)
                    EventTracker.instance().logEvent("app_02_", it.nid.orEmpty())
                }

                t
            }
            // This runs after the IO block returns, in the coroutine's own context.
            adapter.setNewData(ps)
            binding.ivPlaceholder.setVisible(ps.isEmpty())
        }
    }

    inner class PromotionAdapter(list: List<AppPromotionInfo>?) :
        BaseBindingAdapter<AppPromotionInfo, BaseLayoutItemBannerPromotionBinding>(list, BaseLayoutItemBannerPromotionBinding::inflate) {
        override fun onBindItem(bindingHolder: BindingHolder<AppPromotionInfo, BaseLayoutItemBannerPromotionBinding>, item: AppPromotionInfo) {
            val ps = data
            // Labels are computed from the adapter's data list by position. For dates [D1, D1,
            // D2], item 0 shows D1 because getOrNull(-1) is null, item 1 is hidden, and item 2
            // shows D2.
            val p = bindingHolder.bindingAdapterPosition

            // The date is only shown when it differs from the previous item's
            val curDate = ps?.getOrNull(p - 1)?.condition?.date_from
            val nextDate = ps?.getOrNull(p)?.condition?.date_from

            // When the dates match, including when both are null, the text is cleared and the
            // label is hidden together.
            bindingHolder.binding.tvPromotionTime.text = if (curDate == nextDate) "" else nextDate
            bindingHolder.binding.tvPromotionTime.setVisible(curDate != nextDate)
            WelderexAppUiApi.loadNetImage(bindingHolder.binding.ivBanner, item.banner_img, 0)
        }
    }
}
