package com.ralsadex.tsmart.user;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.ralsadex.tsmart.host.TestApplication;
import com.ralsadex.tsmart.main.SmartMainActivity;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpModule;
import com.ralsadex.tsmart.sdk.module.login.UserManger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the "me" tab's tests, beside {@link UserSteps}: a new user on the user tab, its rows,
 * the dialogs they open, and what the cloud stand-in holds for the user.
 */
final class MeSteps {

    private MeSteps() {
    }

    static final String PASSWORD = "abc12345";

    /** A new account, registered from the app's start, on the main screen's user tab. */
    static SmartMainActivity newUserOnTheUserTab() throws Exception {
        return newUserOnTheUserTab(UserSteps.newPhone());
    }

    static SmartMainActivity newUserOnTheUserTab(String phone) throws Exception {
        SmartMainActivity main = UserSteps.register(UserSteps.openLogin(UserSteps.startApp()), phone, PASSWORD);
        assertTrue("the user tab is not shown", UserSteps.userTabShowsTheUserPage(main));
        return main;
    }

    /** Taps a row of the user tab (or of any screen) and follows the screen it opens. */
    static <T extends Activity> T open(Activity from, int rowId, Class<T> screen) {
        from.findViewById(rowId).performClick();
        return UserSteps.follow(screen);
    }

    /**
     * Taps a row whose screen opens once the cloud has answered, and follows that screen when the
     * app starts it.
     */
    static <T extends Activity> T openAfterTheCloud(Activity from, int rowId, Class<T> screen) throws InterruptedException {
        from.findViewById(rowId).performClick();
        return UserSteps.followWhenOpened(screen);
    }

    /**
     * Types a code into a code field (a PasswordInputView, or the text field inside a
     * VerifyPhoneView) and lets the field tell its screen that the code is complete.
     */
    static void enter(Activity a, int id, String code) {
        View v = a.findViewById(id);
        while (!(v instanceof EditText)) {
            v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        }
        ((EditText) v).setText(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing that text (or its nearest tappable parent), as a user taps a row by its label. */
    static void tapText(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        assertTrue("\"" + label + "\" is not shown", v != null && v.isShown());
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list at that position, once the list holds it. */
    static void tapItem(RecyclerView list, int position) throws InterruptedException {
        UserSteps.await("row " + position + " of the list", () -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the row of a list view whose item shows that text (its toString or its name field). */
    static void tapItem(ListView list, String label) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            Object name = item.getClass().getField("name").get(item);
            if (label.equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row \"" + label + "\"");
    }

    /** The dialog shown last, once it is shown. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog is shown", d != null && d.isShowing());
        return d;
    }

    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    static void dialogType(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    static void dialogTap(int id) {
        View v = dialog().findViewById(id);
        assertTrue("the dialog's button is not shown", v.isShown());
        v.performClick();
    }

    /** Waits for a toast with that text shown after the given count of toasts. */
    static void awaitToast(int toastsBefore, String text) throws InterruptedException {
        UserSteps.await("the toast \"" + text + "\"",
                () -> ShadowToast.shownToastCount() > toastsBefore && text.equals(UserSteps.latestToast()));
    }

    /** The app's native module of a device page (React Native), which a test calls as the page's JS does. */
    static JsImpModule devicePage() {
        return new JsImpModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), null);
    }

    /** What the cloud stand-in holds for the logged-in user's "me" tab. */
    static JsonObject holdings() {
        return TestApplication.cloud().holdings(UserManger.getInstance().getUserId());
    }

    /** A field of those holdings as text ("" when it is null). */
    static String held(String field) {
        JsonObject h = holdings();
        return h.get(field) == null || h.get(field).isJsonNull() ? "" : h.get(field).getAsString();
    }
}
