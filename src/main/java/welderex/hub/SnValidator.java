/*
 * Issues random serial numbers per request type and checks that a returned number was issued for
 * that type. Each type keeps its own insertion-ordered set of at most MAX_PENDING numbers, and all
 * of this sits behind one lazily created instance.
 */
package welderex.hub;

import android.util.SparseArray;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 查词请求的序列号: 请求时生成(generate)，响应须带回同一类型下发出过的序列号(validate)
 */
public class SnValidator {

    private static final int MAX_PENDING = 64;

    private static SnValidator instance;

    private final SecureRandom random = new SecureRandom();

    private final SparseArray<LinkedHashSet<Long>> issued = new SparseArray<>();

    public static synchronized SnValidator getInstance() {
        if (instance == null) {
            instance = new SnValidator();
        }
        return instance;
    }

    private LinkedHashSet<Long> issuedOf(int type) {
        LinkedHashSet<Long> set = issued.get(type);
        if (set == null) {
            set = new LinkedHashSet<>();
            issued.put(type, set);
        }
        return set;
    }

    public synchronized long generate(int type) {
        // Masking with Long.MAX_VALUE clears the sign bit, so every number is non-negative, which
        // validate relies on.
        long sn = random.nextLong() & Long.MAX_VALUE;
        LinkedHashSet<Long> set = issuedOf(type);
        set.add(sn);
        // Once a set holds more than MAX_PENDING numbers, the oldest one is dropped.
        if (set.size() > MAX_PENDING) {
            Iterator<Long> oldest = set.iterator();
            oldest.next();
            oldest.remove();
        }
        return sn;
    }

    public synchronized boolean validate(long sn, int type) {
        // A checked number stays valid until it is evicted.
        return sn >= 0 && issuedOf(type).contains(sn);
    }
}
