/*
 * Checks Utility's bitmap helpers under Robolectric: masking a photo into an ImageView by a
 * drawable's alpha, optionally with a frame drawn over it; resizing while keeping the aspect
 * ratio; and blurring. Each test builds solid-colour photos with TestHost and checks single pixels
 * of the result.
 */
package com.calriria.youcamera.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calriria.youcamera.R;
import com.calriria.youcamera.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    // The framework's star: transparent in its corners, opaque in its centre.
    private static final int STAR = android.R.drawable.star_big_on;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The cast assumes makeMaskImage put a BitmapDrawable in the view; any other drawable throws
     * ClassCastException here.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void maskKeepsThePhotoOnlyWhereOpaqueAndTheFrameIsDrawnOverIt() {
        ImageView view = new ImageView(context);
        Bitmap photo = TestHost.photo(Color.RED, 40, 30);

        // The 40×30 photo comes back 64 wide, so the output takes the requested size, not the
        // photo's; the star's transparent corner stays transparent and its opaque centre shows the
        // red photo.
        Utility.makeMaskImage(context, view, photo, STAR, 64, 64);
        Bitmap masked = shown(view);
        assertEquals(64, masked.getWidth());
        assertEquals(Color.TRANSPARENT, masked.getPixel(0, 0));
        assertEquals(Color.RED, masked.getPixel(32, 32));

        // With mask_1 as mask and the star as frame, the corner stays red because the star is
        // transparent there, while the centre is covered by the star's opaque pixels: not red, yet
        // fully opaque.
        Utility.makeMaskImage(context, view, photo, R.drawable.mask_1, STAR, 64, 64);
        Bitmap framed = shown(view);
        assertEquals(Color.RED, framed.getPixel(0, 0));
        assertNotEquals(Color.RED, framed.getPixel(32, 32));
        assertEquals(255, Color.alpha(framed.getPixel(32, 32)));
    }

    @Test
    public void resizingKeepsTheAspectRatio() {
        // The longer side becomes 500 and the other scales with it: 80×60 gives 500 × 60·500/80 =
        // 375, and 60×80 gives 375×500.
        Bitmap wide = Utility.getResizedBitmap(TestHost.photo(Color.RED, 80, 60), 500);
        assertEquals(500, wide.getWidth());
        assertEquals(375, wide.getHeight());
        Bitmap tall = Utility.getResizedBitmap(TestHost.photo(Color.RED, 60, 80), 500);
        assertEquals(375, tall.getWidth());
        assertEquals(500, tall.getHeight());
    }

    @Test
    public void blurMixesAnEdgeAndKeepsAFlatArea() {
        // The scale 0.5 halves 200×100 to 100 wide; red at x=10 and blue at x=90 stay pure, while
        // x=50 between them holds both channels above 50.
        Bitmap blurred = Utility.blur(TestHost.photo(Color.RED, Color.BLUE, 200, 100), 0.5f, 4);
        assertEquals(100, blurred.getWidth());
        int edge = blurred.getPixel(50, 25);
        assertTrue(Color.red(edge) > 50 && Color.blue(edge) > 50);
        assertEquals(Color.RED, blurred.getPixel(10, 25));
        assertEquals(Color.BLUE, blurred.getPixel(90, 25));
    }
}
