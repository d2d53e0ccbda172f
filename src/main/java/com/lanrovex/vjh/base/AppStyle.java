/*
 * Builds icons whose color follows view state: the drawable is loaded twice, one copy is tinted
 * with a normal color and one with a highlight color, and both are wrapped in a StateListDrawable.
 * Resources come through AppApplication.instance, so these methods only work after the
 * application's onCreate has run.
 */
package com.lanrovex.vjh.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.lanrovex.vjh.R;

/**
 * 样式相关
 */
public class AppStyle {

    /**
     * 图标着色
     * 生成按状态切换颜色的图标
     */
    //tint
    public static Drawable tintIcon(int id, int normalColor, int stateColor){
        Resources r = AppApplication.instance.getResources();
        // normalColor and stateColor are color resource IDs; they are resolved to ARGB values here
        // because drawableSelector expects resolved colors.
        return drawableSelector(id, r.getColor(normalColor), r.getColor(stateColor));
    }

    //tint 这里是一个特殊的tint
    //state_selected 应用的主色
    public static Drawable tintIcon(int id, int normalColor){
        Resources r = AppApplication.instance.getResources();
        return drawableSelector(id, r.getColor(normalColor), r.getColor(R.color.state_selected));
    }

    //tint 这里是一个特殊的tint
    //app_tint 应用的次色
    //state_selected 应用的主色
    public static Drawable tintIcon(int id){
        Resources r = AppApplication.instance.getResources();
        // Both colors are fixed: app_tint when idle, and state_selected when focused, pressed or
        // selected.
        return drawableSelector(id, r.getColor(R.color.app_tint), r.getColor(R.color.state_selected));
    }

    private static Drawable drawableSelector(int id, int normalColor, int selectedColor){
        Context c = AppApplication.instance.getApplicationContext();
        //mutate() 保证了getDrawable()返回一个新的drawable实例。
        //如果没这么做，更改颜色会影响到所有使用了该drawable的地方
        //未点击的情况
        Drawable drawableNormal = c.getResources().getDrawable(id).mutate();
        //参数二 颜色过滤器模式
        // DST：目标，是先画上的部分
        // SRC：来源，是后画上的部分。
        // SRC_ATOP：显示上层绘制图片
        drawableNormal.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        //点击的情况
        Drawable drawableSelected = c.getResources().getDrawable(id).mutate();
        // SRC_ATOP paints the color only where the icon is opaque, so the shape keeps its alpha
        // while its color is replaced.
        drawableSelected.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable drawable = new StateListDrawable();

        //获得焦点、按下、选中时使用选中色
        drawable.addState(new int[]{android.R.attr.state_focused}, drawableSelected);
        // Entries are matched in the order they were added, and the first one whose states all
        // match wins. So a pressed view, which is also enabled, shows the selected copy rather
        // than the normal one added last.
        drawable.addState(new int[]{android.R.attr.state_pressed}, drawableSelected);
        drawable.addState(new int[]{android.R.attr.state_selected}, drawableSelected);

        //未被选中
        drawable.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);

        return drawable;
    }

}
