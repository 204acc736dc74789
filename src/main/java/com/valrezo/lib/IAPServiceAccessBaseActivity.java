/*
 * On creation, an AppCompat activity binds to its own app's IAP service through the action
 * "<package>.iap.IAPService", limited to the same package. It stores the resulting interface in
 * iapService for subclasses. iapService stays null until onIAPServiceReady runs and is set back to
 * null before onIAPServiceDisconnected. The connection is unbound in onDestroy.
 */
package com.valrezo.lib;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

/**
 * If an activity wants to access IAPService, it must extends this class.
 */
public abstract class IAPServiceAccessBaseActivity extends AppCompatActivity {

    protected IAPBridgelInterface iapService;
    private RemoteIAPServiceConnection serviceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectIAPService();
    }

    private void connectIAPService() {
        serviceConnection = new RemoteIAPServiceConnection();
        // The action is built from the running app's package name and pinned to that package, so
        // only that app's service can match.
        Intent intent = new Intent(getApplicationContext().getPackageName() + ".iap.IAPService");
        intent.setPackage(getApplicationContext().getPackageName());
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same connection object created in onCreate must be passed here, or the unbind fails.
        unbindService(serviceConnection);
    }

    protected abstract void onIAPServiceReady(IAPBridgelInterface iapBridgelInterface);

    protected abstract void onIAPServiceDisconnected();

    class RemoteIAPServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns the direct object when the service runs in this process and a
            // Proxy otherwise.
            iapService = IAPBridgelInterface.Stub.asInterface(service);
            onIAPServiceReady(iapService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The field is cleared before the hook runs, so subclasses see the service as gone.
            iapService = null;
            onIAPServiceDisconnected();
        }
    }
}
