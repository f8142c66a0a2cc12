/*
 * Reuses ValentineAdapter unchanged except for its inherited mThumbIds, which is replaced after
 * super(c) returns with thirty Hoarding drawables.
 */
package com.calriria.youcamera.photoframe;

import android.content.Context;

import com.calriria.youcamera.R;

/** The Hoarding frames, in the order that HoardingActivity's SetFrame maps positions to them. */
public class HoardingAdapter extends ValentineAdapter {
	public HoardingAdapter(Context c) {
		super(c);
		// Index i holds ph_(i+1); for example, position 4 shows ph_5. Appending a frame at the end
		// leaves every earlier position as it was.
		mThumbIds = new Integer[]{
				R.drawable.ph_1, R.drawable.ph_2, R.drawable.ph_3,
				R.drawable.ph_4, R.drawable.ph_5, R.drawable.ph_6,
				R.drawable.ph_7, R.drawable.ph_8, R.drawable.ph_9,
				R.drawable.ph_10, R.drawable.ph_11, R.drawable.ph_12,
				R.drawable.ph_13, R.drawable.ph_14, R.drawable.ph_15,
				R.drawable.ph_16, R.drawable.ph_17, R.drawable.ph_18,
				R.drawable.ph_19, R.drawable.ph_20, R.drawable.ph_21,
				R.drawable.ph_22, R.drawable.ph_23, R.drawable.ph_24,
				R.drawable.ph_25, R.drawable.ph_26, R.drawable.ph_27,
				R.drawable.ph_28, R.drawable.ph_29, R.drawable.ph_30
		};
	}
}
