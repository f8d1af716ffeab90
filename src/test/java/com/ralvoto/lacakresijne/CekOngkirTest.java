/*
 * Drives the shipping-cost tab from start to finish. Each test fills in origin, destination and
 * weight, picks a spinner position and taps the button. It then follows the started activities
 * from MainActivity to the loading screen and on to the result screen. The helpers must run in
 * order: ongkirTab sets the main field, and cekOngkir later follows what main started. Successful
 * results are read from text_hasil and are framed by rows of stars. Failure paths check that the
 * loading screen shows the expected text and starts nothing further.
 */
package com.ralvoto.lacakresijne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shipping.CekOngkirFragment;
import stubserver.StubServer;

public class CekOngkirTest extends AppTestBase {

    /**
     * Expected block for Jakarta to Bandung at weight 1000 with spinner position 1. It ends on the
     * next courier's heading line, so a match also proves the services appear together and in this
     * order.
     */
    private static final String JNE_JKT_BDG_1KG = "Jalur Nugraha Ekakurir (JNE)\n"
            + "OKE Ongkos Kirim Ekonomis\nRp. 9000, Perkiraan pengiriman : 3-4 hari\n"
            + "REG Layanan Reguler\nRp. 10000, Perkiraan pengiriman : 2-3 hari\n"
            + "YES Yakin Esok Sampai\nRp. 18000, Perkiraan pengiriman : 1-1 hari\n"
            + "POS Indonesia (POS)\n";
    /**
     * The whole result text opens and closes with this line, and the all-couriers test uses it on
     * both ends.
     */
    private static final String STARS = "*********************************\n";

    private MainActivity main;

    /** Starts the app on the Cek Ongkir tab and returns that page's view. */
    private View ongkirTab() throws Exception {
        // Tab index 1 holds this page. Storing the activity in main lets cekOngkir and the tests
        // read the activities it starts.
        main = startOnTab(1);
        View tab = null;
        // Keeps the view of the last matching fragment. If none matches, tab stays null and the
        // later findViewById calls throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CekOngkirFragment) tab = f.getView();
        }
        return tab;
    }

    /** Fills in the Cek Ongkir tab and taps the button. */
    private void tapCekOngkir(String from, String to, String weight, int courier) throws Exception {
        View tab = ongkirTab();
        ((EditText) tab.findViewById(R.id.kota_asal)).setText(from);
        ((EditText) tab.findViewById(R.id.kota_tujuan)).setText(to);
        ((EditText) tab.findViewById(R.id.berat)).setText(weight);
        ((Spinner) tab.findViewById(R.id.jenis_kurir)).setSelection(courier);
        tab.findViewById(R.id.button_cek_ongkir).performClick();
    }

    /** Fills in the Cek Ongkir tab, taps the button and returns the loading screen it opens. */
    private Activity cekOngkir(String from, String to, String weight, int courier) throws Exception {
        tapCekOngkir(from, to, weight, courier);
        // follow is given main, so the returned screen is the activity the tap started, not the
        // result.
        return follow(main);
    }

    private String result(String from, String to, String weight, int courier) throws Exception {
        // Two hops are needed because the loading screen in turn starts the result screen, and
        // text_hasil is read there.
        return text(follow(cekOngkir(from, to, weight, courier)), R.id.text_hasil);
    }

    @Test
    public void oneCourierShowsTheRouteServicesPricedByWeight() throws Exception {
        String jne = result("Jakarta", "Bandung", "1000", 1);
        assertTrue(jne, jne.startsWith(STARS) && jne.endsWith(STARS));
        assertTrue(jne, jne.contains(JNE_JKT_BDG_1KG));
        assertFalse(jne, jne.contains("JTR"));

        // Spinner position 3 and weight 2500 give a second single-courier case with its own
        // prices, checked in two separate contains calls.
        String tiki = result("Jakarta", "Surabaya", "2500", 3);
        assertTrue(tiki, tiki.contains("Citra Van Titipan Kilat (TIKI)\n"
                + "ECO Economy Service\nRp. 39000, Perkiraan pengiriman : 5 hari\n"
                + "REG Regular Service\nRp. 45000, Perkiraan pengiriman : 3 hari\n"));
        assertTrue(tiki, tiki.contains("YES Yakin Esok Sampai\nRp. 78000, Perkiraan pengiriman : 1-1 hari\n"));
        assertFalse(tiki, tiki.contains("JTR"));
    }

    @Test
    public void allCouriersFallsBackToTheCourierRequestAndShowsEveryCourier() throws Exception {
        // Position 0 selects all couriers. The whole text is compared exactly, so only these two
        // couriers and their single services may appear between the star lines.
        assertEquals(STARS + "Jalur Nugraha Ekakurir (JNE)\nREG Layanan Reguler\n"
                        + "Rp. 34000, Perkiraan pengiriman : 2-3 hari\n"
                        + "J&T Express\nEZ Reguler\nRp. 35000, Perkiraan pengiriman : 3-4 hari\n" + STARS,
                result("Bandung", "Surabaya", "1500", 0));
    }

    @Test
    public void rotatingWhileLoadingOpensTheResultOnce() throws Exception {
        tapCekOngkir("Jakarta", "Bandung", "1000", 1);
        // loadRotated receives the intent main started and returns the one intent started after
        // rotation. Comparing its class proves the result screen is still reached.
        Intent result = loadRotated(LoadDataOngkirActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(HasilCekOngkirActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void emptyOriginStartsNoLookup() throws Exception {
        // With an empty origin no dialog appears, the loading text stays "Loading..." and no
        // further activity starts.
        Activity load = cekOngkir("", "Bandung", "1000", 1);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Loading...", text(load, R.id.text_hasil));
        assertNull(shadowOf(load).getNextStartedActivity());
    }

    @Test
    public void serverDownEndsInLoadFailedForOneAndAllCouriers() throws Exception {
        // The server is stopped once before the loop, so both passes run against it while down.
        StubServer.stop();
        // Position 1 then 0 covers both the single-courier request and the all-couriers request.
        for (int courier : new int[] {1, 0}) {
            final Activity load = cekOngkir("Jakarta", "Bandung", "1000", courier);
            // The failure text arrives asynchronously, so the test polls for it instead of
            // asserting at once.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return text(load, R.id.text_hasil).equals("Load data gagal...");
                }
            });
            assertNull(shadowOf(load).getNextStartedActivity());
        }
    }

    @Test
    public void replacedAppAsksToInstallTheReplacementInstead() throws Exception {
        View tab = ongkirTab();
        // The flag is set directly before the tap. MainActivityTest shows the same flag being set
        // when the server demands a forced replacement.
        modClas.isLoaded = true;
        tab.findViewById(R.id.button_cek_ongkir).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Untuk dapat menggunakan aplikasi ini silahkan install aplikasi pengganti",
                shadowOf(dialog).getTitle());
        // The dialog replaces the lookup, so main starts no loading screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
