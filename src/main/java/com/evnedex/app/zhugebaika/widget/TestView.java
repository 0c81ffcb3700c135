/*
 * Draws a circular gauge: a light filled disc, a dashed grey ring around it and a colored arc
 * starting at the top. The arc covers progress/max of a full turn, scaled by mAnimProgress. init
 * sets the density-scaled dash, inset and stroke width, onSizeChanged derives the arc bounds and
 * shader from them, and onDraw combines these with the animated fraction. With mAnimProgress at 0,
 * no arc is visible until startAnimation runs.
 */
package com.evnedex.app.zhugebaika.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class TestView extends View {
    private Paint mPaint;
    private DashPathEffect mDashPathEffect;
    /**
     * Defaults of 10 and 6 give a 216-degree arc, shown only once startAnimation drives
     * mAnimProgress up.
     */
    private int max = 10;
    private int progress = 6;
    private RectF mOvalRectF;
    /**
     * The 10dp inset: the disc is drawn at radius minus twice this, and the ring and arc at radius
     * minus once.
     */
    private float mDistance;
    private float mAnimProgress = 0.0f;
    private SweepGradient mSweepGradient;
    private float mStrokeWidth;

    public TestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TestView(Context context) {
        this(context, null);
    }

    public TestView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 刻度盘大小: the square that the dashed ring in onDraw spans, centred the same way
        int r = Math.min(w / 2, h / 2);
        // For example, with w=400, h=300 and density 2: r=150 and mDistance=20, so the rect is
        // (70,20,330,280). That is a radius of 130, matching the dashed ring.
        mOvalRectF = new RectF(w / 2 - r + mDistance, h / 2 - r + mDistance, w / 2 + r - mDistance, h / 2 + r - mDistance);
        // 渐变色
        mSweepGradient = new SweepGradient(w / 2, h / 2, new int[]{Color.parseColor("#d52630"), Color.parseColor("#d52630"), Color.parseColor("#d52630")}, new float[]{0, 0.5f, 1});
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float density = context.getResources().getDisplayMetrics().density;
        // 刻度盘虚线
        mDashPathEffect = new DashPathEffect(new float[]{density * 4, density * 4}, 0);
        // init runs inside the constructor, so mDistance is set before the first onSizeChanged
        // reads it.
        mDistance = 10 * density;
        mStrokeWidth = 6 * density;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#F8F8F8"));
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        // The radius is the largest that fits the shorter side.
        int radius = Math.min(x, y);
        // 中心进度盘背景
        canvas.drawCircle(x, y, radius - mDistance * 2, mPaint);
        // 刻度盘
        mPaint.setStyle(Paint.Style.STROKE);
        // A raw 3-pixel width, not scaled by density unlike the arc stroke.
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.parseColor("#DEDEDE"));
        mPaint.setPathEffect(mDashPathEffect);
        canvas.drawCircle(x, y, radius - mDistance, mPaint);

        // 进度盘背景
        mPaint.setPathEffect(null);
        mPaint.setColor(Color.parseColor("#ff6600"));
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // While the shader is set, it colors the stroke in place of the color set above.
        mPaint.setShader(mSweepGradient);
        // 进度部分
        canvas.drawArc(mOvalRectF, -90, mAnimProgress * (progress * 360 / max), false, mPaint);
        // The shader is cleared so the next frame's disc fills with plain color.
        mPaint.setShader(null);
    }

    /**
     * max and progress take effect at once. Each call starts a new 400 ms decelerating animator
     * from 0 to 1, which redraws on every update.
     */
    public void startAnimation(int max, int progress) {
        this.max = max;
        this.progress = progress;
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(400);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.start();
    }


}
