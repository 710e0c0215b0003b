/*
 * Gives each color name a fixed int. The 58 values fill 0x7f050000 to 0x7f050039 with no gaps or
 * repeats, but they are grouped under the headings and do not follow name order, so the lowest
 * value, common_line at 0x7f050000, appears mid-file. Every field is a compile-time constant, so
 * classes that use one carry a copy made when they were compiled and see a changed value only
 * after they are recompiled.
 */
package com.norveza.controller;

/**
 * 资源文件 (color)
 */
public final class R$color {
	/**
	 *** 书库首页颜色***
	 */
	/** 主体背景颜色 */
	public static final int act_maingroup_layout = 0x7f050007;
	/** 常用浅灰背景色 */
    public static final int bg_common=0x7f050009;
	/** 透明背景色 */
    public static final int transparent=0x7f050002;
 	/*菜单选中牌翡翠绿色*/
    public static final int bg_bcmenu=0x7f05000c;
 	/*加粗时间主题点击*/
    public static final int menu_set_light_time_text=0x7f05000d;

	/**
	 *** 书库底部栏目颜色***
	 */
	/** 底部栏目弹起 */
	public static final int mainboottom_tv_p = 0x7f050006;
	/** 底部栏目压下 */
	public static final int mainboottom_tv_d = 0x7f050005;
	/** 分割线浅灰色 */
	public static final int common_line = 0x7f050000;
    /** 白色背景色 */
    public static final int common_white=0x7f050001;
	
	/**
	 *** 范文新书颜色***
	 */
	/** 范文新书背景颜色 */
	public static final int common_listitem_p = 0x7f050003;


	/**
	 *** 卖场样式 ***
	 */
	/** 卖货公共背景色 */
    public static final int bg_common_top_green=0x7f05001d;
    /** 卖场一级列表简介标题颜色*/
    public static final int paybookcover_intro_title=0x7f05000a;
	/** 详情页 描述信息颜色 */
	public static final int main_listview_description = 0x7f050008;
    /** 卖场一级列表简介颜色*/
    public static final int paybookcover_intro_text=0x7f05000b;

    /**
	 *** 项目详情页面***
	 */

	/*灰色分割线*/
	public static final int line_gray=0x7f050020;

    /**
	 *** 排行榜 Activity样式 ***
	 */
	/** 添加书籍选择上方的字色（按下） */
	public static final int booksearch_tabslidingview_top_title_press = 0x7f05001b;
	/** 添加书籍选择上方的字色（抬起） */
	public static final int booksearch_tabslidingview_top_title_up = 0x7f05001c;

	/**
	 *** bcmenu 非滑动样式***
	 */
	/*点击效果*/
	public static final int catalog_item_bg_select= 0x7f05000e;
	/** 书籍主页文字 */
	public static final int bg_pay=0x7f050026;
	
	/**
	 * These two are numbered in reverse of their declaration order: bg_bookcontent_listview_p is
	 * 0x7f050010 and btn_bookcomment_p is 0x7f05000f.
	 */
	public static final int bg_bookcontent_listview_p = 0x7f050010;
	public static final int btn_bookcomment_p = 0x7f05000f;
	/** Listitem 点击背景 公共 */
	public static final int btn_item_common2_press=0x7f050011;
	/*用户中心我的消息，按钮点击事件*/
	public static final int btn_item_zone_msg_p= 0x7f050012;
	/**
	 *** 搜索历史 ***
	 */
	public static final int item_search_history = 0x7f050013;
	

	/*
	 ***搜索上方滑动title***
	 */
	public static final int slidingview_top_title = 0x7f050014;
	/**
	 * The _s variant is one above its base, 0x7f050014 then 0x7f050015, and the sort title colors
	 * below continue from 0x7f050016.
	 */
	public static final int slidingview_top_title_s = 0x7f050015;

	/**
	 *** 分类Activity样式 ***
	 */
	public static final int sortslidingview_top_title= 0x7f050016;
	/**
	 * The sort title base is 0x7f050016, and its _s, _a, _d and _r forms take 0x7f050017 through
	 * 0x7f05001a in a row.
	 */
	public static final int sortslidingview_top_title_s = 0x7f050017;
	
	/**
	 * The next value after this run, 0x7f05001b, goes to booksearch_tabslidingview_top_title_press
	 * declared above, followed by _up at 0x7f05001c.
	 */
	public static final int sortslidingview_top_title_a = 0x7f050018;
	public static final int sortslidingview_top_title_d = 0x7f050019;
	public static final int sortslidingview_top_title_r = 0x7f05001a;
	
	/**
	 ** 商品详情页面***
	 */
	public static final int bookditails_tab_text_f = 0x7f05001e;
	/**
	 * The _f and _n tab colors take 0x7f05001e and 0x7f05001f, and line_gray declared above takes
	 * 0x7f050020, so the cover text colors resume at 0x7f050021.
	 */
	public static final int bookditails_tab_text_n = 0x7f05001f;
	public static final int bookditails_cover_text_title = 0x7f050021;
	/**
	 * Title, green, gray and the yellow declared further down occupy 0x7f050021 to 0x7f050024 in
	 * that order.
	 */
	public static final int bookditails_cover_text_green = 0x7f050022;//按钮描边及未解锁文字
	public static final int bookditails_cover_text_gray = 0x7f050023;


	/**
	 *** 订购提示 ***
	 */
	public static final int bookshelf_click_transparent=0x7f050025;
	/*免费书籍立即购买 文字颜色值*/
	public static final int bookditails_cover_text_yellow= 0x7f050024;

	/**
	 * The four text_ colors run 0x7f050027 to 0x7f05002a, directly after bg_pay at 0x7f050026.
	 */
	public static final int  text_pay = 0x7f050027;
	public static final int  text_green = 0x7f050028;
	public static final int  text_hint = 0x7f050029;
	/*错误提示*/
	public static final int  text_error = 0x7f05002a;

	/**
	 ** 第三方注册界面***
	 */
	/*注册界面字体颜色*/
	public static final int  hint_color = 0x7f050030;
	/*错误提示颜色值*/
	public static final int  hint_error_color = 0x7f050031;
	/**
	 * hint_color through noselect_all_color take 0x7f050030 to 0x7f050033 consecutively, one step
	 * after book_paint_green at 0x7f05002f.
	 */
	public static final int  select_all_color = 0x7f050032;
	public static final int  noselect_all_color = 0x7f050033;
	/**
	 *** 登录界面 ***
	 */
	public static final int  common_edittext_hint = 0x7f050034;
	/**
	 * The edit text pair is 0x7f050034 and 0x7f050035, while common_dialog_bg, declared next, sits
	 * far lower at 0x7f050004.
	 */
	public static final int  common_edittext_text = 0x7f050035;
	/*网络对话框*/
	public static final int common_dialog_bg = 0x7f050004;

	/**
	 * common_tab_color at 0x7f050036, the two my_favorit colors at 0x7f050037 and 0x7f050038, and
	 * view_help_bg at 0x7f050039 close the range.
	 */
	public static final int common_tab_color = 0x7f050036;
	
	
	
	/**我的收藏上方滑动title*/
	public static final int my_favorit_top_normal = 0x7f050037;
	/**
	 * The highlight value is one above the normal value, 0x7f050037 then 0x7f050038.
	 */
	public static final int my_favorit_top_heightlight = 0x7f050038;
	
	/**手绘背景色值*/
	public static final int book_paint_bg=0x7f05002c;
	/**背景过渡色值*/
	public static final int book_paint_bg_half_transparency=0x7f05002b;
	/**笔刷颜色*/
	public static final int book_paint_blue=0x7f05002d;
	/**
	 * The brush colors run blue, red, green at 0x7f05002d to 0x7f05002f, after the two background
	 * values declared above, which are numbered in reverse (0x7f05002c, then half transparency at
	 * 0x7f05002b).
	 */
	public static final int book_paint_red=0x7f05002e;
	public static final int book_paint_green=0x7f05002f;
	
    /**教程颜色*/
    public static final int view_help_bg= 0x7f050039;
    
}
