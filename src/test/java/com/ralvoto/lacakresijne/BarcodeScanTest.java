/*
 * Drives a barcode scan from the first tab to the end. tapScan clicks Scan and checks which
 * activity is requested. scan runs BarcodeCaptureActivity on a test image set through the
 * camera.image system property, feeds its result back and reads the waybill field. main is created
 * by the first tapScan and reused, so one test can scan more than once.
 */
package com.ralvoto.lacakresijne;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class BarcodeScanTest extends AppTestBase {

    private MainActivity main;

    @After
    public void clearCamera() {
        // The property is process-wide, so it is cleared after each test to keep one test's
        // picture out of the next.
        System.clearProperty("camera.image");
    }

    /** Taps Scan on the Cek Resi tab and checks the capture activity is asked for as the fragment does. */
    private IntentForResult tapScan() throws Exception {
        if (main == null) main = startOnTab(0);
        main.findViewById(R.id.button_scan_barcode).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BarcodeCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index in the upper bits of the code.
        assertEquals(9001, started.requestCode & 0xffff);
        assertEquals(true, started.intent.getBooleanExtra("AutoFocus", false));
        return started;
    }

    /** Opens the capture activity with the camera seeing the picture, and hands its result back. */
    private String scan(String picture) throws Exception {
        IntentForResult started = tapScan();
        // Set before the activity is built, so it is in place when setup reaches onResume and the
        // camera starts.
        System.setProperty("camera.image", new File("src/test/resources/barcodes/" + picture).getAbsolutePath());
        ActivityController<BarcodeCaptureActivity> c =
                Robolectric.buildActivity(BarcodeCaptureActivity.class, started.intent).setup();
        final Activity capture = c.get();
        // The capture activity finishes from a runnable posted once a barcode is tracked, so the
        // main looper is run until isFinishing turns true.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return capture.isFinishing();
            }
        });
        // Pausing and destroying the activity stops the camera and clears its pending
        // GraphicTracker callback before the result goes back.
        c.pause().stop().destroy();
        shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return text(main, R.id.no_resi);
    }

    @Test
    public void scanFillsTheWaybillNumber() throws Exception {
        assertEquals("CGK1234567890", scan("code128_CGK1234567890.png"));
        assertEquals("BDO9876543210", scan("code128_BDO9876543210.png"));
    }

    @Test
    public void leavingTheScannerWithoutABarcodeShowsFailure() throws Exception {
        IntentForResult started = tapScan();
        ActivityController<BarcodeCaptureActivity> c =
                Robolectric.buildActivity(BarcodeCaptureActivity.class, started.intent).setup();
        // Going back without a detection leaves no result intent; the caller must then show the
        // failure toast and leave the field empty.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        shadowOf(main).receiveResult(started.intent, shadowOf(c.get()).getResultCode(),
                shadowOf(c.get()).getResultIntent());
        assertEquals(main.getString(R.string.barcode_failure), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(main, R.id.no_resi));
    }

    @Test
    public void otherResultCodeShowsErrorWithStatusText() throws Exception {
        IntentForResult started = tapScan();
        // Skips the capture activity and hands an ERROR code straight back, expecting the toast to
        // include that code's status string.
        shadowOf(main).receiveResult(started.intent, CommonStatusCodes.ERROR, new Intent());
        assertEquals("Error membaca barcode: " + CommonStatusCodes.getStatusCodeString(CommonStatusCodes.ERROR),
                ShadowToast.getTextOfLatestToast());
    }
}
