/*
 * Tests that SystemUtil.getUid makes one id and keeps it in preferences, in a local file and in an
 * external file, and then reads it back from whichever still holds it. It also tests the Build,
 * package and external storage queries.
 */
package com.velvaza.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {

    @Test
    public void deviceIdIsMadeOnceKeptAndReadBackFromItsFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File localFile = new File("/data/local/tmp/DummyGo");
        File externalFile = new File(SystemUtil.DIR_DUMMY_GO, "DummyGo");
        // All three stores are cleared first, so getUid has to make a new id.
        localFile.delete();
        externalFile.delete();
        SPUtil.get(context).save(SPUtil.PREF_UID, "");
        try {
            String uid = SystemUtil.getUid(context);
            // 32 hex digits of a UUID with the 13 digits of the time as salt
            assertTrue(uid, uid.matches("[0-9a-f]{45}"));
            assertEquals(uid, SPUtil.get(context).loadString(SPUtil.PREF_UID));
            // The external file holds exactly the id text and nothing else.
            assertEquals(uid, new String(Files.readAllBytes(externalFile.toPath())));
            // A second call returns the kept id instead of making a new one.
            assertEquals(uid, SystemUtil.getUid(context));

            SPUtil.get(context).save(SPUtil.PREF_UID, "");
            localFile.delete();
            // With preferences cleared and the local file deleted, only the external file still
            // holds the id, and the same value comes back.
            assertEquals(uid, SystemUtil.getUid(context));
        } finally {
            // The local file is removed whether the assertions pass or fail.
            localFile.delete();
        }
    }

    @Test
    public void deviceFactsComeFromBuildPackagesAndStorage() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("Acme One");
        assertEquals("Acme", SystemUtil.getBrandName());
        assertEquals("Acme One", SystemUtil.getDeviceName());

        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SystemUtil.isInstalledApk(context, "com.velvaza.mylibrary"));
        assertFalse(SystemUtil.isInstalledApk(context, "com.example.absent"));
        // An empty package name gives false rather than an error.
        assertFalse(SystemUtil.isInstalledApk(context, ""));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Util.isSDCardAvailable());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // SD availability follows the external storage state: MOUNTED gives true, REMOVED gives
        // false.
        assertFalse(Util.isSDCardAvailable());
    }
}
