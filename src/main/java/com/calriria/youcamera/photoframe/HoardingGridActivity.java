/*
 * Shows a grid of frames from HoardingAdapter and, when one is tapped, a dialog with a camera
 * choice and a gallery choice that start HoardingActivity with a "type" extra of 2 or 1. Two flags
 * cache whether camera and storage permission are granted. initControls sets them at startup, and
 * onRequestPermissionsResult updates them. When a choice lacks a permission, int_camera records
 * which choice is waiting, so the result callback can either ask for the next permission or start
 * the activity. Request code 0 is camera, 1 is storage and 2 is both.
 */
package com.calriria.youcamera.photoframe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.calriria.youcamera.R;

public class HoardingGridActivity extends Activity {
	private GridView grid;
	private AdView adView;
	private Typeface font;
	/**
	 * The dialog reads these cached flags instead of querying the system, so they stay accurate
	 * only while initControls and onRequestPermissionsResult keep them in step.
	 */
	private boolean camera_permission = false, storage_permission = false;
	/**
	 * Records the choice waiting on a permission: 1 for camera, 0 for gallery, and -1 until a
	 * choice first needs one.
	 */
	private int int_camera = -1;
	private InMobiBanner mBanner;
	/**
	 * Static, so the tapped position can be read through the class name.
	 */
	public static int int_selected_images = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_frames);
		initControls();
		initAds();
	}
	@SuppressWarnings("deprecation")
	private void initAds() {
		// Look up the AdView as a resource and load a request.
		adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		// The InMobi SDK is initialised with the id from string resources before its banner is
		// asked to load.
		InMobiSdk.init(HoardingGridActivity.this, 
			getResources().getString(R.string.ad_mobi_sdk_id));
		InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
		mBanner = (InMobiBanner) findViewById(R.id.banner);
		mBanner.load();
	}
	private void initControls() {
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new HoardingAdapter(this));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				int_selected_images = pos;
				CameraDialog(HoardingGridActivity.this);
			}
		});
		// When both are denied, both are requested at once with code 2, and the results come back
		// with camera at index 0 and storage at index 1.
		if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
			camera_permission = false;
        	storage_permission = false;
            ActivityCompat.requestPermissions(
            		this,
                    new String[] {
                    		Manifest.permission.CAMERA,
                    		Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
        }else{
        	// At least one permission is granted here, so if camera is denied then storage must be
        	// granted, which is why storage is set true without a check.
        	if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED){
            	camera_permission = false;
            	storage_permission = true;
            	ActivityCompat.requestPermissions(
                		this,
                        new String[] { Manifest.permission.CAMERA }, 0);
            }else if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
            	// This is reached only when camera is granted.
            	storage_permission = false;
            	camera_permission = true;
            	ActivityCompat.requestPermissions(
                		this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
            }else{
            	camera_permission = true;
            	storage_permission = true;
            }
        }
	}
	private void CameraDialog(Context con) {
		final Dialog dialog = new Dialog(con);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// The font is loaded from assets every time the dialog is built.
		font = Typeface.createFromAsset(getResources().getAssets(),
                "fonts_res/f7.ttf");
		TextView txt_title = (TextView) dialog.findViewById(R.id.txt_header);
        txt_title.setTypeface(font);
		ImageView img_cam = (ImageView) dialog.findViewById(R.id.dialog_img_camera);
		ImageView img_gallery = (ImageView) dialog.findViewById(R.id.dialog_img_gallery);
		img_cam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera choice needs both permissions and starts type 2 only when both are
				// cached as granted.
				if(camera_permission && storage_permission){
					Intent intent = new Intent(HoardingGridActivity.this, HoardingActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
				}else if(!camera_permission){
					// Marks the camera choice as pending so that the code-0 result can continue
					// the flow.
					int_camera = 1;
					if(ContextCompat.checkSelfPermission(HoardingGridActivity.this,
							Manifest.permission.CAMERA)
							!= PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(
								HoardingGridActivity.this,
			                    new String[] { Manifest.permission.CAMERA }, 0);
					}
				}else if(!storage_permission){
					// Camera is already granted, so a storage grant in the code-1 result finishes
					// the camera choice with type 2.
					int_camera = 1;
					if(ContextCompat.checkSelfPermission(HoardingGridActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(
								HoardingGridActivity.this,
			                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
					}
				}
				// The dialog closes on every path, whether an activity started or a permission
				// prompt was raised.
				dialog.dismiss();
			}
		});
		img_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(storage_permission){
					Intent intent = new Intent(HoardingGridActivity.this, HoardingActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				}else{
					// Marks the gallery choice as pending so that a storage grant in the code-1
					// result starts type 1.
					int_camera = 0;
					if(ContextCompat.checkSelfPermission(HoardingGridActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(
								HoardingGridActivity.this,
			                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// A denied or empty result changes nothing and starts nothing, so the user must tap again.
		if (requestCode == 0) {
			if(grantResults.length > 0){
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
					camera_permission = true;
					// Example: tapping camera with neither permission held sets int_camera to 1.
					// When code 0 grants camera, storage is requested here, and the code-1 grant
					// then starts type 2.
					if(int_camera == 1 && !storage_permission){
						ActivityCompat.requestPermissions(
								HoardingGridActivity.this,
			                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
					}else if(int_camera == 1){
						int_camera = 0;
						Intent intent = new Intent(HoardingGridActivity.this, HoardingActivity.class);
						intent.putExtra("type", 2);
						startActivity(intent);
					}
				}
			}
		}else if(requestCode == 1){
			if(grantResults.length > 0){
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
					storage_permission = true;
					// 0 means the gallery was waiting, and 1 means camera was waiting with camera
					// already granted.
					if(int_camera == 0){
						Intent intent = new Intent(HoardingGridActivity.this, HoardingActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
					}else if(int_camera == 1){
						int_camera = 0;
						Intent intent = new Intent(HoardingGridActivity.this, HoardingActivity.class);
						intent.putExtra("type", 2);
						startActivity(intent);
					}
				}
			}
		}else if(requestCode == 2){
			if(grantResults.length > 0){
				for(int i = 0; i <= grantResults.length; i++){
					// Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, matching the order
					// of the code-2 request. Only the flags are set here, and no activity is
					// started.
					if(i == 0){
						if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
							camera_permission = true;
						}else{
							camera_permission = false;
						}
					}else if(i == 1){
						if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
							storage_permission = true;
						}else{
							storage_permission = false;
						}
					}
				}
			}
		}
	}
}
