/*
 * Shows one SceneTypeItem, passed in the intent under "item": its title in the toolbar, subtitle,
 * description, picture, condition and action lines, and a row of device icons. enter is the way
 * in. initView must run before show, because show writes into the views it looks up.
 */
package com.ralsadex.tsmart.scenes.school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.SceneTypeItem;
import com.ralsadex.tsmart.common.util.DisplayUtil;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.scenes.R;

public class SceneDetailActivity extends BaseAppCompatActivity {
    protected TextView tvMinTitle;
    protected TextView tvDesc;
    protected ImageView imageScene;
    protected LinearLayout layoutDev;
    protected TextView tvCondition;
    protected TextView tvAction;
    private SceneTypeItem sceneTypeItem;

    /**
     * Packs the item as a Serializable extra under "item", the key onCreate reads back.
     */
    public static void enter(Context mContext, SceneTypeItem item) {
        Intent intent = new Intent(mContext, SceneDetailActivity.class);
        intent.putExtra("item", item);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setWhiteMode(false);
        super.onCreate(savedInstanceState);

        initView();

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.comm_color_535558), 0);
        getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.comm_transparent));

        // The activity must be started with an item under this key, as enter does.
        sceneTypeItem = (SceneTypeItem) getIntent().getSerializableExtra("item");
        setToolBarTitle(sceneTypeItem.getTitle());

        show();
    }

    private void show() {
        tvMinTitle.setText(sceneTypeItem.getMinTitle());
        tvDesc.setText(sceneTypeItem.getDesc());
        imageScene.setBackgroundResource(sceneTypeItem.getImageRes());
        // Each text is followed by a newline. For example, conditions "door opens" and "after
        // dark" give "door opens\nafter dark\n".
        for (SceneTypeItem.ConditionBean conditionBean : sceneTypeItem.getCondition()) {
            tvCondition.append(conditionBean.getTxt() + "\n");
        }
        for (SceneTypeItem.ActionBean actionBean : sceneTypeItem.getAction()) {
            tvAction.append(actionBean.getTxt() + "\n");
        }

        // One params object is shared by every device view. Each gets a 40dp right margin,
        // converted to pixels for this screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DisplayUtil.dip2px(this, 40);
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (SceneTypeItem.NeedSmartDevBean needSmartDevBean : sceneTypeItem.getNeedSmartDev()) {
            // Inflated with no parent; the layout params are supplied when the view is added
            // below.
            View view = mInflater.inflate(R.layout.view_discovery_dev_image, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            ImageView imageView = view.findViewById(R.id.img_dev);
            imageView.setImageResource(needSmartDevBean.getImageRes());
            // Each device icon is tinted with the grey color filter.
            imageView.setColorFilter(ContextCompat.getColor(this, R.color.comm_color_999999));
            tvName.setText(needSmartDevBean.getName());
            layoutDev.addView(view, layoutParams);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_school_detail;
    }

    private void initView() {
        tvMinTitle = findViewById(R.id.tv_min_title);
        tvDesc = findViewById(R.id.tv_desc);
        imageScene = findViewById(R.id.image_scene);
        layoutDev = findViewById(R.id.layout_dev);
        tvCondition = findViewById(R.id.tv_condition);
        tvAction = findViewById(R.id.tv_action);
    }
}
