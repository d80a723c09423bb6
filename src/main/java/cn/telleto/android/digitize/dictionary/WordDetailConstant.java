/*
 * Holds the detail page's colours, both as hex strings and as parsed colour ints, and its sizes
 * converted from dp to pixels. All of these values are computed once, when the class is first
 * initialised.
 */
package cn.telleto.android.digitize.dictionary;

import android.graphics.Color;

import cn.telleto.android.digitize.app.DigitizeApplication;

import welderex.hub.DensityUtil;

/**
 * 详情页面常量类
 */
public class WordDetailConstant {
    public static final String COLOR_323232 = "#323232";
    public static final String COLOR_ADADAD = "#adadad";
    public static final String COLOR_00B8DC = "#00b8dc";
    public static final String COLOR_2E8C00 = "#2e8c00";
    public static final String COLOR_FFFFFF = "#ffffff";
    public static final String COLOR_434343 = "#434343";

    /**
     * Each value is parsed once from the matching hex string above, giving the int form that
     * Android colour setters take.
     */
    public static final int color_323232 = Color.parseColor(WordDetailConstant.COLOR_323232);
    public static final int color_adadad = Color.parseColor(WordDetailConstant.COLOR_ADADAD);
    public static final int color_00b8dc = Color.parseColor(WordDetailConstant.COLOR_00B8DC);
    public static final int color_2e8c00 = Color.parseColor(WordDetailConstant.COLOR_2E8C00);
    public static final int color_ffffff = Color.parseColor(WordDetailConstant.COLOR_FFFFFF);
    public static final int color_434343 = Color.parseColor(WordDetailConstant.COLOR_434343);

    /**
     * These read the application instance while the class initialises, so the class first needs
     * DigitizeApplication.getInstance() to return a usable context. The number in a PX name is not
     * its dp input: PX30 converts 20dp and PX24 converts 16dp, so each pixel result depends on
     * screen density.
     */
    public static final int PX30 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 20.0F);
    public static final int PX24 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 16.0F);
    public static final int PX20 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 14.0F);
    public static final int PX16 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 12.0F);
    public static final int PX14 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 9.0F);
    public static final int PX10 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 6.0F);
    public static final int PX6 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 4.0F);

    public static final int DP58 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 58.0F);

    /**
     * Each DP constant converts the dp value in its name, so DP16 and PX24 come out as the same
     * pixel size.
     */
    public static final int DP16 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 16.0F);
    public static final int DP14 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 14.0F);
    public static final int DP10 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 10.0F);
    public static final int DP7 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 7.0F);
    public static final int DP5 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 5.0F);
    public static final int DP3 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 3.0F);
    public static final int DP2 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 2.0F);
    public static final int DP1 = DensityUtil.dpToPx(DigitizeApplication.getInstance(), 1.0F);
}
