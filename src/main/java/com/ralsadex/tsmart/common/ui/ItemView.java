/*
 * A settings-style row that inflates one of two row layouts into itself and fills it from the
 * comm_ItemView XML attributes: title, optional subtitle, red dot, left and right pictures,
 * right-hand text and divider line. Code can then change those parts through setters. init runs
 * once from either constructor and builds the ViewHolder, which every later setter goes through.
 * The subtitle setter works only when the small-title layout was picked at inflation.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.PicGetUtil;

public class ItemView extends LinearLayout {

	private LayoutInflater layoutInflater;

	private ViewHolder holder;
	private Context context;
	/**
	 * Assigned only when the small-title layout is inflated; it stays null otherwise, which is why
	 * setSmallTitle checks it.
	 */
	private TextView tvSmallTitle;// 副标题

	public ItemView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.comm_ItemView);
		View view;
		// The layout is chosen once, by whether the comm_smallTitle attribute is present at all; a
		// later setSmallTitle call cannot move an item built without it to the other layout.
		if (array.getString(R.styleable.comm_ItemView_comm_smallTitle) == null) {
			view = layoutInflater.inflate(R.layout.comm_view_item_base, this, true);
		} else {
			view = layoutInflater.inflate(R.layout.comm_view_item_base_small_title, this, true);
			tvSmallTitle = (TextView) view.findViewById(R.id.tv_small_title);
		}
		holder = new ViewHolder(view);

		String title = array.getString(R.styleable.comm_ItemView_comm_title);
		holder.tvTitle.setText(title);
		// The red dot defaults to hidden: a missing attribute reads as false and maps to GONE.
		boolean showRedPoint = array.getBoolean(R.styleable.comm_ItemView_comm_showRedPoint, false);
		// 是否显示小红点
		holder.imageRedPoint.setVisibility(showRedPoint ? VISIBLE : GONE);
		// 副标题内容
		String smallTitle = array.getString(R.styleable.comm_ItemView_comm_smallTitle);
		if (smallTitle != null) {
			tvSmallTitle.setText(smallTitle);
		}

		// 左边显示的图片
		Drawable leftSrc = array.getDrawable(R.styleable.comm_ItemView_comm_leftSrc);
		// A missing attribute leaves the picture or text at whatever visibility the inflated
		// layout gives it; only a present value forces VISIBLE.
		if (leftSrc != null) {
			holder.imageLeft.setVisibility(VISIBLE);
			holder.imageLeft.setBackground(leftSrc);
		}
		// 右边显示的图片
		Drawable rightSrc = array.getDrawable(R.styleable.comm_ItemView_comm_rightSrc);
		if (rightSrc != null) {
			// Visibility is set on the surrounding layoutPointImage container, while the drawable
			// itself goes on imageRight inside it.
			holder.layoutPointImage.setVisibility(VISIBLE);
			holder.imageRight.setBackground(rightSrc);
		}
		// 右边显示的内容
		String content = array.getString(R.styleable.comm_ItemView_comm_itemContent);
		if (content != null) {
			holder.tvContent.setVisibility(VISIBLE);
			holder.tvContent.setText(content);
		}

		// 是否显示下划线
		boolean showLine = array.getBoolean(R.styleable.comm_ItemView_comm_showLine, false);
		holder.line.setVisibility(showLine ? VISIBLE : GONE);
		// recycle hands the TypedArray back, so every attribute read has to come before this call.
		array.recycle();
	}

	public void setContent(String content) {
		holder.tvContent.setVisibility(VISIBLE);
		holder.tvContent.setText(content);
	}

	public void setTitleAndBold(String title) {
		holder.tvTitle.setText(title);
		holder.tvTitle.setVisibility(VISIBLE);
		holder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}
	public void setTitle(String title) {
		holder.tvTitle.setText(title);
		holder.tvTitle.setVisibility(VISIBLE);
	}

	/**
	 * 设置副标题
	 */
	public void setSmallTitle(String smallTitle) {
		if (tvSmallTitle != null) {
			tvSmallTitle.setText(smallTitle);
			tvSmallTitle.setVisibility(View.VISIBLE);
		}
	}

	public void setRightImage(int res) {
		holder.imageRight.setBackgroundResource(res);
	}

	public void setLeftImage(int res) {
		holder.imageLeft.setBackgroundResource(res);
		holder.imageLeft.setVisibility(VISIBLE);
	}

	public void setLeftImage(int resid, String url) {
		// Clears any background set earlier through setLeftImage(int) or the leftSrc attribute,
		// then PicGetUtil loads the url into the same ImageView with resid passed along.
		holder.imageLeft.setBackgroundDrawable(null);
		holder.imageLeft.setVisibility(View.VISIBLE);
		PicGetUtil.getInstance().loadRawPic(holder.imageLeft.getContext(), url, null, holder.imageLeft, resid);
	}

	public ImageView getLeftIv() {
		return holder.imageLeft;
	}

	public View getContentView() {
		return holder.tvContent;
	}

	/**
	 * 设置右侧跳转按钮隐藏或显示
	 * 
	 * @param visible
	 *                显示 or 隐藏
	 */
	public void setRightIvVisible(boolean visible) {
		if (visible) {
			holder.imageArrow.setVisibility(View.VISIBLE);
		} else {
			holder.imageArrow.setVisibility(View.INVISIBLE);
			// Hiding uses INVISIBLE, so the arrow keeps its space, and sets its right margin to 0.
			// The cast requires the arrow's parent to be a RelativeLayout, and showing the arrow
			// again does not restore the margin.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageArrow.getLayoutParams();
			params.rightMargin = 0;
			holder.imageArrow.setLayoutParams(params);
		}
	}

	class ViewHolder {

		ImageView imageLeft;// 左侧显示图片
		TextView tvTitle, tvContent;// 显示标题和右边的小文字
		ImageView imageRedPoint;// 小红点
		ImageView imageRight;// 右边图片
		RelativeLayout layoutPointImage; // 右侧显示小图片、点容器
		ImageView imageArrow;// 右边跳转按钮
		ImageView line;

		/**
		 * Lookups go through the enclosing ItemView's findViewById rather than the passed view;
		 * both reach the same children, because inflate with attachToRoot true returns this
		 * ItemView.
		 */
		ViewHolder(View view) {
			imageLeft = (ImageView) findViewById(R.id.image_left);
			tvTitle = (TextView) findViewById(R.id.tv_title);
			tvContent = (TextView) findViewById(R.id.tv_content);
			imageRedPoint = (ImageView) findViewById(R.id.image_red_point);
			imageRight = (ImageView) findViewById(R.id.image_right);
			layoutPointImage = (RelativeLayout) findViewById(R.id.layout_point_image);
			imageArrow = (ImageView) findViewById(R.id.image_arrow);
			line = (ImageView) findViewById(R.id.line);
		}
	}
}
