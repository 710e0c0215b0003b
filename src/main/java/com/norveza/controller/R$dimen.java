/*
 * Gives each dimension name a fixed int. The 38 values cover 0x7f070000 to 0x7f070025 with no gaps
 * or repeats. The numbers rise in blocks that do not match the declaration order: the page_ block,
 * declared later, spans 0x7f070008 to 0x7f07001a, while the bookcontent_ sizes declared before it
 * take 0x7f07001b to 0x7f07001f. The constants are inlined into callers at compile time, so
 * editing one here requires rebuilding its users.
 */
package com.norveza.controller;

/**
 * 资源文件 (dimen)
 */
public final class R$dimen {
	/**** 账号绑定页面 **/
	public static final int account_bind_margin_left = 0x7f070000;
	/**
	 * The six account_bind_ values are consecutive from 0x7f070000 to 0x7f070005, in the order
	 * declared.
	 */
	public static final int account_bind_margin_top = 0x7f070001;
	public static final int account_bind_text_size = 0x7f070002;
	public static final int account_bind_pwd_tap_text_size = 0x7f070003;
	public static final int account_bind_bottom_btn_margin_top = 0x7f070004;
	public static final int account_bind_second_edit_margin_top = 0x7f070005;

	/** 标题栏 **/
	public static final int title_height = 0x7f070006;
	/**
	 * title_height and title_size take 0x7f070006 and 0x7f070007, which sit between the
	 * account_bind_ block and the page battery values at 0x7f070008.
	 */
	public static final int title_size = 0x7f070007;
	  
	/**** 书籍内容页面 Start **/
	/** 内容页正文大小 */
	public static final int bookcontent_text_size = 0x7f07001b;
	/** 内容页正文大小 大 */
	public static final int bookcontent_text_size_max = 0x7f07001c;
	/** 内容页正文大小 小*/
	public static final int bookcontent_text_size_min = 0x7f07001d;
	/** 内容页切换值 */
	public static final int bookcontent_text_change = 0x7f07001e;
	/** 书籍内容页面行间距  */
	public static final int bookcontent_line_space = 0x7f07001f;

	/*我的收藏编辑 texview*/
	public static final int my_favorit_top_right_text =0x7f070020;
    
    /**书架更多信息*/
    public static final int book_shelf_more_text_drawable_padding = 0x7f070021;
    /**
     * The book_shelf_more_ sizes run 0x7f070021 to 0x7f070025 and hold the highest values, right
     * after my_favorit_top_right_text at 0x7f070020.
     */
    public static final int book_shelf_more_linearlayout_padding =0x7f070022;
    public static final int book_shelf_more_item_height = 0x7f070023;
    public static final int book_shelf_more_text_size = 0x7f070024;
    public static final int book_shelf_more_text_right_size = 0x7f070025;
    
    /** ************************************************************************************** **/
    /** 阅读页面 **/
    /** 电池图标尺寸 **/
	public static final int page_battery_border_width = 0x7f070008;
	/**
	 * The battery sizes take 0x7f070008 to 0x7f07000b in the order declared, and page_text_size
	 * follows at 0x7f07000c.
	 */
	public static final int page_battery_border_height = 0x7f070009;
	public static final int page_battery_border_stroke_width = 0x7f07000a;
	public static final int page_battery_head_width = 0x7f07000b;
	/** 页面文字大小 **/
	public static final int page_text_size = 0x7f07000c;
    /** 页面切换padding **/
	public static final int page_padding_left = 0x7f07000d;
	/**
	 * The padding values continue 0x7f07000d, 0x7f07000e and 0x7f07000f, and page_right_side takes
	 * 0x7f070010.
	 */
	public static final int page_padding_right = 0x7f07000e;
	public static final int page_padding_bottom = 0x7f07000f;	
	public static final int page_right_side = 0x7f070010;
	/** 底部状态显示的时间 **/
	public static final int page_time_text_margin_left = 0x7f070011;	
	/** 底部状态显示的时间距上面的宽度 **/
	public static final int page_text_margin_top = 0x7f070012;	
	/** 底部状态显示的时间距下面的宽度 **/
	public static final int page_text_margin_bottom = 0x7f070013;	
	
	/** 小提示底部边距 **/
	public static final int page_pay_tip_margin_bottom  = 0x7f070014;
	/** 标题底部边距 **/
	public static final int page_pay_title_margin_bottom  = 0x7f070015;
	/** 滑动阴影部分的宽度 **/
	public static final int page_animation_slide_shandow_width  = 0x7f070016;
	
	/** 页头距下距离 **/
	public static final int page_normal_text_margin_bottom  = 0x7f070019;
	/** 页头距上距离 **/
	public static final int page_normal_text_margin_top  = 0x7f07001a;
	/**
	 * Width is declared first but holds the higher value, 0x7f070018 against 0x7f070017 for
	 * height, and both fall between page_animation_slide_shandow_width (0x7f070016) and the page
	 * header margins (0x7f070019, 0x7f07001a).
	 */
	public static final int page_pay_button_width  = 0x7f070018;
	public static final int page_pay_button_height  = 0x7f070017;
}
