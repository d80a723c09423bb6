/*
 * Holds integer resource identifiers as compile-time constants, grouped into nested holder classes
 * by resource kind: view ids, layouts, an integer, strings, attributes, dimensions, colours,
 * styles, animations, a styleable array and a drawable. Every holder has a private constructor, so
 * the values are only read through static fields. The values are literal numbers, and nothing in
 * this class ties them to the resources they name.
 */
package welderex.hub;

/**
 * Resource id constants.
 */
public final class ResourceIds{
    private ResourceIds(){}
    /**
     * The numeric suffixes rank the values in ascending order even though the declarations are
     * shuffled: id1 is the smallest value and id20 the largest.
     */
    public static final class Id{
        private Id(){}
        public static final int id20=2131297989;
        public static final int id4=2131296595;
        public static final int id19=2131297757;
        public static final int id10=2131297262;
        public static final int id14=2131297272;
        public static final int id5=2131296623;
        public static final int id18=2131297705;
        public static final int id2=2131296457;
        public static final int id1=2131296456;
        public static final int id3=2131296522;
        public static final int id6=2131296847;
        public static final int id13=2131297265;
        public static final int id11=2131297263;
        public static final int id17=2131297487;
        public static final int id15=2131297421;
        public static final int id12=2131297264;
        public static final int id9=2131297153;
        public static final int id16=2131297451;
        public static final int id7=2131296999;
        public static final int id8=2131297149;
    }

    /**
     * As with the ids, layout1 through layout4 hold ascending values despite the declaration
     * order.
     */
    public static final class Layout2{
        private Layout2(){}
        public static final int layout1=2131493063;
        public static final int layout4=2131493201;
        public static final int layout2=2131493086;
        public static final int layout3=2131493200;
    }

    public static final class Integer{
        private Integer(){}
        public static final int integer1=2131361794;
    }

    /**
     * string1 through string8 are eight consecutive values in name order, so each string's value
     * is string1 plus its suffix minus one.
     */
    public static final class StringRes{
        private StringRes(){}
        public static final int string1=2131821619;
        public static final int string4=2131821622;
        public static final int string5=2131821623;
        public static final int string6=2131821624;
        public static final int string3=2131821621;
        public static final int string7=2131821625;
        public static final int string8=2131821626;
        public static final int string2=2131821620;
    }

    /**
     * attr1 through attr7 are consecutive values in name order. The styleable array below relies
     * on listing them in that same order.
     */
    public static final class Attr{
        private Attr(){}
        public static final int attr5=2130969991;
        public static final int attr6=2130969992;
        public static final int attr4=2130969990;
        public static final int attr2=2130969988;
        public static final int attr1=2130969987;
        public static final int attr3=2130969989;
        public static final int attr7=2130969993;
    }

    /**
     * dimen1 through dimen5 are consecutive in name order, as are color1 through color9 and anim1
     * through anim4 in the holders that follow.
     */
    public static final class Dimen{
        private Dimen(){}
        public static final int dimen1=2131166092;
        public static final int dimen2=2131166093;
        public static final int dimen3=2131166094;
        public static final int dimen5=2131166096;
        public static final int dimen4=2131166095;
    }

    public static final class Color2{
        private Color2(){}
        public static final int color1=2131100584;
        public static final int color6=2131100589;
        public static final int color2=2131100585;
        public static final int color7=2131100590;
        public static final int color3=2131100586;
        public static final int color8=2131100591;
        public static final int color9=2131100592;
        public static final int color4=2131100587;
        public static final int color5=2131100588;
    }

    public static final class Style{
        private Style(){}
        public static final int style2=2131887316;
        public static final int style1=2131887312;
        public static final int style3=2131887317;
    }

    public static final class Anim{
        private Anim(){}
        public static final int anim3=2130772034;
        public static final int anim4=2130772035;
        public static final int anim2=2130772033;
        public static final int anim1=2130772032;
    }

    /**
     * attrIndexes lists the seven attribute ids in name order. index0 to index6 are positions into
     * that array, so indexN pairs with attr(N+1); for example, index2 selects attr3. Reordering or
     * inserting array entries shifts that pairing, so the array and the index constants have to
     * change together.
     */
    public static final class Styleable{
        private Styleable(){}
        public static final int[] attrIndexes={
            ResourceIds.Attr.attr1,ResourceIds.Attr.attr2,ResourceIds.Attr.attr3,ResourceIds.Attr.attr4,ResourceIds.Attr.attr5,ResourceIds.Attr.attr6,ResourceIds.Attr.attr7
        };

        /**
         * Each index equals its own suffix and stays below the array length of seven.
         */
        public static final int index0=0;
        public static final int index1=1;
        public static final int index2=2;
        public static final int index3=3;
        public static final int index4=4;
        public static final int index5=5;
        public static final int index6=6;
    }

    public static final class Drawable2{
        private Drawable2(){}
        public static final int drawable1=2131231382;
    }
}
