/*
 * Draws a gradient and scrolls it by shifting the canvas. An infinite linear 0-to-1 animator
 * stores its value in mAnimationProgress and invalidates on every frame. onSizeChanged builds a
 * gradient twice the view's width, and onDraw offsets it by that progress.
 */
package com.evnedex.app.zhugebaika.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws a red/blue gradient that scrolls horizontally without end. The animation runs while the
 * view is attached to a window and repeats every 1000 ms.
 */
public class GradientLoadingView extends View {
    private Paint mPaint;
    /**
     * Fraction of the current one-width scroll cycle, from 0 to 1. It is written by the animator
     * and read by onDraw.
     */
    private float mAnimationProgress = 0.0f;
    private LinearGradient mGradient;
    private ValueAnimator mAnimator;

    public GradientLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GradientLoadingView(Context context) {
        this(context, null);
    }

    public GradientLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is stored before invalidate so that the redraw this schedules sees it.
                mAnimationProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator is cancelled before super so its updates stop invalidating a view that is
        // no longer in a window. It restarts on the next attach.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from 0 to 2w and its color stops repeat every half. The stretch 0..w
        // is therefore identical to w..2w, which lets the scroll wrap without a visible jump.
        mGradient = new LinearGradient(0, 0, w * 2, 0,
                new int[]{Color.RED, Color.parseColor("#00AAFF"), Color.RED, Color.parseColor("#00AAFF"), Color.RED},
                new float[]{0f, 0.25f, 0.5f, 0.75f, 1.0f}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(mGradient);
        // 平移画布使渐变循环滚动
        canvas.translate(-getWidth() * (1 - mAnimationProgress), 0);
        // The rectangle is drawn 2w wide so that after any shift between -w and 0 it still covers
        // the visible 0..w.
        canvas.drawRect(0, 0, getWidth() * 2, getHeight(), mPaint);
    }
}
