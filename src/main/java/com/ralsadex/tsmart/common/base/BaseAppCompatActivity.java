package com.ralsadex.tsmart.common.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.util.PermissionCallback;
import com.ralsadex.tsmart.common.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate sets the content view through addContentView() (by default
 * the layout of getLayoutId()) and then wires the title bar, when the layout includes
 * comm_layout_toolbar (id toolbar): a centred title, a back arrow that acts as the back key, and a
 * right-hand button shared by showConfirmButton and showRightTextMenu.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private Button mBtnRight;
    /**
     * Dark title and back arrow on a white bar when true; white ones (for dark or picture bars)
     * when false. Set it before super.onCreate.
     */
    private boolean mWhiteMode = true;
    private final SparseArray<PermissionCallback> mPermissionCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView();
        initToolbar();
    }

    /**
     * Puts the screen's layout in place. Subclasses that inflate otherwise (data binding) override
     * it.
     */
    protected void addContentView() {
        setContentView(getLayoutId());
    }

    @LayoutRes
    protected abstract int getLayoutId();

    private void initToolbar() {
        View bar = findViewById(R.id.toolbar);
        if (!(bar instanceof Toolbar)) {
            return;
        }
        mToolbar = (Toolbar) bar;
        mToolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        mBtnRight = mToolbar.findViewById(R.id.btnTitleConfirm);
        // A theme that already gives the window an action bar keeps it; the toolbar then works on
        // its own.
        if (getSupportActionBar() == null) {
            setSupportActionBar(mToolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        applyBarMode();
        showBack();
    }

    private void applyBarMode() {
        if (mToolbar == null) {
            return;
        }
        if (mToolbarTitle != null) {
            mToolbarTitle.setTextColor(ContextCompat.getColor(this,
                    mWhiteMode ? R.color.comm_color_333333 : R.color.comm_white));
        }
        if (mBtnRight != null) {
            mBtnRight.setTextColor(ContextCompat.getColor(this,
                    mWhiteMode ? R.color.comm_color_333333 : R.color.comm_white));
        }
        if (mToolbar.getNavigationIcon() != null) {
            mToolbar.setNavigationIcon(mWhiteMode ? R.drawable.comm_title_icon_back_black
                    : R.drawable.comm_title_icon_back_white);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses the bar colours: true for a dark title on a light bar, false for a white title and
     * arrow. Called before super.onCreate it applies when the bar is set up.
     */
    protected void setWhiteMode(boolean whiteMode) {
        mWhiteMode = whiteMode;
        applyBarMode();
    }

    /**
     * Switches the bar to white title, arrow and right button, for a page drawn under it.
     */
    protected void showWhiteBarMenu() {
        setWhiteMode(false);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public void setToolBarTitle(String title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    /**
     * Shows the back arrow; pressing it acts as the back key.
     */
    protected void showBack() {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(mWhiteMode ? R.drawable.comm_title_icon_back_black
                    : R.drawable.comm_title_icon_back_white);
        }
    }

    /**
     * White status bar with dark icons, matching the default white title bar.
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.comm_white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Shows the right-hand bar button with its default text and sends its clicks to listener.
     */
    protected void showConfirmButton(View.OnClickListener listener) {
        if (mBtnRight != null) {
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setOnClickListener(listener);
        }
    }

    /**
     * Shows the right-hand bar button with this text and sends its clicks to listener.
     */
    protected void showRightTextMenu(String text, View.OnClickListener listener) {
        if (mBtnRight != null) {
            mBtnRight.setText(text);
            showConfirmButton(listener);
        }
    }

    protected void showRightTopButton(String text, View.OnClickListener listener) {
        showRightTextMenu(text, listener);
    }

    /**
     * Asks for the permissions behind a request code of ComConstants (101 microphone, 104 phone
     * state, 120 location, ...). The callback hears GRANTED at once when they are already held,
     * otherwise SUCCESS or the list of refused permissions once the user has answered.
     */
    protected void checkPermission(int reqCode, PermissionCallback callback) {
        String[] permissions = permissionsOf(reqCode);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.callBackSuccess(ComConstants.PermissionGrantRes.GRANTED);
            }
            return;
        }
        mPermissionCallbacks.put(reqCode, callback);
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), reqCode);
    }

    private static String[] permissionsOf(int reqCode) {
        switch (reqCode) {
            case ComConstants.REQUEST_THIRDDEVICE_PHONE_STATE:
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            case ComConstants.REQUEST_RECORD_AUDIO:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case ComConstants.REQUEST_LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
            case ComConstants.REQUEST_STORAGE:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
            case ComConstants.REQUEST_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case ComConstants.REQUEST_PHONE:
                return new String[]{Manifest.permission.CALL_PHONE};
            case ComConstants.REQUEST_SMS:
                return new String[]{Manifest.permission.READ_SMS};
            case ComConstants.REQUEST_CONTACT:
            case ComConstants.REQUEST_CUSTOM_CONTACT:
                return new String[]{Manifest.permission.READ_CONTACTS};
            default:
                throw new IllegalArgumentException("no permission for request code " + reqCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = mPermissionCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        mPermissionCallbacks.remove(requestCode);
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        // An interrupted request comes back with no results; it counts as refused.
        if (permissions.length == 0) {
            refused.addAll(java.util.Arrays.asList(permissionsOf(requestCode)));
        }
        if (refused.isEmpty()) {
            callback.callBackSuccess(ComConstants.PermissionGrantRes.SUCCESS);
        } else {
            callback.callBackFail(refused);
        }
    }

    /**
     * Screens that return true have the soft keyboard closed when the user touches outside the
     * focused text field.
     */
    protected boolean hideSoftInputTouchNoFocus() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && hideSoftInputTouchNoFocus()) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                focus.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                    focus.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
