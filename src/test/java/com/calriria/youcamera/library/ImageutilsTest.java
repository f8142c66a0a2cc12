/*
 * Checks how editors get their photo through Imageutils: the permission request, the camera or
 * gallery intent, the photo shown once it arrives, and a copy written to a YouCamera folder on
 * external storage. The tests answer as the user and the device would through TestHost. The
 * folder's presence or file count tells whether a copy was made.
 */
package com.calriria.youcamera.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.calriria.youcamera.PIPActivity;
import com.calriria.youcamera.R;
import com.calriria.youcamera.TestHost;
import com.calriria.youcamera.photoframe.MagazineActivity;
import com.calriria.youcamera.photoframe.ValentineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageutilsTest {

    private File copies;

    @Before
    public void setUp() {
        TestHost.setUp();
        // The folder the copies land in; tests that expect no copy check that it does not exist at
        // all.
        copies = new File(Environment.getExternalStorageDirectory(), "YouCamera");
    }

    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> editor, int type) {
        // setup takes the editor through creation and resume, so its permission request is already
        // made when a test answers it.
        return Robolectric.buildActivity(editor, new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("type", type)).setup();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void cameraPhotoArrivesAfterPermissionsAndIsCopied() throws Exception {
        ActivityController<PIPActivity> controller = open(PIPActivity.class, 1);
        PIPActivity pip = controller.get();
        // The camera path asks for the camera as well as storage; answerPermissions returns what
        // was asked, in request order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                TestHost.answerPermissions(pip, true));

        Intent camera = TestHost.answerPhoto(pip, TestHost.photo(Color.RED, 80, 60));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The shown photo is read only after the window gains focus, the same order that
        // editorWithPhoto keeps.
        controller.windowFocusChanged(true);

        assertEquals(Color.RED, shown((ImageView) pip.findViewById(R.id.imageview_main)).getPixel(10, 10));
        File[] written = copies.listFiles();
        assertEquals(1, written.length);
        // There is one copy, and it decodes at the photo's full 80-pixel width.
        assertEquals(80, BitmapFactory.decodeFile(written[0].getPath()).getWidth());
    }

    @Test
    public void galleryPhotoArrivesAfterPermissionAndIsCopied() throws Exception {
        ValentineActivity frame = open(ValentineActivity.class, 1).get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, TestHost.answerPermissions(frame, true));

        Intent gallery = TestHost.answerPhoto(frame, TestHost.photo(Color.BLUE, 60, 80));
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());

        Bitmap photo = shown((ImageView) frame.findViewById(R.id.gallery_image));
        // The 60 by 80 gallery photo is expected to be scaled to a height of 600 in the view.
        assertEquals(600, photo.getHeight());
        assertEquals(Color.BLUE, photo.getPixel(10, 10));
        assertEquals(1, copies.listFiles().length);
    }

    @Test
    public void cancelledCameraOrGalleryHandsNothingOn() {
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class).setup().get();
        // Results are fed in by hand: request codes 1 and 0 both come back cancelled with no data.
        Imageutils imageutils = new Imageutils(pip);
        imageutils.onActivityResult(1, Activity.RESULT_CANCELED, null);
        imageutils.onActivityResult(0, Activity.RESULT_CANCELED, null);

        assertNull(((ImageView) pip.findViewById(R.id.imageview_main)).getDrawable());
        assertFalse(copies.exists());
    }

    @Test
    public void deniedPermissionLaunchesNothing() {
        MagazineActivity frame = open(MagazineActivity.class, 2).get();
        TestHost.answerPermissions(frame, false);

        // Peeks without removing; null means no camera or gallery was started after the denial.
        assertNull(shadowOf(frame).peekNextStartedActivityForResult());
        assertFalse(copies.exists());
    }

    @Test
    public void copyReplacesAnExistingFileOnlyWhenAsked() {
        Imageutils imageutils = new Imageutils(Robolectric.buildActivity(PIPActivity.class).setup().get());
        // The test reads the file back as path plus name, so the folder path carries its trailing
        // separator.
        String path = copies.getPath() + File.separator;

        imageutils.createImage(TestHost.photo(Color.RED, 4, 4), "a.jpg", path, false);
        // With replace false, the second write leaves the first 4-pixel-wide file in place; with
        // true, the 8-pixel file replaces it.
        imageutils.createImage(TestHost.photo(Color.BLUE, 8, 8), "a.jpg", path, false);
        assertEquals(4, BitmapFactory.decodeFile(path + "a.jpg").getWidth());

        imageutils.createImage(TestHost.photo(Color.BLUE, 8, 8), "a.jpg", path, true);
        assertEquals(8, BitmapFactory.decodeFile(path + "a.jpg").getWidth());
    }
}
