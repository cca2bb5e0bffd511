/*
 * Drives MainActivity.chooseHead end to end under Robolectric. The dialog item starts either an
 * album pick or a camera capture, and that screen's answer starts a crop. The crop's bitmap is
 * saved into the given cache folder and announced to GameManager as UploadHeadImage with the file
 * name. The helpers must run in order, choose and then answerThenCrop, because each one takes the
 * next started screen from the shadow's queue. Each test gets a fresh activity and an empty
 * temporary folder as its cache path.
 */
package com.velvaza.mylibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    /**
     * A new empty folder for each test, so counting its entries shows exactly what the avatar flow
     * saved.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void setUp() {
        // setup runs the activity through create, start and resume, so it can show dialogs and
        // start screens for result.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks the dialog's item (0 Album, 1 Camera) and gives the screen that it starts. */
    private ShadowActivity.IntentForResult choose(int language, String cachePath, int item) {
        activity.chooseHead(language, cachePath);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Each call takes the oldest screen not yet taken, so the pick or capture is gone before
        // answerThenCrop looks for the crop.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Answers the screen, then answers the crop that it starts with a bitmap. */
    private Intent answerThenCrop(ShadowActivity.IntentForResult screen, Intent answer) {
        // receiveResult routes the answer to onActivityResult with the request code that the
        // screen was started with.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, answer);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is asked for 256 pixels of width, and the fake crop answer below is a 256 by
        // 256 bitmap to match.
        assertEquals(256, crop.intent.getIntExtra("outputX", 0));
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // The cropped image comes back as a Bitmap extra named "data", and that is what the
        // activity saves.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        return crop.intent;
    }

    /** The texts of the dialog that chooseHead showed last. */
    private void assertDialog(String title, String album, String camera, String cancel) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertArrayEquals(new CharSequence[]{album, camera}, shadowOf(dialog).getItems());
        assertEquals(cancel, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void albumPickIsCroppedAndSavedThenUploaded() {
        ShadowActivity.IntentForResult pick = choose(1, folder.getRoot().getPath(), 0);
        assertDialog("Select Avatar", "Album", "Camera", "Cancel");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The crop runs on the picked album Uri itself, not on a copy.
        assertEquals(picked, answerThenCrop(pick, new Intent().setData(picked)).getData());

        String message = GameManagerLog.last();
        // The message is the method name, one space, then a digits-only .jpg name, for example
        // "GameManager.UploadHeadImage 12345.jpg".
        assertTrue(message, message.matches("GameManager\\.UploadHeadImage \\d+\\.jpg"));
        // The text after the first space is the file name, looked up under the cache folder to
        // prove the bitmap was written.
        File saved = new File(folder.getRoot(), message.substring(message.indexOf(' ') + 1));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void cameraCaptureIsCroppedAndSaved() {
        ShadowActivity.IntentForResult capture = choose(1, folder.getRoot().getPath(), 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write to a fixed file in the external storage root, not into the
        // cache folder.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "user_head_icon_temp_file.jpg").getPath(),
                output.getPath());

        // The camera's answer is null because the image is in EXTRA_OUTPUT, so the crop reads that
        // fixed file.
        assertEquals(output.getPath(), answerThenCrop(capture, null).getData().getPath());
        // Exactly one file is saved in the cache folder for one capture.
        assertEquals(1, folder.getRoot().list().length);
    }

    @Test
    public void chineseDialogAndMissingFolderSaveNothing() {
        // The cache folder does not exist, and the empty root below shows that chooseHead neither
        // creates it nor saves or reports anything.
        ShadowActivity.IntentForResult pick = choose(2, new File(folder.getRoot(), "missing").getPath(), 0);
        assertDialog("选择头像", "从相册选择", "拍照上传", "取消");
        answerThenCrop(pick, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertNull(GameManagerLog.last());
        assertEquals(0, folder.getRoot().list().length);
    }
}
