package cn.telleto.android.digitize.animation;

public class AnimationFactory {

    /**
     * The way a view turns in a flip: its left edge moving right, or its right edge moving left.
     */
    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }
}
