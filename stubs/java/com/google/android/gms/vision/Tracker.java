// Stand-in for the Google Mobile Vision API (com.google.android.gms.vision); this is not the real
// library, only the part of it the app uses.
package com.google.android.gms.vision;

/**
 * Follows one detected item over several frames. All callbacks do nothing unless overridden.
 *
 * @param <T> type of the tracked item
 */
public class Tracker<T> {

    /**
     * Called once when the item is first detected, with the item's id.
     */
    public void onNewItem(int id, T item) {
    }

    /**
     * Called for every frame the item is detected in.
     */
    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    /**
     * Called for a frame the item was not detected in.
     */
    public void onMissing(Detector.Detections<T> detections) {
    }

    /**
     * Called once when the item is no longer tracked.
     */
    public void onDone() {
    }
}
