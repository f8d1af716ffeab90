package com.ralvoto.lacakresijne;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.ralvoto.lacakresijne.ui.camera.GraphicOverlay;

/**
 * Generic tracker which is used for tracking or reading text block
 */
class GraphicTracker extends Tracker<Barcode> {

    /**
     * Pending result to pick the text if detected
     */
    public static ResultCallback pendingCallback;
    private GraphicOverlay<TrackedBoxGraphic> mOverlay;
    private TrackedBoxGraphic mGraphic;


    GraphicTracker(GraphicOverlay<TrackedBoxGraphic> mOverlay, TrackedBoxGraphic mGraphic) {
        this.mOverlay = mOverlay;
        this.mGraphic = mGraphic;
    }

    /**
     * Removes the graphic from the overlay.
     */
    @Override
    public void onDone() {
        // Runs when the item leaves tracking for good; the graphic is removed.
        mOverlay.remove(mGraphic);
    }

    /**
     * Update the position/characteristics of the item within the overlay.
     *
     * @param detectionResults
     * @param item
     */
    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        // The graphic is added on every update, so it comes back after a frame where it was
        // removed.
        mOverlay.add(mGraphic);
        mGraphic.setDetection(item);
    }

    /**
     * Hide the graphic when the corresponding object was not detected.  This can happen for
     * intermediate frames temporarily, for example if the object was momentarily blocked from
     * view.
     *
     * @param detectionResults
     */
    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        mOverlay.remove(mGraphic);
    }

    /**
     * Called for a newly detected item. Passes the item to the pending callback once,
     * then clears it.
     */
    @Override
    public void onNewItem(int i, Barcode item) {

        mGraphic.setIdentifier(i);

        // pendingCallback is static, so across all trackers only the first new item seen after it
        // is set gets delivered. Clearing it makes each setting yield exactly one result.
        if (pendingCallback == null) {
            return;
        }
        pendingCallback.onDetected(item);
        pendingCallback = null;

    }

    /**
     * Interface to define the callback where the text block detected to be returned
     * when the tracker finds a text block
     */
    public interface ResultCallback {
        void onDetected(Barcode item);
    }
}
