/*
 * Holds icon strings for several view states and a set of strings describing a word's sound, and
 * can blink while that sound plays. In this class the icon fields are only stored and returned;
 * setting one does not change the text shown. Several getters return fields under different names:
 * getAudioWord returns wordId, getKeyword word, getPron scode, getPUrl symbol, getEUrl lang,
 * getSUrl version and getEwUrl aw. setSoundUrl and setUrl write the same field, which getSoundUrl
 * and getAudioPath both return.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FontImageView extends FontTextView {

    private String primaryIcon;
    private String secondaryIcon;
    private String tertiaryIcon;
    private String quaternaryIcon;
    private String pressedIcon;
    private String disabledIcon;
    private String selectedIcon;
    private String focusedIcon;

    /**
     * Sound data of the word this button plays.
     */
    private String wordId;
    private String word;
    private String scode;
    private String symbol;
    private String lang;
    private String version;
    private String aw;
    private String soundUrl;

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

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    /**
     * Returns wordId.
     */
    public String getAudioWord() {
        return wordId;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getKeyword() {
        return word;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    /**
     * Returns scode.
     */
    public String getPron() {
        return scode;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Returns symbol.
     */
    public String getPUrl() {
        return symbol;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Returns lang.
     */
    public String getEUrl() {
        return lang;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns version.
     */
    public String getSUrl() {
        return version;
    }

    public void setAw(String aw) {
        this.aw = aw;
    }

    /**
     * Returns aw.
     */
    public String getEwUrl() {
        return aw;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    /**
     * Writes the same field as setSoundUrl, so the later call wins.
     */
    public void setUrl(String url) {
        this.soundUrl = url;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    /**
     * Same value as getSoundUrl.
     */
    public String getAudioPath() {
        return soundUrl;
    }

    /**
     * Blinks while the sound plays.
     */
    public void startAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        startAnimation(animation);
    }

    /**
     * Removing the animation returns the view to full opacity.
     */
    public void stopAnimation() {
        clearAnimation();
    }
}
