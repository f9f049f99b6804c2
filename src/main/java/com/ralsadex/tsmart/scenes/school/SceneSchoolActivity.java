/*
 * Lists the scene school entries in a RecyclerView under a collapsing app bar. The presenter
 * receives this activity as its view and delivers data through showSceneSchool. An offset listener
 * switches the bar between a white style when fully collapsed and a green style otherwise,
 * swapping the title, status bar color and back icon.
 */
package com.ralsadex.tsmart.scenes.school;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tsmart.common.bean.SceneTypeItem;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.scenes.R;

import java.util.List;

/**
 * 场景学校
 */
public class SceneSchoolActivity extends AppCompatActivity implements ISceneSchoolView {
    protected TextView tvTitle;
    protected Toolbar toolbar;
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    protected AppBarLayout appbar;
    protected RecyclerView recyclerView;
    protected CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.scene_school_main);
        initView();


        // The presenter gets this activity both as view and as context for loading.
        SceneSchoolPresenter mScheduledListPresenterImpl = new SceneSchoolPresenter(this);
        mScheduledListPresenterImpl.load(this);


        // The white icon matches the expanded, green state the screen starts in.
        showBack();

        //设置toolbar
        setSupportActionBar(toolbar);
        // Blank, so only tvTitle ever shows the title text.
        toolbar.setTitle("");

        tvTitle.setText(getString(R.string.scene_str_scene_school));
        tvTitle.setTextSize(18);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextColor(this.getResources().getColor(R.color.comm_color_4a4a4a));

        collapsingToolbarLayout.setTitle("");
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // -1 marks "not yet read". The total scroll range is cached on the first callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the total range when
                // collapsed. With a range of 300, an offset of -300 sums to 0 and selects the
                // white style.
                if (scrollRange + verticalOffset == 0) {
                    tvTitle.setTextColor(SceneSchoolActivity.this.getResources().getColor(R.color.comm_color_4a4a4a));
                    toolbar.setBackgroundResource(R.color.comm_white);
                    appbar.setBackgroundResource(R.color.comm_white);
                    tvTitle.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setTitle("");
                    StatusBarUtil.setColor(SceneSchoolActivity.this, ContextCompat.getColor(SceneSchoolActivity.this, R.color.comm_white), 0);
                    toolbar.setNavigationIcon(R.drawable.comm_title_icon_back_black);
                } else {
                    toolbar.setBackgroundResource(android.R.color.transparent);
                    appbar.setBackgroundResource(R.color.scene_color_20d3ab);
                    collapsingToolbarLayout.setTitle("");
                    tvTitle.setVisibility(View.GONE);
                    StatusBarUtil.setColor(SceneSchoolActivity.this, ContextCompat.getColor(SceneSchoolActivity.this, R.color.scene_color_20d3ab), 0);
                    toolbar.setNavigationIcon(R.drawable.comm_title_icon_back_white);
                }
            }
        });

    }

    public void showBack() {
        toolbar.setNavigationIcon(R.drawable.comm_title_icon_back_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's navigation button; it acts as back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showSceneSchool(List<SceneTypeItem> data) {
        // A new layout manager and adapter are built on each call. The adapter is registered as
        // its own click listener.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SceneSchoolAdapter adapter = new SceneSchoolAdapter(data);
        adapter.setOnItemClickListener(adapter);
        recyclerView.setAdapter(adapter);

    }


    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        appbar = findViewById(R.id.appbar);
        recyclerView = findViewById(R.id.recyclerView);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
    }
}
