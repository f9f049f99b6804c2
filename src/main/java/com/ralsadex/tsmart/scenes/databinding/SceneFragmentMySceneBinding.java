/*
 * Gives typed access to the views of scene_fragment_my_scene: two RecyclerViews for the auto and
 * manual scene lists with their header TextViews, three plain View fields, and the PullDownLayout.
 * No bindable variables are declared, so calling code changes these views directly. The static
 * inflate and bind factories all resolve to R.layout.scene_fragment_my_scene and differ only in
 * parent handling and the DataBindingComponent used.
 */
package com.ralsadex.tsmart.scenes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.PullDownLayout;
import com.ralsadex.tsmart.scenes.R;

/**
 * Bind the automatic scene list and the manual scene list
 */
public abstract class SceneFragmentMySceneBinding extends ViewDataBinding {
  @NonNull
  public final TextView autoSceneListHeadTv;
  @NonNull
  public final RecyclerView mAutoRecycler;
  @NonNull
  public final RecyclerView manualRecycler;
  @NonNull
  public final TextView manulSceneListHeadTv;
  @NonNull
  public final PullDownLayout ptrView;
  /**
   * sceneAutoNoTip, sceneEmptyView and sceneManulNoTip are typed as plain View, so only View
   * methods are reachable without a cast.
   */
  @NonNull
  public final View sceneAutoNoTip;
  @NonNull
  public final View sceneEmptyView;
  @NonNull
  public final View sceneManulNoTip;

  /**
   * Views are assigned in parameter order; a subclass must pass the eight views in exactly this
   * sequence, with _localFieldCount going unchanged to ViewDataBinding.
   */
  protected SceneFragmentMySceneBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                        TextView autoSceneListHeadTv,
                                        RecyclerView mAutoRecycler,
                                        RecyclerView manualRecycler,
                                        TextView manulSceneListHeadTv,
                                        PullDownLayout ptrView,
                                        View sceneAutoNoTip,
                                        View sceneEmptyView,
                                        View sceneManulNoTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoSceneListHeadTv = autoSceneListHeadTv;
    this.mAutoRecycler = mAutoRecycler;
    this.manualRecycler = manualRecycler;
    this.manulSceneListHeadTv = manulSceneListHeadTv;
    this.ptrView = ptrView;
    this.sceneAutoNoTip = sceneAutoNoTip;
    this.sceneEmptyView = sceneEmptyView;
    this.sceneManulNoTip = sceneManulNoTip;
  }

  @NonNull
  public static SceneFragmentMySceneBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root,
                                                    boolean attachToRoot) {
    // Delegates with the default DataBindingComponent; attachToRoot decides whether the inflated
    // tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SceneFragmentMySceneBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root,
                                                    boolean attachToRoot,
                                                    @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<SceneFragmentMySceneBinding>inflate(inflater, R.layout.scene_fragment_my_scene, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SceneFragmentMySceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SceneFragmentMySceneBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable DataBindingComponent bindingComponent) {
    // With no parent, the root view gets no layout parameters from a container.
    return DataBindingUtil.<SceneFragmentMySceneBinding>inflate(inflater, R.layout.scene_fragment_my_scene, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from scene_fragment_my_scene using the default component.
   */
  public static SceneFragmentMySceneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SceneFragmentMySceneBinding bind(@NonNull View view,
                                                 @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the binding found for that layout has this type.
    return (SceneFragmentMySceneBinding)bind(bindingComponent, view, R.layout.scene_fragment_my_scene);
  }
}
