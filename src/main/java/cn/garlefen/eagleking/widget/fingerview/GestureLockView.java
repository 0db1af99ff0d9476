/*
 * Draws one point of a gesture lock as an outer ring around an inner circle, centred in the square
 * formed by the smaller measured side. The constructor fixes three pairs of fill and stroke
 * colours, one pair for each LockStatus. setMode switches the status and redraws. onDraw then
 * picks the colours, stroke width and paint style for that status. An arrow angle can be stored
 * with setArrowDegree and read back with getArrowDegree.
 */
package cn.garlefen.eagleking.widget.fingerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import cn.garlefen.eagleking.util.ScreenUtils;

/**
 * 手势锁中的单个点
 */
public class GestureLockView extends View {
	private int noFingerFillColor;
	private int noFingerStrokeColor;
	private int fingerOnFillColor;
	private int fingerOnStrokeColor;
	private int fingerUpFillColor;
	private int fingerUpStrokeColor;

	/**
	 * Set in onMeasure to the smaller of the measured width and height.
	 */
	private int size;

	/**
	 * GestureLockView的三种状态
	 */
	enum LockStatus {
		STATUS_NO_FINGER,// 没有手指触碰或者手指已经离开GestureLockView
		STATUS_FINGER_ON,// 手指触碰位于GestureLockView范围之内
		STATUS_FINGER_UP,// 手指从GestureLockView上面抬起
	}

	// Paint
	private Paint paint;

	// GestureLockView的高度
	private int height;
	// 外圆和内圆的半径
	private int outerRadius, innerRadius;
	// 圆心坐标
	private int centerX, centerY;

	// GestureLockView的边框宽度
	private int strokeWidth = 2;

	private float sizeRatio = 0.333f;

	// 箭头的路径
	private Path path;

	// 当前GestureLockView的状态
	private LockStatus status = LockStatus.STATUS_NO_FINGER;

	// 箭头的角度值
	private int arrowDegree = -1;

	private float touchRatio = 0.3f;

	public GestureLockView(Context context, int noFingerFillColor, int noFingerStrokeColor,
			int fingerOnFillColor, int fingerOnStrokeColor, int fingerUpFillColor, int fingerUpStrokeColor) {
		super(context);
		this.noFingerFillColor = noFingerFillColor;
		this.noFingerStrokeColor = noFingerStrokeColor;
		this.fingerOnFillColor = fingerOnFillColor;
		this.fingerOnStrokeColor = fingerOnStrokeColor;
		this.fingerUpFillColor = fingerUpFillColor;
		this.fingerUpStrokeColor = fingerUpStrokeColor;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 初始化路径
		path = new Path();
		// Replaces the default of 2 with 5dp; onMeasure uses half of it to shrink the outer
		// radius.
		strokeWidth = ScreenUtils.dpToPx(context, 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		size = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		size = size < height ? size : height;
		// The centre sits at half the smaller side, e.g. 200×240 gives (100, 100); the radii set
		// next are fixed dp values that do not depend on the view size.
		centerX = centerY = outerRadius = size / 2;
		// After the next lines the outer radius is 32dp minus half the 5dp stroke, so the ring
		// stays inside the 32dp circle.
		outerRadius = ScreenUtils.dpToPx(getContext(), 32);
		innerRadius = ScreenUtils.dpToPx(getContext(), 24);
		// 考虑外圆的边框宽度，所以要去掉它的一半
		outerRadius -= strokeWidth / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		switch (status) {
			case STATUS_NO_FINGER:
				// 绘制外圆
				paint.setColor(noFingerStrokeColor);
				paint.setStyle(Paint.Style.STROKE);
				paint
						.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 1.5f));
				canvas.drawCircle(centerX, centerY, outerRadius, paint);

				// 绘制内圆
				paint.setColor(noFingerFillColor);
				// Style is still STROKE here, so in this state the inner circle is also drawn as a
				// 1.5dp outline.
				canvas.drawCircle(centerX, centerY, innerRadius, paint);

				break;
			case STATUS_FINGER_ON:

				// Finger-on shows a thicker 2.5dp ring and a filled inner circle.
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(fingerOnStrokeColor);
				paint
						.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2.5f));
				// 绘制外圆
				canvas.drawCircle(centerX, centerY, outerRadius, paint);
				// 绘制内圆
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(fingerOnFillColor);
				canvas.drawCircle(centerX, centerY, innerRadius, paint);

				break;
			case STATUS_FINGER_UP:

				// Finger-up draws the same way as finger-on, with its own pair of colours.
				paint.setColor(fingerUpStrokeColor);
				paint.setStyle(Paint.Style.STROKE);
				paint
						.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 2.5f));
				// 绘制外圆
				canvas.drawCircle(centerX, centerY, outerRadius, paint);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(fingerUpFillColor);
				canvas.drawCircle(centerX, centerY, innerRadius, paint);

				break;

		}
	}

	/**
	 * 设置当前模式<br/>
	 * <li>STATUS_NO_FINGER 手指没有触碰<br/>
	 * <li>STATUS_FINGER_ON 手指按下<br/>
	 * <li>STATUS_FINGER_UP 手指抬起<br/>
	 *
	 * @param mode
	 */
	public void setMode(LockStatus mode) {
		this.status = mode;
		// invalidate schedules onDraw, which reads the new status.
		invalidate();
	}

	public void setArrowDegree(int degree) {
		// Only stores the angle; it does not trigger a redraw.
		this.arrowDegree = degree;
	}

	public int getArrowDegree() {
		return this.arrowDegree;
	}
}
