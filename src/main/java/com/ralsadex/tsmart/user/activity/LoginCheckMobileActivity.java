/*
 * Presents a mobile-number check screen during login. enter() opens it without extras. onCreate
 * binds the views, then sets the toolbar title and status bar. A tap on the code input area starts
 * that view's countdown timer directly, with no code request or presenter involved.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.ui.InputPhoneCodeView;
import com.ralsadex.tsmart.user.R;

public class LoginCheckMobileActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected TextView tvTips;
    protected InputPhoneCodeView inputCodeLayout;
    protected TextView tvMsg;
    protected TextView btnOk;
    protected ImageView imageBack;
    public static void enter(Context context){
        context.startActivity(new Intent(context,LoginCheckMobileActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first because init attaches a listener to inputCodeLayout, which is null
        // until bound.
        initView();
        init();
    }

    private void init() {
        // Title and status bar are set here, after the layout's views have been bound by initView.
        setToolBarTitle(getString(R.string.user_str_login_hint));
        setStatusBar();
        inputCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCodeLayout.getTimer().start();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login_check_mobile;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.btn_ok){

        }
    }

    /**
     * Only btnOk gets this activity as click listener; tvTips, tvMsg and imageBack are looked up
     * but not wired here.
     */
    private void initView() {
        tvTips = (TextView) findViewById(R.id.tv_tips);
        inputCodeLayout = (InputPhoneCodeView) findViewById(R.id.input_code_layout);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        imageBack = (ImageView) findViewById(R.id.image_back);
    }
}
