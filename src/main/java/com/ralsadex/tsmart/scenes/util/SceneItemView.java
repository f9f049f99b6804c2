/*
 * A custom LinearLayout row for scene screens. It inflates a fixed item layout into itself and
 * reads the styled XML attributes once in init to fill the title, small title, left icon, content
 * text and divider visibility. It then offers setters that each update one child view and usually
 * force it visible. Child views are reached through a ViewHolder whose field initializers search
 * the enclosing view, so init must inflate the layout before building the holder.
 */
package com.ralsadex.tsmart.scenes.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.scenes.R;

public class SceneItemView extends LinearLayout {
    private LayoutInflater layoutInflater;
    private Context context;
    private ViewHolder holder;
    private TextView tvSmallTitle;

    public SceneItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SceneItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // The TypedArray stays open through every attribute read below and is recycled only at the
        // end of init, so any new attribute read must go before that recycle call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SceneItemView);
        // With attachToRoot set to true the inflated children become children of this view, so
        // lookups on either view or this find the same widgets.
        View view = layoutInflater.inflate(R.layout.scene_detail_item_com, this, true);
        tvSmallTitle = view.findViewById(R.id.tv_small_title);
        // This must follow the inflate call because the holder's fields call findViewById on this
        // as they are created; built earlier, they would all be null and setText on tvTitle would
        // throw.
        holder = new ViewHolder(view);
        String title = typedArray.getString(R.styleable.SceneItemView_scenes_title);
        holder.tvTitle.setText(title);
        String smallTitle = typedArray.getString(R.styleable.SceneItemView_scenes_smallTitle);
        // When the attribute is absent, getString returns null and the small title keeps the text
        // it was inflated with.
        if (smallTitle != null) {
            tvSmallTitle.setText(smallTitle);
        }
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.SceneItemView_scenes_leftSrc);
        // The attribute drawable is applied as the background, not the image source, and the
        // icon's visibility is changed only when one is given.
        if (leftDrawable != null) {
            holder.imageLeft.setVisibility(VISIBLE);
            holder.imageLeft.setBackground(leftDrawable);
        }
        String content = typedArray.getString(R.styleable.SceneItemView_scenes_itemContent);
        if (content != null) {
            holder.tvContent.setVisibility(VISIBLE);
            holder.tvContent.setText(content);
        }
        // The divider defaults to GONE unless scenes_showLine is explicitly true.
        boolean showLine = typedArray.getBoolean(R.styleable.SceneItemView_scenes_showLine, false);
        holder.line.setVisibility(showLine ? VISIBLE : GONE);
        typedArray.recycle();
    }

    public void setLeftImage(int resId) {
        // Clearing the background removes any drawable set from scenes_leftSrc, which would
        // otherwise show behind the new image resource.
        holder.imageLeft.setBackgroundDrawable(null);
        holder.imageLeft.setImageResource(resId);
        holder.imageLeft.setVisibility(VISIBLE);
    }
    public void setLeftImgTv(String tv) {
        // When tv fails BaseUtil.isValidString, the label is hidden and its text cleared;
        // otherwise it is shown with tv.
        if (!BaseUtil.isValidString(tv)){
            holder.imageLeftTv.setVisibility(GONE);
            holder.imageLeftTv.setText("");
        }else {
            holder.imageLeftTv.setVisibility(VISIBLE);
            holder.imageLeftTv.setText(tv);
        }
    }

    public void setRightVis(boolean right){
        if(right){
            holder.imageRight.setVisibility(VISIBLE);
        }
        else {
            holder.imageRight.setVisibility(GONE);
        }
    }

    public void setRightImg(int resId){
        holder.imageRight.setBackgroundDrawable(null);
        holder.imageRight.setVisibility(VISIBLE);
        holder.imageRight.setImageResource(resId);
    }

    public void setLeftImage(int resId, String imageUrl) {
        holder.imageLeft.setBackgroundDrawable(null);
        holder.imageLeft.setVisibility(VISIBLE);
        // resId is handed to loadRawPic together with the URL, with no placeholder argument; the
        // ImageView's own context is used for loading.
        PicGetUtil.getInstance().loadRawPic(holder.imageLeft.getContext(), imageUrl, null, holder.imageLeft, resId);
    }

    public void setTitle(String title) {
        holder.tvTitle.setText(title);
        holder.tvTitle.setVisibility(VISIBLE);
    }
    public void setTitleColor(String title,int color) {
        // Skips all three updates when the layout has no tv_title view.
        if (holder.tvTitle!=null){
            holder.tvTitle.setText(title);
            holder.tvTitle.setVisibility(VISIBLE);
            holder.tvTitle.setTextColor(color);
        }
    }
    public TextView getTitleTv(){
        return holder.tvTitle;
    }
    public void setCenterContent(String centerText){
        holder.tvCenterContent.setText(centerText);
        holder.tvCenterContent.setVisibility(VISIBLE);
    }

    public void setSmallTitle(String smallTitle) {
        // This field and holder.tvSmallTitle look up the same id, so both refer to the same view.
        if (tvSmallTitle!=null) {
            tvSmallTitle.setText(smallTitle);
            tvSmallTitle.setVisibility(VISIBLE);
        }
    }
    public void setSmallTitleColor(String smallTitle, int color) {
        if (tvSmallTitle!=null) {
            tvSmallTitle.setText(smallTitle);
            tvSmallTitle.setVisibility(VISIBLE);
            tvSmallTitle.setTextColor(color);
        }
    }

    public void setContent(String content) {
        holder.tvContent.setVisibility(VISIBLE);
        holder.tvContent.setText(content);
    }

    public void setSmallContent(String smallContent) {
        if (holder.tvSmallContent!=null) {
            holder.tvSmallContent.setText(smallContent);
            holder.tvSmallContent.setVisibility(VISIBLE);
        }
    }

    /**
     * The getters below return the live child views so callers can adjust them beyond what the
     * setters offer.
     */
    public ImageView getLeftIv(){
        return holder.imageLeft;
    }

    public TextView getContentView() {
        return holder.tvContent;
    }

    public LinearLayout getContentLay(){
        return holder.tvContentLay;
    }

    class ViewHolder {
        /**
         * Each initializer runs before the constructor body and finds its view by id in this row,
         * yielding null when the layout lacks that id.
         */
        ImageView imageLeft = findViewById(R.id.image_left);
        TextView imageLeftTv = findViewById(R.id.image_left_tv);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSmallTitle = findViewById(R.id.tv_small_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvSmallContent = findViewById(R.id.tv_small_content);
        ImageView line = findViewById(R.id.line);
        ImageView imageRight=findViewById(R.id.image_arrow);
        TextView tvCenterContent = findViewById(R.id.tv_center_content);
        LinearLayout tvContentLay = findViewById(R.id.content_layout);

        // Views are looked up on the enclosing SceneItemView, not on the passed view
        ViewHolder(View view) {}
    }

}
