/*
 * Checks that the package's launch intent opens MainActivity without a title bar. It also checks
 * that the billing singleton is connected while the activity lives and disconnected once the
 * activity is destroyed.
 */
package com.velvaza.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Window;

import com.velvaza.mylibrary.google.GoogleBillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchOpensWithoutTitleAndConnectsBillingUntilDestroyed() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velvaza.mylibrary");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertTrue(controller.get().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The stub's startConnection sets ready at once, so isReady is true right after setup.
        assertTrue(GoogleBillingManager.getInstance().isReady());

        controller.destroy();
        // In the stub, ready goes false only in endConnection, so destroying the activity must end
        // the connection.
        assertFalse(GoogleBillingManager.getInstance().isReady());
    }
}
