package welderex.hub;

import java.nio.ByteBuffer;

public class ByteBufferUtils {

    /**
     * Hands the buffer back at its start, for the next reader.
     */
    public static void release(ByteBuffer buffer) {
        if (buffer != null) {
            // Sets the position back to 0 and drops the mark; the limit and content stay.
            buffer.rewind();
        }
    }
}
