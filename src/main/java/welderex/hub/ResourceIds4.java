/*
 * Holds integer resource ids as compile-time constants, grouped by resource type into nested
 * holder classes, plus int arrays of attribute ids with one named index constant per array
 * position. Every scalar constant's name ends in its own value, so a name can be matched to a raw
 * id by eye. Nothing here runs: each class has only a private constructor. Because the fields are
 * static final with constant initializers, the Java compiler copies each scalar value into every
 * class that reads it, so code built against an older value keeps that value until it is
 * recompiled.
 */
package welderex.hub;

/**
 * final with a private constructor, so it can be neither subclassed nor instantiated; it only
 * serves as a namespace for the nested groups.
 */
public final class ResourceIds4 {
  private ResourceIds4() {
  }

  /**
   * Several of these values also appear inside the StyleableIds arrays, which spell the numbers
   * out as literals again, so editing one here does not update the arrays.
   */
  public static final class AttrIds {
    public static final int ATTR_2130968631 = 2130968631;
    public static final int ATTR_2130969140 = 2130969140;
    public static final int ATTR_2130969142 = 2130969142;
    public static final int ATTR_2130969143 = 2130969143;
    public static final int ATTR_2130969144 = 2130969144;
    public static final int ATTR_2130969145 = 2130969145;
    public static final int ATTR_2130969146 = 2130969146;
    public static final int ATTR_2130969147 = 2130969147;
    public static final int ATTR_2130969149 = 2130969149;
    public static final int ATTR_2130969150 = 2130969150;
    public static final int ATTR_2130969151 = 2130969151;
    public static final int ATTR_2130969953 = 2130969953;

    /**
     * The same private-constructor pattern repeats in every nested class, so none of them can be
     * instantiated.
     */
    private AttrIds() {
    }
  }

  /**
   * Four colour ids; like every group here, the name suffix equals the value, so changing a number
   * means renaming the constant to match.
   */
  public static final class ColorIds {
    public static final int COLOR_2131100580 = 2131100580;
    public static final int COLOR_2131100581 = 2131100581;
    public static final int COLOR_2131100608 = 2131100608;
    public static final int COLOR_2131100614 = 2131100614;

    private ColorIds() {
    }
  }

  /**
   * Dimension ids in two consecutive runs, each written as its own literal rather than computed
   * from a base, so no entry depends on another.
   */
  public static final class DimenIds {
    public static final int DIMEN_2131165282 = 2131165282;
    public static final int DIMEN_2131165283 = 2131165283;
    public static final int DIMEN_2131165284 = 2131165284;
    public static final int DIMEN_2131165285 = 2131165285;
    public static final int DIMEN_2131165286 = 2131165286;
    public static final int DIMEN_2131165287 = 2131165287;
    public static final int DIMEN_2131165288 = 2131165288;
    public static final int DIMEN_2131166076 = 2131166076;
    public static final int DIMEN_2131166077 = 2131166077;
    public static final int DIMEN_2131166078 = 2131166078;
    public static final int DIMEN_2131166079 = 2131166079;
    public static final int DIMEN_2131166080 = 2131166080;
    public static final int DIMEN_2131166081 = 2131166081;
    public static final int DIMEN_2131166082 = 2131166082;
    public static final int DIMEN_2131166083 = 2131166083;
    public static final int DIMEN_2131166084 = 2131166084;
    public static final int DIMEN_2131166085 = 2131166085;
    public static final int DIMEN_2131166086 = 2131166086;
    public static final int DIMEN_2131166087 = 2131166087;
    public static final int DIMEN_2131166088 = 2131166088;
    public static final int DIMEN_2131166089 = 2131166089;
    public static final int DIMEN_2131166090 = 2131166090;

    private DimenIds() {
    }
  }

  /**
   * Twelve consecutive drawable ids, 2131231329 through 2131231340.
   */
  public static final class DrawableIds {
    public static final int DRAWABLE_2131231329 = 2131231329;
    public static final int DRAWABLE_2131231330 = 2131231330;
    public static final int DRAWABLE_2131231331 = 2131231331;
    public static final int DRAWABLE_2131231332 = 2131231332;
    public static final int DRAWABLE_2131231333 = 2131231333;
    public static final int DRAWABLE_2131231334 = 2131231334;
    public static final int DRAWABLE_2131231335 = 2131231335;
    public static final int DRAWABLE_2131231336 = 2131231336;
    public static final int DRAWABLE_2131231337 = 2131231337;
    public static final int DRAWABLE_2131231338 = 2131231338;
    public static final int DRAWABLE_2131231339 = 2131231339;
    public static final int DRAWABLE_2131231340 = 2131231340;

    private DrawableIds() {
    }
  }

  /**
   * A single integer-resource id, kept in its own group like the others so lookups stay grouped by
   * resource type.
   */
  public static final class IntegerIds {
    public static final int INTEGER_2131361866 = 2131361866;

    private IntegerIds() {
    }
  }

  /**
   * Layout ids; since the values are inlined where they are read, renumbering one here has no
   * effect on classes that are not rebuilt.
   */
  public static final class LayoutIds {
    public static final int LAYOUT_2131493181 = 2131493181;
    public static final int LAYOUT_2131493182 = 2131493182;
    public static final int LAYOUT_2131493190 = 2131493190;
    public static final int LAYOUT_2131493191 = 2131493191;
    public static final int LAYOUT_2131493195 = 2131493195;
    public static final int LAYOUT_2131493196 = 2131493196;

    private LayoutIds() {
    }
  }

  /**
   * String ids; the first three are consecutive and the fourth stands apart.
   */
  public static final class StringIds {
    public static final int STRING_2131821278 = 2131821278;
    public static final int STRING_2131821279 = 2131821279;
    public static final int STRING_2131821280 = 2131821280;
    public static final int STRING_2131821915 = 2131821915;

    private StringIds() {
    }
  }

  /**
   * Style ids, named only by their values, so the name tells nothing beyond the number.
   */
  public static final class StyleIds {
    public static final int STYLE_2131886613 = 2131886613;
    public static final int STYLE_2131886614 = 2131886614;
    public static final int STYLE_2131886616 = 2131886616;
    public static final int STYLE_2131886619 = 2131886619;
    public static final int STYLE_2131886621 = 2131886621;
    public static final int STYLE_2131886984 = 2131886984;
    public static final int STYLE_2131886985 = 2131886985;

    private StyleIds() {
    }
  }

  /**
   * Each array is followed by NAME_INDEX_n constants, where n is the position of an entry, so
   * array[NAME_INDEX_n] is the nth id. Entries in every array are in ascending numeric order.
   * Inserting or removing one shifts every later position, and each later INDEX constant would
   * then have to change with it.
   */
  public static final class StyleableIds {
    /**
     * Entry 3 equals AttrIds.ATTR_2130968631, so FIVE_ATTRS[FIVE_ATTRS_INDEX_3] yields 2130968631.
     */
    public static final int[] FIVE_ATTRS = {16843173, 16843551, 16844359, 2130968631, 2130969278};
    /**
     * Plain positions 0 to 4; nothing ties them to the array's length, so they have to be kept in
     * step with FIVE_ATTRS by hand.
     */
    public static final int FIVE_ATTRS_INDEX_0 = 0;
    public static final int FIVE_ATTRS_INDEX_1 = 1;
    public static final int FIVE_ATTRS_INDEX_2 = 2;
    public static final int FIVE_ATTRS_INDEX_3 = 3;
    public static final int FIVE_ATTRS_INDEX_4 = 4;
    /**
     * Entries 0 to 5 match AttrIds.ATTR_2130969142 through ATTR_2130969147 in order, and the last
     * entry is one higher again.
     */
    public static final int[] SEVEN_ATTRS = {2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148};
    public static final int SEVEN_ATTRS_INDEX_0 = 0;
    public static final int SEVEN_ATTRS_INDEX_1 = 1;
    public static final int SEVEN_ATTRS_INDEX_2 = 2;
    public static final int SEVEN_ATTRS_INDEX_3 = 3;
    public static final int SEVEN_ATTRS_INDEX_4 = 4;
    public static final int SEVEN_ATTRS_INDEX_5 = 5;
    public static final int SEVEN_ATTRS_INDEX_6 = 6;
    /**
     * Positions 5 to 9 hold the same values as AttrIds ATTR_2130969140, ATTR_2130969149,
     * ATTR_2130969150, ATTR_2130969151 and ATTR_2130969953, so TEN_ATTRS[TEN_ATTRS_INDEX_6] is
     * 2130969149.
     */
    public static final int[] TEN_ATTRS = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969140, 2130969149, 2130969150, 2130969151, 2130969953};
    public static final int TEN_ATTRS_INDEX_0 = 0;
    public static final int TEN_ATTRS_INDEX_1 = 1;
    public static final int TEN_ATTRS_INDEX_2 = 2;
    public static final int TEN_ATTRS_INDEX_3 = 3;
    public static final int TEN_ATTRS_INDEX_4 = 4;
    public static final int TEN_ATTRS_INDEX_5 = 5;
    public static final int TEN_ATTRS_INDEX_6 = 6;
    public static final int TEN_ATTRS_INDEX_7 = 7;
    public static final int TEN_ATTRS_INDEX_8 = 8;
    public static final int TEN_ATTRS_INDEX_9 = 9;
    /**
     * Twelve ids, none of which has a counterpart in AttrIds; index constants 0 to 11 cover every
     * slot.
     */
    public static final int[] TWELVE_ATTRS = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int TWELVE_ATTRS_INDEX_0 = 0;
    public static final int TWELVE_ATTRS_INDEX_1 = 1;
    public static final int TWELVE_ATTRS_INDEX_2 = 2;
    public static final int TWELVE_ATTRS_INDEX_3 = 3;
    public static final int TWELVE_ATTRS_INDEX_4 = 4;
    public static final int TWELVE_ATTRS_INDEX_5 = 5;
    public static final int TWELVE_ATTRS_INDEX_6 = 6;
    public static final int TWELVE_ATTRS_INDEX_7 = 7;
    public static final int TWELVE_ATTRS_INDEX_8 = 8;
    public static final int TWELVE_ATTRS_INDEX_9 = 9;
    public static final int TWELVE_ATTRS_INDEX_10 = 10;
    public static final int TWELVE_ATTRS_INDEX_11 = 11;
    /**
     * Entry 0 holds the same value as FIVE_ATTRS entry 0, so both arrays read that id through
     * their own INDEX_0 constant.
     */
    public static final int[] TWO_ATTRS = {16843173, 16844052};
    public static final int TWO_ATTRS_INDEX_0 = 0;
    public static final int TWO_ATTRS_INDEX_1 = 1;

    private StyleableIds() {
    }
  }

  /**
   * View ids; the values are not contiguous, so each one has to be matched by its exact number.
   */
  public static final class ViewIds {
    public static final int ID_2131296358 = 2131296358;
    public static final int ID_2131296363 = 2131296363;
    public static final int ID_2131296364 = 2131296364;
    public static final int ID_2131296370 = 2131296370;
    public static final int ID_2131296371 = 2131296371;
    public static final int ID_2131296410 = 2131296410;
    public static final int ID_2131296448 = 2131296448;
    public static final int ID_2131296538 = 2131296538;
    public static final int ID_2131296771 = 2131296771;
    public static final int ID_2131296852 = 2131296852;
    public static final int ID_2131296853 = 2131296853;
    public static final int ID_2131296877 = 2131296877;
    public static final int ID_2131296916 = 2131296916;
    public static final int ID_2131297021 = 2131297021;
    public static final int ID_2131297022 = 2131297022;
    public static final int ID_2131297220 = 2131297220;
    public static final int ID_2131297225 = 2131297225;
    public static final int ID_2131297229 = 2131297229;
    public static final int ID_2131297230 = 2131297230;
    public static final int ID_2131297428 = 2131297428;
    public static final int ID_2131297431 = 2131297431;
    public static final int ID_2131297673 = 2131297673;
    public static final int ID_2131297674 = 2131297674;
    public static final int ID_2131297675 = 2131297675;
    public static final int ID_2131297677 = 2131297677;
    public static final int ID_2131297678 = 2131297678;
    public static final int ID_2131297704 = 2131297704;
    public static final int ID_2131297710 = 2131297710;

    private ViewIds() {
    }
  }
}
