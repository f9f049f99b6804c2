// Stand-in for the Android-PickerView / wheelview library (com.contrarywind, com.bigkoo.pickerview), written from the app's calls.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel of items: the current item sits between two lines in the middle with the label after it,
 * its neighbours above and below. Dragging turns the wheel; on release it settles on the nearest item and,
 * if that item changed, tells the listener. A cyclic wheel runs on past the last item to the first.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private WheelAdapter adapter;
    private String label;
    private boolean cyclic = true;
    private int currentItem;
    /** How far the wheel is turned, in pixels: currentItem * itemHeight while it rests. */
    private float scroll;
    private float lastY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        itemHeight = textPaint.getTextSize() * 2.2f;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Shows the item at this index (kept within the items); the listener is not told. */
    public void setCurrentItem(int currentItem) {
        this.currentItem = settle(currentItem);
        scroll = this.currentItem * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The item index that a wheel position (possibly past either end) stands for. */
    private int settle(int position) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        if (cyclic) {
            return ((position % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, position));
    }

    private String textOf(int index) {
        Object item = adapter.getItem(index);
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < count(); i++) {
            width = Math.max(width, textPaint.measureText(textOf(i)));
        }
        if (label != null) {
            width += textPaint.measureText(label);
        }
        int w = (int) Math.ceil(width + textPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int n = count();
        if (n == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int middle = Math.round(scroll / itemHeight);
        for (int k = middle - VISIBLE_ITEMS / 2 - 1; k <= middle + VISIBLE_ITEMS / 2 + 1; k++) {
            if (!cyclic && (k < 0 || k >= n)) {
                continue;
            }
            float y = centerY + k * itemHeight - scroll;
            String text = textOf(settle(k));
            if (k == middle) {
                textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
                if (label != null) {
                    text = text + label;
                }
            } else {
                textPaint.setColor(Color.rgb(0xAA, 0xAA, 0xAA));
            }
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = count();
        if (n == 0 || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scroll -= event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {
                    scroll = Math.max(0, Math.min((n - 1) * itemHeight, scroll));
                }
                invalidate();
                return true;
            // Release snaps straight to the nearest item with no fling momentum or settling
            // animation, unlike the library's wheel, which keeps turning after a fling before it
            // settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int selected = settle(Math.round(scroll / itemHeight));
                boolean changed = selected != currentItem;
                currentItem = selected;
                scroll = selected * itemHeight;
                invalidate();
                if (changed && listener != null) {
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return true;
        }
    }
}
