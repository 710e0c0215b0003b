/*
 * Assigns each layout name a fixed int. The 198 values fill 0x7f030000 to 0x7f0300c5 with no gaps
 * or repeats, and their numeric order is the alphabetical order of the names, with an underscore
 * sorting before any lowercase letter. The grouped declarations at the top take scattered numbers
 * out of that sequence, and the alphabetical run from ac_mail_register onward supplies the rest.
 * All fields are compile-time constants, so callers hold copies fixed at their own compile time
 * and see a changed value only after recompiling.
 */
package com.norveza.controller;

/**
 * Declares only static constants, so an instance carries no state, and code reads the fields
 * through the class itself.
 */
public final class R$layout {

	/*文件传输首页定义*/
	public static final int ac_ftp_transfer=0x7f030000;
	
	/**
	 * ac_phone_register is 0x7f030003 because three names sort ahead of it: ac_ftp_transfer
	 * (0x00), and ac_mail_register (0x01) and ac_mybookbag (0x02), both declared further down.
	 */
	public static final int ac_phone_register=0x7f030003;
	
    /** 账户安全提示页面 **/
    public static final int account_safety_tips=0x7f030004;
	
	/**  主界面定义  **/
	public static final int activity_main=0x7f030041;
	/** 卖场首页切换,Offlane框架 */
	public static final int act_maingroup = 0x7f030024;
	
	
	/** 登录书城 */ 
	public static final int act_login_norveza = 0x7f030023;
	
	/* 优惠墙 */
	public static final int act_offerwall_view = 0x7f03002b;
	
	/**
	 * act_offerwalltop gets 0x2c, one above act_offerwall_view at 0x2b, because the underscore
	 * after act_offerwall sorts before t; act_offerwall_item_view, declared lower down, sits at
	 * 0x2a ahead of both.
	 */
	public static final int act_offerwalltop = 0x7f03002c;
	
	/**
	 * The offer_wall_ names sort after my_favorit_title and the newbie_guide_ names, so they land
	 * at 0x90 and 0x91 rather than next to the act_offerwall ids.
	 */
	public static final int offer_wall_goodgame_layout = 0x7f030090;
	
	public static final int offer_wall_hotapp_layout = 0x7f030091;
	
	/**
	 * header_offerwall sits at 0x57, between fragment_woman (0x56) and include_loading (0x58), a
	 * position fixed by its name rather than by the constants it is declared beside.
	 */
	public static final int header_offerwall = 0x7f030057;//加载更多定义
	
	/**
	 * ows_notification_downloadview is 0x92, directly after offer_wall_hotapp_layout at 0x91 and
	 * before p_item_bcmenu_them at 0x93.
	 */
	public static final int ows_notification_downloadview = 0x7f030092;//下载通知
	
	/**
	 * The itemlayout_ names sort after every item_ name, since an underscore precedes l, so the
	 * grid and list ids take 0x81 and 0x82 right after item_sortdetails_hot at 0x80.
	 */
	public static final int itemlayout_offerwall_grid = 0x7f030081;//优惠墙网格定义

	public static final int itemlayout_offerwall_list = 0x7f030082;//优惠墙列表定义

	
	/**用户账户**/
	public static final int act_account_data=0x7f030008;
	/**
	 * The act_account_ block runs from 0x07 to 0x0e in name order (bind, data, findpassword,
	 * findpasswordbyemail, mailbind, mobilebind, passwordmodify, passwordsetting), which differs
	 * from the order of these declarations.
	 */
	public static final int act_account_passwordsetting=0x7f03000e;
	public static final int act_account_mailbind=0x7f03000b;
	public static final int act_account_mobilebind=0x7f03000c;
	public static final int act_account_findpassword=0x7f030009;
	public static final int act_account_findpasswordbyemail=0x7f03000a;
	public static final int act_account_passwordmodify=0x7f03000d;
	/** 绑定帐号管理页面**/
	public static final int act_account_bind=0x7f030007;
	
	/*我的收藏*/
	public static final int act_my_favorit = 0x7f030026;
	/** 用户反馈**/
	public static final int act_feedback = 0x7f03001e;
	
	/**
	 * act_fast_register is 0x1d, following act_canclebuy (0x1c) and preceding act_feedback (0x1e),
	 * which is declared just above it.
	 */
	public static final int act_fast_register = 0x7f03001d;
	
	/**
	 *** 主界面 我的收藏 ***
	 */
	public static final int my_favorit_title = 0x7f03008b;


	/** 我的信息 模块. */
	public static final int act_label=0x7f030021;
	
	/**
	 * act_paychapterhistory is 0x31 and act_payhistory is 0x32 because c sorts before h; the item_
	 * counterparts repeat the pattern at 0x70 and 0x71.
	 */
	public static final int act_paychapterhistory = 0x7f030031;
	public static final int item_paychapterhistory = 0x7f030070;
	
	/** 我的信息公共头部布局 **/
	public static final int common_top_title = 0x7f03004f;
	
	/** ***************************编辑页*********************************** **/
	public static final int item_bookrackmanage_item = 0x7f030064;// 子项布局
	
	/** ***********************小黄条**************************************** */
	public static final int view_price_change = 0x7f0300bd;
	
	/**不足余额**/
	public static final int view_dialog_buybook_loading = 0x7f0300a9;
	
	/** 自动订购开启成功界面 **/
	public static final int view_dialog_order_night=0x7f0300b1;

	/**所有菜单模块**/
	public static final int p_item_bcmenu_them = 0x7f030093;

	/**教程模块*/
	/**书架教程*/
	public static final int view_help_bookshelf = 0x7f0300b4;
	/**书架更多教程*/
	public static final int view_help_bookshelf_more = 0x7f0300b5;
	/**普通教程*/
	public static final int view_help_common = 0x7f0300b6;
	/**神马搜索*/
	public static final int view_help_shenma_search = 0x7f0300b7;
	
	/**
	 * From here to the end, the declarations follow the numeric sequence and skip only the values
	 * already held by the grouped constants above; for example, 0x03 and 0x04 are missing between
	 * ac_mybookbag and act_about_norveza_view because ac_phone_register and account_safety_tips
	 * hold them.
	 */
	public static final int ac_mail_register = 0x7f030001;
	public static final int ac_mybookbag = 0x7f030002;
	public static final int act_about_norveza_view = 0x7f030005;
	/**
	 * act_account is 0x06, and every longer act_account_ name sorts after it, filling 0x07 to
	 * 0x0e.
	 */
	public static final int act_account = 0x7f030006;
	/**
	 * act_author is 0x0f, the first value after the act_account_ block.
	 */
	public static final int act_author = 0x7f03000f;
	public static final int act_book_download = 0x7f030010;
	/**
	 * act_book_download (0x10) precedes act_bookcatalog (0x11) because the underscore sorts ahead
	 * of c.
	 */
	public static final int act_bookcatalog = 0x7f030011;
	public static final int act_bookcontent = 0x7f030012;
	public static final int act_bookcontentmoreset = 0x7f030013;
	/**
	 * A name that extends another gets the next higher value; here act_bookcontentmoreset_preview
	 * is 0x14, right after act_bookcontentmoreset at 0x13.
	 */
	public static final int act_bookcontentmoreset_preview = 0x7f030014;
	public static final int act_bookcover = 0x7f030015;
	public static final int act_bookdetails = 0x7f030016;
	public static final int act_booksearchparent = 0x7f030017;
	public static final int act_booksearchresult = 0x7f030018;
	public static final int act_bookshelf = 0x7f030019;
	public static final int act_booksquare = 0x7f03001a;
	public static final int act_browsinghistory = 0x7f03001b;
	/**
	 * act_canclebuy is 0x1c and act_free is 0x1f; the two values between them belong to
	 * act_fast_register and act_feedback, declared in the groups above.
	 */
	public static final int act_canclebuy = 0x7f03001c;
	public static final int act_free = 0x7f03001f;
	public static final int act_guide = 0x7f030020;
	/**
	 * act_labellist is 0x22, one above act_label at 0x21, which is declared higher up.
	 */
	public static final int act_labellist = 0x7f030022;
	public static final int act_morerecommeng = 0x7f030025;
	/**
	 * act_newbie_guide_view is 0x27; 0x26, between it and act_morerecommeng at 0x25, is held by
	 * act_my_favorit.
	 */
	public static final int act_newbie_guide_view = 0x7f030027;
	public static final int act_no_data = 0x7f030028;
	public static final int act_nonetwork = 0x7f030029;
	public static final int act_offerwall_item_view = 0x7f03002a;
	/**
	 * act_pay is 0x2d, following act_offerwalltop at 0x2c, and its underscore-suffixed forms fill
	 * 0x2e to 0x30.
	 */
	public static final int act_pay = 0x7f03002d;
	public static final int act_pay_alipay = 0x7f03002e;
	public static final int act_pay_form = 0x7f03002f;
	public static final int act_pay_other = 0x7f030030;
	public static final int act_payhistory = 0x7f030032;
	/**
	 * act_phone_register_password is 0x33, far from ac_phone_register at 0x03, because every ac_
	 * name sorts before every act_ name.
	 */
	public static final int act_phone_register_password = 0x7f030033;
	public static final int act_projectdetails = 0x7f030034;
	public static final int act_projectdetails_head = 0x7f030035;
	public static final int act_purchasehistory = 0x7f030036;
	public static final int act_ranklist = 0x7f030037;
	/**
	 * The three ranklist names run 0x37, 0x38 and 0x39, with the bare name first and activity
	 * before details.
	 */
	public static final int act_ranklistactivity = 0x7f030038;
	public static final int act_ranklistdetails = 0x7f030039;
	public static final int act_recharges = 0x7f03003a;
	public static final int act_recommend = 0x7f03003b;
	public static final int act_software_setting = 0x7f03003c;
	public static final int act_sort = 0x7f03003d;
	public static final int act_sortdetails = 0x7f03003e;
	public static final int act_user_setting = 0x7f03003f;
	public static final int act_webkit = 0x7f030040;
	/**
	 * book_content_buy_dialog_view is 0x42 rather than 0x41, because activity_main takes 0x41 by
	 * sorting after act_webkit at 0x40.
	 */
	public static final int book_content_buy_dialog_view = 0x7f030042;
	public static final int book_search_content_boxlayout = 0x7f030043;
	public static final int book_search_footerview = 0x7f030044;
	public static final int book_search_rank_content = 0x7f030045;
	/**
	 * book_seatch_recommended_content is 0x46, after book_search_rank_content at 0x45, since the
	 * two names first differ at r versus t.
	 */
	public static final int book_seatch_recommended_content = 0x7f030046;
	public static final int book_shelf_more_item_line = 0x7f030047;
	/**
	 * bookcontent_chapter_list_item is 0x48, after book_shelf_more_item_line at 0x47, because
	 * every book_ name sorts before bookc.
	 */
	public static final int bookcontent_chapter_list_item = 0x7f030048;
	public static final int bookshelf_head_view = 0x7f030049;
	public static final int bookshelf_title = 0x7f03004a;
	public static final int bottom_loading_view = 0x7f03004b;
	public static final int catalog_nocontent = 0x7f03004c;
	public static final int chapter_list_item = 0x7f03004d;
	public static final int common_title = 0x7f03004e;
	/**
	 * common_view_myfooter is 0x50; 0x4f, after common_title at 0x4e, is held by common_top_title,
	 * declared above.
	 */
	public static final int common_view_myfooter = 0x7f030050;
	public static final int custom = 0x7f030051;
	public static final int email_auto_complete_item = 0x7f030052;
	public static final int file_manage_title = 0x7f030053;
	/**
	 * fra_sortdetails (0x54) precedes fragment_man (0x55) because the underscore sorts before g.
	 */
	public static final int fra_sortdetails = 0x7f030054;
	public static final int fragment_man = 0x7f030055;
	public static final int fragment_woman = 0x7f030056;
	public static final int include_loading = 0x7f030058;
	public static final int include_nofile = 0x7f030059;
	public static final int include_nosdcard = 0x7f03005a;
	public static final int item_act_booksearch_galleryimg = 0x7f03005b;
	public static final int item_act_booksearch_labellist = 0x7f03005c;
	public static final int item_act_booksearch_ranklist = 0x7f03005d;
	/**
	 * The two sort grid views differ only in their last digit, giving 0x5e for 1 and 0x5f for 2.
	 */
	public static final int item_act_sort_gridview1 = 0x7f03005e;
	public static final int item_act_sort_gridview2 = 0x7f03005f;
	public static final int item_author = 0x7f030060;
	public static final int item_book_download = 0x7f030061;
	public static final int item_bookdetails_catalog = 0x7f030062;
	public static final int item_bookdetails_cover = 0x7f030063;
	/**
	 * item_bookshelfadapter_gridview is 0x65, one above item_bookrackmanage_item at 0x64, which is
	 * declared among the grouped constants.
	 */
	public static final int item_bookshelfadapter_gridview = 0x7f030065;
	public static final int item_browsinghistory = 0x7f030066;
	public static final int item_canclebuy_list = 0x7f030067;
	public static final int item_feedback_list = 0x7f030068;
	public static final int item_free = 0x7f030069;
	public static final int item_label = 0x7f03006a;
	public static final int item_more_recommend = 0x7f03006b;
	public static final int item_my_favorit = 0x7f03006c;
	public static final int item_mybookbag = 0x7f03006d;
	public static final int item_pay = 0x7f03006e;
	public static final int item_pay_other = 0x7f03006f;
	public static final int item_payhistory = 0x7f030071;
	public static final int item_projectdetails = 0x7f030072;
	public static final int item_purchasehistory = 0x7f030073;
	/**
	 * item_ranklist (0x74) and item_ranklist_gridview (0x75) precede item_ranklistdetails (0x76)
	 * because the underscore sorts before d.
	 */
	public static final int item_ranklist = 0x7f030074;
	public static final int item_ranklist_gridview = 0x7f030075;
	public static final int item_ranklistdetails = 0x7f030076;
	public static final int item_recharges_list = 0x7f030077;
	public static final int item_recommend_head = 0x7f030078;
	public static final int item_recommend_layout_more = 0x7f030079;
	public static final int item_recommend_layout_title = 0x7f03007a;
	public static final int item_recommend_list = 0x7f03007b;
	public static final int item_search_history = 0x7f03007c;
	public static final int item_search_popupwindow = 0x7f03007d;
	public static final int item_shelfscan = 0x7f03007e;
	public static final int item_sortdetails = 0x7f03007f;
	public static final int item_sortdetails_hot = 0x7f030080;
	/**
	 * layout_loading is 0x83, continuing directly from itemlayout_offerwall_list at 0x82.
	 */
	public static final int layout_loading = 0x7f030083;
	public static final int layout_search_box = 0x7f030084;
	public static final int layout_service_update = 0x7f030085;
	public static final int layout_shelf_scan = 0x7f030086;
	public static final int list_item = 0x7f030087;
	public static final int login_auto_complete_item = 0x7f030088;
	public static final int login_history_popupwindow = 0x7f030089;
	public static final int main_layout_above = 0x7f03008a;
	/**
	 * The newbie_guide_ names sort as last, one, three, two, which gives 0x8c to 0x8f in that
	 * order.
	 */
	public static final int newbie_guide_last = 0x7f03008c;
	public static final int newbie_guide_one = 0x7f03008d;
	public static final int newbie_guide_three = 0x7f03008e;
	public static final int newbie_guide_two = 0x7f03008f;
	/**
	 * pag_item is 0x94, after p_item_bcmenu_them at 0x93, since the underscore sorts before a.
	 */
	public static final int pag_item = 0x7f030094;
	public static final int recommend_header = 0x7f030095;
	public static final int recommend_iv_cover = 0x7f030096;
	public static final int search_gallery_head = 0x7f030097;
	public static final int search_view_slidingview_title = 0x7f030098;
	/**
	 * view_bookcontent_bottom_menu (0x99) sorts ahead of view_bookcontent_menu (0x9a), and the
	 * menu variants fill 0x9b to 0x9e.
	 */
	public static final int view_bookcontent_bottom_menu = 0x7f030099;
	public static final int view_bookcontent_menu = 0x7f03009a;
	public static final int view_bookcontent_menu_jump = 0x7f03009b;
	public static final int view_bookcontent_menu_setting = 0x7f03009c;
	public static final int view_bookcontent_menu_theme = 0x7f03009d;
	public static final int view_bookcontent_menu_top = 0x7f03009e;
	public static final int view_catalog_layout = 0x7f03009f;
	public static final int view_common_footer = 0x7f0300a0;
	public static final int view_dialog_bookshelf_scan = 0x7f0300a1;
	public static final int view_dialog_bottom = 0x7f0300a2;
	public static final int view_dialog_bottom_bookdown_del = 0x7f0300a3;
	public static final int view_dialog_bottom_bookshelf_addbook = 0x7f0300a4;
	public static final int view_dialog_bottom_bookshelf_del = 0x7f0300a5;
	public static final int view_dialog_bottom_bookshelf_more = 0x7f0300a6;
	public static final int view_dialog_bottom_myfavorit_del = 0x7f0300a7;
	public static final int view_dialog_browsinghistory = 0x7f0300a8;
	/**
	 * view_dialog_choose_server is 0xaa; 0xa9, after view_dialog_browsinghistory at 0xa8, belongs
	 * to view_dialog_buybook_loading.
	 */
	public static final int view_dialog_choose_server = 0x7f0300aa;
	public static final int view_dialog_common = 0x7f0300ab;
	public static final int view_dialog_common_confirm = 0x7f0300ac;
	public static final int view_dialog_confirm = 0x7f0300ad;
	public static final int view_dialog_loading = 0x7f0300ae;
	public static final int view_dialog_network = 0x7f0300af;
	/**
	 * view_dialog_order is 0xb0 and view_dialog_toast is 0xb2; 0xb1 belongs to
	 * view_dialog_order_night, declared above.
	 */
	public static final int view_dialog_order = 0x7f0300b0;
	public static final int view_dialog_toast = 0x7f0300b2;
	public static final int view_dialog_update = 0x7f0300b3;
	/**
	 * view_jump_from_resource is 0xb8, because the four view_help_ names take 0xb4 to 0xb7 after
	 * view_dialog_update at 0xb3.
	 */
	public static final int view_jump_from_resource = 0x7f0300b8;
	public static final int view_mainbottom = 0x7f0300b9;
	public static final int view_myfooter = 0x7f0300ba;
	public static final int view_nightmode_dialog = 0x7f0300bb;
	public static final int view_popwindow_bookshelf_more = 0x7f0300bc;
	/**
	 * view_ranklistslidingview_title is 0xbe; 0xbd, after view_popwindow_bookshelf_more at 0xbc,
	 * is held by view_price_change.
	 */
	public static final int view_ranklistslidingview_title = 0x7f0300be;
	public static final int view_sex_bottom_dialog = 0x7f0300bf;
	public static final int view_slidingview_title = 0x7f0300c0;
	public static final int view_sortslidingview_title = 0x7f0300c1;
	public static final int view_toast_bottom = 0x7f0300c2;
	public static final int view_webkit_toast = 0x7f0300c3;
	public static final int volume_list_item = 0x7f0300c4;
	/**
	 * web_view_title holds the highest value, 0x7f0300c5, the 198th when counting from 0x7f030000.
	 */
	public static final int web_view_title = 0x7f0300c5;
}
