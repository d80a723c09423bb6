/*
 * An ImageView whose constructors pass their arguments on to ImageView. The one taking
 * soundNumberRes also hands that id to setSoundNumber.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SoundNumImageView extends ImageView {
    public SoundNumImageView(Context context) {
        super(context);
    }

    public SoundNumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundNumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SoundNumImageView(Context context, int soundNumberRes) {
        super(context);
        setSoundNumber(soundNumberRes);
    }

    private void setSoundNumber(int soundNumberRes) {

    }
}
