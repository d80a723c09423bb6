/*
 * Maps layout resource ids and root-view tags to generated binding classes for two layouts, and
 * maps numeric binding-property ids to their names. getDataBinder turns a resource id into a small
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag is the
 * expected string, then builds the matching binding. getLayoutId does the reverse lookup from tag
 * to resource id. collectDependencies adds the base-adapters mapper so its bindings can also be
 * resolved.
 */
package cn.telleto.android.digitize;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telleto.android.digitize.databinding.ActivityUserInfoCollectBindingImpl;
import cn.telleto.android.digitize.databinding.LayoutUserInfoChipItemBindingImpl;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYUSERINFOCOLLECT = 1;

  private static final int LAYOUT_LAYOUTUSERINFOCHIPITEM = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info_collect, LAYOUT_ACTIVITYUSERINFOCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_info_chip_item, LAYOUT_LAYOUTUSERINFOCHIPITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id yields 0, which skips the tag check and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYUSERINFOCOLLECT: {
          // The tag must match this exact string. A view of a known layout with any other tag
          // throws instead of returning null.
          if("layout/activity_user_info_collect_0".equals(tag)) {
            return new ActivityUserInfoCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info_collect is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUSERINFOCHIPITEM: {
          if("layout/layout_user_info_chip_item_0".equals(tag)) {
            return new LayoutUserInfoChipItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_info_chip_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/layout_user_info_chip_item_0" gives R.layout.layout_user_info_chip_item.
    // Null or any other string gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0..6 are not in the table, so the lookup returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Index 0 holds "_all", and indexes 1 to 6 hold the bound property names in alphabetical
     * order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "checked");
      sKeys.put(2, "childAdapter");
      sKeys.put(3, "gradeAdapter");
      sKeys.put(4, "roleAdapter");
      sKeys.put(5, "text");
      sKeys.put(6, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_user_info_collect_0", R.layout.activity_user_info_collect);
      sKeys.put("layout/layout_user_info_chip_item_0", R.layout.layout_user_info_chip_item);
    }
  }
}
