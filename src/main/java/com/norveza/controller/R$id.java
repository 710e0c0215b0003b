/*
 * Holds a table of 829 named int constants and nothing else: no methods, no instance state and no
 * calls that must happen in order. Each field is public static final with a literal initializer,
 * so each is a compile-time constant that javac copies into any class that reads it, and such
 * reads can serve as switch case labels. If a number here changes, classes compiled against the
 * old number keep using it until they are recompiled. Fields are listed mostly by name in
 * character-code order, not by value, so neighbours in the listing are often far apart
 * numerically.
 */
package com.norveza.controller;

/**
 * Declared final, so it cannot be subclassed; it declares no constructor, so Java supplies a
 * default public one, but every member is static and is read as R$id.name without an instance.
 */
public final class R$id {
    /**
     * Comes first in the listing because uppercase O sorts before every lowercase letter. By value
     * it sits in a run: my_message_info1 2131231090, app_setting 2131231091, about_us 2131231092,
     * has_new_version 2131231093, user_feed_back 2131231094, ll_Offer_Wall 2131231095, this field
     * 2131231096, then switch_number 2131231097 and web_title 2131231098.
     */
    public static final int Offer_Wall = 2131231096;
    public static final int about_us = 2131231092;
    /**
     * Sits in a run of consecutive values apart from most account_ fields: head 2131230817,
     * title_left 818, title_text 819, title_save 820, this field 821, then account_myid 822,
     * account_myid_text 823, account_myid_number 824, account_mybookage 825 and
     * account_mybookage_number 826. The listing puts _number before _text, but _number is one
     * higher.
     */
    public static final int account = 2131230821;
    /**
     * account_bind_scroll 2131230799 is lowest by value, followed by account_bind_level 800, _show
     * 801, _tips 802 and account_bind_tips 803. The listing instead puts the three level fields
     * ahead of scroll.
     */
    public static final int account_bind_level = 2131230800;
    public static final int account_bind_level_show = 2131230801;
    public static final int account_bind_level_tips = 2131230802;
    public static final int account_bind_scroll = 2131230799;
    public static final int account_bind_tips = 2131230803;
    /**
     * Counting up from app_ditch 2131230786, the top and menu fields rise one at a time:
     * account_top_scroll 787, _show 788, _username 789, account_top_bindtips 790, this field 791,
     * _bind_safe 792, _pay 793, _pay_balance 794, account_recentlyViewed_tv 795, _buyhistory 796,
     * _payhistory 797 and account_cancel_auto_buy 798. The bind fields then continue at 799.
     */
    public static final int account_binner_bind = 2131230791;
    /**
     * The email group takes 2131230808 to 812 in the order group, _title, _bt, _emailshow, _line.
     * By value _title is one below _bt, although the listing puts _bt first.
     */
    public static final int account_binner_bind_email = 2131230808;
    public static final int account_binner_bind_email_bt = 2131230810;
    public static final int account_binner_bind_email_line = 2131230812;
    public static final int account_binner_bind_email_title = 2131230809;
    public static final int account_binner_bind_emailshow = 2131230811;
    /**
     * The mobile group follows the same order one block earlier: this field 2131230804, _title
     * 805, _bt 806, _mobileshow 807. The last mobile value is directly followed by the first email
     * value at 808.
     */
    public static final int account_binner_bind_mobile = 2131230804;
    public static final int account_binner_bind_mobile_bt = 2131230806;
    public static final int account_binner_bind_mobile_title = 2131230805;
    public static final int account_binner_bind_mobileshow = 2131230807;
    public static final int account_binner_bind_safe = 2131230792;
    /**
     * The sina group repeats the order: this field 2131230813, _title 814, _bt 815, _sinashow 816,
     * and head takes 817 next. Email has an extra _line field while mobile and sina have none, so
     * sina starts five values after email rather than four.
     */
    public static final int account_binner_bind_sina = 2131230813;
    public static final int account_binner_bind_sina_bt = 2131230815;
    public static final int account_binner_bind_sina_title = 2131230814;
    public static final int account_binner_bind_sinashow = 2131230816;
    public static final int account_binner_buyhistory = 2131230796;
    public static final int account_binner_pay = 2131230793;
    public static final int account_binner_pay_balance = 2131230794;
    public static final int account_binner_payhistory = 2131230797;
    public static final int account_cancel_auto_buy = 2131230798;
    /**
     * Its value 2131230970 closes a login run: labellist_bank_tv 961, login_title_text 962,
     * login_title_right_text 963, layout_account 964, edit_account 965, img_pullDown 966,
     * account_point 967, layout_pwd 968, login_with_sina 969, then this field. maingroup_root
     * takes 971.
     */
    public static final int account_login_register = 2131230970;
    /**
     * These three hold 2131230722 (_layout), 723 (_tv) and 724 (_red_point). The run goes on with
     * act_my_favorit_null 725, act_my_favorit_goshuchen 726, my_favorit_lv 727,
     * act_my_favorit_top_text 728 and act_my_favorit_top_banner 729, so one numeric run is split
     * across three name prefixes in the listing.
     */
    public static final int account_my_favorit_layout = 2131230722;
    public static final int account_my_favorit_red_point = 2131230724;
    public static final int account_my_favorit_tv = 2131230723;
    public static final int account_mybookage = 2131230825;
    public static final int account_mybookage_number = 2131230826;
    public static final int account_myid = 2131230822;
    public static final int account_myid_number = 2131230824;
    public static final int account_myid_text = 2131230823;
    public static final int account_point = 2131230967;
    public static final int account_recentlyViewed_tv = 2131230795;
    public static final int account_top_bindtips = 2131230790;
    public static final int account_top_scroll = 2131230787;
    public static final int account_top_show = 2131230788;
    public static final int account_top_username = 2131230789;
    /**
     * act_author_line 2131230853 and act_author_list 2131230855 are two apart because text_nomore
     * holds 854 between them; webkit_top_back follows at 856.
     */
    public static final int act_author_line = 2131230853;
    public static final int act_author_list = 2131230855;
    public static final int act_chapterTotal = 2131231025;
    /**
     * act_free_line 2131230954 and act_free_list 955 are adjacent, with feedback_contact_edit just
     * below at 953 and line_guide just above at 956.
     */
    public static final int act_free_line = 2131230954;
    public static final int act_free_list = 2131230955;
    public static final int act_gorecharges = 2131231064;
    public static final int act_goshuchen = 2131231027;
    /**
     * The label trio is 2131230958 for _line, 959 for _text_nomore and 960 for _list, so value
     * order matches listing order here. guider_guideview comes before at 957 and labellist_bank_tv
     * after at 961.
     */
    public static final int act_label_line = 2131230958;
    public static final int act_label_list = 2131230960;
    public static final int act_label_text_nomore = 2131230959;
    public static final int act_lin2 = 2131231078;
    public static final int act_lin3 = 2131231083;
    /**
     * Value 2131231117 puts it between bookcontent_help_img 1116 and dialog_bottom_container 1118,
     * far from the act_maingroup fields at 972 and 973, so a shared name prefix does not mean
     * nearby values.
     */
    public static final int act_main_left_layout = 2131231117;
    /**
     * act_maingroup_nav_mainbottom 2131230972 and act_maingroup_content_lin 973 come directly
     * after maingroup_root 971, with act_morerecommeng_list 974 next. Their listing order is the
     * reverse of their value order.
     */
    public static final int act_maingroup_content_lin = 2131230973;
    public static final int act_maingroup_nav_mainbottom = 2131230972;
    public static final int act_morerecommeng_list = 2131230974;
    public static final int act_my_favorit_goshucheng = 2131230726;
    public static final int act_my_favorit_null = 2131230725;
    public static final int act_my_favorit_top_banner = 2131230729;
    public static final int act_my_favorit_top_text = 2131230728;
    public static final int act_paychapterhistory_list = 2131231026;
    public static final int act_payhistory_list = 2131231028;
    public static final int act_projectdetails_intro_text = 2131231035;
    public static final int act_projectdetails_list = 2131231032;
    public static final int act_projectdetails_project_image = 2131231034;
    public static final int act_purchasehistory_goshucheng = 2131230936;
    public static final int act_purchasehistory_list = 2131231037;
    public static final int act_purchasehistory_null = 2131230935;
    /**
     * The rank-list fields repeat in blocks of six consecutive values: ranklist_rela,
     * act_ranklist_icon_image, act_ranklist_name_text, act_ranklist_all, line,
     * act_ranklist_gridview. Block k starts at 2131231040 plus 6 times (k minus 1). For k = 3 that
     * gives 1052, ranklist_rela3, followed by icon_image3 1053, name_text3 1054, all3 1055, line3
     * 1056 and gridview3 1057. A fourth set has only line4 1058 and gridview4 1059.
     */
    public static final int act_ranklist_all = 2131231043;
    public static final int act_ranklist_all2 = 2131231049;
    public static final int act_ranklist_all3 = 2131231055;
    public static final int act_ranklist_bookname = 2131231269;
    public static final int act_ranklist_gridview1 = 2131231045;
    public static final int act_ranklist_gridview2 = 2131231051;
    public static final int act_ranklist_gridview3 = 2131231057;
    public static final int act_ranklist_gridview4 = 2131231059;
    public static final int act_ranklist_icon_image = 2131231041;
    public static final int act_ranklist_icon_image2 = 2131231047;
    public static final int act_ranklist_icon_image3 = 2131231053;
    public static final int act_ranklist_image = 2131231267;
    public static final int act_ranklist_lin = 2131231039;
    public static final int act_ranklist_name_text1 = 2131231042;
    public static final int act_ranklist_name_text2 = 2131231048;
    public static final int act_ranklist_name_text3 = 2131231054;
    /**
     * act_ranklist_scroll 2131231038 and act_ranklist_lin 1039 come directly before the first
     * six-value block and directly after act_purchasehistory_list 1037.
     */
    public static final int act_ranklist_scroll = 2131231038;
    public static final int act_ranklist_shadow_image = 2131231268;
    public static final int act_ranklist_text_gridview = 2131231272;
    public static final int act_ranklistdetails_list = 2131231062;
    public static final int act_recharges_list = 2131231066;
    public static final int act_recharges_null = 2131231063;
    public static final int act_recommend = 2131231067;
    public static final int act_recommend_list = 2131231068;
    /**
     * The sort fields form two five-value blocks: act_lin2 2131231078, act_sort_image 1079,
     * act_sort_title1_text 1080, sort_horizontal_line 1081, act_sort_grid 1082, then act_lin3
     * 1083, act_sort_image2 1084, act_sort_title2_text 1085, sort_horizontal_line2 1086,
     * act_sort_grid2 1087. They follow act_sort_scroll 1076 and act_sort_line 1077.
     */
    public static final int act_sort_grid = 2131231082;
    public static final int act_sort_grid2 = 2131231087;
    public static final int act_sort_image = 2131231079;
    public static final int act_sort_image2 = 2131231084;
    public static final int act_sort_line = 2131231077;
    public static final int act_sort_scroll = 2131231076;
    /**
     * act_sort_text_gridview1 2131231168 and act_sort_text_gridview2 1171 are three apart, with
     * verticalline 1169 and horizonline 1170 between them, well away from the other act_sort
     * values that end at 1087.
     */
    public static final int act_sort_text_gridview1 = 2131231168;
    public static final int act_sort_text_gridview2 = 2131231171;
    public static final int act_sort_title1_text = 2131231080;
    public static final int act_sort_title2_text = 2131231085;
    public static final int ads = 2131230927;
    public static final int all_content = 2131231463;
    public static final int alternative_server = 2131231073;
    public static final int app_ditch = 2131230786;
    public static final int app_name = 2131230780;
    public static final int app_setting = 2131231091;
    public static final int app_version = 2131230781;
    public static final int arrow = 2131231075;
    /**
     * The author item fields run author_title_iv 2131231172, _bookname_text 1173, _type_text 1174,
     * _author_text 1175, _description_text 1176, and item_book_down_root_view continues at 1177.
     */
    public static final int author_author_text = 2131231175;
    public static final int author_bookname_text = 2131231173;
    public static final int author_description_text = 2131231176;
    public static final int author_title_iv = 2131231172;
    public static final int author_type_text = 2131231174;
    /**
     * bc_menu_ values are interleaved with bookcontent_menu_ values: menu_bottom 2131231375,
     * bc_menu_setting_lin 1376, bookcontent_menu_setting 1377, bc_menu_b1_setting_tv 1378,
     * bookcontent_menu_jumb_lin 1379, bookcontent_menu__jumb_tv 1380, _nightmode 1381,
     * _nightmode_tv 1382, bookcontent_menu_catalog 1383 and bc_menu_b1_catalogue_tv 1384.
     */
    public static final int bc_menu_b1_catalogue_tv = 2131231384;
    public static final int bc_menu_b1_setting_tv = 2131231378;
    public static final int bc_menu_setting_lin = 2131231376;
    /**
     * The theme fields form four three-value blocks in the order layout_themeN, themeN, bg_themeN.
     * So layout_themeN is 2131231410 + 3N, themeN is 2131231411 + 3N and bg_themeN is 2131231412 +
     * 3N. For N = 2 that gives 1416, 1417 and 1418, which are layout_theme2, theme2 and bg_theme2.
     */
    public static final int bg_theme0 = 2131231412;
    public static final int bg_theme1 = 2131231415;
    public static final int bg_theme2 = 2131231418;
    public static final int bg_theme3 = 2131231421;
    public static final int bind_next = 2131230773;
    public static final int binding_account = 2131230778;
    /**
     * The sixteen bkshelfadapter_ fields take sixteen consecutive values, from _cover_rel
     * 2131231198 to _title_tv 1213, right after bookshelf_bg_shadow 1197. The bookrackmanage_
     * fields hold 1192 to 1196 just before.
     */
    public static final int bkshelfadapter_book_down_state_icon = 2131231207;
    public static final int bkshelfadapter_book_down_state_rel = 2131231206;
    public static final int bkshelfadapter_circleProgressbar = 2131231208;
    public static final int bkshelfadapter_cover_rel = 2131231198;
    public static final int bkshelfadapter_del_img = 2131231205;
    public static final int bkshelfadapter_down_tap = 2131231209;
    public static final int bkshelfadapter_frame = 2131231200;
    public static final int bkshelfadapter_img = 2131231199;
    public static final int bkshelfadapter_img_update = 2131231202;
    public static final int bkshelfadapter_line_img = 2131231212;
    public static final int bkshelfadapter_line_rel = 2131231210;
    public static final int bkshelfadapter_linesiper_img = 2131231211;
    public static final int bkshelfadapter_local_txtName_tv = 2131231201;
    public static final int bkshelfadapter_per_tv = 2131231204;
    public static final int bkshelfadapter_shadow_img = 2131231203;
    public static final int bkshelfadapter_title_tv = 2131231213;
    public static final int book_down_empty = 2131230858;
    public static final int book_down_empty_img = 2131230859;
    public static final int book_download_listView = 2131230857;
    public static final int book_name = 2131231218;
    public static final int book_search_root = 2131230917;
    public static final int bookcataloglocal_tv_check_progress = 2131231342;
    public static final int bookcataloglocal_tv_check_tip1 = 2131231343;
    public static final int bookcontent_buy_btn = 2131231113;
    public static final int bookcontent_help_img = 2131231116;
    /**
     * Sorting is by character code, so the uppercase L in LinearLayout1 and the double underscore
     * in __jumb_tv put these two ahead of bookcontent_menu_bottom2. Their values are 2131231385
     * and 2131231380.
     */
    public static final int bookcontent_menu_LinearLayout1 = 2131231385;
    public static final int bookcontent_menu__jumb_tv = 2131231380;
    public static final int bookcontent_menu_bottom2 = 2131231399;
    public static final int bookcontent_menu_catalog = 2131231383;
    public static final int bookcontent_menu_gallery = 2131231409;
    public static final int bookcontent_menu_gone = 2131231386;
    public static final int bookcontent_menu_hint1_tv = 2131231393;
    public static final int bookcontent_menu_jumb_lin = 2131231379;
    public static final int bookcontent_menu_jump_back_rel = 2131231391;
    public static final int bookcontent_menu_jump_lightbar = 2131231403;
    public static final int bookcontent_menu_jump_lightbar_night = 2131231404;
    /**
     * bookcontent_menu_jump_seekbar 2131231396 and _seekbar_night 1398 are two apart, with
     * btn_menu_jump_back_img at 1397 between them. bookcontent_menu_jump_lightbar 1403 and
     * _lightbar_night 1404 are adjacent.
     */
    public static final int bookcontent_menu_jump_seekbar = 2131231396;
    public static final int bookcontent_menu_jump_seekbar_night = 2131231398;
    public static final int bookcontent_menu_lightsystem = 2131231406;
    public static final int bookcontent_menu_moresetting = 2131231408;
    /**
     * bookcontent_menu_prechapter 2131231389 and this field 1394 bracket view_left_line 1390,
     * bookcontent_menu_jump_back_rel 1391, view_right_line 1392 and bookcontent_menu_hint1_tv
     * 1393.
     */
    public static final int bookcontent_menu_nextchapter = 2131231394;
    public static final int bookcontent_menu_nightmode = 2131231381;
    public static final int bookcontent_menu_nightmode_tv = 2131231382;
    public static final int bookcontent_menu_prechapter = 2131231389;
    public static final int bookcontent_menu_setting = 2131231377;
    /**
     * bookcontent_menu_textsize_reduce 2131231400 is one below _textsize_add 1401, the reverse of
     * their listing order, and light_small follows at 1402.
     */
    public static final int bookcontent_menu_textsize_add = 2131231401;
    public static final int bookcontent_menu_textsize_reduce = 2131231400;
    public static final int bookcontent_menu_top_back_view = 2131231423;
    public static final int bookcontent_menu_top_cover_view = 2131231425;
    /**
     * The top menu values run bookcontent_menu_top_lin 2131231422, _top_back_view 1423,
     * tv_menutop_chaptersrc_url 1424, _top_cover_view 1425 and _top_shelf_view 1426, then
     * main_slider_layout 1427 and main_slider_main 1428.
     */
    public static final int bookcontent_menu_top_lin = 2131231422;
    public static final int bookcontent_menu_top_shelf_view = 2131231426;
    public static final int bookcontentmenu_jump_lin = 2131231387;
    /**
     * By value the four duration fields go two, five, ten, forever: _two_minute_tv 2131230869,
     * _five_minute_tv 870, _ten_minute_tv 871, _foreverLight_tv 872. The listing sorts them five,
     * forever, then preview, ten, two.
     */
    public static final int bookcontentmoreset_five_minute_tv = 2131230870;
    public static final int bookcontentmoreset_foreverLight_tv = 2131230872;
    public static final int bookcontentmoreset_preview_rel = 2131230873;
    public static final int bookcontentmoreset_ten_minute_tv = 2131230871;
    public static final int bookcontentmoreset_two_minute_tv = 2131230869;
    /**
     * The preview fields are interleaved with phone_rel and phone_rel1: _back_lin 2131230874,
     * _back_tv 875, phone_rel 876, _content_tv 877, phone_rel1 878, _linespace_sub_tv 879,
     * _linespace_add_tv 880, full_screeen_tv 881, _notice_bar_on_or_off 882.
     */
    public static final int bookcontentmoresetpreview_back_lin = 2131230874;
    public static final int bookcontentmoresetpreview_back_tv = 2131230875;
    public static final int bookcontentmoresetpreview_content_tv = 2131230877;
    public static final int bookcontentmoresetpreview_linespace_add_tv = 2131230880;
    public static final int bookcontentmoresetpreview_linespace_sub_tv = 2131230879;
    public static final int bookcontentmoresetpreview_notice_bar_on_or_off = 2131230882;
    /**
     * Every value from bookcover_scrollview 2131230883 to bookcover_lv_otherbook 910 belongs to a
     * bookcover_ field or to one of the_second_line (900) and the_third_line (908).
     * bookcover_tv_des 898 and _des_more 899 come just before the_second_line.
     */
    public static final int bookcover_bt_my_favority_add = 2131230896;
    public static final int bookcover_bt_my_favority_remove = 2131230897;
    public static final int bookcover_bt_read_free = 2131230894;
    public static final int bookcover_bt_read_pay = 2131230895;
    public static final int bookcover_iv_cover = 2131230884;
    public static final int bookcover_iv_loading = 2131230885;
    public static final int bookcover_iv_state = 2131230886;
    public static final int bookcover_ll_tags = 2131230902;
    public static final int bookcover_lv_otherbook = 2131230910;
    public static final int bookcover_newchapter = 2131230904;
    public static final int bookcover_newchapter_ll = 2131230903;
    public static final int bookcover_other_show = 2131230909;
    public static final int bookcover_scrollview = 2131230883;
    public static final int bookcover_tags_show = 2131230901;
    public static final int bookcover_tv_author = 2131230888;
    public static final int bookcover_tv_chapter_more = 2131230907;
    public static final int bookcover_tv_chapter_name = 2131230905;
    public static final int bookcover_tv_chapter_time = 2131230906;
    public static final int bookcover_tv_des = 2131230898;
    public static final int bookcover_tv_des_more = 2131230899;
    /**
     * bookcover_tv_discounts 2131230891, _oldprice 892 and _price 893 are consecutive, followed by
     * bookcover_bt_read_free 894 and _read_pay 895.
     */
    public static final int bookcover_tv_discounts = 2131230891;
    public static final int bookcover_tv_name = 2131230887;
    public static final int bookcover_tv_oldprice = 2131230892;
    public static final int bookcover_tv_price = 2131230893;
    public static final int bookcover_tv_type = 2131230889;
    public static final int bookcover_tv_words = 2131230890;
    /**
     * The tab fields run bookdetails_rela_tab 2131230911, _tab_cover 912, _tab_cover_tv 913,
     * _tab_catalog 914, _tab_catalog_tv 915 and this field 916. bookdetails_catalog_listview sits
     * apart at 860.
     */
    public static final int bookdetails_act_container = 2131230916;
    public static final int bookdetails_catalog_listview = 2131230860;
    public static final int bookdetails_rela_tab = 2131230911;
    public static final int bookdetails_tab_catalog = 2131230914;
    public static final int bookdetails_tab_catalog_tv = 2131230915;
    public static final int bookdetails_tab_cover = 2131230912;
    public static final int bookdetails_tab_cover_tv = 2131230913;
    public static final int bookrackmanage_bookname_tv = 2131231193;
    public static final int bookrackmanage_chapter_tv = 2131231195;
    public static final int bookrackmanage_item_cb = 2131231196;
    public static final int bookrackmanage_plan_tv = 2131231194;
    public static final int bookrackmanage_rel_rel = 2131231192;
    /**
     * bookshelf_root 2131230928, _main_gridview 929 and _bottom_lin 930 are consecutive, while
     * this field at 1197 sits next to the bkshelfadapter values.
     */
    public static final int bookshelf_bg_shadow = 2131231197;
    public static final int bookshelf_bottom_lin = 2131230930;
    public static final int bookshelf_main_gridview = 2131230929;
    public static final int bookshelf_root = 2131230928;
    /**
     * bottom_dialog_img 2131231133, _text 1134 and _progressbar 1135 are consecutive; error_icon
     * follows at 1136.
     */
    public static final int bottom_dialog_img = 2131231133;
    public static final int bottom_dialog_progressbar = 2131231135;
    public static final int bottom_dialog_text = 2131231134;
    /**
     * browsinghistory_title_image 2131231214, _bookname_text 1215, _type_text 1216 and _date_text
     * 1217 are consecutive, while _rela 1130, _empty_iv 1139 and _history_lv 937 lie elsewhere.
     */
    public static final int browsinghistory_bookname_text = 2131231215;
    public static final int browsinghistory_date_text = 2131231217;
    public static final int browsinghistory_empty_iv = 2131231139;
    public static final int browsinghistory_history_lv = 2131230937;
    public static final int browsinghistory_rela = 2131231130;
    public static final int browsinghistory_title_image = 2131231214;
    public static final int browsinghistory_type_text = 2131231216;
    public static final int bt_clear_searchbar = 2131231125;
    /**
     * The values go in back, text, selected order: bt_hotapp_back 2131230993, bt_hotapp_text 994,
     * rec_selected 995, bt_goodgame_back 996, bt_goodgame_text 997, rank_selected 998, then
     * lv_offerwall_app 999 and lv_offerwall_game 1000.
     */
    public static final int bt_goodgame_back = 2131230996;
    public static final int bt_goodgame_text = 2131230997;
    public static final int bt_hotapp_back = 2131230993;
    public static final int bt_hotapp_text = 2131230994;
    public static final int btnLayout = 2131231498;
    public static final int btn_back = 2131230924;
    public static final int btn_form_submit = 2131231022;
    public static final int btn_menu_jump_back_img = 2131231397;
    public static final int btn_view_dialog_left = 2131231477;
    public static final int btn_view_dialog_right = 2131231478;
    public static final int bubble_hint = 2131231104;
    public static final int buyLoading = 2131231491;
    public static final int buy_ok = 2131231460;
    public static final int buy_states = 2131231461;
    public static final int buy_tag = 2131231219;
    public static final int cache_size = 2131231072;
    public static final int cancel_tv = 2131231504;
    public static final int cancle_button = 2131231335;
    public static final int catLog_progress_view = 2131231341;
    public static final int catLog_root = 2131231340;
    public static final int catalog_title = 2131231344;
    public static final int checkBox_mail = 2131230759;
    public static final int checkBox_mobile = 2131230775;
    public static final int check_layout = 2131231488;
    public static final int check_update = 2131230782;
    public static final int child_scroll = 2131230950;
    public static final int clean_cache = 2131231071;
    public static final int clear_search_content = 2131231122;
    public static final int click_side_turnpage_on_or_off = 2131230868;
    public static final int clickto_enter_button = 2131231348;
    public static final int complete_ok = 2131230852;
    public static final int current_app_desc = 2131230783;
    public static final int del_dialog_disInfo = 2131231448;
    public static final int del_dialog_title = 2131231447;
    public static final int del_view = 2131230940;
    /**
     * dialogTitle 2131231495, dialogDivider 1496, dialogText 1497, btnLayout 1498, dialogLeftBtn
     * 1499 and dialogRightBtn 1500 are consecutive, right after iv_fail 1494.
     */
    public static final int dialogDivider = 2131231496;
    public static final int dialogLeftBtn = 2131231499;
    public static final int dialogRightBtn = 2131231500;
    public static final int dialogText = 2131231497;
    public static final int dialogTitle = 2131231495;
    /**
     * The three bookdown delete fields take _title_tv 2131231439, _cancel_tv 1440 and _confirm_tv
     * 1441, right after dialog_bottom_gone 1438.
     */
    public static final int dialog_bookdown_del_cancel_tv = 2131231440;
    public static final int dialog_bookdown_del_confirm_tv = 2131231441;
    public static final int dialog_bookdown_del_title_tv = 2131231439;
    public static final int dialog_bottom_container = 2131231118;
    public static final int dialog_bottom_gone = 2131231438;
    public static final int dialog_cancel_tv = 2131231479;
    /**
     * dialog_common_title 2131231471, _tips 1472, _cancel 1473 and _confirm 1474 start a run that
     * continues with tv_view_dialog_title 1475, tv_view_dialog_content 1476, btn_view_dialog_left
     * 1477, btn_view_dialog_right 1478, dialog_cancel_tv 1479 and dialog_confirm_tv 1480.
     */
    public static final int dialog_common_cancel = 2131231473;
    public static final int dialog_common_confirm = 2131231474;
    public static final int dialog_common_tips = 2131231472;
    public static final int dialog_common_title = 2131231471;
    public static final int dialog_confirm_tv = 2131231480;
    public static final int dummy = 2131231501;
    public static final int edit_account = 2131230965;
    public static final int edit_email = 2131230751;
    public static final int edit_findpwdbymail = 2131230838;
    public static final int edit_mobile = 2131230767;
    public static final int edit_new_password = 2131230850;
    public static final int edit_old_password = 2131230846;
    public static final int edit_password = 2131230756;
    public static final int edit_searchbox = 2131231124;
    public static final int edit_validation = 2131230771;
    /**
     * error_icon 2131231136, error_text 1137 and error_retry 1138 are consecutive and separate
     * from include_error 978 and retry 979.
     */
    public static final int error_icon = 2131231136;
    public static final int error_retry = 2131231138;
    public static final int error_text = 2131231137;
    /**
     * The card form fields run tv_card_name 2131231016, tv_title 1017, et_card_no 1018,
     * tv_card_no_error 1019, et_card_pw 1020, tv_card_pw_error 1021 and btn_form_submit 1022.
     */
    public static final int et_card_no = 2131231018;
    public static final int et_card_pw = 2131231020;
    public static final int expandable_list_view = 2131231023;
    /**
     * feedback_commit_text 2131230947 is separated from the feedback edit fields by parent_scroll
     * 948, line_feedbacks 949 and child_scroll 950. feedback_content_edit 951, _number_text 952
     * and _contact_edit 953 follow.
     */
    public static final int feedback_commit_text = 2131230947;
    public static final int feedback_contact_edit = 2131230953;
    public static final int feedback_content_edit = 2131230951;
    public static final int feedback_number_text = 2131230952;
    /**
     * findpassword_by_phone 2131230836 is one below findpassword_by_email 837, the reverse of
     * listing order, and edit_findpwdbymail 838 and text_findpwdbymail_send 839 come next.
     */
    public static final int findpassword_by_email = 2131230837;
    public static final int findpassword_by_phone = 2131230836;
    public static final int footer_back = 2131231140;
    public static final int footer_content = 2131231141;
    public static final int footer_show_dialog = 2131231142;
    /**
     * fragment_man 2131231148, fragment_man_list 1149, fragment_woman 1150 and fragment_woman_list
     * 1151 are consecutive pairs.
     */
    public static final int fragment_man = 2131231148;
    public static final int fragment_man_list = 2131231149;
    public static final int fragment_woman = 2131231150;
    public static final int fragment_woman_list = 2131231151;
    /**
     * The ftp_ values run _content_scroll 2131230741, _signal_rel 742, _signal_img 743, _toast_tv1
     * 744, _toast_tv2 745, _toast_lin 746, _input_ip_tv 747, _nonet_toast_tv 748. Listing order
     * differs because _signal_img sorts before _signal_rel.
     */
    public static final int ftp_content_scroll = 2131230741;
    public static final int ftp_input_ip_tv = 2131230747;
    public static final int ftp_nonet_toast_tv = 2131230748;
    public static final int ftp_signal_img = 2131230743;
    public static final int ftp_signal_rel = 2131230742;
    public static final int ftp_toast_lin = 2131230746;
    public static final int ftp_toast_tv1 = 2131230744;
    public static final int ftp_toast_tv2 = 2131230745;
    public static final int full_screeen_tv = 2131230881;
    public static final int function_introduce = 2131230784;
    public static final int gallery_img = 2131231157;
    public static final int gallery_img_select = 2131231158;
    public static final int guider_guideview = 2131230957;
    public static final int gv_offerwall = 2131231152;
    public static final int has_new_version = 2131231093;
    public static final int head = 2131230817;
    public static final int high_praise = 2131230785;
    public static final int hint_nofile = 2131231155;
    public static final int hint_nosdcard = 2131231156;
    public static final int horizonline = 2131231170;
    public static final int horizontal_line = 2131231274;
    public static final int hotbookrecommend_img = 2131231443;
    /**
     * Each payment option is a consecutive ll_b_, i_b_, tv_b_ triple: alipay 2131231005 to 1007,
     * phone 1008 to 1010, game 1011 to 1013. The listing puts game before phone, but phone has the
     * lower values.
     */
    public static final int i_b_alipay = 2131231006;
    public static final int i_b_game = 2131231012;
    public static final int i_b_phone = 2131231009;
    public static final int icon = 2131230779;
    public static final int iconTag = 2131231370;
    public static final int icon_feedback = 2131231220;
    public static final int icon_recharges = 2131231280;
    public static final int identify_point = 2131230772;
    public static final int imgView_itemlayout_listview3 = 2131231129;
    public static final int img_email = 2131230750;
    public static final int img_lock = 2131230841;
    public static final int img_lock_see = 2131230842;
    public static final int img_mobile = 2131230766;
    public static final int img_new_visible = 2131230849;
    public static final int img_old_visible = 2131230845;
    public static final int img_password = 2131231029;
    public static final int img_password1 = 2131230754;
    public static final int img_password2 = 2131230848;
    public static final int img_psw_visible = 2131231030;
    public static final int img_pullDown = 2131230966;
    public static final int img_visible = 2131230755;
    public static final int include_error = 2131230978;
    public static final int include_loading = 2131231154;
    /**
     * The item_book_down_ fields run _root_view 2131231177, _name 1178, _size 1179, _time 1180,
     * _right_root_view 1181, _state_icon 1182, _circleProgressbar 1183, _tap 1184.
     */
    public static final int item_book_down_circleProgressbar = 2131231183;
    public static final int item_book_down_name = 2131231178;
    public static final int item_book_down_right_root_view = 2131231181;
    public static final int item_book_down_root_view = 2131231177;
    public static final int item_book_down_size = 2131231179;
    public static final int item_book_down_state_icon = 2131231182;
    public static final int item_book_down_tap = 2131231184;
    public static final int item_book_down_time = 2131231180;
    /**
     * item_bookdetails_catalog_tv 2131231185 and _line 1186 are followed by the cover fields _iv
     * 1187, _name 1188, _type 1189, _author 1190 and _des 1191.
     */
    public static final int item_bookdetails_catalog_line = 2131231186;
    public static final int item_bookdetails_catalog_tv = 2131231185;
    public static final int item_bookdetails_cover_author = 2131231190;
    public static final int item_bookdetails_cover_des = 2131231191;
    public static final int item_bookdetails_cover_iv = 2131231187;
    public static final int item_bookdetails_cover_name = 2131231188;
    public static final int item_bookdetails_cover_type = 2131231189;
    /**
     * The item_bookshelf_ fields fall into three value ranges: 1442 to 1446 (hotbookrecommend_tv,
     * localLoad_tv1, wifiTransfer_tv1, with hotbookrecommend_img and localLoad_img between), 1452
     * to 1457 (recentlyViewed, purchaseHistory, bookManagement, localLoad, wifiTransfer,
     * offlineManagement), and 1526 to 1529 (account, mybookbag_tv, mybookbag_line, feedback).
     */
    public static final int item_bookshelf_account_tv = 2131231526;
    public static final int item_bookshelf_bookManagement_tv = 2131231454;
    public static final int item_bookshelf_feedback_tv = 2131231529;
    public static final int item_bookshelf_hotbookrecommend_tv = 2131231442;
    public static final int item_bookshelf_localLoad_tv = 2131231455;
    public static final int item_bookshelf_localLoad_tv1 = 2131231444;
    public static final int item_bookshelf_mybookbag_line = 2131231528;
    public static final int item_bookshelf_mybookbag_tv = 2131231527;
    public static final int item_bookshelf_offlineManagement_tv = 2131231457;
    public static final int item_bookshelf_purchaseHistory_tv = 2131231453;
    public static final int item_bookshelf_recentlyViewed_tv = 2131231452;
    public static final int item_bookshelf_wifiTransfer_tv = 2131231456;
    public static final int item_bookshelf_wifiTransfer_tv1 = 2131231446;
    /**
     * After icon_feedback 2131231220, the values go item_feedback_time 1221, _content 1222,
     * item_title 1223, _replytitle 1224, _reply 1225.
     */
    public static final int item_feedback_content = 2131231222;
    public static final int item_feedback_reply = 2131231225;
    public static final int item_feedback_replytitle = 2131231224;
    public static final int item_feedback_time = 2131231221;
    public static final int item_more = 2131231286;
    /**
     * item_paychapterhistory_paychapter 2131231251 and _time 1252 precede item_payhistory_line
     * 1253, _bookname 1254, _nearpay 1255 and _time 1256. _line is lower than _bookname, although
     * it is listed after it.
     */
    public static final int item_paychapterhistory_paychapter = 2131231251;
    public static final int item_paychapterhistory_time = 2131231252;
    public static final int item_payhistory_bookname = 2131231254;
    public static final int item_payhistory_line = 2131231253;
    public static final int item_payhistory_nearpay = 2131231255;
    public static final int item_payhistory_time = 2131231256;
    /**
     * After icon_recharges 2131231280, the values go item_recharges_line 1281, _money 1282, _date
     * 1283, _status 1284, which differs from the listing order date, line, money, status.
     */
    public static final int item_recharges_date = 2131231283;
    public static final int item_recharges_line = 2131231281;
    public static final int item_recharges_money = 2131231282;
    public static final int item_recharges_status = 2131231284;
    public static final int item_scan_file = 2131231303;
    public static final int item_scan_folder = 2131231300;
    public static final int item_scan_root = 2131231299;
    public static final int item_title = 2131231223;
    /**
     * The grid fields are _iv 2131231317, _tv 1318, _hline 1319, and the list fields are _iv 1320
     * followed by _tv1 to _tv4 at 1321 to 1324.
     */
    public static final int itemlayout_offerwall_grid_hline = 2131231319;
    public static final int itemlayout_offerwall_grid_iv = 2131231317;
    public static final int itemlayout_offerwall_grid_tv = 2131231318;
    public static final int itemlayout_offerwall_list_iv = 2131231320;
    public static final int itemlayout_offerwall_list_tv1 = 2131231321;
    public static final int itemlayout_offerwall_list_tv2 = 2131231322;
    public static final int itemlayout_offerwall_list_tv3 = 2131231323;
    public static final int itemlayout_offerwall_list_tv4 = 2131231324;
    /**
     * buyLoading 2131231491, iv_loading 1492, iv_success 1493 and iv_fail 1494 are consecutive,
     * while the listing order is fail, loading, success.
     */
    public static final int iv_fail = 2131231494;
    public static final int iv_icon_pay = 2131231249;
    public static final int iv_ll = 2131231250;
    public static final int iv_loading = 2131231492;
    /**
     * The offer-wall item fields share 2131230980 to 992, with iv_, tv_, rb_ and scroll_ prefixes
     * interleaved: iv_offerwallitem 980, _name 981, _versionname 982, scroll_offerwallitem 983,
     * _brief1 to _brief3 984 to 986, _size 987, rb_..._groom 988, _update 989, _system 990, _brief
     * 991, _download 992.
     */
    public static final int iv_offerwallitem = 2131230980;
    public static final int iv_offerwallitem_brief1 = 2131230984;
    public static final int iv_offerwallitem_brief2 = 2131230985;
    public static final int iv_offerwallitem_brief3 = 2131230986;
    public static final int iv_success = 2131231493;
    public static final int iv_them_icon = 2131231353;
    public static final int iv_them_stroke = 2131231354;
    /**
     * The label item fields run _title_iv 2131231231, _bookname_text 1232, _type_text 1233,
     * _author_text 1234, _description_text 1235. The limitfree fields put type before bookname
     * (title 1226, type 1227, bookname 1228, author 1229, description 1230), so a suffix's offset
     * from the group start differs between groups.
     */
    public static final int label_author_text = 2131231234;
    public static final int label_bookname_text = 2131231232;
    public static final int label_description_text = 2131231235;
    public static final int label_title_iv = 2131231231;
    public static final int label_type_text = 2131231233;
    public static final int labellist_bank_tv = 2131230961;
    public static final int layout_account = 2131230964;
    public static final int layout_bindmail_password = 2131230840;
    public static final int layout_del = 2131230939;
    public static final int layout_email = 2131230749;
    public static final int layout_mobile = 2131230765;
    public static final int layout_new = 2131230847;
    public static final int layout_old = 2131230844;
    public static final int layout_proxy = 2131230774;
    public static final int layout_psw = 2131230753;
    public static final int layout_pwd = 2131230968;
    public static final int layout_scan_bottom = 2131231334;
    /**
     * layout_theme0 opens the first theme block at 2131231410, directly after
     * bookcontent_menu_gallery 1409. The last block ends with bg_theme3 at 1421, just before
     * bookcontent_menu_top_lin 1422.
     */
    public static final int layout_theme0 = 2131231410;
    public static final int layout_theme1 = 2131231413;
    public static final int layout_theme2 = 2131231416;
    public static final int layout_theme3 = 2131231419;
    public static final int layout_validation = 2131230769;
    /**
     * light_small 2131231402 and light_big 1405 bracket the two lightbar values 1403 and 1404, and
     * bookcontent_menu_lightsystem follows at 1406.
     */
    public static final int light_big = 2131231405;
    /**
     * light_change_title 2131231520, light_number 1521, light_change_seekbar 1522,
     * _nowarn_checkbox 1523 and _ok_tv 1524 are consecutive, between view_footer 1519 and
     * pop_layout 1525.
     */
    public static final int light_change_nowarn_checkbox = 2131231523;
    public static final int light_change_ok_tv = 2131231524;
    public static final int light_change_seekbar = 2131231522;
    public static final int light_change_title = 2131231520;
    public static final int light_number = 2131231521;
    public static final int light_small = 2131231402;
    public static final int limitfree_author_text = 2131231229;
    public static final int limitfree_bookname_text = 2131231228;
    public static final int limitfree_description_text = 2131231230;
    public static final int limitfree_title_iv = 2131231226;
    public static final int limitfree_type_text = 2131231227;
    public static final int line = 2131231044;
    public static final int line2 = 2131231050;
    public static final int line3 = 2131231056;
    public static final int line4 = 2131231058;
    public static final int line5 = 2131231407;
    public static final int line_feedbacks = 2131230949;
    public static final int line_guide = 2131230956;
    public static final int listview = 2131230941;
    public static final int llToast = 2131231143;
    /**
     * Sorts ahead of ll_b_alipay because uppercase O comes before lowercase b.
     */
    public static final int ll_Offer_Wall = 2131231095;
    public static final int ll_b_alipay = 2131231005;
    public static final int ll_b_game = 2131231011;
    public static final int ll_b_phone = 2131231008;
    public static final int ll_hints = 2131231014;
    public static final int ll_pay = 2131231002;
    /**
     * loading_splash 2131231325 and loading_ad_splash 1326 are adjacent, followed by
     * update_id_ivLogo 1327.
     */
    public static final int loading_ad_splash = 2131231326;
    public static final int loading_splash = 2131231325;
    public static final int loc_catalog_listView = 2131231347;
    public static final int localLoad_img = 2131231445;
    /**
     * login_account_text 2131231337, login_account_del_img 1338 and
     * login_history_popwindow_listView 1339 are consecutive, right after sure_button 1336.
     */
    public static final int login_account_del_img = 2131231338;
    public static final int login_account_text = 2131231337;
    public static final int login_history_popwindow_listView = 2131231339;
    public static final int login_title_right_text = 2131230963;
    public static final int login_title_text = 2131230962;
    public static final int login_with_sina = 2131230969;
    public static final int lv_offerwall_app = 2131230999;
    public static final int lv_offerwall_game = 2131231000;
    public static final int lv_paydata = 2131231015;
    public static final int mail_point = 2131230752;
    /**
     * mobile_register 2131230944 and mobile_text 945 come directly before mail_register 946, and
     * feedback_commit_text follows at 947.
     */
    public static final int mail_register = 2131230946;
    public static final int mail_register_ok = 2131230758;
    public static final int main_iv_cover = 2131231363;
    public static final int main_slider_layout = 2131231427;
    public static final int main_slider_main = 2131231428;
    /**
     * The four bottom-bar items are consecutive frame, iv, tv triples after mainbottom_nav_lin
     * 2131231506. So itemN_frame is 2131231504 + 3N, itemN_iv is 1505 + 3N and itemN_tv is 1506 +
     * 3N. For N = 4 that gives 1516, 1517 and 1518, with view_footer next at 1519.
     */
    public static final int mainbottom_item1_frame = 2131231507;
    public static final int mainbottom_item1_iv = 2131231508;
    public static final int mainbottom_item1_tv = 2131231509;
    public static final int mainbottom_item2_frame = 2131231510;
    public static final int mainbottom_item2_iv = 2131231511;
    public static final int mainbottom_item2_tv = 2131231512;
    public static final int mainbottom_item3_frame = 2131231513;
    public static final int mainbottom_item3_iv = 2131231514;
    public static final int mainbottom_item3_tv = 2131231515;
    public static final int mainbottom_item4_frame = 2131231516;
    public static final int mainbottom_item4_iv = 2131231517;
    public static final int mainbottom_item4_tv = 2131231518;
    public static final int mainbottom_nav_lin = 2131231506;
    public static final int maingroup_root = 2131230971;
    public static final int menu_bottom = 2131231375;
    public static final int mobile_content = 2131231464;
    public static final int mobile_point = 2131230768;
    public static final int mobile_register = 2131230944;
    public static final int mobile_text = 2131230945;
    public static final int modify_ok = 2131230851;
    /**
     * The more_recommeng fields use the limitfree order rather than the label order: _title_image
     * 2131231236, _type_text 1237, _bookname_text 1238, _author_text 1239, _description_text 1240.
     */
    public static final int more_recommeng_author_text = 2131231239;
    public static final int more_recommeng_bookname_text = 2131231238;
    public static final int more_recommeng_description_text = 2131231240;
    public static final int more_recommeng_title_image = 2131231236;
    public static final int more_recommeng_type_text = 2131231237;
    public static final int my_favorit_author_text = 2131230738;
    public static final int my_favorit_bookname_text = 2131230737;
    public static final int my_favorit_date_text = 2131230739;
    public static final int my_favorit_lv = 2131230727;
    public static final int my_favorit_remove_button = 2131230740;
    /**
     * my_favorit_title_image 2131231241 sits between more_recommeng_description_text 1240 and
     * mybookbag_bookname 1242, far from the other my_favorit_ fields at 737 to 740.
     */
    public static final int my_favorit_title_image = 2131231241;
    public static final int my_message_info1 = 2131231090;
    public static final int mybookbag_bookname = 2131231242;
    public static final int mybookbag_des = 2131231243;
    public static final int mybookbag_listview = 2131230762;
    public static final int mybookbag_none = 2131230763;
    public static final int mybookbag_none_tv = 2131230764;
    public static final int name = 2131230827;
    public static final int name_edit = 2131230829;
    public static final int name_modify = 2131230830;
    public static final int name_text = 2131230828;
    public static final int next_chapter = 2131230866;
    public static final int next_page = 2131230865;
    public static final int noNet = 2131231114;
    public static final int no_message = 2131230977;
    public static final int nodata_layout = 2131230976;
    public static final int none_layout = 2131230942;
    public static final int notice_bar_onoroff = 2131231070;
    public static final int notice_bar_warn = 2131231069;
    public static final int noting = 2131231270;
    public static final int offerwall_content_viewpaper = 2131231001;
    public static final int offerwall_grid_hline = 2131231153;
    public static final int ok_tv = 2131231505;
    public static final int orderContent = 2131231481;
    /**
     * ows_image_notification 2131231349, ows_pb_notification 1350 and ows_tv_notification 1351 are
     * consecutive, after clickto_enter_button 1348 and before p_item_bcmenu_them_row 1352.
     */
    public static final int ows_image_notification = 2131231349;
    public static final int ows_pb_notification = 2131231350;
    public static final int ows_tv_notification = 2131231351;
    public static final int p_item_bcmenu_them_row = 2131231352;
    public static final int page_widget = 2131230861;
    public static final int parent_scroll = 2131230948;
    public static final int password = 2131230834;
    public static final int password_line = 2131230835;
    public static final int pay_catalog_listView = 2131231346;
    public static final int pay_desc = 2131231356;
    /**
     * pay_item 2131231244 opens a run: tv_price 1245, tv_ppDou 1246, tv_ppName 1247, tv_privilege
     * 1248, iv_icon_pay 1249, iv_ll 1250.
     */
    public static final int pay_item = 2131231244;
    public static final int pay_title_tv = 2131231003;
    public static final int phone_rel = 2131230876;
    public static final int phone_rel1 = 2131230878;
    public static final int point = 2131231355;
    public static final int pop_layout = 2131231525;
    public static final int pre_chapter = 2131230863;
    public static final int pre_page = 2131230864;
    /**
     * price_change_title_tv 2131231530, _line 1531, _totast_tv 1532, _btn_lin 1533, then
     * price_changet_buyLoading 1534, _progressBar 1535, _buy_ok 1536, _buy_states 1537, so both
     * name spellings share one run.
     */
    public static final int price_change_btn_lin = 2131231533;
    public static final int price_change_line = 2131231531;
    public static final int price_change_title_tv = 2131231530;
    public static final int price_change_totast_tv = 2131231532;
    public static final int price_changet_buyLoading = 2131231534;
    public static final int price_changet_buy_ok = 2131231536;
    public static final int price_changet_buy_states = 2131231537;
    public static final int price_changet_progressBar = 2131231535;
    public static final int progressBar = 2131231099;
    /**
     * projectdetails_title_image 2131231257, _type_text 1258, _bookname_text 1259, _author_text
     * 1260, _description_text 1261. projectdetails_line sits at 1033, between
     * act_projectdetails_list 1032 and act_projectdetails_project_image 1034.
     */
    public static final int projectdetails_author_text = 2131231260;
    public static final int projectdetails_bookname_text = 2131231259;
    public static final int projectdetails_description_text = 2131231261;
    public static final int projectdetails_line = 2131231033;
    public static final int projectdetails_title_image = 2131231257;
    public static final int projectdetails_type_text = 2131231258;
    public static final int proxy_text1 = 2131230760;
    public static final int proxy_text2 = 2131230761;
    /**
     * purchasehistory_title_image 2131231262, _bookname_text 1263, _author_text 1264, _date_text
     * 1265, _details 1266, with no type field in this group.
     */
    public static final int purchasehistory_author_text = 2131231264;
    public static final int purchasehistory_bookname_text = 2131231263;
    public static final int purchasehistory_date_text = 2131231265;
    public static final int purchasehistory_details = 2131231266;
    public static final int purchasehistory_goshucheng = 2131231036;
    public static final int purchasehistory_title_image = 2131231262;
    public static final int pwd_point = 2131230757;
    public static final int rank_selected = 2131230998;
    /**
     * The rank-list item fields run _title_image 2131231287, _bookname_text 1288, _type_text 1289,
     * _author_text 1290, _description_text 1291.
     */
    public static final int ranklist_author_text = 2131231290;
    public static final int ranklist_bookname_text = 2131231288;
    public static final int ranklist_description_text = 2131231291;
    public static final int ranklist_icon_image = 2131231271;
    public static final int ranklist_rela = 2131231040;
    public static final int ranklist_rela2 = 2131231046;
    public static final int ranklist_rela3 = 2131231052;
    public static final int ranklist_title_image = 2131231287;
    public static final int ranklist_type_text = 2131231289;
    /**
     * The details fields run _title_image 2131231275, _icon_favorable_text 1276, _bookname_text
     * 1277, _author_text 1278, _description_text 1279.
     */
    public static final int ranklistdetails_author_text = 2131231278;
    public static final int ranklistdetails_bookname_text = 2131231277;
    public static final int ranklistdetails_description_text = 2131231279;
    public static final int ranklistdetails_icon_favorable_text = 2131231276;
    public static final int ranklistdetails_title_image = 2131231275;
    public static final int rb_offerwallitem_groom = 2131230988;
    public static final int read_menu_bottom_back = 2131231388;
    public static final int rec_selected = 2131230995;
    public static final int recommend_iv_cover = 2131231285;
    /**
     * The gallery fields run recommend_larger_project_gallery 2131231357, recommend_notice_layout
     * 1358, _textview 1359, _closedbut 1360, _bottomNavPoint 1361, _focus_indicator_container
     * 1362, then main_iv_cover 1363.
     */
    public static final int recommend_larger_project_gallery = 2131231357;
    public static final int recommend_larger_project_gallery_bottomNavPoint = 2131231361;
    public static final int recommend_larger_project_gallery_focus_indicator_container = 2131231362;
    public static final int recommend_notice_closedbut = 2131231360;
    public static final int recommend_notice_layout = 2131231358;
    public static final int recommend_notice_textview = 2131231359;
    public static final int retry = 2131230979;
    public static final int rl_search_box = 2131231120;
    public static final int safedesc = 2131230777;
    /**
     * scan_currentpath 2131231331, _right_tv 1332, scan_listview 1333, layout_scan_bottom 1334,
     * cancle_button 1335 and sure_button 1336 are consecutive.
     */
    public static final int scan_currentpath = 2131231331;
    public static final int scan_currentpath_right_tv = 2131231332;
    public static final int scan_item_check = 2131231307;
    public static final int scan_item_fileicon = 2131231304;
    public static final int scan_item_fileinfo = 2131231306;
    public static final int scan_item_filename = 2131231305;
    public static final int scan_item_img = 2131231301;
    public static final int scan_item_title = 2131231302;
    public static final int scan_listview = 2131231333;
    public static final int scroll_offerwallitem = 2131230983;
    public static final int search_background = 2131230921;
    public static final int search_content_viewpaper = 2131230920;
    public static final int search_gallery_alltextlayout = 2131231366;
    public static final int search_gallery_bookauthor = 2131231368;
    public static final int search_gallery_bookdesc = 2131231369;
    public static final int search_gallery_bookname = 2131231367;
    public static final int search_gallery_list = 2131231365;
    /**
     * tv_search_ll 2131231292, search_icon 1293, tv_search_info 1294, search_pw_ll 1295,
     * search_pw_lv 1296, search_pw_ll2 1297 and search_pw_clear 1298 are consecutive, so
     * search_icon falls inside the search_pw run.
     */
    public static final int search_icon = 2131231293;
    public static final int search_labellist = 2131231128;
    public static final int search_labellist_content = 2131231159;
    public static final int search_labellist_item = 2131231160;
    public static final int search_magnifyng = 2131231123;
    public static final int search_pw_clear = 2131231298;
    public static final int search_pw_ll = 2131231295;
    public static final int search_pw_ll2 = 2131231297;
    public static final int search_pw_lv = 2131231296;
    /**
     * search_rank_back 2131231161, _img 1162, _topNum 1163, _bookname 1164, _book_kind 1165,
     * _bookauthor 1166, _bookupda_chapter 1167 are consecutive.
     */
    public static final int search_rank_back = 2131231161;
    public static final int search_rank_book_kind = 2131231165;
    public static final int search_rank_bookauthor = 2131231166;
    public static final int search_rank_bookname = 2131231164;
    public static final int search_rank_bookupda_chapter = 2131231167;
    public static final int search_rank_img = 2131231162;
    public static final int search_rank_topNum = 2131231163;
    public static final int search_rankinglist = 2131231127;
    public static final int search_result_webview = 2131230926;
    public static final int search_table_batchbt = 2131231126;
    public static final int searchinto_content = 2131230918;
    public static final int searchinto_in_searchbar = 2131230925;
    public static final int searchinto_type = 2131231330;
    public static final int searchlist = 2131231364;
    public static final int server_title = 2131231462;
    public static final int servertitle = 2131230776;
    public static final int set_popwindow_visible = 2131231121;
    public static final int sex = 2131230831;
    public static final int sex_modify = 2131230833;
    public static final int sex_text = 2131230832;
    public static final int shelf_cancel_tv = 2131230932;
    public static final int shelf_del_sel_tv = 2131230933;
    public static final int shelf_edit_layout = 2131230931;
    /**
     * The sliding_tv fields form two clusters: _tvhotlist 2131231371, _tvman 1372, _tvwoman 1373,
     * _tvall 1374; and _tv1 1538, _tv2 1539, then view_dialog_male 1540 and view_dialog_famale
     * 1541, then _tvrecommend 1542, _tvlimitfree 1543, _tv3 1544.
     */
    public static final int sliding_tv1 = 2131231538;
    public static final int sliding_tv2 = 2131231539;
    public static final int sliding_tv3 = 2131231544;
    public static final int sliding_tvall = 2131231374;
    public static final int sliding_tvhotlist = 2131231371;
    public static final int sliding_tvlimitfree = 2131231543;
    public static final int sliding_tvman = 2131231372;
    public static final int sliding_tvrecommend = 2131231542;
    public static final int sliding_tvwoman = 2131231373;
    /**
     * Each slidingview top view is paired with the next value by a viewpager field: _top_view
     * 2131230919 with search_content_viewpaper 920, _view_ranklist 1060 with _viewpager_ranklist
     * 1061, and _view3 1088 with _viewpager2 1089. _top_viewpager stands alone at 934.
     */
    public static final int slidingview_top_view = 2131230919;
    public static final int slidingview_top_view3 = 2131231088;
    public static final int slidingview_top_view_ranklist = 2131231060;
    public static final int slidingview_top_viewpager = 2131230934;
    public static final int slidingview_top_viewpager2 = 2131231089;
    public static final int slidingview_top_viewpager_ranklist = 2131231061;
    public static final int sort_horizontal_line = 2131231081;
    public static final int sort_horizontal_line2 = 2131231086;
    /**
     * sortdetails_ fields take 2131231308 to 1311 (title, bookname, author, description), and
     * sortdetailshot_ fields take 1312 to 1316 with _icon_favorable_text at 1313. sortdetails_list
     * is at 1147.
     */
    public static final int sortdetails_author_text = 2131231310;
    public static final int sortdetails_bookname_text = 2131231309;
    public static final int sortdetails_description_text = 2131231311;
    public static final int sortdetails_list = 2131231147;
    public static final int sortdetails_title_image = 2131231308;
    public static final int sortdetailshot_author_text = 2131231315;
    public static final int sortdetailshot_bookname_text = 2131231314;
    public static final int sortdetailshot_description_text = 2131231316;
    public static final int sortdetailshot_icon_favorable_text = 2131231313;
    public static final int sortdetailshot_title_image = 2131231312;
    public static final int superView = 2131230922;
    public static final int sure_button = 2131231336;
    public static final int switch_number = 2131231097;
    public static final int textView1 = 2131230943;
    public static final int text_divider = 2131231345;
    public static final int text_findpwdbymail_send = 2131230839;
    public static final int text_nomore = 2131230854;
    public static final int text_point = 2131231031;
    public static final int text_validation = 2131230770;
    public static final int texttag = 2131230938;
    public static final int the_second_line = 2131230900;
    public static final int the_third_line = 2131230908;
    public static final int theme0 = 2131231411;
    public static final int theme1 = 2131231414;
    public static final int theme2 = 2131231417;
    public static final int theme3 = 2131231420;
    public static final int time = 2131231112;
    public static final int title = 2131230721;
    public static final int title_left = 2131230818;
    public static final int title_left_red_point = 2131231131;
    public static final int title_right = 2131231132;
    public static final int title_right_wifi_iv = 2131231146;
    public static final int title_save = 2131230820;
    public static final int title_text = 2131230819;
    public static final int toast_lin = 2131231024;
    public static final int toptitle = 2131230923;
    public static final int tv = 2131231145;
    public static final int tvTextToast = 2131231144;
    public static final int tv_b_alipay = 2131231007;
    public static final int tv_b_game = 2131231013;
    public static final int tv_b_phone = 2131231010;
    public static final int tv_balance = 2131231004;
    public static final int tv_card_name = 2131231016;
    public static final int tv_card_no_error = 2131231019;
    public static final int tv_card_pw_error = 2131231021;
    public static final int tv_hint = 2131231065;
    /**
     * Its value 2131230720 sits directly below title 2131230721 and account_my_favorit_layout
     * 2131230722.
     */
    public static final int tv_loading = 2131230720;
    public static final int tv_menutop_chaptersrc_url = 2131231424;
    public static final int tv_msg = 2131231119;
    public static final int tv_offerwallitem_brief = 2131230991;
    public static final int tv_offerwallitem_download = 2131230992;
    public static final int tv_offerwallitem_name = 2131230981;
    public static final int tv_offerwallitem_size = 2131230987;
    public static final int tv_offerwallitem_system = 2131230990;
    public static final int tv_offerwallitem_update = 2131230989;
    public static final int tv_offerwallitem_versionname = 2131230982;
    public static final int tv_ppDou = 2131231246;
    public static final int tv_ppName = 2131231247;
    public static final int tv_price = 2131231245;
    public static final int tv_privilege = 2131231248;
    public static final int tv_search_info = 2131231294;
    public static final int tv_search_ll = 2131231292;
    public static final int tv_title = 2131231017;
    public static final int tv_view_dialog_content = 2131231476;
    public static final int tv_view_dialog_title = 2131231475;
    /**
     * The values alternate between content and checkbox fields: all_content 2131231463,
     * mobile_content 1464, view_dia_but_selmobile_checkbox 1465, this field 1466,
     * _selunicom1_checkbox 1467, unicom_content 1468, _selunicom2_checkbox 1469, view_dia_but_sure
     * 1470.
     */
    public static final int unicom1_content = 2131231466;
    public static final int unicom_content = 2131231468;
    public static final int a = 2131230862;
    /**
     * update_id_ivLogo 2131231327, _pbDownload 1328 and _tvProcess 1329 are consecutive, followed
     * by searchinto_type 1330.
     */
    public static final int update_id_ivLogo = 2131231327;
    public static final int update_id_pbDownload = 2131231328;
    public static final int update_id_tvProcess = 2131231329;
    public static final int url = 2131231503;
    public static final int useing_which_server = 2131231074;
    public static final int user_feed_back = 2131231094;
    public static final int verify_code_point = 2131230843;
    public static final int vertical_line = 2131231273;
    public static final int verticalline = 2131231169;
    public static final int view_bottom_line = 2131231395;
    public static final int view_bottomtoast_msg = 2131231545;
    /**
     * view_common_footer_ll 2131231429, _topLine 1430, _loading 1431 and _button 1432 are
     * consecutive, in a different order from the listing.
     */
    public static final int view_common_footer_button = 2131231432;
    public static final int view_common_footer_ll = 2131231429;
    public static final int view_common_footer_loading = 2131231431;
    public static final int view_common_footer_topLine = 2131231430;
    public static final int view_dia_but_selmobile_checkbox = 2131231465;
    public static final int view_dia_but_selunicom1_checkbox = 2131231467;
    public static final int view_dia_but_selunicom2_checkbox = 2131231469;
    public static final int view_dia_but_sure = 2131231470;
    /**
     * del_dialog_title 2131231447 and del_dialog_disInfo 1448 come right before the bookshelf
     * bottom-dialog fields _sel_checkbox 1449, _sel_cancel_tv 1450 and _del_confirm_tv 1451.
     */
    public static final int view_dialog_bottom_bookshelf_del_confirm_tv = 2131231451;
    public static final int view_dialog_bottom_bookshelf_sel_cancel_tv = 2131231450;
    public static final int view_dialog_bottom_bookshelf_sel_checkbox = 2131231449;
    public static final int view_dialog_cancel = 2131231458;
    public static final int view_dialog_common_confirm_button_cacel_msg = 2131230736;
    public static final int view_dialog_common_confirm_button_ensure_msg = 2131230735;
    public static final int view_dialog_common_confirm_content = 2131230734;
    public static final int view_dialog_common_confirm_title = 2131230733;
    public static final int view_dialog_epubscan_tv = 2131231436;
    public static final int view_dialog_famale = 2131231541;
    public static final int view_dialog_male = 2131231540;
    public static final int view_dialog_ok = 2131231459;
    /**
     * The order dialog run is orderContent 2131231481, _bookname 1482, _chapter 1483, _price 1484,
     * _refresh 1485, _balance 1486, _pay 1487, check_layout 1488, _checkbox 1489, _checkbox_toast
     * 1490.
     */
    public static final int view_dialog_order_balance = 2131231486;
    public static final int view_dialog_order_bookname = 2131231482;
    public static final int view_dialog_order_chapter = 2131231483;
    public static final int view_dialog_order_checkbox = 2131231489;
    public static final int view_dialog_order_checkbox_toast = 2131231490;
    public static final int view_dialog_order_pay = 2131231487;
    public static final int view_dialog_order_price = 2131231484;
    public static final int view_dialog_order_refresh = 2131231485;
    /**
     * view_dialog_scan_rel 2131231433 is followed by _smartscan_tv 1434, _txtscan_tv 1435,
     * _epubscan_tv 1436 and _umdscan_tv 1437, which the listing sorts epub, smart, txt, umd.
     */
    public static final int view_dialog_scan_rel = 2131231433;
    public static final int view_dialog_smartscan_tv = 2131231434;
    public static final int view_dialog_txtscan_tv = 2131231435;
    public static final int view_dialog_umdscan_tv = 2131231437;
    public static final int view_footer = 2131231519;
    /**
     * view_help_common_text 2131230730, _img 731 and _parent 732 are consecutive, while
     * view_help_bookshelf_more_fragment1 sits at 1502.
     */
    public static final int view_help_bookshelf_more_fragment1 = 2131231502;
    public static final int view_help_common_img = 2131230731;
    public static final int view_help_common_parent = 2131230732;
    public static final int view_help_common_text = 2131230730;
    public static final int view_left_line = 2131231390;
    public static final int view_menu = 2131231115;
    public static final int view_right_line = 2131231392;
    /**
     * The webkit toast values run _jump 2131231106, _jump_msg 1107, _jump_bt 1108, _redown 1109,
     * _redown_cancle 1110, _redown_ok 1111, then time 1112. view_webkit_toast_msg is apart at
     * 1546.
     */
    public static final int view_webkit_toast_jump = 2131231106;
    public static final int view_webkit_toast_jump_bt = 2131231108;
    public static final int view_webkit_toast_jump_msg = 2131231107;
    public static final int view_webkit_toast_msg = 2131231546;
    public static final int view_webkit_toast_redown = 2131231109;
    public static final int view_webkit_toast_redown_cancle = 2131231110;
    public static final int view_webkit_toast_redown_ok = 2131231111;
    public static final int viewpager = 2131230975;
    public static final int volume_turnpage_on_or_off = 2131230867;
    public static final int web_title = 2131231098;
    /**
     * webkit_bootom 2131231100, webkit_webview 1101, _bootom_pre 1102 and _bootom_refresh 1103
     * precede bubble_hint 1104, which separates them from _bootom_download 1105.
     */
    public static final int webkit_bootom = 2131231100;
    public static final int webkit_bootom_download = 2131231105;
    public static final int webkit_bootom_pre = 2131231102;
    public static final int webkit_bootom_refresh = 2131231103;
    /**
     * webkit_top 2131231547 and webkit_top_title 1548 are adjacent and follow
     * view_webkit_toast_msg 1546, while webkit_top_back is far away at 856.
     */
    public static final int webkit_top = 2131231547;
    public static final int webkit_top_back = 2131230856;
    public static final int webkit_top_title = 2131231548;
    public static final int webkit_webview = 2131231101;
}
