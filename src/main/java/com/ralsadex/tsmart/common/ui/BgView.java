/*
 * Draws a target-like background of concentric filled circles around the point at half the view's
 * width. From the outside in: a color4 circle, a color2 circle at three quarters, a white one at
 * half, a shadowed white one at a quarter, then a 6 px blue dot. Because center is used as x, y
 * and the outer radius, every size follows the width alone.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.tsmart.common.R;

/**
 *  同心圆背景绘制
 */
public class BgView extends View {


    private Context context;
    private float center;
    private Paint paint3;
    private Paint paint4;
    private int color2;
    private int color4;
    private int blue;
    private int shadowColor;

    public BgView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth()/2 is integer division before widening to float, so a width of 301 gives a
        // center of 150.
        center = getWidth()/2;
    }

    private void init(){
        // 阴影需要软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Colors are resolved once at construction and reused on every draw.
        color2 = ContextCompat.getColor(context,R.color.comm_color_bg2);
        color4 = ContextCompat.getColor(context,R.color.comm_color_bg4);
        blue = ContextCompat.getColor(context,R.color.comm_blue_line);
        shadowColor = ContextCompat.getColor(context,R.color.comm_bg_view_shadow_color);

        paint3 = new Paint();
        paint3.setStyle(Paint.Style.FILL);

        paint4 = new Paint();
        paint4.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint3.setColor(color4);
        // For a width of 400, center is 200 and the radii are 200, 150, 100 and 50, followed by
        // the 6 px dot.
        canvas.drawCircle(center,center,center,paint3);
        paint3.setColor(color2);
        canvas.drawCircle(center,center,center/4*3,paint3);
        paint3.setColor(Color.WHITE);
        canvas.drawCircle(center,center,center/2,paint3);
        paint4.setColor(Color.WHITE);
        // The shadow (blur 40, offset 10,10) stays on paint4, so the blue dot drawn next with the
        // same paint is shadowed too.
        paint4.setShadowLayer(40, 10, 10, shadowColor);
        canvas.drawCircle(center,center,center/4,paint4);
        paint4.setColor(blue);
        canvas.drawCircle(center,center,6,paint4);
    }

}
