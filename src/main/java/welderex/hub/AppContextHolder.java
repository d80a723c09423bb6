/*
 * Returns the base application's application context, looking it up anew on each call.
 */
package welderex.hub;

import android.content.Context;

import com.welderex.framework.base.AppBaseApplication;

public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        return AppBaseApplication.Companion.getApplication().getApplicationContext();
    }
}
