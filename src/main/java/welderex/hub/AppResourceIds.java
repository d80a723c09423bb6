/*
 * Groups constant integer resource identifiers into nested holder classes by kind: attributes,
 * colors, views, layouts, raw files, strings, styles and styleables. Every holder is final with a
 * private constructor, so nothing is instantiated and the values are read only as static
 * constants. The styleable holder ties the groups together: its arrays reuse values from the
 * attribute holder, and its index constants give positions inside those arrays.
 */
package welderex.hub;

public final class AppResourceIds {
  /**
   * Private so the outer holder is never instantiated; each nested holder repeats the same
   * pattern.
   */
  private AppResourceIds() {
  }

  /**
   * Nine attribute identifiers, each exactly one greater than the one before.
   */
  public static final class AttrIds {
    public static final int item1 = 2130970007;
    public static final int item2 = 2130970008;
    public static final int item3 = 2130970009;
    public static final int item4 = 2130970010;
    public static final int item5 = 2130970011;
    public static final int item6 = 2130970012;
    public static final int item7 = 2130970013;
    public static final int item8 = 2130970014;
    public static final int item9 = 2130970015;

    private AttrIds() {
    }
  }

  /**
   * Ten color identifiers, each exactly one greater than the one before.
   */
  public static final class ColorIds {
    public static final int item1 = 2131100677;
    public static final int item2 = 2131100678;
    public static final int item3 = 2131100679;
    public static final int item4 = 2131100680;
    public static final int item5 = 2131100681;
    public static final int item6 = 2131100682;
    public static final int item7 = 2131100683;
    public static final int item8 = 2131100684;
    public static final int item9 = 2131100685;
    public static final int item10 = 2131100686;

    private ColorIds() {
    }
  }

  /**
   * item4 through item16 form one consecutive run, while item1 to item3 stand apart from it and
   * from each other.
   */
  public static final class ViewIds {
    public static final int item1 = 2131296523;
    public static final int item2 = 2131296748;
    public static final int item3 = 2131296752;
    public static final int item4 = 2131297993;
    public static final int item5 = 2131297994;
    public static final int item6 = 2131297995;
    public static final int item7 = 2131297996;
    public static final int item8 = 2131297997;
    public static final int item9 = 2131297998;
    public static final int item10 = 2131297999;
    public static final int item11 = 2131298000;
    public static final int item12 = 2131298001;
    public static final int item13 = 2131298002;
    public static final int item14 = 2131298003;
    public static final int item15 = 2131298004;
    public static final int item16 = 2131298005;

    private ViewIds() {
    }
  }

  public static final class LayoutIds {
    public static final int item1 = 2131493252;
    public static final int item2 = 2131493253;

    private LayoutIds() {
    }
  }

  public static final class RawIds {
    public static final int item1 = 2131755009;

    private RawIds() {
    }
  }

  public static final class StringIds {
    public static final int item1 = 2131822126;
    public static final int item2 = 2131822127;
    public static final int item3 = 2131822128;
    public static final int item4 = 2131822129;

    private StringIds() {
    }
  }

  public static final class StyleIds {
    public static final int item1 = 2131887323;

    private StyleIds() {
    }
  }

  /**
   * Each array lists attribute identifiers in ascending order, and the index constants after it
   * are positions in that array. For example, indexA2 picks arrayA[2], which equals AttrIds.item4.
   * Each AttrIds value appears exactly once across the three arrays.
   */
  public static final class StyleableIds {
    public static final int[] arrayA = new int[] {
                2130970007, 2130970008, 2130970010, 2130970013, };
    public static final int indexA0 = 0;
    public static final int indexA1 = 1;
    public static final int indexA2 = 2;
    public static final int indexA3 = 3;
    public static final int[] arrayB = new int[] {
                2130970009, 2130970011, 2130970014, 2130970015, };
    public static final int indexB0 = 0;
    public static final int indexB1 = 1;
    public static final int indexB2 = 2;
    public static final int indexB3 = 3;
    /**
     * arrayC holds a single entry equal to AttrIds.item6, so indexC0 is its only valid index.
     */
    public static final int[] arrayC = new int[] {
                2130970012, };
    public static final int indexC0 = 0;

    private StyleableIds() {
    }
  }
}
