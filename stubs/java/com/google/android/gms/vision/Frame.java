// Stand-in for the Google Mobile Vision API (com.google.android.gms.vision); this is not the real
// library, only the part of it the app uses.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * One image handed to a detector: {@code new Frame.Builder().setBitmap(bitmap).build()}.
 */
public class Frame {

    private Bitmap bitmap;

    private Frame() {
    }

    /**
     * @return the frame's image
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Builds a frame from a bitmap.
     */
    public static class Builder {

        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            if (frame.bitmap == null) {
                throw new IllegalStateException("Missing image data.  Call setBitmap to specify the image");
            }
            return frame;
        }
    }
}
