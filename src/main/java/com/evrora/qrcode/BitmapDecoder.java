/*
 * Turns a string into a QR code bitmap. ZXing's QRCodeWriter builds a BitMatrix, each set module
 * becomes a black pixel and each unset one white. The pixel array is then copied into an ARGB_8888
 * bitmap. createQrCode only delegates to encodeQr, and a WriterException from encoding passes to
 * the caller.
 */
package com.evrora.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Draws text as a square black-on-white QR code bitmap. */
public class BitmapDecoder {
    /** A size × size pixel QR code of the UTF-8 text, with a one-module margin. */
    public static Bitmap encodeQr(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets text outside Latin-1 encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // The bitmap is sized from the matrix rather than from size.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 200, the module at x = 3, y = 2 lands at 2 * 200 + 3
                // = 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap createQrCode(String content, int size) throws WriterException {
        return encodeQr(content, size);
    }
}
