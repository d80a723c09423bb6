package welderex.hub;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A buffered stream whose buffer comes from, and on release goes back to, a {@link ByteArrayPool}.
 */
public class RecyclableBufferedStream extends BufferedInputStream {
    private static final int BUFFER_SIZE = 64 * 1024;

    private final ByteArrayPool pool;

    public RecyclableBufferedStream(InputStream in, ByteArrayPool pool) {
        super(in, 1);
        this.pool = pool;
        this.buf = pool.get(BUFFER_SIZE);
    }

    public synchronized void release() {
        if (buf != null) {
            pool.put(buf);
            buf = null;
        }
    }
}
