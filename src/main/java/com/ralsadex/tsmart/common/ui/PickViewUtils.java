/*
 * Builds each sheet from one layout. createSheet makes the bottom dialog and its cancel button,
 * and addWheel appends an equal-width, non-cyclic wheel per column. The public methods wire the
 * confirm button to read the wheels back. Option sheets report raw positions; the date sheet turns
 * each position into a value by adding its column's first value, then builds a Calendar from those
 * values. The shared instance holds no state, and every call builds a new dialog.
 */
package com.ralsadex.tsmart.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;
import com.ralsadex.tsmart.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom sheets with wheels to pick from: one or two independent option columns, or the columns
 * of a date and time. Confirm reports the choice to the listener and closes the sheet; cancel
 * only closes it.
 */
public class PickViewUtils {

    private static final PickViewUtils INSTANCE = new PickViewUtils();

    /** Calendar fields of the six date-picker columns, in the order of the type array. */
    private static final int[] DATE_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * Column labels, indexed like DATE_FIELDS.
     */
    private static final int[] DATE_LABELS = {R.string.comm_picker_year, R.string.comm_picker_month,
            R.string.comm_picker_day, R.string.comm_picker_hour, R.string.comm_picker_minute,
            R.string.comm_picker_second};
    /** Years offered on either side of the current one. */
    private static final int YEAR_SPAN = 10;

    public static PickViewUtils getPickViewUtils() {
        return INSTANCE;
    }

    public void initNOptionPickerByScene(Context context, List<IPickerViewData> options1,
            List<IPickerViewData> options2, String label1, String label2, OnOptionsSelectListener listener) {
        // Opens both columns at their first item.
        initNOptionPickerByScene(context, options1, options2, label1, label2, 0, 0, listener);
    }

    /**
     * Shows one column (options2 null) or two, each with its label after the chosen item, opened
     * at the given positions.
     */
    public void initNOptionPickerByScene(Context context, List<IPickerViewData> options1,
            List<IPickerViewData> options2, String label1, String label2, int select1, int select2,
            final OnOptionsSelectListener listener) {
        final Dialog dialog = createSheet(context);
        LinearLayout wheels = dialog.findViewById(R.id.picker_wheels);
        final WheelView wheel1 = addWheel(wheels, options1, label1, select1);
        // Without a second list no second wheel is made, and confirm reports 0 for it.
        final WheelView wheel2 = options2 == null ? null : addWheel(wheels, options2, label2, select2);
        dialog.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, so it is already closing when
                // the choice is reported.
                dialog.dismiss();
                if (listener != null) {
                    // The third position is always 0, as at most two columns exist.
                    listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2 == null ? 0 : wheel2.getCurrentItem(), 0, v);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the date and time columns switched on in type (year, month, day, hour, minute,
     * second), opened at now. Columns not shown keep the present value in the reported date.
     */
    public void getDatePicker(Context context, boolean[] type, final OnTimeSelectListener listener) {
        final Dialog dialog = createSheet(context);
        LinearLayout wheels = dialog.findViewById(R.id.picker_wheels);
        final Calendar now = Calendar.getInstance();
        final WheelView[] columns = new WheelView[DATE_FIELDS.length];
        final int[] firstValues = new int[DATE_FIELDS.length];
        for (int i = 0; i < DATE_FIELDS.length; i++) {
            // A type array shorter than six leaves the later columns off; {true, true, true} shows
            // only year, month and day.
            if (i >= type.length || !type[i]) {
                continue;
            }
            int first;
            int last;
            switch (DATE_FIELDS[i]) {
                case Calendar.YEAR:
                    // The year wheel is centred on the present year: in year Y it runs from Y-10
                    // to Y+10, 21 items.
                    first = now.get(Calendar.YEAR) - YEAR_SPAN;
                    last = now.get(Calendar.YEAR) + YEAR_SPAN;
                    break;
                case Calendar.MONTH:
                    first = 1;
                    last = 12;
                    break;
                case Calendar.DAY_OF_MONTH:
                    first = 1;
                    // Every month offers 31 days; confirm trims a day the month does not have.
                    last = 31;
                    break;
                case Calendar.HOUR_OF_DAY:
                    first = 0;
                    last = 23;
                    break;
                default:
                    first = 0;
                    last = 59;
                    break;
            }
            List<String> values = new ArrayList<>();
            for (int v = first; v <= last; v++) {
                // Values below 10 get a leading zero, so minute 5 reads 05.
                values.add(v < 10 ? "0" + v : String.valueOf(v));
            }
            // Calendar months run 0 to 11 while the wheel shows 1 to 12, hence the +1. The index
            // is the value minus the first, so March (2) shows as 3 at index 2.
            int current = now.get(DATE_FIELDS[i]) + (DATE_FIELDS[i] == Calendar.MONTH ? 1 : 0);
            firstValues[i] = first;
            columns[i] = addWheel(wheels, values, context.getString(DATE_LABELS[i]), current - first);
        }
        dialog.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cloned from the time the sheet opened, not the time of the tap.
                Calendar chosen = (Calendar) now.clone();
                // Milliseconds are zeroed, so the reported time is in whole seconds.
                chosen.set(Calendar.MILLISECOND, 0);
                // The day is set last and kept within the chosen month, so 31 in April is the 30th.
                int day = -1;
                for (int i = 0; i < DATE_FIELDS.length; i++) {
                    if (columns[i] == null) {
                        continue;
                    }
                    // Turns a position back into a value; index 5 is hour 5 on the hour wheel and
                    // Y-10+5 on the year wheel.
                    int value = firstValues[i] + columns[i].getCurrentItem();
                    if (DATE_FIELDS[i] == Calendar.DAY_OF_MONTH) {
                        day = value;
                    } else if (DATE_FIELDS[i] == Calendar.MONTH) {
                        // Moving to day 1 before changing the month stops a lenient Calendar from
                        // rolling over; 31 January set to February would otherwise land in March.
                        chosen.set(Calendar.DAY_OF_MONTH, 1);
                        chosen.set(Calendar.MONTH, value - 1);
                    } else {
                        chosen.set(DATE_FIELDS[i], value);
                    }
                }
                // With no day column, the day of the present date is kept but cut to the new
                // month's length.
                if (day == -1) {
                    day = Math.min(now.get(Calendar.DAY_OF_MONTH), chosen.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                // getActualMaximum reads the month and year already set above, so the clamp
                // follows the chosen month, leap years included: 29 in February of a non-leap year
                // becomes 28.
                chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (listener != null) {
                    listener.onTimeSelect(chosen.getTime(), v);
                }
            }
        });
        dialog.show();
    }

    private static Dialog createSheet(Context context) {
        final Dialog dialog = new Dialog(context, R.style.comm_BottomDialog);
        dialog.setContentView(R.layout.comm_dialog_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity together with MATCH_PARENT width turns the dialog into a full-width
            // sheet along the screen's lower edge.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // Cancel only dismisses; no listener hears it.
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private static <T> WheelView addWheel(LinearLayout parent, List<T> items, String label, int select) {
        WheelView wheel = new WheelView(parent.getContext());
        // Non-cyclic, so the ends do not wrap; December is not followed by January.
        wheel.setCyclic(false);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        // A null or empty label leaves the wheel without one.
        if (label != null && !label.isEmpty()) {
            wheel.setLabel(label);
        }
        wheel.setCurrentItem(select);
        // Zero width with weight 1 gives every column an equal share of the row.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }
}
