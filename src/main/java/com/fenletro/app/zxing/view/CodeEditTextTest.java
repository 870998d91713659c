/*
 * Text input with a white background. After the normal text drawing it paints eight filled bars,
 * an L shape at each corner in QRModule.COLOR, and then a one-pixel half-transparent white
 * outline. init, called from both constructors, fixes the colour and the bar length ScreenRate.
 * onDraw refreshes the cached size whenever it changes and shares one Paint with drawFrame, which
 * switches that Paint to stroke style.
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
 * Input field drawn with corner marks and a thin semi-transparent frame
 * around its bounds.
 */
public class CodeEditTextTest extends EditText {

	/**
	 * Length in pixels of each corner bar, set once in init from the screen density.
	 */
	private int ScreenRate;

	// 四个边角的线宽
	private static final int CORNER_WIDTH = 5;

	private Paint paint;
	private static float density;

	private int color;

	private int viewWidth;
	private int viewHeight;

	private boolean isFirst = true;

	public CodeEditTextTest(Context context) {
		super(context);
		init();
	}

	public CodeEditTextTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint();

		color = QRModule.COLOR;

		paint.setColor(color);
		paint.setStrokeWidth(1);

		// ScreenRate becomes 20 dp in whole pixels, truncated. With density 2.75 it is (int) 55.0
		// = 55 px.
		density = getResources().getDisplayMetrics().density;
		// 将20dp转换为像素单位
		ScreenRate = (int) (20 * density);

		// 白色背景
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Fill style and the module colour must be set again on every draw, because drawFrame
		// leaves the shared Paint in stroke mode with a white colour.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);

		// The size is read on the first draw and again after any resize.
		if (isFirst || viewWidth != getWidth() || viewHeight != getHeight()) {
			isFirst = false;
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
		// 四个边角
		// 左上角横线
		canvas.drawRect(0, 0, ScreenRate, CORNER_WIDTH, paint);
		// 左上角竖线
		canvas.drawRect(0, 0, CORNER_WIDTH, ScreenRate, paint);
		// 右上角横线
		canvas.drawRect(viewWidth - ScreenRate, 0, viewWidth, CORNER_WIDTH,
				paint);
		// 右上角竖线
		canvas.drawRect(viewWidth - CORNER_WIDTH, 0, viewWidth, ScreenRate,
				paint);
		// 左下角横线
		canvas.drawRect(0, viewHeight - CORNER_WIDTH, ScreenRate, viewHeight,
				paint);
		// 左下角竖线
		canvas.drawRect(0, viewHeight - ScreenRate, CORNER_WIDTH, viewHeight,
				paint);
		// 右下角横线
		canvas.drawRect(viewWidth - ScreenRate, viewHeight - CORNER_WIDTH,
				viewWidth, viewHeight, paint);
		// 右下角竖线
		canvas.drawRect(viewWidth - CORNER_WIDTH,
				viewHeight - ScreenRate, viewWidth, viewHeight, paint);
		// The outline is drawn after the corner bars, so it lies on top of them. For a 600 by 150
		// view with ScreenRate 55, the top-right horizontal bar above covers x 545 to 600 and y 0
		// to 5, and the top-right vertical bar covers x 595 to 600 and y 0 to 55.
		Rect viewRect = new Rect(0, 0, viewWidth, viewHeight);
		drawFrame(canvas, viewRect);
	}

	private void drawFrame(Canvas canvas, Rect frame) {
		// Half-transparent white with alpha 0x80. onDraw restores fill mode and the module colour
		// before the next frame's bars.
		paint.setColor(0x80ffffff);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(frame, paint);
	}

}
