package com.ralvoto.lacakresijne;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.ralvoto.lacakresijne.ui.camera.GraphicOverlay;

/**
 * Factory to create graphic tracker
 */
class TrackerFactory implements MultiProcessor.Factory<Barcode> {

    private GraphicOverlay<TrackedBoxGraphic> mGraphicOverlay;

    TrackerFactory(GraphicOverlay<TrackedBoxGraphic> graphicOverlay) {
        mGraphicOverlay = graphicOverlay;
    }

    /**
     * Creates a tracker with its own graphic for a newly detected item.
     *
     * @param detectionResults the detected item
     * @return tracker drawing the item's graphic
     */
    @Override
    public Tracker<Barcode> create(Barcode detectionResults) {
        // Each new item gets its own graphic and tracker, so each box is added and removed
        // independently.
        TrackedBoxGraphic graphic = new TrackedBoxGraphic(mGraphicOverlay);
        return new GraphicTracker(mGraphicOverlay, graphic);
    }

}
