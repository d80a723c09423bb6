/*
 * Holds int resource identifiers grouped into nested classes by kind: attributes, booleans,
 * colours, dimensions, view ids, integers, layouts, styles, strings and styleables. None of the
 * classes can be instantiated, and every member is a static final constant, so the whole file is
 * read-only lookup data. The styleable group pairs each int[] with index constants giving the
 * position of each entry, and several of those arrays repeat values from the attr group.
 */
package welderex.hub;

public final class R3 {
    /**
     * A private constructor on the outer class and on each nested class keeps all of them
     * uninstantiable; they only hold constants.
     */
    private R3() {}

    /**
     * Seventeen constants, a to q, in ascending order. Because they are compile-time constants,
     * Java copies their values into any class that uses them, so changing one means recompiling
     * those classes too.
     */
    public static final class attr {
        private attr() {}
        public static final int a = 2130968631;
        public static final int b = 2130969140;
        public static final int c = 2130969142;
        public static final int d = 2130969143;
        public static final int e = 2130969144;
        public static final int f = 2130969145;
        public static final int g = 2130969146;
        public static final int h = 2130969147;
        public static final int i = 2130969148;
        public static final int j = 2130969149;
        public static final int k = 2130969150;
        public static final int l = 2130969151;
        public static final int m = 2130969278;
        public static final int n = 2130969548;
        public static final int o = 2130969619;
        public static final int p = 2130969680;
        public static final int q = 2130969953;
    }
    /**
     * Four constants in two consecutive pairs.
     */
    public static final class bool {
        private bool() {}
        public static final int a = 2131099689;
        public static final int b = 2131099690;
        public static final int c = 2131100580;
        public static final int d = 2131100581;
    }
    /**
     * Twenty-two constants: a to g are seven consecutive values, and h to v are fifteen
     * consecutive values in a separate higher block.
     */
    public static final class color {
        private color() {}
        public static final int a = 2131165282;
        public static final int b = 2131165283;
        public static final int c = 2131165284;
        public static final int d = 2131165285;
        public static final int e = 2131165286;
        public static final int f = 2131165287;
        public static final int g = 2131165288;
        public static final int h = 2131166076;
        public static final int i = 2131166077;
        public static final int j = 2131166078;
        public static final int k = 2131166079;
        public static final int l = 2131166080;
        public static final int m = 2131166081;
        public static final int n = 2131166082;
        public static final int o = 2131166083;
        public static final int p = 2131166084;
        public static final int q = 2131166085;
        public static final int r = 2131166086;
        public static final int s = 2131166087;
        public static final int t = 2131166088;
        public static final int u = 2131166089;
        public static final int v = 2131166090;
    }
    /**
     * Twelve consecutive values, a to l.
     */
    public static final class dimen {
        private dimen() {}
        public static final int a = 2131231329;
        public static final int b = 2131231330;
        public static final int c = 2131231331;
        public static final int d = 2131231332;
        public static final int e = 2131231333;
        public static final int f = 2131231334;
        public static final int g = 2131231335;
        public static final int h = 2131231336;
        public static final int i = 2131231337;
        public static final int j = 2131231338;
        public static final int k = 2131231339;
        public static final int l = 2131231340;
    }
    /**
     * Seventy-three constants named a–z, A–Z, then a0–u0, all ascending. a through G are
     * thirty-three consecutive values, and d0 through r0 are another consecutive run of fifteen.
     */
    public static final class id {
        private id() {}
        public static final int a = 2131296304;
        public static final int b = 2131296305;
        public static final int c = 2131296306;
        public static final int d = 2131296307;
        public static final int e = 2131296308;
        public static final int f = 2131296309;
        public static final int g = 2131296310;
        public static final int h = 2131296311;
        public static final int i = 2131296312;
        public static final int j = 2131296313;
        public static final int k = 2131296314;
        public static final int l = 2131296315;
        public static final int m = 2131296316;
        public static final int n = 2131296317;
        public static final int o = 2131296318;
        public static final int p = 2131296319;
        public static final int q = 2131296320;
        public static final int r = 2131296321;
        public static final int s = 2131296322;
        public static final int t = 2131296323;
        public static final int u = 2131296324;
        public static final int v = 2131296325;
        public static final int w = 2131296326;
        public static final int x = 2131296327;
        public static final int y = 2131296328;
        public static final int z = 2131296329;
        public static final int A = 2131296330;
        public static final int B = 2131296331;
        public static final int C = 2131296332;
        public static final int D = 2131296333;
        public static final int E = 2131296334;
        public static final int F = 2131296335;
        public static final int G = 2131296336;
        public static final int H = 2131296358;
        public static final int I = 2131296363;
        public static final int J = 2131296364;
        public static final int K = 2131296370;
        public static final int L = 2131296371;
        public static final int M = 2131296410;
        public static final int N = 2131296448;
        public static final int O = 2131296538;
        public static final int P = 2131296653;
        public static final int Q = 2131296771;
        public static final int R = 2131296852;
        public static final int S = 2131296853;
        public static final int T = 2131296877;
        public static final int U = 2131296916;
        public static final int V = 2131297021;
        public static final int W = 2131297022;
        public static final int X = 2131297220;
        public static final int Y = 2131297225;
        public static final int Z = 2131297229;
        public static final int a0 = 2131297230;
        public static final int b0 = 2131297428;
        public static final int c0 = 2131297431;
        public static final int d0 = 2131297664;
        public static final int e0 = 2131297665;
        public static final int f0 = 2131297666;
        public static final int g0 = 2131297667;
        public static final int h0 = 2131297668;
        public static final int i0 = 2131297669;
        public static final int j0 = 2131297670;
        public static final int k0 = 2131297671;
        public static final int l0 = 2131297672;
        public static final int m0 = 2131297673;
        public static final int n0 = 2131297674;
        public static final int o0 = 2131297675;
        public static final int p0 = 2131297676;
        public static final int q0 = 2131297677;
        public static final int r0 = 2131297678;
        public static final int s0 = 2131297704;
        public static final int t0 = 2131297710;
        public static final int u0 = 2131297916;
    }
    /**
     * A single constant.
     */
    public static final class integer {
        private integer() {}
        public static final int a = 2131361866;
    }
    /**
     * Seven ascending constants, a to g.
     */
    public static final class layout {
        private layout() {}
        public static final int a = 2131492989;
        public static final int b = 2131493181;
        public static final int c = 2131493182;
        public static final int d = 2131493190;
        public static final int e = 2131493191;
        public static final int f = 2131493195;
        public static final int g = 2131493196;
    }
    /**
     * Two constants.
     */
    public static final class style {
        private style() {}
        public static final int a = 2131820679;
        public static final int b = 2131821915;
    }
    /**
     * Seven ascending constants, a to g.
     */
    public static final class string {
        private string() {}
        public static final int a = 2131886613;
        public static final int b = 2131886614;
        public static final int c = 2131886616;
        public static final int d = 2131886619;
        public static final int e = 2131886621;
        public static final int f = 2131886984;
        public static final int g = 2131886985;
    }
    /**
     * Each int[] is followed by int constants that index into it: the first constant is 0 and each
     * next one adds 1, up to the array length minus one. The entries in every array are in
     * ascending order. Inserting or removing an entry shifts every later index constant, and each
     * index must still point at the same value.
     */
    public static final class styleable {
        private styleable() {}
        /**
         * Its two entries equal attr.o and attr.p; b and c index them.
         */
        public static final int[] a = {2130969619, 2130969680};
        public static final int b = 0;
        public static final int c = 1;
        /**
         * Five entries, indexed by e to i. Its last two entries equal attr.a and attr.m.
         */
        public static final int[] d = {16843173, 16843551, 16844359, 2130968631, 2130969278};
        public static final int e = 0;
        public static final int f = 1;
        public static final int g = 2;
        public static final int h = 3;
        public static final int i = 4;
        /**
         * Seven entries equal to attr.c through attr.i in order, indexed by k to q.
         */
        public static final int[] j = {2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148};
        public static final int k = 0;
        public static final int l = 1;
        public static final int m = 2;
        public static final int n = 3;
        public static final int o = 4;
        public static final int p = 5;
        public static final int q = 6;
        /**
         * Ten entries indexed by s to B. The last five equal attr.b, attr.j, attr.k, attr.l and
         * attr.q.
         */
        public static final int[] r = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969140, 2130969149, 2130969150, 2130969151, 2130969953};
        public static final int s = 0;
        public static final int t = 1;
        public static final int u = 2;
        public static final int v = 3;
        public static final int w = 4;
        public static final int x = 5;
        public static final int y = 6;
        public static final int z = 7;
        public static final int A = 8;
        public static final int B = 9;
        /**
         * Twelve entries indexed by D to O, none of them taken from the attr group.
         */
        public static final int[] C = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int D = 0;
        public static final int E = 1;
        public static final int F = 2;
        public static final int G = 3;
        public static final int H = 4;
        public static final int I = 5;
        public static final int J = 6;
        public static final int K = 7;
        public static final int L = 8;
        public static final int M = 9;
        public static final int N = 10;
        public static final int O = 11;
        /**
         * Two entries indexed by Q and R. Its first entry is the same value as the first entry of
         * d.
         */
        public static final int[] P = {16843173, 16844052};
        public static final int Q = 0;
        public static final int R = 1;
    }
}
