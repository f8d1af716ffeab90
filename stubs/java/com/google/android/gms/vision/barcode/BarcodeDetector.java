// Stand-in for the Google Mobile Vision API (com.google.android.gms.vision); this is not the real
// library, only the part of it the app uses.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Finds one barcode per frame with ZXing. The barcode is put in the result under the key
 * rawValue.hashCode(), so the same barcode keeps its id from frame to frame.
 */
public class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return barcodes;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        BinaryBitmap binaryBitmap =
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        Result result;
        try {
            result = new MultiFormatReader().decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            return barcodes;
        }

        String value = result.getText();
        if (value == null) {
            return barcodes;
        }
        Barcode barcode = new Barcode(value, value, toPoints(result.getResultPoints()));
        barcodes.put(value.hashCode(), barcode);
        return barcodes;
    }

    private static Point[] toPoints(ResultPoint[] resultPoints) {
        if (resultPoints == null) {
            return new Point[0];
        }
        int count = 0;
        for (ResultPoint resultPoint : resultPoints) {
            if (resultPoint != null) {
                count++;
            }
        }
        Point[] points = new Point[count];
        int i = 0;
        for (ResultPoint resultPoint : resultPoints) {
            if (resultPoint != null) {
                points[i++] = new Point(Math.round(resultPoint.getX()), Math.round(resultPoint.getY()));
            }
        }
        return points;
    }

    /**
     * Builds a barcode detector: {@code new BarcodeDetector.Builder(context).build()}.
     */
    public static class Builder {

        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
