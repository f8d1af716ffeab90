package com.ralvoto.lacakresijne;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.ralvoto.lacakresijne.ui.camera.GraphicOverlay;

/**
 * Shows the camera preview and returns the first barcode read to the caller as the "Barcode"
 * extra, with result code CommonStatusCodes.SUCCESS.
 */
public class BarcodeCaptureActivity extends AppCompatActivity {

    private static final String TAG = "Barcode-reader";

    // Intent extras read here; CekResiFragment sends the first two and reads the third.
    private static final String AutoFocus = "AutoFocus";
    private static final String UseFlash = "UseFlash";
    private static final String BarcodeObject = "Barcode";

    private CameraSource mCameraSource;
    private SurfaceView mPreview;
    private GraphicOverlay<TrackedBoxGraphic> mGraphicOverlay;
    private GraphicTracker.ResultCallback mResultCallback;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);

        mPreview = (SurfaceView) findViewById(R.id.preview);
        mGraphicOverlay = (GraphicOverlay<TrackedBoxGraphic>) findViewById(R.id.graphicOverlay);

        boolean autoFocus = getIntent().getBooleanExtra(AutoFocus, false);
        boolean useFlash = getIntent().getBooleanExtra(UseFlash, false);

        // The first barcode that starts being tracked is returned to the caller.
        mResultCallback = new GraphicTracker.ResultCallback() {
            @Override
            public void onDetected(final Barcode item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        Intent data = new Intent();
                        data.putExtra(BarcodeObject, item);
                        setResult(CommonStatusCodes.SUCCESS, data);
                        finish();
                    }
                });
            }
        };
        GraphicTracker.pendingCallback = mResultCallback;

        createCameraSource(autoFocus, useFlash);
    }

    /**
     * Creates the barcode detector, with a tracker and graphic for every barcode, and the camera
     * source feeding it.
     */
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getApplicationContext()).build();
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(new TrackerFactory(mGraphicOverlay)).build());

        mCameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setAutoFocusEnabled(autoFocus)
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
        // A callback left unused must not deliver to this finished activity.
        if (GraphicTracker.pendingCallback == mResultCallback) {
            GraphicTracker.pendingCallback = null;
        }
    }

    /**
     * Starts the camera on the preview's holder right away; frames are drawn on it once it has a
     * surface.
     */
    private void startCameraSource() {
        if (mCameraSource == null) {
            return;
        }
        try {
            mCameraSource.start(mPreview.getHolder());
            Size previewSize = mCameraSource.getPreviewSize();
            if (previewSize != null) {
                mGraphicOverlay.setCameraInfo(previewSize.getWidth(), previewSize.getHeight());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Kamera tidak dapat dijalankan.", e);
            mCameraSource.release();
            mCameraSource = null;
        }
    }
}
