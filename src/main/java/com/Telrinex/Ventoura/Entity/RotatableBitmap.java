/*
 * Wraps a bitmap with a rotation angle so it is drawn through getRotateMatrix rather than by
 * rotating pixels, and getWidth and getHeight report the rotated bounds.
 */
package com.Telrinex.Ventoura.Entity;

import android.graphics.Bitmap;
import android.graphics.Matrix;

// 通过加一个属性来实现的图片旋转。
public class RotatableBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight(){
        return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public Matrix getRotateMatrix(){
        Matrix m = new Matrix();
        if(rotation!=0){
            // Moves the bitmap centre to the origin, rotates it, then moves it to the centre of
            // the rotated bounds; a 200x100 bitmap at 90 maps into a 100x200 box.
            m.preTranslate(-(bitmap.getWidth()/2),-(bitmap.getHeight()/2));
            m.postRotate(rotation);
            m.postTranslate(getWidth()/2,getHeight()/2);
        }
        return m;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth(){
        return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public boolean isOrientationChanged(){
        // True for 90 and 270, and for -90 since -1 % 2 is -1; 180 and angles under 90 such as 45
        // count as unrotated.
        return (rotation/90)%2 != 0;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
