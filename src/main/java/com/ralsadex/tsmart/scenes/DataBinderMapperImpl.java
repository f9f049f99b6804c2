/*
 * Finds binding classes for this module's three layouts: a layout resource id is first translated
 * to a local constant, then the root view's tag must equal "layout/<name>_0" before the matching
 * binding is created. getLayoutId goes the other way, from tag to layout id, and
 * convertBrIdToString turns BR ids into names. collectDependencies returns the mappers of the
 * data-binding base adapters and of the common module, which the framework also asks about layouts
 * outside this module.
 */
package com.ralsadex.tsmart.scenes;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ralsadex.tsmart.scenes.databinding.RecommendFragBindingImpl;
import com.ralsadex.tsmart.scenes.databinding.SceneFragBindingImpl;
import com.ralsadex.tsmart.scenes.databinding.SceneFragmentMySceneBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout belongs to another module.
   */
  private static final int LAYOUT_SCENEFRAGMENTMYSCENE = 1;

  private static final int LAYOUT_SCENEFRAGMENTRECOMMEND = 2;

  private static final int LAYOUT_SCENEFRAGMENTSCENE = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scene_fragment_my_scene, LAYOUT_SCENEFRAGMENTMYSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scene_fragment_recommend, LAYOUT_SCENEFRAGMENTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scene_fragment_scene, LAYOUT_SCENEFRAGMENTSCENE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.scene_fragment_scene this gives 3; any other layout gives 0 and falls through
    // to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_SCENEFRAGMENTMYSCENE: {
          // A known layout with a different tag throws rather than returning null.
          if ("layout/scene_fragment_my_scene_0".equals(tag)) {
            return new SceneFragmentMySceneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scene_fragment_my_scene is invalid. Received: " + tag);
        }
        case LAYOUT_SCENEFRAGMENTRECOMMEND: {
          if ("layout/scene_fragment_recommend_0".equals(tag)) {
            return new RecommendFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scene_fragment_recommend is invalid. Received: " + tag);
        }
        case LAYOUT_SCENEFRAGMENTSCENE: {
          if ("layout/scene_fragment_scene_0".equals(tag)) {
            return new SceneFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scene_fragment_scene is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper does not handle the layout.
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
      // No case is listed, so even a known layout with a tagged first view ends at return null.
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
    // Unknown tags give 0, the same value used for no layout.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only _all and this module's BR ids are known here; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralsadex.tsmart.common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds four ids: _all, isShowTime, onClick and showAdd; others such as vm give null.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isShowTime");
      sKeys.put(BR.onClick, "onClick");
      sKeys.put(BR.showAdd, "showAdd");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/scene_fragment_my_scene_0", R.layout.scene_fragment_my_scene);
      sKeys.put("layout/scene_fragment_recommend_0", R.layout.scene_fragment_recommend);
      sKeys.put("layout/scene_fragment_scene_0", R.layout.scene_fragment_scene);
    }
  }
}
