/*
 * Gives typed access to the views of scene_fragment_scene and carries two bindable variables, a
 * Boolean showAdd and a SceneFragment.ListenerBinding onClick. The protected fields hold the
 * current values and the getters read them directly, while the abstract setters leave it to the
 * subclass to store the value and schedule a rebind. Static inflate and bind factories tie the
 * type to R.layout.scene_fragment_scene.
 */
package com.ralsadex.tsmart.scenes.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsadex.tsmart.common.ui.tablelayout.CustomTabLayout;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.SceneFragment;

/**
 * SceneFragment Tab
 */
public abstract class SceneFragBinding extends ViewDataBinding {
  /**
   * May be null; the subclass treats null as false, which hides ivAdd.
   */
  @Bindable
  protected Boolean mShowAdd;
  /**
   * While null, the subclass installs no click listener on ivAdd.
   */
  @Bindable
  protected SceneFragment.ListenerBinding mOnClick;
  /**
   * The only view the two variables drive: its visibility comes from showAdd and its clicks go to
   * onClick.
   */
  @NonNull
  public final ImageView ivAdd;
  @NonNull
  public final FrameLayout layToolbar;
  @NonNull
  public final CustomTabLayout tabBar;
  @NonNull
  public final ViewPager vpContent;

  /**
   * Views are assigned in parameter order, so subclasses must pass them in this sequence.
   */
  protected SceneFragBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                             ImageView ivAdd,
                             FrameLayout layToolbar,
                             CustomTabLayout tabBar,
                             ViewPager vpContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.layToolbar = layToolbar;
    this.tabBar = tabBar;
    this.vpContent = vpContent;
  }

  /**
   * Implementations must write mShowAdd, because getShowAdd returns that field and nothing else.
   */
  public abstract void setShowAdd(@Nullable Boolean showAdd);

  @Nullable
  public Boolean getShowAdd() {
    return mShowAdd;
  }

  /**
   * Likewise must write mOnClick for getOnClick to see the new listener.
   */
  public abstract void setOnClick(@Nullable SceneFragment.ListenerBinding onClick);

  @Nullable
  public SceneFragment.ListenerBinding getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static SceneFragBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup root,
                                         boolean attachToRoot) {
    // Delegates with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SceneFragBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup root,
                                         boolean attachToRoot,
                                         @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<SceneFragBinding>inflate(inflater, R.layout.scene_fragment_scene, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SceneFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SceneFragBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attach, so container layout parameters are not applied.
    return DataBindingUtil.<SceneFragBinding>inflate(inflater, R.layout.scene_fragment_scene, null, false, bindingComponent);
  }

  public static SceneFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SceneFragBinding bind(@NonNull View view,
                                      @Nullable DataBindingComponent bindingComponent) {
    // Expects a view inflated from scene_fragment_scene; the cast assumes the found binding has
    // this type.
    return (SceneFragBinding)bind(bindingComponent, view, R.layout.scene_fragment_scene);
  }
}
