/*
 * Keeps one Photo for each bitmap in the list, filled by loadImages, and draws them in list order,
 * so later photos lie on top. Each Photo's centre, scale and angle become one Matrix, used both
 * for drawing and for hit tests. A touch-down picks the photo under the finger. Later moves then
 * set that photo's values relative to snapshots that start takes, and the snapshots are taken
 * again whenever fingers are added or lifted.
 */
package com.daltedor.PhotoSort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws photos that the user moves: one finger drags the photo under it, two fingers pinch to
 * scale it and twist to turn it (or only scale it, after trackballClicked).
 */
public class PhotoSortrView extends View {

    private ArrayList<Bitmap> bitmaps;
    private ArrayList<Photo> photos = new ArrayList<>();
    private Photo touched;
    /**
     * turning decides whether two-finger twists change the angle; restart tells the next move to
     * take fresh snapshots.
     */
    private boolean turning = true, restart;
    // The fingers and the touched photo (x, y, scale, angle) as they were when the gesture (re)started.
    private float[] fingersStart, photoStart;

    public PhotoSortrView(Context context, ArrayList<Bitmap> bitmaps) {
        super(context);
        this.bitmaps = bitmaps;
    }

    public void background(int color) {
        setBackgroundColor(color);
    }

    public void loadImages(Context context) {
        photos.clear();
        for (Bitmap bitmap : bitmaps) {
            photos.add(new Photo(bitmap));
        }
        invalidate();
    }

    public void unloadImages() {
        photos.clear();
        touched = null;
    }

    public void trackballClicked() {
        turning = !turning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Photo photo : photos) {
            // A scale of 0 marks a photo that is not placed yet. Example: a 200x100 bitmap in an
            // 800x300 view gets min(4, 3) = 3, so it fills the height and stays centred.
            if (photo.scale == 0) {
                // Placed once the view has its size: in the middle, scaled to fit.
                photo.x = getWidth() / 2f;
                photo.y = getHeight() / 2f;
                photo.scale = Math.min((float) getWidth() / photo.bitmap.getWidth(),
                        (float) getHeight() / photo.bitmap.getHeight());
            }
            canvas.drawBitmap(photo.bitmap, photo.matrix(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                // Every photo is tested and the last hit wins, which is the one drawn on top.
                for (Photo photo : photos) {
                    if (photo.contains(event.getX(), event.getY())) {
                        touched = photo;
                    }
                }
                start(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                start(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The fingers left down start afresh from the next move.
                restart = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (restart) {
                    start(event);
                } else if (touched != null) {
                    float[] now = fingers(event);
                    // The photo follows the change in the fingers' midpoint rather than its
                    // absolute position, so it does not jump under the finger.
                    touched.x = photoStart[0] + now[0] - fingersStart[0];
                    touched.y = photoStart[1] + now[1] - fingersStart[1];
                    // With two fingers, scale follows the ratio of finger distances: fingers 120
                    // apart at the start and 60 apart now halve the starting scale. The distance
                    // check avoids dividing by zero.
                    if (event.getPointerCount() > 1 && fingersStart[2] > 0) {
                        touched.scale = photoStart[2] * now[2] / fingersStart[2];
                        if (turning) {
                            // A pair of fingers turning from level (0 degrees) to upright (90)
                            // adds 90 to the starting angle.
                            touched.angle = photoStart[3] + now[3] - fingersStart[3];
                        }
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    private void start(MotionEvent event) {
        restart = false;
        fingersStart = fingers(event);
        // With no photo touched, photoStart keeps its older values and moves are ignored.
        if (touched != null) {
            photoStart = new float[]{touched.x, touched.y, touched.scale, touched.angle};
        }
    }

    /** Middle x and y of the first two fingers, their distance and their angle in degrees. */
    private static float[] fingers(MotionEvent event) {
        // With one finger, second is 0, so the result is that finger's point with distance 0 and
        // angle 0. Example: fingers at (100, 200) and (300, 200) give (200, 200), 200, 0.
        int second = Math.min(event.getPointerCount(), 2) - 1;
        float dx = event.getX(second) - event.getX(0), dy = event.getY(second) - event.getY(0);
        return new float[]{event.getX(0) + dx / 2, event.getY(0) + dy / 2,
                (float) Math.hypot(dx, dy), (float) Math.toDegrees(Math.atan2(dy, dx))};
    }

    private static class Photo {
        Bitmap bitmap;
        float x, y, scale, angle;

        Photo(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        Matrix matrix() {
            // The bitmap centre is moved to the origin, then scaled and turned about it, then
            // moved to (x, y), so x and y are the photo's centre on screen.
            Matrix matrix = new Matrix();
            matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postScale(scale, scale);
            matrix.postRotate(angle);
            matrix.postTranslate(x, y);
            return matrix;
        }

        boolean contains(float touchX, float touchY) {
            Matrix inverse = new Matrix();
            // The inverse carries the touch back into bitmap pixels, where a plain bounds check
            // also works for turned photos.
            matrix().invert(inverse);
            float[] point = {touchX, touchY};
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
        }
    }
}
