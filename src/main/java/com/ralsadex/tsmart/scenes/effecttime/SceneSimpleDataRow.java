/*
 * A settings row with a title, a description, extra text, a right icon and an optional bottom
 * divider, set up from XML attributes. In the click type the icon is a fixed arrow. In the check
 * type it is a tick shown only while checked, and a tap toggles the state and reports it to a
 * single CheckChangeListener. setChecked also reports, whether or not the state changed. When the
 * parent only gives a maximum height, the row takes 56dp.
 */
package com.ralsadex.tsmart.scenes.effecttime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.scenes.R;

/**
 * The row registers itself as its own click listener; a listener set from outside replaces it and
 * stops the toggling.
 */
public class SceneSimpleDataRow extends RelativeLayout implements View.OnClickListener {
    private TextView mTvMajorTitle;
    private TextView mTvTitleDesc;
    private ImageView mIvDataIcon;
    private TextView mTvAdditionDesc;
    private View mBottomLine;
    /**
     * TYPE_CLICK or TYPE_CHECK, from the rowType attribute; any other value shows the icon like
     * the check type but does not toggle on tap.
     */
    private int mType;
    private boolean checked = false;
    private CheckChangeListener mCheckChangeListener;

    private static final int TYPE_CLICK = 1;
    private static final int TYPE_CHECK = 2;
    private static final int DEFAULT_HEIGHT = 56; //dp

    public SceneSimpleDataRow(Context context) {
        this(context, null);
    }

    public SceneSimpleDataRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneSimpleDataRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SceneSimpleDataRow);

        final boolean isDrawDivider = typedArray.getBoolean(R.styleable.SceneSimpleDataRow_scenes_sdr_hasDivider, false);
        final String title = typedArray.getString(R.styleable.SceneSimpleDataRow_scenes_sdr_title);
        final String titleDesc = typedArray.getString(R.styleable.SceneSimpleDataRow_scenes_sdr_titleDesc);
        final String addtionDesc = typedArray.getString(R.styleable.SceneSimpleDataRow_scenes_sdr_rightDesc);
        Drawable iconDrawable = typedArray.getDrawable(R.styleable.SceneSimpleDataRow_scenes_sdr_rightIcon);
        // The default margin is 16dp, converted by dp2px; at density 2.0 that is 32px.
        int dividerMargin = (int) typedArray.getDimension(R.styleable.SceneSimpleDataRow_scenes_sdr_dividerMargin, dp2px(16));
        mType = typedArray.getInt(R.styleable.SceneSimpleDataRow_scenes_sdr_rowType, TYPE_CLICK);

        // Every attribute is read into a local before recycling; the views they go into exist only
        // after the inflate below.
        typedArray.recycle();

        inflate(context, R.layout.item_simple_data, this);
        mTvMajorTitle = (TextView) findViewById(R.id.tv_major_title);
        mTvTitleDesc = (TextView) findViewById(R.id.tv_title_desc);
        mIvDataIcon = (ImageView) findViewById(R.id.iv_data_icon);
        mBottomLine = findViewById(R.id.bottom_line);
        mTvAdditionDesc = (TextView) findViewById(R.id.tv_addition_desc);
        //设置item进行关联
        mTvMajorTitle.setText(title);
        mIvDataIcon.setImageDrawable(iconDrawable);
        mTvTitleDesc.setText(titleDesc);
        mTvAdditionDesc.setText(addtionDesc);
        // Runs after the icon drawable is set and replaces that image with the type's own icon.
        setType(mType);
        if (isDrawDivider) {
            mBottomLine.setVisibility(View.VISIBLE);
            ((LayoutParams) mBottomLine.getLayoutParams()).leftMargin = dividerMargin;
        } else {
            mBottomLine.setVisibility(View.GONE);
        }

        //背景选择器
        setBackgroundResource(R.drawable.comm_setting_bg_color_selector);

        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // wrap_content arrives as AT_MOST, and the row then takes 56dp, such as 168px at density
        // 3.0. Other modes keep the spec size, and the width is always the spec size.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.AT_MOST) {
            //将其修改为 56dp
            measureHeight = dp2px(DEFAULT_HEIGHT);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureHeight);
    }

    /**
     * 针对标题的修改，可以手动修改
     *
     * @param title
     */
    public void setTitle(String title) {
        mTvMajorTitle.setText(title);
    }

    /**
     * 针对标题的修改，可以手动修改
     *
     * @param titleRes
     */
    public void setTitle(@StringRes int titleRes) {
        if (titleRes != 0) {
            mTvMajorTitle.setText(titleRes);
        }
    }

    /**
     * Sets icon visibility for any type, so on a click row false hides the arrow; the listener
     * fires even when the value is unchanged.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        mIvDataIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (mCheckChangeListener != null) {
            mCheckChangeListener.onChange(this, checked);
        }
    }

    public void setTitleDesc(String titleDesc) {
        mTvTitleDesc.setText(titleDesc);
    }

    public void setTitleDesc(@StringRes int titleDescRes) {
        if (titleDescRes != 0) {
            mTvTitleDesc.setText(titleDescRes);
        }
    }

    public void setCheckChangeListener(CheckChangeListener mCheckChangeListener) {
        this.mCheckChangeListener = mCheckChangeListener;
    }

    public void setAdditionDesc(@StringRes int additionDescRes) {
        if (additionDescRes != 0) {
            mTvAdditionDesc.setText(additionDescRes);
        }
    }

    public void setAdditionDesc(String additionDesc) {
        mTvAdditionDesc.setText(additionDesc);
    }

    public void showDivider(boolean needShow) {
        if (needShow) {
            mBottomLine.setVisibility(VISIBLE);
        } else {
            mBottomLine.setVisibility(GONE);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setType(int type) {
        mType = type;
        // Only the click type forces the icon visible. For other types, visibility follows the
        // checked state.
        if (mType == TYPE_CLICK) {
            mIvDataIcon.setImageResource(R.drawable.comm_icon_arrow_right);
            mIvDataIcon.setVisibility(VISIBLE);
        } else {
            //选择的时候展示
            mIvDataIcon.setImageResource(R.drawable.comm_icon_chose_black);
            mIvDataIcon.setVisibility(checked ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only check rows toggle; a tap on a click row changes no state here.
        if (mType == TYPE_CHECK) {
            checked = !checked;
            mIvDataIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
            if (mCheckChangeListener != null) {
                mCheckChangeListener.onChange(this, checked);
            }
        }
    }

    private int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; 56dp at density 1.5 gives 84.
        return Math.round(dp * scale);
    }

    /**
     * Receives the row and its new state, both from taps and from setChecked calls.
     */
    public interface CheckChangeListener {

        /**
         * 内容改变回调
         */
        void onChange(View view, boolean isCheck);

    }

}
