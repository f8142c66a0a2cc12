package com.calriria.youcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part in the tests: the device's media store, the user who answers permission requests,
 * the camera and the gallery that answer the editors, and the user's fingers.
 */
public class TestHost {

    /** The device's media store: each image a file, listed by query, added by insert, read and written through openFile. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * An entry's id is its index in this list. Entries are never removed, so ids stay valid.
         */
        private final List<File> files = new ArrayList<File>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Lists every file in insertion order under the DATA column only, whatever the
            // projection, selection or sort order asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File file : files) {
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only reserves a name; the file is created when it is first written. Example: the
            // first insert gives media_0.png and id 0.
            files.add(new File(getContext().getCacheDir(), "media_" + files.size() + ".png"));
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // An id that was never inserted throws IndexOutOfBoundsException.
            File file = files.get((int) ContentUris.parseId(uri));
            // A "w" mode creates or truncates the file, which is how the camera's output first
            // appears.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            // Every entry is reported as PNG, the format writePhoto uses.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Installs an empty media store; AsyncTasks run at once, as if the device were instant. */
    public static void setUp() {
        // Registered under MediaStore.AUTHORITY, so EXTERNAL_CONTENT_URI resolves to it. Each call
        // installs a new, empty instance.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Background work runs on the calling thread. The tests still idle the main looper
        // afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static Bitmap photo(int color, int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo;
    }

    /** A photo whose left half is one colour and right half another. */
    public static Bitmap photo(int left, int right, int width, int height) {
        Bitmap photo = photo(left, width, height);
        Paint paint = new Paint();
        paint.setColor(right);
        // Fills the right half, e.g. x from 40 to 79 for a width of 80.
        new Canvas(photo).drawRect(width / 2, 0, width, height, paint);
        return photo;
    }

    /** The bitmap that the activity's ImageView shows. */
    public static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Puts the photo in the media store, as the camera does at the given Uri. */
    public static void writePhoto(Uri uri, Bitmap photo) throws IOException {
        OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri);
        // PNG is lossless, so the tests can compare exact colours.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    public static Uri addPhoto(Bitmap photo) throws IOException {
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        writePhoto(uri, photo);
        return uri;
    }

    /** The user answers the activity's last permission request (the system's dialog): all granted, or all denied. */
    public static String[] answerPermissions(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Clears what the activity has started so far, so that the next started activity read is
        // the one the answer leads to.
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        if (granted) {
            // Granted first, so that checkSelfPermission already agrees when the activity reacts
            // to the result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Requires an earlier permission request; without one, request is null and this throws.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }

    /** The camera or the gallery that the activity started answers with the photo; returns what was started. */
    public static Intent answerPhoto(Activity activity, Bitmap photo) throws IOException {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = null;
        // The camera answers by writing to EXTRA_OUTPUT and sends no data; the gallery sends a new
        // entry's Uri.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
            writePhoto((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo);
        } else {
            answer = new Intent().setData(addPhoto(photo));
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer);
        // Runs the work the result posted before the caller looks at the editor.
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    /** Opens the editor as the home screen or a grid does, with the photo the user takes or picks; the window then has focus. */
    public static <T extends Activity> ActivityController<T> editorWithPhoto(Class<T> editor, int type, Bitmap photo) throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("type", type);
        ActivityController<T> controller = Robolectric.buildActivity(editor, intent).setup();
        // The editor must ask for permissions during setup.
        answerPermissions(controller.get(), true);
        answerPhoto(controller.get(), photo);
        // Focus comes last, after the photo has arrived.
        controller.windowFocusChanged(true);
        return controller;
    }

    /**
     * The pointer index 1 is stored in the action's index bits.
     */
    public static final int SECOND_FINGER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    public static final int SECOND_FINGER_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    /**
     * Shared by every event of every test, and 10 ms later for each one, so event times only ever
     * grow.
     */
    private static long time = 0;

    /** The view's centre in the window. */
    public static float[] centre(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[]{location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    /** One event of the user's fingers at the given points of the window (x, y pairs), sent through the window as the screen does. */
    public static void fingers(View view, int action, float... points) {
        // A trailing odd value is ignored.
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids equal indexes, so the same finger keeps the same id across a gesture's events.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 10;
        // Sent to the root view, so the points are window coordinates and the hierarchy chooses
        // the target.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** A finger that touches the view's centre, moves by (dx, dy) and lifts. */
    public static void drag(View view, float dx, float dy) {
        float[] c = centre(view);
        fingers(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Moves halfway, then the rest, so the view sees two move events.
        fingers(view, MotionEvent.ACTION_MOVE, c[0] + dx / 2, c[1] + dy / 2);
        fingers(view, MotionEvent.ACTION_MOVE, c[0] + dx, c[1] + dy);
        fingers(view, MotionEvent.ACTION_UP, c[0] + dx, c[1] + dy);
    }
}
