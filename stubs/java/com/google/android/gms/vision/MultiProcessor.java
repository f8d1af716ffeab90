// Stand-in for the Google Mobile Vision API (com.google.android.gms.vision); this is not the real
// library, only the part of it the app uses.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Processor that keeps one {@link Tracker} per detected item id (the key in the detections'
 * SparseArray) across frames. A new id gets a tracker from the factory, then onNewItem and
 * onUpdate; a known id gets onUpdate; an id missing from a frame gets onMissing, and after
 * {@link #MAX_GAP_FRAMES} missed frames in a row onDone, after which it is forgotten.
 *
 * @param <T> type of the detected items
 */
public class MultiProcessor<T> implements Detector.Processor<T> {

    /**
     * Number of frames in a row an item may be missing before its tracker is done.
     */
    private static final int MAX_GAP_FRAMES = 3;

    private final Object lock = new Object();
    private final Factory<T> factory;
    private final SparseArray<TrackedItem<T>> trackedItems = new SparseArray<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        synchronized (lock) {
            for (int i = 0; i < items.size(); i++) {
                int id = items.keyAt(i);
                T item = items.valueAt(i);
                TrackedItem<T> trackedItem = trackedItems.get(id);
                if (trackedItem == null) {
                    Tracker<T> tracker = factory.create(item);
                    if (tracker == null) {
                        continue;
                    }
                    trackedItem = new TrackedItem<>(tracker);
                    trackedItems.put(id, trackedItem);
                    tracker.onNewItem(id, item);
                }
                trackedItem.missedFrames = 0;
                trackedItem.tracker.onUpdate(detections, item);
            }

            List<Integer> doneIds = new ArrayList<>();
            for (int i = 0; i < trackedItems.size(); i++) {
                int id = trackedItems.keyAt(i);
                if (items.indexOfKey(id) >= 0) {
                    continue;
                }
                TrackedItem<T> trackedItem = trackedItems.valueAt(i);
                trackedItem.missedFrames++;
                trackedItem.tracker.onMissing(detections);
                if (trackedItem.missedFrames >= MAX_GAP_FRAMES) {
                    trackedItem.tracker.onDone();
                    doneIds.add(id);
                }
            }
            for (Integer id : doneIds) {
                trackedItems.remove(id);
            }
        }
    }

    /**
     * Ends the tracking of every item (onDone) and forgets them.
     */
    @Override
    public void release() {
        synchronized (lock) {
            for (int i = 0; i < trackedItems.size(); i++) {
                trackedItems.valueAt(i).tracker.onDone();
            }
            trackedItems.clear();
        }
    }

    /**
     * Creates the tracker for a newly detected item.
     *
     * @param <T> type of the detected items
     */
    public interface Factory<T> {

        Tracker<T> create(T item);
    }

    /**
     * Builds a MultiProcessor: {@code new MultiProcessor.Builder<>(factory).build()}.
     *
     * @param <T> type of the detected items
     */
    public static class Builder<T> {

        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            if (factory == null) {
                throw new IllegalArgumentException("No factory supplied.");
            }
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }

    private static class TrackedItem<T> {

        final Tracker<T> tracker;
        int missedFrames;

        TrackedItem(Tracker<T> tracker) {
            this.tracker = tracker;
        }
    }
}
