/*
 * Maps each animation name to a fixed int. The 29 values fill 0x7f040000 to 0x7f04001c with no
 * gaps or repeats, and they are numbered in the alphabetical order of the names rather than in the
 * order declared here. As compile-time constants, they are copied into calling classes when those
 * classes compile, so a changed value reaches callers only after they are rebuilt.
 */
package com.norveza.controller;

public final class R$anim {
	public static final int bottomdialog_in=0x7f040000;
	public static final int bottomdialog_out=0x7f040001;
	
	
	
	
	/**
	 * push dialog动画
	 */
	public static final int push_right_in = 0x7f040016;
	public static final int push_right_out = 0x7f040018;
	public static final int push_left_in = 0x7f040012;
	public static final int push_left_out = 0x7f040014;
	
	/**
	 * menu push dialog动画
	 */
	public static final int menu_push_down_in = 0x7f040008;
	public static final int menu_push_down_out = 0x7f04000a;
	public static final int menu_push_up_in = 0x7f04000e;
	public static final int menu_push_up_out = 0x7f04000f;
	public static final int menu_push_bottom_in = 0x7f040006;
	public static final int menu_push_bottom_out = 0x7f040007;
	public static final int menu_push_top_in = 0x7f04000c;
	public static final int menu_push_top_out = 0x7f04000d;
	/**
	 * Each _plus name takes the value right after its base name: menu_push_down_in is 0x7f040008,
	 * its _plus form is 0x7f040009, and menu_push_down_out moves up to 0x7f04000a.
	 */
	public static final int menu_push_down_in_plus = 0x7f040009;
	public static final int menu_push_down_out_plus = 0x7f04000b;
	
	
	public static final int push_left_in_effect =0x7f040013;
	public static final int push_left_out_effect=0x7f040015;
	public static final int push_right_in_effect=0x7f040017;
	public static final int push_right_out_effect=0x7f040019;
	public static final int scale_in=0x7f04001a;
	/**
	 * 加载动画
	 */
	public static final int dialog_loading=0x7f040002;
	
	public static final int push_bottom_in = 0x7f040010;//向上弹动画
	public static final int push_bottom_out = 0x7f040011;//向下收起动画
	public static final int slide_left_in = 0x7f04001b;//向左滑动九宫格进入
	public static final int slide_right_in = 0x7f04001c;//向右滑动九宫格进入
	
	public static final int dianjing_anim_enter = 0x7f040003;//点金或者粒子淡入动画
	public static final int dianjing_anim_exit = 0x7f040004;//点金或者粒子淡出动画
	public static final int imageview_alpha = 0x7f040005;//搜索动画
}
