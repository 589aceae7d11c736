/*
 * Overrides the buffered read to loop until len bytes are in, so it returns len every time.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** A buffered reader whose read fills the whole requested range. */
public class ReadFullyInputStream extends BufferedInputStream {
    public ReadFullyInputStream(InputStream in) {
        super(in);
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        int done = 0;
        while (done < len) {
            final int n = super.read(b, off + done, len - done);
            if (n < 0) {
                // An end of stream before len bytes throws EOFException instead of returning a
                // short count or -1; a len of 0 returns 0 without reading.
                throw new EOFException();
            }
            done += n;
        }
        return done;
    }
}
