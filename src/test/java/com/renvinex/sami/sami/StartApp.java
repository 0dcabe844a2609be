/*
 * Finds the launcher activity through the package manager rather than by name, so the cast fails
 * if the manifest's launcher is not MainActivity. It then prints the list, opens the first item
 * with its picture served by a MediaHost, and prints the last-visit label again to show what the
 * visit recorded. Its media folder is a temp directory made directly, not through a JUnit rule.
 */
package com.renvinex.sami.sami;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import mediahost.MediaHost;

/** The README's start command: launches the manifest's launcher activity on a few rows and prints what the screens show. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Driver.addItem(1, "First item", DBAdapter.SUB_s0, "a1");
        Driver.addItem(2, "Second item", DBAdapter.SUB_s1, "a2");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The component's class name is loaded and narrowed to Activity so that Robolectric can
        // build it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        ListView list = main.findViewById(R.id.list);
        System.out.println("Main screen: last visit [" + MainActivity.TV2.getText() + "]");
        for (int i = 0; i < list.getCount(); i++) System.out.println("  " + list.getItemAtPosition(i));

        File served = Files.createTempDirectory("media-host").toFile();
        // SUB_s0 is the first row's subject, whose picture the item screen fetches.
        Driver.addPicture(served, DBAdapter.SUB_s0);
        MediaHost host = Driver.serve(served);
        try {
            DetailActivity detail = Driver.open(main, 0);
            ImageView picture = detail.findViewById(R.id.gif);
            // The host stays up until the picture has arrived, and is stopped after that.
            Driver.waitFor(() -> picture.getDrawable() != null);
            System.out.println("Item screen: " + ((TextView) detail.findViewById(R.id.txt_tit)).getText()
                    + " / " + ((TextView) detail.findViewById(R.id.txt_matn)).getText() + " / picture from the media host shown");
        } finally {
            Driver.stop(host);
        }
        // Printed again to show the label as the item screen changed it.
        System.out.println("Main screen: last visit [" + MainActivity.TV2.getText() + "]");
    }
}
