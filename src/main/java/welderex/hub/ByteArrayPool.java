package welderex.hub;

import java.util.ArrayDeque;

/**
 * Keeps released byte arrays for reuse by the buffered streams reading image headers.
 */
public class ByteArrayPool {
    private static final int MAX_ARRAYS = 4;

    private final ArrayDeque<byte[]> arrays = new ArrayDeque<byte[]>();

    /**
     * Returns the first kept array at least size long, so it may be longer. Callers must use size,
     * not the array length.
     */
    public synchronized byte[] get(int size) {
        for (byte[] array : arrays) {
            if (array.length >= size) {
                arrays.remove(array);
                return array;
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        // At most four arrays are kept; any further ones are left to the garbage collector.
        if (array != null && arrays.size() < MAX_ARRAYS) {
            arrays.push(array);
        }
    }
}
