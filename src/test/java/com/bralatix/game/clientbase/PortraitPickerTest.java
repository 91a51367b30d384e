/*
 * Robolectric tests of GameActivityBase's portrait picker: the permission gate, the choice between
 * a camera dialog and a gallery chooser, the delayed crop step, and the Lua callback that carries
 * the saved file. startWithPermissions grants the start permissions and can register a camera
 * capture activity, and that camera decides whether the dialog or the chooser appears. Request
 * codes 513, 514 and 515 tie the camera, gallery and crop results back to onActivityResult. The
 * tests feed results by calling onActivityResult directly and then running the main looper.
 */
package com.bralatix.game.clientbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.bralatix.game.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PortraitPickerTest extends AppTestBase {

    private GameActivityBase startWithPermissions(boolean withCamera) {
        grantStartPermissions();
        if (withCamera) {
            // A handler for ACTION_IMAGE_CAPTURE makes a camera available; without one the picker
            // skips the dialog and goes straight to the gallery chooser.
            installActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "camera.app", "camera.app.Capture");
        }
        return Robolectric.buildActivity(GameActivityBase.class).setup().get();
    }

    @Test
    public void withoutPermissionsThePickerOnlyAsksForThem() {
        // No permissions are granted here, so the picker must request write storage, read storage
        // and camera, in that order, and show no dialog.
        GameActivityBase activity = Robolectric.buildActivity(GameActivityBase.class).setup().get();
        activity.showSelectImageDialog();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(request.requestedPermissions));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withACameraTheDialogOffersCameraAndGallery() {
        GameActivityBase activity = startWithPermissions(true);
        activity.showSelectImageDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更换头像", shadowOf(dialog).getTitle().toString());
        assertEquals(Arrays.asList("拍照", "从相册选择"), Arrays.asList(shadowOf(dialog).getItems()));
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Item 0 is the camera entry, and choosing it starts the capture intent for result with
        // code 513.
        shadowOf(dialog).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(513, camera.requestCode);
    }

    @Test
    public void withoutACameraTheGalleryChooserOpens() {
        GameActivityBase activity = startWithPermissions(false);
        activity.showSelectImageDialog();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("选择头像", chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals(514, chooser.requestCode);
    }

    @Test
    public void aPickedImageIsCroppedSavedAndSentToLua() throws Exception {
        // A Lua callback id has to be set, or no call reaches luaCalls() at all.
        EventCenter.setLuaCallBack(3);
        GameActivityBase activity = startWithPermissions(false);
        Uri picked = Uri.parse("content://media/external/images/1");
        // Code 514 with a data Uri reports a gallery pick.
        activity.onActivityResult(514, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop request is posted 500 ms after the pick: after 499 ms nothing has started, and
        // one more millisecond starts it.
        shadowOf(Looper.getMainLooper()).idleFor(499, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(515, crop.requestCode);

        // The 4 by 4 bitmap written here as small.png in external storage is checked later: the
        // saved portrait must decode with the same width of 4.
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF00FF00);
        try (FileOutputStream out = new FileOutputStream(
                new File(Environment.getExternalStorageDirectory(), "small.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Code 515 reports the crop result; the empty intent carries no image data.
        activity.onActivityResult(515, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, luaCalls().size());
        String call = luaCalls().get(0);
        // Each entry in luaCalls() is a "callLuaFunctionWithString <id> " prefix followed by JSON,
        // so cutting at the first '{' leaves only the payload.
        JSONObject json = new JSONObject(call.substring(call.indexOf('{')));
        assertEquals("doSelectImageCallback", json.getString("EventName"));
        File saved = new File(json.getString("path"));
        // The portrait must land directly in the "portraits" cache folder.
        assertEquals(new File(AppConfig.getInstance().getCachePath("portraits")), saved.getParentFile());
        assertEquals(4, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void aFailedPickShowsItsToastAndSendsNothing() {
        EventCenter.setLuaCallBack(3);
        GameActivityBase activity = startWithPermissions(false);
        // A null intent for code 514 counts as a failed pick: the failure toast appears and no
        // call reaches Lua, even though a callback id is set.
        activity.onActivityResult(514, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("选择头像失败", ShadowToast.getTextOfLatestToast());
        assertTrue(luaCalls().isEmpty());
    }
}
