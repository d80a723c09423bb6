package welderex.hub

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter that reports taps on its rows to one [OnItemClickListener].
 */
abstract class ItemClickAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * The position is read when the row is tapped, so it may be -1 while the list is changing.
     */
    protected fun bindItemClick(holder: VH) {
        // The listener is looked up at tap time, so setting or clearing it later also applies to
        // rows already bound.
        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(holder.adapterPosition, view)
        }
    }
}
