/*
 * Feeds a RecyclerView with rows inflated from one data binding layout. Setting items replaces the
 * list and redraws every row; a null list shows no rows. Each new holder is passed to
 * bindItemClick once, at creation. Each bind lets the subclass fill the row, then runs the pending
 * bindings.
 */
package welderex.hub

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter whose rows are data binding layouts; subclasses fill each row in [onBindItem].
 */
abstract class BindingListAdapter<T, VB : ViewDataBinding>(
    private val context: Context,
    private val layoutId: Int
) : ItemClickAdapter<BindingListAdapter.BindingItemHolder<VB>>() {

    class BindingItemHolder<VB : ViewDataBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    var items: List<T>? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    abstract fun onBindItem(binding: VB, item: T, holder: RecyclerView.ViewHolder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingItemHolder<VB> {
        val binding = DataBindingUtil.inflate<VB>(LayoutInflater.from(context), layoutId, parent, false)
        val holder = BindingItemHolder(binding)
        bindItemClick(holder)
        return holder
    }

    override fun onBindViewHolder(holder: BindingItemHolder<VB>, position: Int) {
        // With a null list, binding is skipped; getItemCount reports 0 in that case anyway.
        val item = items?.get(position) ?: return
        onBindItem(holder.binding, item, holder)
        // Pending bindings are applied now instead of on the next frame, so a recycled row does
        // not briefly show the previous item's values.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
