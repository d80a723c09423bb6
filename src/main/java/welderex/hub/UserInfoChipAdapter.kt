/*
 * Shows a list of string chips with at most one marked as checked. Assigning selectedPosition
 * rebinds every item. Each bind checks the item whose holder position equals it. The initial -1
 * leaves all chips unchecked.
 */
package welderex.hub

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import cn.telleto.android.digitize.databinding.LayoutUserInfoChipItemBinding
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R

/**
 * provide item for selection
 */
@SuppressLint("NotifyDataSetChanged")
class UserInfoChipAdapter(context: Context) : BindingListAdapter<String, LayoutUserInfoChipItemBinding>(
        context, R.layout.layout_user_info_chip_item) {

    var selectedPosition: Int = -1
        set(value) {
            field = value
            // A full refresh is needed so the previously checked chip is redrawn as unchecked.
            notifyDataSetChanged()
        }

    override fun onBindItem(binding: LayoutUserInfoChipItemBinding, item: String, holder: RecyclerView.ViewHolder) {
        binding.text = item
        // Comparing against holder.adapterPosition keeps the check mark correct when views are
        // recycled.
        binding.checked = selectedPosition == holder.adapterPosition
    }
}
