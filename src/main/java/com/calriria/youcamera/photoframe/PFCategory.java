/*
 * Shows a category screen with two ad banners and three tappable layouts, each opening a different
 * grid activity. onCreate must run before onClick, because it fills the layout fields that onClick
 * compares against by identity.
 */
package com.calriria.youcamera.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.calriria.youcamera.R;

public class PFCategory extends Activity implements View.OnClickListener {
	private AdView adView;
	private RelativeLayout rl_one, rl_two, rl_three;
	private InMobiBanner mBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_screen);
		// Look up the AdView as a resource and load a request.
		adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		// The InMobi SDK is initialised with the account id from string resources before the
		// InMobi banner below is asked to load.
		InMobiSdk.init(PFCategory.this,
			getResources().getString(R.string.ad_mobi_sdk_id));
		InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
		mBanner = (InMobiBanner) findViewById(R.id.banner);
		mBanner.load();
		rl_one = (RelativeLayout) findViewById(R.id.ll_one);
		// Each layout uses this activity as its listener, so every tap on them arrives in onClick.
		rl_one.setOnClickListener(this);
		rl_two = (RelativeLayout) findViewById(R.id.ll_two);
		rl_two.setOnClickListener(this);
		rl_three = (RelativeLayout) findViewById(R.id.ll_three);
		rl_three.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Views are matched by reference, so a view other than the three layouts starts nothing.
		if(v == rl_one){
			Intent intent = new Intent(PFCategory.this, ValentineGridActivity.class);
			startActivity(intent);
		}else if(v == rl_two){
			Intent intent = new Intent(PFCategory.this, MagazineGridActivity.class);
			startActivity(intent);
		}else if(v == rl_three){
			Intent intent = new Intent(PFCategory.this, HoardingGridActivity.class);
			startActivity(intent);
		}
	}
}
