/*
 * Holds a few int resource id constants in nested classes whose names repeat those in
 * ResourceIds2, so code using both must name the outer class.
 */
package welderex.hub;

public final class MiscResourceIds {
  private MiscResourceIds() {
  }

  public static final class ColorIds {
    public static final int color1 = 2131099739;

    public static final int color2 = 2131099740;

    private ColorIds() {
    }
  }

  public static final class DrawableIds {
    public static final int drawable1 = 2131231369;

    public static final int drawable2 = 2131231370;

    public static final int drawable3 = 2131231371;

    public static final int drawable4 = 2131231416;

    public static final int drawable5 = 2131231417;

    private DrawableIds() {
    }
  }

  public static final class StringIds {
    public static final int string1 = 2132017154;

    private StringIds() {
    }
  }
}
