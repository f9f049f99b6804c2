/*
 * Watches four EditText fields and reports through IsAllInput whether all of them currently meet
 * their length rules. setEditListener stores the fields and attaches one watcher to each. After
 * every text change, that field's flag is updated and onWatch receives the combined result. The
 * four flags live in the outer instance and are shared by all watchers; they start false, so
 * onWatch reports false until every field has been edited into a valid state.
 */
package com.ralsadex.tsmart.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditWatcherUtils {
    private EditText e1,e2,e3,e4;
    private boolean e1boolean=false;
    private boolean e2boolean=false;
    private boolean e3boolean=false;
    private boolean e4boolean=false;
    private IsAllInput isAllInput;
    public void setEditListener(EditText e1, EditText e2, EditText e3, EditText e4,IsAllInput isAllInput){
        this.e1=e1;
        this.e2=e2;
        this.e3=e3;
        this.e4=e4;
        e1.addTextChangedListener(new myTextWater(e1,isAllInput));
        e2.addTextChangedListener(new myTextWater(e2,isAllInput));
        e3.addTextChangedListener(new myTextWater(e3,isAllInput));
        e4.addTextChangedListener(new myTextWater(e4,isAllInput));
    }
    /**
     * Finds which field it serves by comparing references with e1 to e4, so those fields must be
     * set before typing begins.
     */
    class myTextWater implements TextWatcher {
        private EditText editText;
        private IsAllInput isAllInput;
        public myTextWater(EditText editText,IsAllInput isAllInput) {
            this.editText=editText;
            this.isAllInput=isAllInput;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            /*false 错误
                true 正确*/
            //取出对应的信息
            if(editText==e1){
                // The first field counts as valid only at exactly 11 characters; both 10 and 12
                // give false.
                if(s.length()!=11){
                    e1boolean=false;
                }else{
                    e1boolean=true;
                }
            }else if(editText==e2){
                // The second and fourth fields only need to be non-empty.
                if(s.length()==0){
                    e2boolean=false;
                }else{
                    e2boolean=true;
                }
            }else if(editText==e3){
                // The third field needs at least 8 characters; for example, 7 gives false and 8
                // gives true.
                if(s.length()<8){
                    e3boolean=false;
                }else{
                    e3boolean=true;
                }
            }else if(editText==e4){
                if(s.length()==0){
                    e4boolean=false;
                }else{
                    e4boolean=true;
                }
            }
            //判断是否全部输入正确
            if(e1boolean&&e2boolean&&e3boolean&&e4boolean){
                // Called on every change, even when the combined result is the same as before.
                isAllInput.onWatch(true);
            }else{
                isAllInput.onWatch(false);
            }
        }
    }
    public interface IsAllInput{
        void onWatch(boolean isAllEdit);
    }
}
