/*
 * Lists the device's media-store images, newest first, as a grid of thumbnails once storage read
 * permission is held. Each image's path and selected flag live in list_gallery, which both the
 * grid adapter and the done button read. A tap flips the tapped item's flag and repaints only that
 * cell. Done decodes up to six selected images, in list order, into the public static bitmap
 * fields and int_photo_size, then starts CollageActivity.
 */
package com.calriria.youcamera.collage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.calriria.youcamera.R;

import java.util.ArrayList;

/**
 * The app's own multi-pick gallery (opened by Action.ACTION_MULTIPLE_PICK): the device's images in a grid,
 * a tap selects or unselects one; done hands up to six of them to CollageActivity.
 */
public class GallerySelection extends Activity implements View.OnClickListener {

    private static final int MAX_PHOTOS = 6;
    private static final int THUMB_SIZE = 100;

    /**
     * Tells how many of bm_one to bm_six hold a photo after done; the slots after that count are
     * null.
     */
    public static int int_photo_size = 0;
    public static Bitmap bm_one, bm_two, bm_three, bm_four, bm_five, bm_six;

    /**
     * One entry per media-store image, in query order. isSelected is kept here rather than in the
     * cell views, so a cell that is drawn again gets its highlight back through showSelection.
     */
    private ArrayList<CustomGallery> list_gallery = new ArrayList<CustomGallery>();
    private GridView grid;
    private Button btn_done;
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_selection);
        grid = (GridView) findViewById(R.id.grid);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);
        adapter = new GalleryAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomGallery item = list_gallery.get(position);
                item.isSelected = !item.isSelected;
                // Only the tapped cell is repainted; the adapter is not notified, so no other
                // thumbnail is decoded again.
                showSelection(view, item);
            }
        });

        // Without the permission the grid stays empty until onRequestPermissionsResult loads it;
        // that method doesn't check request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        // Only the DATA column, the file path, is read, sorted by DATE_ADDED descending, so
        // list_gallery starts with the newest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = cursor.getString(0);
                list_gallery.add(item);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == btn_done) {
            // The array has six slots, so the fixed assignments below stay in range. With two
            // photos chosen, photos[2] to photos[5] stay null. With eight chosen, count stops the
            // loop after the first six in list order.
            Bitmap[] photos = new Bitmap[MAX_PHOTOS];
            int count = 0;
            // Half the screen width is the decode limit: on a 1080-pixel-wide screen, each chosen
            // image's longer side ends at 540 pixels or less.
            int max_size = getResources().getDisplayMetrics().widthPixels / 2;
            for (CustomGallery item : list_gallery) {
                if (item.isSelected && count < MAX_PHOTOS) {
                    photos[count++] = decode(item.sdcardPath, max_size);
                }
            }
            bm_one = photos[0];
            bm_two = photos[1];
            bm_three = photos[2];
            bm_four = photos[3];
            bm_five = photos[4];
            bm_six = photos[5];
            int_photo_size = count;
            // The intent carries no extras: the photos travel only through the static fields set
            // just above, so those must be written before this call.
            startActivity(new Intent(GallerySelection.this, CollageActivity.class));
        }
    }

    private static void showSelection(View cell, CustomGallery item) {
        cell.setBackgroundResource(item.isSelected ? R.drawable.selectedbg : R.drawable.btn_bg);
    }

    // Decodes the image at path, scaled down by powers of two until its longer side is at most max_size.
    private static Bitmap decode(String path, int max_size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the scaled longer side fits. A 4000x3000 image with max_size
        // 540 gives 4000, 2000, 1000, then 500, so the sample is 8 and the bitmap is 500x375.
        while (Math.max(options.outWidth, options.outHeight) / sample > max_size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_gallery.size();
        }

        @Override
        public Object getItem(int position) {
            return list_gallery.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomGallery item = list_gallery.get(position);
            ImageView imageView = new ImageView(GallerySelection.this);
            imageView.setLayoutParams(new GridView.LayoutParams(THUMB_SIZE, THUMB_SIZE));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(6, 6, 6, 6);
            // Decoded with a 100-pixel limit, so the longer side is at most 100 before CENTER_CROP
            // fills the square cell.
            imageView.setImageBitmap(decode(item.sdcardPath, THUMB_SIZE));
            // Takes the background from the stored flag, so a selected item keeps its highlight
            // when the grid builds its cell again.
            showSelection(imageView, item);
            return imageView;
        }
    }
}
