/*
 * Maps this module's two data-bound card layouts to their binding classes and back. getDataBinder
 * first turns a global R.layout id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, then
 * checks the root view's tag before building MsgTypeCardBindingImpl or
 * MsgTypeCardlistItemBindingImpl. getLayoutId goes the other way, from a tag string to a layout
 * id, and convertBrIdToString turns a BR id into a property name. collectDependencies returns new
 * mappers for the data binding base adapters and the common module.
 */
package com.ralsadex.tsmart.message;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.message.databinding.MsgTypeCardBindingImpl;
import com.ralsadex.tsmart.message.databinding.MsgTypeCardlistItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MSGTYPECARD = 1;

  private static final int LAYOUT_MSGTYPECARDLISTITEM = 2;

  /**
   * Keys are R.layout ids and values are the local constants 1 and 2; SparseIntArray.get gives 0
   * for a missing key, so 0 means the layout is not one of these two.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.msg_type_card, LAYOUT_MSGTYPECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.msg_type_cardlist_item, LAYOUT_MSGTYPECARDLISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout id yields 0, skips the tag check and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MSGTYPECARD: {
          // The tag must match exactly; for example a tag of "layout/msg_type_card_1" on a
          // msg_type_card view throws instead of binding.
          if ("layout/msg_type_card_0".equals(tag)) {
            return new MsgTypeCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for msg_type_card is invalid. Received: " + tag);
        }
        case  LAYOUT_MSGTYPECARDLISTITEM: {
          if ("layout/msg_type_cardlist_item_0".equals(tag)) {
            return new MsgTypeCardlistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for msg_type_cardlist_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is checked, and neither local layout is listed in the switch, so a
    // known layout with a tag still returns null here.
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
    if (tag == null) {
      return 0;
    }
    // Unknown tags give 0, the same value returned for a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0, 1 and BR.msg (5) are registered; any other id, such as BR.user, gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds new instances of the base adapters mapper and the common module's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralsadex.tsmart.common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isShowTime");
      sKeys.put(BR.msg, "msg");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/msg_type_card_0", R.layout.msg_type_card);
      sKeys.put("layout/msg_type_cardlist_item_0", R.layout.msg_type_cardlist_item);
    }
  }
}
