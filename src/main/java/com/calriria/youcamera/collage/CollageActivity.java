/*
 * Builds a photo collage screen from up to six bitmaps taken from static fields of
 * GallerySelection. The user can set a background color, toggle up to twenty sticker overlays and
 * add one rendered text image, then save the visible layout as a JPEG or share it. onCreate reads
 * the photo count and bitmaps, shows that many CollageView slots, wires the button bar and sticker
 * panel, and starts banner and interstitial ads. Save and share each run an AsyncTask whose
 * onPreExecute snapshots main_view through getScreenSnapShot and saveBitmap, and saveBitmap leaves
 * the file's Uri in contentUri for the share step. Edit actions reach full-screen ads through
 * CallVideoAd, and int_backPress tells the AdMob close callback whether to reload or finish the
 * activity.
 */
package com.calriria.youcamera.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.calriria.youcamera.R;
import com.calriria.youcamera.library.MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is the one click listener for the five bar buttons and the twenty sticker
 * thumbnails, and onClick tells them apart by comparing references.
 */
@SuppressWarnings("deprecation")
public class CollageActivity extends Activity implements OnClickListener {

	/**
	 * AdMob full-screen ad, shared by the save, share, text and back paths; its close callback
	 * reloads it unless a back press is pending.
	 */
	private InterstitialAd interstitial;
	/**
	 * Number of photos handed over; it selects how many of the six slots ShowPhotos shows and
	 * onCreate fills. Values above 6 act like 6, and values below 1 leave every slot hidden and
	 * empty.
	 */
	private int int_photo_size = 0;
	private Typeface font;
	private ImageView img_bg;
	private Button btn_bg, btn_text, btn_emoticons, btn_save, btn_share;
	private LinearLayout bgColor_layout, emoji_layout;
	/**
	 * Last background color that applyTint applied; applyTint compares each swatch against it.
	 * onCreate never paints this starting value onto img_bg.
	 */
	private int tint_color = 0xffd4b081;
	private static final String IMAGE_DIRECTORY_NAME = "YouCamera";
	/**
	 * Typeface chosen in the text dialog; null makes get_bitmap fall back to the default family.
	 * It survives across dialog openings because it is a field.
	 */
	private Typeface s_typeface = null;
	/**
	 * Text color shared by the color picker, the dialog's EditText and get_bitmap; it starts as
	 * white and is changed only by the picker's OK.
	 */
	private int int_txt_color = Color.WHITE;
	/**
	 * Last text confirmed with Done; it pre-fills the next dialog. Leaving with the back key keeps
	 * the old value.
	 */
	private String str_text = "";
	private Dialog dialog;
	private EditText ed_text;
	private RelativeLayout layout_emoticon;
	/**
	 * Drawable wrapping the most recently rendered text bitmap, as set on img_control_text.
	 */
	private Drawable selected_d;
	private CollageView img_one, img_two, img_three, img_four, img_five,
			img_six;
	private Bitmap bm_one, bm_two, bm_three, bm_four, bm_five, bm_six;
	private AdView adView;
	/**
	 * One flag per sticker overlay: 0 means hidden and 1 means shown. images_visibility flips
	 * them, and select_emo_bg reads them before the flip.
	 */
	private int int_image1 = 0, int_image2 = 0, int_image3 = 0,
			int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0,
			int_image8 = 0, int_image9 = 0, int_image10 = 0, int_image11 = 0,
			int_image12 = 0, int_image13 = 0, int_image14 = 0,
			int_image15 = 0, int_image16 = 0, int_image17 = 0,
			int_image18 = 0, int_image19 = 0, int_image20 = 0;
	/**
	 * Thumbnails in the sticker panel; a click on number n toggles overlay img_con_n.
	 */
	private ImageView img_em_1, img_em_2, img_em_3, img_em_4, img_em_5,
			img_em_6, img_em_7, img_em_8, img_em_9, img_em_10, img_em_11,
			img_em_12, img_em_13, img_em_14, img_em_15, img_em_16, img_em_17,
			img_em_18, img_em_19, img_em_20;
	/**
	 * Overlays placed over the collage, one per thumbnail, plus img_control_text, which shows the
	 * rendered text bitmap; each gets its own MultiTouchListener in emoticons_menu.
	 */
	private ImageView img_con_1, img_con_2, img_con_3, img_con_4,
			img_con_5, img_con_6, img_con_7, img_con_8, img_con_9, img_con_10,
			img_con_11, img_con_12, img_con_13, img_con_14, img_con_15,
			img_con_16, img_con_17, img_con_18, img_con_19, img_con_20,
			img_control_text;
	/**
	 * Screen size in pixels, read once in onCreate; width is both the wrap width and the bitmap
	 * width in get_bitmap.
	 */
	private int height = 0, width = 0;
	/**
	 * file Uri of the most recent successful save, or null after a failed write; shares reads it
	 * right after its own snapshot.
	 */
	private Uri contentUri;
	private ProgressDialog prgDialog;
	/**
	 * Call counter for CallVideoAd, which resets it to 0 whenever it reaches 2.
	 */
	private int int_adz_num = 0;
	/**
	 * Set to 1 by onBackPressed so the AdMob onAdClosed callback finishes the activity instead of
	 * loading a new ad.
	 */
	private int int_backPress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.collage_screen);
		// Cleared on every creation, so a back press from an earlier instance does not carry over.
		int_backPress = 0;

		// Pixel size of the whole display, not of the layout; get_bitmap uses the width.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		initAds();

		img_bg = (ImageView) findViewById(R.id.collageBgView);
		// Returning true makes the background consume every touch it receives; it never reaches a
		// handler behind it and never passes the touch on.
		img_bg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		font = Typeface.createFromAsset(getResources().getAssets(),
                "fonts_res/f7.ttf");

		// Copied before ShowPhotos runs, because ShowPhotos and the slot filling below read this
		// field and not GallerySelection.
		int_photo_size = GallerySelection.int_photo_size;

		btn_bg = (Button) findViewById(R.id.btn_backgrounds);
		btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_text = (Button) findViewById(R.id.btn_text);
		btn_bg.setOnClickListener(this);
		btn_emoticons.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_text.setOnClickListener(this);

		btn_bg.setTypeface(font);
		btn_emoticons.setTypeface(font);
		btn_text.setTypeface(font);
		btn_save.setTypeface(font);
		btn_share.setTypeface(font);

		// All six bitmaps are copied whatever the count is; only the first int_photo_size of them
		// are put into views below.
		bm_one = GallerySelection.bm_one;
		bm_two = GallerySelection.bm_two;
		bm_three = GallerySelection.bm_three;
		bm_four = GallerySelection.bm_four;
		bm_five = GallerySelection.bm_five;
		bm_six = GallerySelection.bm_six;

		img_one = (CollageView) findViewById(R.id.collageView1);
		img_two = (CollageView) findViewById(R.id.collageView2);
		img_three = (CollageView) findViewById(R.id.collageView3);
		img_four = (CollageView) findViewById(R.id.collageView4);
		img_five = (CollageView) findViewById(R.id.collageView5);
		img_six = (CollageView) findViewById(R.id.collageView6);

		// Each slot gets a separate listener instance, so no listener object is shared between
		// slots.
		img_one.setOnTouchListener(new MultiTouchListener());
		img_two.setOnTouchListener(new MultiTouchListener());
		img_three.setOnTouchListener(new MultiTouchListener());
		img_four.setOnTouchListener(new MultiTouchListener());
		img_five.setOnTouchListener(new MultiTouchListener());
		img_six.setOnTouchListener(new MultiTouchListener());

		// ShowPhotos needs the slot lookups and int_photo_size above. emoticons_menu must run
		// before any click can reach onClick, because onClick compares against the img_em fields
		// that it assigns.
		ShowPhotos();

		emoticons_menu();

		// Fills slots 1 to N for N photos; for example, a count of 3 sets img_one to img_three,
		// while img_four to img_six stay hidden by ShowPhotos and get no bitmap.
		if (int_photo_size == 1) {
			img_one.setImageBitmap(bm_one);
		} else if (int_photo_size == 2) {
			img_two.setImageBitmap(bm_two);
			img_one.setImageBitmap(bm_one);
		} else if (int_photo_size == 3) {
			img_three.setImageBitmap(bm_three);
			img_two.setImageBitmap(bm_two);
			img_one.setImageBitmap(bm_one);
		} else if (int_photo_size == 4) {
			img_four.setImageBitmap(bm_four);
			img_three.setImageBitmap(bm_three);
			img_two.setImageBitmap(bm_two);
			img_one.setImageBitmap(bm_one);
		} else if (int_photo_size == 5) {
			img_five.setImageBitmap(bm_five);
			img_four.setImageBitmap(bm_four);
			img_three.setImageBitmap(bm_three);
			img_two.setImageBitmap(bm_two);
			img_one.setImageBitmap(bm_one);
		} else if (int_photo_size >= 6) {
			img_six.setImageBitmap(bm_six);
			img_five.setImageBitmap(bm_five);
			img_four.setImageBitmap(bm_four);
			img_three.setImageBitmap(bm_three);
			img_two.setImageBitmap(bm_two);
			img_one.setImageBitmap(bm_one);
		}

		// One progress dialog is shared by saves and shares. It is not cancelable, so it stays up
		// until onPostExecute dismisses it.
		prgDialog = new ProgressDialog(CollageActivity.this);
		prgDialog.setMessage("Please wait...");
		prgDialog.setCancelable(false);
	}

	/**
	 * Starts the AdMob banner, initializes InMobi and loads its banner, creates and starts loading
	 * the AdMob interstitial, then sets up the InMobi interstitial; onCreate calls it once, before
	 * any view wiring.
	 */
	private void initAds() {

		// Ad Mob Ad...
		adView = (AdView) findViewById(R.id.adView);
		// A plain request with no targeting; the banner shows whatever the SDK returns for the
		// layout's ad unit.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

        // InMobi ad.
        // Initialize the InMobi SDK.
        InMobiSdk.init(this, getResources().getString(R.string.ad_mobi_sdk_id));
        // DEBUG log level makes the InMobi SDK log in detail at run time.
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // Add an InMobiBanner object to the activity.
        mBanner = (InMobiBanner) findViewById(R.id.banner);
        // The InMobi banner is found in the layout and loaded right after SDK init, which needs
        // the string resource id above.
        mBanner.load();

		// InterstitialAd interstitial...
		interstitial = new InterstitialAd(this);
		// The unit id comes from a string resource, so it can change without touching this code.
		interstitial.setAdUnitId(getResources().getString(
                R.string.admob_full_collage));

		// Begin loading your interstitial.
		requestNewInterstitial();
		// The listener acts only on close: during normal use it starts the next load so a later
		// show finds an ad ready, and after a back press (int_backPress == 1) closing the ad ends
		// the activity.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				if (int_backPress != 1) {
					requestNewInterstitial();
				} else {
					finish();
				}
			}
		});

        // Called last, so both interstitials start loading during onCreate.
        setupInMobiInterstitial();
	}

    /**
     * InMobi full-screen ad; saves and shares show it ahead of the AdMob one when it is ready.
     */
    private InMobiInterstitial mInterstitialAd;
    /**
     * Creates the InMobi interstitial with the placement number exactly as given and starts its
     * first load. The only callback with a body is onAdDismissed, which loads the next ad.
     */
    private void setupInMobiInterstitial() {
        // Initialize the interstitial ad with app context and placement ID.
        mInterstitialAd = new InMobiInterstitial(this,
                1520853245838L, new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            }

            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            }

            @Override
            public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                // Reloading on dismissal keeps an ad ready for the next save or share, since those
                // only call isReady and never load.
                mInterstitialAd.load();
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            }

        });
        // Then trigger the loadInterstitial call to the SDK.
        mInterstitialAd.load();
    }

	/**
	 * Hides all six slots first and then shows the first int_photo_size of them. The reset matters
	 * because the if chain only ever makes views visible.
	 */
	private void ShowPhotos() {

		img_one.setVisibility(View.GONE);
		img_two.setVisibility(View.GONE);
		img_three.setVisibility(View.GONE);
		img_four.setVisibility(View.GONE);
		img_five.setVisibility(View.GONE);
		img_six.setVisibility(View.GONE);

		if (int_photo_size == 1) {
			img_one.setVisibility(View.VISIBLE);
		} else if (int_photo_size == 2) {
			img_one.setVisibility(View.VISIBLE);
			img_two.setVisibility(View.VISIBLE);
		} else if (int_photo_size == 3) {
			img_one.setVisibility(View.VISIBLE);
			img_two.setVisibility(View.VISIBLE);
			img_three.setVisibility(View.VISIBLE);
		} else if (int_photo_size == 4) {
			img_one.setVisibility(View.VISIBLE);
			img_two.setVisibility(View.VISIBLE);
			img_three.setVisibility(View.VISIBLE);
			img_four.setVisibility(View.VISIBLE);
		} else if (int_photo_size == 5) {
			img_one.setVisibility(View.VISIBLE);
			img_two.setVisibility(View.VISIBLE);
			img_three.setVisibility(View.VISIBLE);
			img_four.setVisibility(View.VISIBLE);
			img_five.setVisibility(View.VISIBLE);
		} else if (int_photo_size >= 6) {
			img_one.setVisibility(View.VISIBLE);
			img_two.setVisibility(View.VISIBLE);
			img_three.setVisibility(View.VISIBLE);
			img_four.setVisibility(View.VISIBLE);
			img_five.setVisibility(View.VISIBLE);
			img_six.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Reads the swatch color from the clicked view's tag through Color.parseColor, so the tag must
	 * be a color string that parseColor accepts; a null tag throws NullPointerException from
	 * toString. Tapping the swatch that is already applied changes nothing and does not count
	 * toward CallVideoAd.
	 */
	public void applyTint(View v) {
		if (tint_color != Color.parseColor(v.getTag().toString())) {
			tint_color = Color.parseColor(v.getTag().toString());

			img_bg.setBackgroundColor(tint_color);

			// Only a real color change counts toward the ad throttle.
			CallVideoAd();
		}
	}

	/**
	 * Routes each click by identity: the bar buttons open panels, dialogs or tasks, and a
	 * thumbnail n counts toward the ad throttle and then toggles overlay n.
	 */
	@Override
	public void onClick(View v) {

		if (v == btn_bg) {
			// Opening the color panel counts toward the ad throttle before the panel appears, and
			// the sticker panel is hidden so only one panel shows.
			CallVideoAd();
			bgColor_layout.setVisibility(View.VISIBLE);
			emoji_layout.setVisibility(View.GONE);
		} else if (v == btn_emoticons) {
			show_emoticons();
		} else if (v == btn_save) {
			// A new task object is made per click because an AsyncTask instance can be executed
			// only once.
			saves sv = new saves();
			sv.execute();
		} else if (v == btn_share) {
			// Share uses its own task so it can send the saved file after the snapshot; each share
			// click also saves a new file.
			shares sh = new shares();
			sh.execute();
		} else if (v == btn_text) {
			text_dialog(CollageActivity.this);
		} else if (v == img_em_1) {
			CallVideoAd();
			images_visibility(1);
		} else if (v == img_em_2) {
			CallVideoAd();
			images_visibility(2);
		} else if (v == img_em_3) {
			CallVideoAd();
			images_visibility(3);
		} else if (v == img_em_4) {
			CallVideoAd();
			images_visibility(4);
		} else if (v == img_em_5) {
			CallVideoAd();
			images_visibility(5);
		} else if (v == img_em_6) {
			CallVideoAd();
			images_visibility(6);
		} else if (v == img_em_7) {
			CallVideoAd();
			images_visibility(7);
		} else if (v == img_em_8) {
			CallVideoAd();
			images_visibility(8);
		} else if (v == img_em_9) {
			CallVideoAd();
			images_visibility(9);
		} else if (v == img_em_10) {
			CallVideoAd();
			images_visibility(10);
		} else if (v == img_em_11) {
			CallVideoAd();
			images_visibility(11);
		} else if (v == img_em_12) {
			CallVideoAd();
			images_visibility(12);
		} else if (v == img_em_13) {
			CallVideoAd();
			images_visibility(13);
		} else if (v == img_em_14) {
			CallVideoAd();
			images_visibility(14);
		} else if (v == img_em_15) {
			CallVideoAd();
			images_visibility(15);
		} else if (v == img_em_16) {
			CallVideoAd();
			images_visibility(16);
		} else if (v == img_em_17) {
			CallVideoAd();
			images_visibility(17);
		} else if (v == img_em_18) {
			CallVideoAd();
			images_visibility(18);
		} else if (v == img_em_19) {
			CallVideoAd();
			images_visibility(19);
		} else if (v == img_em_20) {
			CallVideoAd();
			images_visibility(20);
		}
	}

	/**
	 * Captures main_view through its drawing cache and passes the bitmap to saveBitmap. It runs on
	 * whatever thread calls it, here the UI thread from onPreExecute, and the two sleeps hold that
	 * thread for about one second in total.
	 */
	void getScreenSnapShot() {
		// Grab the view you wish to capture
		View content = findViewById(R.id.main_view);
		content.setDrawingCacheEnabled(true);
		// Passing true asks for a cache at full resolution rather than a scaled one.
		content.buildDrawingCache(true);

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Now save this in bitmap
		Bitmap myBitmap = content.getDrawingCache();

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Saving has to come before the cleanup below, because destroyDrawingCache releases the
		// bitmap that getDrawingCache returned.
		saveBitmap(myBitmap);

		// At the end, make sure you clean up
		content.setDrawingCacheEnabled(false);
		content.destroyDrawingCache();
	}

	/**
	 * Writes the bitmap as a JPEG under the public Pictures directory in a YouCamera folder, then
	 * asks the media scanner to index it. On success contentUri holds the file Uri; on a write
	 * failure it is set to null and a toast is shown.
	 */
	@SuppressLint("SdCardPath")
	public void saveBitmap(Bitmap bmp) {

		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// A failed mkdirs is only logged; the FileOutputStream below then throws
		// FileNotFoundException, an IOException, which ends in the failure branch.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
			}
		}

		// Names have second resolution, so two saves within the same second get the same name and
		// the second overwrites the first.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale
				.getDefault()).format(new Date());
		String filepath = mediaStorageDir.getPath() + File.separator + "IMG_"
				+ timeStamp + ".jpg";

		File imagePath = new File(filepath);
		// try-with-resources closes the stream even when compress or flush throws; quality 100
		// asks for the least JPEG compression.
		try (FileOutputStream fos = new FileOutputStream(imagePath)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			// Clearing the Uri stops shares from sending an older file after this save failed.
			contentUri = null;
			Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
			return;
		}

		// The scan broadcast makes the new file visible to gallery apps; the same Uri is kept in
		// contentUri for sharing.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(filepath);
		contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);

	}

	/**
	 * Opens a full-screen translucent dialog for editing the text overlay. It restores the last
	 * confirmed text and color, offers twelve font buttons and twelve size buttons, and on Done
	 * renders the text to a bitmap shown in img_control_text. Each call builds a new Dialog and a
	 * new EditText, so the text size falls back to the layout default every time.
	 */
	private void text_dialog(Context ctx) {

		dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.black_smi_trans)));
		dialog.setContentView(R.layout.text_dialog);

		// ed_text is a field because get_bitmap reads its text size after the dialog closes.
		ed_text = (EditText) dialog.findViewById(R.id.et_field);

		// Only text and color are restored; the chosen typeface reaches the field only once a font
		// or size button is pressed again.
		ed_text.setText(str_text);
		ed_text.setTextColor(int_txt_color);

		final LinearLayout ll_font = (LinearLayout) dialog
				.findViewById(R.id.ll_font);
		final LinearLayout ll_font_size = (LinearLayout) dialog
				.findViewById(R.id.ll_font_size);

		// Both pickers start hidden; the font and size icons below toggle between them.
		ll_font.setVisibility(View.GONE);
		ll_font_size.setVisibility(View.GONE);

		Button btn_1 = (Button) dialog.findViewById(R.id.style_btn1);
		Button btn_2 = (Button) dialog.findViewById(R.id.style_btn2);
		Button btn_3 = (Button) dialog.findViewById(R.id.style_btn3);
		Button btn_4 = (Button) dialog.findViewById(R.id.style_btn4);
		Button btn_5 = (Button) dialog.findViewById(R.id.style_btn5);

		Button btn_6 = (Button) dialog.findViewById(R.id.style_btn6);
		Button btn_7 = (Button) dialog.findViewById(R.id.style_btn7);
		Button btn_8 = (Button) dialog.findViewById(R.id.style_btn8);
		Button btn_9 = (Button) dialog.findViewById(R.id.style_btn9);
		Button btn_10 = (Button) dialog.findViewById(R.id.style_btn10);
		Button btn_11 = (Button) dialog.findViewById(R.id.style_btn11);
		Button btn_12 = (Button) dialog.findViewById(R.id.style_btn12);

		Button btn_f1 = (Button) dialog.findViewById(R.id.size_btn1);
		Button btn_f2 = (Button) dialog.findViewById(R.id.size_btn2);
		Button btn_f3 = (Button) dialog.findViewById(R.id.size_btn3);
		Button btn_f4 = (Button) dialog.findViewById(R.id.size_btn4);
		Button btn_f5 = (Button) dialog.findViewById(R.id.size_btn5);
		Button btn_f6 = (Button) dialog.findViewById(R.id.size_btn6);
		Button btn_f7 = (Button) dialog.findViewById(R.id.size_btn7);
		Button btn_f8 = (Button) dialog.findViewById(R.id.size_btn8);
		Button btn_f9 = (Button) dialog.findViewById(R.id.size_btn9);
		Button btn_f10 = (Button) dialog.findViewById(R.id.size_btn10);
		Button btn_f11 = (Button) dialog.findViewById(R.id.size_btn11);
		Button btn_f12 = (Button) dialog.findViewById(R.id.size_btn12);

		// The twelve asset fonts are created on every dialog opening and captured by the button
		// listeners below.
		final Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts_res/f1.ttf");
		final Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts_res/f2.ttf");
		final Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts_res/f3.otf");
		final Typeface font4 = Typeface.createFromAsset(getAssets(), "fonts_res/f4.otf");
		final Typeface font5 = Typeface.createFromAsset(getAssets(), "fonts_res/f5.ttf");
		final Typeface font6 = Typeface.createFromAsset(getAssets(), "fonts_res/f6.otf");
		final Typeface font7 = Typeface.createFromAsset(getAssets(), "fonts_res/f7.ttf");
		final Typeface font8 = Typeface.createFromAsset(getAssets(), "fonts_res/f8.otf");
		final Typeface font9 = Typeface.createFromAsset(getAssets(), "fonts_res/f9.ttf");
		final Typeface font10 = Typeface.createFromAsset(getAssets(), "fonts_res/f10.otf");
		final Typeface font11 = Typeface.createFromAsset(getAssets(), "fonts_res/f11.ttf");
		final Typeface font12 = Typeface.createFromAsset(getAssets(), "fonts_res/f12.otf");

		btn_1.setTypeface(font1);
		btn_2.setTypeface(font2);
		btn_3.setTypeface(font3);
		btn_4.setTypeface(font4);
		btn_5.setTypeface(font5);

		btn_6.setTypeface(font6);
		btn_7.setTypeface(font7);
		btn_8.setTypeface(font8);
		btn_9.setTypeface(font9);
		btn_10.setTypeface(font10);
		btn_11.setTypeface(font11);
		btn_12.setTypeface(font12);

		// The size buttons all use the first font; only their sizes differ.
		btn_f1.setTypeface(font1);
		btn_f2.setTypeface(font1);
		btn_f3.setTypeface(font1);
		btn_f4.setTypeface(font1);
		btn_f5.setTypeface(font1);
		btn_f6.setTypeface(font1);
		btn_f7.setTypeface(font1);
		btn_f8.setTypeface(font1);
		btn_f9.setTypeface(font1);
		btn_f10.setTypeface(font1);
		btn_f11.setTypeface(font1);
		btn_f12.setTypeface(font1);

		// Each font button stores its typeface in s_typeface, which get_bitmap uses, and previews
		// it in the field.
		btn_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font1;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font2;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font3;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font4;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font5;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font6;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font7;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font8;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font9;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font10;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font11;
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				s_typeface = font12;
				ed_text.setTypeface(s_typeface);
			}
		});

		// Size buttons run from 30 to 85 in steps of 5, in scaled pixels (setTextSize's default
		// unit). Each one also reapplies s_typeface; while it is null the field shows the default
		// family.
		btn_f1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(30);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(35);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(40);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(45);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(50);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(55);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(60);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(65);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(70);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(75);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(80);
				ed_text.setTypeface(s_typeface);
			}
		});

		btn_f12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ed_text.setTextSize(85);
				ed_text.setTypeface(s_typeface);
			}
		});

		ImageView btn_done = (ImageView) dialog.findViewById(R.id.btn_done);
		ImageView btn_font = (ImageView) dialog.findViewById(R.id.btn_font);
		ImageView btn_size = (ImageView) dialog.findViewById(R.id.btn_size);
		ImageView btn_color = (ImageView) dialog.findViewById(R.id.btn_color);

		// Done dismisses the dialog, stores the text, renders it through get_bitmap with the
		// current color, typeface and size, shows it over the collage, and then tries an
		// interstitial. The overlay frame is made visible so the text image can be seen even if
		// the sticker panel was never opened.
		btn_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				str_text = ed_text.getText().toString();

				// get_bitmap runs after dismiss, but ed_text still holds the text and size it had
				// at that moment.
				selected_d = new BitmapDrawable(get_bitmap(str_text));
				img_control_text.setImageDrawable(selected_d);
				layout_emoticon.setVisibility(View.VISIBLE);

				// This path calls load_ads directly, so the ad appears whenever one is loaded and
				// is not counted by CallVideoAd.
				load_ads();
			}
		});

		btn_font.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_font.setVisibility(View.VISIBLE);
				ll_font_size.setVisibility(View.GONE);
			}
		});

		btn_size.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_font.setVisibility(View.GONE);
				ll_font_size.setVisibility(View.VISIBLE);
			}
		});

		// The picker writes straight into int_txt_color, so a chosen color also applies to later
		// dialogs.
		btn_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorpicker(ed_text);
			}
		});

		// The back key closes the dialog without updating str_text or the text image; returning
		// true only for back leaves other keys to the default handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});

		dialog.show();

	}

	/**
	 * Renders text to a bitmap as wide as the screen, wrapped and centered by a StaticLayout with
	 * the current color, typeface and the size held in ed_text. ed_text must have been created by
	 * text_dialog first.
	 */
	public Bitmap get_bitmap(String text) {

		TextPaint textPaint = new TextPaint();
		textPaint.setColor(int_txt_color);

		if (s_typeface != null) {
			textPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
		} else {
			// An empty family name with NORMAL style gives the default typeface.
			textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
		}
		textPaint.setAntiAlias(true);
		// getTextSize returns pixels, so the rendered text matches the size shown in the dialog on
		// this screen.
		textPaint.setTextSize(ed_text.getTextSize());

		// Lines wrap at the full screen width with spacing multiplier 1.0 and no extra spacing;
		// includepad false leaves out the font's extra top and bottom padding.
		@SuppressWarnings("deprecation")
		StaticLayout sl = new StaticLayout(text, textPaint, width,
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

		// The bitmap is the layout height plus 100 pixels; for example, a layout 200 pixels tall
		// on a screen 1080 pixels wide gives a 1080 by 300 ARGB_8888 bitmap.
		Bitmap b = Bitmap.createBitmap(width, sl.getHeight() + 100, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(b);

		c.drawBitmap(b, 0, 0, null);

		// offset the text inside the bitmap
		c.translate(6, 40);
		// After the translate the layout starts 6 pixels right and 40 pixels down, leaving 40
		// pixels above the text and 60 below, while its rightmost 6 pixels fall outside the
		// bitmap.
		sl.draw(c);

		return b;
	}

	/**
	 * Opens an AmbilWarna color dialog that starts at blue rather than the current color. OK
	 * stores the choice in int_txt_color and recolors the given field; cancel changes nothing.
	 */
	public void colorpicker(final EditText ed) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(CollageActivity.this,
				Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// color is the color selected by the user.

						int_txt_color = color;
						ed.setTextColor(int_txt_color);

					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

						// cancel was selected by the user

					}

				});

		dialog.show();
	}

	/**
	 * Looks up the panel layouts, the twenty thumbnails and the twenty-one movable overlays. The
	 * activity becomes click listener for every thumbnail, and each overlay gets its own
	 * MultiTouchListener.
	 */
	private void emoticons_menu() {
		emoji_layout = (LinearLayout) findViewById(R.id.control_list);
		bgColor_layout = (LinearLayout) findViewById(R.id.ll_bgColor);
		// layout_emoticon is the frame holding the overlays; show_emoticons and the text dialog's
		// Done make it visible.
		layout_emoticon = (RelativeLayout) findViewById(R.id.ll_menu_frame);

		img_em_1 = (ImageView) findViewById(R.id.control_1);
		img_em_1.setOnClickListener(this);

		img_em_2 = (ImageView) findViewById(R.id.control_2);
		img_em_2.setOnClickListener(this);

		img_em_3 = (ImageView) findViewById(R.id.control_3);
		img_em_3.setOnClickListener(this);

		img_em_4 = (ImageView) findViewById(R.id.control_4);
		img_em_4.setOnClickListener(this);

		img_em_5 = (ImageView) findViewById(R.id.control_5);
		img_em_5.setOnClickListener(this);

		img_em_6 = (ImageView) findViewById(R.id.control_6);
		img_em_6.setOnClickListener(this);

		img_em_7 = (ImageView) findViewById(R.id.control_7);
		img_em_7.setOnClickListener(this);

		img_em_8 = (ImageView) findViewById(R.id.control_8);
		img_em_8.setOnClickListener(this);

		img_em_9 = (ImageView) findViewById(R.id.control_9);
		img_em_9.setOnClickListener(this);

		img_em_10 = (ImageView) findViewById(R.id.control_10);
		img_em_10.setOnClickListener(this);

		img_em_11 = (ImageView) findViewById(R.id.control_11);
		img_em_11.setOnClickListener(this);

		img_em_12 = (ImageView) findViewById(R.id.control_12);
		img_em_12.setOnClickListener(this);

		img_em_13 = (ImageView) findViewById(R.id.control_13);
		img_em_13.setOnClickListener(this);

		img_em_14 = (ImageView) findViewById(R.id.control_14);
		img_em_14.setOnClickListener(this);

		img_em_15 = (ImageView) findViewById(R.id.control_15);
		img_em_15.setOnClickListener(this);

		img_em_16 = (ImageView) findViewById(R.id.control_16);
		img_em_16.setOnClickListener(this);

		img_em_17 = (ImageView) findViewById(R.id.control_17);
		img_em_17.setOnClickListener(this);

		img_em_18 = (ImageView) findViewById(R.id.control_18);
		img_em_18.setOnClickListener(this);

		img_em_19 = (ImageView) findViewById(R.id.control_19);
		img_em_19.setOnClickListener(this);

		img_em_20 = (ImageView) findViewById(R.id.control_20);
		img_em_20.setOnClickListener(this);

		img_con_1 = (ImageView) findViewById(R.id.img_control_1);
		img_con_1.setOnTouchListener(new MultiTouchListener());

		img_con_2 = (ImageView) findViewById(R.id.img_control_2);
		img_con_2.setOnTouchListener(new MultiTouchListener());

		img_con_3 = (ImageView) findViewById(R.id.img_control_3);
		img_con_3.setOnTouchListener(new MultiTouchListener());

		img_con_4 = (ImageView) findViewById(R.id.img_control_4);
		img_con_4.setOnTouchListener(new MultiTouchListener());

		img_con_5 = (ImageView) findViewById(R.id.img_control_5);
		img_con_5.setOnTouchListener(new MultiTouchListener());

		img_con_6 = (ImageView) findViewById(R.id.img_control_6);
		img_con_6.setOnTouchListener(new MultiTouchListener());

		img_con_7 = (ImageView) findViewById(R.id.img_control_7);
		img_con_7.setOnTouchListener(new MultiTouchListener());

		img_con_8 = (ImageView) findViewById(R.id.img_control_8);
		img_con_8.setOnTouchListener(new MultiTouchListener());

		img_con_9 = (ImageView) findViewById(R.id.img_control_9);
		img_con_9.setOnTouchListener(new MultiTouchListener());

		img_con_10 = (ImageView) findViewById(R.id.img_control_10);
		img_con_10.setOnTouchListener(new MultiTouchListener());

		img_con_11 = (ImageView) findViewById(R.id.img_control_11);
		img_con_11.setOnTouchListener(new MultiTouchListener());

		img_con_12 = (ImageView) findViewById(R.id.img_control_12);
		img_con_12.setOnTouchListener(new MultiTouchListener());

		img_con_13 = (ImageView) findViewById(R.id.img_control_13);
		img_con_13.setOnTouchListener(new MultiTouchListener());

		img_con_14 = (ImageView) findViewById(R.id.img_control_14);
		img_con_14.setOnTouchListener(new MultiTouchListener());

		img_con_15 = (ImageView) findViewById(R.id.img_control_15);
		img_con_15.setOnTouchListener(new MultiTouchListener());

		img_con_16 = (ImageView) findViewById(R.id.img_control_16);
		img_con_16.setOnTouchListener(new MultiTouchListener());

		img_con_17 = (ImageView) findViewById(R.id.img_control_17);
		img_con_17.setOnTouchListener(new MultiTouchListener());

		img_con_18 = (ImageView) findViewById(R.id.img_control_18);
		img_con_18.setOnTouchListener(new MultiTouchListener());

		img_con_19 = (ImageView) findViewById(R.id.img_control_19);
		img_con_19.setOnTouchListener(new MultiTouchListener());

		img_con_20 = (ImageView) findViewById(R.id.img_control_20);
		img_con_20.setOnTouchListener(new MultiTouchListener());

		// The text overlay is movable the same way as the stickers.
		img_control_text = (ImageView) findViewById(R.id.txt_image);
		img_control_text.setOnTouchListener(new MultiTouchListener());

	}

	/**
	 * Toggles overlay n for n from 1 to 20: from hidden it sets drawable a{n} as the background
	 * and shows it; from shown it hides it. Example: the first click on thumbnail 3 sets
	 * int_image3 to 1 and shows img_con_3, and a second click sets it back to 0 and hides it.
	 * Other values only reset the thumbnail highlights.
	 */
	private void images_visibility(int i_side) {
		// Called before the flag flips, so select_emo_bg still sees the old state.
		select_emo_bg(i_side);
		if (i_side == 1) {
			if (int_image1 == 0) {
				int_image1 = 1;
				// The sticker image is reapplied every time it is shown, as a background rather
				// than an image source.
				img_con_1.setBackgroundResource(R.drawable.a1);
				img_con_1.setVisibility(View.VISIBLE);
			} else {
				int_image1 = 0;
				img_con_1.setVisibility(View.GONE);
			}
		} else if (i_side == 2) {
			if (int_image2 == 0) {
				int_image2 = 1;
				img_con_2.setBackgroundResource(R.drawable.a2);
				img_con_2.setVisibility(View.VISIBLE);
			} else {
				int_image2 = 0;
				img_con_2.setVisibility(View.GONE);
			}

		} else if (i_side == 3) {
			if (int_image3 == 0) {
				int_image3 = 1;
				img_con_3.setBackgroundResource(R.drawable.a3);
				img_con_3.setVisibility(View.VISIBLE);
			} else {
				int_image3 = 0;
				img_con_3.setVisibility(View.GONE);
			}

		} else if (i_side == 4) {
			if (int_image4 == 0) {
				int_image4 = 1;
				img_con_4.setBackgroundResource(R.drawable.a4);
				img_con_4.setVisibility(View.VISIBLE);
			} else {
				int_image4 = 0;
				img_con_4.setVisibility(View.GONE);
			}

		} else if (i_side == 5) {
			if (int_image5 == 0) {
				int_image5 = 1;
				img_con_5.setBackgroundResource(R.drawable.a5);
				img_con_5.setVisibility(View.VISIBLE);
			} else {
				int_image5 = 0;
				img_con_5.setVisibility(View.GONE);
			}

		} else if (i_side == 6) {
			if (int_image6 == 0) {
				int_image6 = 1;
				img_con_6.setBackgroundResource(R.drawable.a6);
				img_con_6.setVisibility(View.VISIBLE);
			} else {
				int_image6 = 0;
				img_con_6.setVisibility(View.GONE);
			}

		} else if (i_side == 7) {
			if (int_image7 == 0) {
				int_image7 = 1;
				img_con_7.setBackgroundResource(R.drawable.a7);
				img_con_7.setVisibility(View.VISIBLE);
			} else {
				int_image7 = 0;
				img_con_7.setVisibility(View.GONE);
			}

		} else if (i_side == 8) {
			if (int_image8 == 0) {
				int_image8 = 1;
				img_con_8.setBackgroundResource(R.drawable.a8);
				img_con_8.setVisibility(View.VISIBLE);
			} else {
				int_image8 = 0;
				img_con_8.setVisibility(View.GONE);
			}

		} else if (i_side == 9) {
			if (int_image9 == 0) {
				int_image9 = 1;
				img_con_9.setBackgroundResource(R.drawable.a9);
				img_con_9.setVisibility(View.VISIBLE);
			} else {
				int_image9 = 0;
				img_con_9.setVisibility(View.GONE);
			}

		} else if (i_side == 10) {
			if (int_image10 == 0) {
				int_image10 = 1;
				img_con_10.setBackgroundResource(R.drawable.a10);
				img_con_10.setVisibility(View.VISIBLE);
			} else {
				int_image10 = 0;
				img_con_10.setVisibility(View.GONE);
			}

		} else if (i_side == 11) {
			if (int_image11 == 0) {
				int_image11 = 1;
				img_con_11.setBackgroundResource(R.drawable.a11);
				img_con_11.setVisibility(View.VISIBLE);
			} else {
				int_image11 = 0;
				img_con_11.setVisibility(View.GONE);
			}

		} else if (i_side == 12) {
			if (int_image12 == 0) {
				int_image12 = 1;
				img_con_12.setBackgroundResource(R.drawable.a12);
				img_con_12.setVisibility(View.VISIBLE);
			} else {
				int_image12 = 0;
				img_con_12.setVisibility(View.GONE);
			}

		} else if (i_side == 13) {
			if (int_image13 == 0) {
				int_image13 = 1;
				img_con_13.setBackgroundResource(R.drawable.a13);
				img_con_13.setVisibility(View.VISIBLE);
			} else {
				int_image13 = 0;
				img_con_13.setVisibility(View.GONE);
			}

		} else if (i_side == 14) {
			if (int_image14 == 0) {
				int_image14 = 1;
				img_con_14.setBackgroundResource(R.drawable.a14);
				img_con_14.setVisibility(View.VISIBLE);
			} else {
				int_image14 = 0;
				img_con_14.setVisibility(View.GONE);
			}

		} else if (i_side == 15) {
			if (int_image15 == 0) {
				int_image15 = 1;
				img_con_15.setBackgroundResource(R.drawable.a15);
				img_con_15.setVisibility(View.VISIBLE);
			} else {
				int_image15 = 0;
				img_con_15.setVisibility(View.GONE);
			}

		} else if (i_side == 16) {
			if (int_image16 == 0) {
				int_image16 = 1;
				img_con_16.setBackgroundResource(R.drawable.a16);
				img_con_16.setVisibility(View.VISIBLE);
			} else {
				int_image16 = 0;
				img_con_16.setVisibility(View.GONE);
			}

		} else if (i_side == 17) {
			if (int_image17 == 0) {
				int_image17 = 1;
				img_con_17.setBackgroundResource(R.drawable.a17);
				img_con_17.setVisibility(View.VISIBLE);
			} else {
				int_image17 = 0;
				img_con_17.setVisibility(View.GONE);
			}

		} else if (i_side == 18) {
			if (int_image18 == 0) {
				int_image18 = 1;
				img_con_18.setBackgroundResource(R.drawable.a18);
				img_con_18.setVisibility(View.VISIBLE);
			} else {
				int_image18 = 0;
				img_con_18.setVisibility(View.GONE);
			}

		} else if (i_side == 19) {
			if (int_image19 == 0) {
				int_image19 = 1;
				img_con_19.setBackgroundResource(R.drawable.a19);
				img_con_19.setVisibility(View.VISIBLE);
			} else {
				int_image19 = 0;
				img_con_19.setVisibility(View.GONE);
			}

		} else if (i_side == 20) {
			if (int_image20 == 0) {
				int_image20 = 1;
				img_con_20.setBackgroundResource(R.drawable.a20);
				img_con_20.setVisibility(View.VISIBLE);
			} else {
				int_image20 = 0;
				img_con_20.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Switches from the color panel to the sticker panel, shows the overlay frame, and resets each
	 * thumbnail to its small image a{n}s. It runs on every click of the sticker button and does
	 * not touch the overlay flags.
	 */
	private void show_emoticons() {
		emoticons_disable_enable(true);
		bgColor_layout.setVisibility(View.GONE);
		emoji_layout.setVisibility(View.VISIBLE);
		layout_emoticon.setVisibility(View.VISIBLE);

		img_em_1.setImageResource(R.drawable.a1s);
		img_em_2.setImageResource(R.drawable.a2s);
		img_em_3.setImageResource(R.drawable.a3s);
		img_em_4.setImageResource(R.drawable.a4s);
		img_em_5.setImageResource(R.drawable.a5s);
		img_em_6.setImageResource(R.drawable.a6s);
		img_em_7.setImageResource(R.drawable.a7s);
		img_em_8.setImageResource(R.drawable.a8s);
		img_em_9.setImageResource(R.drawable.a9s);
		img_em_10.setImageResource(R.drawable.a10s);
		img_em_11.setImageResource(R.drawable.a11s);
		img_em_12.setImageResource(R.drawable.a12s);
		img_em_13.setImageResource(R.drawable.a13s);
		img_em_14.setImageResource(R.drawable.a14s);
		img_em_15.setImageResource(R.drawable.a15s);
		img_em_16.setImageResource(R.drawable.a16s);
		img_em_17.setImageResource(R.drawable.a17s);
		img_em_18.setImageResource(R.drawable.a18s);
		img_em_19.setImageResource(R.drawable.a19s);
		img_em_20.setImageResource(R.drawable.a20s);

	}

	private void emoticons_disable_enable(boolean b) {
	}

	/**
	 * Resets all twenty thumbnail backgrounds and then highlights only the clicked one, and only
	 * if its overlay is about to become visible. It is called before the toggle, so a flag of 0
	 * means the overlay is about to be shown. Example: the first click on 5 highlights thumbnail
	 * 5, and the second click leaves it plain.
	 */
	private void select_emo_bg(int btn_num) {

		img_em_1.setBackgroundResource(R.drawable.btn_bg);
		img_em_2.setBackgroundResource(R.drawable.btn_bg);
		img_em_3.setBackgroundResource(R.drawable.btn_bg);
		img_em_4.setBackgroundResource(R.drawable.btn_bg);
		img_em_5.setBackgroundResource(R.drawable.btn_bg);
		img_em_6.setBackgroundResource(R.drawable.btn_bg);
		img_em_7.setBackgroundResource(R.drawable.btn_bg);
		img_em_8.setBackgroundResource(R.drawable.btn_bg);
		img_em_9.setBackgroundResource(R.drawable.btn_bg);
		img_em_10.setBackgroundResource(R.drawable.btn_bg);
		img_em_11.setBackgroundResource(R.drawable.btn_bg);
		img_em_12.setBackgroundResource(R.drawable.btn_bg);
		img_em_13.setBackgroundResource(R.drawable.btn_bg);
		img_em_14.setBackgroundResource(R.drawable.btn_bg);
		img_em_15.setBackgroundResource(R.drawable.btn_bg);
		img_em_16.setBackgroundResource(R.drawable.btn_bg);
		img_em_17.setBackgroundResource(R.drawable.btn_bg);
		img_em_18.setBackgroundResource(R.drawable.btn_bg);
		img_em_19.setBackgroundResource(R.drawable.btn_bg);
		img_em_20.setBackgroundResource(R.drawable.btn_bg);

		if (btn_num == 1) {
			if (int_image1 == 0) {
				img_em_1.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_1.setBackgroundResource(R.drawable.btn_bg);
			}

		} else if (btn_num == 2) {
			if (int_image2 == 0) {
				img_em_2.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_2.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 3) {
			if (int_image3 == 0) {
				img_em_3.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_3.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 4) {
			if (int_image4 == 0) {
				img_em_4.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_4.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 5) {
			if (int_image5 == 0) {
				img_em_5.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_5.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 6) {
			if (int_image6 == 0) {
				img_em_6.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_6.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 7) {
			if (int_image7 == 0) {
				img_em_7.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_7.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 8) {
			if (int_image8 == 0) {
				img_em_8.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_8.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 9) {
			if (int_image9 == 0) {
				img_em_9.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_9.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 10) {
			if (int_image10 == 0) {
				img_em_10.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_10.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 11) {
			if (int_image11 == 0) {
				img_em_11.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_11.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 12) {
			if (int_image12 == 0) {
				img_em_12.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_12.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 13) {
			if (int_image13 == 0) {
				img_em_13.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_13.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 14) {
			if (int_image14 == 0) {
				img_em_14.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_14.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 15) {
			if (int_image15 == 0) {
				img_em_15.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_15.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 16) {
			if (int_image16 == 0) {
				img_em_16.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_16.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 17) {
			if (int_image17 == 0) {
				img_em_17.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_17.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 18) {
			if (int_image18 == 0) {
				img_em_18.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_18.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 19) {
			if (int_image19 == 0) {
				img_em_19.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_19.setBackgroundResource(R.drawable.btn_bg);
			}
		} else if (btn_num == 20) {
			if (int_image20 == 0) {
				img_em_20.setBackgroundResource(R.drawable.selectedbg);
			} else {
				img_em_20.setBackgroundResource(R.drawable.btn_bg);
			}
		}
	}

	/**
	 * Save task: the snapshot and file write happen in onPreExecute on the UI thread while the
	 * progress dialog shows, and doInBackground just returns true. onPostExecute then hides the
	 * dialog and shows an interstitial.
	 */
	private class saves extends AsyncTask<String, Void, Boolean> {
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			prgDialog.show();
			// The snapshot runs synchronously, so the file exists, or contentUri is null, before
			// doInBackground starts.
			getScreenSnapShot();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(final Boolean success) {

			prgDialog.dismiss();

            // InMobi comes first when ready; otherwise AdMob is shown if loaded; otherwise no ad
            // appears.
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            } else {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
		}
	}

	/**
	 * Share task: takes a new snapshot exactly like saves, then offers the saved JPEG to a chooser
	 * and shows an interstitial.
	 */
	private class shares extends AsyncTask<String, Void, Boolean> {
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			prgDialog.show();
			getScreenSnapShot();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(final Boolean success) {

			prgDialog.dismiss();

			// contentUri is null only when the write just failed; then no share sheet opens, but
			// the ad step below still runs.
			if (contentUri != null) {
				// Rebuilding the Uri from its string gives an equal file Uri; the chooser receives
				// it as EXTRA_STREAM typed image/jpeg.
				Uri uriToImage = Uri.parse(contentUri.toString());

				Intent shareIntent = new Intent(
						Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);

				startActivity(Intent.createChooser(shareIntent, "Share"));
			}

            // The ad is shown right after the chooser is started, with the same preference order
            // as in saves.
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            } else {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
		}
	}

    /**
     * InMobi banner loaded once in initAds.
     */
    private InMobiBanner mBanner;

	/**
	 * Calling for full screen ads.
	 *
	 * **/
	private void load_ads() {
		// Shows only the AdMob ad and only if it has finished loading; otherwise nothing happens
		// and no later show is queued.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}

	}

	/**
	 * Starts a fresh AdMob load; initAds calls it, and so does onAdClosed while no back press is
	 * pending.
	 */
	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
	}

	/**
	 * Ad throttle for edit actions: the counter is checked before it is incremented. Starting from
	 * 0, calls one and two only raise it to 2; call three finds 2, resets it, tries an ad, and
	 * leaves it at 1. After that an ad is tried on every second call (fifth, seventh, and so on).
	 */
	private void CallVideoAd() {

		if (int_adz_num == 2) {
			int_adz_num = 0;
			load_ads();
		}

		int_adz_num++;
	}

	/**
	 * Marks the exit in int_backPress and shows the AdMob ad if loaded, so closing the ad finishes
	 * the activity through onAdClosed. Without a loaded ad it finishes at once. The InMobi ad is
	 * not used on this path.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

		int_backPress = 1;

		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			finish();
		}
	}

}
