/*
 * Data binding adapter for the visible attribute. True shows the view, and false sets it to GONE
 * so it takes no space.
 */
package welderex.hub;

import android.view.View;

import androidx.databinding.BindingAdapter;

public class VisibilityBindings {

    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
