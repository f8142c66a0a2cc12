/*
 * Drives the collage path end to end: photos are put in the device's media store, the home
 * screen's collage button starts the gallery, grid taps select photos, and Done starts the collage
 * screen. GallerySelection keeps the chosen photos and their count in static fields
 * (int_photo_size, bm_one, bm_six), which the second test reads directly after Done. Main-looper
 * idles after the permission answer and after each tap let posted work finish before the grid or
 * its results are read.
 */
package com.calriria.youcamera.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.calriria.youcamera.MainActivity;
import com.calriria.youcamera.R;
import com.calriria.youcamera.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * The six photo slots of the collage screen, in the order the picked photos are expected to
     * fill them.
     */
    private static final int[] COLLAGE_VIEWS = {R.id.collageView1, R.id.collageView2, R.id.collageView3,
            R.id.collageView4, R.id.collageView5, R.id.collageView6};

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    /** The device holds photos of these colours; the home screen opens the app's gallery, and reading them is allowed. */
    private static GallerySelection openGallery(int... colors) throws Exception {
        for (int color : colors) {
            TestHost.addPhoto(TestHost.photo(color, 80, 60));
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_collage).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        GallerySelection gallery = Robolectric.buildActivity(GallerySelection.class, pick).setup().get();
        TestHost.answerPermissions(gallery, true);
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private static void tap(GallerySelection gallery, int position) {
        GridView grid = (GridView) gallery.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap photoOf(View view) {
        return ((BitmapDrawable) ((CollageView) view).getDrawable()).getBitmap();
    }

    @Test
    public void threePickedPhotosMakeACollageOfThreeOnATintedBackground() throws Exception {
        GallerySelection gallery = openGallery(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        tap(gallery, 0);
        tap(gallery, 2);
        tap(gallery, 3);
        GridView grid = (GridView) gallery.findViewById(R.id.grid);
        // Resource drawables share a constant state, so its identity shows which resource backs
        // each cell: the tapped cell 2 has the selected background and the untapped cell 1 the
        // plain one.
        assertSame(gallery.getDrawable(R.drawable.selectedbg).getConstantState(), grid.getChildAt(2).getBackground().getConstantState());
        assertSame(gallery.getDrawable(R.drawable.btn_bg).getConstantState(), grid.getChildAt(1).getBackground().getConstantState());
        gallery.findViewById(R.id.btn_done).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, started).setup().get();
        // Tapped positions 0, 2 and 3 are expected in tap order in the first three slots, and the
        // other three slots are hidden.
        int[] shown = {Color.RED, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < COLLAGE_VIEWS.length; i++) {
            View view = collage.findViewById(COLLAGE_VIEWS[i]);
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, view.getVisibility());
            if (i < 3) {
                assertEquals(shown[i], photoOf(view).getPixel(5, 5));
            }
        }

        collage.findViewById(R.id.btn_backgrounds).performClick();
        View swatches = collage.findViewById(R.id.ll_bgColor);
        assertEquals(View.VISIBLE, swatches.getVisibility());
        // Each background swatch is found by its tag, a colour string that the collage background
        // is then expected to take.
        swatches.findViewWithTag("#E91E63").performClick();
        assertEquals(Color.parseColor("#E91E63"), ((ColorDrawable) collage.findViewById(R.id.collageBgView).getBackground()).getColor());
    }

    @Test
    public void aSecondTapUnselectsAndAtMostSixAreTaken() throws Exception {
        int[] colors = new int[8];
        for (int i = 0; i < colors.length; i++) {
            // Only the red channel differs, from 0 to 140 in steps of 20, so each of the eight
            // photos can be told apart by one pixel.
            colors[i] = Color.rgb(20 * i, 100, 200);
        }
        GallerySelection gallery = openGallery(colors);
        for (int i = 0; i < colors.length; i++) {
            tap(gallery, i);
        }
        tap(gallery, 0);
        gallery.findViewById(R.id.btn_done).performClick();

        // The expected count of 6, with the photos of positions 1 and 6 as first and sixth, means
        // the first tap's photo is gone and the photos after it are handed on in tap order, six at
        // most.
        assertEquals(6, GallerySelection.int_photo_size);
        assertEquals(colors[1], GallerySelection.bm_one.getPixel(5, 5));
        assertEquals(colors[6], GallerySelection.bm_six.getPixel(5, 5));
    }
}
