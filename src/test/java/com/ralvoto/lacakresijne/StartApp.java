/*
 * Starts the app on tab 0 and waits until the courier spinner has items. It then draws the
 * window's decor view into an ARGB_8888 bitmap and writes it as a PNG to target/screenshot.png,
 * printing the absolute path. Native graphics mode is what makes the drawing produce real pixels.
 * The relative path resolves against the working directory, and each run overwrites the file.
 */
package com.ralvoto.lacakresijne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens MainActivity under Robolectric against the stub server and
 * saves what the screen shows to target/screenshot.png. Not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        final MainActivity main = startOnTab(0);
        assertEquals(5, ((TabLayout) main.findViewById(R.id.customTab)).getTabCount());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the courier list so the screenshot shows a filled spinner rather than
                // an empty one.
                return ((Spinner) main.findViewById(R.id.jenis_kurir)).getCount() > 0;
            }
        });
        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 is ignored by the encoder.
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getAbsolutePath());
        // A non-empty file shows that the compression wrote data.
        assertTrue(file.length() > 0);
    }
}
