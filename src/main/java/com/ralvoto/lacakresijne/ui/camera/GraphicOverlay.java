package com.ralvoto.lacakresijne.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * View drawn over the camera preview, showing a set of graphics in camera frame coordinates.
 * Graphics are added and removed from the detector thread, so the set is guarded by a lock and
 * redrawing is requested with postInvalidate.
 *
 * @param <T> type of the graphics shown
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final Object mLock = new Object();
    private final Set<T> mGraphics = new LinkedHashSet<>();
    private int mPreviewWidth;
    private int mPreviewHeight;
    private float mWidthScaleFactor = 1.0f;
    private float mHeightScaleFactor = 1.0f;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a graphic to the overlay; adding one already shown changes nothing.
     */
    public void add(T graphic) {
        synchronized (mLock) {
            mGraphics.add(graphic);
        }
        postInvalidate();
    }

    /**
     * Removes a graphic from the overlay.
     */
    public void remove(T graphic) {
        synchronized (mLock) {
            mGraphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * Sets the size of the camera frames, so frame coordinates can be scaled to the view. Until it
     * is set, frame coordinates are used as they are.
     */
    public void setCameraInfo(int previewWidth, int previewHeight) {
        synchronized (mLock) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
        }
        postInvalidate();
    }

    /**
     * Draws every graphic, scaled from frame coordinates to the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (mLock) {
            if (mPreviewWidth > 0 && mPreviewHeight > 0 && getWidth() > 0 && getHeight() > 0) {
                mWidthScaleFactor = (float) getWidth() / (float) mPreviewWidth;
                mHeightScaleFactor = (float) getHeight() / (float) mPreviewHeight;
            }

            for (T graphic : mGraphics) {
                graphic.draw(canvas);
            }
        }
    }

    /**
     * Something drawn on the overlay. Subclasses draw in {@link #draw(Canvas)} and convert frame
     * coordinates with {@link #translateX(float)} and {@link #translateY(float)}.
     */
    public static abstract class Graphic {

        private GraphicOverlay<?> mOverlay;

        public Graphic(GraphicOverlay<?> overlay) {
            mOverlay = overlay;
        }

        /**
         * Draws the graphic on the overlay's canvas.
         */
        public abstract void draw(Canvas canvas);

        /**
         * Converts an x coordinate of the camera frame to the overlay's coordinates.
         */
        public float translateX(float x) {
            synchronized (mOverlay.mLock) {
                return x * mOverlay.mWidthScaleFactor;
            }
        }

        /**
         * Converts a y coordinate of the camera frame to the overlay's coordinates.
         */
        public float translateY(float y) {
            synchronized (mOverlay.mLock) {
                return y * mOverlay.mHeightScaleFactor;
            }
        }

        /**
         * Asks for the overlay to be redrawn; safe to call from any thread.
         */
        public void postInvalidate() {
            mOverlay.postInvalidate();
        }
    }
}
