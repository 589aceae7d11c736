package unnamed;

import android.graphics.ImageDecoder;

/** Sets the decode size and format once the image header is known. */
public class ez0 implements ImageDecoder.OnHeaderDecodedListener {
    public final int a;
    public final int b;
    public final qp3 c;

    public ez0(int width, int height, qp3 format) {
        this.a = width;
        this.b = height;
        this.c = format;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        if (a > 0 && b > 0) {
            decoder.setTargetSize(a, b);
        }
        if (c == qp3.PREFER_RGB_565) {
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }
    }
}
