/*
 * Starts a Python catalogue server on a free local port, points the app's store base URL at it,
 * and drives StoreManagerActivity under Robolectric. `port` and `server` are static and shared by
 * every instance, and `stopServer` depends on `startServer` having set `server`. `controller`
 * belongs to one instance: `open` sets it and `close` tears it down. `waitFor`, `page` and `tap`
 * pump the main looper or lay out the window first, so posted work and row binding are done before
 * a test reads views.
 */
package com.velririx.dev.store;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornerel.app.R;
import com.velririx.dev.network.NetworkHandler;
import com.velririx.dev.store.tabs.BaseFragment;

import org.dradenor.dradenor.util.thememanager.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the store screen and the catalogue server stand-in for the store tests. */
final class StoreTesting {
    /**
     * Set by startServer; tests pass it on to pointAt so the app talks to the process that was
     * started.
     */
    static int port;
    private static Process server;
    ActivityController<StoreManagerActivity> controller;

    /**
     * Port 0 lets the OS choose an ephemeral port. Closing the socket in try-with-resources
     * releases it before the Python process binds it.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void startServer() throws Exception {
        port = freePort();
        // Output goes to DISCARD with stderr merged into it, so the test never has a pipe to
        // drain.
        server = new ProcessBuilder("python3", "stubs/catalogue-server/server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls up to 200 times with 50 ms pauses, about 10 s plus connect time. It stops early if
        // the process exits. The first connection that succeeds shows the server is listening, and
        // the method returns.
        for (int i = 0; i < 200 && server.isAlive(); i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        // Reached when all 200 tries fail or the process has died.
        throw new IllegalStateException("catalogue server did not start");
    }

    /** Points the app's store_base_url setting at this machine's port. */
    static void pointAt(int port) {
        AppPreferences.setString(NetworkHandler.BASE_URL_SETTING, "http://127.0.0.1:" + port + "/");
    }

    /**
     * waitFor after destroy makes sure the process has exited before the next server is started.
     */
    static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    StoreManagerActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume. The controller is kept so
        // close can drive pause, stop and destroy.
        controller = Robolectric.buildActivity(StoreManagerActivity.class, intent).setup();
        return controller.get();
    }

    void close() {
        // The null check lets close run in teardown even when open was never called.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds (io threads answer meanwhile). */
    static void waitFor(BooleanSupplier condition) {
        // There is a 10 s deadline. The looper is idled before each check so callbacks posted from
        // io threads run, and a 20 ms sleep between rounds lets those threads progress. A timeout
        // or an interrupt becomes an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void layout(StoreManagerActivity activity) {
        // A RecyclerView binds rows only during layout. The decor view is measured and laid out at
        // exactly 480 x 1600 px so that rows inside that area have view holders.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
    }

    static BaseFragment page(StoreManagerActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Switches without smooth scrolling, then idles so the fragment for that position is
        // attached. Its view is read straight from the adapter's fragments list.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((StoreFragmentsAdapter) pager.getAdapter()).fragments.get(position);
    }

    static RecyclerView list(BaseFragment fragment, int id) {
        // Needs the fragment's view to exist already; getView returns null before onCreateView.
        return fragment.getView().findViewById(id);
    }

    /** Taps the view with the given id in the row at position (laid out first). */
    static void tap(StoreManagerActivity activity, RecyclerView list, int position, int id) {
        layout(activity);
        // The position must be one of the rows laid out within 1600 px, or
        // findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }
}
