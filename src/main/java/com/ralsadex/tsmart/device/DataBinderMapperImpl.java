/*
 * Turns a layout id and its inflated root into this module's generated binding object.
 * getDataBinder maps the layout resource to a small local id, checks the root's tag, and builds
 * the matching BindingImpl. getLayoutId does the reverse lookup from a tag to a layout resource,
 * and convertBrIdToString gives the name of a binding variable id. For any layout not listed here
 * the lookups give null or 0, and the data binding library then tries the mappers returned by
 * collectDependencies.
 */
package com.ralsadex.tsmart.device;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.device.databinding.DevGeneralSetActivityBindingImpl;
import com.ralsadex.tsmart.device.databinding.DevLocationActivityBindingImpl;
import com.ralsadex.tsmart.device.databinding.DevTalkSetActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resources to their generated binding classes; layouts of other modules
 * are left to the mappers in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DEVACTIVITYSETDEVLOCATION = 1;

  private static final int LAYOUT_DEVGENERALSETACTIVITY = 2;

  private static final int LAYOUT_DEVTALKSETACTIVITY = 3;

  /**
   * SparseIntArray.get returns 0 for absent keys, so local ids start at 1 and 0 means the layout
   * is not from this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_activity_setdevlocation, LAYOUT_DEVACTIVITYSETDEVLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_general_set_activity, LAYOUT_DEVGENERALSETACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_talk_set_activity, LAYOUT_DEVTALKSETACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layout outside the three mapped here gives 0, skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag must equal the exact string expected for that layout. A missing tag raises
      // a RuntimeException, and any other tag raises an IllegalArgumentException, for example when
      // the root of a different layout is passed with this layout's id.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_DEVACTIVITYSETDEVLOCATION: {
          if ("layout/dev_activity_setdevlocation_0".equals(tag)) {
            return new DevLocationActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dev_activity_setdevlocation is invalid. Received: " + tag);
        }
        case LAYOUT_DEVGENERALSETACTIVITY: {
          if ("layout/dev_general_set_activity_0".equals(tag)) {
            return new DevGeneralSetActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dev_general_set_activity is invalid. Received: " + tag);
        }
        case LAYOUT_DEVTALKSETACTIVITY: {
          if ("layout/dev_talk_set_activity_0".equals(tag)) {
            return new DevTalkSetActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dev_talk_set_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and any unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id missing from InnerBrLookup; for example, BR.dev (2)
    // gives "dev".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralsadex.tsmart.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes fill their maps in a static block, which runs the first time sKeys is
   * used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isShowTime");
      sKeys.put(BR.dev, "dev");
      sKeys.put(BR.curDevice, "curDevice");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      // These keys are the same tags getDataBinder checks, so
      // getLayoutId("layout/dev_general_set_activity_0") returns
      // R.layout.dev_general_set_activity.
      sKeys.put("layout/dev_activity_setdevlocation_0", R.layout.dev_activity_setdevlocation);
      sKeys.put("layout/dev_general_set_activity_0", R.layout.dev_general_set_activity);
      sKeys.put("layout/dev_talk_set_activity_0", R.layout.dev_talk_set_activity);
    }
  }
}
