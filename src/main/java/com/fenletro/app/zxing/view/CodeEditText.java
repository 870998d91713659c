/*
 * Text input that paints itself a white background and, after the normal text drawing, strokes a
 * one-pixel half-transparent white rectangle over its own bounds. Both constructors run init,
 * which prepares the shared Paint. onDraw records the view size on its first call and passes that
 * rectangle to drawFrame, which sets the same Paint to stroke style before drawing.
 */
package com.fenletro.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bellenix.qr.codescan.modules.QRModule;

/**
 * Input field drawn with a thin semi-transparent frame around its bounds.
 */
public class CodeEditText extends EditText {

	private int ScreenRate;

	// 四个边角的线宽
	private static final int CORNER_WIDTH = 5;

	private Paint paint;
	private static float density;

	private int color;

	private int viewWidth;
	private int viewHeight;

	private boolean isFirst = true;

	public CodeEditText(Context context) {
		super(context);
		init();
	}

	public CodeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint();

		color = QRModule.COLOR;

		paint.setColor(color);
		paint.setStrokeWidth(1);

		density = getResources().getDisplayMetrics().density;
		// 将20dp转换为像素单位
		ScreenRate = (int) (20 * density);

		// 白色背景
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		// Width and height are captured only on the first draw, so later draws reuse that first
		// measured size.
		if (isFirst) {
			isFirst = false;
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
		Rect viewRect = new Rect(0, 0, viewWidth, viewHeight);
		drawFrame(canvas, viewRect);
	}

	private void drawFrame(Canvas canvas, Rect frame) {
		// 0x80ffffff is ARGB white with alpha 0x80 (128 of 255), about half opaque. It replaces
		// the colour that onDraw set just before this call.
		paint.setColor(0x80ffffff);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(frame, paint);
	}

}
