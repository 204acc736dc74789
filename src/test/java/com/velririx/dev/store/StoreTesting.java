package com.velririx.dev.store;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornerel.app.R;
import com.velririx.dev.store.tabs.BaseFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the store screen and the catalogue server stand-in for the store tests. */
final class StoreTesting {
    static final int PORT = 18642; // the port of the app's store_base_url
    private static Process server;
    ActivityController<StoreManagerActivity> controller;

    static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/catalogue-server/server.py", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("127.0.0.1", PORT)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("catalogue server did not start");
    }

    static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    StoreManagerActivity open(Intent intent) {
        controller = Robolectric.buildActivity(StoreManagerActivity.class, intent).setup();
        return controller.get();
    }

    void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds (io threads answer meanwhile). */
    static void waitFor(BooleanSupplier condition) {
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
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
    }

    static BaseFragment page(StoreManagerActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((StoreFragmentsAdapter) pager.getAdapter()).fragments.get(position);
    }

    static RecyclerView list(BaseFragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** Taps the view with the given id in the row at position (laid out first). */
    static void tap(StoreManagerActivity activity, RecyclerView list, int position, int id) {
        layout(activity);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }
}
