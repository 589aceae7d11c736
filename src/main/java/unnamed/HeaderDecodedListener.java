/*
 * An ImageDecoder header callback. Before decoding starts it applies the requested target size
 * and, when RGB_565 is preferred, a low-RAM memory policy.
 */
package unnamed;

import android.graphics.ImageDecoder;

/** Sets the decode size and format once the image header is known. */
public class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int width;
    public final int height;
    public final DecodeFormat decodeFormat;

    public HeaderDecodedListener(int width, int height, DecodeFormat format) {
        this.width = width;
        this.height = height;
        this.decodeFormat = format;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        // A width or height of zero or less leaves the decoder at the image's own size.
        if (width > 0 && height > 0) {
            decoder.setTargetSize(width, height);
        }
        // Every other format keeps the decoder's default memory policy.
        if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }
    }
}
