/*
 * Reuses ValentineAdapter unchanged except for its inherited mThumbIds, which is replaced after
 * super(c) returns with thirty Magazine drawables.
 */
package com.calriria.youcamera.photoframe;

import android.content.Context;

import com.calriria.youcamera.R;

/** The Magazine frames, in the order that MagazineActivity's SetFrame maps positions to them. */
public class MagazineAdapter extends ValentineAdapter {
	public MagazineAdapter(Context c) {
		super(c);
		// Index i holds pm_(i+1); for example, position 4 shows pm_5. Appending a frame at the end
		// leaves every earlier position as it was.
		mThumbIds = new Integer[]{
				R.drawable.pm_1, R.drawable.pm_2, R.drawable.pm_3,
				R.drawable.pm_4, R.drawable.pm_5, R.drawable.pm_6,
				R.drawable.pm_7, R.drawable.pm_8, R.drawable.pm_9,
				R.drawable.pm_10, R.drawable.pm_11, R.drawable.pm_12,
				R.drawable.pm_13, R.drawable.pm_14, R.drawable.pm_15,
				R.drawable.pm_16, R.drawable.pm_17, R.drawable.pm_18,
				R.drawable.pm_19, R.drawable.pm_20, R.drawable.pm_21,
				R.drawable.pm_22, R.drawable.pm_23, R.drawable.pm_24,
				R.drawable.pm_25, R.drawable.pm_26, R.drawable.pm_27,
				R.drawable.pm_28, R.drawable.pm_29, R.drawable.pm_30
		};
	}
}
