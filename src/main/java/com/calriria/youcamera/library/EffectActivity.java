package com.calriria.youcamera.library;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Photo effects for the photo-frame editors. Each returns a new bitmap computed from the given one's pixels,
 * alpha kept. When an effect can't be computed (out of memory), int_effect_chk is set to 2 and the caller
 * shows the original.
 */
public class EffectActivity {

    public int int_effect_chk = 0;

    private final Random random = new Random();

    private interface PixelRule {
        int apply(int a, int r, int g, int b);
    }

    public Bitmap doGreyscale(Bitmap src) {
        return perPixel(src, (a, r, g, b) -> {
            double grey = grey(r, g, b);
            return argb(a, grey, grey, grey);
        });
    }

    /** Gamma correction per channel: below 1 darkens, above 1 brightens. */
    public Bitmap doGamma(Bitmap src, double red, double green, double blue) {
        final int[] redTable = gammaTable(red), greenTable = gammaTable(green), blueTable = gammaTable(blue);
        return perPixel(src, (a, r, g, b) -> argb(a, redTable[r], greenTable[g], blueTable[b]));
    }

    public Bitmap doColorFilter(Bitmap src, final double red, final double green, final double blue) {
        return perPixel(src, (a, r, g, b) -> argb(a, r * red, g * green, b * blue));
    }

    /** Grey, then each channel raised by depth times its weight (a weight of 0.5 at depth 1 gives 1.5 times the grey). */
    public Bitmap createSepiaToningEffect(Bitmap src, final int depth, final double red, final double green, final double blue) {
        return perPixel(src, (a, r, g, b) -> {
            double grey = grey(r, g, b);
            return argb(a, grey * (1 + depth * red), grey * (1 + depth * green), grey * (1 + depth * blue));
        });
    }

    /** Posterise: each channel rounded to a multiple of bitOffset. */
    public Bitmap decreaseColorDepth(Bitmap src, final int bitOffset) {
        return perPixel(src, (a, r, g, b) -> argb(a, posterise(r, bitOffset), posterise(g, bitOffset), posterise(b, bitOffset)));
    }

    public Bitmap doBrightness(Bitmap src, final int value) {
        return perPixel(src, (a, r, g, b) -> argb(a, r + value, g + value, b + value));
    }

    public Bitmap applyGaussianBlur(Bitmap src) {
        return convolve(src, new double[][]{{1, 2, 1}, {2, 4, 2}, {1, 2, 1}}, 16, 0);
    }

    public Bitmap sharpen(Bitmap src, double weight) {
        return convolve(src, new double[][]{{0, -2, 0}, {-2, weight, -2}, {0, -2, 0}}, weight - 8, 0);
    }

    public Bitmap applyMeanRemoval(Bitmap src) {
        return convolve(src, new double[][]{{-1, -1, -1}, {-1, 9, -1}, {-1, -1, -1}}, 1, 0);
    }

    public Bitmap smooth(Bitmap src, double value) {
        return convolve(src, new double[][]{{1, 1, 1}, {1, value, 1}, {1, 1, 1}}, value + 8, 0);
    }

    public Bitmap emboss(Bitmap src) {
        return convolve(src, new double[][]{{-1, 0, -1}, {0, 4, 0}, {-1, 0, -1}}, 1, 127);
    }

    public Bitmap engrave(Bitmap src) {
        return convolve(src, new double[][]{{-2, 0, 0}, {0, 2, 0}, {0, 0, 0}}, 1, 95);
    }

    /** Type 1, 2, 3 raises the red, green or blue channel by percent. */
    public Bitmap boost(Bitmap src, final int type, float percent) {
        final double factor = 1 + percent / 100.0;
        return perPixel(src, (a, r, g, b) -> argb(a, type == 1 ? r * factor : r, type == 2 ? g * factor : g, type == 3 ? b * factor : b));
    }

    /** Turns the hue by degree (rotation of the colour's I and Q in YIQ), the brightness kept. */
    public Bitmap tintImage(Bitmap src, int degree) {
        final double cos = Math.cos(Math.toRadians(degree)), sin = Math.sin(Math.toRadians(degree));
        return perPixel(src, (a, r, g, b) -> {
            double y = grey(r, g, b);
            double i = 0.596 * r - 0.274 * g - 0.322 * b;
            double q = 0.211 * r - 0.523 * g + 0.312 * b;
            double i2 = i * cos - q * sin;
            double q2 = i * sin + q * cos;
            return argb(a, y + 0.956 * i2 + 0.621 * q2, y - 0.272 * i2 - 0.647 * q2, y - 1.106 * i2 + 1.703 * q2);
        });
    }

    /** Random noise: each channel moved by up to 64 either way. */
    public Bitmap applyFleaEffect(Bitmap src) {
        return perPixel(src, (a, r, g, b) -> argb(a, r + noise(), g + noise(), b + noise()));
    }

    /** A pixel turns white when all its channels pass a random threshold: the brighter, the likelier. */
    public Bitmap applySnowEffect(Bitmap src) {
        return perPixel(src, (a, r, g, b) -> {
            int threshold = random.nextInt(256);
            return r > threshold && g > threshold && b > threshold ? argb(a, 255, 255, 255) : argb(a, r, g, b);
        });
    }

    /** The image with its mirror image below it, fading from half opacity to nothing. */
    public Bitmap applyReflection(Bitmap src) {
        try {
            int width = src.getWidth(), height = src.getHeight();
            int[] pixels = new int[width * height * 2];
            src.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int color = pixels[(height - 1 - y) * width + x];
                    int alpha = (color >>> 24) * (height - y) / (2 * height);
                    pixels[(height + y) * width + x] = alpha << 24 | (color & 0xffffff);
                }
            }
            return Bitmap.createBitmap(pixels, width, height * 2, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            int_effect_chk = 2;
            return src;
        }
    }

    private Bitmap perPixel(Bitmap src, PixelRule rule) {
        try {
            int width = src.getWidth(), height = src.getHeight();
            int[] pixels = new int[width * height];
            src.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int color = pixels[i];
                pixels[i] = rule.apply(color >>> 24, (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            int_effect_chk = 2;
            return src;
        }
    }

    // 3x3 convolution: each channel is the kernel's weighted sum of the neighbours, divided by factor, plus offset.
    // Neighbours beyond the border repeat the border pixel.
    private Bitmap convolve(Bitmap src, double[][] kernel, double factor, double offset) {
        try {
            int width = src.getWidth(), height = src.getHeight();
            int[] in = new int[width * height];
            int[] out = new int[in.length];
            src.getPixels(in, 0, width, 0, 0, width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    double r = 0, g = 0, b = 0;
                    for (int ky = -1; ky <= 1; ky++) {
                        for (int kx = -1; kx <= 1; kx++) {
                            int color = in[clamp(y + ky, height) * width + clamp(x + kx, width)];
                            double weight = kernel[ky + 1][kx + 1];
                            r += weight * ((color >> 16) & 0xff);
                            g += weight * ((color >> 8) & 0xff);
                            b += weight * (color & 0xff);
                        }
                    }
                    out[y * width + x] = argb(in[y * width + x] >>> 24, r / factor + offset, g / factor + offset, b / factor + offset);
                }
            }
            return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            int_effect_chk = 2;
            return src;
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(index, length - 1));
    }

    private static int argb(int a, double r, double g, double b) {
        return a << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    private static int channel(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    private static double grey(int r, int g, int b) {
        return 0.299 * r + 0.587 * g + 0.114 * b;
    }

    private static int[] gammaTable(double gamma) {
        int[] table = new int[256];
        for (int i = 0; i < table.length; i++) {
            table[i] = channel(255 * Math.pow(i / 255.0, 1 / gamma));
        }
        return table;
    }

    private static double posterise(int value, int step) {
        return Math.round(value / (double) step) * step;
    }

    private int noise() {
        return random.nextInt(129) - 64;
    }
}
