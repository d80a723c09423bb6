package welderex.hub;

/**
 * Build switches of the word data handling.
 */
public class BuildFlags {

    // word data arrives already in the form the templates read, without JsonUtils.transform
    public static boolean wordDataPlain = false;

    // review data is used without JsonUtils.normalize
    public static boolean skipNormalize = false;
}
