/*
 * Handles a tap on the location button: after the fine-location permission is granted it takes the
 * newest last-known fix from every enabled provider and inserts its coordinates into the message
 * text. The static methods are the bodies of the three Consumer classes, which carry the listener
 * and the dialog. The permission result goes to lambdaOnClick2, and the fix or error ends in
 * lambdaNull0 or lambdaNull1, each of which dismisses the dialog before it writes to the activity.
 */
package org.dradenor.dradenor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The location button of the conversation screen: asks for the location permission, shows a
 * ProgressDialog, then puts the last known location into the message, or tells the error.
 */
class LocationButtonClickListener implements View.OnClickListener {

    final ConversationActivity activity;

    LocationButtonClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, LocationButtonClickListenerLambdaOnClick2.create(this));
    }

    static void lambdaOnClick2(LocationButtonClickListener owner, Boolean granted) {
        final ConversationActivity activity = owner.activity;
        // A null result is handled as a denial.
        if (granted == null || !granted) {
            activity.showMessage(R.string.conversation_permission_denied);
            return;
        }
        ProgressDialog dialog = ProgressDialog.show(activity, null, activity.getString(R.string.conversation_location_progress), true);
        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only cached fixes are read, so no location request is started. With no observeOn before
        // the callable, it runs on the thread that subscribes.
        Single.fromCallable(() -> {
            Location last = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the newest fix: with gps at time 1000 and network at 1500, network is
                // chosen. Providers returning null are skipped.
                if (location != null && (last == null || location.getTime() > last.getTime()))
                    last = location;
            }
            // Nothing cached anywhere becomes an error, which lambdaNull1 turns into a message
            // using this text.
            if (last == null)
                throw new IllegalStateException(activity.getString(R.string.conversation_location_unknown));
            return last;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationButtonClickListenerLambdaNull0.create(owner, dialog), LocationButtonClickListenerLambdaNull1.create(owner, dialog));
    }

    static void lambdaNull0(LocationButtonClickListener owner, ProgressDialog dialog, Location location) {
        dialog.dismiss();
        // Locale.US keeps a dot as the decimal separator whatever the device language, and %.6f
        // rounds to six places, so 48.8583701 is written as "48.858370".
        owner.activity.insertText(owner.activity.getString(R.string.conversation_location_text,
                String.format(Locale.US, "%.6f", location.getLatitude()), String.format(Locale.US, "%.6f", location.getLongitude())));
    }

    static void lambdaNull1(LocationButtonClickListener owner, ProgressDialog dialog, Throwable error) {
        dialog.dismiss();
        owner.activity.showMessage(R.string.conversation_location_error, error.getMessage());
    }
}
