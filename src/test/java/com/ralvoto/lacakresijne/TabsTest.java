/*
 * Exercises the saved-waybill list, rate and tutorial tabs inside MainActivity. openList builds
 * the activity through a controller kept in app, so comeBack can pause and resume it. That makes
 * the list reread rows inserted directly through DatabaseHelper. rows renders the ListView's
 * children, and pick taps a row and chooses from the "Pilih Menu" dialog. The main looper is idled
 * after these steps so posted UI work is done before assertions.
 */
package com.ralvoto.lacakresijne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shipping.KursFragment;
import shipping.PanduanFragment;
import shipping.ResiListFragment;
import stubserver.StubServer;

public class TabsTest extends AppTestBase {

    private ActivityController<MainActivity> app;
    private MainActivity main;

    /** The view of the live page whose fragment has the given type. */
    private View page(Class<? extends Fragment> type) {
        // Returns the first fragment of the given type. page throws if there is none, so a test
        // fails clearly instead of hitting a null view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    private ListView list() {
        ListView list = (ListView) page(ResiListFragment.class).findViewById(R.id.listView1);
        // populateItems lays out the adapter's rows as child views, so getChildCount and
        // getChildAt can see them.
        shadowOf(list).populateItems();
        return list;
    }

    /** Each row of Daftar Resi as shown: "number|status|courier". */
    private List<String> rows() {
        ListView list = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.textViewNORESI)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.textViewSTATUS)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.textViewKURIR)).getText());
        }
        return out;
    }

    /** Starts the app on Daftar Resi; with saves, stores them as Simpan does, leaves and comes back. */
    private void openList(boolean withSaved) {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        ((TabLayout) main.findViewById(R.id.customTab)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        if (withSaved) {
            DatabaseHelper db = new DatabaseHelper(main);
            db.insertResi("JKT0123456789", "Budi Santoso", "Siti Aminah", "2024-03-11 09:15", "ON PROCESS", "JNE");
            db.insertResi("TK1122334455", "Dewi Lestari", "Hendra Gunawan", "2024-03-08 11:00", "DELIVERED", "TIKI");
            // Rows inserted after the page exists show only after pause and resume, as
            // listShowsPlaceholderThenSavedWaybills also shows.
            comeBack();
        }
    }

    private void comeBack() {
        app.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row, checks its context menu and picks the item. */
    private void pick(int row, String item) {
        shadowOf(list()).performItemClick(row);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pilih Menu", shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) titles.add(items.getItem(i).toString());
        assertEquals(Arrays.asList("Cek Resi", "Hapus", "Copy Resi"), titles);
        // The menu order is fixed by the assertion above, so indexOf maps the item name to
        // position 0, 1 or 2.
        shadowOf(menu).clickOnItem(titles.indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownText(Class<? extends Fragment> type) {
        return ((TextView) page(type).findViewById(R.id.text_hasil)).getText().toString();
    }

    private String kurs() throws Exception {
        // Tab 3 holds the rate page. Its text arrives asynchronously, so kurs waits until it is
        // non-empty.
        main = startOnTab(3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shownText(KursFragment.class).isEmpty();
            }
        });
        return shownText(KursFragment.class);
    }

    @Test
    public void listShowsPlaceholderThenSavedWaybills() throws Exception {
        openList(false);
        // An empty table still shows one placeholder row with empty status and courier columns.
        assertEquals(Arrays.asList("Silahkan lakukan pencarian dan klik simpan RESI||"), rows());
        new DatabaseHelper(main).insertResi("JKT0123456789", "Budi", "Siti", "2024-03-11 09:15", "ON PROCESS", "JNE");
        comeBack();
        assertEquals(Arrays.asList("JKT0123456789|ON PROCESS|JNE"), rows());
    }

    @Test
    public void cekResiFromListUpdatesTheRowStatus() throws Exception {
        openList(true);
        pick(0, "Cek Resi");
        follow(follow(main));
        comeBack();
        List<String> rows = rows();
        // After re-checking, the status gets a timestamp in parentheses matching four digits, two,
        // two, then eight digits or colons.
        assertTrue(rows.get(0), rows.get(0).matches("JKT0123456789\\|DELIVERED \\(\\d{4}-\\d\\d-\\d\\d [\\d:]{8}\\)\\|JNE"));
        // The second row keeps its saved status, so only the picked row changed.
        assertEquals("TK1122334455|DELIVERED|TIKI", rows.get(1));
    }

    @Test
    public void hapusDeletesTheRow() throws Exception {
        openList(true);
        pick(0, "Hapus");
        // The confirmation echoes the deleted number. Deleting the last remaining row brings the
        // placeholder back.
        assertEquals("Hapus .. JKT0123456789", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(Arrays.asList("TK1122334455|DELIVERED|TIKI"), rows());
        pick(0, "Hapus");
        assertEquals(Arrays.asList("Silahkan lakukan pencarian dan klik simpan RESI||"), rows());
    }

    @Test
    public void copyResiPutsTheNumberOnTheClipboard() throws Exception {
        openList(true);
        pick(1, "Copy Resi");
        assertEquals("TK1122334455", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The list's menu still works once the Kurs page was created before the Daftar Resi page. */
    @Test
    public void menuStillWorksAfterVisitingTheTutorial() throws Exception {
        openList(true);
        // Where the pager settles after tab taps (under Robolectric a tab tap's smooth scroll never ends).
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Jumps without smooth scrolling to page 4 and then back to 2, so the farther pages are
        // created before the list page is used again.
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(2, false);
        pick(0, "Hapus");
        assertEquals(Arrays.asList("TK1122334455|DELIVERED|TIKI"), rows());
    }

    @Test
    public void kursShowsTheRateFromTheServer() throws Exception {
        // The rate from server data must appear after "Rp. " and be followed by the platform line
        // separator.
        assertTrue(kurs().contains("Rp. " + StubServer.data().get("kurs").getAsString() + System.lineSeparator()));
    }

    @Test
    public void kursWithoutServerSaysLoadFailed() throws Exception {
        StubServer.stop();
        // With the server stopped, the page shows exactly the failure text and nothing else.
        assertEquals("Load data gagal...", kurs());
    }

    @Test
    public void tutorialShowsTheGuide() throws Exception {
        main = startOnTab(4);
        String guide = shownText(PanduanFragment.class);
        assertTrue(guide, guide.startsWith("Untuk Paste nomor resi :") && guide.contains("Menggunakan barcode :"));
    }
}
