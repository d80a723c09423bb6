package welderex.hub;

import java.util.ArrayList;

/**
 * Fixed choices of this build.
 */
public class AppConstants {

    // 1-based numbers of the guide pages left out
    public static final ArrayList<Integer> hiddenGuidePages = new ArrayList<Integer>();

    // whether the word index shows the intro header
    public static boolean showIntroHead = true;
}
