/*
 * Holds int id constants grouped by resource kind in nested final classes, plus int arrays and
 * index values under StyleableIds, with no logic. Three nested class names repeat those in
 * MiscResourceIds, so code using both must name the outer class. The int fields are static final
 * and set from literals, so the Java compiler copies their values into each class that reads them.
 * A changed value only takes effect in callers that are recompiled.
 */
package welderex.hub;

/**
 * This private constructor, like the one in each nested class, prevents instances; every member is
 * static and read through the class name.
 */
public final class ResourceIds2 {
  private ResourceIds2() {
  }

  /**
   * Attribute ids, many of which reappear inside the StyleableIds arrays. attr1 to attr6
   * (2130969291 to 2130969362) are exactly the last six entries of styleableArray4, and attr21 to
   * attr26 make up all of styleableArray12.
   */
  public static final class AttrIds {
    public static final int attr1 = 2130969291;

    public static final int attr2 = 2130969292;

    public static final int attr3 = 2130969293;

    public static final int attr4 = 2130969346;

    public static final int attr5 = 2130969361;

    public static final int attr6 = 2130969362;

    public static final int attr7 = 2130969383;

    public static final int attr8 = 2130969385;

    public static final int attr9 = 2130969574;

    public static final int attr10 = 2130969621;

    public static final int attr11 = 2130969659;

    public static final int attr12 = 2130969660;

    public static final int attr13 = 2130969708;

    public static final int attr14 = 2130969746;

    public static final int attr15 = 2130969750;

    public static final int attr16 = 2130969751;

    public static final int attr17 = 2130969910;

    public static final int attr18 = 2130969926;

    public static final int attr19 = 2130969953;

    public static final int attr20 = 2130969954;

    public static final int attr21 = 2130969974;

    public static final int attr22 = 2130969975;

    public static final int attr23 = 2130969976;

    public static final int attr24 = 2130969977;

    public static final int attr25 = 2130969978;

    public static final int attr26 = 2130969979;

    /**
     * attr27 to attr52 form a second ascending run that starts below attr1 (2130968631 against
     * 2130969291). The suffix is therefore a counter, not a sort key, and code that needs
     * ascending ids must sort the values.
     */
    public static final int attr27 = 2130968631;

    public static final int attr28 = 2130968773;

    public static final int attr29 = 2130968820;

    public static final int attr30 = 2130968934;

    public static final int attr31 = 2130969090;

    public static final int attr32 = 2130969092;

    public static final int attr33 = 2130969093;

    public static final int attr34 = 2130969099;

    public static final int attr35 = 2130969140;

    /**
     * attr36 to attr41 (2130969142 to 2130969147) are the first six entries of styleableArray5.
     * That array's seventh entry, 2130969148, has no field here, and attr42 follows at 2130969149.
     */
    public static final int attr36 = 2130969142;

    public static final int attr37 = 2130969143;

    public static final int attr38 = 2130969144;

    public static final int attr39 = 2130969145;

    public static final int attr40 = 2130969146;

    public static final int attr41 = 2130969147;

    public static final int attr42 = 2130969149;

    public static final int attr43 = 2130969150;

    public static final int attr44 = 2130969151;

    public static final int attr45 = 2130969161;

    public static final int attr46 = 2130969162;

    public static final int attr47 = 2130969163;

    public static final int attr48 = 2130969164;

    public static final int attr49 = 2130969165;

    public static final int attr50 = 2130969166;

    public static final int attr51 = 2130969172;

    /**
     * attr52 equals the first entry of styleableArray3 and attr14 its second, so that two-entry
     * array lists these two ids in ascending order.
     */
    public static final int attr52 = 2130969277;

    private AttrIds() {
    }
  }

  /**
   * Five consecutive values, from bool1 at 2131034114 up to bool5 at 2131034118.
   */
  public static final class BoolIds {
    public static final int bool1 = 2131034114;

    public static final int bool2 = 2131034115;

    public static final int bool3 = 2131034116;

    public static final int bool4 = 2131034117;

    public static final int bool5 = 2131034118;

    private BoolIds() {
    }
  }

  /**
   * Color ids in three ascending runs: color1 to color9 from 2131099785 to 2131099797, color10 to
   * color16 from 2131100580 to 2131100614, and color17 to color26 as ten consecutive values from
   * 2131100665 to 2131100674.
   */
  public static final class ColorIds {
    public static final int color1 = 2131099785;

    public static final int color2 = 2131099786;

    public static final int color3 = 2131099787;

    public static final int color4 = 2131099791;

    public static final int color5 = 2131099792;

    public static final int color6 = 2131099794;

    public static final int color7 = 2131099795;

    public static final int color8 = 2131099796;

    public static final int color9 = 2131099797;

    public static final int color10 = 2131100580;

    public static final int color11 = 2131100581;

    public static final int color12 = 2131100582;

    public static final int color13 = 2131100602;

    public static final int color14 = 2131100608;

    public static final int color15 = 2131100613;

    public static final int color16 = 2131100614;

    public static final int color17 = 2131100665;

    public static final int color18 = 2131100666;

    public static final int color19 = 2131100667;

    public static final int color20 = 2131100668;

    public static final int color21 = 2131100669;

    public static final int color22 = 2131100670;

    public static final int color23 = 2131100671;

    public static final int color24 = 2131100672;

    public static final int color25 = 2131100673;

    public static final int color26 = 2131100674;

    private ColorIds() {
    }
  }

  /**
   * Dimension ids in three runs whose suffixes are out of numeric order. dimen1 to dimen9 run from
   * 2131166082 to 2131166090, and dimen10 to dimen29 start lower at 2131165282. dimen30 to dimen35
   * (2131166076 to 2131166081) end one below dimen1.
   */
  public static final class DimenIds {
    public static final int dimen1 = 2131166082;

    public static final int dimen2 = 2131166083;

    public static final int dimen3 = 2131166084;

    public static final int dimen4 = 2131166085;

    public static final int dimen5 = 2131166086;

    public static final int dimen6 = 2131166087;

    public static final int dimen7 = 2131166088;

    public static final int dimen8 = 2131166089;

    public static final int dimen9 = 2131166090;

    public static final int dimen10 = 2131165282;

    public static final int dimen11 = 2131165283;

    public static final int dimen12 = 2131165284;

    public static final int dimen13 = 2131165285;

    public static final int dimen14 = 2131165286;

    public static final int dimen15 = 2131165287;

    public static final int dimen16 = 2131165288;

    public static final int dimen17 = 2131165293;

    public static final int dimen18 = 2131165294;

    public static final int dimen19 = 2131165296;

    public static final int dimen20 = 2131165297;

    public static final int dimen21 = 2131165298;

    public static final int dimen22 = 2131165299;

    public static final int dimen23 = 2131165300;

    public static final int dimen24 = 2131165301;

    public static final int dimen25 = 2131165302;

    public static final int dimen26 = 2131165303;

    public static final int dimen27 = 2131165304;

    public static final int dimen28 = 2131165305;

    public static final int dimen29 = 2131165306;

    public static final int dimen30 = 2131166076;

    public static final int dimen31 = 2131166077;

    public static final int dimen32 = 2131166078;

    public static final int dimen33 = 2131166079;

    public static final int dimen34 = 2131166080;

    public static final int dimen35 = 2131166081;

    private DimenIds() {
    }
  }

  /**
   * Two consecutive runs, drawable1 to drawable12 (2131231329 to 2131231340) and drawable13 to
   * drawable19 (2131231409 to 2131231415). The second run ends one below
   * MiscResourceIds.DrawableIds.drawable4, which is 2131231416.
   */
  public static final class DrawableIds {
    public static final int drawable1 = 2131231329;

    public static final int drawable2 = 2131231330;

    public static final int drawable3 = 2131231331;

    public static final int drawable4 = 2131231332;

    public static final int drawable5 = 2131231333;

    public static final int drawable6 = 2131231334;

    public static final int drawable7 = 2131231335;

    public static final int drawable8 = 2131231336;

    public static final int drawable9 = 2131231337;

    public static final int drawable10 = 2131231338;

    public static final int drawable11 = 2131231339;

    public static final int drawable12 = 2131231340;

    public static final int drawable13 = 2131231409;

    public static final int drawable14 = 2131231410;

    public static final int drawable15 = 2131231411;

    public static final int drawable16 = 2131231412;

    public static final int drawable17 = 2131231413;

    public static final int drawable18 = 2131231414;

    public static final int drawable19 = 2131231415;

    private DrawableIds() {
    }
  }

  /**
   * View id constants in two ascending runs. The suffix restarts at id17 (2131296347), lower than
   * id1, and id42 (2131297229) ends one below id1 (2131297230). No value appears twice.
   */
  public static final class IdIds {
    public static final int id1 = 2131297230;

    public static final int id2 = 2131297421;

    public static final int id3 = 2131297428;

    public static final int id4 = 2131297431;

    public static final int id5 = 2131297613;

    public static final int id6 = 2131297625;

    public static final int id7 = 2131297673;

    public static final int id8 = 2131297674;

    public static final int id9 = 2131297675;

    public static final int id10 = 2131297677;

    public static final int id11 = 2131297678;

    public static final int id12 = 2131297704;

    public static final int id13 = 2131297710;

    public static final int id14 = 2131297726;

    public static final int id15 = 2131297756;

    public static final int id16 = 2131297880;

    public static final int id17 = 2131296347;

    public static final int id18 = 2131296358;

    public static final int id19 = 2131296363;

    public static final int id20 = 2131296364;

    public static final int id21 = 2131296370;

    public static final int id22 = 2131296371;

    public static final int id23 = 2131296410;

    public static final int id24 = 2131296448;

    public static final int id25 = 2131296449;

    public static final int id26 = 2131296498;

    public static final int id27 = 2131296538;

    public static final int id28 = 2131296709;

    public static final int id29 = 2131296711;

    public static final int id30 = 2131296771;

    public static final int id31 = 2131296852;

    public static final int id32 = 2131296853;

    public static final int id33 = 2131296877;

    public static final int id34 = 2131296916;

    public static final int id35 = 2131296999;

    public static final int id36 = 2131297021;

    public static final int id37 = 2131297022;

    public static final int id38 = 2131297126;

    public static final int id39 = 2131297219;

    public static final int id40 = 2131297220;

    public static final int id41 = 2131297225;

    public static final int id42 = 2131297229;

    private IdIds() {
    }
  }

  /**
   * layout2 to layout6 are consecutive (2131361800 to 2131361804); layout1 sits three below
   * layout2, and layout7 stands apart at 2131361866.
   */
  public static final class LayoutIds {
    public static final int layout1 = 2131361797;

    public static final int layout2 = 2131361800;

    public static final int layout3 = 2131361801;

    public static final int layout4 = 2131361802;

    public static final int layout5 = 2131361803;

    public static final int layout6 = 2131361804;

    public static final int layout7 = 2131361866;

    private LayoutIds() {
    }
  }

  /**
   * Mipmap ids from 2131493181 to 2131493196. The run skips 2131493183, so mipmap3 is two above
   * mipmap2, and every later field is one above the one before.
   */
  public static final class MipmapIds {
    public static final int mipmap1 = 2131493181;

    public static final int mipmap2 = 2131493182;

    public static final int mipmap3 = 2131493184;

    public static final int mipmap4 = 2131493185;

    public static final int mipmap5 = 2131493186;

    public static final int mipmap6 = 2131493187;

    public static final int mipmap7 = 2131493188;

    public static final int mipmap8 = 2131493189;

    public static final int mipmap9 = 2131493190;

    public static final int mipmap10 = 2131493191;

    public static final int mipmap11 = 2131493192;

    public static final int mipmap12 = 2131493193;

    public static final int mipmap13 = 2131493194;

    public static final int mipmap14 = 2131493195;

    public static final int mipmap15 = 2131493196;

    private MipmapIds() {
    }
  }

  /**
   * Only two string ids, far apart at 2131820679 and 2131821915; MiscResourceIds.StringIds holds a
   * third, 2132017154, under the same nested class name.
   */
  public static final class StringIds {
    public static final int string1 = 2131820679;

    public static final int string2 = 2131821915;

    private StringIds() {
    }
  }

  /**
   * style1 to style10 are ten consecutive values from 2131886613 to 2131886622. The rest rise in
   * gaps, with style17 and style18 as a final adjacent pair.
   */
  public static final class StyleIds {
    public static final int style1 = 2131886613;

    public static final int style2 = 2131886614;

    public static final int style3 = 2131886615;

    public static final int style4 = 2131886616;

    public static final int style5 = 2131886617;

    public static final int style6 = 2131886618;

    public static final int style7 = 2131886619;

    public static final int style8 = 2131886620;

    public static final int style9 = 2131886621;

    public static final int style10 = 2131886622;

    public static final int style11 = 2131886687;

    public static final int style12 = 2131886795;

    public static final int style13 = 2131886910;

    public static final int style14 = 2131886984;

    public static final int style15 = 2131886985;

    public static final int style16 = 2131886997;

    public static final int style17 = 2131887288;

    public static final int style18 = 2131887289;

    private StyleIds() {
    }
  }

  /**
   * Attribute arrays and index values for reading styled attributes. An index is a position within
   * an array, so it only means something with the array it is read against, and it must be below
   * that array's length. There are twelve arrays and eighty-seven index fields.
   */
  public static final class StyleableIds {
    /**
     * Every array lists its values in ascending numeric order, with smaller values such as
     * 16842948 before the larger ones. Positions follow that order, so inserting or moving an
     * entry changes which attribute each index reads. Unlike the int fields, these arrays are not
     * compile-time constants; callers read them at run time.
     */
    public static final int[] styleableArray1={ 16842948, 16842964, 2130968773, 2130969099, 2130969574, 2130969621, 2130969708, 2130969750, 2130969751 };

    /**
     * Read against styleableArray1, whose nine entries fill positions 0 to 8, index 6 gives
     * 2130969708 (AttrIds.attr13) and index 7 gives 2130969750 (AttrIds.attr15).
     */
    public static final int styleable1 = 6;

    public static final int styleable2 = 7;

    /**
     * Of these five entries only 2130968631 is in AttrIds, as attr27. The last entry, 2130969278,
     * has no field, since attr52 is 2130969277.
     */
    public static final int[] styleableArray2={ 16843173, 16843551, 16844359, 2130968631, 2130969278 };

    /**
     * Index 8 is too large for the five-entry styleableArray2 just above, so index fields are not
     * placed next to the array they serve. Only styleableArray1, 6, 7 and 10, with at least nine
     * entries, accept it.
     */
    public static final int styleable3 = 8;

    public static final int[] styleableArray3={ 2130969277, 2130969746 };

    public static final int styleable4 = 0;

    public static final int styleable5 = 9;

    /**
     * One smaller value comes first, then attr1 to attr6 in order, so positions 1 to 6 map one for
     * one onto attr1 to attr6.
     */
    public static final int[] styleableArray4={ 16842931, 2130969291, 2130969292, 2130969293, 2130969346, 2130969361, 2130969362 };

    public static final int styleable6 = 1;

    public static final int styleable7 = 10;

    /**
     * Seven consecutive values, 2130969142 to 2130969148: positions 0 to 5 equal attr36 to attr41,
     * and position 6 has no AttrIds field.
     */
    public static final int[] styleableArray5={ 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148 };

    public static final int styleable8 = 2;

    public static final int styleable9 = 11;

    /**
     * Ten entries, valid positions 0 to 9: five smaller values, then attr35, attr42, attr43,
     * attr44 and attr19 in ascending order.
     */
    public static final int[] styleableArray6={ 16844082, 16844083, 16844095, 16844143, 16844144, 2130969140, 2130969149, 2130969150, 2130969151, 2130969953 };

    public static final int styleable10 = 3;

    /**
     * Index 12, and index 13 in styleable13 below, fit only styleableArray10, because the next
     * longest array, styleableArray7, stops at position 11.
     */
    public static final int styleable11 = 12;

    /**
     * Twelve entries, all in the smaller range and none matching an AttrIds field. With positions
     * 0 to 11, it is one of only two arrays long enough for indexes 10 and 11.
     */
    public static final int[] styleableArray7={ 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    public static final int styleable12 = 4;

    public static final int styleable13 = 13;

    public static final int[] styleableArray8={ 16843173, 16844052 };

    public static final int styleable14 = 5;

    /**
     * Index 14, the largest value here, is in range only for styleableArray10, the one array with
     * fifteen entries.
     */
    public static final int styleable15 = 14;

    /**
     * Seven entries: one smaller value, then attr28, attr51, attr8, attr12, attr16 and attr20,
     * which rise from 2130968773 to 2130969954.
     */
    public static final int[] styleableArray9={ 16842964, 2130968773, 2130969172, 2130969385, 2130969660, 2130969751, 2130969954 };

    public static final int styleable16 = 6;

    public static final int styleable17 = 0;

    /**
     * The longest array at fifteen entries: three smaller values, then attr29, attr45 to attr50,
     * attr7, attr11, attr12, attr17 and attr18, which counts 3 + 1 + 6 + 5 = 15.
     */
    public static final int[] styleableArray10={ 16842901, 16842904, 16842964, 2130968820, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969383, 2130969659, 2130969660, 2130969910, 2130969926 };

    /**
     * Repeated index values are not duplicates to merge, since one position names a different
     * attribute in each array. Position 0, for example, is 16842901 in styleableArray10 but
     * 2130969974 in styleableArray12.
     */
    public static final int styleable18 = 0;

    public static final int styleable19 = 0;

    public static final int styleable20 = 1;

    public static final int styleable21 = 1;

    public static final int styleable22 = 2;

    public static final int styleable23 = 2;

    public static final int styleable24 = 3;

    public static final int styleable25 = 3;

    /**
     * 2130969660, which is attr12, appears here at position 4, in styleableArray9 at position 4
     * and in styleableArray10 at position 12. One attribute can therefore sit at a different index
     * in each array.
     */
    public static final int[] styleableArray11={ 16842964, 2130969090, 2130969092, 2130969093, 2130969660 };

    public static final int styleable26 = 4;

    public static final int styleable27 = 5;

    /**
     * Exactly attr21 to attr26, six consecutive ids from 2130969974 to 2130969979, so position n
     * holds attr(21 + n); position 3, for example, holds attr24 (2130969977).
     */
    public static final int[] styleableArray12={ 2130969974, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979 };

    public static final int styleable28 = 0;

    public static final int styleable29 = 6;

    public static final int styleable30 = 1;

    public static final int styleable31 = 7;

    public static final int styleable32 = 2;

    public static final int styleable33 = 8;

    public static final int styleable34 = 3;

    public static final int styleable35 = 9;

    public static final int styleable36 = 4;

    public static final int styleable37 = 5;

    public static final int styleable38 = 0;

    public static final int styleable39 = 1;

    public static final int styleable40 = 2;

    public static final int styleable41 = 3;

    public static final int styleable42 = 4;

    public static final int styleable43 = 5;

    public static final int styleable44 = 0;

    public static final int styleable45 = 6;

    public static final int styleable46 = 1;

    public static final int styleable47 = 7;

    public static final int styleable48 = 2;

    public static final int styleable49 = 8;

    public static final int styleable50 = 3;

    public static final int styleable51 = 9;

    public static final int styleable52 = 4;

    public static final int styleable53 = 0;

    public static final int styleable54 = 1;

    public static final int styleable55 = 2;

    public static final int styleable56 = 3;

    public static final int styleable57 = 4;

    public static final int styleable58 = 5;

    public static final int styleable59 = 6;

    public static final int styleable60 = 7;

    public static final int styleable61 = 0;

    public static final int styleable62 = 8;

    public static final int styleable63 = 1;

    public static final int styleable64 = 5;

    public static final int styleable65 = 2;

    /**
     * Indexes 10 and 11 need arrays of at least eleven and twelve entries; only styleableArray7
     * (twelve) and styleableArray10 (fifteen) are that long.
     */
    public static final int styleable66 = 10;

    public static final int styleable67 = 3;

    public static final int styleable68 = 11;

    public static final int styleable69 = 4;

    public static final int styleable70 = 5;

    public static final int styleable71 = 0;

    public static final int styleable72 = 0;

    public static final int styleable73 = 6;

    public static final int styleable74 = 1;

    public static final int styleable75 = 6;

    public static final int styleable76 = 0;

    public static final int styleable77 = 1;

    public static final int styleable78 = 1;

    public static final int styleable79 = 1;

    public static final int styleable80 = 2;

    public static final int styleable81 = 2;

    public static final int styleable82 = 3;

    public static final int styleable83 = 3;

    public static final int styleable84 = 4;

    public static final int styleable85 = 4;

    public static final int styleable86 = 5;

    /**
     * Index 4 fits every array except the two-entry styleableArray3 and styleableArray8, whose
     * positions stop at 1.
     */
    public static final int styleable87 = 4;

    private StyleableIds() {
    }
  }
}
