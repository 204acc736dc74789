/*
 * When started with a non-null "themeId" extra, this screen shows its layout and then, on a
 * background thread, finds broadcast receivers for a theme action and reads each receiver
 * package's "theme_id" string resource. The first package whose value equals the requested id is
 * launched into ConversationListActivity on the UI thread, and this activity then finishes.
 * Disabled receivers are skipped. A package whose context cannot be created is skipped. Any other
 * exception ends the scan and is only logged. Without the extra, only the layout is shown.
 */
package com.lornerel.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.ConversationListActivity;
import org.dradenor.dradenor.util.thememanager.ThemeManager;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity {

    /**
     * Chosen once per instance from the static ThemeManager flag. The receiver query below matches
     * only this action, so changing the flag later does not affect an activity already created.
     */
    private String RECEIVER_INTERFACE =  ThemeManager.isLorneRelActivated ? "com.lornerel.app.plugin.APP_THEME" : "com.flashstudios.APP_THEME";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_activity);

        // Both checks are needed because the extra can be present yet null. In that case no scan
        // is started.
        if (getIntent().hasExtra("themeId") && getIntent().getStringExtra("themeId") != null){
            final String themeId = getIntent().getStringExtra("themeId");
            // The package queries and the context creation run on this worker thread. Only the
            // launch at the end is posted back to the UI thread.
            new Thread( new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(RECEIVER_INTERFACE);
                        List<ResolveInfo> pkgAppsList = getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);

                        List<Context> mapped = new ArrayList<>();
                        // An empty result list simply ends the thread without opening anything.
                        for (ResolveInfo r : pkgAppsList) {
                            final ActivityInfo resInfo = r.activityInfo;
                            if (resInfo == null) {
                                Timber.d("no receiver found");
                                continue;
                            }

                            // A receiver is skipped if either the component or its whole
                            // application is disabled.
                            if (!resInfo.enabled || !resInfo.applicationInfo.enabled) continue;
                            // Creating the package context may throw NameNotFoundException. The
                            // empty handler below skips that receiver quietly and moves on to the
                            // next one.
                            try {
                                // The context is created on the receiver's package so that its
                                // resources can be looked up by name.
                                Context c = createPackageContext(resInfo.packageName,
                                        Context.CONTEXT_IGNORE_SECURITY);
                                mapped.add(c);
                                // The inner loop checks every context collected so far, including
                                // the one just added.
                                for(final Context context : mapped){
                                    // A package with no "theme_id" string (getIdentifier returns
                                    // 0) is skipped.
                                    int stringId = context.getResources().getIdentifier("theme_id", "string", context.getPackageName());
                                    if (stringId == 0) continue;
                                    final String id = context.getString(stringId);
                                    if (id.equals(themeId)){
                                        // The launch and finish run on the main thread, while the
                                        // worker thread returns immediately after posting.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(MainActivity.this, ConversationListActivity.class);
                                                // NEW_TASK, BROUGHT_TO_FRONT and CLEAR_TOP bring an
                                                // existing inbox forward, or clear above it, instead
                                                // of stacking another copy.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                // The matched package name is passed along with
                                                // installed=true, so ConversationListActivity knows
                                                // which theme package was found.
                                                intent.putExtra("installed", true);
                                                intent.putExtra("packageName", context.getPackageName());
                                                startActivity(intent);
                                                MainActivity.this.finish();
                                            }
                                        });
                                        // The first match ends the scan, so the inbox is opened once.
                                        return;
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                        }
                    } catch (Exception e) {
                        // Only the message is logged, so the stack trace is not recorded and the
                        // screen stays open.
                        Crashlytics.log(e.getMessage());
                    }
                }
            }).start();
        }
    }
}
