/*
 * Runs the app's launch under Robolectric with native rendering, against the test server. It
 * builds the launcher activity, takes the intent that activity started, and builds the main
 * activity from it. It then waits until the news list holds at least one row beyond its headers
 * and footers, draws the whole window into target/start.png and prints the titles shown.
 */
package com.weldazo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cnisg.autochat.R;
import com.weldazo.display.activity.LaunchActivity;
import com.weldazo.display.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): plays the host's part for the launcher activity and the screen it opens,
 * saves a screenshot to target/start.png and prints the titles of the first news page.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.up();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Lets queued main-thread work run so the launcher has started its next activity before
        // that intent is read.
        TestServer.idle(500);
        Intent next = shadowOf(launch).getNextStartedActivity();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.news_child_listview);
        TestServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With one header and one footer, the wait ends once getCount reaches 3, which
                // means at least one data row.
                return list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // Extra idle time so work queued after the first rows, such as image or layout passes,
        // runs before the screenshot.
        TestServer.idle(1000);
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup has already produced.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTitles(list);
    }

    /** Prints the row titles that are shown, in screen order. */
    private static void printTitles(View view) {
        // isShown skips titles in rows that are hidden. The depth-first walk visits children in
        // index order, which for list rows is the order on screen.
        if (view.getId() == R.id.cell_tv_title && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTitles(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
