/*
 * Builds one page of found devices as a fixed three-column grid. setData throws away the old items
 * and makes one vertical item per device, holding a picture loaded by Glide and a name of at most
 * two lines. Every item gets an equal column weight and a zero width, so the three cells of a row
 * share the width evenly. A tap on an item hands its SoftApDevice to the listener set through
 * setOnDeviceListener.
 */
package com.ralsadex.tsmart.confignet.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.bean.SoftApDevice;

import java.util.List;

/**
 * One page of found devices, three to a row: each shows the device's picture and name, and a tap
 * hands that device to the listener.
 */
public class AntForestView extends GridLayout {

    /**
     * Items fill a row left to right and wrap after the third, so seven devices give rows of 3, 3
     * and 1.
     */
    private static final int COLUMNS = 3;

    private OnDeviceBeanListener mListener;

    public AntForestView(Context context) {
        this(context, null);
    }

    public AntForestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    public void setOnDeviceListener(OnDeviceBeanListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the shown devices with the given ones; null or empty leaves the page empty.
     */
    public void setData(List<SoftApDevice> devices) {
        // Clearing first keeps repeated calls from stacking new items after old ones.
        removeAllViews();
        if (devices == null) {
            return;
        }
        for (SoftApDevice device : devices) {
            addView(createItem(device));
        }
    }

    private View createItem(final SoftApDevice device) {
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(8);
        item.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        item.addView(icon, new LinearLayout.LayoutParams(dp(56), dp(56)));
        // The picture loads asynchronously; the default head is shown while it loads and again if
        // the load fails.
        Glide.with(context).load(device.headUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.comm_device_head_default)
                        .error(R.drawable.comm_device_head_default))
                .into(icon);

        TextView name = new TextView(context);
        name.setText(device.device_name);
        name.setTextColor(getResources().getColor(R.color.comm_color_333333));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        // A long name is cut to two lines and ends with an ellipsis.
        name.setMaxLines(2);
        name.setEllipsize(TextUtils.TruncateAt.END);
        item.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Equal column weights share the width between the three devices of a row.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // A zero width stops an item's own content from widening its column, so only the weights
        // decide the split.
        params.width = 0;
        item.setLayoutParams(params);

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after setData still receives taps;
                // with none set, a tap does nothing.
                if (mListener != null) {
                    mListener.onDeviceClick(device);
                }
            }
        });
        return item;
    }

    /**
     * applyDimension scales by screen density and the cast drops the fraction: 8 dp at density
     * 1.75 gives 14 px, and 56 dp at density 1.5 gives 84 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnDeviceBeanListener {
        void onDeviceClick(SoftApDevice device);
    }
}
