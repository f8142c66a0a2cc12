/*
 * Launches the manifest's launcher activity and taps each home-screen button, checking which
 * screen each one starts. The PIP and shape buttons first open a chooser dialog, and the camera or
 * gallery image in that dialog sets the started editor's "type" extra.
 */
package com.calriria.youcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.calriria.youcamera.collage.GallerySelection;
import com.calriria.youcamera.photoframe.PFCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeScreenLeadsToEachFeature() throws Exception {
        Activity home = Start.launch();
        ShadowActivity shadow = shadowOf(home);
        assertEquals("PIP", ((Button) home.findViewById(R.id.btn_pip)).getText().toString());

        home.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
        // getNextStartedActivity hands back started intents in order and removes each one, so
        // every check reads the intent of the click just before it.
        Intent pip = shadow.getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), pip.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the check; the camera choice is expected to
        // send 1 and the gallery choice 2.
        assertEquals(1, pip.getIntExtra("type", 0));

        home.findViewById(R.id.btn_shape).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        Intent shape = shadow.getNextStartedActivity();
        assertEquals(ShapeActivity.class.getName(), shape.getComponent().getClassName());
        assertEquals(2, shape.getIntExtra("type", 0));

        home.findViewById(R.id.btn_collage).performClick();
        Intent collage = shadow.getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds whether the
        // intent names the class or only an action.
        assertEquals(GallerySelection.class.getName(), home.getPackageManager().resolveActivity(collage, 0).activityInfo.name);

        home.findViewById(R.id.btn_frames).performClick();
        assertEquals(PFCategory.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
