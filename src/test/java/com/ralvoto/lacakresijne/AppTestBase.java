package com.ralvoto.lacakresijne;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/** Starts the stub server, resets the app's static state and drives screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        StubServer.start();
        modClas.isLoaded = false;
        modClas.isInitialized = false;
        modClas.history.clear();
        modClas.lastResult = null;
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds (AsyncTasks finish on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Holds back every AsyncTask started from now on, so a screen can be rotated while it loads. */
    protected static List<Runnable> holdTasks() {
        final List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                held.add(task);
            }
        });
        return held;
    }

    /** Runs the held tasks in the order they were started, then delivers their results. */
    protected static void runHeld(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable task : held) task.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a loading screen and rotates it before its request ends: the old screen's dialog
     * must be gone, and only the new screen opens the next one, whose intent is returned.
     */
    protected static Intent loadRotated(Class<? extends Activity> screen, Intent intent) {
        List<Runnable> held = holdTasks();
        ActivityController<? extends Activity> load = Robolectric.buildActivity(screen, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        load.recreate();
        assertFalse(loading.isShowing());
        runHeld(held);
        assertTrue(load.get().isFinishing());
        Intent next = shadowOf(load.get()).getNextStartedActivity();
        assertNull(shadowOf(load.get()).getNextStartedActivity());
        return next;
    }

    /** Starts the app and shows the tab at the given position. */
    protected static MainActivity startOnTab(int tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.customTab)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Waits for the activity to start another one, and opens that one as the system would. */
    protected static Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertNotNull(next[0].getComponent());
        return (Activity) Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0])
                .setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
