/*
 * A base activity that sets its layout through data binding, can subscribe to EventBus, and shows
 * a loading dialog that it reuses. addContentView fills mBinding from getLayoutId. onCreate
 * registers with EventBus only when the handleEvent hook returns true. onDestroy undoes the
 * registration and closes the dialog. showLoading and hideLoading share the one TipsDialog
 * instance in mDialog.
 */
package com.ralsadex.tsmart.common.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBindingActivity<Binding extends ViewDataBinding> extends BaseAppCompatActivity {

    protected Binding mBinding;
    private TipsDialog mDialog;

    @Override
    protected void addContentView() {
        // Subclasses reach their views through mBinding, and this is the only place it is
        // assigned.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleEvent returns false by default, so a subclass must override it to receive events.
        if (handleEvent()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This checks the live registration instead of calling handleEvent again, so only an
        // instance that was registered gets unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The dialog reference is cleared only when the dialog is showing at destroy time.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    //设置标题
    protected void setToolbarTitle(@StringRes int res) {
        setToolBarTitle(getString(res));
    }

    protected void showLoading(@StringRes int res) {
        // The dialog is built once; each call gives it the text of its own res.
        if (mDialog == null) {
            mDialog = new TipsDialog(this);
        }
        mDialog.loadLoading(getString(res));
        mDialog.showDialog();
    }

    /**
     * The dialog is dismissed but kept, so the next showLoading reuses the same instance.
     */
    protected void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    protected boolean handleEvent() {
        return false;
    }
}
