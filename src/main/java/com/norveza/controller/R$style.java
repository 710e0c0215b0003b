/*
 * Holds thirty-one public static final int constants, one per name, so other code can refer to
 * each value by field instead of by literal. All thirty-one values are distinct, so each name maps
 * to exactly one id. The class has no methods and no mutable state.
 */
package com.norveza.controller;

/**
 * These are compile-time constants, so Java copies their values into any code that reads them;
 * changing a value here does not reach already-built callers until those are compiled again.
 */
public final class R$style {
    /**
     * Fields are ordered by name, not by value: AccountBind_Item_Account is listed before
     * AccountBind_Item_Bt, yet its value is one higher.
     */
    public static final int AccountBind_Item_Account = 2131099672;
    public static final int AccountBind_Item_Bt = 2131099671;
    public static final int AccountBind_Item_Rela = 2131099669;
    public static final int AccountBind_Item_Title = 2131099670;
    public static final int BookContentMenuShadow = 2131099652;
    public static final int BookContentMenuShadowAndColor = 2131099653;
    public static final int BookCover_Text_Title_Green = 2131099668;
    public static final int CommonTopBarBackTextView = 2131099651;
    public static final int CommonTopBarStyle = 2131099650;
    public static final int EditText_TextColorAndSize = 2131099673;
    public static final int MyDialogTransparent = 2131099659;
    public static final int MyDialogTransparentNight = 2131099660;
    public static final int MyZoneSwitchImgView = 2131099654;
    public static final int Setting_Item = 2131099674;
    public static final int TextColorBlack2White = 2131099661;
    public static final int TextPayFont_1 = 2131099663;
    public static final int TextPayFont_2 = 2131099664;
    public static final int TextPayFont_3 = 2131099665;
    public static final int TextPayFont_4 = 2131099666;
    public static final int UpdateDialog = 2131099667;
    public static final int ViewLoadingDialog = 2131099675;
    public static final int ViewLoadingDialog_Animation = 2131099676;
    public static final int WallShowRatingBar = 2131099662;
    /**
     * Names sort with capital letters before lowercase ones, which is why this lowercase group
     * follows every capitalized name.
     */
    public static final int book_shelf_more_text = 2131099678;
    public static final int dialog = 2131099657;
    public static final int dianjing_ad_theme = 2131099648;
    public static final int dianjing_ad_theme2 = 2131099649;
    public static final int net_dialog = 2131099658;
    public static final int search_slidingview_title_styte = 2131099656;
    public static final int slidingview_title_styte = 2131099655;
    public static final int view_help_text_next_common = 2131099677;
}
