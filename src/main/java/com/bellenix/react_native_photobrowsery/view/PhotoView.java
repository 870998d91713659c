/*
 * An ImageView that, after enable(), handles pinch, double tap and drag itself. It keeps an extra
 * matrix, mZoom, which onDraw applies on top of the normal image drawing. mScale mirrors the
 * matrix's scale and is held in 1..3 by zoom, and fit pins the translation after every change so
 * the zoomed picture always covers the view. transformOut animates the view's own scale and
 * translation back to the rectangle given by setOriginalInfo, eases mZoom to identity at the same
 * time, then reports TRANSFORM_OUT to the transform listener.
 */
package com.bellenix.react_native_photobrowsery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：enable() 后可双指缩放、双击缩放、放大后拖动；transformOut() 把图片缩回打开它的位置。
 */
public class PhotoView extends ImageView {
    /**
     * The mode reported to the listener when transformOut finishes.
     */
    public static final int TRANSFORM_OUT = 2;
    private static final float MAX_SCALE = 3f;

    private final Matrix mZoom = new Matrix();
    /**
     * The total zoom applied through mZoom. fit relies on it equalling the matrix's scale, which
     * holds because only zoom scales the matrix, and always uniformly.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private TransformListener mTransformListener;

    public interface TransformListener {
        void onTransformComplete(int mode);
    }

    public PhotoView(Context context) {
        super(context);
    }

    public void enable() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // 单击要等双击超时后才算，所以点击和长按由这里转交给监听器
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles. When zoomed, 1/mScale returns to 1 (mScale 2.5 gives 0.4);
                // otherwise the picture zooms to 2 about the tap point.
                zoom(mScale > 1 ? 1 / mScale : 2, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to move the picture with the finger.
                mZoom.postTranslate(-distanceX, -distanceY);
                fit();
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The factor is limited so the product stays in 1..MAX_SCALE. At mScale 2 a factor of 2
        // becomes 1.5, giving 3; at mScale 1.2 a factor of 0.5 becomes 1/1.2, giving 1.
        factor = Math.max(1 / mScale, Math.min(factor, MAX_SCALE / mScale));
        mScale *= factor;
        mZoom.postScale(factor, factor, focusX, focusY);
        fit();
    }

    /**
     * 放大后的图片始终盖住整个 View，不露出边缘
     */
    private void fit() {
        float[] values = new float[9];
        mZoom.getValues(values);
        // The translation must lie in [size*(1-scale), 0]. At width 320 and scale 2 that is
        // -320..0, which keeps both edges outside the view. At scale 1 both bounds are 0, so an
        // unzoomed picture cannot be dragged.
        values[Matrix.MTRANS_X] = Math.max(getWidth() * (1 - mScale), Math.min(values[Matrix.MTRANS_X], 0));
        values[Matrix.MTRANS_Y] = Math.max(getHeight() * (1 - mScale), Math.min(values[Matrix.MTRANS_Y], 0));
        mZoom.setValues(values);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until enable() is called the detectors are null, and the view behaves like a plain
        // ImageView.
        if (mGestureDetector == null) {
            return super.onTouchEvent(event);
        }
        // 放大或双指操作时不让 ViewPager 翻页
        getParent().requestDisallowInterceptTouchEvent(mScale > 1 || event.getPointerCount() > 1);
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so later moves and the second tap of a double
        // tap reach the detectors.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps mZoom from affecting anything drawn after this view.
        int count = canvas.save();
        canvas.concat(mZoom);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * 图片在屏幕上原来的位置和大小（px）
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    /**
     * 从当前位置缩放平移回原来的位置，同时取消放大，结束后回调 onTransformComplete(2)
     */
    public void transformOut() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Stops any ViewPropertyAnimator on the view so it cannot overwrite the values this
        // animation sets.
        animate().cancel();
        // A top-left pivot makes the scale shrink toward the same corner the translation moves, so
        // the two can be computed separately.
        setPivotX(0);
        setPivotY(0);
        final float[] from = {getScaleX(), getScaleY(), getTranslationX(), getTranslationY()};
        // The target scale is original size over current size, and the translation shifts by the
        // gap between the original and current screen positions. A 1080-wide view at x 0 returning
        // to a 270-wide original at x 100 ends at scaleX 0.25 and 100 px further right.
        final float[] to = {(float) mOriginalWidth / getWidth(), (float) mOriginalHeight / getHeight(),
                from[2] + mOriginalLocationX - location[0], from[3] + mOriginalLocationY - location[1]};
        final float[] zoom = new float[9];
        mZoom.getValues(zoom);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                setScaleX(from[0] + (to[0] - from[0]) * f);
                setScaleY(from[1] + (to[1] - from[1]) * f);
                setTranslationX(from[2] + (to[2] - from[2]) * f);
                setTranslationY(from[3] + (to[3] - from[3]) * f);
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    // Indices 0, 4 and 8 are the diagonal of the 3x3 matrix, so each entry moves
                    // linearly toward the identity. The zoom therefore unwinds together with the
                    // view transform.
                    values[i] = zoom[i] + ((i % 4 == 0 ? 1 : 0) - zoom[i]) * f;
                }
                mZoom.setValues(values);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // mScale is reset only at the end, when mZoom has already reached identity.
                mScale = 1f;
                mTransformListener.onTransformComplete(TRANSFORM_OUT);
            }
        });
        animator.setDuration(300).start();
    }
}
