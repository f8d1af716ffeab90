// Stand-in for the Google Mobile Vision API (com.google.android.gms.vision); this is not the real
// library, only the part of it the app uses.
package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Finds items of type T in frames. The frames come in through {@link #receiveFrame(Frame)}; the
 * items found are handed to the processor set with {@link #setProcessor(Processor)}.
 *
 * @param <T> type of the detected items
 */
public abstract class Detector<T> {

    private final Object processorLock = new Object();
    private Processor<T> processor;

    /**
     * Finds the items in one frame.
     *
     * @param frame the frame to search
     * @return the items found, keyed by their id; empty when nothing is found
     */
    public abstract SparseArray<T> detect(Frame frame);

    /**
     * Detects the items in the frame and hands them to the processor. Without a processor the
     * frame is dropped.
     *
     * @param frame the frame to search
     */
    public void receiveFrame(Frame frame) {
        synchronized (processorLock) {
            if (processor == null) {
                return;
            }
            SparseArray<T> items = detect(frame);
            processor.receiveDetections(new Detections<T>(items));
        }
    }

    /**
     * Sets the processor that receives the detection results of every frame.
     *
     * @param processor the processor
     */
    public void setProcessor(Processor<T> processor) {
        synchronized (processorLock) {
            if (this.processor != null && this.processor != processor) {
                this.processor.release();
            }
            this.processor = processor;
        }
    }

    /**
     * Releases the processor; later frames are dropped.
     */
    public void release() {
        synchronized (processorLock) {
            if (processor != null) {
                processor.release();
                processor = null;
            }
        }
    }

    /**
     * The items detected in one frame.
     *
     * @param <T> type of the detected items
     */
    public static class Detections<T> {

        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        /**
         * @return the items, keyed by their id
         */
        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    /**
     * Receives the detection results of a detector.
     *
     * @param <T> type of the detected items
     */
    public interface Processor<T> {

        void receiveDetections(Detections<T> detections);

        void release();
    }
}
