/*
 * Gives the tests their shared steps. Rows are written straight into the "main" table through
 * DBAdapter's db field, activities are built with Robolectric from the intents their predecessors
 * started, and background work is waited out by idling the main looper. Pictures and audio come
 * from a MediaHost that serves a folder; serve points the JVM's HTTP proxy at it so that the app's
 * plain HTTP requests reach it, and stop has to follow every serve, since the proxy properties are
 * global to the JVM.
 */
package com.renvinex.sami.sami;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import ir.moslem_deris.apps.zarinpal.ZarinPal;
import mediahost.MediaHost;

/** Drives the app as a user does: rows in its table, the main list, taps and dialogs. */
final class Driver {
    /**
     * The text that the item screen's snackbar shows when there is no active network, as
     * PlayerTest checks.
     */
    static final String NO_NETWORK = "لطفا ارتباط اینترنتی خود را بررسی نمایید!!!";

    static void addItem(int id, String title, String subject, String imgAdrs) {
        // Opens and closes its own adapter for each row, so it can run before any activity exists
        // and leaves no connection open.
        DBAdapter adapter = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("title", title);
        row.put("subject", subject);
        row.put("img_adrs", imgAdrs);
        // content1, content2 and more are derived from the title, so tests can predict every field
        // from the title alone.
        row.put("content1", "content1 of " + title);
        row.put("content2", "content2 of " + title);
        row.put("more", "more of " + title);
        adapter.db.insert("main", null, row);
        adapter.close();
    }

    static MainActivity startMain() {
        // setup() runs create, start and resume, so onCreate has already read the list from the
        // table.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the row at position of the main list and opens the item that the tap starts. */
    static DetailActivity open(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.list);
        shadowOf(list).performItemClick(position);
        // The intent recorded by the tap becomes the detail activity's own intent, so it carries
        // the tapped row's id.
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Idles the main looper until done holds, while background threads do their work. */
    static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of about 10 ms each, roughly five seconds, before the assertion below
        // fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Idling runs the work that background threads have posted to the main thread, such as
            // a finished load updating a view.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        assertTrue(done.getAsBoolean());
    }

    static void clickLatestDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idles after the click so that the button's listener, and anything it posted, have run
        // before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Pay as an unpaid user does: PBTN1's upgrade dialog, then its upgrade button. */
    static Pay openPay(DetailActivity unpaid) {
        unpaid.findViewById(R.id.pbtn1).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        return Robolectric.buildActivity(Pay.class, shadowOf(unpaid).getNextStartedActivity()).setup().get();
    }

    /** Buys the full version through Pay, with a payment that the test lets succeed. */
    static void buyFullVersion(DetailActivity unpaid) {
        Pay pay = openPay(unpaid);
        // Arranges for the next payment to succeed with reference REF-1 before the pay button is
        // tapped; without this the payment fails, as PaidTest shows.
        ZarinPal.succeedNextPayment("REF-1");
        pay.findViewById(R.id.payzarrin).performClick();
    }

    /** Puts the subject's picture (a copy of its backdrop drawable) into the media host's folder. */
    static void addPicture(File folder, String subject) throws IOException {
        File pic = new File(folder, "pic/" + subject + ".png");
        // mkdirs makes the pic subfolder when it is missing, so the picture lands at
        // pic/<subject>.png under folder.
        pic.getParentFile().mkdirs();
        // The source path is relative to the working directory, so tests must run from the module
        // root; Files.copy without a replace option throws if the target already exists.
        Files.copy(new File("src/main/res/drawable/" + subject + ".png").toPath(), pic.toPath());
    }

    /** Starts the media host stand-in on folder and points the JVM's HTTP proxy at it. */
    static MediaHost serve(File folder) throws IOException {
        MediaHost host = new MediaHost(folder);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.port()));
        return host;
    }

    static void stop(MediaHost host) {
        // The proxy is cleared before the host stops, so later code does not send requests to a
        // stopped host.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        host.stop();
    }
}
