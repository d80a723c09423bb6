/*
 * Groups fixed int resource IDs into nested holder classes by resource type. StyleableRes also
 * pairs small int values with int arrays of attribute IDs. Every holder has a private constructor,
 * so the classes serve only as namespaces for their constants. The int fields are compile-time
 * constants that Java inlines into the code that uses them, so a changed value takes effect only
 * where that code is recompiled. Several StyleableRes arrays reuse values declared in AttrRes.
 */
package welderex.hub;

/**
 * 资源表ids
 */
public final class ResourceIds6 {
    /**
     * The private constructor keeps the outer class from being instantiated; it has no instance
     * members.
     */
    private ResourceIds6() {}

    /**
     * attr03 through attr12 are ten consecutive values; attr02 sits two below attr03, and the
     * other entries stand apart.
     */
    public static final class AttrRes {
        /**
         * Same value as the fourth entry of styleableArray02.
         */
        public static final int attr01 = 2130968631;
        public static final int attr02 = 2130969140;
        public static final int attr03 = 2130969142;
        public static final int attr04 = 2130969143;
        public static final int attr05 = 2130969144;
        public static final int attr06 = 2130969145;
        public static final int attr07 = 2130969146;
        public static final int attr08 = 2130969147;
        public static final int attr09 = 2130969148;
        public static final int attr10 = 2130969149;
        public static final int attr11 = 2130969150;
        public static final int attr12 = 2130969151;
        /**
         * attr13 is the last entry of styleableArray02.
         */
        public static final int attr13 = 2130969278;
        public static final int attr14 = 2130969548;
        /**
         * attr15 and attr16 are exactly the two entries of styleableArray01.
         */
        public static final int attr15 = 2130969619;
        public static final int attr16 = 2130969680;
        /**
         * attr17 is the last entry of styleableArray04.
         */
        public static final int attr17 = 2130969953;

        private AttrRes() {}
    }

    /**
     * Two pairs of consecutive values: bool01 with bool02, and bool03 with bool04.
     */
    public static final class BoolRes {
        public static final int bool01 = 2131099689;
        public static final int bool02 = 2131099690;
        public static final int bool03 = 2131100580;
        public static final int bool04 = 2131100581;

        private BoolRes() {}
    }

    /**
     * dimen01 through dimen07 are consecutive from 2131165282, and dimen08 through dimen22 are
     * consecutive from 2131166076.
     */
    public static final class DimenRes {
        public static final int dimen01 = 2131165282;
        public static final int dimen02 = 2131165283;
        public static final int dimen03 = 2131165284;
        public static final int dimen04 = 2131165285;
        public static final int dimen05 = 2131165286;
        public static final int dimen06 = 2131165287;
        public static final int dimen07 = 2131165288;
        public static final int dimen08 = 2131166076;
        public static final int dimen09 = 2131166077;
        public static final int dimen10 = 2131166078;
        public static final int dimen11 = 2131166079;
        public static final int dimen12 = 2131166080;
        public static final int dimen13 = 2131166081;
        public static final int dimen14 = 2131166082;
        public static final int dimen15 = 2131166083;
        public static final int dimen16 = 2131166084;
        public static final int dimen17 = 2131166085;
        public static final int dimen18 = 2131166086;
        public static final int dimen19 = 2131166087;
        public static final int dimen20 = 2131166088;
        public static final int dimen21 = 2131166089;
        public static final int dimen22 = 2131166090;

        private DimenRes() {}
    }

    /**
     * Twelve consecutive values, running from drawable01 at 2131231329 up to drawable12 at
     * 2131231340.
     */
    public static final class DrawableRes2 {
        public static final int drawable01 = 2131231329;
        public static final int drawable02 = 2131231330;
        public static final int drawable03 = 2131231331;
        public static final int drawable04 = 2131231332;
        public static final int drawable05 = 2131231333;
        public static final int drawable06 = 2131231334;
        public static final int drawable07 = 2131231335;
        public static final int drawable08 = 2131231336;
        public static final int drawable09 = 2131231337;
        public static final int drawable10 = 2131231338;
        public static final int drawable11 = 2131231339;
        public static final int drawable12 = 2131231340;

        private DrawableRes2() {}
    }

    /**
     * Declaration order does not follow value. From id27 on, the odd-numbered names climb by one
     * from 2131296304, while the even-numbered ones take values from a higher range. Sorted by
     * value, id27 therefore comes before id01.
     */
    public static final class IdRes {
        /**
         * id01 through id07 are seven consecutive values.
         */
        public static final int id01 = 2131296330;
        public static final int id02 = 2131296331;
        public static final int id03 = 2131296332;
        public static final int id04 = 2131296333;
        public static final int id05 = 2131296334;
        public static final int id06 = 2131296335;
        public static final int id07 = 2131296336;
        public static final int id08 = 2131296358;
        public static final int id09 = 2131296363;
        public static final int id10 = 2131296364;
        public static final int id11 = 2131296370;
        public static final int id12 = 2131296371;
        public static final int id13 = 2131296410;
        public static final int id14 = 2131296448;
        public static final int id15 = 2131296538;
        public static final int id16 = 2131296653;
        public static final int id17 = 2131296771;
        public static final int id18 = 2131296852;
        public static final int id19 = 2131296853;
        public static final int id20 = 2131296877;
        public static final int id21 = 2131296916;
        public static final int id22 = 2131297021;
        public static final int id23 = 2131297022;
        public static final int id24 = 2131297220;
        public static final int id25 = 2131297225;
        public static final int id26 = 2131297229;
        public static final int id27 = 2131296304;
        public static final int id28 = 2131297230;
        public static final int id29 = 2131296305;
        public static final int id30 = 2131297428;
        public static final int id31 = 2131296306;
        public static final int id32 = 2131297431;
        public static final int id33 = 2131296307;
        public static final int id34 = 2131297664;
        public static final int id35 = 2131296308;
        public static final int id36 = 2131297665;
        public static final int id37 = 2131296309;
        public static final int id38 = 2131297666;
        public static final int id39 = 2131296310;
        public static final int id40 = 2131297667;
        public static final int id41 = 2131296311;
        public static final int id42 = 2131297668;
        public static final int id43 = 2131296312;
        public static final int id44 = 2131297669;
        public static final int id45 = 2131296313;
        public static final int id46 = 2131297670;
        public static final int id47 = 2131296314;
        public static final int id48 = 2131297671;
        public static final int id49 = 2131296315;
        public static final int id50 = 2131297672;
        public static final int id51 = 2131296316;
        public static final int id52 = 2131297673;
        public static final int id53 = 2131296317;
        public static final int id54 = 2131297674;
        public static final int id55 = 2131296318;
        public static final int id56 = 2131297675;
        public static final int id57 = 2131296319;
        public static final int id58 = 2131297676;
        public static final int id59 = 2131296320;
        public static final int id60 = 2131297677;
        public static final int id61 = 2131296321;
        public static final int id62 = 2131297678;
        public static final int id63 = 2131296322;
        public static final int id64 = 2131297704;
        public static final int id65 = 2131296323;
        public static final int id66 = 2131297710;
        public static final int id67 = 2131296324;
        public static final int id68 = 2131297916;
        /**
         * id69 through id73 are consecutive and continue the low run of odd-numbered names, ending
         * at 2131296329, just below id01.
         */
        public static final int id69 = 2131296325;
        public static final int id70 = 2131296326;
        public static final int id71 = 2131296327;
        public static final int id72 = 2131296328;
        public static final int id73 = 2131296329;

        private IdRes() {}
    }

    public static final class IntegerRes {
        public static final int integer01 = 2131361866;

        private IntegerRes() {}
    }

    /**
     * layout02 with layout03, layout04 with layout05, and layout06 with layout07 are consecutive
     * pairs; layout01 stands apart.
     */
    public static final class LayoutRes {
        public static final int layout01 = 2131492989;
        public static final int layout02 = 2131493181;
        public static final int layout03 = 2131493182;
        public static final int layout04 = 2131493190;
        public static final int layout05 = 2131493191;
        public static final int layout06 = 2131493195;
        public static final int layout07 = 2131493196;

        private LayoutRes() {}
    }

    public static final class PluralsRes {
        public static final int plurals01 = 2131820679;
        public static final int plurals02 = 2131821915;

        private PluralsRes() {}
    }

    /**
     * string01 with string02 and string06 with string07 are consecutive pairs; the values in
     * between are spaced out.
     */
    public static final class StringRes {
        public static final int string01 = 2131886613;
        public static final int string02 = 2131886614;
        public static final int string03 = 2131886616;
        public static final int string04 = 2131886619;
        public static final int string05 = 2131886621;
        public static final int string06 = 2131886984;
        public static final int string07 = 2131886985;

        private StringRes() {}
    }

    /**
     * Unlike the other holders, the int fields here are small values from 0 to 11. The int[]
     * fields list attribute IDs in ascending order, the order Android's obtainStyledAttributes
     * expects of an attribute array. Values repeat across names; for example, styleable01 and
     * styleable11 are both 8, so a value alone does not identify a field.
     */
    public static final class StyleableRes {
        /**
         * styleable03 to styleable07 take 0 through 4 and styleable08 to styleable14 take 5
         * through 11, so together they cover 0 to 11 without repeats.
         */
        public static final int styleable08 = 5;
        public static final int styleable09 = 6;
        public static final int styleable10 = 7;
        public static final int styleable11 = 8;
        public static final int styleable12 = 9;
        public static final int styleable13 = 10;
        public static final int styleable14 = 11;
        /**
         * styleable01 and styleable02 repeat 8 and 9, the values already held by styleable11 and
         * styleable12.
         */
        public static final int styleable01 = 8;
        public static final int styleable02 = 9;
        public static final int styleable03 = 0;
        public static final int styleable04 = 1;
        public static final int styleable05 = 2;
        public static final int styleable06 = 3;
        public static final int styleable07 = 4;
        /**
         * From here on the names form runs that restart at 0: 15–16 take 0–1, 17–18 take 0–1,
         * 19–23 take 0–4, 24–30 take 0–6, and 31–38 take 0–7.
         */
        public static final int styleable15 = 0;
        public static final int styleable16 = 1;
        public static final int styleable17 = 0;
        public static final int styleable18 = 1;
        public static final int styleable19 = 0;
        public static final int styleable20 = 1;
        public static final int styleable21 = 2;
        public static final int styleable22 = 3;
        public static final int styleable23 = 4;
        public static final int styleable24 = 0;
        public static final int styleable25 = 1;
        public static final int styleable26 = 2;
        public static final int styleable27 = 3;
        public static final int styleable28 = 4;
        public static final int styleable29 = 5;
        public static final int styleable30 = 6;
        public static final int styleable31 = 0;
        public static final int styleable32 = 1;
        public static final int styleable33 = 2;
        public static final int styleable34 = 3;
        public static final int styleable35 = 4;
        public static final int styleable36 = 5;
        public static final int styleable37 = 6;
        public static final int styleable38 = 7;
        /**
         * Unlike the int fields, the arrays are not compile-time constants; each is built once at
         * class initialization, and every reader gets the same array object.
         */
        public static final int[] styleableArray01 = { 2130969619, 2130969680 };
        /**
         * Mixes three values not declared in AttrRes with attr01 and attr13, all in ascending
         * order.
         */
        public static final int[] styleableArray02 = { 16843173, 16843551, 16844359, 2130968631, 2130969278 };
        /**
         * Exactly attr03 through attr09, seven consecutive values.
         */
        public static final int[] styleableArray03 = { 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
                2130969148 };
        /**
         * Five values not declared in AttrRes, followed by attr02, attr10, attr11, attr12 and
         * attr17.
         */
        public static final int[] styleableArray04 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969140,
                2130969149, 2130969150, 2130969151, 2130969953 };
        /**
         * Twelve values, none of them declared in AttrRes.
         */
        public static final int[] styleableArray05 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        /**
         * Its first value, 16843173, is also the first entry of styleableArray02.
         */
        public static final int[] styleableArray06 = { 16843173, 16844052 };

        private StyleableRes() {}
    }
}
