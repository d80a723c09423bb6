/*
 * Holds more integer resource identifiers in nested final classes, grouped as dimensions,
 * drawables, ids, layouts and strings. As in the other holder, each class has a private
 * constructor and is read only for its static constants.
 */
package welderex.hub;

/**
 * Resource IDs.
 *
 */
public final class ResourceIds3 {
  private ResourceIds3() {
  }

  /**
   * item2 to item4 are consecutive; item1 and item5 stand apart from them.
   */
  public static final class DimenIds {
    public static final int item1 = 2131165290;
    public static final int item2 = 2131165360;
    public static final int item3 = 2131165361;
    public static final int item4 = 2131165362;
    public static final int item5 = 2131166167;

    private DimenIds() {
    }
  }

  public static final class DrawableIds {
    public static final int item1 = 2131230964;
    public static final int item2 = 2131230965;

    private DrawableIds() {
    }
  }

  /**
   * item1 to item4 run consecutively; item5 onward are spread out with gaps between them.
   */
  public static final class IdIds {
    public static final int item1 = 2131296259;
    public static final int item2 = 2131296260;
    public static final int item3 = 2131296261;
    public static final int item4 = 2131296262;
    public static final int item5 = 2131297064;
    public static final int item6 = 2131297065;
    public static final int item7 = 2131297066;
    public static final int item8 = 2131297068;
    public static final int item9 = 2131297070;
    public static final int item10 = 2131297847;

    private IdIds() {
    }
  }

  public static final class LayoutIds {
    public static final int item1 = 2131492981;

    private LayoutIds() {
    }
  }

  /**
   * Four string identifiers, each one greater than the one before.
   */
  public static final class StringIds {
    public static final int item1 = 2131820703;
    public static final int item2 = 2131820704;
    public static final int item3 = 2131820705;
    public static final int item4 = 2131820706;

    private StringIds() {
    }
  }
}
