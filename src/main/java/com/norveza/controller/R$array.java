/*
 * Holds one compile-time constant, 0x7f0a0000, which callers copy in when they compile.
 */
package com.norveza.controller;

public final class R$array {
	/**
	 * 内容页菜单按钮的文字数组
	 */
	public static final int book_content_button_text_array=0x7f0a0000;
	
	
}
