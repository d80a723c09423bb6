/*
 * Exposes native byte-array and string routines from a library loaded once at class
 * initialization, with overloads that pass mode 0.
 */
package cn.telleto.android.dcalc;

import android.util.Log;

public class Dcalc {
	private static final String TAG = "DCALC";

    static {
        // A failed load is only logged, so the class still initializes and each native call fails
        // later instead.
        try {
            System.loadLibrary("dcalc");
        } catch (Error e) {
            Log.e(TAG, e.toString());
        }
    }
	
	public static boolean isCpu64() {
		// Any non-negative native result, including zero, yields true; only negative values yield
		// false.
		return (0 <= getProperty()) ? true : false;
	}

	public static native byte[] dcalc1(byte[] data, int unit,
			String magic, int one, int two, int three, int four, int mode);

	public static byte[] dcalc1(byte[] data, int unit,
			String magic, int one, int two, int three, int four) {
		return dcalc1(data, unit, magic, one, two, three, four, 0);
	}
	
	public static native byte[] dcalc2(byte[] data, int unit, String magic, int[] shuffle, int mode);
	
	public static byte[] dcalc2(byte[] data, int unit, String magic, int[] shuffle) {
		return dcalc2(data, unit, magic, shuffle, 0);
	}
	
	public static native String dcalc3(String data, String s1, String s2, String s3, String s4);
	
	private static native int getProperty();
	
}
