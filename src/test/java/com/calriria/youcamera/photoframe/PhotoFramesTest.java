/*
 * Drives the photo-frame flow under Robolectric. The category screen opens one of three grid
 * activities, each showing 30 frame drawables; tapping a frame opens a dialog, and its camera or
 * gallery button starts the matching frame activity with a "type" extra of 2 or 1. The other tests
 * check the permission order: at start-up a grid asks for whatever is not held, and a tap that
 * lacks a permission asks for it and starts nothing until it is granted.
 * TestHost.answerPermissions answers the latest request and its result is checked against the
 * permissions that were asked.
 */
package com.calriria.youcamera.photoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Adapter;
import android.widget.GridView;

import com.calriria.youcamera.R;
import com.calriria.youcamera.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoFramesTest {

    /**
     * The order matters: assertArrayEquals compares it with the grid's start-up request.
     */
    private static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    private static void grant(String... permissions) {
        // Grants on the application, so it must run before buildActivity for the start-up check to
        // see the permissions as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Taps the frame at position, then camera or gallery in camera_dialog. */
    private static void choose(Activity grid, int position, int source) {
        GridView view = (GridView) grid.findViewById(R.id.grid);
        // The id passed equals the position; the tap opens the dialog that the next line takes as
        // the latest one.
        view.performItemClick(view.getChildAt(position), position, position);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
    }

    private static void assertStarted(Activity grid, Class<?> frame, int type) {
        // Each call takes the next queued intent, so repeated checks never see the same start
        // twice; it is null when nothing was started.
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(frame.getName(), started.getComponent().getClassName());
        // The default of 0 matches neither expected type, so a missing extra fails the check.
        assertEquals(type, started.getIntExtra("type", 0));
    }

    @Test
    public void eachCategoryShowsItsFramesAndTheChosenFrameHoldsThePhoto() throws Exception {
        grant(BOTH);
        PFCategory category = Robolectric.buildActivity(PFCategory.class).setup().get();
        int[] categories = {R.id.ll_one, R.id.ll_two, R.id.ll_three};
        Class<?>[] grids = {ValentineGridActivity.class, MagazineGridActivity.class, HoardingGridActivity.class};
        int[][] frames = {{R.drawable.v_1s, R.drawable.v_30s}, {R.drawable.pm_1, R.drawable.pm_30}, {R.drawable.ph_1, R.drawable.ph_30}};
        Activity magazines = null;
        for (int i = 0; i < grids.length; i++) {
            category.findViewById(categories[i]).performClick();
            Intent intent = shadowOf(category).getNextStartedActivity();
            assertEquals(grids[i].getName(), intent.getComponent().getClassName());
            Activity grid = Robolectric.buildActivity(grids[i].asSubclass(Activity.class), intent).setup().get();
            Adapter adapter = ((GridView) grid.findViewById(R.id.grid)).getAdapter();
            assertEquals(30, adapter.getCount());
            assertEquals(frames[i][0], adapter.getItem(0));
            assertEquals(frames[i][1], adapter.getItem(29));
            // Keeps the magazine grid (index 1) for the taps below.
            magazines = i == 1 ? grid : magazines;
        }

        choose(magazines, 4, R.id.dialog_img_camera);
        assertStarted(magazines, MagazineActivity.class, 2);
        // Both permissions were granted up front, so the gallery tap starts the frame at once,
        // with type 1.
        choose(magazines, 4, R.id.dialog_img_gallery);
        Intent intent = shadowOf(magazines).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("type", 0));

        MagazineActivity frame = Robolectric.buildActivity(MagazineActivity.class, intent).setup().get();
        TestHost.answerPhoto(frame, TestHost.photo(Color.RED, 80, 60));
        // Position 4 is pm_5, since position 0 holds pm_1; constant states are compared because
        // getDrawable returns a new instance each time.
        assertSame(frame.getDrawable(R.drawable.pm_5).getConstantState(),
                frame.findViewById(R.id.frame_holder).getBackground().getConstantState());
        assertEquals(Color.RED, TestHost.shown(frame, R.id.gallery_image).getPixel(0, 0));
    }

    @Test
    public void gridWithoutPermissionsAsksForBothAndThenForStorageWhenTheGalleryIsTapped() {
        ValentineGridActivity grid = Robolectric.buildActivity(ValentineGridActivity.class).setup().get();
        // With nothing granted, the start-up request uses code 2 and asks for both permissions;
        // here it is denied.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertArrayEquals(BOTH, TestHost.answerPermissions(grid, false));

        // The gallery tap needs only storage: it starts nothing, asks for storage alone, and once
        // that is granted starts ValentineActivity with type 1.
        choose(grid, 0, R.id.dialog_img_gallery);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, TestHost.answerPermissions(grid, true));
        assertStarted(grid, ValentineActivity.class, 1);
    }

    @Test
    public void cameraTappedWithoutStorageStartsTheCameraOnceStorageIsGranted() {
        grant(Manifest.permission.CAMERA);
        HoardingGridActivity grid = Robolectric.buildActivity(HoardingGridActivity.class).setup().get();
        // With the camera already held, the start-up request uses code 1.
        assertEquals(1, shadowOf(grid).getLastRequestedPermission().requestCode);
        TestHost.answerPermissions(grid, false);

        // The camera tap still waits on storage; granting it starts HoardingActivity with type 2.
        choose(grid, 0, R.id.dialog_img_camera);
        assertNull(shadowOf(grid).getNextStartedActivity());
        TestHost.answerPermissions(grid, true);
        assertStarted(grid, HoardingActivity.class, 2);
    }

    @Test
    public void cameraTappedWithoutCameraPermissionAsksForItThenForStorageAndStartsTheCamera() {
        ValentineGridActivity grid = Robolectric.buildActivity(ValentineGridActivity.class).setup().get();
        TestHost.answerPermissions(grid, false);

        // Camera permission is asked first and alone; granting it starts nothing until storage is
        // asked for and granted too.
        choose(grid, 0, R.id.dialog_img_camera);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, TestHost.answerPermissions(grid, true));
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, TestHost.answerPermissions(grid, true));
        assertStarted(grid, ValentineActivity.class, 2);
    }

    @Test
    public void theCameraPermissionGrantedAtStartOpensNoFrame() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MagazineGridActivity magazines = Robolectric.buildActivity(MagazineGridActivity.class).setup().get();
        // Granting the camera at start-up, with no frame tapped, starts no activity.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, TestHost.answerPermissions(magazines, true));
        assertNull(shadowOf(magazines).getNextStartedActivity());
    }
}
