/*
 * Builds and shows the scene-editing dialogs: a class-item picker, a bottom sheet of enum values,
 * a rename prompt, a seek bar over an integer range, and a color wheel. Each method inflates its
 * own layout and wires listeners that report the choice through one of the nested callback
 * interfaces. Most of them also close the dialog once a choice is reported. The enum, seek-bar and
 * color sheets share the same window setup: transparent, bottom-anchored and full-width. The color
 * dialog keeps the latest wheel color in a static field and reads it back on confirm, so that
 * value is shared by every color dialog.
 */
package com.ralsadex.tsmart.scenes.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.DisplayUtil;
import com.ralsadex.tsmart.common.util.SimplePaddingDecoration;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.scenes.R;
import com.ralsadex.tsmart.scenes.adapter.AddClassItemAdapter;
import com.ralsadex.tsmart.scenes.adapter.DevAbilityParamListAdapter;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.scene.bean.DataTypeSpec;
import com.ralsadex.tsmart.sdk.module.scene.bean.SpecEnum;

import java.util.ArrayList;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorWheelView;

/**
 * Holds only static methods, and each returns the dialog it built so the caller can keep or
 * dismiss it.
 */
public class SceneDialogUtil {
    /**
     * Shows mItems in a list dialog with 20dp side padding. Tapping row N passes item N's key and
     * item N itself to the callback, if any, then dismisses.
     */
    public static BaseDialog showAddClass(Context context, ArrayList<ClassItem> mItems, SceneDialogUtil.ISceneDialogCallback msceneDialogCallback) {
        final BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.scene_dialog_list_view, null);
        if (baseDialog.getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // is drawn.
            baseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            baseDialog.getWindow().getDecorView().setPadding(DisplayUtil.dip2px(context,20), 0, DisplayUtil.dip2px(context,20), 0);

        }
        RecyclerView recyclerView = view.findViewById(R.id.dialog_list);
        final AddClassItemAdapter adapter = new AddClassItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The click handler indexes mItems directly, so the adapter's rows must stay in the same
        // order as this list.
        adapter.setNewData(mItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (msceneDialogCallback != null) {
                    msceneDialogCallback.selectClassItemCallback(mItems.get(position).getItemKey(), mItems.get(position));
                }
                // Dismisses even when no callback was given.
                baseDialog.dismiss();
            }
        });
        recyclerView.addItemDecoration(new SimplePaddingDecoration(context,3));

        baseDialog.setView(view);
        baseDialog.show();
        return baseDialog;
    }

    /**
     * Bottom sheet listing enum values. selectKey marks the current choice and, when non-empty,
     * enables a clear action that passes selectKey and identify back to the caller.
     */
    public static Dialog showBottomListDialog(Context context,final String identify, final ArrayList<SpecEnum> list, final String selectKey, final ISceneSpecEnumDialog mISceneSpecEnumDialog) {
        TLogUtils.d("showBottomListDialog selectKey = " + selectKey);

        final Dialog baseDialog = new Dialog(context);
        baseDialog.setCanceledOnTouchOutside(true);
        if (baseDialog.getWindow() != null) {
            baseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            baseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // Bottom gravity, zero decor padding and the MATCH_PARENT width set below together
            // make the sheet span the screen width at the bottom edge.
            baseDialog.getWindow().setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lpWind = baseDialog.getWindow().getAttributes();
            lpWind.width = WindowManager.LayoutParams.MATCH_PARENT;
            // setAttributes pushes the changed width to the window.
            baseDialog.getWindow().setAttributes(lpWind);

        }
        View view = LayoutInflater.from(context).inflate(R.layout.scene_dialog_cancel_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_list);
        TextView clearSelectView = view.findViewById(R.id.iv_clear_select);

        final DevAbilityParamListAdapter mDevAbilityParamListAdapter = new DevAbilityParamListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mDevAbilityParamListAdapter);

        mDevAbilityParamListAdapter.setSelectKey(selectKey);
        mDevAbilityParamListAdapter.setNewData(list);

        mDevAbilityParamListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // A position of -1 or past the end is ignored, so list.get never throws here.
                if (position < 0 || position >= list.size()) {
                    return;
                }
                // With no callback the tap does nothing and the sheet stays open.
                if (mISceneSpecEnumDialog != null) {
                    mISceneSpecEnumDialog.selectSpecEnumCallback(list.get(position));
                    baseDialog.dismiss();
                }
            }
        });

        // The clear action is only offered when something is already selected.
        if (!TextUtils.isEmpty(selectKey)) {
            clearSelectView.setVisibility(View.VISIBLE);
        } else {
            clearSelectView.setVisibility(View.GONE);
        }
        clearSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the visibility test, so with an empty selectKey a click does nothing.
                if (!TextUtils.isEmpty(selectKey)) {
                    if (mISceneSpecEnumDialog != null) {
                        mISceneSpecEnumDialog.clearSelect(selectKey, identify);
                    }
                    // Drops the adapter's highlight and redraws the rows before the sheet closes.
                    mDevAbilityParamListAdapter.clearSelect();
                    mDevAbilityParamListAdapter.notifyDataSetChanged();
                    baseDialog.dismiss();
                }
            }
        });
        TextView cancelView = view.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });

        baseDialog.setContentView(view);
        baseDialog.show();

        return baseDialog;
    }

    /**
     * Builds an edit dialog prefilled with sceneName, or with a default title when sceneName is
     * empty. Confirm accepts the text only if it trims to something non-empty, has no illegal
     * characters and matches no existing scene name. It then reports the trimmed name.
     */
    public static Dialog onModifySceneName(final Context context,String sceneName,final ISceneNameDialog mISceneNameDialog) {
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = context.getString(R.string.scene_title_dialog);
        }
        final BaseDialog baseDialog = new BaseDialog(context)
                .showEditText(true,sceneName)
                .setStrLeftBtn(context.getString(R.string.comm_cancel), 0, null)
                .setStrRightBtn(context.getString(R.string.comm_confirm), 0, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View v, BaseDialog dialog) {
                        String inputStr = dialog.getEditText().getText().toString();
                        // Blank input makes confirm a no-op: no toast, and the dialog stays open.
                        // The illegal-character and same-name checks run on the untrimmed text,
                        // while the callback gets the trimmed one, e.g. " Home " is checked as is
                        // and reported as "Home".
                        if (!TextUtils.isEmpty(inputStr.trim())) {
                            if (CommonUtil.isExistIllegalChar(inputStr)) {
                                ToastUtil.showShort(context, R.string.scene_name_err_tip1);
                                // Returning here keeps the dialog open so the user can edit the
                                // name.
                                return;
                            }
                            if (CommonUtil.isSameSceneName(context, inputStr)) {
                                ToastUtil.showShort(context, R.string.scene_add_scene_same_name);
                                return;
                            }
                            if (mISceneNameDialog != null) {
                                mISceneNameDialog.sceneNameUpdateCallback(inputStr.trim());
                            }
                            dialog.dismiss();
                        }

                    }
                });

        final EditText mEditText = baseDialog.getEditText();
        final ImageView imageView = baseDialog.setEditTextClear(true);
        // The icon starts hidden; the watcher below shows it once the text changes and is
        // non-empty.
        imageView.setVisibility(View.GONE);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One or more characters shows the clear icon; an empty field hides it.
                if (s != null && s.length() >= 1) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with length 0, which hides the icon
                // again.
                mEditText.setText("");
            }
        });

        return baseDialog;
    }

    /**
     * Bottom sheet with a seek bar over the spec's min..max. Releasing the thumb reports the bar's
     * progress and closes the sheet, so one drag yields at most one value. The clear action works
     * as in the enum sheet.
     */
    public static Dialog showSeekBarDialog(Context context,final String identify, final DataTypeSpec mDataTypeSpec, final String selectKey, final ISceneSpecSeekDialog mISceneSpecSeekDialogg) {
        TLogUtils.d("showSeekBarDialog selectKey = " + selectKey);
        final Dialog baseDialog = new Dialog(context);
        baseDialog.setCanceledOnTouchOutside(true);
        if (baseDialog.getWindow() != null) {
            baseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            baseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            baseDialog.getWindow().setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lpWind = baseDialog.getWindow().getAttributes();
            lpWind.width = WindowManager.LayoutParams.MATCH_PARENT;
            baseDialog.getWindow().setAttributes(lpWind);

        }

        // A bound that does not parse as an int leaves the seek bar disabled, so no value is reported.
        int min = 0, max = 0;
        boolean validRange = true;

        View view = LayoutInflater.from(context).inflate(R.layout.scene_dialog_seekbar, null);

        SeekBar bar = view.findViewById(R.id.scene_seekbar);
        try {
            // Example: min "10" and max "30" give a bar from 10 to 30, while min "1.5" fails
            // parseInt and leaves min at 0.
            min = Integer.parseInt(mDataTypeSpec.getMin());
        } catch (Exception e) {
            validRange = false;
            e.printStackTrace();
        }

        try {
            max = Integer.parseInt(mDataTypeSpec.getMax());
        } catch (Exception e) {
            validRange = false;
            e.printStackTrace();
        }

        // Max is set first because ProgressBar clamps a new min to the current max. With min 150
        // and max 200, setting min first against the default max of 100 would leave min at 100.
        bar.setMax(max);
        bar.setMin(min);
        bar.setEnabled(validRange);
        TLogUtils.d("showSeekBarDialog max = " + max + ", min = " + min);
        TextUtils.isEmpty(mDataTypeSpec.getDefaultValue());

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TLogUtils.d("onProgressChanged progress = " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is read on release, not in onProgressChanged, which only logs.
                if (mISceneSpecSeekDialogg != null) {
                    mISceneSpecSeekDialogg.selectSpecDataCallback(seekBar.getProgress());
                }
                // Dismissed even when there is no callback.
                baseDialog.dismiss();
            }
        });

        TextView clearSelectView = view.findViewById(R.id.iv_clear_select);

        if (!TextUtils.isEmpty(selectKey)) {
            clearSelectView.setVisibility(View.VISIBLE);
        } else {
            clearSelectView.setVisibility(View.GONE);
        }
        clearSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selectKey makes the button inert; unlike the enum sheet, there is no
                // adapter highlight to reset.
                if (!TextUtils.isEmpty(selectKey)) {
                    if (mISceneSpecSeekDialogg != null) {
                        mISceneSpecSeekDialogg.clearSelect(selectKey, identify);
                    }
                    baseDialog.dismiss();
                }
            }
        });
        TextView cancelView = view.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });

        baseDialog.setContentView(view);
        baseDialog.show();
        return baseDialog;
    }

    /**
     * Holds the last color the wheel reported. Being static, it outlives a dialog and is shared by
     * all color dialogs, and it is 0 before any color has ever arrived.
     */
    private static int colorValue;

    private static void setColorV(int v) {
        colorValue = v;
    }

    static int getColor() {
        return colorValue;
    }

    /**
     * Bottom sheet with a color wheel. Each reported color repaints the preview swatch and is
     * stored in colorValue, and confirm sends that value through selectSpecDataCallback.
     */
    public static Dialog showColorDialog(Context context, String identify, final DataTypeSpec mDataTypeSpec, String selectKey, final ISceneSpecSeekDialog mISceneSpecSeekDialogg) {
        TLogUtils.d("showColorDialog selectKey = " + selectKey);

        final Dialog baseDialog = new Dialog(context);
        baseDialog.setCanceledOnTouchOutside(true);
        if (baseDialog.getWindow() != null) {
            baseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            baseDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            baseDialog.getWindow().setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lpWind = baseDialog.getWindow().getAttributes();
            lpWind.width = WindowManager.LayoutParams.MATCH_PARENT;
            baseDialog.getWindow().setAttributes(lpWind);


        }
        View view = LayoutInflater.from(context).inflate(R.layout.scene_dialog_color, null);
        ImageView colorIv = view.findViewById(R.id.iv_color);

        final ColorWheelView colorPickerView = (ColorWheelView) view.findViewById(R.id.scene_color_pick);
        colorPickerView.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
                TLogUtils.d("showColorDialog color = " + color + ",  " + colorPickerView.getColor());
                colorIv.setBackgroundColor(color);
                // Stored so the confirm handler reports the most recent color.
                setColorV(color);
            }
        });

        TextView cancelView = view.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });
        TextView confirmView = view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the packed ARGB color int, e.g. opaque red is 0xFFFF0000.
                mISceneSpecSeekDialogg.selectSpecDataCallback(getColor());
                baseDialog.dismiss();
            }
        });


        baseDialog.setContentView(view);
        baseDialog.show();
        return baseDialog;
    }

    /**
     * Receives the picked class item together with its key.
     */
    public interface ISceneDialogCallback {
        public void selectClassItemCallback(String key, ClassItem item);
    }

    public interface ISceneNameDialog {
        public void sceneNameUpdateCallback(String sceneName);
    }

    /**
     * Callbacks for the enum sheet: either a chosen value, or clearSelect with the same selectKey
     * and identify the sheet was opened with.
     */
    public interface ISceneSpecEnumDialog {
        public void selectSpecEnumCallback(SpecEnum mSpecEnum);

        void clearSelect(String selectKey, String identify);
    }

    /**
     * Shared by the seek-bar and color dialogs; progress is either the bar position or an ARGB
     * color int.
     */
    public interface ISceneSpecSeekDialog {
        public void selectSpecDataCallback(int progress);

        void clearSelect(String selectKey, String identify);
    }
}
