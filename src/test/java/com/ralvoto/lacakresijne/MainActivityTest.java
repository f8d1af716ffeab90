/*
 * Checks MainActivity's layout and start-up behaviour: tabs kept in step with the pager, the
 * bottom sheet, the version check against server data, and the back-press dialogs. serverVersion
 * edits the app's entry in StubServer.data() before the activity is built, because the check runs
 * at start. Its answer arrives asynchronously, which is why tests wait on DIALOG_SHOWN. Every
 * dialog assertion reads only the latest alert dialog. modClas.isLoaded is the flag the
 * forced-replacement answer sets and that lookups consult.
 */
package com.ralvoto.lacakresijne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class MainActivityTest extends AppTestBase {

    /**
     * Polling condition that becomes true as soon as any alert dialog has been shown.
     */
    private static final Callable<Boolean> DIALOG_SHOWN = new Callable<Boolean>() {
        public Boolean call() {
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        }
    };

    private static void serverVersion(String version, String forceReplace) {
        // Mutates the shared server JSON in place under apps and then the package name, so it must
        // run before the activity is built.
        JsonObject app = StubServer.data().getAsJsonObject("apps").getAsJsonObject("com.ralvoto.lacakresijne");
        app.addProperty("current_version", version);
        app.addProperty("force_replace", forceReplace);
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void startsWithFiveTabsInStepWithThePagerAndBuildsTheBottomSheet() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.customTab);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Tutorial", tabs.getTabAt(4).getText());
        // Reaches through the TabLayout's first child to the first tab view, whose child at index
        // 1 is its text. A typeface other than the default proves a custom one was set.
        TextView tabText = (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getChildAt(1);
        assertTrue(tabText.getTypeface() != Typeface.DEFAULT);
        assertNotNull(activity.findViewById(R.id.adView));
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        // The recycler is private, so reflection reads it. Its adapter is expected to hold seven
        // items.
        Field sheet = MainActivity.class.getDeclaredField("timingRecycler");
        sheet.setAccessible(true);
        assertEquals(7, ((RecyclerView) sheet.get(activity)).getAdapter().getItemCount());
    }

    @Test
    public void newerServerVersionOffersAnUpdate() throws Exception {
        // Version "1.1" with force_replace "N" leads to the update dialog and leaves the flag
        // false.
        serverVersion("1.1", "N");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(DIALOG_SHOWN);
        assertEquals("Ada update baru, silahkan perbarui aplikasi Anda", title(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(modClas.isLoaded);
    }

    @Test
    public void forcedReplacementBlocksLookups() throws Exception {
        // Version "1.0" with force_replace "Y" leads to a dialog that cannot be cancelled and sets
        // the flag.
        serverVersion("1.0", "Y");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(DIALOG_SHOWN);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Untuk dapat menggunakan aplikasi ini update", title(install));
        assertFalse(shadowOf(install).isCancelable());
        assertTrue(modClas.isLoaded);
        // Waits until the courier spinner shows a selection, so the button click reaches the flag
        // check.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.widget.Spinner) main.findViewById(R.id.jenis_kurir)).getSelectedView() != null;
            }
        });
        main.findViewById(R.id.button_cek_resi).performClick();
        assertEquals("Untuk dapat menggunakan aplikasi ini silahkan install aplikasi pengganti",
                title(ShadowAlertDialog.getLatestAlertDialog()));
        // The dialog replaces the lookup, so no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rotatingDuringTheCheckShowsTheDialogOnTheNewScreenOnly() throws Exception {
        serverVersion("1.1", "N");
        // Holding the tasks across recreate makes the check finish only after rotation. Exactly
        // one dialog must then be shown in total.
        List<Runnable> held = holdTasks();
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        runHeld(held);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Ada update baru, silahkan perbarui aplikasi Anda", title(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void currentVersionShowsNothing() throws Exception {
        serverVersion("1.0", "N");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Keeps checking for two seconds. Each pass asserts that no dialog has appeared, calls
        // waitFor with an already-true condition and then sleeps 50 ms.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            assertFalse(DIALOG_SHOWN.call());
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return true;
                }
            });
            Thread.sleep(50);
        }
    }

    @Test
    public void backAsksToExitOrForARatingAfterASuccess() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no counters stored, back asks to confirm exit.
        main.onBackPressed();
        assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // req_success "1" switches back to the rating dialog.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("req_success", "1").commit();
        main.onBackPressed();
        assertEquals("Bintang dan Komentar", title(ShadowAlertDialog.getLatestAlertDialog()));

        // Once req_fail is also "1", back returns to the exit prompt even though req_success is
        // still "1".
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("req_fail", "1").commit();
        main.onBackPressed();
        assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
