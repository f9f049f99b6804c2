/*
 * Exposes the views of the scene_fragment_recommend layout as typed public fields and offers
 * static factories that inflate that layout or wrap a view already inflated from it. Each factory
 * ends in a DataBindingUtil or ViewDataBinding call keyed by R.layout.scene_fragment_recommend,
 * and the concrete subclass fills the fields once through the protected constructor. No bindable
 * variables are declared, so the binding serves only as a holder for views.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.ui.PullDownLayout;
import com.ralsadex.tsmart.scenes.R;

/**
 * Bind the recommended scene list
 */
public abstract class RecommendFragBinding extends ViewDataBinding {
  @NonNull
  public final ImageView gifView;
  @NonNull
  public final PullDownLayout ptrView;
  @NonNull
  public final RecyclerView recSceneRecycler;
  @NonNull
  public final TextView recSceneTitleTv;
  @NonNull
  public final RelativeLayout sceneTrainLayout;
  @NonNull
  public final RecyclerView virtualRecycler;

  /**
   * Views are assigned by position, so a subclass must pass them in exactly this order;
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected RecommendFragBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                 ImageView gifView,
                                 PullDownLayout ptrView,
                                 RecyclerView recSceneRecycler,
                                 TextView recSceneTitleTv,
                                 RelativeLayout sceneTrainLayout,
                                 RecyclerView virtualRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gifView = gifView;
    this.ptrView = ptrView;
    this.recSceneRecycler = recSceneRecycler;
    this.recSceneTitleTv = recSceneTitleTv;
    this.sceneTrainLayout = sceneTrainLayout;
    this.virtualRecycler = virtualRecycler;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot true the inflated tree is added to
   * root, otherwise a non-null root only supplies layout parameters.
   */
  @NonNull
  public static RecommendFragBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root,
                                             boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecommendFragBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root,
                                             boolean attachToRoot,
                                             @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RecommendFragBinding>inflate(inflater, R.layout.scene_fragment_recommend, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and attachToRoot false, so no container layout parameters apply to the
   * root view.
   */
  @NonNull
  public static RecommendFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecommendFragBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RecommendFragBinding>inflate(inflater, R.layout.scene_fragment_recommend, null, false, bindingComponent);
  }

  /**
   * Wraps an existing view inflated from scene_fragment_recommend; the cast assumes the binding
   * found for that layout is this type.
   */
  public static RecommendFragBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RecommendFragBinding bind(@NonNull View view,
                                          @Nullable DataBindingComponent bindingComponent) {
    return (RecommendFragBinding)bind(bindingComponent, view, R.layout.scene_fragment_recommend);
  }
}
