/*
 * Picks the ViewDataBinding class for this module's layouts and answers the reverse lookups that
 * DataBinderMapper declares. A static table turns each R.layout value into a private constant
 * 1–15. getDataBinder checks the view's tag against the expected "layout/<name>_0" string before
 * building the binding. getLayoutId maps such a tag back to its layout value, convertBrIdToString
 * turns a BR id into its name, and collectDependencies supplies two further mappers. All tables
 * are filled once in static initializers and are not changed afterwards.
 */
package com.ralsadex.tsmart.user;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.user.databinding.AboutActivityBindingImpl;
import com.ralsadex.tsmart.user.databinding.ChosePwdProtectActBindingImpl;
import com.ralsadex.tsmart.user.databinding.RoomAddBindingImpl;
import com.ralsadex.tsmart.user.databinding.RoomDevListBindingImpl;
import com.ralsadex.tsmart.user.databinding.RoomSettingBindingImpl;
import com.ralsadex.tsmart.user.databinding.SafeSettingActivityBindingImpl;
import com.ralsadex.tsmart.user.databinding.SelectLocationBindingImpl;
import com.ralsadex.tsmart.user.databinding.SetSafeCodeActBindingImpl;
import com.ralsadex.tsmart.user.databinding.SettingFragmentBindingImpl;
import com.ralsadex.tsmart.user.databinding.SettingLocationBindingImpl;
import com.ralsadex.tsmart.user.databinding.SqProtectionBindingImpl;
import com.ralsadex.tsmart.user.databinding.SystemNotifyActivityBindingImpl;
import com.ralsadex.tsmart.user.databinding.UserInfoActivityBindingImpl;
import com.ralsadex.tsmart.user.databinding.VerifyCodeBindingImpl;
import com.ralsadex.tsmart.user.databinding.VerifyPqBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stays
   * free to mean the layout id is not one of this module's.
   */
  private static final int LAYOUT_USERACTIVITYABOUT = 1;

  private static final int LAYOUT_USERACTIVITYCHOSEPWDPROTECT = 2;

  private static final int LAYOUT_USERACTIVITYPWDPROTECTION = 3;

  private static final int LAYOUT_USERACTIVITYROOMADD = 4;

  private static final int LAYOUT_USERACTIVITYROOMDEVLIST = 5;

  private static final int LAYOUT_USERACTIVITYROOMSETTING = 6;

  private static final int LAYOUT_USERACTIVITYSAFESETTING = 7;

  private static final int LAYOUT_USERACTIVITYSELECTLOCATION = 8;

  private static final int LAYOUT_USERACTIVITYSETSAFECODE = 9;

  private static final int LAYOUT_USERACTIVITYSETTINGLOCATION = 10;

  private static final int LAYOUT_USERACTIVITYSYSTEMNOTIFY = 11;

  private static final int LAYOUT_USERACTIVITYUSERINFO = 12;

  private static final int LAYOUT_USERACTIVITYVERIFYPHONE = 13;

  private static final int LAYOUT_USERACTIVITYVERIFYPWDPROTECT = 14;

  private static final int LAYOUT_USERFRAGMENTSETTING = 15;

  /**
   * Filled by the static block below: every key is a layout value and every value is one of the 15
   * constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each put here must be matched by a case in getDataBinder and by a tag entry in
    // InnerLayoutIdLookup. A layout missing from this block or from the switch makes getDataBinder
    // return null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_about, LAYOUT_USERACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_chose_pwd_protect, LAYOUT_USERACTIVITYCHOSEPWDPROTECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_pwd_protection, LAYOUT_USERACTIVITYPWDPROTECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_room_add, LAYOUT_USERACTIVITYROOMADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_room_devlist, LAYOUT_USERACTIVITYROOMDEVLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_room_setting, LAYOUT_USERACTIVITYROOMSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_safe_setting, LAYOUT_USERACTIVITYSAFESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_select_location, LAYOUT_USERACTIVITYSELECTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_set_safe_code, LAYOUT_USERACTIVITYSETSAFECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_setting_location, LAYOUT_USERACTIVITYSETTINGLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_system_notify, LAYOUT_USERACTIVITYSYSTEMNOTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_userinfo, LAYOUT_USERACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_verify_phone, LAYOUT_USERACTIVITYVERIFYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_verify_pwd_protect, LAYOUT_USERACTIVITYVERIFYPWDPROTECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_setting, LAYOUT_USERFRAGMENTSETTING);
  }

  /**
   * Returns null for layout ids not in the table. For a known id it requires the view to carry a
   * non-null tag equal to that layout's "_0" string, throwing otherwise, and then constructs the
   * matching binding on the given view and component.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.user_activity_room_add reads back as 4 and selects
    // LAYOUT_USERACTIVITYROOMADD, which accepts only the tag "layout/user_activity_room_add_0" and
    // returns a RoomAddBindingImpl. An unknown id reads back as 0 and falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Only this module's layouts reach this check, so an untagged view of any other layout still
      // gets null rather than an exception.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_USERACTIVITYABOUT: {
          // The literal is the receiver of equals, so a tag of another type, such as an Integer,
          // simply fails the match. It then leads to the IllegalArgumentException below, which
          // prints the received tag.
          if("layout/user_activity_about_0".equals(tag)) {
            return new AboutActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYCHOSEPWDPROTECT: {
          if("layout/user_activity_chose_pwd_protect_0".equals(tag)) {
            return new ChosePwdProtectActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_chose_pwd_protect is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYPWDPROTECTION: {
          // Binding class names do not always follow layout names: user_activity_pwd_protection
          // builds SqProtectionBindingImpl and user_activity_verify_phone builds
          // VerifyCodeBindingImpl. Renaming either side needs the case here updated to match.
          if("layout/user_activity_pwd_protection_0".equals(tag)) {
            return new SqProtectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_pwd_protection is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYROOMADD: {
          if("layout/user_activity_room_add_0".equals(tag)) {
            return new RoomAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_room_add is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYROOMDEVLIST: {
          if("layout/user_activity_room_devlist_0".equals(tag)) {
            return new RoomDevListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_room_devlist is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYROOMSETTING: {
          if("layout/user_activity_room_setting_0".equals(tag)) {
            return new RoomSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_room_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYSAFESETTING: {
          if("layout/user_activity_safe_setting_0".equals(tag)) {
            return new SafeSettingActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_safe_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYSELECTLOCATION: {
          if("layout/user_activity_select_location_0".equals(tag)) {
            return new SelectLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_select_location is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYSETSAFECODE: {
          if("layout/user_activity_set_safe_code_0".equals(tag)) {
            return new SetSafeCodeActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_set_safe_code is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYSETTINGLOCATION: {
          if("layout/user_activity_setting_location_0".equals(tag)) {
            return new SettingLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_setting_location is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYSYSTEMNOTIFY: {
          if("layout/user_activity_system_notify_0".equals(tag)) {
            return new SystemNotifyActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_system_notify is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYUSERINFO: {
          if("layout/user_activity_userinfo_0".equals(tag)) {
            return new UserInfoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_userinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYVERIFYPHONE: {
          if("layout/user_activity_verify_phone_0".equals(tag)) {
            return new VerifyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_verify_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYVERIFYPWDPROTECT: {
          if("layout/user_activity_verify_pwd_protect_0".equals(tag)) {
            return new VerifyPqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_verify_pwd_protect is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTSETTING: {
          if("layout/user_fragment_setting_0".equals(tag)) {
            return new SettingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns or throws.
    return null;
  }

  /**
   * Array form: returns null for a null or empty array, and otherwise reads the tag from views[0]
   * only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view form, this is thrown only for this module's layouts.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so once the tag check passes every path ends at return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse of the tag checks in getDataBinder. A known tag returns its layout value, for example
   * "layout/user_fragment_setting_0" gives R.layout.user_fragment_setting, and a null or unknown
   * tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing; returning tmpVal directly for an unknown tag would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray.get returns null for absent keys. So 10 gives "vm", while ids 2 through 7 and any
   * id outside 0–17 give null instead of a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list of new mapper instances on each call, with the base-adapters mapper first
   * and the common module's mapper second.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralsadex.tsmart.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested class, this table is built only on the first convertBrIdToString call. Keys 0 and
   * 1 are written as literals equal to BR._all and BR.isShowTime.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isShowTime");
      sKeys.put(BR.handler, "handler");
      sKeys.put(BR.address, "address");
      sKeys.put(BR.vm, "vm");
      sKeys.put(BR.question3, "question3");
      sKeys.put(BR.question2, "question2");
      sKeys.put(BR.developer, "developer");
      sKeys.put(BR.user, "user");
      sKeys.put(BR.hasSc, "hasSc");
      sKeys.put(BR.question1, "question1");
      sKeys.put(BR.empty, "empty");
    }
  }

  /**
   * Built on the first getLayoutId call with a non-null tag. Each key is "layout/" plus the layout
   * name plus "_0".
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Keys must match the tag literals in getDataBinder character for character, or getLayoutId
      // returns 0 for a tag that getDataBinder accepts.
      sKeys.put("layout/user_activity_about_0", R.layout.user_activity_about);
      sKeys.put("layout/user_activity_chose_pwd_protect_0", R.layout.user_activity_chose_pwd_protect);
      sKeys.put("layout/user_activity_pwd_protection_0", R.layout.user_activity_pwd_protection);
      sKeys.put("layout/user_activity_room_add_0", R.layout.user_activity_room_add);
      sKeys.put("layout/user_activity_room_devlist_0", R.layout.user_activity_room_devlist);
      sKeys.put("layout/user_activity_room_setting_0", R.layout.user_activity_room_setting);
      sKeys.put("layout/user_activity_safe_setting_0", R.layout.user_activity_safe_setting);
      sKeys.put("layout/user_activity_select_location_0", R.layout.user_activity_select_location);
      sKeys.put("layout/user_activity_set_safe_code_0", R.layout.user_activity_set_safe_code);
      sKeys.put("layout/user_activity_setting_location_0", R.layout.user_activity_setting_location);
      sKeys.put("layout/user_activity_system_notify_0", R.layout.user_activity_system_notify);
      sKeys.put("layout/user_activity_userinfo_0", R.layout.user_activity_userinfo);
      sKeys.put("layout/user_activity_verify_phone_0", R.layout.user_activity_verify_phone);
      sKeys.put("layout/user_activity_verify_pwd_protect_0", R.layout.user_activity_verify_pwd_protect);
      sKeys.put("layout/user_fragment_setting_0", R.layout.user_fragment_setting);
    }
  }
}
