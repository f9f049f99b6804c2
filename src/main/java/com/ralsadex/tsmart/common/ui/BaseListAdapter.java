/*
 * A generic ListView adapter that holds a backing list and delegates row building. getView creates
 * a row through onCreateView when there is no view to recycle, stores a new ViewHolder as its tag,
 * and reuses that tag for recycled rows. It then hands the holder, item and position to the
 * subclass's onBindView. ViewHolder caches findViewById results by id and offers chainable
 * setters. setNewData replaces the data and addAll appends to it, and both refresh the list.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  对外暴露使用的list ADapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Never null, because the constructors require it and setNewData swaps null for an empty list.
     * getData hands out this same list, so outside edits appear only after a refresh.
     */
    private List<T> mData;
    /**
     * -1 means no layout was given; onCreateView then throws unless a subclass overrides it.
     */
    private int mLayoutId;
    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    private LayoutInflater mInflater;

    public BaseListAdapter(int layoutId, List<T> mData) {
        this.mData = Objects.requireNonNull(mData,"data must not be null !");
        this.mLayoutId = layoutId;
    }

    public BaseListAdapter(int layoutId) {
        // Without data, the adapter starts with its own empty ArrayList, which setNewData or
        // addAll can fill later.
        this(layoutId,new ArrayList<T>());
    }

    public BaseListAdapter(List<T> mData) {
        // -1 leaves the layout unset, so the subclass must override onCreateView.
        this(-1,mData);
    }

    public BaseListAdapter(){
        this(-1,new ArrayList<T>());
    }

    @Override
    public final int getCount() {
        return mData.size();
    }

    @Override
    public final T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so an item's id shifts when earlier items are inserted
        // or removed.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is nothing to recycle, so the row and its holder are created
        // once and the holder is kept as the view's tag.
        if (view == null){
            view = onCreateView(viewGroup);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // This runs for new and recycled rows alike, so onBindView must set every view state it
        // touches, or a recycled row keeps the values of an earlier item.
        onBindView(holder,mData.get(i),i);
        return view;
    }

    /**
     * 创建view ,用于提供view 可以自定义创建,主要用于快速构建,其余优化放在外部
     * @param parent
     * @return
     */
    @NonNull
    public View onCreateView(ViewGroup parent){
        if (mLayoutId == -1){
            throw new RuntimeException("please provide a valid layout id ");
        }
        // attachToRoot is false because the list adds the row itself; the parent still supplies
        // the layout params.
        return getInflater(parent.getContext()).inflate(mLayoutId,parent, false);
    }



    /**
     * 绑定view
     * @param holder
     * @param item
     * @param position
     */
    protected abstract void onBindView(@NonNull ViewHolder holder, @NonNull T item, int position);

    private LayoutInflater getInflater(Context context) {
        if (this.mInflater == null){
            this.mInflater = LayoutInflater.from(context);
        }
        return this.mInflater;
    }

    public void setNewData(List<T> mData) {
        // Keeps the caller's list itself rather than a copy, so later addAll calls write into that
        // list.
        this.mData = mData == null ? new ArrayList<>() : mData;
        notifyDataSetChanged();
    }

    public void addAll(List<T> addItems){
        // Null or empty input returns early without triggering a refresh.
        if (addItems == null || addItems.isEmpty()){
            return ;
        }
        this.mData.addAll(addItems);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public static class ViewHolder{
        /**
         * Maps view id to view. An id that is not found is stored as null, so findViewById is
         * tried again on the next request for it.
         */
        private final SparseArray<View> mViewList = new SparseArray<>();

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * The cast is unchecked; a mismatched target type fails with ClassCastException where the
         * result is assigned.
         */
        public <T extends View> T getView(@IdRes int id){
            View target = mViewList.get(id);
            if (target == null){
                target = itemView.findViewById(id);
                mViewList.put(id,target);
            }
            return (T) target;
        }


        public Context getContext(){
            return itemView.getContext();
        }



        public ViewHolder setText(@IdRes int id, CharSequence textResId) {
            TextView textView = getView(id);
            textView.setText(textResId);
            return this;
        }

        /**
         * An int argument picks this string-resource overload rather than the CharSequence one.
         */
        public ViewHolder setText(@IdRes int id, @StringRes int textResId) {
            TextView textView = getView(id);
            textView.setText(textResId);
            return this;
        }

        public ViewHolder setImageResource(@IdRes int id,@DrawableRes int resId) {
            ImageView imageView = getView(id);
            imageView.setImageResource(resId);
            return this;
        }

        public ViewHolder setBackgroundColor(@IdRes int id,@ColorInt int color){
            View view = getView(id);
            view.setBackgroundColor(color);
            return this;
        }

        public ViewHolder setBackgroundRes(@IdRes int id,@DrawableRes int backgroundRes){
            View view = getView(id);
            view.setBackgroundResource(backgroundRes);
            return this;
        }

        public ViewHolder setTextColor(@IdRes int id,@ColorInt int textColor){
            TextView view = getView(id);
            view.setTextColor(textColor);
            return this;
        }

        public ViewHolder setImageDrawable(@IdRes int id,Drawable drawable){
            ImageView view = getView(id);
            view.setImageDrawable(drawable);
            return this;
        }

        public ViewHolder setImageBitmap(@IdRes int id,Bitmap bitmap){
            ImageView view = getView(id);
            view.setImageBitmap(bitmap);
            return this;
        }

        /**
         * Sets the view visible, or gone when flag is false.
         *
         * @param viewId The id of the view
         * @return The ViewHolder for chaining.
         */
        public ViewHolder setGone(@IdRes int viewId, boolean flag) {
            View view = getView(viewId);
            view.setVisibility(flag ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Unlike setGone, false makes the view INVISIBLE, so it keeps its layout space.
         */
        public ViewHolder setVisible(@IdRes int viewId, boolean flag) {
            View view = getView(viewId);
            view.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
            return this;
        }


    }
}
