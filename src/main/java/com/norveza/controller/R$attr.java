/*
 * Holds seven attribute ids from 0x7f010000 to 0x7f010006, numbered in a different order from
 * their declarations, with titleArray holding the lowest value.
 */
package com.norveza.controller;

public final class R$attr {
	public static final int bottomDrawable=0x7f010006;
	public static final int leftbg=0x7f010002;
	public static final int rightText=0x7f010004;
	public static final int rightbg=0x7f010003;
	public static final int titleArray=0x7f010000;
	public static final int titleText=0x7f010001;
	public static final int topDrawable=0x7f010005;
}
