package welderex.hub

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holds the view binding of one row of item type [T].
 */
open class BindingHolder<T, VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
