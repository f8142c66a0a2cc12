/*
 * Runs a photo request for an activity. launchCamera or launchGallery records the caller's from
 * tag, asks for any missing permissions, and starts the camera or the system picker for a result.
 * The activity must forward its permission results to request_permission_result and its activity
 * results to onActivityResult. onActivityResult decodes the chosen photo and passes it to the
 * activity, with from, a generated file name and the photo's uri. createImage separately writes a
 * bitmap to a JPEG file.
 */
package com.calriria.youcamera.library;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo with the camera or picks one from the gallery for an activity, asking for the permissions
 * first, and hands the photo to the activity as a Bitmap through {@link ImageAttachmentListener}.
 */
public class Imageutils {

    private static final String TAG = "Imageutils";
    // startActivityForResult codes
    private static final int CAMERA_REQUEST = 0;
    private static final int GALLERY_REQUEST = 1;
    // permission request codes
    private static final int CAMERA_PERMISSION = 1;
    /**
     * Permission codes form a separate channel from the activity-result codes above, so
     * GALLERY_REQUEST and CAMERA_PERMISSION can both be 1.
     */
    private static final int GALLERY_PERMISSION = 2;

    private Activity current_activity;
    private ImageAttachmentListener imageAttachment_callBack;
    /**
     * Set by camera_call and read back in onActivityResult, because the camera puts the photo only
     * at the uri it was given.
     */
    private Uri imageUri;
    /**
     * The tag from the latest launch, echoed to image_attachment; a second launch before a result
     * arrives overwrites it.
     */
    private int from = 0;

    public Imageutils(Activity act) {
        current_activity = act;
        // The cast throws at construction if the activity doesn't implement
        // ImageAttachmentListener.
        imageAttachment_callBack = (ImageAttachmentListener) act;
    }

    public void launchCamera(int from) {
        this.from = from;
        if (isGranted(Manifest.permission.CAMERA) && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            camera_call();
        } else {
            ActivityCompat.requestPermissions(current_activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
        }
    }

    public void launchGallery(int from) {
        this.from = from;
        if (isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            gallery_call();
        } else {
            ActivityCompat.requestPermissions(current_activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION);
        }
    }

    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        // If the request was cancelled (no results) or any permission was denied, nothing is
        // launched and the listener is never called.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Other request codes are ignored, so the activity can forward all of its permission
        // results here.
        if (requestCode == CAMERA_PERMISSION) {
            camera_call();
        } else if (requestCode == GALLERY_PERMISSION) {
            gallery_call();
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(current_activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // The camera writes the photo to a new entry of the media store: no FileProvider is needed.
    private void camera_call() {
        // An empty media-store entry is inserted first; its uri is where the camera writes the
        // photo.
        imageUri = current_activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        current_activity.startActivityForResult(intent, CAMERA_REQUEST);
    }

    private void gallery_call() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        current_activity.startActivityForResult(intent, GALLERY_REQUEST);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Any code other than CAMERA_REQUEST takes its uri from the returned intent.
        Uri uri = requestCode == CAMERA_REQUEST ? imageUri : data.getData();
        Bitmap bitmap;
        try {
            InputStream in = current_activity.getContentResolver().openInputStream(uri);
            // Decoded at full size, with no sampling.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "Can't read the photo " + uri, e);
            return;
        }
        // Only a suggested name for the listener; nothing is written here.
        String filename = "IMG_" + System.currentTimeMillis() + ".jpg";
        imageAttachment_callBack.image_attachment(from, filename, bitmap, uri);
    }

    public void createImage(Bitmap file, String filename, String path, boolean replace) {
        File directory = new File(path);
        // mkdirs is tried only when the directory is missing; if that fails, nothing is written.
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(TAG, "Can't create " + path);
            return;
        }
        File image = new File(directory, filename);
        // An existing file is kept unless replace is set.
        if (image.exists() && !replace) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Compresses at quality 100; write errors are logged, not thrown.
            file.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "Can't write " + image, e);
        }
    }

    public interface ImageAttachmentListener {
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }
}
