// Host part (test scope): Robolectric's image decoder, which reads no picture file on SDK 35.
package com.ralsadex.tsmart.host;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's ImageDecoder shadow decodes streams, byte arrays and assets, but not a file: SDK
 * 35's decoder opens a file by its descriptor (nCreate(fd, length, ...)), which that shadow does
 * not hold, so ImageDecoder.decodeBitmap of a file (MediaStore.Images.Media.insertImage) got no
 * decoder. Here the file is read as the stream it is. Declared in src/test/resources/robolectric.properties.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], src);
    }
}
