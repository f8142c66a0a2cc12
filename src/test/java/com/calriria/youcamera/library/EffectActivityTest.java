/*
 * Checks EffectActivity's image effects. One test taps an effect in a running frame editor; the
 * others call the effect methods directly on small flat or two-colour bitmaps and compare single
 * pixels.
 */
package com.calriria.youcamera.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.calriria.youcamera.R;
import com.calriria.youcamera.TestHost;
import com.calriria.youcamera.photoframe.HoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {

    /**
     * Created with new and never started; the tests use it only for its bitmap methods.
     */
    private final EffectActivity effects = new EffectActivity();

    private static int pixel(Bitmap bitmap) {
        return bitmap.getPixel(0, 0);
    }

    private static Bitmap flat(int color) {
        return TestHost.photo(color, 6, 4);
    }

    @Test
    public void tappedEffectIsShownOnThePhoto() throws Exception {
        TestHost.setUp();
        HoardingActivity frame = TestHost.editorWithPhoto(HoardingActivity.class, 1, TestHost.photo(Color.rgb(200, 40, 40), 80, 60)).get();
        frame.findViewById(R.id.effect_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The red-tinted photo (200, 40, 40) is expected to come back as an even grey.
        assertEquals(Color.rgb(88, 88, 88), TestHost.shown(frame, R.id.gallery_image).getPixel(10, 10));
    }

    @Test
    public void perPixelEffectsFollowTheirRules() {
        Bitmap color = flat(Color.rgb(200, 100, 20));
        int grey = pixel(effects.doGreyscale(color));
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));

        // Each channel of (200, 100, 20) is expected to rise by 65, with 265 held at 255.
        assertEquals(Color.rgb(255, 165, 85), pixel(effects.doBrightness(color, 65)));
        // Expected channels lie on multiples of 32: 100 goes to 96, 120 to 128, and 250 to 256,
        // held at 255.
        assertEquals(Color.rgb(96, 128, 255), pixel(effects.decreaseColorDepth(flat(Color.rgb(100, 120, 250)), 32)));
        assertEquals(Color.rgb(100, 140, 100), pixel(effects.boost(flat(Color.rgb(100, 100, 100)), 2, 40)));
        assertTrue(Color.red(pixel(effects.doGamma(flat(Color.GRAY), 0.6, 0.6, 0.6))) < Color.red(Color.GRAY));
        // A gamma below 1 is expected to darken mid grey, and one above 1 to lighten it.
        assertTrue(Color.red(pixel(effects.doGamma(flat(Color.GRAY), 1.8, 1.8, 1.8))) > Color.red(Color.GRAY));
    }

    @Test
    public void convolutionKeepsAFlatImageAndChangesAnEdge() {
        Bitmap gaussian = effects.applyGaussianBlur(flat(Color.rgb(90, 60, 30)));
        Bitmap sharpened = effects.sharpen(flat(Color.rgb(90, 60, 30)), 11);
        for (int x = 0; x < 6; x++) {
            assertEquals(Color.rgb(90, 60, 30), gaussian.getPixel(x, 2));
            assertEquals(Color.rgb(90, 60, 30), sharpened.getPixel(x, 2));
        }

        // Left half black and right half white, so columns 2 and 3 sit on either side of the edge.
        Bitmap edge = effects.applyGaussianBlur(TestHost.photo(Color.BLACK, Color.WHITE, 6, 4));
        assertEquals(Color.BLACK, edge.getPixel(0, 2));
        // About a quarter and three quarters of 255: each side of the edge takes some of the
        // other, while column 0 stays black.
        assertEquals(Color.rgb(64, 64, 64), edge.getPixel(2, 2));
        assertEquals(Color.rgb(191, 191, 191), edge.getPixel(3, 2));
    }

    @Test
    public void reflectionMirrorsTheImageBelowItFading() {
        Bitmap photo = TestHost.photo(Color.RED, 4, 3);
        photo.setPixel(1, 2, Color.BLUE);
        Bitmap reflected = effects.applyReflection(photo);

        assertEquals(6, reflected.getHeight());
        assertEquals(Color.BLUE, reflected.getPixel(1, 2));
        // The result is twice the photo's 3 rows high, and row 3, the first reflected row, mirrors
        // row 2. The blue pixel therefore reappears there at about half alpha, and alpha falls
        // further down.
        assertEquals(Color.BLUE & 0xffffff, reflected.getPixel(1, 3) & 0xffffff);
        assertEquals(127, Color.alpha(reflected.getPixel(1, 3)));
        assertTrue(Color.alpha(reflected.getPixel(1, 5)) < Color.alpha(reflected.getPixel(1, 4)));
    }
}
