/*
 * Draws a circular progress ring: a full background circle, a white arc that grows clockwise from
 * the top, and a small dot at the arc's tip. onSizeChanged centres the ring and fits its radius to
 * the view. onDraw paints the three layers in order from that shared geometry. updateProgress
 * turns a percentage into the sweep angle and asks for a redraw.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yc.gloryfit.R;

public class SportsRingView extends View {
    private Paint mRingPaint;
    private Paint mArcPaint;
    private Paint mDotPaint;
    private RectF mRectF;
    /**
     * Default only; onSizeChanged replaces it before the first draw.
     */
    private int mRadius = 200;
    private int mRingWidth = 35;//圆环宽度
    /**
     * Sweep of the arc in degrees, 0 to 360 for progress 0 to 100.
     */
    private float progressAngle = 0;
    private Context mContext;
    private int small_radius=8;
    public SportsRingView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public SportsRingView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        init();
    }

    public SportsRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private DrawFilter mDrawFilter;

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE,null);/*关闭硬件加速*/
        // onDraw sets this on the canvas, so every paint is drawn anti-aliased with bitmap
        // filtering.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setStyle(Paint.Style.STROKE);

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStrokeWidth(mRingWidth);
        mArcPaint.setStyle(Paint.Style.STROKE);

        if (!isInEditMode()) {
            mRingPaint.setColor(mContext.getResources().getColor(R.color.white_line));
        }

        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStrokeWidth(5);
        mDotPaint.setColor(mContext.getResources().getColor(R.color.custom_theme_color));
        mDotPaint.setStyle(Paint.Style.FILL);
    }


    private int x;
    private int y;
    private int mTotalWidth;
    private int mTotalHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalHeight = h;
        mTotalWidth = w;
        x = mTotalWidth / 2;
        y = mTotalHeight / 2;

        // Subtracting half the stroke keeps the ring's outer edge inside the smaller side. For
        // example, a 300 by 400 view gives 150 - 17 = 133.
        mRadius = Math.min(mTotalWidth, mTotalHeight) / 2 - mRingWidth / 2;
        mRectF = new RectF(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);


        // 画背景圆环
        {

            // The colour is set again on each draw, which also covers edit mode, where init leaves
            // it unset.
            mRingPaint.setColor(mContext.getResources().getColor(R.color.white_line));
            canvas.drawCircle(x,y, mRadius,mRingPaint);

        }


        // 画运动步数/目标的圆弧
        {
            // Round caps give both ends of the arc rounded tips. The start angle of 270 in
            // Android's clockwise angle system is the 12 o'clock position.
            mArcPaint.setStrokeCap(Paint.Cap.ROUND);

            mArcPaint.setColor(mContext.getResources().getColor(R.color.white));
            // 从-90度开始
            canvas.drawArc(mRectF, 270, progressAngle, false, mArcPaint);
        }


        // 圆弧末端的小圆点
        {
            // The dot is skipped at 0 and at a full circle, where the arc has no open tip.
            if(progressAngle>0&&progressAngle<360){

                // The angle is measured clockwise from the top, so sin gives the horizontal offset
                // and cos the upward one. At 90 degrees the dot lands at (x + radius, y), the 3
                // o'clock point.
                float dotX =x+(float)(mRadius*Math.sin(Math.toRadians(progressAngle)));

                float dotY=y-(float)(mRadius*Math.cos(Math.toRadians(progressAngle)));


                canvas.drawCircle(dotX,dotY,small_radius,mDotPaint);
            }


        }

    }



    public void updateProgress(
            int progressValue) {
        // Maps a 0–100 percentage to degrees, so 25 becomes 90. postInvalidate lets this be called
        // from a non-UI thread.
        this.progressAngle = progressValue*360f/100f;
        postInvalidate();

    }






    public void setRingWidth(int px) {
        // Sets the same stroke width on both the background ring and the progress arc.
        mRingPaint.setStrokeWidth(px);
        mArcPaint.setStrokeWidth(px);
    }









}
