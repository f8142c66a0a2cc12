package com.calriria.youcamera.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** One photo of the collage; CollageActivity gives it its bitmap and a MultiTouchListener. */
public class CollageView extends ImageView {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
