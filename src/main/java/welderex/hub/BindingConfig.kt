package welderex.hub

import android.util.SparseArray
import androidx.lifecycle.ViewModel

/**
 * The layout, its view model and the other binding variables (variable id to value) of one screen.
 */
class BindingConfig(val layoutId: Int, private val viewModel: ViewModel) {

    private val extras = SparseArray<Any>()

    /**
     * Returns this for chaining. Adding the same variable id again replaces its value.
     */
    fun add(variableId: Int, value: Any): BindingConfig {
        extras.put(variableId, value)
        return this
    }

    fun viewModel(): ViewModel = viewModel

    fun extras(): SparseArray<Any> = extras
}
