package cn.telleto.android.digitize.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stores per-state icon strings on top of FontTextView. Nothing in this class applies them to the
 * text.
 */
public class FontImageView extends FontTextView {

    /**
     * Every icon is null until its setter is called.
     */
    private String primaryIcon;
    private String secondaryIcon;
    private String tertiaryIcon;
    private String quaternaryIcon;
    private String pressedIcon;
    private String disabledIcon;
    private String selectedIcon;
    private String focusedIcon;

    public FontImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuaternaryIcon(String quaternaryIcon) {
        this.quaternaryIcon = quaternaryIcon;
    }

    public void setTertiaryIcon(String tertiaryIcon) {
        this.tertiaryIcon = tertiaryIcon;
    }

    public void setSecondaryIcon(String secondaryIcon) {
        this.secondaryIcon = secondaryIcon;
    }

    public void setFocusedIcon(String focusedIcon) {
        this.focusedIcon = focusedIcon;
    }

    public void setPressedIcon(String pressedIcon) {
        this.pressedIcon = pressedIcon;
    }

    public void setDisabledIcon(String disabledIcon) {
        this.disabledIcon = disabledIcon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getPrimaryIcon() {
        return primaryIcon;
    }

    public String getTertiaryIcon() {
        return tertiaryIcon;
    }

    public String getSecondaryIcon() {
        return secondaryIcon;
    }

    public String getQuaternaryIcon() {
        return quaternaryIcon;
    }

    public String getFocusedIcon() {
        return focusedIcon;
    }

    public String getPressedIcon() {
        return pressedIcon;
    }

    public String getDisabledIcon() {
        return disabledIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setPrimaryIcon(String primaryIcon) {
        this.primaryIcon = primaryIcon;
    }
}
