// Host stand-in (test scope): the picture of a picture code that the cloud stand-in serves, a PNG of its digits.
package com.ralsadex.tsmart.host.cloud;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Draws a picture code's digits, dark on light, from a 3x5 pixel font scaled up; no system fonts
 * are needed.
 */
final class CaptchaImage {

    /** Rows of each digit, top to bottom, 3 bits a row (bit 2 = left). */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7},
    };
    private static final int SCALE = 6;
    private static final int BACKGROUND = 0xFFF2F2F2;
    private static final int INK = 0xFF1A237E;

    private CaptchaImage() {
    }

    static byte[] png(String digits) throws IOException {
        int w = (digits.length() * 4 + 1) * SCALE;
        int h = 7 * SCALE;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, BACKGROUND);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            int[] rows = DIGITS[digits.charAt(i) - '0'];
            for (int r = 0; r < 5; r++) {
                for (int c = 0; c < 3; c++) {
                    if ((rows[r] & (4 >> c)) != 0) {
                        fill(img, (1 + i * 4 + c) * SCALE, (1 + r) * SCALE);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void fill(BufferedImage img, int x0, int y0) {
        for (int y = y0; y < y0 + SCALE; y++) {
            for (int x = x0; x < x0 + SCALE; x++) {
                img.setRGB(x, y, INK);
            }
        }
    }
}
