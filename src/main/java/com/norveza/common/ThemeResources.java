/*
 * Static lookup tables of colour values and drawable resource ids, plus one shared number format.
 * The colour tables and the first four drawable tables have five entries each and line up by
 * position, so one index from 0 to 4 picks the matching entry from each; in imaginaryLineDrawables
 * only index 4 points to a resource with a night suffix. The last four drawable tables have two
 * entries each.
 */
package com.norveza.common;

import com.norveza.cont3.R;

import java.text.DecimalFormat;

/**
 * The tables are final only as references: every caller shares the same elements, so entries
 * should be read and never assigned.
 */
public final class ThemeResources {

    // ======================color==================================

    public static final int[] bgColors = {
            -329745,
            -860214,
            -2363686,
            -13750477,
            -16053234
    };

    /**
     * Five rows of two colour ints each, indexed first by the same position as the other colour
     * tables. Colours are Android ARGB ints, so opaque values appear negative.
     */
    public static final int[][] gradientColors = {
            {-527791478, 16447471},
            {-527794577, 15851208},
            {-527788918, 14413786},
            {-534107347, 4013889},
            {-536344311, 1579290},
    };

    public static final int[] textColors = {
            -7697782,
            -5860999,
            -8481925,
            -9605005,
            -14539996
    };

    public static final int[] lineColors = {
            -11974327,
            -10793925,
            -11970233,
            -6972770,
            -14144981
    };
    /**
     * Positions 0 to 3 share one value, and only position 4 differs.
     */
    public static final int[] dividerColors = {
            -1,
            -1,
            -1,
            -1,
            -740744
    };
    public static final int[] titleColors = {
            -4737874,
            -5860999,
            -7494262,
            -10394264,
            -15066340
    };

    public static final int[] pageBgColors = {
            -329745,
            -926008,
            -2363430,
            -12763327,
            -15197926
    };
    public static final int[] hintColors = {
            -12830412,
            -12766165,
            -12827078,
            -6972770,
            -13947602
    };

    /**
     * Holds the same five values as pageBgColors, but as a separate array, so changing one table
     * does not change the other.
     */
    public static final int[] backgroundColors = {
            -329745,
            -926008,
            -2363430,
            -12763327,
            -15197926
    };

    // ======================drawable resource===========================

    public static final int[] imaginaryLineDrawables = {
            R.drawable.common_imaginary_line,
            R.drawable.common_imaginary_line,
            R.drawable.common_imaginary_line,
            R.drawable.common_imaginary_line,
            R.drawable.common_imaginary_line_night
    };
    public static final int[] buyIconDrawables = {
            R.drawable.icon_bookditeails_catalog_buy0,
            R.drawable.icon_bookditeails_catalog_buy1,
            R.drawable.icon_bookditeails_catalog_buy2,
            R.drawable.icon_bookditeails_catalog_buy3,
            R.drawable.icon_bookditeails_catalog_buy4
    };
    public static final int[] expendIconDrawables = {
            R.drawable.icon_bookditeails_catalog_expend0,
            R.drawable.icon_bookditeails_catalog_expend1,
            R.drawable.icon_bookditeails_catalog_expend2,
            R.drawable.icon_bookditeails_catalog_expend3,
            R.drawable.icon_bookditeails_catalog_expend4
    };
    public static final int[] unexpendIconDrawables = {
            R.drawable.icon_bookditeails_catalog_unexpend0,
            R.drawable.icon_bookditeails_catalog_unexpend1,
            R.drawable.icon_bookditeails_catalog_unexpend2,
            R.drawable.icon_bookditeails_catalog_unexpend3,
            R.drawable.icon_bookditeails_catalog_unexpend4

    };
    /**
     * Formats with at least one integer digit and exactly one decimal, e.g. 12 gives 12.0 and 0.56
     * gives 0.6.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * The two-entry tables put the resource named night at index 0 and the normal one at index 1,
     * the reverse of imaginaryLineDrawables, where night sits last.
     */
    public static final int[] orangeButtonDrawables = {
            R.drawable.btn_night_orange,
            R.drawable.btn_common_orange_n
    };
    public static final int[] bookmarkDrawables = {
            R.drawable.icon__catalog_bookmark_night,
            R.drawable.icon__catalog_bookmark
    };
    public static final int[] fastBarDrawables = {
            R.drawable.fast_bar_night,
            R.drawable.fast_bar_normal
    };
    public static final int[] noDataDrawables = {
            R.drawable.limit_nodata_night,
            R.drawable.limit_nodata
    };
}
