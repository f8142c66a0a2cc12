/*
 * Robolectric tests that drive the editor activities through their buttons, then check what they
 * show, save, broadcast and start. Each test begins with TestHost.setUp. Editors are built either
 * bare or through TestHost.editorWithPhoto, and the shown bitmaps are read with TestHost.shown.
 * saved lists the YouCamera folder under public Pictures, where save and share both write. Several
 * tests loop over EDITORS, checking the same behaviour in each editor and naming the editor class
 * in their assertion messages.
 */
package com.calriria.youcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calriria.youcamera.collage.CollageActivity;
import com.calriria.youcamera.photoframe.HoardingActivity;
import com.calriria.youcamera.photoframe.MagazineActivity;
import com.calriria.youcamera.photoframe.ValentineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The editors: PIP, shapes, stickers, text, save and share. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    /**
     * Runs every task queued on the main looper, so work that a click posts is done before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The loops below expect each of these editors to have btn_share and btn_text.
     */
    private static final Class<?>[] EDITORS = {PIPActivity.class, ShapeActivity.class, CollageActivity.class,
            HoardingActivity.class, MagazineActivity.class, ValentineActivity.class};

    private static Activity open(Class<?> editor) {
        // Besides the lifecycle setup, this reports window focus, so anything an editor does on
        // gaining focus has already run before the test taps it.
        return Robolectric.buildActivity(editor.asSubclass(Activity.class)).setup().windowFocusChanged(true).get();
    }

    private static File[] saved() {
        // listFiles gives null if YouCamera is missing or is not a directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "YouCamera").listFiles();
    }

    @Test
    public void pipFramesThePhotoAtThePictureSize() throws Exception {
        PIPActivity pip = TestHost.editorWithPhoto(PIPActivity.class, 2, TestHost.photo(Color.RED, 80, 60)).get();
        View picture = pip.findViewById(R.id.ll_main);
        Bitmap framed = TestHost.shown(pip, R.id.imageview_id);
        // The framed bitmap is sized to ll_main, and its centre keeps the photo's red.
        assertEquals(picture.getWidth(), framed.getWidth());
        assertEquals(picture.getHeight(), framed.getHeight());
        assertEquals(Color.RED, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));

        pip.findViewById(R.id.btn_pip).performClick();
        assertEquals(View.VISIBLE, pip.findViewById(R.id.ll_pip).getVisibility());
        // Picking another frame from the list that is now showing puts a new bitmap in
        // imageview_id, while imageview_main still shows the plain red photo.
        pip.findViewById(R.id.img_27).performClick();
        assertNotSame(framed, TestHost.shown(pip, R.id.imageview_id));
        assertEquals(Color.RED, TestHost.shown(pip, R.id.imageview_main).getPixel(0, 0));
    }

    @Test
    public void firstShapeSetsTheBlurredPhotoBehindTheMaskedOne() throws Exception {
        ShapeActivity shape = TestHost.editorWithPhoto(ShapeActivity.class, 2, TestHost.photo(Color.RED, Color.BLUE, 80, 60)).get();
        Bitmap masked = TestHost.shown(shape, R.id.imageview_id);
        // The assertions expect the photo's red on the left and its blue on the right to survive
        // the mask close to both edges.
        assertEquals(Color.RED, masked.getPixel(2, masked.getHeight() / 2));
        assertEquals(Color.BLUE, masked.getPixel(masked.getWidth() - 3, masked.getHeight() / 2));

        Bitmap background = ((BitmapDrawable) shape.findViewById(R.id.ll_main).getBackground()).getBitmap();
        // The background is a 200-pixel-wide blurred copy of the photo. Both red and blue must be
        // above 50 at its middle, which only a blur that mixes the two sides gives.
        assertEquals(200, background.getWidth());
        int edge = background.getPixel(100, 75);
        assertTrue(Color.red(edge) > 50 && Color.blue(edge) > 50);

        shape.findViewById(R.id.btn_pip).performClick();
        // Choosing another shape replaces the masked bitmap.
        shape.findViewById(R.id.img_2).performClick();
        assertNotSame(masked, TestHost.shown(shape, R.id.imageview_id));
    }

    @Test
    public void stickerAppearsMovesAndDisappears() {
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class).setup().get();
        collage.findViewById(R.id.btn_emoticons).performClick();
        assertEquals(View.VISIBLE, collage.findViewById(R.id.control_list).getVisibility());

        View sticker = collage.findViewById(R.id.img_control_4);
        // The same control toggles its sticker: this click shows it, and the later click hides it.
        collage.findViewById(R.id.control_4).performClick();
        assertEquals(View.VISIBLE, sticker.getVisibility());
        idle();
        TestHost.drag(sticker, 30, 20);
        // The drag must move the sticker through its translation, to within half a pixel.
        assertEquals(30, sticker.getTranslationX(), 0.5f);
        assertEquals(20, sticker.getTranslationY(), 0.5f);

        collage.findViewById(R.id.control_4).performClick();
        assertEquals(View.GONE, sticker.getVisibility());
    }

    @Test
    public void typedTextInTheChosenFontSizeAndColourBecomesTheTextImage() {
        ValentineActivity frame = Robolectric.buildActivity(ValentineActivity.class).setup().get();
        frame.findViewById(R.id.btn_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = (EditText) dialog.findViewById(R.id.et_field);
        field.setText("Hello");

        dialog.findViewById(R.id.btn_font).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_font).getVisibility());
        dialog.findViewById(R.id.style_btn3).performClick();
        // The chosen font button's typeface must become the field's typeface.
        assertSame(((Button) dialog.findViewById(R.id.style_btn3)).getTypeface(), field.getTypeface());
        dialog.findViewById(R.id.btn_size).performClick();
        dialog.findViewById(R.id.size_btn5).performClick();
        // getTextSize is in pixels; dividing by scaledDensity gives the size in sp, which must be
        // 50 for size_btn5.
        assertEquals(50, field.getTextSize() / frame.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        dialog.findViewById(R.id.btn_color).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The test expects accepting the colour dialog as it opens to give blue; idle lets that
        // colour reach the field.
        assertEquals(Color.BLUE, field.getCurrentTextColor());

        dialog.findViewById(R.id.btn_done).performClick();
        Bitmap text = TestHost.shown(frame, R.id.txt_image);
        // The text image must be as wide as the screen, and at least one of its pixels must be
        // exactly the chosen blue.
        assertEquals(frame.getResources().getDisplayMetrics().widthPixels, text.getWidth());
        boolean blue = false;
        for (int x = 0; x < text.getWidth() && !blue; x++) {
            for (int y = 0; y < text.getHeight() && !blue; y++) {
                blue = text.getPixel(x, y) == Color.BLUE;
            }
        }
        assertTrue(blue);
    }

    @Test
    public void saveWritesThePictureAsJpegAndScansIt() throws Exception {
        MagazineActivity frame = TestHost.editorWithPhoto(MagazineActivity.class, 1, TestHost.photo(Color.GREEN, 80, 60)).get();
        frame.findViewById(R.id.btn_save).performClick();
        idle();

        File[] saved = saved();
        assertEquals(1, saved.length);
        // The file name must be IMG_, then eight digits, an underscore, six digits and .jpg.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        View picture = frame.findViewById(R.id.img_holder);
        // The file holds img_holder at its on-screen size.
        assertEquals(picture.getWidth(), options.outWidth);
        assertEquals(picture.getHeight(), options.outHeight);

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be the media scan of the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void shareSendsTheSavedPicture() {
        HoardingActivity frame = Robolectric.buildActivity(HoardingActivity.class).setup().get();
        frame.findViewById(R.id.btn_share).performClick();
        idle();

        Intent chooser = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share saves first, so the stream must be the uri of the file now in YouCamera.
        assertEquals(Uri.fromFile(saved()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNeitherScannedNorShared() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file named YouCamera takes the folder's place, so no editor can write its
        // picture there.
        assertTrue(new File(pictures, "YouCamera").createNewFile());
        for (int i = 0; i < EDITORS.length; i++) {
            Activity editor = open(EDITORS[i]);
            editor.findViewById(R.id.btn_share).performClick();
            idle();

            assertNull(EDITORS[i].getName(), shadowOf(editor).getNextStartedActivity());
            // Each editor shows exactly one toast and starts nothing, so the toast count after
            // editor i is i + 1.
            assertEquals(i + 1, ShadowToast.shownToastCount());
        }
        // None of the editors may have sent a media-scan broadcast.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction()));
        }
    }

    @Test
    public void textDialogPassesKeysToTheFieldClosesOnBackAndDrawsTheChosenSize() {
        for (Class<?> cls : EDITORS) {
            Activity editor = open(cls);
            int[] heights = new int[2];
            int[] sizes = {R.id.size_btn1, R.id.size_btn12};
            for (int i = 0; i < 2; i++) {
                editor.findViewById(R.id.btn_text).performClick();
                idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                EditText field = (EditText) dialog.findViewById(R.id.et_field);
                field.setText("Hello!");
                field.requestFocus();
                // Puts the cursor after the exclamation mark, so a DEL dispatched to the dialog
                // must reach the field and delete it.
                field.setSelection(6);
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                assertEquals(cls.getName(), "Hello", field.getText().toString());

                dialog.findViewById(R.id.btn_size).performClick();
                // size_btn1 first, then size_btn12: a taller text image in the second round shows
                // that the chosen size is what gets drawn.
                dialog.findViewById(sizes[i]).performClick();
                dialog.findViewById(R.id.btn_done).performClick();
                heights[i] = TestHost.shown(editor, R.id.txt_image).getHeight();
            }
            assertTrue(cls.getName(), heights[1] > heights[0]);

            editor.findViewById(R.id.btn_text).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The back key must close the dialog.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(dialog.isShowing());
        }
    }
}
