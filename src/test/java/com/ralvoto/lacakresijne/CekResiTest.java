/*
 * Covers waybill lookup on tab 0: the courier spinner filled from the server, the path through the
 * loading screen to a result or not-found screen, saving and copying a result, and refreshing one
 * saved row. lookup drives the UI. rows, saved, pref and click read back what the app left in the
 * ListView adapter, the tbl_resi table, the default shared preferences and the latest alert
 * dialog. Several tests save twice or look up twice in one run, so later assertions depend on what
 * earlier steps in the same test wrote.
 */
package com.ralvoto.lacakresijne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import shipping.CekResiFragment;
import stubserver.StubServer;

public class CekResiTest extends AppTestBase {

    /** The courier spinner of the Cek Resi page, once it has items. */
    private static Spinner spinner(MainActivity main) throws Exception {
        View v = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CekResiFragment) v = f.getView();
        // v stays null when no CekResiFragment is found, and this cast call then throws.
        final Spinner s = (Spinner) v.findViewById(R.id.jenis_kurir);
        // The adapter is set only once the courier list arrives asynchronously, so callers get a
        // spinner that already has items.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return s.getAdapter() != null; }
        });
        return s;
    }

    /** Types the number, picks the courier, clicks Cek Resi; returns the screen the lookup ends on. */
    private static Activity lookup(String resi, String kurir) throws Exception {
        MainActivity main = startOnTab(0);
        Spinner s = spinner(main);
        // Relies on the number field and the button being siblings of the spinner under the same
        // parent view.
        View page = (View) s.getParent();
        ((TextView) page.findViewById(R.id.no_resi)).setText(resi);
        // Selects every position whose item equals kurir. If none matches, the selection is left
        // unchanged; it starts at "jne", as courierSpinnerFillsFromServerList shows.
        for (int i = 0; i < s.getCount(); i++) if (kurir.equals(s.getItemAtPosition(i))) s.setSelection(i);
        // Idles the main looper so the selection is applied before the click reads it.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.button_cek_resi).performClick();
        // The first follow reaches the loading screen and the second reaches what it started. If
        // that screen is already finishing, the screen it started in turn is returned instead.
        Activity a = follow(follow(main));
        return a.isFinishing() ? follow(a) : a;
    }

    private static String rows(Activity a) {
        Adapter l = ((ListView) a.findViewById(R.id.listView1)).getAdapter();
        String out = "";
        for (int i = 0; i < l.getCount(); i++) {
            // Each adapter item is a map. A row becomes "kolom1|kolom2", and an absent key prints
            // as "null".
            Map<?, ?> m = (Map<?, ?>) l.getItem(i);
            out += m.get("kolom1") + "|" + m.get("kolom2") + "\n";
        }
        return out;
    }

    private static List<String> saved(Context c) {
        // SQL joins the six columns with '|', so each row comes back as one string. ORDER BY id
        // keeps insertion order, so index 0 is the first saved row.
        Cursor k = new DatabaseHelper(c).getReadableDatabase().rawQuery("SELECT no_resi||'|'||kurir||'|'||"
                + "nama_pengirim||'|'||nama_penerima||'|'||tanggal_kirim||'|'||status FROM tbl_resi ORDER BY id", null);
        List<String> out = new ArrayList<>();
        while (k.moveToNext()) out.add(k.getString(0));
        k.close();
        return out;
    }

    private static String pref(Activity a, String key) {
        return PreferenceManager.getDefaultSharedPreferences(a).getString(key, null);
    }

    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns the message of the newest alert dialog. This assumes the click opened one;
        // otherwise the last earlier dialog is read, or the call throws if there never was one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void courierSpinnerFillsFromServerList() throws Exception {
        Spinner s = spinner(startOnTab(0));
        List<Object> got = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) got.add(s.getItemAtPosition(i));
        // All six server entries appear in server order, and the first one is selected by default.
        assertEquals(Arrays.<Object>asList("jne", "pos", "tiki", "jnt", "sicepat", "wahana"), got);
        assertEquals("jne", ((TextView) s.getSelectedView()).getText().toString());
    }

    @Test
    public void courierListIsFetchedAgainAfterAFailedFetch() throws Exception {
        StubServer.stop();
        // Holding tasks lets the failed fetch run only when runHeld is called, while the server is
        // known to be down.
        List<Runnable> held = holdTasks();
        startOnTab(0);
        runHeld(held);
        StubServer.start();
        // A fresh start after the restart fetches the list again and gets all six entries.
        assertEquals(6, spinner(startOnTab(0)).getCount());
    }

    @Test
    public void knownWaybillsShowDetailsAndManifest() throws Exception {
        Activity r = lookup("TK1122334455", "tiki");
        assertTrue(r instanceof HasilCekResiActivity);
        assertEquals("TK1122334455", text(r, R.id.tv_no_resi));
        assertEquals("REG", text(r, R.id.tv_jenis_layanan));
        assertEquals("2024-03-08 11:00", text(r, R.id.tv_tgl_pengiriman));
        assertEquals("1 Kg", text(r, R.id.tv_berat_kiriman));
        assertEquals("Dewi Lestari", text(r, R.id.tv_nama_pengirim));
        assertEquals("Jakarta", text(r, R.id.tv_kota_asal_pengirim));
        assertEquals("Hendra Gunawan", text(r, R.id.tv_nama_penerima));
        assertEquals("Jl. Pemuda No. 40 Genteng Kota Surabaya Surabaya", text(r, R.id.tv_alamat_penerima));
        assertEquals("DELIVERED", text(r, R.id.tv_status));
        assertEquals("HENDRA", text(r, R.id.tv_nama_penerima_paket));
        assertEquals("2024-03-11 10:05", text(r, R.id.tv_tgl_diterima_paket));
        assertEquals("Packing|\n2024-03-08 11:00|SHIPMENT PICKED UP JAKARTA\n"
                + "2024-03-11 10:05|DELIVERED TO [HENDRA] SURABAYA\n", rows(r));
        // A successful lookup writes req_success as "1".
        assertEquals("1", pref(r, "req_success"));

        r = lookup("SUB9876543210", "jne");
        assertEquals("ON PROCESS", text(r, R.id.tv_status));
        // For a parcel still on its way, the receiver fields are empty. The date field is trimmed
        // because it may hold only whitespace.
        assertEquals("", text(r, R.id.tv_nama_penerima_paket));
        assertEquals("", text(r, R.id.tv_tgl_diterima_paket).trim());
        assertTrue(rows(r).endsWith("2024-03-15 08:45|WITH DELIVERY COURIER JAKARTA\n"));
    }

    @Test
    public void unknownOrEmptyNumberReachesNotFound() throws Exception {
        // Both an unknown number and an empty one must land on the not-found screen. The header
        // shows the number upper-cased, so "xx404" appears as "XX404".
        for (String resi : new String[] {"xx404", ""}) {
            Activity r = lookup(resi, "jne");
            assertTrue(r instanceof HasilCekResiNullActivity);
            assertTrue(text(r, R.id.text_hasil).startsWith("Nomor Resi :" + resi.toUpperCase() + "\n"));
            assertEquals("1", pref(r, "req_fail"));
            assertEquals("0", pref(r, "req_success"));
            // Resets req_fail so that the second pass checks the value its own lookup wrote.
            PreferenceManager.getDefaultSharedPreferences(r).edit().putString("req_fail", "0").commit();
        }
    }

    @Test
    public void saveStoresOnceAndCopyPutsResultText() throws Exception {
        Activity r = lookup("JKT0123456789", "jne");
        assertEquals("Simpan nomor resi berhasil ..", click(r, R.id.button_simpan_resi));
        // A second save of the same number is refused, so the table keeps a single row.
        assertEquals("Nomor resi JKT0123456789 sudah ada.", click(r, R.id.button_simpan_resi));
        List<String> s = saved(r);
        assertEquals(1, s.size());
        assertTrue(s.get(0), s.get(0).startsWith(
                "JKT0123456789|JNE|Budi Santoso|Siti Aminah|2024-03-11 09:15|DELIVERED (20"));

        click(r, R.id.button_copy);
        String clip = ((ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip, clip.startsWith("*****"));
        assertTrue(clip, clip.contains("Nomor resi : JKT0123456789\n"));
        assertTrue(clip, clip.contains("2024-03-13 14:20\nDELIVERED TO [SITI AMINAH] BANDUNG\n"));

        // A not-found lookup can still be saved. The lower-case number is stored upper-cased.
        r = lookup("abc123", "tiki");
        assertEquals("Simpan nomor resi berhasil ..", click(r, R.id.button_simpan_resi));
        assertEquals("Nomor resi ABC123 sudah ada.", click(r, R.id.button_simpan_resi));
        s = saved(r);
        assertEquals(2, s.size());
        // The regex requires an empty sender, an empty receiver, a date field starting with "20",
        // four digits and "-", and an empty status.
        assertTrue(s.get(1), s.get(1).matches("ABC123\\|TIKI\\|\\|\\|20\\d\\d-.*\\|"));
    }

    @Test
    public void rotatingWhileLookingUpOpensTheResultOnce() throws Exception {
        // Starts the loading screen directly with the same extras the main screen would pass.
        // var_id "0" is used for a lookup that did not come from the saved list.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LoadDataActivity.class)
                .putExtra("var_no_resi", "JKT0123456789").putExtra("var_id", "0").putExtra("var_kurir", "jne");
        assertEquals(HasilCekResiActivity.class.getName(),
                loadRotated(LoadDataActivity.class, i).getComponent().getClassName());
    }

    @Test
    public void recheckFromSavedListUpdatesOnlyThatRow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(app);
        // insertResi takes the number, sender, receiver, send date, status and courier in that
        // order, so this row reads back as "X1|JNE||||old".
        db.insertResi("X1", "", "", "", "old", "JNE");
        db.insertResi("SUB9876543210", "", "", "", "old", "JNE");
        // var_id "2" selects the second inserted row, as the assertions below show by leaving the
        // first row unchanged.
        Intent i = new Intent(app, LoadDataActivity.class).putExtra("var_no_resi", "SUB9876543210")
                .putExtra("var_id", "2").putExtra("var_kurir", "jne");
        // setup runs the full lifecycle, so the lookup starts on its own and follow reaches the
        // result screen.
        Activity r = follow(Robolectric.buildActivity(LoadDataActivity.class, i).setup().get());
        assertEquals("ON PROCESS", text(r, R.id.tv_status));
        List<String> s = saved(app);
        assertEquals("X1|JNE||||old", s.get(0));
        assertTrue(s.get(1), s.get(1).startsWith(
                "SUB9876543210|JNE|Andi Wijaya|Rina Kartika|2024-03-14 16:30|ON PROCESS (20"));
    }
}
