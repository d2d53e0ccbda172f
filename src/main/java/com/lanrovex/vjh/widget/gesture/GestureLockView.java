/*
 * Draws a three-by-three grid of point images and lets the user trace a pattern over them, then
 * reports the visited point indices as a string. setup lays the points out once from the screen
 * width. onTouch marks points and links each one to the next through nextPosition, while
 * passwordArr records the order. onDraw walks those links to draw lines. On finger up the points
 * reset and the listener receives the string; a later drawPasswordError call rebuilds the links
 * from passwordArr, shows them in the error style and blocks touches for 1500 ms.
 */
package com.lanrovex.vjh.widget.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.lanrovex.vjh.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 手势图案解锁
 */

public class GestureLockView extends View implements View.OnTouchListener {

	private final String TAG = "GestureLockView";
	private List<GesturesLockPoint> points;
	private float pointDiameters = 150F;
	private float lineWidth = 20F;
	private Bitmap defaultPointImage;
	private Bitmap touchedPointImage;
	private Bitmap errorPointImage;
	private int touchedColor;
	private int errorColor;
	private Canvas canvas;
	private Paint paint;
	/**
	 * Float.MIN_VALUE acts as a sentinel meaning no finger position is known, so drawSelf draws no
	 * trailing line.
	 */
	private float lineX = Float.MIN_VALUE;
	private float lineY = Float.MIN_VALUE;
	private GesturesLockInterface gesturesLockInterface;
	private GesturesLockState state = GesturesLockState.Normal;
	private Activity activity;
	/**
	 * Height the grid needs, computed in setup; zero makes onMeasure fall back to the height from
	 * the measure spec.
	 */
	private int viewH = 0;
	/**
	 * Indices of visited points in touch order; it survives finger up so drawPasswordError can
	 * redraw the same path.
	 */
	private List<Integer> passwordArr = new ArrayList<>();
	/**
	 * While true, onTouch ignores every event; it is set for the duration of the error display.
	 */
	private boolean lockView = false;

	/**
	 * Instantiates a new gesture lock view.
	 *
	 * @param activity the activity
	 * @param gesturesLockInterface the callback
	 */
	public GestureLockView(Activity activity, GesturesLockInterface gesturesLockInterface) {
		super(activity.getBaseContext());
		this.gesturesLockInterface = gesturesLockInterface;
		this.activity = activity;
		// 初始化
		setup();
		passwordArr = new ArrayList<>();
		// The paint must exist before the first onDraw, which sets its color from the state.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	// 初始化
	private void setup() {

		setOnTouchListener(this);

		Resources r = activity.getResources();
		defaultPointImage = ((BitmapDrawable)r.getDrawable(R.mipmap.point_lock_normal)).getBitmap();
		touchedPointImage = ((BitmapDrawable)r.getDrawable(R.mipmap.point_lock_selected)).getBitmap();
		errorPointImage = ((BitmapDrawable)r.getDrawable(R.mipmap.point_lock_error)).getBitmap();
		touchedColor = r.getColor(R.color.gesture_normal);
		errorColor = r.getColor(R.color.gesture_error);


		points = new LinkedList<>();
		// 得到图片的宽高
		int pointWidth = defaultPointImage.getWidth();
		// Point size follows the bitmap width, keeping 150 only if that width is not positive.
		pointDiameters = pointWidth > 0 ? pointWidth : pointDiameters;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		//屏幕宽度
		Point p = new Point();
	   	wm.getDefaultDisplay().getSize(p);
	    int widthPX = p.x;
	    //每一个点的间隙
	    float spacing = (widthPX - pointDiameters * 3) / 4;
		float startX = spacing;
		float startY = 0.0f;
		for (int i = 0; i < 9; i++) {
			// Indices 3 and 6 start a new row, so points 0-2, 3-5 and 6-8 form the rows from top
			// to bottom; with the numbers above, the rows sit at y 0, 307.5 and 615.
			if ( i == 3 || i == 6 ) {
				startX = spacing;
				startY += pointDiameters + spacing;
			}
			GesturesLockPoint point = GesturesLockPoint.create(i, startX, startY, pointDiameters);
			points.add(point);
			startX += pointDiameters + spacing;
		}
		//得到当前的高度
		viewH = (int)(pointDiameters + startY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSize = viewH;
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (viewH == 0) {
			heightSize = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * on draw
	 *
	 * @param canvas the canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;
		// Lines take the error color only while the state is Error; bitmaps are drawn with the
		// same paint.
		int color = this.state == GesturesLockState.Error ? this.errorColor : this.touchedColor;
		paint.setColor(color);
		drawSelf();
	}

	private void drawSelf() {
		// The path is drawn by following nextPosition from the first visited point until a point
		// links to itself.
		if ( !passwordArr.isEmpty() ) {
			int startPointId = passwordArr.get(0);
			GesturesLockPoint start = points.get(startPointId);
			while( start.hasNextPosition() ) {
				GesturesLockPoint next = points.get(start.nextPosition);
				drawLine(start.getCenterX(), start.getCenterY(), next.getCenterX(), next.getCenterY());
				start = next;
			}
			// 从最后一个点连到当前手指位置
			if ( lineX != Float.MIN_VALUE && lineY != Float.MIN_VALUE ) {
				drawLine(start.getCenterX(), start.getCenterY(), lineX, lineY);
			}
		}
		for ( GesturesLockPoint p : points ) {
			// The default image is drawn first and the touched or error image is layered over it;
			// touched wins if both flags are set.
			drawPoint(defaultPointImage, p.x, p.y);
			if ( p.touchSuccess ){
				drawPoint(touchedPointImage, p.x, p.y);
			} else if ( p.touchError ) {
				drawPoint(errorPointImage, p.x, p.y);
			}
		}
	}

	private void drawLine(float startX, float startY, float endX, float endY) {
		paint.setStrokeWidth(lineWidth);
		this.canvas.drawLine(startX, startY, endX, endY, paint);
	}

	private void drawPoint(Bitmap point, float left, float top) {
		this.canvas.drawBitmap(point,left, top, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false while locked leaves the touch unhandled.
		if (lockView) return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each gesture starts a new list. A DOWN counts only when it lands inside a point;
				// otherwise the event is still consumed but nothing is drawn.
				this.passwordArr = new ArrayList<>();
				boolean touchPoint = false;
				for ( GesturesLockPoint p : points ) {
					if (p.isInRange(x, y)) {
						p.touchSuccess = true;
						this.passwordArr.add(p.position);
						touchPoint = true;
						break;
					}
				}
				if ( !touchPoint ) return true;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				this.lineX = x;
				this.lineY = y;
				for ( GesturesLockPoint p : points ) {
					if ( p.isInRange(x, y) ) {
						// A point already in the path is skipped, so each index appears at most
						// once per gesture.
						if ( p.touchSuccess ) continue;
						p.touchSuccess = true;
						if ( !this.passwordArr.isEmpty() ) {
							//有上一个点，将上一个点与当前点连接
							int preId = this.passwordArr.get(this.passwordArr.size() - 1);
							GesturesLockPoint prePoint = this.points.get(preId);
							prePoint.nextPosition = p.position;
						}
						this.passwordArr.add(p.position);
						// At most one new point is added per move event.
						break;
					}
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if ( this.passwordArr.isEmpty() ) return true;
				// Resetting clears the flags and links but keeps passwordArr, so the string built
				// next still holds the full path; visiting points 0, 4 and 8 yields "048".
				this.resetPoints();
				invalidate();
				this.gesturesLockInterface.onGesturesLockSetPasswordCompleted(this.password());
				break;
		}
		return true;
	}

	/**
	 * 恢复所有的点为初始状态
	 */
	private void resetPoints() {
		for ( GesturesLockPoint p : points ) {
			p.touchSuccess = false;
			p.touchError = false;
			// Setting nextPosition back to the point's own index marks it as having no successor.
			p.nextPosition = p.position;
		}
		this.lineX = Float.MIN_VALUE;
		this.lineY = Float.MIN_VALUE;
		this.state = GesturesLockState.Normal;
	}

	/**
	 * 获取经过的点的顺序
	 */
	private String password() {
		// Indices are appended as decimal digits with no separator.
		String password = "";
		for ( Integer i : passwordArr ) {
			password += i;
		}
		return password;
	}

	/**
	 * 绘制当前手势锁输入是有错的
	 */
	public void drawPasswordError() {
		//进入锁定状态，不接收点击事件
		this.lockView = true;
		//设置为错误状态
		state = GesturesLockState.Error;
		// Links are rebuilt here because resetPoints cleared them on finger up.
		int length = this.passwordArr.size();
		for ( int i = 0; i < length; i++ ) {
			int position = passwordArr.get(i);
			points.get(position).touchError = true;
			if ( i + 1 < length ) {
				points.get(position).nextPosition = passwordArr.get(i + 1);
			}
		}
		this.invalidate();
		// After 1500 ms the points reset, touches are accepted again and the listener is told that
		// the error display has ended; the Handler binds to the calling thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//恢复状态
						resetPoints();
						lockView = false;
						GestureLockView.this.invalidate();
						gesturesLockInterface.onGesturesLockShowErrorCompleted();
					}
				});
			}
		}, 1500);
	}

}
