/*
 * Sends multi-finger gestures through the window with TestHost.fingers. It checks a collage photo,
 * whose view scale and rotation change, and the PIP editor's TouchImageView, whose image matrix
 * zooms and pans.
 */
package com.calriria.youcamera.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.calriria.youcamera.PIPActivity;
import com.calriria.youcamera.R;
import com.calriria.youcamera.TestHost;
import com.calriria.youcamera.collage.CollageActivity;
import com.calriria.youcamera.collage.GallerySelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    @Test
    public void twoFingersScaleAndRotateACollagePhoto() {
        // Set straight into GallerySelection's static fields, so the collage screen opens on one
        // photo without going through the gallery.
        GallerySelection.bm_one = TestHost.photo(Color.RED, 80, 60);
        GallerySelection.int_photo_size = 1;
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View photo = collage.findViewById(R.id.collageView1);
        float[] c = TestHost.centre(photo);

        TestHost.fingers(photo, MotionEvent.ACTION_DOWN, c[0] - 20, c[1]);
        TestHost.fingers(photo, TestHost.SECOND_FINGER_DOWN, c[0] - 20, c[1], c[0] + 20, c[1]);
        // The fingers start 40 apart, with the second to the right. The second then moves to 80
        // below the first, so the spacing doubles (scale 2) and the line between them turns from
        // right to down, 90 degrees with y growing downward.
        TestHost.fingers(photo, MotionEvent.ACTION_MOVE, c[0] - 20, c[1], c[0] - 20, c[1] + 80);
        TestHost.fingers(photo, TestHost.SECOND_FINGER_UP, c[0] - 20, c[1], c[0] - 20, c[1] + 80);
        TestHost.fingers(photo, MotionEvent.ACTION_UP, c[0] - 20, c[1]);

        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.5f);
    }

    private static float[] values(View view) {
        // The 3 by 3 image matrix flattened; MSCALE_X is the horizontal zoom and MTRANS_X the
        // horizontal offset.
        float[] values = new float[9];
        ((TouchImageView) view).getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void pinchZoomsTheImageUpToFourTimesAndADragPansIt() throws Exception {
        PIPActivity pip = TestHost.editorWithPhoto(PIPActivity.class, 2, TestHost.photo(Color.RED, 80, 60)).get();
        View image = pip.findViewById(R.id.imageview_main);
        float fitted = values(image)[Matrix.MSCALE_X];
        float[] c = TestHost.centre(image);

        TestHost.fingers(image, MotionEvent.ACTION_DOWN, c[0] - 100, c[1]);
        TestHost.fingers(image, TestHost.SECOND_FINGER_DOWN, c[0] - 100, c[1], c[0] + 100, c[1]);
        TestHost.fingers(image, MotionEvent.ACTION_MOVE, c[0] - 120, c[1], c[0] + 120, c[1]);
        TestHost.fingers(image, MotionEvent.ACTION_MOVE, c[0] - 180, c[1], c[0] + 180, c[1]);
        // The fingers move from 200 to 240 and then 360 apart; the expected 1.5 is 360 over 240,
        // the change between the two moves.
        assertEquals(1.5f * fitted, values(image)[Matrix.MSCALE_X], 0.01f);
        TestHost.fingers(image, MotionEvent.ACTION_MOVE, c[0] - 720, c[1], c[0] + 720, c[1]);
        // 1440 over 360 would take the zoom from 1.5 to 6 times, so the expected 4 is the upper
        // limit.
        assertEquals(4f * fitted, values(image)[Matrix.MSCALE_X], 0.01f);

        TestHost.fingers(image, TestHost.SECOND_FINGER_UP, c[0] - 720, c[1], c[0] + 720, c[1]);
        float x = values(image)[Matrix.MTRANS_X];
        TestHost.fingers(image, MotionEvent.ACTION_MOVE, c[0] - 690, c[1]);
        TestHost.fingers(image, MotionEvent.ACTION_UP, c[0] - 690, c[1]);
        // With one finger left, moving it 30 to the right is expected to shift the image by the
        // same 30.
        assertEquals(x + 30, values(image)[Matrix.MTRANS_X], 0.01f);
    }
}
