/*
 * Builds a picture-in-picture photo composition. The user takes or picks a photo, places it in one
 * of 27 mask-and-frame layouts, toggles up to 20 draggable stickers and adds a rendered text
 * overlay, then saves or shares a snapshot of the composed layout. Control runs from onCreate into
 * Imageutils, back through onActivityResult into image_attachment, which stores the resized photo
 * and sets int_select_pip to 2. The next onWindowFocusChanged, once the layout size is known, then
 * draws the first frame. Frame methods depend on the width, height and bitmap fields filled by
 * those two steps. Interstitials from two ad networks appear on some frame clicks, after save or
 * share, and on back.
 */
package com.calriria.youcamera;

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
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.calriria.youcamera.library.Imageutils;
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
 * Serves as the click listener for every view registered with setOnClickListener(this). It is also
 * the Imageutils attachment callback that receives the captured or picked photo through
 * image_attachment.
 */
public class PIPActivity extends AppCompatActivity implements View.OnClickListener, Imageutils.ImageAttachmentListener {

    // InMobi interstitial placement id (placeholder)
    private static final long INMOBI_INTERSTITIAL_PLACEMENT_ID = 1000000000000L;

    /**
     * Target view handed to Utility.makeMaskImage by every frame method. It is separate from
     * img_view, which receives the photo bitmap itself.
     */
    private ImageView mImageView;
    /**
     * rl_main is the measured container whose size feeds width and height. rl_emo is the sticker
     * panel that show_emoticons and the text dialog make visible.
     */
    private RelativeLayout rl_main, rl_emo;
    private EditText ed_text;
    private Button btn_pip, btn_emoticons, btn_text, btn_save, btn_share;
    private LinearLayout layout_pip,layout_stickers;
    private AdView adView;
    private InterstitialAd interstitial;

    /**
     * Static, so one value is shared by every instance of this activity. 0 means no photo yet, 2
     * means a photo arrived and the first frame still has to be drawn on the next focus change,
     * and 1 means a frame has been drawn. onCreate and both finish paths reset it to 0.
     */
    public static int int_select_pip = 0;

    /**
     * Measured size of rl_main, read in onWindowFocusChanged. Both stay 0 until the first focus
     * change, and the frame methods and get_bitmap take their dimensions from them.
     */
    private int width = 0, height = 0;
    private Imageutils imageutils;
    /**
     * After image_attachment both fields point to the same resized bitmap. Both are null until a
     * photo arrives.
     */
    private Bitmap bitmap_pic, bitmap_bg;

    /**
     * One flag per sticker: 0 means hidden, 1 means shown. images_visibility flips them, and
     * select_emo_bg reads them to decide whether a thumbnail gets the highlight.
     */
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0, int_image8 = 0, int_image9 = 0, int_image10 = 0, int_image11 = 0, int_image12 = 0, int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0, int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;
    /**
     * int_txt_color is the overlay color, set by the color picker and reused by get_bitmap and the
     * next text dialog. int_type is the launch mode read from the intent. int_backPress becomes 1
     * on back, so the AdMob close callback finishes the screen instead of loading another ad.
     */
    private int int_txt_color = Color.WHITE, int_type = 0, int_backPress = 0;
    /**
     * Last confirmed overlay text, restored into the edit field whenever text_dialog opens. Only
     * the done button updates it.
     */
    private String str_text = "";
    private Drawable selected_d;
    private InMobiBanner mBanner;
    private InMobiInterstitial mInterstitialAd;
    /**
     * Font picked in the text dialog. It stays null until a font button is pressed, then persists
     * across dialog openings and is read by get_bitmap.
     */
    private Typeface s_typeface = null;
    /**
     * File URI of the most recent snapshot, set by saveBitmap and read by shares. A failed write
     * sets it back to null.
     */
    private Uri contentUri;

    private TouchImageView img_view;
    /**
     * Folder name used in two places: under the external storage root in image_attachment, and
     * under the public Pictures folder in saveBitmap.
     */
    private static final String IMAGE_DIRECTORY_NAME = "YouCamera";
    /**
     * The 27 frame thumbnails. onClick maps each one to the frame method with the same number.
     */
    private ImageView btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_10, btn_11, btn_12, btn_13, btn_14, btn_15, btn_16, btn_17, btn_18, btn_19, btn_20, btn_21, btn_22, btn_23, btn_24, btn_25, btn_26, btn_27;

    /**
     * Shows the rendered text bitmap. It is enabled only while the text tool is the active one.
     */
    private ImageView img_control_text;
    /**
     * img_em_N are the picker thumbnails, and img_con_N are the placed sticker views they toggle,
     * matched by the same number N from 1 to 20.
     */
    private ImageView img_em_1, img_em_2, img_em_3, img_em_4, img_em_5, img_em_6, img_em_7, img_em_8, img_em_9, img_em_10, img_em_11, img_em_12, img_em_13, img_em_14, img_em_15, img_em_16, img_em_17, img_em_18, img_em_19, img_em_20;
    private ImageView img_con_1, img_con_2, img_con_3, img_con_4, img_con_5, img_con_6, img_con_7, img_con_8, img_con_9, img_con_10, img_con_11, img_con_12, img_con_13, img_con_14, img_con_15, img_con_16, img_con_17, img_con_18, img_con_19, img_con_20;
    private Dialog dialog;
    /**
     * Counter used by CallVideoAd. It cycles through the values 0, 1 and 2.
     */
    private int int_adz_num = 0;
    private Typeface font;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below, including the ones inside
        // initAds and emoticons_menu.
        setContentView(R.layout.pip_screen);

        Intent intent = getIntent();
        if (intent != null) {
            // A type of 1 opens the camera and 2 opens the gallery. Any other value launches no
            // picker, so the screen stays empty until a photo arrives some other way.
            int_type = intent.getIntExtra("type", 0);
            // Reset here because the field is static and may still hold a value left by an earlier
            // instance.
            int_select_pip = 0;
            int_backPress = 0;
            initAds();
            // A single asset font is loaded and applied to the five toolbar buttons.
            font = Typeface.createFromAsset(getResources().getAssets(), "fonts_res/f7.ttf");
            btn_pip = (Button) findViewById(R.id.btn_pip);
            btn_pip.setOnClickListener(this);
            btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
            btn_emoticons.setOnClickListener(this);
            btn_text = (Button) findViewById(R.id.btn_text);
            btn_text.setOnClickListener(this);
            btn_save = (Button) findViewById(R.id.btn_save);
            btn_save.setOnClickListener(this);
            btn_share = (Button) findViewById(R.id.btn_share);
            btn_share.setOnClickListener(this);
            btn_pip.setTypeface(font);
            btn_emoticons.setTypeface(font);
            btn_text.setTypeface(font);
            btn_save.setTypeface(font);
            btn_share.setTypeface(font);

            // The same ll_main view is captured later by getScreenSnapShot, so whatever is drawn
            // inside it ends up in the saved or shared image.
            rl_main = (RelativeLayout) findViewById(R.id.ll_main);
            mImageView = (ImageView) findViewById(R.id.imageview_id);
            img_view = (TouchImageView) findViewById(R.id.imageview_main);
            layout_pip = (LinearLayout) findViewById(R.id.ll_pip);
            layout_stickers = (LinearLayout) findViewById(R.id.ll_stickers);

            // The sticker views are looked up here, before any click can reach images_visibility,
            // select_emo_bg or emoticons_disable_enable, which use them directly.
            emoticons_menu();
            btn_1 = (ImageView) findViewById(R.id.img_1);
            btn_2 = (ImageView) findViewById(R.id.img_2);
            btn_3 = (ImageView) findViewById(R.id.img_3);
            btn_4 = (ImageView) findViewById(R.id.img_4);
            btn_5 = (ImageView) findViewById(R.id.img_5);
            btn_6 = (ImageView) findViewById(R.id.img_6);
            btn_7 = (ImageView) findViewById(R.id.img_7);
            btn_8 = (ImageView) findViewById(R.id.img_8);
            btn_9 = (ImageView) findViewById(R.id.img_9);
            btn_10 = (ImageView) findViewById(R.id.img_10);
            btn_11 = (ImageView) findViewById(R.id.img_11);
            btn_12 = (ImageView) findViewById(R.id.img_12);
            btn_13 = (ImageView) findViewById(R.id.img_13);
            btn_14 = (ImageView) findViewById(R.id.img_14);
            btn_15 = (ImageView) findViewById(R.id.img_15);
            btn_16 = (ImageView) findViewById(R.id.img_16);
            btn_17 = (ImageView) findViewById(R.id.img_17);
            btn_18 = (ImageView) findViewById(R.id.img_18);
            btn_19 = (ImageView) findViewById(R.id.img_19);
            btn_20 = (ImageView) findViewById(R.id.img_20);
            btn_21 = (ImageView) findViewById(R.id.img_21);
            btn_22 = (ImageView) findViewById(R.id.img_22);
            btn_23 = (ImageView) findViewById(R.id.img_23);
            btn_24 = (ImageView) findViewById(R.id.img_24);
            btn_25 = (ImageView) findViewById(R.id.img_25);
            btn_26 = (ImageView) findViewById(R.id.img_26);
            btn_27 = (ImageView) findViewById(R.id.img_27);

            // All 27 frame thumbnails share this activity as their listener. onClick tells them
            // apart by reference.
            btn_1.setOnClickListener(this);
            btn_2.setOnClickListener(this);
            btn_3.setOnClickListener(this);
            btn_4.setOnClickListener(this);
            btn_5.setOnClickListener(this);
            btn_6.setOnClickListener(this);
            btn_7.setOnClickListener(this);
            btn_8.setOnClickListener(this);
            btn_9.setOnClickListener(this);
            btn_10.setOnClickListener(this);
            btn_11.setOnClickListener(this);
            btn_12.setOnClickListener(this);
            btn_13.setOnClickListener(this);
            btn_14.setOnClickListener(this);
            btn_15.setOnClickListener(this);
            btn_16.setOnClickListener(this);
            btn_17.setOnClickListener(this);
            btn_18.setOnClickListener(this);
            btn_19.setOnClickListener(this);
            btn_20.setOnClickListener(this);
            btn_21.setOnClickListener(this);
            btn_22.setOnClickListener(this);
            btn_23.setOnClickListener(this);
            btn_24.setOnClickListener(this);
            btn_25.setOnClickListener(this);
            btn_26.setOnClickListener(this);
            btn_27.setOnClickListener(this);

            // Imageutils is built with this activity, so the chosen photo comes back through
            // image_attachment. Request code 1 is passed for both the camera and the gallery.
            imageutils = new Imageutils(this);
            if (int_type == 1)
                imageutils.launchCamera(1);
            else if (int_type == 2)
                imageutils.launchGallery(1);
        }
    }

    private void initAds() {
        adView = (AdView) findViewById(R.id.adView);
        // The AdMob banner loads first. The rest of this method sets up the InMobi SDK, its
        // banner, and the two interstitials.
        adView.loadAd(new AdRequest.Builder().build());

        //InMobi
        InMobiSdk.init(this, getResources().getString(R.string.ad_mobi_sdk_id));
        // Enable Debug Logs.
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        // The InMobi banner is loaded only after InMobiSdk.init has run above.
        mBanner = (InMobiBanner) findViewById(R.id.banner);
        // Make a server call.
        mBanner.load();

        interstitial = new InterstitialAd(this);
        // The ad unit id is set before requestNewInterstitial, because loading an AdMob
        // interstitial needs it.
        interstitial.setAdUnitId(getResources().getString(R.string.admob_full_pip));
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A close after a back press finishes the screen, which is how onBackPressed
                // completes when it showed an ad. Any other close queues the next interstitial.
                if (int_backPress != 1) {
                    requestNewInterstitial();
                } else {
                    int_select_pip = 0;
                    finish();
                }
            }
        });
        // The InMobi interstitial is set up last and loads independently of the AdMob one.
        setupInMobiInterstitial();
    }

    private void setupInMobiInterstitial() {
        // Uses the fixed placement id above. Only the dismissal callback does anything; the other
        // callbacks are left empty.
        mInterstitialAd = new InMobiInterstitial(this, INMOBI_INTERSTITIAL_PLACEMENT_ID, new InMobiInterstitial.InterstitialAdListener2() {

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
                // Reloads after each dismissal so a later save or share can find isReady true
                // again.
                mInterstitialAd.load();
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            }
        });
        // First load. saves and shares check isReady before showing.
        mInterstitialAd.load();
    }

    /**
     * Shows the AdMob interstitial only when one is loaded and otherwise does nothing, so callers
     * need no check of their own.
     */
    private void load_ads() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Builds a new request each time. It is called once at setup and after each close that did not
     * follow a back press.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }


    /**
     * Looks up the sticker panel, the 20 picker thumbnails, the 20 placed sticker views and the
     * text overlay view. Each placed view and the text view gets its own MultiTouchListener
     * instance.
     */
    private void emoticons_menu() {
        rl_emo = (RelativeLayout) findViewById(R.id.ll_menu_frame);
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
        img_control_text = (ImageView) findViewById(R.id.txt_image);
        img_control_text.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * select_emo_bg runs before the flag flips, so it sees the old value. Example: while
     * int_image3 is 0, tapping thumbnail 3 highlights it, sets the flag to 1 and shows img_con_3.
     * A second tap removes the highlight, sets the flag back to 0 and hides the view. Values
     * outside 1 to 20 only clear the highlights.
     */
    private void images_visibility(int i_side) {
        select_emo_bg(i_side);
        if (i_side == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                // The drawable is reassigned on every show. Hiding uses GONE, which keeps the same
                // view object, so a later show reuses it.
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
     * Clears all 20 highlights first. It then highlights the tapped thumbnail only when its
     * sticker is currently hidden, so at most one thumbnail is marked even when several stickers
     * are shown.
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
        // The else branches set the same plain background already applied above, so a tap that
        // hides a sticker leaves every thumbnail plain.
        if (btn_num == 1) {
            if (int_image1 == 0)
                img_em_1.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_1.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 2) {
            if (int_image2 == 0)
                img_em_2.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_2.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 3) {
            if (int_image3 == 0)
                img_em_3.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_3.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 4) {
            if (int_image4 == 0)
                img_em_4.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_4.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 5) {
            if (int_image5 == 0)
                img_em_5.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_5.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 6) {
            if (int_image6 == 0)
                img_em_6.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_6.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 7) {
            if (int_image7 == 0)
                img_em_7.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_7.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 8) {
            if (int_image8 == 0)
                img_em_8.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_8.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 9) {
            if (int_image9 == 0)
                img_em_9.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_9.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 10) {
            if (int_image10 == 0)
                img_em_10.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_10.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 11) {
            if (int_image11 == 0)
                img_em_11.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_11.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 12) {
            if (int_image12 == 0)
                img_em_12.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_12.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 13) {
            if (int_image13 == 0)
                img_em_13.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_13.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 14) {
            if (int_image14 == 0)
                img_em_14.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_14.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 15) {
            if (int_image15 == 0)
                img_em_15.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_15.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 16) {
            if (int_image16 == 0)
                img_em_16.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_16.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 17) {
            if (int_image17 == 0)
                img_em_17.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_17.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 18) {
            if (int_image18 == 0)
                img_em_18.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_18.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 19) {
            if (int_image19 == 0)
                img_em_19.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_19.setBackgroundResource(R.drawable.btn_bg);
        } else if (btn_num == 20) {
            if (int_image20 == 0)
                img_em_20.setBackgroundResource(R.drawable.selectedbg);
            else
                img_em_20.setBackgroundResource(R.drawable.btn_bg);
        }
    }

    /**
     * Loads the 27 frame previews into the thumbnails. PiPClearIcons empties them again when the
     * sticker or text tool takes over.
     */
    private void PiPIcons() {
        btn_1.setImageResource(R.drawable.pip_1);
        btn_2.setImageResource(R.drawable.pip_2);
        btn_3.setImageResource(R.drawable.pip_3);
        btn_4.setImageResource(R.drawable.pip_4);
        btn_5.setImageResource(R.drawable.pip_5);
        btn_6.setImageResource(R.drawable.pip_6);
        btn_7.setImageResource(R.drawable.pip_7);
        btn_8.setImageResource(R.drawable.pip_8);
        btn_9.setImageResource(R.drawable.pip_9);
        btn_10.setImageResource(R.drawable.pip_10);
        btn_11.setImageResource(R.drawable.pip_11);
        btn_12.setImageResource(R.drawable.pip_12);
        btn_13.setImageResource(R.drawable.pip_13);
        btn_14.setImageResource(R.drawable.pip_14);
        btn_15.setImageResource(R.drawable.pip_15);
        btn_16.setImageResource(R.drawable.pip_16);
        btn_17.setImageResource(R.drawable.pip_17);
        btn_18.setImageResource(R.drawable.pip_18);
        btn_19.setImageResource(R.drawable.pip_19);
        btn_20.setImageResource(R.drawable.pip_20);
        btn_21.setImageResource(R.drawable.pip_21);
        btn_22.setImageResource(R.drawable.pip_22);
        btn_23.setImageResource(R.drawable.pip_23);
        btn_24.setImageResource(R.drawable.pip_24);
        btn_25.setImageResource(R.drawable.pip_25);
        btn_26.setImageResource(R.drawable.pip_26);
        btn_27.setImageResource(R.drawable.pip_27);

    }

    private void PiPClearIcons() {
        // Resource id 0 removes each thumbnail's image. Backgrounds, including the highlight from
        // PiPIconsBackground, are left as they are.
        btn_1.setImageResource(0);
        btn_2.setImageResource(0);
        btn_3.setImageResource(0);
        btn_4.setImageResource(0);
        btn_5.setImageResource(0);
        btn_6.setImageResource(0);
        btn_7.setImageResource(0);
        btn_8.setImageResource(0);
        btn_9.setImageResource(0);
        btn_10.setImageResource(0);
        btn_11.setImageResource(0);
        btn_12.setImageResource(0);
        btn_13.setImageResource(0);
        btn_14.setImageResource(0);
        btn_15.setImageResource(0);
        btn_16.setImageResource(0);
        btn_17.setImageResource(0);
        btn_18.setImageResource(0);
        btn_19.setImageResource(0);
        btn_20.setImageResource(0);
        btn_21.setImageResource(0);
        btn_22.setImageResource(0);
        btn_23.setImageResource(0);
        btn_24.setImageResource(0);
        btn_25.setImageResource(0);
        btn_26.setImageResource(0);
        btn_27.setImageResource(0);
    }

    private void emoticonsHide() {
        // Empties only the picker thumbnails. Placed stickers and the rl_emo panel stay visible.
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

    private void emoticons_disable_enable(boolean b) {
        // Acts on the placed sticker views, not the thumbnails. A disabled view does not pass
        // touches to its OnTouchListener, so passing false freezes the stickers while the frame or
        // text tool is in use.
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

    private void show_emoticons() {
        // Unfreezes the placed stickers, shows their panel and fills the 20 thumbnails with the
        // small preview drawables.
        emoticons_disable_enable(true);
        rl_emo.setVisibility(View.VISIBLE);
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

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs whenever the window gains or loses focus, including when the camera or gallery
        // returns. rl_main has been laid out by then, so width and height are no longer 0.
        super.onWindowFocusChanged(hasFocus);
        width = rl_main.getWidth();
        height = rl_main.getHeight();
        // Only a freshly arrived photo (state 2) triggers the default first frame. Setting 1 stops
        // later focus changes from redrawing over a frame the user picked.
        if (int_select_pip == 2) {
            frame1();
            PiPIcons();
            int_select_pip = 1;

        }
    }

    /**
     * Switches to the frame tool: empties the sticker thumbnails, freezes the placed stickers,
     * shows the frame previews and swaps which panel is visible.
     */
    private void ShowPip() {
        emoticonsHide();
        emoticons_disable_enable(false);
        PiPIcons();
        layout_pip.setVisibility(View.VISIBLE);
        layout_stickers.setVisibility(View.GONE);
    }

    /**
     * Switches to the sticker tool, the mirror of ShowPip. Frame previews are emptied, stickers
     * are unfrozen and thumbnails are filled, and the sticker panel replaces the frame panel.
     */
    private void ShowStickers() {
        PiPClearIcons();
        emoticons_disable_enable(true);
        show_emoticons();
        layout_pip.setVisibility(View.GONE);
        layout_stickers.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, in order, so each click runs exactly one branch. A view
        // that matches none falls through with no effect.
        if (v == btn_pip) {
            // The text overlay is locked while the frame tool is open, so dragging on it does
            // nothing.
            img_control_text.setEnabled(false);
            img_control_text.setClickable(false);
            ShowPip();
            // Opening the frame or sticker tool also shows an AdMob interstitial whenever one is
            // loaded.
            load_ads();
        } else if (v == btn_emoticons) {
            img_control_text.setEnabled(false);
            img_control_text.setClickable(false);
            ShowStickers();
            load_ads();
        } else if (v == btn_text) {
            // Text tool: unlocks the overlay, freezes and empties the sticker controls, clears the
            // frame previews, then opens the editor.
            img_control_text.setEnabled(true);
            img_control_text.setClickable(true);
            emoticons_disable_enable(false);
            emoticonsHide();
            PiPClearIcons();
            text_dialog(PIPActivity.this);
        } else if (v == btn_save) {
            // A new task is created per click, because an AsyncTask instance can be executed only
            // once.
            saves sv = new saves();
            sv.execute();
        } else if (v == btn_share) {
            shares share = new shares();
            // The empty string argument is never read by doInBackground.
            share.execute("");
        } else if (v == btn_1) {
            // Each frame click counts toward CallVideoAd, highlights the tapped thumbnail, records
            // that a frame is drawn and redraws with that frame's mask and overlay. The other 26
            // branches follow the same pattern with their own frame method.
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame1();
        } else if (v == btn_2) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame2();
        } else if (v == btn_3) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame3();
        } else if (v == btn_4) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame4();
        } else if (v == btn_5) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame5();
        } else if (v == btn_6) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame6();
        } else if (v == btn_7) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame7();
        } else if (v == btn_8) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame8();
        } else if (v == btn_9) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame9();
        } else if (v == btn_10) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame10();
        } else if (v == btn_11) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame11();
        } else if (v == btn_12) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame12();
        } else if (v == btn_13) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame13();
        } else if (v == btn_14) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame14();
        } else if (v == btn_15) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame15();
        } else if (v == btn_16) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame16();
        } else if (v == btn_17) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame17();
        } else if (v == btn_18) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame18();
        } else if (v == btn_19) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame19();
        } else if (v == btn_20) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame20();
        } else if (v == btn_21) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame21();
        } else if (v == btn_22) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame22();
        } else if (v == btn_23) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame23();
        } else if (v == btn_24) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame24();
        } else if (v == btn_25) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame25();
        } else if (v == btn_26) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame26();
        } else if (v == btn_27) {
            CallVideoAd();
            PiPIconsBackground(v);
            int_select_pip = 1;
            frame27();
        } else if (v == img_em_1) {
            // Each sticker thumbnail toggles the placed sticker with the same number.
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
        }
    }

    private void frame1() {
        // Hands the photo, the first mask and frame drawables, the measured size and mImageView to
        // Utility.makeMaskImage, then sets the same photo on img_view. frame2 to frame27 differ
        // only in the drawable pair. With no photo yet both bitmaps are null, and before the first
        // focus change the size is 0 by 0.
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_1, R.drawable.frame_1, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame2() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_2, R.drawable.frame_2, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame3() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_3, R.drawable.frame_3, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame4() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_4, R.drawable.frame_4, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame5() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_5, R.drawable.frame_5, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame6() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_6, R.drawable.frame_6, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame7() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_7, R.drawable.frame_7, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame8() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_8, R.drawable.frame_8, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame9() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_9, R.drawable.frame_9, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame10() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_10, R.drawable.frame_10, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame11() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_11, R.drawable.frame_11, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame12() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_12, R.drawable.frame_12, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame13() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_13, R.drawable.frame_13, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame14() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_14, R.drawable.frame_14, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame15() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_15, R.drawable.frame_15, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame16() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_16, R.drawable.frame_16, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame17() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_17, R.drawable.frame_17, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame18() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_18, R.drawable.frame_18, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame19() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_19, R.drawable.frame_19, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame20() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_20, R.drawable.frame_20, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame21() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_21, R.drawable.frame_21, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame22() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_22, R.drawable.frame_22, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame23() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_23, R.drawable.frame_23, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame24() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_24, R.drawable.frame_24, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame25() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_25, R.drawable.frame_25, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame26() {
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_26, R.drawable.frame_26, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void frame27() {
        // Last of the 27 layouts. Adding another one needs its own method here, a thumbnail field,
        // a findViewById and listener in onCreate, entries in PiPIcons, PiPClearIcons and
        // PiPIconsBackground, and an onClick branch.
        Utility.makeMaskImage(this, mImageView, bitmap_bg, R.drawable.mask_27, R.drawable.frame_27, width, height);
        img_view.setImageBitmap(bitmap_pic);
    }

    private void PiPIconsBackground(View v) {
        // Resets all 27 frame thumbnails to the plain background, then marks the tapped view.
        // onClick calls this only from the frame branches, so v is always one of the 27.
        btn_1.setBackgroundResource(R.drawable.btn_bg);
        btn_2.setBackgroundResource(R.drawable.btn_bg);
        btn_3.setBackgroundResource(R.drawable.btn_bg);
        btn_4.setBackgroundResource(R.drawable.btn_bg);
        btn_5.setBackgroundResource(R.drawable.btn_bg);
        btn_6.setBackgroundResource(R.drawable.btn_bg);
        btn_7.setBackgroundResource(R.drawable.btn_bg);
        btn_8.setBackgroundResource(R.drawable.btn_bg);
        btn_9.setBackgroundResource(R.drawable.btn_bg);
        btn_10.setBackgroundResource(R.drawable.btn_bg);
        btn_11.setBackgroundResource(R.drawable.btn_bg);
        btn_12.setBackgroundResource(R.drawable.btn_bg);
        btn_13.setBackgroundResource(R.drawable.btn_bg);
        btn_14.setBackgroundResource(R.drawable.btn_bg);
        btn_15.setBackgroundResource(R.drawable.btn_bg);
        btn_16.setBackgroundResource(R.drawable.btn_bg);
        btn_17.setBackgroundResource(R.drawable.btn_bg);
        btn_18.setBackgroundResource(R.drawable.btn_bg);
        btn_19.setBackgroundResource(R.drawable.btn_bg);
        btn_20.setBackgroundResource(R.drawable.btn_bg);
        btn_21.setBackgroundResource(R.drawable.btn_bg);
        btn_22.setBackgroundResource(R.drawable.btn_bg);
        btn_23.setBackgroundResource(R.drawable.btn_bg);
        btn_24.setBackgroundResource(R.drawable.btn_bg);
        btn_25.setBackgroundResource(R.drawable.btn_bg);
        btn_26.setBackgroundResource(R.drawable.btn_bg);
        btn_27.setBackgroundResource(R.drawable.btn_bg);

        v.setBackgroundResource(R.drawable.selectedbg);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result goes to Imageutils, which ends in image_attachment.
        if (resultCode == Activity.RESULT_OK) {
            imageutils.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded unchanged to Imageutils. super is not called.
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // The photo is resized through Utility.getResizedBitmap with 500 as its argument.
        // bitmap_pic then aliases the same bitmap rather than a separate copy.
        bitmap_bg = Utility.getResizedBitmap(file, 500);
        bitmap_pic = bitmap_bg;
        // State 2 makes the next onWindowFocusChanged draw frame1. Nothing is drawn here, because
        // width and height are read only on a focus change.
        int_select_pip = 2;
        // This path is under the external storage root, not under Pictures where saveBitmap
        // writes. createImage receives the original bitmap, not the resized one.
        String path = Environment.getExternalStorageDirectory()+ File.separator+ IMAGE_DIRECTORY_NAME+ File.separator;
        imageutils.createImage(file, filename, path, false);

    }

    void getScreenSnapShot() {
        // Captures the drawing cache of ll_main, the same view as rl_main, so the photo, frame,
        // stickers and text overlay are all in the image.
        View content = findViewById(R.id.ll_main);
        content.setDrawingCacheEnabled(true);
        content.buildDrawingCache(true);

        try {
            // Both pauses run on the calling thread, which is the main thread when called from
            // onPreExecute. Each snapshot therefore holds the screen for about one second.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        Bitmap myBitmap = content.getDrawingCache();

        try {
            Thread.sleep(500);

        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // The cache bitmap belongs to the view, so it is written out before destroyDrawingCache
        // releases it.
        saveBitmap(myBitmap);

        content.setDrawingCacheEnabled(false);
        content.destroyDrawingCache();

    }

    public void saveBitmap(Bitmap bitmap) {
        // Files go to a YouCamera folder inside the public Pictures directory and are named IMG_
        // plus a yyyyMMdd_HHmmss timestamp and .jpg.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                // A failed mkdirs is only logged. The write below then fails, and the catch
                // reports it to the user.
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            }
        }
        // The timestamp has one-second resolution, so two saves in the same second get the same
        // name and the later one overwrites the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String filepath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File imagePath = new File(filepath);
        // try-with-resources closes the stream even when compress or flush throws. Quality 100 is
        // the highest JPEG setting.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            // Clearing contentUri makes shares skip the share sheet rather than send an older
            // file.
            contentUri = null;
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }

        // Asks the media scanner to index the new file. contentUri is set only after a successful
        // write.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filepath);
        contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Builds a full-screen translucent editor each time the text tool opens and restores the last
     * text and color into it. The font and size panels start hidden and open from their icons.
     * Font, size and color changes show in the preview field right away, but the overlay image
     * changes only when done is pressed.
     */
    private void text_dialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_smi_trans)));
        dialog.setContentView(R.layout.text_dialog);
        ed_text = (EditText) dialog.findViewById(R.id.et_field);
        ed_text.setText(str_text);
        ed_text.setTextColor(int_txt_color);
        final LinearLayout ll_font = (LinearLayout) dialog.findViewById(R.id.ll_font);
        final LinearLayout ll_font_size = (LinearLayout) dialog.findViewById(R.id.ll_font_size);
        ll_font.setVisibility(View.GONE);
        ll_font_size.setVisibility(View.GONE);

        //Font
        final Button btn_1 = (Button) dialog.findViewById(R.id.style_btn1);
        // These local buttons shadow the activity's frame-thumbnail fields of the same names, but
        // only inside this method.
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

        //Size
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

        // Twelve fonts are loaded from assets on every opening. font1 also labels all twelve size
        // buttons.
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

        btn_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored in the field so get_bitmap and later openings of the dialog use the same
                // font.
                s_typeface = font1;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font2;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font3;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font4;
                ed_text.setTypeface(s_typeface);
            }
        });
        btn_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font5;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font6;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font7;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font8;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font9;
                ed_text.setTypeface(s_typeface);
            }
        });
        btn_10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font10;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font11;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                s_typeface = font12;
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_f1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // setTextSize(float) takes scaled pixels, and the twelve buttons run from 30 to 85
                // in steps of 5. get_bitmap later reads getTextSize, which returns pixels, so the
                // overlay matches this preview. The current font is reapplied with each size.
                ed_text.setTextSize(30);
                ed_text.setTypeface(s_typeface);
            }
        });

        btn_f2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(35);
                ed_text.setTypeface(s_typeface);

            }
        });

        btn_f3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(40);
                ed_text.setTypeface(s_typeface);

            }
        });

        btn_f4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(45);
                ed_text.setTypeface(s_typeface);

            }
        });
        btn_f5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(50);
                ed_text.setTypeface(s_typeface);

            }
        });

        btn_f6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(55);
                ed_text.setTypeface(s_typeface);

            }
        });

        btn_f7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(60);
                ed_text.setTypeface(s_typeface);

            }
        });

        btn_f8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(65);
                ed_text.setTypeface(s_typeface);

            }
        });

        btn_f9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(70);
                ed_text.setTypeface(s_typeface);

            }
        });
        btn_f10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(75);
                ed_text.setTypeface(s_typeface);

            }
        });

        btn_f11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(80);
                ed_text.setTypeface(s_typeface);

            }
        });
        btn_f12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_text.setTextSize(85);
                ed_text.setTypeface(s_typeface);

            }
        });


            ImageView btn_done = (ImageView) dialog.findViewById(R.id.btn_done);
            ImageView btn_font = (ImageView) dialog.findViewById(R.id.btn_font);
            ImageView btn_size = (ImageView) dialog.findViewById(R.id.btn_size);
            ImageView btn_color = (ImageView) dialog.findViewById(R.id.btn_color);
            btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Done dismisses the editor, stores the text and renders it with the current
                    // color, font and size into a bitmap. That bitmap becomes the overlay
                    // drawable, and the sticker panel is made visible.
                    dialog.dismiss();
                    str_text = ed_text.getText().toString();
                    selected_d = new BitmapDrawable(get_bitmap(str_text));
                    img_control_text.setImageDrawable(selected_d);
                    rl_emo.setVisibility(View.VISIBLE);
                }
            });
            btn_font.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The font and size icons each show one panel and hide the other, so at most
                    // one is open at a time.
                    ll_font.setVisibility(View.VISIBLE);
                    ll_font_size.setVisibility(View.GONE);
                }
            });
            btn_size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ll_font.setVisibility(View.GONE);
                    ll_font_size.setVisibility(View.VISIBLE);
                }
            });
            btn_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The preview field is passed in so a picked color shows in it at once.
                    colorpicker(ed_text);
                }
            });
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Back closes the editor without updating str_text or the overlay. A font or
                    // color picked meanwhile stays in s_typeface and int_txt_color. Other keys
                    // return false and get normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            dialog.show();
    }

    /**
     * Renders the text into a transparent bitmap as wide as the measured layout, so it depends on
     * onWindowFocusChanged having set width. A font picked in the dialog is used when s_typeface
     * is set.
     */
    public Bitmap get_bitmap(String text) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(int_txt_color);
        if (s_typeface != null) {
            textPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));
        } else {
            textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
        }
        textPaint.setAntiAlias(true);
        // getTextSize returns pixels, which is the unit TextPaint.setTextSize expects.
        textPaint.setTextSize(ed_text.getTextSize());
        // Wraps the text to the full layout width with centered lines, a line-spacing multiplier
        // of 1.0 and no added spacing.
        StaticLayout sl = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        // The extra 100 px of height works with the (6, 40) shift below. A 120 px layout gives a
        // 220 px bitmap, with text from y 40 to 160 and 60 px free underneath. A new ARGB_8888
        // bitmap starts fully transparent, so only the glyphs cover the photo.
        Bitmap b = Bitmap.createBitmap(width, sl.getHeight() + 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawBitmap(b, 0, 0, null);
        c.translate(6, 40);
        sl.draw(c);
        return b;
    }

    public void colorpicker(final EditText ed) {
        // The picker always opens at blue, whatever the current color. Cancel changes nothing, and
        // OK stores the color for get_bitmap and later dialogs and shows it in the given field.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_txt_color = color;
                ed.setTextColor(int_txt_color);
            }
        });
        dialog.show();
    }

    /**
     * Saves a snapshot of the composition, then shows an interstitial. All real work happens in
     * onPreExecute and onPostExecute on the main thread.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgress;

        protected void onPreExecute() {
            mProgress = new ProgressDialog(PIPActivity.this);
            mProgress.setIndeterminate(true);
            mProgress.setCancelable(true);
            mProgress.setMessage("Please wait...");
            mProgress.show();
            // The snapshot is taken here, before doInBackground, so the file is already written
            // when onPostExecute runs.
            getScreenSnapShot();
        }

        protected Boolean doInBackground(String... args) {
            // Nothing runs in the background. The task only orders the progress dialog, the
            // snapshot and the ad.
            return true;
        }

        protected void onPostExecute(Boolean success) {
            mProgress.dismiss();
            // InMobi is tried first and AdMob is the fallback. With neither ready, no ad appears.
            if(mInterstitialAd.isReady()){
                mInterstitialAd.show();
            }
            else if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /**
     * Same flow as saves, plus a share sheet for the file just written.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgress;

        protected void onPreExecute() {
            mProgress = new ProgressDialog(PIPActivity.this);
            mProgress.setIndeterminate(true);
            mProgress.setCancelable(true);
            mProgress.setMessage("Please wait...");
            mProgress.show();
            getScreenSnapShot();
        }

        protected Boolean doInBackground(String... args) {
            return true;
        }

        protected void onPostExecute(Boolean success) {
            mProgress.dismiss();

            if (contentUri != null) {
                // The URI is rebuilt from its string form and sent as a JPEG stream through the
                // system chooser. With a null contentUri, after a failed save, no chooser opens
                // but the ad step still runs.
                Uri imageUri = Uri.parse(contentUri.toString());

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(intent, "Share"));
            }
            // The interstitial is shown after the chooser is started, using the same
            // InMobi-then-AdMob order as saves.
            if(mInterstitialAd.isReady()){
                mInterstitialAd.show();
            }
            else if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    /**
     * Shows an ad on the third frame click and on every second click after that. Trace: clicks one
     * and two raise the counter to 1 and 2. Click three finds 2, resets it, calls load_ads and
     * raises it to 1. Click four makes it 2, and click five shows the next ad.
     */
    private void CallVideoAd() {
        if (int_adz_num == 2) {
            int_adz_num = 0;
            load_ads();
        }
        int_adz_num++;
    }

    @Override
    public void onBackPressed() {
        // Marks the back press so the AdMob onAdClosed callback finishes the screen once the ad is
        // closed.
        int_backPress = 1;
        // super.onBackPressed is not called. The activity closes either here, when no ad is
        // loaded, or later in onAdClosed.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            int_select_pip = 0;
            finish();
        }
    }
}
