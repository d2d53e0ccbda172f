/*
 * Holds one grid point's index, top-left position, size and touch flags, and tests whether a
 * coordinate falls inside its square. nextPosition links points into the drawn path and equals
 * position when there is no successor.
 */
package com.lanrovex.vjh.widget.gesture;

/**
 * 手势锁图案点对象
 */

public class GesturesLockPoint {

    int    position = 0;
    int    nextPosition = 0;
    float x = 0.0f;
    float y = 0.0f;
    float diameters = 0.0f;

    boolean touchSuccess = false;
    boolean touchError = false;


    /**
     * 创建一个GesturesLockPoint对象
     * @param position
     * @param x
     * @param y
     * @param diameters
     */
    public static GesturesLockPoint create(int position,float x,float y,float diameters) {

        GesturesLockPoint   point=new GesturesLockPoint();
        point.position = position;
        point.nextPosition = position;
        point.x=x;
        point.y=y;
        point.diameters = diameters;

        return point;
    }

    public boolean hasNextPosition() {
        return this.nextPosition != this.position;
    }

    public float getCenterX() {
        // The center is the top-left corner plus half the size; x 157.5 with size 150 gives 232.5.
        return x + diameters / 2;
    }

    public float getCenterY() {
        return y + diameters / 2;
    }

    /**
     * 当前坐标是否在当前点内
     * @param x
     * @param y
     */
    public boolean isInRange(float x, float y) {
        // The test uses the square around the image with strict bounds, so a coordinate exactly on
        // an edge counts as outside.
        boolean xt = (x > this.x && x < (this.x + this.diameters));
        boolean yt = (y > this.y && y < (this.y + this.diameters));
        return xt && yt;
    }

}
