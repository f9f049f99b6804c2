/*
 * Shows the signed-in user's profile and sends its edits through SettingViewModel. onCreate binds
 * an EventHandler for row clicks and observes the user info and loading LiveData. The row handlers
 * open dialogs, and their results come back as events to onDialogEvent. A nickname result goes to
 * the view model, while a head-picture choice opens the camera or gallery. onActivityResult then
 * writes the returned image to a cache file and passes it to picUpload.
 */
package com.ralsadex.tsmart.user.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.common.event.DialogCallbackEvent;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.databinding.UserInfoActivityBinding;
import com.ralsadex.tsmart.user.viewmodel.SettingViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息: head picture, nickname, address, account security and log out. The nickname and head
 * dialogs answer through DialogCallbackEvent.
 */
public class UserInfoActivity extends BaseBindingActivity<UserInfoActivityBinding> {

    /**
     * These request codes let onActivityResult tell a camera reply from a gallery reply, so the
     * two must differ.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x201;
    private static final int REQUEST_ALBUM = 0x202;

    private SettingViewModel mViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_userinfo;
    }

    @Override
    protected boolean handleEvent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.user_str_user_info);
        mViewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        mBinding.setHandler(new EventHandler());
        mViewModel.getUserInfo().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(@Nullable UserInfoBean userInfoBean) {
                // A null value is skipped, so the bound profile keeps its last data instead of
                // being cleared.
                if (userInfoBean != null) {
                    mBinding.setUser(userInfoBean);
                }
            }
        });
        mViewModel.loading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                // The Boolean is unboxed only after the null check, and a null or false value
                // hides the loading indicator.
                if (loading != null && loading) {
                    showLoading(R.string.user_str_under_modify);
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Runs on the main thread, so it can start activities and call the view model directly. Events
     * of other dialog types are ignored, as are head-picture events with neither source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(DialogCallbackEvent event) {
        if (event.getDialogType() == DialogCallbackEvent.DialogType.DLG_MODIFY_TEXT) {
            mViewModel.updateNickName(event.getNickName());
        } else if (event.getDialogType() == DialogCallbackEvent.DialogType.DLG_HEAD_RESOURCE) {
            if (event.getHeadImgResource() == DialogCallbackEvent.HeadImgResource.TAKE_PHOTO) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
            } else if (event.getHeadImgResource() == DialogCallbackEvent.HeadImgResource.ALNUM) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
            }
        }
    }

    /**
     * The camera returns its small picture in the "data" extra, the album a content uri. Either is
     * written to a cache file that is uploaded as the new head picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a reply with no intent, ends here before any file is touched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The current time in milliseconds makes each picture's file name distinct, so every pick
        // gets its own file instead of reusing one name.
        File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                OutputStream out = new FileOutputStream(file);
                try {
                    // Writes JPEG at quality 90 out of 100. The finally block closes the stream
                    // even when compress or the write fails.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                copy(data.getData(), file);
            } else {
                // A request code or payload that matches neither branch returns before any file is
                // written or uploaded.
                return;
            }
        } catch (IOException e) {
            // On a read or write failure the error message is shown and nothing is uploaded.
            ToastUtil.showSafe(e.getMessage());
            return;
        }
        // Reached only when the image was written without an exception.
        mViewModel.picUpload(file);
    }

    /**
     * Streams the content uri into file in 8 KB chunks. read returns -1 at the end of the stream,
     * which ends the loop.
     */
    private void copy(Uri uri, File file) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        // openInputStream can return null. That case becomes an IOException, so the caller's catch
        // shows a message instead of crashing.
        if (in == null) {
            throw new IOException(uri.toString());
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Bound through setHandler; each method is the click target of one row.
     */
    public class EventHandler {

        public void onChoseHeadImg() {
            DialogUtil.getSingleButtonHeadImageSourceDialog(UserInfoActivity.this,
                    getString(R.string.user_str_take_photo), getString(R.string.user_str_album)).show();
        }

        public void onModifyNick() {
            UserInfoBean user = mBinding.getUser();
            // With no user bound yet, the nickname and user id both fall back to empty strings, so
            // the dialog still opens.
            String nickName = user == null ? "" : user.getNickName();
            String userId = user == null ? "" : user.getUserId();
            DialogUtil.getModifyTextDoubleButtonDialog(UserInfoActivity.this,
                    getString(R.string.user_str_modify_nick), nickName, nickName, userId).show();
        }

        /**
         * Gender row. The profile (UserInfoBean) has no gender, so there is nothing to change.
         */
        public void test() {
        }

        public void openAddressPage() {
            ARouter.getInstance().build("/user/settinglocation").navigation(UserInfoActivity.this);
        }

        public void goToAccountMgr() {
            startActivity(new Intent(UserInfoActivity.this, AccountSecurityActivity.class));
        }

        public void onLoginOut() {
            DialogUtil.getLogoutDoubleButtonDialog(UserInfoActivity.this,
                    getString(R.string.user_str_logout), null, getString(R.string.user_str_logout_tips)).show();
        }
    }
}
