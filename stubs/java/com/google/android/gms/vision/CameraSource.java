// Stand-in for the Google Mobile Vision API (com.google.android.gms.vision); this is not the real
// library, only the part of it the app uses.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Device stand-in for the camera. Its "camera" is an image file: the path is read from the System
 * property {@value #CAMERA_IMAGE_PROPERTY}, or else from the environment variable
 * {@value #CAMERA_IMAGE_ENV}. While started, a background thread decodes that file about every
 * {@value #FRAME_INTERVAL_MS} ms, draws it on the preview surface when one is available and hands
 * it as a {@link Frame} to the detector. The path is read again for every frame, so changing the
 * property changes what the camera sees. No file, or a file that cannot be decoded, gives no
 * frames.
 */
public class CameraSource {

    /**
     * System property holding the path of the image the camera sees.
     */
    public static final String CAMERA_IMAGE_PROPERTY = "camera.image";

    /**
     * Environment variable used when the System property is not set.
     */
    public static final String CAMERA_IMAGE_ENV = "CAMERA_IMAGE";

    private static final String TAG = "CameraSource";
    private static final long FRAME_INTERVAL_MS = 100;

    private final Object lock = new Object();
    private final Detector<?> detector;
    private boolean autoFocusEnabled;
    private String flashMode;
    private FrameLoop frameLoop;
    private volatile Size previewSize;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Starts the camera: frames are drawn on the holder's surface (when it gives a canvas) and fed
     * to the detector until {@link #stop()}. Does nothing if already started.
     *
     * @param holder holder of the preview surface
     * @return this camera source
     */
    public CameraSource start(SurfaceHolder holder) {
        synchronized (lock) {
            if (frameLoop != null) {
                return this;
            }
            Log.d(TAG, "Camera started (auto focus " + autoFocusEnabled + ", flash mode "
                    + flashMode + ", image " + cameraImagePath() + ")");
            readPreviewSize();
            frameLoop = new FrameLoop(holder);
            Thread thread = new Thread(frameLoop, "CameraSource frames");
            thread.setDaemon(true);
            frameLoop.thread = thread;
            thread.start();
        }
        return this;
    }

    /**
     * Stops the frames; returns once the frame thread has ended (or after one second).
     */
    public void stop() {
        FrameLoop loop;
        synchronized (lock) {
            loop = frameLoop;
            frameLoop = null;
        }
        if (loop == null) {
            return;
        }
        loop.active = false;
        loop.thread.interrupt();
        if (loop.thread != Thread.currentThread()) {
            try {
                loop.thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Stops the frames and releases the detector.
     */
    public void release() {
        stop();
        detector.release();
    }

    /**
     * @return the size of the camera image, or null while no image could be read
     */
    public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * @return the path of the image the camera sees, or null when none is set
     */
    private static String cameraImagePath() {
        String path = System.getProperty(CAMERA_IMAGE_PROPERTY);
        if (path == null || path.isEmpty()) {
            path = System.getenv(CAMERA_IMAGE_ENV);
        }
        return path == null || path.isEmpty() ? null : path;
    }

    /**
     * @return the decoded camera image, or null when there is none or it cannot be decoded
     */
    private static Bitmap readCameraImage() {
        String path = cameraImagePath();
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot decode camera image " + path, e);
            return null;
        }
    }

    /**
     * Reads the size of the camera image without decoding its pixels.
     */
    private void readPreviewSize() {
        String path = cameraImagePath();
        if (path == null || !new File(path).isFile()) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                previewSize = new Size(options.outWidth, options.outHeight);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot read the size of camera image " + path, e);
        }
    }

    /**
     * Draws the image over the whole canvas of the holder, if the holder gives a canvas.
     */
    private static void drawPreview(SurfaceHolder holder, Bitmap bitmap) {
        if (holder == null) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(bitmap, null,
                        new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            }
        } catch (RuntimeException e) {
            // No surface to draw on; the frame still goes to the detector.
        } finally {
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (RuntimeException e) {
                    // The surface went away while drawing.
                }
            }
        }
    }

    /**
     * Reads, shows and detects one camera image every {@link #FRAME_INTERVAL_MS} ms while active.
     */
    private class FrameLoop implements Runnable {

        private final SurfaceHolder holder;
        private volatile boolean active = true;
        private Thread thread;

        FrameLoop(SurfaceHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            while (active) {
                Bitmap bitmap = readCameraImage();
                if (bitmap != null) {
                    previewSize = new Size(bitmap.getWidth(), bitmap.getHeight());
                    drawPreview(holder, bitmap);
                    if (!active) {
                        break;
                    }
                    try {
                        detector.receiveFrame(new Frame.Builder().setBitmap(bitmap).build());
                    } catch (RuntimeException e) {
                        Log.e(TAG, "Detector failed on a frame", e);
                    }
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Builds a camera source: {@code new CameraSource.Builder(context, detector)...build()}.
     */
    public static class Builder {

        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        /**
         * Turns continuous auto focus on or off; the image file is always in focus.
         */
        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            cameraSource.autoFocusEnabled = autoFocusEnabled;
            return this;
        }

        /**
         * Sets the flash mode, one of the android.hardware.Camera.Parameters FLASH_MODE_ values,
         * or null to leave the flash alone; the image file needs no flash.
         */
        public Builder setFlashMode(String flashMode) {
            cameraSource.flashMode = flashMode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }
}
