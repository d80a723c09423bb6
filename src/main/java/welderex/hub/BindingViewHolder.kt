package welderex.hub

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A row holder of [BaseBindingAdapter] that can report clicks on child views of its row.
 */
class BindingViewHolder<T, VB : ViewBinding>(
    binding: VB,
    private val adapter: BaseBindingAdapter<T, VB>
) : BindingHolder<T, VB>(binding) {

    /**
     * Clicks on [view] go to the adapter's child click listener with this row's current position.
     */
    fun addOnClickListener(view: View) {
        // The position is read at click time, so a row moved after binding reports where it is
        // now. It can be NO_POSITION (-1) while the row is being removed.
        view.setOnClickListener {
            adapter.dispatchItemChildClick(it, bindingAdapterPosition)
        }
    }
}
