/*
 * Holds Android resource IDs as int literals grouped by resource type, plus attribute arrays with
 * index constants for reading styled attributes by position. Every nested class has a private
 * constructor and only static constants, so callers read values by qualified name, such as
 * ResourceIds5.Dimen.DIMEN_7F070062. As literals, not references to R, the values stay fixed when
 * R changes. As compile-time constants, javac copies them into every class that uses them, so a
 * changed value takes effect only after those classes are recompiled.
 */
package welderex.hub;

/**
 * 资源 ID 常量，按资源类型分组；常量名取自其 ID 值
 */
public final class ResourceIds5 {

    /**
     * The private constructor blocks instances; the outer class only groups the nested classes.
     */
    private ResourceIds5() {
    }

    /**
     * Every value here has the form 0x7F04xxxx, so within the group constants differ only in the
     * low 16 bits; several of them reappear as elements of the Styleable arrays.
     */
    public static final class Attr {

        private Attr() {
        }

        /**
         * Worked example: 0x7F040037 is 0x7F000000 + 0x040000 + 0x37 = 2130706432 + 262144 + 55 =
         * 2130968631, the decimal value given.
         */
        public static final int ATTR_7F040037 = 2130968631;

        /**
         * This value, 2130969140, is element 5 of Styleable.ATTRS_01010532_TO_7F040561.
         */
        public static final int ATTR_7F040234 = 2130969140;

        /**
         * ATTR_7F040236 through ATTR_7F04023C are, in order, the seven elements of
         * Styleable.ATTRS_7F040236_TO_7F04023C.
         */
        public static final int ATTR_7F040236 = 2130969142;

        public static final int ATTR_7F040237 = 2130969143;

        public static final int ATTR_7F040238 = 2130969144;

        public static final int ATTR_7F040239 = 2130969145;

        public static final int ATTR_7F04023A = 2130969146;

        public static final int ATTR_7F04023B = 2130969147;

        public static final int ATTR_7F04023C = 2130969148;

        /**
         * ATTR_7F04023D to ATTR_7F04023F are not in that seven-element array; they sit at indexes
         * 6, 7 and 8 of Styleable.ATTRS_01010532_TO_7F040561.
         */
        public static final int ATTR_7F04023D = 2130969149;

        public static final int ATTR_7F04023E = 2130969150;

        public static final int ATTR_7F04023F = 2130969151;

        /**
         * Element 4 of Styleable.ATTRS_010101A5_TO_7F0402BE; ATTR_7F040037 is element 3 of the
         * same array.
         */
        public static final int ATTR_7F0402BE = 2130969278;

        public static final int ATTR_7F0403CC = 2130969548;

        /**
         * ATTR_7F040413 and ATTR_7F040450 are the two elements of
         * Styleable.ATTRS_7F040413_TO_7F040450.
         */
        public static final int ATTR_7F040413 = 2130969619;

        public static final int ATTR_7F040450 = 2130969680;

        /**
         * The last element, index 9, of Styleable.ATTRS_01010532_TO_7F040561.
         */
        public static final int ATTR_7F040561 = 2130969953;
    }

    /**
     * Values share the 0x7F06 prefix; for example 0x7F060029 = 2130706432 + 393216 + 41 =
     * 2131099689.
     */
    public static final class Color2 {

        private Color2() {
        }

        public static final int COLOR_7F060029 = 2131099689;

        public static final int COLOR_7F06002A = 2131099690;

        public static final int COLOR_7F0603A4 = 2131100580;

        public static final int COLOR_7F0603A5 = 2131100581;
    }

    /**
     * Values share the 0x7F07 prefix and form two gap-free runs, 0x062 to 0x068 and 0x37C to
     * 0x38A.
     */
    public static final class Dimen {

        private Dimen() {
        }

        public static final int DIMEN_7F070062 = 2131165282;

        public static final int DIMEN_7F070063 = 2131165283;

        public static final int DIMEN_7F070064 = 2131165284;

        public static final int DIMEN_7F070065 = 2131165285;

        public static final int DIMEN_7F070066 = 2131165286;

        public static final int DIMEN_7F070067 = 2131165287;

        public static final int DIMEN_7F070068 = 2131165288;

        /**
         * Worked example: 0x7F07037C = 0x7F070000 (2131165184) + 0x37C (892) = 2131166076.
         */
        public static final int DIMEN_7F07037C = 2131166076;

        public static final int DIMEN_7F07037D = 2131166077;

        public static final int DIMEN_7F07037E = 2131166078;

        public static final int DIMEN_7F07037F = 2131166079;

        public static final int DIMEN_7F070380 = 2131166080;

        public static final int DIMEN_7F070381 = 2131166081;

        public static final int DIMEN_7F070382 = 2131166082;

        public static final int DIMEN_7F070383 = 2131166083;

        public static final int DIMEN_7F070384 = 2131166084;

        public static final int DIMEN_7F070385 = 2131166085;

        public static final int DIMEN_7F070386 = 2131166086;

        public static final int DIMEN_7F070387 = 2131166087;

        public static final int DIMEN_7F070388 = 2131166088;

        public static final int DIMEN_7F070389 = 2131166089;

        public static final int DIMEN_7F07038A = 2131166090;
    }

    /**
     * Values share the 0x7F08 prefix and run without gaps from 0x261 to 0x26C, twelve constants.
     */
    public static final class Drawable2 {

        private Drawable2() {
        }

        public static final int DRAWABLE_7F080261 = 2131231329;

        public static final int DRAWABLE_7F080262 = 2131231330;

        public static final int DRAWABLE_7F080263 = 2131231331;

        public static final int DRAWABLE_7F080264 = 2131231332;

        public static final int DRAWABLE_7F080265 = 2131231333;

        public static final int DRAWABLE_7F080266 = 2131231334;

        public static final int DRAWABLE_7F080267 = 2131231335;

        public static final int DRAWABLE_7F080268 = 2131231336;

        public static final int DRAWABLE_7F080269 = 2131231337;

        public static final int DRAWABLE_7F08026A = 2131231338;

        public static final int DRAWABLE_7F08026B = 2131231339;

        public static final int DRAWABLE_7F08026C = 2131231340;
    }

    /**
     * Values share the 0x7F09 prefix. Declaration order is mixed, not sorted; ID_7F090030 follows
     * ID_7F0903CD, for example. Constants are read by name, so order has no effect, but search the
     * whole group before adding a value to avoid a duplicate.
     */
    public static final class Id {

        private Id() {
        }

        public static final int ID_7F09004A = 2131296330;

        public static final int ID_7F09004B = 2131296331;

        public static final int ID_7F09004C = 2131296332;

        public static final int ID_7F09004D = 2131296333;

        public static final int ID_7F09004E = 2131296334;

        public static final int ID_7F09004F = 2131296335;

        public static final int ID_7F090050 = 2131296336;

        public static final int ID_7F090066 = 2131296358;

        public static final int ID_7F09006B = 2131296363;

        public static final int ID_7F09006C = 2131296364;

        public static final int ID_7F090072 = 2131296370;

        public static final int ID_7F090073 = 2131296371;

        public static final int ID_7F09009A = 2131296410;

        public static final int ID_7F0900C0 = 2131296448;

        public static final int ID_7F09011A = 2131296538;

        public static final int ID_7F09018D = 2131296653;

        public static final int ID_7F090203 = 2131296771;

        public static final int ID_7F090254 = 2131296852;

        public static final int ID_7F090255 = 2131296853;

        public static final int ID_7F09026D = 2131296877;

        public static final int ID_7F090294 = 2131296916;

        public static final int ID_7F0902FD = 2131297021;

        public static final int ID_7F0902FE = 2131297022;

        public static final int ID_7F0903C4 = 2131297220;

        public static final int ID_7F0903C9 = 2131297225;

        public static final int ID_7F0903CD = 2131297229;

        /**
         * 0x7F090030 = 0x7F090000 (2131296256) + 48 = 2131296304.
         */
        public static final int ID_7F090030 = 2131296304;

        public static final int ID_7F0903CE = 2131297230;

        public static final int ID_7F090031 = 2131296305;

        public static final int ID_7F090494 = 2131297428;

        public static final int ID_7F090032 = 2131296306;

        public static final int ID_7F090497 = 2131297431;

        public static final int ID_7F090033 = 2131296307;

        public static final int ID_7F090580 = 2131297664;

        public static final int ID_7F090034 = 2131296308;

        public static final int ID_7F090581 = 2131297665;

        public static final int ID_7F090035 = 2131296309;

        public static final int ID_7F090582 = 2131297666;

        public static final int ID_7F090036 = 2131296310;

        public static final int ID_7F090583 = 2131297667;

        public static final int ID_7F090037 = 2131296311;

        public static final int ID_7F090584 = 2131297668;

        public static final int ID_7F090038 = 2131296312;

        public static final int ID_7F090585 = 2131297669;

        public static final int ID_7F090039 = 2131296313;

        public static final int ID_7F090586 = 2131297670;

        public static final int ID_7F09003A = 2131296314;

        public static final int ID_7F090587 = 2131297671;

        public static final int ID_7F09003B = 2131296315;

        public static final int ID_7F090588 = 2131297672;

        public static final int ID_7F09003C = 2131296316;

        public static final int ID_7F090589 = 2131297673;

        public static final int ID_7F09003D = 2131296317;

        public static final int ID_7F09058A = 2131297674;

        public static final int ID_7F09003E = 2131296318;

        public static final int ID_7F09058B = 2131297675;

        public static final int ID_7F09003F = 2131296319;

        public static final int ID_7F09058C = 2131297676;

        public static final int ID_7F090040 = 2131296320;

        public static final int ID_7F09058D = 2131297677;

        public static final int ID_7F090041 = 2131296321;

        public static final int ID_7F09058E = 2131297678;

        public static final int ID_7F090042 = 2131296322;

        public static final int ID_7F0905A8 = 2131297704;

        public static final int ID_7F090043 = 2131296323;

        public static final int ID_7F0905AE = 2131297710;

        public static final int ID_7F090044 = 2131296324;

        public static final int ID_7F09067C = 2131297916;

        public static final int ID_7F090045 = 2131296325;

        public static final int ID_7F090046 = 2131296326;

        public static final int ID_7F090047 = 2131296327;

        public static final int ID_7F090048 = 2131296328;

        public static final int ID_7F090049 = 2131296329;
    }

    /**
     * Inside ResourceIds5 and all its nested classes, the simple name Integer now means this
     * class, so code here that needs java.lang.Integer must write the full name.
     */
    public static final class Integer {

        private Integer() {
        }

        /**
         * 0x7F0A004A, the only constant of its type in this file.
         */
        public static final int INTEGER_7F0A004A = 2131361866;
    }

    /**
     * Values share the 0x7F0C prefix.
     */
    public static final class Layout2 {

        private Layout2() {
        }

        public static final int LAYOUT_7F0C007D = 2131492989;

        public static final int LAYOUT_7F0C013D = 2131493181;

        public static final int LAYOUT_7F0C013E = 2131493182;

        public static final int LAYOUT_7F0C0146 = 2131493190;

        public static final int LAYOUT_7F0C0147 = 2131493191;

        public static final int LAYOUT_7F0C014B = 2131493195;

        public static final int LAYOUT_7F0C014C = 2131493196;
    }

    /**
     * Both values share the 0x7F11 prefix; STRING_7F110087 equals
     * StringIds.Strings.STRING_7F110087, so the two must change together.
     */
    public static final class StringRes {

        private StringRes() {
        }

        public static final int STRING_7F110087 = 2131820679;

        public static final int STRING_7F11055B = 2131821915;
    }

    /**
     * Values share the 0x7F12 prefix; for example 0x7F120215 = 2131886080 + 533 = 2131886613.
     */
    public static final class Style {

        private Style() {
        }

        public static final int STYLE_7F120215 = 2131886613;

        public static final int STYLE_7F120216 = 2131886614;

        public static final int STYLE_7F120218 = 2131886616;

        public static final int STYLE_7F12021B = 2131886619;

        public static final int STYLE_7F12021D = 2131886621;

        public static final int STYLE_7F120388 = 2131886984;

        public static final int STYLE_7F120389 = 2131886985;
    }

    // 属性数组按首尾元素的 ID 命名，下标常量为数组名加下标
    public static final class Styleable {

        private Styleable() {
        }

        /**
         * Index constants are positions, not IDs: INDEX_9 reads element 9, 2130969953, which
         * equals Attr.ATTR_7F040561. Declaring indexes 8 and 9 before 0 to 7 has no effect.
         */
        public static final int ATTRS_01010532_TO_7F040561_INDEX_8 = 8;

        public static final int ATTRS_01010532_TO_7F040561_INDEX_9 = 9;

        /**
         * Indexes 0 to 11 cover all twelve elements of ATTRS_0101019D_TO_01010513.
         */
        public static final int ATTRS_0101019D_TO_01010513_INDEX_0 = 0;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_1 = 1;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_2 = 2;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_3 = 3;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_4 = 4;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_5 = 5;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_6 = 6;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_7 = 7;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_8 = 8;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_9 = 9;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_10 = 10;

        public static final int ATTRS_0101019D_TO_01010513_INDEX_11 = 11;

        /**
         * Index 0 holds 16843173, which is 0x010101A5, and index 1 holds 16844052, which is
         * 0x01010514.
         */
        public static final int ATTRS_010101A5_TO_01010514_INDEX_0 = 0;

        public static final int ATTRS_010101A5_TO_01010514_INDEX_1 = 1;

        public static final int ATTRS_7F040413_TO_7F040450_INDEX_0 = 0;

        public static final int ATTRS_7F040413_TO_7F040450_INDEX_1 = 1;

        /**
         * Index 3 gives Attr.ATTR_7F040037 and index 4 gives Attr.ATTR_7F0402BE; indexes 0 to 2
         * hold values that have no Attr constant.
         */
        public static final int ATTRS_010101A5_TO_7F0402BE_INDEX_0 = 0;

        public static final int ATTRS_010101A5_TO_7F0402BE_INDEX_1 = 1;

        public static final int ATTRS_010101A5_TO_7F0402BE_INDEX_2 = 2;

        public static final int ATTRS_010101A5_TO_7F0402BE_INDEX_3 = 3;

        public static final int ATTRS_010101A5_TO_7F0402BE_INDEX_4 = 4;

        /**
         * Index n reads the value of Attr.ATTR_7F040236 plus n; for example index 6 gives
         * 2130969142 + 6 = 2130969148, which is ATTR_7F04023C.
         */
        public static final int ATTRS_7F040236_TO_7F04023C_INDEX_0 = 0;

        public static final int ATTRS_7F040236_TO_7F04023C_INDEX_1 = 1;

        public static final int ATTRS_7F040236_TO_7F04023C_INDEX_2 = 2;

        public static final int ATTRS_7F040236_TO_7F04023C_INDEX_3 = 3;

        public static final int ATTRS_7F040236_TO_7F04023C_INDEX_4 = 4;

        public static final int ATTRS_7F040236_TO_7F04023C_INDEX_5 = 5;

        public static final int ATTRS_7F040236_TO_7F04023C_INDEX_6 = 6;

        public static final int ATTRS_01010532_TO_7F040561_INDEX_0 = 0;

        public static final int ATTRS_01010532_TO_7F040561_INDEX_1 = 1;

        public static final int ATTRS_01010532_TO_7F040561_INDEX_2 = 2;

        public static final int ATTRS_01010532_TO_7F040561_INDEX_3 = 3;

        public static final int ATTRS_01010532_TO_7F040561_INDEX_4 = 4;

        public static final int ATTRS_01010532_TO_7F040561_INDEX_5 = 5;

        public static final int ATTRS_01010532_TO_7F040561_INDEX_6 = 6;

        public static final int ATTRS_01010532_TO_7F040561_INDEX_7 = 7;

        /**
         * Each array lists its IDs in ascending numeric order, and every _INDEX_ constant is a
         * position into it; inserting or removing an element shifts later positions, so the
         * matching index constants must be renumbered too.
         */
        public static final int[] ATTRS_7F040413_TO_7F040450 = {
                2130969619,
                2130969680
        };

        /**
         * The first three values begin with 0x0101 rather than 0x7F, so they sort before the app's
         * own IDs; 16843173 = 16842752 + 0x1A5 (421).
         */
        public static final int[] ATTRS_010101A5_TO_7F0402BE = {
                16843173,
                16843551,
                16844359,
                2130968631,
                2130969278
        };

        public static final int[] ATTRS_7F040236_TO_7F04023C = {
                2130969142,
                2130969143,
                2130969144,
                2130969145,
                2130969146,
                2130969147,
                2130969148
        };

        /**
         * Ten elements: five 0x0101 values, then ATTR_7F040234, ATTR_7F04023D, ATTR_7F04023E,
         * ATTR_7F04023F and ATTR_7F040561.
         */
        public static final int[] ATTRS_01010532_TO_7F040561 = {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969140,
                2130969149,
                2130969150,
                2130969151,
                2130969953
        };

        /**
         * Holds only 0x0101 values; none has a constant in Attr.
         */
        public static final int[] ATTRS_0101019D_TO_01010513 = {
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };

        /**
         * Shares its first value, 16843173, with ATTRS_010101A5_TO_7F0402BE.
         */
        public static final int[] ATTRS_010101A5_TO_01010514 = {
                16843173,
                16844052
        };
    }
}
