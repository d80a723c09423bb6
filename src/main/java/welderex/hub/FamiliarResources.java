/*
 * Maps familiarity levels 1 to 5 to color and string resource ids, with level 1 as the fallback
 * for any other value. Both array methods build a new five-element array on each call.
 */
package welderex.hub;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

public class FamiliarResources {
    /**
     * All five slots hold familiar_color_0, so every level gets the same color.
     */
    public static final int[] getDefaultFamiliarColors () {
        return new int[]{R.color.familiar_color_0, R.color.familiar_color_0, R.color.familiar_color_0,
                R.color.familiar_color_0, R.color.familiar_color_0};
    }

    /**
     * For example 3 gives familiar_color_3, while 0 or 6 reach the default branch and give
     * familiar_color_1.
     */
    public static final int getFamiliarColor (int familiar) {
        int color = R.color.familiar_color_1;
        switch (familiar) {
            case 1:
                color = R.color.familiar_color_1;
                break;
            case 2:
                color = R.color.familiar_color_2;
                break;
            case 3:
                color = R.color.familiar_color_3;
                break;
            case 4:
                color = R.color.familiar_color_4;
                break;
            case 5:
                color = R.color.familiar_color_5;
                break;
            default:
                color = R.color.familiar_color_1;
        }
        return color;
    }

    /**
     * Index i holds the color for level i + 1, so index 0 matches getFamiliarColor(1).
     */
    public static final int[] getFamiliarColors () {
        return new int[]{R.color.familiar_color_1, R.color.familiar_color_2, R.color.familiar_color_3,
                R.color.familiar_color_4, R.color.familiar_color_5};
    }

    /**
     * Uses the same mapping as getFamiliarColor but returns string ids; levels outside 1 to 5
     * return the level 1 text.
     */
    public static final int getFamiliarStringRes (int familiar) {
        int res = R.string.home_vocabulary_familiarity1;
        switch (familiar) {
            case 1:
                res = R.string.home_vocabulary_familiarity1;
                break;
            case 2:
                res = R.string.home_vocabulary_familiarity2;
                break;
            case 3:
                res = R.string.home_vocabulary_familiarity3;
                break;
            case 4:
                res = R.string.home_vocabulary_familiarity4;
                break;
            case 5:
                res = R.string.home_vocabulary_familiarity5;
                break;
            default:
                res = R.string.home_vocabulary_familiarity1;
        }
        return res;
    }
}
