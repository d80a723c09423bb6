/*
 * Keeps its own copy of the list and makes one binding per row through the inflate function given
 * at construction. On each bind it sets the row click listener and then calls convert, onBindItem
 * and onBind in that order, so a subclass may override any of them. Child clicks arrive through
 * dispatchItemChildClick, which finds the item at that position and passes it on.
 */
package welderex.hub

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * List adapter whose rows are view bindings made by [inflate]; subclasses fill a row by overriding
 * one of [convert], [onBindItem] or [onBind].
 */
abstract class BaseBindingAdapter<T, VB : ViewBinding>(
    list: List<T>?,
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> VB
) : RecyclerView.Adapter<BindingViewHolder<T, VB>>() {

    interface OnItemClickListener<T> {
        fun onItemClick(view: View?, position: Int, item: T)
    }

    interface OnItemChildClickListener<T> {
        fun onItemChildClick(view: View?, position: Int, item: T)
    }

    /**
     * A copy, so later changes to the caller's list do not show here; a null list gives an empty
     * adapter.
     */
    var data: MutableList<T>? = list?.toMutableList()
        private set

    protected val tag: String by lazy { javaClass.simpleName }

    private var onItemClickListener: OnItemClickListener<T>? = null

    private var onItemChildClickListener: OnItemChildClickListener<T>? = null

    fun adapterTag(): String = tag

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener<T>?) {
        onItemChildClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(list: List<T>?) {
        // Replaces the copy outright and redraws every row, because no per-item change is worked
        // out.
        data = list?.toMutableList()
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        val list = data ?: return
        // A position outside the list is ignored instead of throwing.
        if (position !in list.indices) return
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    open fun convert(bindingHolder: BindingViewHolder<T, VB>, item: T) {
    }

    open fun onBindItem(bindingHolder: BindingHolder<T, VB>, item: T) {
    }

    open fun onBind(bindingHolder: BindingHolder<T, VB>, item: T) {
    }

    internal fun dispatchItemChildClick(view: View, position: Int) {
        val item = data?.getOrNull(position) ?: return
        onItemChildClickListener?.onItemChildClick(view, position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<T, VB> {
        return BindingViewHolder(inflate(LayoutInflater.from(parent.context), parent, false), this)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<T, VB>, position: Int) {
        val item = data?.getOrNull(position) ?: return
        holder.itemView.setOnClickListener { view ->
            val p = holder.bindingAdapterPosition
            data?.getOrNull(p)?.let { onItemClickListener?.onItemClick(view, p, it) }
        }
        convert(holder, item)
        onBindItem(holder, item)
        onBind(holder, item)
    }

    override fun getItemCount(): Int = data?.size ?: 0
}
