package com.ralvoto.lacakresijne;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

import com.ralvoto.lacakresijne.ui.camera.GraphicOverlay;

/**
 * Class to draw rectangle around the tracked object in the overlay to be displayed along with the camera preview
 */
public class TrackedBoxGraphic extends GraphicOverlay.Graphic {

    /**
     * Colours to choose for rectangle from
     */
    private static final int[] HIGHLIGHT_COLORS = {Color.BLUE, Color.CYAN, Color.GREEN};
    /**
     * Shared by every instance and advanced before use, so the first graphic is cyan, then green,
     * then blue, repeating.
     */
    private static int colorIndex = 0;

    /**
     * Written through setDetection, which uses postInvalidate for calls off the UI thread, and
     * read in draw.
     */
    private volatile Barcode detection;

    /**
     * Picks the next highlight colour and prepares the box and text paints.
     *
     * @param overlay overlay this graphic is drawn on
     */
    TrackedBoxGraphic(GraphicOverlay overlay) {

        super(overlay);

        // Select a HIGHLIGHT_COLOR from the above list
        colorIndex = (colorIndex + 1) % HIGHLIGHT_COLORS.length;
        final int color = HIGHLIGHT_COLORS[colorIndex];

        // Paint to create simple rectangle
        boxPaint = new Paint();
        boxPaint.setColor(color);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);

        // Paint to create text to display
        textPaint = new Paint();
        textPaint.setColor(color);
        textPaint.setTextSize(36.0f);
    }

    /**
     * Receives the tracker id; it is not used.
     *
     * @param id tracker id
     */
    public void setIdentifier(int id) {

    }

    /**
     * Paints the created paint object as simple rectangle with text
     *
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // A local copy means the null check and the drawing see the same detection even if it is
        // replaced mid-draw.
        Barcode detection = this.detection;

        if (detection == null) {
            return;
        }

        // The box is converted corner by corner from frame coordinates to view coordinates.
        RectF RF = new RectF(detection.getBoundingBox());

        RF.left = translateX(RF.left);
        RF.top = translateY(RF.top);
        RF.right = translateX(RF.right);
        RF.bottom = translateY(RF.bottom);

        canvas.drawRect(RF, boxPaint);

        // The label's baseline sits on the box's bottom-left corner.
        canvas.drawText(detection.rawValue, RF.left, RF.bottom, textPaint);

    }

    void setDetection(Barcode detection) {
        this.detection = detection;
        postInvalidate();
    }

    public Barcode getDetection() {
        return detection;
    }

    private Paint boxPaint;

    private Paint textPaint;
}
