/*
 * Builds a general-purpose dialog from one layout that holds an optional title, message, text
 * field with clear icon, custom content area, alarm and tip lines, and up to two buttons. Every
 * optional part starts hidden, and the chained setters reveal and fill only the parts a caller
 * needs. A button tap goes to the listener given for that side, or closes the dialog when none was
 * given. show then adds the divider between two visible buttons and restyles the message, giving
 * it 16 dp margins when there is no title.
 */
package com.ralsadex.tsmart.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.DisplayUtil;

public class BaseDialog extends Dialog implements View.OnClickListener{
    protected TextView txtAlarm,tvTitle;
    protected EditText editText;
    protected ImageView clearIv;
    protected TextView tvContent;
    protected TextView btnLeft;
    protected TextView btnRight;
    protected LinearLayout btnLayout;
    protected LinearLayout contentLayout;
    /**
     * Used to resolve string resources, colors and dp sizes.
     */
    private Context context;
    protected LinearLayout layoutContent;
    private View mDivider;
    protected View rootView;
    /**
     * When null, a tap on that side simply dismisses the dialog.
     */
    private OnBaseDialogClickListener leftListener;
    private OnBaseDialogClickListener rightListener;

    public EditText getEditText() {
        return editText;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_view_dialog_base_no_head);
        initView();
        // Every optional part starts hidden; each setter below makes visible only what it fills.
        txtTip.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        clearIv.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
    }
    public BaseDialog(@NonNull Context context) {
        super(context, R.style.comm_window_bg_dialog_common);
        this.context = context;
        // create() runs onCreate right away, so the views exist and the setters can be called
        // before show.
        create();
    }
    @Deprecated
    public BaseDialog(@NonNull Context context, boolean cancelable) {
        super(context, R.style.comm_window_bg_dialog_common);
        this.context = context;
        create();
    }
    public BaseDialog setHeadImage(int headImageVisibility){
        return this;
    }
    public BaseDialog setStrTitle(String str){
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(str);
        return this;
    }
    public BaseDialog setStrTitle(int res){
        // Resolves the resource through the stored context, then shows and fills the title as the
        // String version does.
        setStrTitle(context.getString(res));
        return this;
    }
    /**
     * The typeface is set in both branches, so passing false also undoes an earlier bold.
     */
    public BaseDialog setRightBtnBold(boolean isBold){
        if (isBold){
            btnRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            btnRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return this;
    }
    public BaseDialog setStrContent(String str){
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(str);
        return this;
    }
    public BaseDialog setStrContent(@StringRes int res){
        setStrContent(context.getString(res));
        return this;
    }
    public BaseDialog setStrLeftBtn(String str, int flag, final OnBaseDialogClickListener listener){
        // The stored listener is used later by onClick; showing the button row as well as the
        // button makes it take up space.
        leftListener = listener;
        btnLeft.setText(str);
        btnLayout.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.VISIBLE);
        return this;
    }
    public BaseDialog setStrLeftBtn(int res, int flag, final OnBaseDialogClickListener listener){
        setStrLeftBtn(context.getString(res), flag, listener);
        return this;
    }
    public BaseDialog setStrRightBtn(String str, int flag, final OnBaseDialogClickListener listener){
        rightListener = listener;
        btnRight.setText(str);
        btnLayout.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        return this;
    }

    public BaseDialog setStrRightBtn(int res, int type, OnBaseDialogClickListener mOnBaseDialogClickListener ){
        setStrRightBtn(context.getString(res), type, mOnBaseDialogClickListener );
        return this;
    }
    /**
     * Returns the clear icon itself, not the dialog, so the caller can attach its own click
     * handling.
     */
    public ImageView setEditTextClear(boolean visible){
        clearIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        return clearIv;
    }
    public BaseDialog showEditText(boolean showEditText, String editTextHint){
        editText.setVisibility(showEditText ? View.VISIBLE : View.GONE);
        editText.setHint(editTextHint);
        return this;
    }
    public BaseDialog showEditText(boolean showEditText, String editTextHint, int maxLength){
        // Replaces all of the field's input filters with a single cap of maxLength characters.
        InputFilter [] inputFilters = new InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)};
        editText.setFilters(inputFilters);
        editText.setVisibility(showEditText ? View.VISIBLE : View.GONE);
        editText.setHint(editTextHint);
        return this;
    }
    public BaseDialog setEditText(boolean showEditText, String editTextContent){
        editText.setVisibility(showEditText ? View.VISIBLE : View.GONE);
        editText.setText(editTextContent);
        // Moves the caret to the end of the new text; editTextContent must not be null, since its
        // length is read.
        editText.setSelection(editTextContent.length());
        return this;
    }
    public BaseDialog setEditHint(boolean showEditText, String editTextHint){
        editText.setVisibility(showEditText ? View.VISIBLE : View.GONE);
        editText.setHint(editTextHint);
        return this;
    }
    public BaseDialog setEditTextHint(boolean showEditText, String editTextHint){
        editText.setVisibility(showEditText ? View.VISIBLE : View.GONE);
        editText.setHint(editTextHint);
        return this;
    }
    public String getInputContent(){
        // Trims surrounding whitespace; getNoTrimInput returns the text unchanged.
        String str = editText.getText().toString().trim();
        return str;
    }

    public String getNoTrimInput(){
        String str = editText.getText().toString();
        return str;
    }
    public BaseDialog showEditText(boolean showEditText,int editTextHint){
        showEditText(showEditText, context.getString(editTextHint));
        return this;
    }

    public BaseDialog setEditTextListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
        return this;
    }
    public BaseDialog showCloseImage(boolean visible){
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The divider between the buttons appears only when both buttons are visible.
        if (btnLeft.getVisibility()==View.VISIBLE && btnRight.getVisibility()==View.VISIBLE){
            mDivider.setVisibility(View.VISIBLE);
        }

        // Without a title, the message gets 16 dp margins on all four sides. Both branches set it
        // to 16 sp in the same color. The cast requires the message to sit inside a LinearLayout.
        if (tvTitle.getVisibility() == View.GONE){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            layoutParams.setMargins(DisplayUtil.dip2px(context,16),  DisplayUtil.dip2px(context,16),  DisplayUtil.dip2px(context,16),  DisplayUtil.dip2px(context,16));
            tvContent.setLayoutParams(layoutParams);
            tvContent.setTextSize(16);
            tvContent.setTextColor(ContextCompat.getColor(context,R.color.comm_color_4d4b41));
        }else {
            tvContent.setTextSize(16);
            tvContent.setTextColor(ContextCompat.getColor(context,R.color.comm_color_4d4b41));
        }
    }
    /**
     * Each call appends another view to the content area rather than replacing one; the plain
     * message text is hidden in favour of it.
     */
    public BaseDialog setView(@NonNull View view){
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.addView(view);
        if(tvContent != null) {
            tvContent.setVisibility(View.GONE);
        }
        return this;
    }
    public interface OnBaseDialogClickListener{
        void onClick(View v, BaseDialog dialog);
    }
    public interface onBaseStr{
        void getStr(String str);
    }
    protected TextView txtTip;
    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void showTxtTip(int visibility){
        txtTip.setVisibility(visibility);
    }

    /**
     * Both buttons share this handler and are told apart by id. Only the path without a listener
     * dismisses, so a listener must close the dialog itself if needed.
     */
    public void onClick(View v) {

        if (v.getId()==R.id.btn_left){
            if (leftListener != null) {
                leftListener.onClick(v, this);
            } else {
                dismiss();
            }
        }else if(v.getId()==R.id.btn_right){
            if (rightListener != null) {
                rightListener.onClick(v, this);
            } else {
                dismiss();
            }
        }
    }
    private void initView() {
        txtTip = ((TextView) findViewById(R.id.txtTip));
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        editText = (EditText) findViewById(R.id.editText);
        txtAlarm = (TextView) findViewById(R.id.txtAlarm);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        btnLeft = (TextView) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        layoutContent=(LinearLayout)findViewById(R.id.layout_content);

        clearIv = (ImageView) findViewById(R.id.clear_input);
        // The clear icon starts hidden until setEditTextClear shows it.
        clearIv.setVisibility(View.GONE);
        mDivider=findViewById(R.id.divider);
    }
    /**
     * true shows the text in red; false makes the line INVISIBLE rather than GONE, so it keeps its
     * space in the layout.
     */
    public void showTxtAlarm(boolean type,String str){
        if(type){
            txtAlarm.setVisibility(View.VISIBLE);
            txtAlarm.setText(str);
            txtAlarm.setTextColor(context.getResources().getColor(R.color.comm_red));
        }else{
            txtAlarm.setVisibility(View.INVISIBLE);
        }
    }
}
