// Stand-in for com.android.databinding:viewbinding (not served), written from its callers: data binding
// 9.5.0's ViewDataBinding implements this interface.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
