/*
 * Custom View whose blurred backdrop is made in a pre-draw hook that is registered only while the
 * view is attached, and then stretched over the view in onDraw.
 */
package com.bellenix.react_native_blur_android.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bellenix.react_native_blur_android.blurview.processor.JavaStackBlurProcessor;

/**
 * Shows, blurred, what its window draws behind it. Before the window draws a frame, the window's
 * content behind this view is drawn scaled down by sizeDivider (every BlurBehindView leaving
 * itself out), blurred at blurRadius and then drawn back up over the view's bounds.
 * Update mode UPDATE_CONTINUOUSLY (2) blurs anew for every frame the window draws, redrawing the
 * view when the blur changed; any other mode blurs once, for the first frame, and keeps that.
 */
public class BlurBehindView extends View {

    public static final int UPDATE_CONTINUOUSLY = 2;

    /**
     * True while a BlurBehindView draws the window behind it.
     */
    private static boolean sCapturing;

    private int mUpdateMode;
    private int mBlurRadius;
    /**
     * A divider of 4 on a 400 by 200 view captures and blurs a 100 by 50 bitmap, trading detail
     * for speed.
     */
    private float mSizeDivider = 1f;
    /**
     * Null until the first blur; outside continuous mode no later blur is made once this is set,
     * so radius or divider changes redraw the same bitmap.
     */
    private Bitmap mBlurred;
    /**
     * Filtering smooths the small bitmap as it is stretched back to full size.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final ViewTreeObserver.OnPreDrawListener mOnPreDraw = () -> {
        if (mUpdateMode == UPDATE_CONTINUOUSLY || mBlurred == null) {
            blurBehind();
        }
        // Returning true lets every frame go ahead.
        return true;
    };

    public BlurBehindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBehindView updateMode(int updateMode) {
        mUpdateMode = updateMode;
        invalidate();
        return this;
    }

    public BlurBehindView blurRadius(int blurRadius) {
        mBlurRadius = blurRadius;
        invalidate();
        return this;
    }

    public BlurBehindView sizeDivider(float sizeDivider) {
        mSizeDivider = sizeDivider;
        invalidate();
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hook lives only while the view is attached and is removed again on detach.
        getViewTreeObserver().addOnPreDrawListener(mOnPreDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mOnPreDraw);
        super.onDetachedFromWindow();
    }

    private void blurBehind() {
        View root = getRootView();
        int[] at = new int[2], rootAt = new int[2];
        getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // Math.max keeps a view not yet laid out from asking for a zero-sized bitmap, which
        // createBitmap rejects.
        Bitmap behind = Bitmap.createBitmap(Math.max(1, (int) (getWidth() / mSizeDivider)),
                Math.max(1, (int) (getHeight() / mSizeDivider)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(behind);
        canvas.scale(1 / mSizeDivider, 1 / mSizeDivider);
        // Moves the root's origin to its place relative to this view, so only the region under the
        // view lands in the bitmap; a view at (100, 300) in a window whose root is at (0, 0)
        // shifts the drawing by (-100, -300) before scaling.
        canvas.translate(rootAt[0] - at[0], rootAt[1] - at[1]);
        // Set around the root draw so that this and every other BlurBehindView leave themselves
        // out of the captured image.
        sCapturing = true;
        root.draw(canvas);
        sCapturing = false;
        Bitmap blurred = JavaStackBlurProcessor.INSTANCE.process(behind, mBlurRadius);
        // Invalidating only when the pixels differ matters in continuous mode: each invalidate
        // brings another frame and another pre-draw blur, so an unchanged backdrop would otherwise
        // redraw without end.
        if (mBlurred == null || !blurred.sameAs(mBlurred)) {
            mBlurred = blurred;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!sCapturing && mBlurred != null) {
            // A null source rectangle takes the whole bitmap, scaled up to the view's size.
            canvas.drawBitmap(mBlurred, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
        }
    }
}
