/*
 * Opens VIPUpgradeActivity with NoPlayStoreHost installed and checks the answers of the iapService
 * bound to it. The user must not be a VIP subscriber, and the subscription list must be empty.
 * Idling the main looper lets the pending binding work run before iapService is read.
 */
package com.valrezo.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iap.NoPlayStoreHost;
import com.iap.ui.VIPUpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IAPServiceBindingTest {

    @Test
    public void boundThroughTheIapActionTheServiceAnswersNotVip() throws Exception {
        NoPlayStoreHost.install();
        IAPServiceAccessBaseActivity a = Robolectric.buildActivity(VIPUpgradeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(a.iapService.isUserSubscribedToVIP());
        assertTrue(a.iapService.getVIPSubscriptions().isEmpty());
    }
}
