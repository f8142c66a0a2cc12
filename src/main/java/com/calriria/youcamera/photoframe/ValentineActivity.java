/*
 * Runs a photo-frame editor: a camera or gallery photo is scaled, shown inside a frame background,
 * filtered, decorated with toggleable draggable stickers and a rendered text bitmap, then saved or
 * shared as a snapshot of the composed view. onCreate wires views and ads and asks Imageutils to
 * open a picker; the result returns through onActivityResult to Imageutils, which calls
 * image_attachment with the bitmap. The effects task filters image_bitmap into bm_bitmap_from. The
 * saves and shares tasks capture img_holder, write a JPEG and set contentUri, which shares reads.
 * int_backPress decides whether closing an AdMob interstitial reloads it or ends the screen.
 */
package com.calriria.youcamera.photoframe;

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
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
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
import com.calriria.youcamera.library.EffectActivity;
import com.calriria.youcamera.library.Imageutils;
import com.calriria.youcamera.library.Imageutils.ImageAttachmentListener;
import com.calriria.youcamera.library.MultiTouchListener;
import com.calriria.youcamera.library.TouchImageView;
import com.calriria.youcamera.library.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Serves as the single click listener for the toolbar buttons and both thumbnail strips, telling
 * them apart by reference in onClick. It also implements ImageAttachmentListener so that
 * Imageutils can hand back the chosen photo through image_attachment.
 */
public class ValentineActivity extends Activity implements OnClickListener, ImageAttachmentListener {

    /**
     * Typeface loaded from the f7 asset and applied only to the five toolbar buttons. text_dialog
     * declares a local variable of the same name holding f1, which hides this field inside that
     * method.
     */
    private Typeface font1;
    private RelativeLayout frame_layout;
    private Button btn_effects, btn_emoticons, btn_text, btn_save, btn_share;
    private LinearLayout effects_layout;
    private TouchImageView img_photo;
    /**
     * image_bitmap is the resized photo that every effect branch reads, so filters never stack:
     * each tap starts again from this bitmap. bm_bitmap_from receives the latest effect output,
     * written on the background thread and read in onPostExecute.
     */
    private Bitmap image_bitmap, bm_bitmap_from;
    private LinearLayout control_layout;
    private RelativeLayout layout_emoticon;
    private EditText ed_text;
    /**
     * Sticker thumbnails in the control strip; tapping number N calls images_visibility(N), which
     * shows or hides the overlay img_con_N and updates the highlight.
     */
    private ImageView img_em_1, img_em_2, img_em_3, img_em_4, img_em_5, img_em_6, img_em_7, img_em_8, img_em_9,
            img_em_10,
            img_em_11, img_em_12, img_em_13, img_em_14, img_em_15, img_em_16, img_em_17, img_em_18, img_em_19, img_em_20;
    /**
     * Effect thumbnails; tapping number N highlights it and runs the effects task with the string
     * form of N, for N from 1 to 20.
     */
    private ImageView img_ef_1, img_ef_2, img_ef_3, img_ef_4, img_ef_5, img_ef_6, img_ef_7, img_ef_8, img_ef_9,
            img_ef_10, img_ef_11, img_ef_12, img_ef_13, img_ef_14, img_ef_15, img_ef_16, img_ef_17, img_ef_18,
            img_ef_19, img_ef_20;
    /**
     * img_con_1 to img_con_20 are the sticker overlays placed over the photo, each dragged by its
     * own MultiTouchListener. img_control_text is the overlay that shows the text bitmap built by
     * get_bitmap.
     */
    private ImageView img_con_1, img_con_2, img_con_3, img_con_4, img_con_5, img_con_6, img_con_7, img_con_8,
            img_con_9, img_con_10,
            img_con_11, img_con_12, img_con_13, img_con_14, img_con_15, img_con_16, img_con_17, img_con_18, img_con_19,
            img_con_20, img_control_text;
    /**
     * Visibility flags for the twenty overlays: 0 means hidden, 1 means shown. images_visibility
     * flips them and select_emo_bg reads them to choose a thumbnail highlight, so both must agree
     * on this encoding.
     */
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0, int_image8 = 0, int_image9 = 0, int_image10 = 0;
    private int int_image11 = 0, int_image12 = 0, int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;
    /**
     * Picker and file helper, created in onCreate after the views are wired. onActivityResult and
     * onRequestPermissionsResult forward to it, so it must exist before any picker result can
     * arrive.
     */
    private Imageutils imageutils;
    /**
     * Shared by all three tasks; shown in each onPreExecute and dismissed in each onPostExecute,
     * so only one modal wait is visible at a time.
     */
    private ProgressDialog prgDialog;
    private AdView adView;
    /**
     * Filter helper whose int_effect_chk field this screen writes before each filter and checks
     * afterwards to choose between the original and the filtered bitmap.
     */
    private EffectActivity effects = new EffectActivity();
    /**
     * Typeface chosen in the text dialog; stays null until a font button is tapped. get_bitmap
     * checks it for null before building the paint, and the size buttons reapply it.
     */
    private Typeface s_typeface = null;
    private Dialog dialog;
    /**
     * Text colour as an ARGB int; -1 has all bits set, the same value as Color.WHITE. colorpicker
     * replaces it, and it persists across dialog openings.
     */
    private int int_txt_color = -1;
    /**
     * Last text confirmed with Done; restored into the edit field each time text_dialog opens, so
     * the user edits rather than retypes.
     */
    private String str_text = "";
    /**
     * width is the screen width in pixels, used as both the StaticLayout and the bitmap width in
     * get_bitmap. int_type comes from the launching intent: 2 opens the camera, 1 the gallery,
     * anything else neither.
     */
    private int height = 0, width = 0, int_type = 0;

    private InMobiBanner mBanner;
    private InterstitialAd interstitial;
    private InMobiInterstitial mInterstitialAd;
    /**
     * Set to 1 by onBackPressed so that the AdMob close callback finishes the activity instead of
     * loading another ad; it is never reset to 0.
     */
    private int int_backPress = 0;

    /**
     * Wires the toolbar, both thumbnail strips and the overlays, starts ads, shows the effects
     * strip by default, then asks Imageutils to open the camera or gallery. The photo itself
     * arrives later through onActivityResult and image_attachment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazine_screen);
        Intent intent = getIntent();
        // All setup sits inside this check; with a null intent no view is bound and no picker
        // opens.
        if (intent != null) {
            int_type = intent.getIntExtra("type", 0);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            height = metrics.heightPixels;
            width = metrics.widthPixels;

            font1 = Typeface.createFromAsset(getResources().getAssets(), "fonts_res/f7.ttf");
            img_photo = (TouchImageView) findViewById(R.id.gallery_image);

            frame_layout = (RelativeLayout) findViewById(R.id.frame_holder);

            btn_effects = (Button) findViewById(R.id.btn_effects);

            btn_effects.setOnClickListener(ValentineActivity.this);

            btn_emoticons = (Button) findViewById(R.id.btn_emoticons);

            btn_emoticons.setOnClickListener(ValentineActivity.this);

            btn_text = (Button) findViewById(R.id.btn_text);

            btn_text.setOnClickListener(ValentineActivity.this);

            btn_save = (Button) findViewById(R.id.btn_save);

            btn_save.setOnClickListener(ValentineActivity.this);

            btn_share = (Button) findViewById(R.id.btn_share);

            btn_share.setOnClickListener(ValentineActivity.this);


            btn_effects.setTypeface(font1);
            btn_emoticons.setTypeface(font1);
            btn_text.setTypeface(font1);
            btn_save.setTypeface(font1);
            btn_share.setTypeface(font1);

            // These two calls must run before show_effects, which touches img_ef_N and img_con_N;
            // those fields are null until these methods look them up.
            effects_menu();
            emoticons_menu();

            // Ads are set up before the picker opens, so interstitial is already non-null when
            // load_ads runs from image_attachment or onClick.
            initAds();

            show_effects();

            // Not cancelable, so back cannot close it; only an onPostExecute dismiss removes it.
            prgDialog = new ProgressDialog(this);
            // Set Progress Dialog Text
            prgDialog.setMessage("Please wait...");
            // Set Cancelable as False
            prgDialog.setCancelable(false);

            //setup image util
            imageutils = new Imageutils(this);
            // Both launches use request code 1. Any other type opens no picker, so
            // image_attachment is never reached and SetFrame never sets a frame background.
            if (int_type == 2) {
                imageutils.launchCamera(1);
            } else if (int_type == 1) {
                imageutils.launchGallery(1);
            }
        }

    }

    /**
     * Sets up an AdMob banner, the InMobi SDK with the id from resources and an InMobi banner, an
     * AdMob interstitial with its close listener, and an InMobi interstitial. The two
     * interstitials are what saves and shares later choose between.
     */
    private void initAds() {
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        InMobiSdk.init(this, getResources().getString(R.string.ad_mobi_sdk_id));
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        mBanner = (InMobiBanner) findViewById(R.id.banner);
        mBanner.load();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_full_photo));
        requestNewInterstitial();
        // Completes the exit that onBackPressed deferred: after a back press the closed ad ends
        // the screen; otherwise a new ad is requested so the next load_ads call has one ready.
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

        setupInMobiInterstitial();
    }

    private void setupInMobiInterstitial() {
        // Creates the InMobi interstitial with a numeric placement id. Of the ten callbacks, only
        // onAdDismissed acts: it reloads so that isReady can be true again for the next save or
        // share.
        mInterstitialAd = new InMobiInterstitial(this, 1520853245838L, new InMobiInterstitial.InterstitialAdListener2() {
            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {

            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

            }

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {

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
                mInterstitialAd.load();
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

            }
        });
        // First load; saves and shares show this ad only when isReady reports true, falling back
        // to the AdMob one.
        mInterstitialAd.load();
    }

    /**
     * Shows the AdMob interstitial if one is loaded and lets its close callback call finish; with
     * no ad loaded the activity finishes at once. Setting the flag first ensures the callback sees
     * it.
     */
    @Override
    public void onBackPressed() {
        int_backPress = 1;
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            finish();
        }
    }

    /**
     * Routes picker results: success goes to Imageutils, which decodes the photo and calls
     * image_attachment; a cancel closes the editor, since there is no photo to work on. Other
     * result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Forwarded with the original codes; Imageutils compares requestCode with the 1 passed
            // to launchCamera or launchGallery.
            imageutils.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Applies to any cancelled result, whatever its request code, so backing out of the
            // camera or gallery also leaves this screen.
            finish();
        }
    }

    /**
     * Forwarded unchanged to Imageutils; this activity does no permission handling of its own.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    /**
     * Called by Imageutils once a photo is available. Shows a resized copy as the editing base,
     * sets the frame background, may show an interstitial, then asks Imageutils to write the
     * unresized file.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // Passes 600 as the size argument; the result becomes image_bitmap, the input to every
        // effect.
        image_bitmap = Utility.getResizedBitmap(file, 600);
        img_photo.setImageBitmap(image_bitmap);
        // The frame index comes from a static field of ValentineGridActivity; SetFrame maps 0 to
        // 29 onto pv_1 to pv_30 and leaves other values without a frame.
        SetFrame(ValentineGridActivity.int_selected_images);

        load_ads();

        // Folder named YouCamera at the external storage root, which is not the Pictures/YouCamera
        // folder that saveBitmap writes snapshots into.
        String path = Environment.getExternalStorageDirectory() + File.separator + "YouCamera" + File.separator;
        // Passes the original bitmap, not the resized one, along with the file name supplied by
        // Imageutils and false as the last argument.
        imageutils.createImage(file, filename, path, false);


    }

    /**
     * Looks up the twenty effect thumbnails and registers this activity as their click listener;
     * onClick then maps each one to an effect id.
     */
    private void effects_menu() {
        effects_layout = (LinearLayout) findViewById(R.id.effects_list);
        img_ef_1 = (ImageView) findViewById(R.id.effect_1);

        img_ef_1.setOnClickListener(ValentineActivity.this);

        img_ef_2 = (ImageView) findViewById(R.id.effect_2);

        img_ef_2.setOnClickListener(ValentineActivity.this);

        img_ef_3 = (ImageView) findViewById(R.id.effect_3);

        img_ef_3.setOnClickListener(ValentineActivity.this);

        img_ef_4 = (ImageView) findViewById(R.id.effect_4);

        img_ef_4.setOnClickListener(ValentineActivity.this);

        img_ef_5 = (ImageView) findViewById(R.id.effect_5);

        img_ef_5.setOnClickListener(ValentineActivity.this);

        img_ef_6 = (ImageView) findViewById(R.id.effect_6);

        img_ef_6.setOnClickListener(ValentineActivity.this);

        img_ef_7 = (ImageView) findViewById(R.id.effect_7);

        img_ef_7.setOnClickListener(ValentineActivity.this);

        img_ef_8 = (ImageView) findViewById(R.id.effect_8);

        img_ef_8.setOnClickListener(ValentineActivity.this);

        img_ef_9 = (ImageView) findViewById(R.id.effect_9);

        img_ef_9.setOnClickListener(ValentineActivity.this);

        img_ef_10 = (ImageView) findViewById(R.id.effect_10);

        img_ef_10.setOnClickListener(ValentineActivity.this);

        img_ef_11 = (ImageView) findViewById(R.id.effect_11);

        img_ef_11.setOnClickListener(ValentineActivity.this);

        img_ef_12 = (ImageView) findViewById(R.id.effect_12);

        img_ef_12.setOnClickListener(ValentineActivity.this);

        img_ef_13 = (ImageView) findViewById(R.id.effect_13);

        img_ef_13.setOnClickListener(ValentineActivity.this);

        img_ef_14 = (ImageView) findViewById(R.id.effect_14);

        img_ef_14.setOnClickListener(ValentineActivity.this);

        img_ef_15 = (ImageView) findViewById(R.id.effect_15);

        img_ef_15.setOnClickListener(ValentineActivity.this);

        img_ef_16 = (ImageView) findViewById(R.id.effect_16);

        img_ef_16.setOnClickListener(ValentineActivity.this);

        img_ef_17 = (ImageView) findViewById(R.id.effect_17);

        img_ef_17.setOnClickListener(ValentineActivity.this);

        img_ef_18 = (ImageView) findViewById(R.id.effect_18);

        img_ef_18.setOnClickListener(ValentineActivity.this);

        img_ef_19 = (ImageView) findViewById(R.id.effect_19);

        img_ef_19.setOnClickListener(ValentineActivity.this);

        img_ef_20 = (ImageView) findViewById(R.id.effect_20);

        img_ef_20.setOnClickListener(ValentineActivity.this);

    }

    /**
     * Looks up the control strip, the sticker container and twenty sticker thumbnails, and
     * attaches a separate MultiTouchListener instance to each overlay so it can be moved on the
     * photo.
     */
    private void emoticons_menu() {
        control_layout = (LinearLayout) findViewById(R.id.control_list);


        // Container made visible by show_emoticons and by Done in the text dialog; show_effects
        // does not hide it again.
        layout_emoticon = (RelativeLayout) findViewById(R.id.ll_menu_frame);

        img_em_1 = (ImageView) findViewById(R.id.control_1);

        img_em_1.setOnClickListener(ValentineActivity.this);

        img_em_2 = (ImageView) findViewById(R.id.control_2);

        img_em_2.setOnClickListener(ValentineActivity.this);

        img_em_3 = (ImageView) findViewById(R.id.control_3);

        img_em_3.setOnClickListener(ValentineActivity.this);

        img_em_4 = (ImageView) findViewById(R.id.control_4);

        img_em_4.setOnClickListener(ValentineActivity.this);

        img_em_5 = (ImageView) findViewById(R.id.control_5);

        img_em_5.setOnClickListener(ValentineActivity.this);

        img_em_6 = (ImageView) findViewById(R.id.control_6);

        img_em_6.setOnClickListener(ValentineActivity.this);

        img_em_7 = (ImageView) findViewById(R.id.control_7);

        img_em_7.setOnClickListener(ValentineActivity.this);

        img_em_8 = (ImageView) findViewById(R.id.control_8);

        img_em_8.setOnClickListener(ValentineActivity.this);

        img_em_9 = (ImageView) findViewById(R.id.control_9);

        img_em_9.setOnClickListener(ValentineActivity.this);

        img_em_10 = (ImageView) findViewById(R.id.control_10);

        img_em_10.setOnClickListener(ValentineActivity.this);

        img_em_11 = (ImageView) findViewById(R.id.control_11);

        img_em_11.setOnClickListener(ValentineActivity.this);

        img_em_12 = (ImageView) findViewById(R.id.control_12);

        img_em_12.setOnClickListener(ValentineActivity.this);

        img_em_13 = (ImageView) findViewById(R.id.control_13);

        img_em_13.setOnClickListener(ValentineActivity.this);

        img_em_14 = (ImageView) findViewById(R.id.control_14);

        img_em_14.setOnClickListener(ValentineActivity.this);

        img_em_15 = (ImageView) findViewById(R.id.control_15);

        img_em_15.setOnClickListener(ValentineActivity.this);

        img_em_16 = (ImageView) findViewById(R.id.control_16);

        img_em_16.setOnClickListener(ValentineActivity.this);

        img_em_17 = (ImageView) findViewById(R.id.control_17);

        img_em_17.setOnClickListener(ValentineActivity.this);

        img_em_18 = (ImageView) findViewById(R.id.control_18);

        img_em_18.setOnClickListener(ValentineActivity.this);

        img_em_19 = (ImageView) findViewById(R.id.control_19);

        img_em_19.setOnClickListener(ValentineActivity.this);

        img_em_20 = (ImageView) findViewById(R.id.control_20);

        img_em_20.setOnClickListener(ValentineActivity.this);


        // Overlays get touch listeners here, not click listeners, so their taps never reach
        // onClick.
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

        // The text overlay is also draggable; its image is supplied later when Done is tapped in
        // text_dialog.
        img_control_text = (ImageView) findViewById(R.id.txt_image);
        img_control_text.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Toggles sticker overlay i_side (1 to 20) and its flag. Example: with int_image3 at 0, a tap
     * on thumbnail 3 highlights it, sets the flag to 1, sets the a3 background and shows
     * img_con_3; a second tap clears the highlight, sets the flag to 0 and hides it. Other values
     * change nothing but the highlights.
     */
    private void images_visibility(int i_side) {
        // Must run before the toggle, because select_emo_bg reads the flag as it was before the
        // tap: 0 there means the overlay is about to appear, so the thumbnail is highlighted.
        select_emo_bg(i_side);

        if (i_side == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                // The sticker is set as the view background rather than its image, and set again
                // on each show; hiding uses GONE, so the view stops taking part in layout.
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
     * Switches to the sticker strip: clears effect thumbnail images, enables the overlays, swaps
     * the strips' visibility, shows the sticker container and reloads the twenty small sticker
     * images.
     */
    private void show_emoticons() {


        // Passing 0 leaves each effect thumbnail without an image, so the hidden strip does not
        // keep its drawables attached.
        effectsHide();

        emoticons_disable_enable(true);

        effects_layout.setVisibility(View.GONE);
        control_layout.setVisibility(View.VISIBLE);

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

    /**
     * Switches to the effects strip, the default set from onCreate: clears sticker thumbnails,
     * disables the overlays, swaps the strips' visibility and loads the twenty effect previews.
     */
    private void show_effects() {

        emoticonsHide();

        // Only the twenty sticker overlays are disabled; the text overlay keeps whatever state the
        // text button gave it.
        emoticons_disable_enable(false);

        effects_layout.setVisibility(View.VISIBLE);
        control_layout.setVisibility(View.GONE);

        img_ef_1.setImageResource(R.drawable.e1);
        img_ef_2.setImageResource(R.drawable.e2);
        img_ef_3.setImageResource(R.drawable.e3);
        img_ef_4.setImageResource(R.drawable.e4);
        img_ef_5.setImageResource(R.drawable.e5);
        img_ef_6.setImageResource(R.drawable.e6);
        img_ef_7.setImageResource(R.drawable.e7);
        img_ef_8.setImageResource(R.drawable.e8);
        img_ef_9.setImageResource(R.drawable.e9);
        img_ef_10.setImageResource(R.drawable.e10);
        img_ef_11.setImageResource(R.drawable.e11);
        img_ef_12.setImageResource(R.drawable.e12);
        img_ef_13.setImageResource(R.drawable.e13);
        img_ef_14.setImageResource(R.drawable.e14);
        img_ef_15.setImageResource(R.drawable.e15);
        img_ef_16.setImageResource(R.drawable.e16);
        img_ef_17.setImageResource(R.drawable.e17);
        img_ef_18.setImageResource(R.drawable.e18);
        img_ef_19.setImageResource(R.drawable.e19);
        img_ef_20.setImageResource(R.drawable.e20);
    }

    /**
     * Removes the images from all twenty sticker thumbnails; show_emoticons restores them.
     */
    private void emoticonsHide() {


        img_em_1.setImageResource(0);
        img_em_2.setImageResource(0);
        img_em_3.setImageResource(0);
        img_em_4.setImageResource(0);
        img_em_5.setImageResource(0);
        img_em_6.setImageResource(0);
        img_em_7.setImageResource(0);
        img_em_8.setImageResource(0);
        img_em_9.setImageResource(0);
        img_em_10.setImageResource(0);
        img_em_11.setImageResource(0);
        img_em_12.setImageResource(0);
        img_em_13.setImageResource(0);
        img_em_14.setImageResource(0);
        img_em_15.setImageResource(0);
        img_em_16.setImageResource(0);
        img_em_17.setImageResource(0);
        img_em_18.setImageResource(0);
        img_em_19.setImageResource(0);
        img_em_20.setImageResource(0);

    }

    /**
     * Removes the images from all twenty effect thumbnails; show_effects restores them.
     */
    private void effectsHide() {

        img_ef_1.setImageResource(0);
        img_ef_2.setImageResource(0);
        img_ef_3.setImageResource(0);
        img_ef_4.setImageResource(0);
        img_ef_5.setImageResource(0);
        img_ef_6.setImageResource(0);
        img_ef_7.setImageResource(0);
        img_ef_8.setImageResource(0);
        img_ef_9.setImageResource(0);
        img_ef_10.setImageResource(0);
        img_ef_11.setImageResource(0);
        img_ef_12.setImageResource(0);
        img_ef_13.setImageResource(0);
        img_ef_14.setImageResource(0);
        img_ef_15.setImageResource(0);
        img_ef_16.setImageResource(0);
        img_ef_17.setImageResource(0);
        img_ef_18.setImageResource(0);
        img_ef_19.setImageResource(0);
        img_ef_20.setImageResource(0);
    }

    /**
     * Sets the enabled and clickable flags of all twenty sticker overlays together;
     * img_control_text is left out and handled in onClick.
     */
    private void emoticons_disable_enable(boolean b) {
        img_con_1.setEnabled(b);
        img_con_1.setClickable(b);

        img_con_2.setEnabled(b);
        img_con_2.setClickable(b);

        img_con_3.setEnabled(b);
        img_con_3.setClickable(b);

        img_con_4.setEnabled(b);
        img_con_4.setClickable(b);

        img_con_5.setEnabled(b);
        img_con_5.setClickable(b);

        img_con_6.setEnabled(b);
        img_con_6.setClickable(b);

        img_con_7.setEnabled(b);
        img_con_7.setClickable(b);

        img_con_8.setEnabled(b);
        img_con_8.setClickable(b);

        img_con_9.setEnabled(b);
        img_con_9.setClickable(b);

        img_con_10.setEnabled(b);
        img_con_10.setClickable(b);

        img_con_11.setEnabled(b);
        img_con_11.setClickable(b);

        img_con_12.setEnabled(b);
        img_con_12.setClickable(b);

        img_con_13.setEnabled(b);
        img_con_13.setClickable(b);

        img_con_14.setEnabled(b);
        img_con_14.setClickable(b);

        img_con_15.setEnabled(b);
        img_con_15.setClickable(b);

        img_con_16.setEnabled(b);
        img_con_16.setClickable(b);

        img_con_17.setEnabled(b);
        img_con_17.setClickable(b);

        img_con_18.setEnabled(b);
        img_con_18.setClickable(b);

        img_con_19.setEnabled(b);
        img_con_19.setClickable(b);

        img_con_20.setEnabled(b);
        img_con_20.setClickable(b);
    }

    /**
     * Sets the frame background from a zero-based index: int_num 4 gives pv_5, 29 gives pv_30. A
     * value outside 0 to 29 matches no branch, so the current background stays as it is.
     */
    private void SetFrame(int int_num) {
        if (int_num == 0) {
            frame_layout.setBackgroundResource(R.drawable.pv_1);
        } else if (int_num == 1) {
            frame_layout.setBackgroundResource(R.drawable.pv_2);
        } else if (int_num == 2) {
            frame_layout.setBackgroundResource(R.drawable.pv_3);
        } else if (int_num == 3) {
            frame_layout.setBackgroundResource(R.drawable.pv_4);
        } else if (int_num == 4) {
            frame_layout.setBackgroundResource(R.drawable.pv_5);
        } else if (int_num == 5) {
            frame_layout.setBackgroundResource(R.drawable.pv_6);
        } else if (int_num == 6) {
            frame_layout.setBackgroundResource(R.drawable.pv_7);
        } else if (int_num == 7) {
            frame_layout.setBackgroundResource(R.drawable.pv_8);
        } else if (int_num == 8) {
            frame_layout.setBackgroundResource(R.drawable.pv_9);
        } else if (int_num == 9) {
            frame_layout.setBackgroundResource(R.drawable.pv_10);
        } else if (int_num == 10) {
            frame_layout.setBackgroundResource(R.drawable.pv_11);
        } else if (int_num == 11) {
            frame_layout.setBackgroundResource(R.drawable.pv_12);
        } else if (int_num == 12) {
            frame_layout.setBackgroundResource(R.drawable.pv_13);
        } else if (int_num == 13) {
            frame_layout.setBackgroundResource(R.drawable.pv_14);
        } else if (int_num == 14) {
            frame_layout.setBackgroundResource(R.drawable.pv_15);
        } else if (int_num == 15) {
            frame_layout.setBackgroundResource(R.drawable.pv_16);
        } else if (int_num == 16) {
            frame_layout.setBackgroundResource(R.drawable.pv_17);
        } else if (int_num == 17) {
            frame_layout.setBackgroundResource(R.drawable.pv_18);
        } else if (int_num == 18) {
            frame_layout.setBackgroundResource(R.drawable.pv_19);
        } else if (int_num == 19) {
            frame_layout.setBackgroundResource(R.drawable.pv_20);
        } else if (int_num == 20) {
            frame_layout.setBackgroundResource(R.drawable.pv_21);
        } else if (int_num == 21) {
            frame_layout.setBackgroundResource(R.drawable.pv_22);
        } else if (int_num == 22) {
            frame_layout.setBackgroundResource(R.drawable.pv_23);
        } else if (int_num == 23) {
            frame_layout.setBackgroundResource(R.drawable.pv_24);
        } else if (int_num == 24) {
            frame_layout.setBackgroundResource(R.drawable.pv_25);
        } else if (int_num == 25) {
            frame_layout.setBackgroundResource(R.drawable.pv_26);
        } else if (int_num == 26) {
            frame_layout.setBackgroundResource(R.drawable.pv_27);
        } else if (int_num == 27) {
            frame_layout.setBackgroundResource(R.drawable.pv_28);
        } else if (int_num == 28) {
            frame_layout.setBackgroundResource(R.drawable.pv_29);
        } else if (int_num == 29) {
            frame_layout.setBackgroundResource(R.drawable.pv_30);
        }
    }

    /**
     * Dispatches every registered click by comparing the view with each stored field reference.
     * Menu buttons switch strips and may show an ad, save and share start a task, sticker
     * thumbnails toggle overlays, and effect thumbnails highlight and start the filter task.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_effects) {
            show_effects();
            load_ads();
        } else if (v == btn_emoticons) {
            show_emoticons();
            load_ads();
        } else if (v == btn_text) {
            // Opening the text editor enables the text overlay and hides both strips; the sticker
            // container only becomes visible when Done is tapped.
            img_control_text.setEnabled(true);
            img_control_text.setClickable(true);
            effects_layout.setVisibility(View.GONE);
            control_layout.setVisibility(View.GONE);
            text_dialog(ValentineActivity.this);
        } else if (v == btn_save) {
            // A new task object is created on every click because an AsyncTask instance can be
            // executed only once.
            saves sv = new saves();
            sv.execute();
        } else if (v == btn_share) {
            // The string argument is ignored by doInBackground, which only returns true.
            shares share = new shares();
            share.execute("");
        } else if (v == img_em_1) {
            images_visibility(1);
        } else if (v == img_em_2) {
            images_visibility(2);
        } else if (v == img_em_3) {
            images_visibility(3);
        } else if (v == img_em_4) {
            images_visibility(4);
        } else if (v == img_em_5) {
            images_visibility(5);
        } else if (v == img_em_6) {
            images_visibility(6);
        } else if (v == img_em_7) {
            images_visibility(7);
        } else if (v == img_em_8) {
            images_visibility(8);
        } else if (v == img_em_9) {
            images_visibility(9);
        } else if (v == img_em_10) {
            images_visibility(10);
        } else if (v == img_em_11) {
            images_visibility(11);
        } else if (v == img_em_12) {
            images_visibility(12);
        } else if (v == img_em_13) {
            images_visibility(13);
        } else if (v == img_em_14) {
            images_visibility(14);
        } else if (v == img_em_15) {
            images_visibility(15);
        } else if (v == img_em_16) {
            images_visibility(16);
        } else if (v == img_em_17) {
            images_visibility(17);
        } else if (v == img_em_18) {
            images_visibility(18);
        } else if (v == img_em_19) {
            images_visibility(19);
        } else if (v == img_em_20) {
            images_visibility(20);
        } else if (v == img_ef_1) {
            select_ef_bg(1);
            // The effect id travels as a string and is matched in doInBackground; tasks started
            // this way run one after another on the shared serial executor, so doInBackground
            // calls do not overlap.
            effects ef = new effects();
            ef.execute("1");
        } else if (v == img_ef_2) {
            select_ef_bg(2);
            effects ef = new effects();
            ef.execute("2");
        } else if (v == img_ef_3) {
            select_ef_bg(3);
            effects ef = new effects();
            ef.execute("3");
        } else if (v == img_ef_4) {
            select_ef_bg(4);
            effects ef = new effects();
            ef.execute("4");
        } else if (v == img_ef_5) {
            select_ef_bg(5);
            effects ef = new effects();
            ef.execute("5");
        } else if (v == img_ef_6) {
            select_ef_bg(6);
            effects ef = new effects();
            ef.execute("6");
        } else if (v == img_ef_7) {
            select_ef_bg(7);
            effects ef = new effects();
            ef.execute("7");
        } else if (v == img_ef_8) {
            select_ef_bg(8);
            effects ef = new effects();
            ef.execute("8");
        } else if (v == img_ef_9) {
            select_ef_bg(9);
            effects ef = new effects();
            ef.execute("9");
        } else if (v == img_ef_10) {
            select_ef_bg(10);
            effects ef = new effects();
            ef.execute("10");
        } else if (v == img_ef_11) {
            select_ef_bg(11);
            effects ef = new effects();
            ef.execute("11");
        } else if (v == img_ef_12) {
            select_ef_bg(12);
            effects ef = new effects();
            ef.execute("12");
        } else if (v == img_ef_13) {
            select_ef_bg(13);
            effects ef = new effects();
            ef.execute("13");
        } else if (v == img_ef_14) {
            select_ef_bg(14);
            effects ef = new effects();
            ef.execute("14");
        } else if (v == img_ef_15) {
            select_ef_bg(15);
            effects ef = new effects();
            ef.execute("15");
        } else if (v == img_ef_16) {
            select_ef_bg(16);
            effects ef = new effects();
            ef.execute("16");
        } else if (v == img_ef_17) {
            select_ef_bg(17);
            effects ef = new effects();
            ef.execute("17");
        } else if (v == img_ef_18) {
            select_ef_bg(18);
            effects ef = new effects();
            ef.execute("18");
        } else if (v == img_ef_19) {
            select_ef_bg(19);
            effects ef = new effects();
            ef.execute("19");
        } else if (v == img_ef_20) {
            select_ef_bg(20);
            effects ef = new effects();
            ef.execute("20");
        }
    }

    /**
     * Resets all sticker thumbnails to btn_bg and then highlights at most the tapped one, so only
     * the last tap is marked even when several overlays are visible. An out-of-range number leaves
     * all unhighlighted.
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
        // selectedbg only when the flag is still 0, meaning images_visibility is about to show
        // that overlay; the else branch repeats the reset above.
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
     * Resets all effect thumbnails to btn_bg and highlights only btn_num, so exactly one effect
     * appears selected for 1 to 20 and none otherwise.
     */
    private void select_ef_bg(int btn_num) {
        img_ef_1.setBackgroundResource(R.drawable.btn_bg);
        img_ef_2.setBackgroundResource(R.drawable.btn_bg);
        img_ef_3.setBackgroundResource(R.drawable.btn_bg);
        img_ef_4.setBackgroundResource(R.drawable.btn_bg);
        img_ef_5.setBackgroundResource(R.drawable.btn_bg);
        img_ef_6.setBackgroundResource(R.drawable.btn_bg);
        img_ef_7.setBackgroundResource(R.drawable.btn_bg);
        img_ef_8.setBackgroundResource(R.drawable.btn_bg);
        img_ef_9.setBackgroundResource(R.drawable.btn_bg);
        img_ef_10.setBackgroundResource(R.drawable.btn_bg);
        img_ef_11.setBackgroundResource(R.drawable.btn_bg);
        img_ef_12.setBackgroundResource(R.drawable.btn_bg);
        img_ef_13.setBackgroundResource(R.drawable.btn_bg);
        img_ef_14.setBackgroundResource(R.drawable.btn_bg);
        img_ef_15.setBackgroundResource(R.drawable.btn_bg);
        img_ef_16.setBackgroundResource(R.drawable.btn_bg);
        img_ef_17.setBackgroundResource(R.drawable.btn_bg);
        img_ef_18.setBackgroundResource(R.drawable.btn_bg);
        img_ef_19.setBackgroundResource(R.drawable.btn_bg);
        img_ef_20.setBackgroundResource(R.drawable.btn_bg);

        if (btn_num == 1) {
            img_ef_1.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 2) {
            img_ef_2.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 3) {
            img_ef_3.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 4) {
            img_ef_4.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 5) {
            img_ef_5.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 6) {
            img_ef_6.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 7) {
            img_ef_7.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 8) {
            img_ef_8.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 9) {
            img_ef_9.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 10) {
            img_ef_10.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 11) {
            img_ef_11.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 12) {
            img_ef_12.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 13) {
            img_ef_13.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 14) {
            img_ef_14.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 15) {
            img_ef_15.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 16) {
            img_ef_16.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 17) {
            img_ef_17.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 18) {
            img_ef_18.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 19) {
            img_ef_19.setBackgroundResource(R.drawable.selectedbg);
        } else if (btn_num == 20) {
            img_ef_20.setBackgroundResource(R.drawable.selectedbg);
        }
    }

    /**
     * Captures the img_holder view through its drawing cache and saves it with saveBitmap. Both
     * tasks call this from onPreExecute, so it runs on the main thread and blocks it for the two
     * sleeps, about one second in total.
     */
    void getScreenSnapShot() {

        View content = findViewById(R.id.img_holder);

        // Enables and builds the cache before reading it; getDrawingCache returns the bitmap of
        // that cache.
        content.setDrawingCacheEnabled(true);
        content.buildDrawingCache(true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
        // Only the img_holder view is captured, so the progress dialog, a separate window, is not
        // part of the saved image.
        Bitmap myBitmap = content.getDrawingCache();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
        // The cached bitmap belongs to the view and is released by destroyDrawingCache, so it must
        // be written to disk before the cache is turned off below.
        saveBitmap(myBitmap);

        content.setDrawingCacheEnabled(false);
        content.destroyDrawingCache();
    }

    // STORAGE
    private static final String IMAGE_DIRECTORY_NAME = "YouCamera";

    // bitmap in the gallery
    public void saveBitmap(Bitmap bitmap) {

        // Target folder is YouCamera inside the public Pictures directory. On success the file is
        // handed to the media scanner and contentUri points at it; on failure contentUri becomes
        // null and a toast is shown.
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs is only logged; opening the stream then fails and the IOException
            // branch below runs.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        // Name is IMG_ plus a second-resolution timestamp; two saves within the same second
        // produce the same name, and the second replaces the first because FileOutputStream
        // truncates.
        String filepath = mediaStorageDir.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg";
        File imagePath = new File(filepath);
        // Try-with-resources closes the stream on both paths; JPEG quality 100 is the highest
        // level.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            // Clearing contentUri makes shares skip the send chooser instead of offering a file
            // from an earlier save.
            contentUri = null;
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }

        // Asks the media scanner to index the new file so it appears in gallery apps.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File mediaFile = new File(filepath);
        // A file: Uri of the written JPEG; shares attaches this as the stream to send.
        contentUri = Uri.fromFile(mediaFile);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

    }


    /**
     * Opens a full-screen translucent editor for the text overlay. Font and size panels switch
     * exclusively, colour comes from colorpicker, and Done renders the text with get_bitmap into
     * img_control_text. Back dismisses without touching str_text or the overlay.
     */
    private void text_dialog(Context mContext) {

        // A new Dialog is built on every call and stored in the dialog field, which the Done and
        // back handlers dismiss.
        dialog = new Dialog(mContext,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        R.color.black_smi_trans)));
        dialog.setContentView(R.layout.text_dialog);

        ed_text = (EditText) dialog.findViewById(R.id.et_field);

        // Restores the last confirmed text and colour; font and size are not restored, so the
        // field starts at its layout size each time.
        ed_text.setText(str_text);

        ed_text.setTextColor(int_txt_color);

        final LinearLayout ll_font = (LinearLayout) dialog.findViewById(R.id.ll_font);
        final LinearLayout ll_font_size = (LinearLayout) dialog.findViewById(R.id.ll_font_size);

        // Both panels start hidden; btn_font and btn_size show one and hide the other.
        ll_font.setVisibility(View.GONE);
        ll_font_size.setVisibility(View.GONE);

        final Button btn_1 = (Button) dialog.findViewById(R.id.style_btn1);
        final Button btn_2 = (Button) dialog.findViewById(R.id.style_btn2);
        final Button btn_3 = (Button) dialog.findViewById(R.id.style_btn3);
        final Button btn_4 = (Button) dialog.findViewById(R.id.style_btn4);
        final Button btn_5 = (Button) dialog.findViewById(R.id.style_btn5);
        final Button btn_6 = (Button) dialog.findViewById(R.id.style_btn6);
        final Button btn_7 = (Button) dialog.findViewById(R.id.style_btn7);
        final Button btn_8 = (Button) dialog.findViewById(R.id.style_btn8);
        final Button btn_9 = (Button) dialog.findViewById(R.id.style_btn9);
        final Button btn_10 = (Button) dialog.findViewById(R.id.style_btn10);
        final Button btn_11 = (Button) dialog.findViewById(R.id.style_btn11);
        final Button btn_12 = (Button) dialog.findViewById(R.id.style_btn12);

        final Button btn_f1 = (Button) dialog.findViewById(R.id.size_btn1);
        final Button btn_f2 = (Button) dialog.findViewById(R.id.size_btn2);
        final Button btn_f3 = (Button) dialog.findViewById(R.id.size_btn3);
        final Button btn_f4 = (Button) dialog.findViewById(R.id.size_btn4);
        final Button btn_f5 = (Button) dialog.findViewById(R.id.size_btn5);
        final Button btn_f6 = (Button) dialog.findViewById(R.id.size_btn6);
        final Button btn_f7 = (Button) dialog.findViewById(R.id.size_btn7);
        final Button btn_f8 = (Button) dialog.findViewById(R.id.size_btn8);
        final Button btn_f9 = (Button) dialog.findViewById(R.id.size_btn9);
        final Button btn_f10 = (Button) dialog.findViewById(R.id.size_btn10);
        final Button btn_f11 = (Button) dialog.findViewById(R.id.size_btn11);
        final Button btn_f12 = (Button) dialog.findViewById(R.id.size_btn12);

        // All twelve typefaces are loaded from assets on every dialog opening. This local font1
        // holds f1 and hides the field of the same name, which holds f7.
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

        // All size buttons are labelled in the f1 typeface; only the style buttons preview their
        // own fonts.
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


        // Each style button stores its typeface in s_typeface, where get_bitmap picks it up, and
        // previews it in the edit field.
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

        // Size buttons run from 30 to 85 in steps of 5; setTextSize with a plain float is in
        // scaled pixels. The typeface is reapplied, which is null until a font button is tapped.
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

        // Confirms the text: stores it, renders it to a bitmap with the current colour, typeface
        // and field size, puts it on the text overlay and shows the sticker container, then may
        // show an ad.
        btn_done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Reading after dismiss works because the dialog's views still exist once it is
                // closed.
                str_text = ed_text.getText().toString();
                // Kept in selected_d; get_bitmap must run after the paint settings the dialog
                // changed, which all live in fields.
                selected_d = new BitmapDrawable(
                        get_bitmap(str_text));

                img_control_text
                        .setImageDrawable(selected_d);

                layout_emoticon.setVisibility(View.VISIBLE);

                load_ads();
            }
        });

        btn_font.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ll_font.setVisibility(View.VISIBLE);
                ll_font_size.setVisibility(View.GONE);
            }
        });


        btn_size.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ll_font.setVisibility(View.GONE);
                ll_font_size.setVisibility(View.VISIBLE);
            }
        });

        // The picker updates both int_txt_color and the edit field; Done then uses that colour for
        // the bitmap.
        btn_color.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                colorpicker(ed_text);
            }
        });

        // Back dismisses the dialog without storing text, so str_text and the overlay keep their
        // earlier values. Returning true only for back consumes that key; other keys pass through
        // to the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        dialog.show();
    }

    /**
     * Drawable built from the last rendered text bitmap and set on img_control_text.
     */
    private Drawable selected_d;

    /**
     * Renders text into a transparent bitmap as wide as the screen, centred line by line. Example:
     * text laid out 200 px tall gives a bitmap 300 px tall, with drawing starting 40 px from the
     * top and 6 px from the left.
     */
    public Bitmap get_bitmap(String text) {

        TextPaint tp = new TextPaint();
        tp.setColor(int_txt_color);

        // With no font chosen the paint does not use s_typeface at all.
        if (s_typeface != null) {
            tp.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
        } else {
            tp.setTypeface(Typeface.create("", Typeface.NORMAL));
        }
        tp.setAntiAlias(true);
        // getTextSize returns pixels, so the rendered text matches the size shown in the edit
        // field.
        tp.setTextSize(ed_text.getTextSize());

        // Width is the screen width, spacing multiplier 1.0 and extra spacing 0, with centred
        // alignment; long text wraps onto several lines within that width.
        StaticLayout sl = new StaticLayout(text, tp, width,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // ARGB_8888 bitmaps start fully transparent, so only the glyphs cover the photo. The extra
        // 100 px of height leaves room for the 40 px downward shift below.
        Bitmap bitmap = Bitmap.createBitmap(width, sl.getHeight() + 100,
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        c.drawBitmap(bitmap, 0, 0, null);
        // Moves the layout's origin 6 px right and 40 px down before drawing, which places the
        // text 40 px below the top edge.
        c.translate(6, 40);
        sl.draw(c);
        return bitmap;
    }

    /**
     * Shows an AmbilWarna colour picker that writes the chosen colour into int_txt_color and onto
     * the given edit field. The local variable named dialog hides the field of the same name
     * within this method.
     */
    public void colorpicker(final EditText ed) {
        // Always opens at Color.BLUE rather than the current text colour.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // color is the color selected by the user.
                int_txt_color = color;
                ed.setTextColor(int_txt_color);
            }

            // Cancel leaves int_txt_color and the edit field unchanged.
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });

        dialog.show();
    }

    /**
     * Shows the AdMob interstitial only if one is already loaded; the close listener then loads
     * the next one, or finishes after a back press.
     */
    private void load_ads() {

        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Loads a fresh AdMob interstitial; used at startup and after each close that is not part of
     * leaving the screen.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);
    }

    /**
     * Set by saveBitmap: a file Uri after a successful write, null after a failed one. shares
     * reads it once the snapshot is done.
     */
    private Uri contentUri;

    /**
     * Save flow: the snapshot and file write happen in onPreExecute on the main thread, the
     * background step does nothing, and onPostExecute hides the progress dialog and shows an
     * interstitial.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            prgDialog.show();
            // Runs after the progress dialog is shown, so the dialog is up while the capture
            // blocks the main thread.
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            // No work is done here; the result value is not used by onPostExecute.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.dismiss();

            // Prefers the InMobi interstitial when ready, otherwise the AdMob one if loaded; if
            // neither is available no ad appears.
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
     * Share flow: same capture and save as saves, then an ACTION_SEND chooser with the written
     * JPEG, followed by the same interstitial choice.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            prgDialog.show();
            getScreenSnapShot();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.dismiss();
            // A null contentUri means the last write failed, so no chooser is opened, though the
            // ad logic below still runs.
            if (contentUri != null) {
                // Builds an equal Uri from the string form of contentUri, then sends it as
                // EXTRA_STREAM with type image/jpeg under a chooser titled Share.
                Uri imageUri = Uri.parse(contentUri.toString());

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(intent, "Share"));
            }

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
     * Applies one filter to image_bitmap on a background thread with the progress dialog up, then
     * shows the result. Because every branch reads image_bitmap, choosing a new effect replaces
     * the previous one instead of adding to it.
     */
    private class effects extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            prgDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            // Written before the filter runs, so the check in onPostExecute sees 2 only if the
            // value changes to 2 during the filter call.
            effects.int_effect_chk = 1;
            // Each id selects one helper call with fixed arguments; several methods are reused
            // with different values, such as doGamma for ids 2 and 3, doBrightness for 7 and 8,
            // and boost for 15 to 17. An id with no branch leaves bm_bitmap_from at its previous
            // value.
            if (args[0].equalsIgnoreCase("1")) {
                bm_bitmap_from = effects.doGreyscale(image_bitmap);
            } else if (args[0].equalsIgnoreCase("2")) {
                bm_bitmap_from = effects.doGamma(image_bitmap,
                        0.6, 0.6, 0.6);
            } else if (args[0].equalsIgnoreCase("3")) {
                bm_bitmap_from = effects.doGamma(image_bitmap,
                        1.8, 1.8, 1.8);
            } else if (args[0].equalsIgnoreCase("4")) {
                bm_bitmap_from = effects.doColorFilter(
                        image_bitmap, 0.5, 0.5, 0.5);
            } else if (args[0].equalsIgnoreCase("5")) {
                bm_bitmap_from = effects.createSepiaToningEffect(
                        image_bitmap, 1, 0.5, 0.5, 0.0);
            } else if (args[0].equalsIgnoreCase("6")) {
                bm_bitmap_from = effects.decreaseColorDepth(
                        image_bitmap, 32);
            } else if (args[0].equalsIgnoreCase("7")) {
                bm_bitmap_from = effects.doBrightness(
                        image_bitmap, 20);
            } else if (args[0].equalsIgnoreCase("8")) {
                bm_bitmap_from = effects.doBrightness(
                        image_bitmap, 65);
            } else if (args[0].equalsIgnoreCase("9")) {
                bm_bitmap_from = effects.applyGaussianBlur(image_bitmap);
            } else if (args[0].equalsIgnoreCase("10")) {
                bm_bitmap_from = effects.sharpen(
                        image_bitmap, 11);
            } else if (args[0].equalsIgnoreCase("11")) {
                bm_bitmap_from = effects.applyMeanRemoval(image_bitmap);
            } else if (args[0].equalsIgnoreCase("12")) {
                bm_bitmap_from = effects.smooth(
                        image_bitmap, 30);
            } else if (args[0].equalsIgnoreCase("13")) {
                bm_bitmap_from = effects.emboss(image_bitmap);
            } else if (args[0].equalsIgnoreCase("14")) {
                bm_bitmap_from = effects.engrave(image_bitmap);
            } else if (args[0].equalsIgnoreCase("15")) {
                bm_bitmap_from = effects.boost(image_bitmap, 1,
                        145);
            } else if (args[0].equalsIgnoreCase("16")) {
                bm_bitmap_from = effects.boost(image_bitmap, 2,
                        40);
            } else if (args[0].equalsIgnoreCase("17")) {
                bm_bitmap_from = effects.boost(image_bitmap, 3,
                        30);
            } else if (args[0].equalsIgnoreCase("18")) {
                bm_bitmap_from = effects.tintImage(image_bitmap,
                        90);
            } else if (args[0].equalsIgnoreCase("19")) {
                bm_bitmap_from = effects.applyFleaEffect(image_bitmap);
            } else if (args[0].equalsIgnoreCase("20")) {
                bm_bitmap_from = effects.applySnowEffect(image_bitmap);
            } else if (args[0].equalsIgnoreCase("21")) {
                bm_bitmap_from = effects.applyReflection(image_bitmap);
            }

            // Always returns true; the result is not checked in onPostExecute.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            prgDialog.dismiss();
            // Shows the unfiltered image_bitmap when the flag is 2 and the filtered bitmap
            // otherwise; if no branch ever matched, bm_bitmap_from is still null and that is what
            // gets set.
            if (effects.int_effect_chk == 2) {
                img_photo.setImageBitmap(image_bitmap);
            } else {
                img_photo.setImageBitmap(bm_bitmap_from);
            }
        }
    }
}
