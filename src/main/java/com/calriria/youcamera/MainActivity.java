/*
 * The home screen wires four buttons in onCreate, and onClick tells them apart by comparing the
 * clicked view with the stored fields. The PIP and Shape buttons go through CameraDialog, whose
 * two image choices each call startEditor with an int type extra and then dismiss the dialog. The
 * collage button sends an implicit intent with a custom action. The frames button opens PFCategory
 * directly.
 */
package com.calriria.youcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.calriria.youcamera.collage.Action;
import com.calriria.youcamera.photoframe.PFCategory;

/** The home screen: PIP, Shape, Collage and Photo Frames. */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Kept as fields so that onClick can identify the clicked button by reference; onCreate sets
     * them before any click can arrive.
     */
    private Button btn_pip, btn_shape, btn_collage, btn_frames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because findViewById searches it; an id missing from it
        // would give null, and the setOnClickListener call after it would then throw.
        setContentView(R.layout.main_screen);
        btn_pip = (Button) findViewById(R.id.btn_pip);
        btn_pip.setOnClickListener(this);
        btn_shape = (Button) findViewById(R.id.btn_shape);
        btn_shape.setOnClickListener(this);
        btn_collage = (Button) findViewById(R.id.btn_collage);
        btn_collage.setOnClickListener(this);
        btn_frames = (Button) findViewById(R.id.btn_frames);
        btn_frames.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view given to this listener matches no branch and is ignored.
        if (v == btn_pip) {
            CameraDialog(PIPActivity.class);
        } else if (v == btn_shape) {
            CameraDialog(ShapeActivity.class);
        } else if (v == btn_collage) {
            // This intent names no class, so the activity that runs is whichever one declares an
            // intent filter for Action.ACTION_MULTIPLE_PICK.
            startActivity(new Intent(Action.ACTION_MULTIPLE_PICK));
        } else if (v == btn_frames) {
            startActivity(new Intent(MainActivity.this, PFCategory.class));
        }
    }

    // Camera or gallery for the editor: its "type" is 1 for the camera, 2 for the gallery.
    private void CameraDialog(final Class<?> editor) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_dialog);
        // A transparent window background stops the default dialog background from showing behind
        // the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView img_cam = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
        ImageView img_gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);
        img_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditor(editor, 1);
                dialog.dismiss();
            }
        });
        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditor(editor, 2);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void startEditor(Class<?> editor, int type) {
        Intent intent = new Intent(MainActivity.this, editor);
        // The value travels under the plain key "type", so any code that reads it must use exactly
        // the same string.
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
