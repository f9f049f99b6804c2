/*
 * Entry screen for creating a scene, reachable through the ARouter path "/scenes/add". It draws a
 * transparent toolbar over a translucent status bar and opens the automatic or the manual scene
 * editor from its two click handlers. It stays subscribed to EventBus while it exists and closes
 * itself once a scene-added event arrives, so a successful add in an editor also removes this
 * chooser.
 */
package com.ralsadex.tsmart.scenes.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.event.SceneUpdateEvent;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.edit.auto.EditAutoSceneActivity;
import com.ralsadex.tsmart.scenes.edit.manul.EditManulSceneActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/scenes/add")
public class AddSceneMainActivity extends BaseAppCompatActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.scene_add_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events posted while an editor
        // is on top still reach this screen.
        EventBus.getDefault().register(this);
        findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.comm_transparent));
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        setToolBarTitle("");
    }

    public void onAutoClick(View view) {
        startActivity(new Intent(this, EditAutoSceneActivity.class));
    }

    public void onManulClick(View view) {
        startActivity(new Intent(this, EditManulSceneActivity.class));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScene(SceneUpdateEvent sceneUpdateEvent) {
        // Events without a type are ignored, and any type other than SCENE_ADD_SUCCEED leaves the
        // screen open.
        if (sceneUpdateEvent.getCurSceneEvenTypeEnum() == null) {
            return;
        }

        if (sceneUpdateEvent.getCurSceneEvenTypeEnum() == SceneUpdateEvent.SceneEvenTypeEnum.SCENE_ADD_SUCCEED)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
