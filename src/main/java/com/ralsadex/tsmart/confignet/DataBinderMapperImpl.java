/*
 * Resolves this module's four data-binding layouts to their binding classes. A layout tag string
 * is turned into a resource id by getLayoutId, and getDataBinder turns that resource id into a
 * local code through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, then constructs the
 * matching binding. convertBrIdToString maps binding variable ids back to their names.
 * collectDependencies lists the mappers of the library and of the common and device modules, which
 * handle the layouts this class returns null for.
 */
package com.ralsadex.tsmart.confignet;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.confignet.databinding.DevListBindingImpl;
import com.ralsadex.tsmart.confignet.databinding.ManualConfigBindingImpl;
import com.ralsadex.tsmart.confignet.databinding.RequestShareBindingImpl;
import com.ralsadex.tsmart.confignet.databinding.ResetDevBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CONFIGACTIVITYDEVISBIND = 1;

  private static final int LAYOUT_CONFIGACTIVITYRESETDEV = 2;

  private static final int LAYOUT_CONFIGFRAGMENTDEVLIST = 3;

  private static final int LAYOUT_CONFIGFRAGMENTMANUAL = 4;

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 stands for
   * a layout that is not one of these four.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_activity_dev_is_bind, LAYOUT_CONFIGACTIVITYDEVISBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_activity_reset_dev, LAYOUT_CONFIGACTIVITYRESETDEV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_fragment_dev_list, LAYOUT_CONFIGFRAGMENTDEVLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.config_fragment_manual, LAYOUT_CONFIGFRAGMENTMANUAL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from another module maps to 0 and falls through to the null return, leaving the
    // lookup to another mapper.
    if(localizedLayoutId > 0) {
      // The root view's tag must be present and must equal the layout's "_0" variant name. A
      // missing tag throws RuntimeException, and a different tag throws IllegalArgumentException
      // naming the received value.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // The config_activity_dev_is_bind layout is bound by RequestShareBindingImpl.
        case  LAYOUT_CONFIGACTIVITYDEVISBIND: {
          if ("layout/config_activity_dev_is_bind_0".equals(tag)) {
            return new RequestShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for config_activity_dev_is_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIGACTIVITYRESETDEV: {
          if ("layout/config_activity_reset_dev_0".equals(tag)) {
            return new ResetDevBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for config_activity_reset_dev is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIGFRAGMENTDEVLIST: {
          if ("layout/config_fragment_dev_list_0".equals(tag)) {
            return new DevListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for config_fragment_dev_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CONFIGFRAGMENTMANUAL: {
          if ("layout/config_fragment_manual_0".equals(tag)) {
            return new ManualConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for config_fragment_manual is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null. For a known layout, only the first view's tag is checked
    // for presence, and every path then returns null.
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
    // An unregistered tag yields 0, meaning no layout from this module.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was not registered in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralsadex.tsmart.common.DataBinderMapperImpl());
    result.add(new com.ralsadex.tsmart.device.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names for binding variable ids. The static block runs on first access to the nested
   * class, so the table is built lazily.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isShowTime");
      sKeys.put(BR.curDevice, "curDevice");
      sKeys.put(BR.dev, "dev");
      sKeys.put(BR.resetInfo, "resetInfo");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the root-view tag strings and values are the matching resource ids, which
     * getLayoutId uses to turn a tag into a layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/config_activity_dev_is_bind_0", R.layout.config_activity_dev_is_bind);
      sKeys.put("layout/config_activity_reset_dev_0", R.layout.config_activity_reset_dev);
      sKeys.put("layout/config_fragment_dev_list_0", R.layout.config_fragment_dev_list);
      sKeys.put("layout/config_fragment_manual_0", R.layout.config_fragment_manual);
    }
  }
}
