/*
 * Covers the single calls the game makes on MainActivity: clipboard, phone model, toast, APK
 * install, Play store link, exit and restart. Robolectric shadows record started intents, toasts
 * and killed processes. doRestart's test swaps in a SecurityManager so that System.exit becomes an
 * exception instead of stopping the test JVM.
 */
package com.velvaza.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private MainActivity activity;
    private ShadowApplication application;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The application shadow records activities started through any context of this app,
        // including the activity.
        application = shadowOf(activity.getApplication());
    }

    @Test
    public void clipboardRoundTripsTextAndIsEmptyBeforeAnyCopy() {
        // Before any copy, getClipboardContent gives an empty string, not null.
        assertEquals("", activity.getClipboardContent());
        assertTrue(activity.setClipboardContent("abc"));
        assertEquals("abc", activity.getClipboardContent());
    }

    @Test
    public void phoneInfoIsTheModel() {
        ShadowBuild.setModel("Acme One");
        assertEquals("Acme One", activity.getPhoneInfo());
    }

    @Test
    public void showMsgShowsLongToast() {
        activity.showMsg("hi");
        // The toast is shown through the main looper, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void installApkOpensInstallerOnFile() {
        activity.installApk("/sdcard/Download/game.apk");
        Intent installer = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/Download/game.apk")), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The asserted intent matches what PackageUtil.installFromPath builds, including NEW_TASK.
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openGooglePlayUsesStoreAppElseWebPage() {
        activity.openGooglePlay();
        Intent store = application.getNextStartedActivity();
        assertEquals("market://details?id=com.velvaza.mylibrary", store.getDataString());
        // The first try targets the store app by package through a market: Uri.
        assertEquals("com.android.vending", store.getPackage());

        // No store app: only a browser answers https.
        application.checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // A fake browser that answers only https views, so only the web page intent can be
        // started.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
        activity.openGooglePlay();
        assertEquals("https://play.google.com/store/apps/details?id=com.velvaza.mylibrary",
                application.getNextStartedActivity().getDataString());
    }

    @Test
    public void doExitFinishesAndKillsProcess() {
        activity.doExit();
        assertTrue(activity.isFinishing());
        // doExit both finishes the activity and kills its own process id.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void doRestartStartsLaunchIntentAfter100msThenEnds() {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so restoring the previous manager later is allowed;
        // only exit is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries the status, so the test can see
                // the exit code.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.doRestart();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
            // Nothing is started before 100 ms, which shows that the restart is delayed.
            assertNull(application.getNextStartedActivity());
            try {
                // The hundredth millisecond runs the delayed task, which starts the launch intent
                // and then calls System.exit(0).
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
                fail("the process did not end");
            } catch (SecurityException expected) {
                assertEquals("exit 0", expected.getMessage());
            }
        } finally {
            // Restored in finally so that a failed assertion never leaves exit blocked for later
            // tests.
            System.setSecurityManager(previous);
        }
        Intent restart = application.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK makes the relaunched MainActivity start a fresh task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
