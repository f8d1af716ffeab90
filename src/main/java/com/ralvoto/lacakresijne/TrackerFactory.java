package com.ralvoto.lacakresijne;

import com.ralvoto.lacakresijne.ui.camera.GraphicOverlay;

/**
 * Factory to create graphic tracker
 */
class TrackerFactory implements d.a.b.a.g.c_2.b_2<d.a.b.a.g.e.a> {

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
    public d.a.b.a.g.d_2<d.a.b.a.g.e.a> a(d.a.b.a.g.e.a detectionResults) {
        // Each new item gets its own graphic and tracker, so each box is added and removed
        // independently.
        TrackedBoxGraphic graphic = new TrackedBoxGraphic(mGraphicOverlay);
        return new GraphicTracker(mGraphicOverlay, graphic);
    }

}
