/*
 * Wraps a stream so that skip(n) keeps going until n bytes are skipped or the end is reached,
 * instead of stopping when the wrapped stream skips nothing.
 */
package com.britevex.birthday.domain.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FlushedInputStream extends FilterInputStream {
    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException {
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < n) {
            long bytesSkipped = in.skip(n - totalBytesSkipped);
            // When the inner skip makes no progress, one byte is read to tell a stalled stream
            // from the end. A result of -1 stops the loop, and the partial total is returned.
            if (bytesSkipped == 0L) {
                  int read = read();
                  if (read < 0) break;
                  
                  bytesSkipped = 1; // added because we successfully read one byte
            }
            totalBytesSkipped += bytesSkipped;
        }
        return totalBytesSkipped;
    }
}
