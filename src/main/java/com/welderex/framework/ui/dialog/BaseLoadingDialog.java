/*
 * Centered loading dialog built from the loadingDialog layout, with an optional message line. The
 * constructor stores the message and the cancel flag, onCreate binds the message view, and
 * setMessage updates that view later. A null or empty text hides the view.
 */
package com.welderex.framework.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import welderex.hub.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BaseLoadingDialog extends AppCompatDialog {

    public BaseLoadingDialog(@NotNull Context context, int theme, boolean cancelable, @NotNull String message) {
        super(context, theme);
        this.message = message;
        this.cancelable = cancelable;
        // The flag is applied to the dialog itself; the cancelable field is only a stored copy.
        setCancelable(cancelable);
    }

    @Nullable
    private Boolean cancelable = true;
    @Nullable
    private String message;
    @Nullable
    private TextView messageView;

    @Override
    protected void onCreate(@Nullable Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.loadingDialog);
        Window window = getWindow();
        // getWindow can return null, so gravity is set only when window attributes exist.
        WindowManager.LayoutParams params = window != null ? window.getAttributes() : null;
        if (params != null) {
            params.gravity = Gravity.CENTER;
        }

        this.messageView = (TextView) findViewById(R.id.message);
        if (this.messageView != null) {
            int visibility = (message == null || message.length() == 0) ? View.GONE : View.VISIBLE;
            messageView.setVisibility(visibility);
        }

        if (messageView != null) {
            String text = (message == null || message.length() == 0) ? "" : message;
            messageView.setText(text);
        }
    }

    /**
     * This has no effect before onCreate has bound messageView, and it never updates the message
     * field. The update is posted to the view's queue so it runs on the UI thread, and an empty
     * msg hides the view.
     */
    public final void setMessage(@NotNull final String msg) {
        if (messageView != null) {
            messageView.post(() -> {
                if (messageView != null) {
                    messageView.setText(msg);
                    messageView.setVisibility(msg.length() == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
    }
}
