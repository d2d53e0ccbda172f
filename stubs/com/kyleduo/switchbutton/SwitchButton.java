// Stand-in for the SwitchButton library (not served here with these signatures): only the members this app calls.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮: 轨道和滑块两种颜色, 点击切换选中状态
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    // 滑块尺寸(像素), 轨道宽度为滑块宽度的2倍
    private float thumbWidth;
    private float thumbHeight;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbWidth = 24 * density;
        thumbHeight = 20 * density;
        setClickable(true);
    }

    /**
     * 设置滑块尺寸
     *
     * @param width  宽度(像素)
     * @param height 高度(像素)
     */
    public void setThumbSize(float width, float height) {
        thumbWidth = width;
        thumbHeight = height;
        requestLayout();
    }

    /**
     * 设置切换动画时长; 此处不做动画, 滑块直接切换
     */
    public void setAnimationDuration(long duration) {
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default thumb size is fixed at 24 by 20 dp, and XML size attributes have no effect
        // here.
        int w = (int) Math.ceil(thumbWidth * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(thumbHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        // 轨道
        paint.setColor(isChecked() ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xCC, 0xCC, 0xCC));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块: 选中在右, 未选中在左
        float thumbW = Math.min(thumbWidth, (right - left) / 2);
        float thumbLeft = isChecked() ? right - thumbW : left;
        paint.setColor(Color.WHITE);
        rect.set(thumbLeft + 2, top + 2, thumbLeft + thumbW - 2, bottom - 2);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
