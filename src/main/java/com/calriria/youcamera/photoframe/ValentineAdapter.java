/*
 * Feeds a grid with thirty drawable thumbnails, building one ImageView per position from the
 * resource id array. getItem and getView both index mThumbIds, so position must lie within 0 to
 * 29.
 */
package com.calriria.youcamera.photoframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calriria.youcamera.R;

public class ValentineAdapter extends BaseAdapter {
	private Context mContext;
	public Integer[] mThumbIds = {
			R.drawable.v_1s, R.drawable.v_2s, R.drawable.v_3s,
			R.drawable.v_4s, R.drawable.v_5s, R.drawable.v_6s,
			R.drawable.v_7s, R.drawable.v_8s, R.drawable.v_9s,
			R.drawable.v_10s, R.drawable.v_11s, R.drawable.v_12s,
			R.drawable.v_13s, R.drawable.v_14s, R.drawable.v_15s,
			R.drawable.v_16s, R.drawable.v_17s, R.drawable.v_18s,
			R.drawable.v_19s, R.drawable.v_20s, R.drawable.v_21s,
			R.drawable.v_22s, R.drawable.v_23s, R.drawable.v_24s,
			R.drawable.v_25s, R.drawable.v_26s, R.drawable.v_27s,
			R.drawable.v_28s, R.drawable.v_29s, R.drawable.v_30s
	};
	public ValentineAdapter(Context c) {
		mContext = c;
	}
	@Override
	public int getCount() {
		return mThumbIds.length;
	}
	@Override
	public Object getItem(int position) {
		// Returns the boxed drawable resource id at that position.
		return mThumbIds[position];
	}
	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not distinguish items.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A fresh ImageView is made on each call, and convertView is not reused.
		imageView = new ImageView(mContext);
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
