/*
 * Returns the fixed help text, with sections marked by 【】 headings and separated by blank lines.
 * Each call builds the same string from literals, and no state is kept.
 */
package com.norveza.common;

/**
 * The text of the help page; Help turns its new lines and spaces into HTML.
 */
public class HelpInfo {

	public static String getHelpInfo() {
		return "【书城】\n"
				+ "首页、分类和搜索三个标签页可以浏览排行、书单和书籍，点击书籍进入详情页，可以加入书架、收藏、查看目录和评论，或者直接开始阅读。\n"
				+ "\n"
				+ "【书架】\n"
				+ "阅读记录：保存每本书读到的位置，点击继续阅读；长按可以删除、分享或添加桌面快捷方式。\n"
				+ "书包：下载到本地的书籍，无需联网即可阅读。\n"
				+ "本地：扫描存储卡中的TXT、UMD、EPUB文件并导入书架；也可以通过Wi-Fi传书把电脑上的书传到手机。\n"
				+ "收藏：登录后同步在线收藏的书籍。\n"
				+ "\n"
				+ "【阅读】\n"
				+ "点击屏幕中间打开菜单，可以调节字号、行距、亮度、背景和翻页方式，切换夜间模式，查看目录和添加书签。\n"
				+ "\n"
				+ "【账号】\n"
				+ "登录后可以同步阅读记录和收藏，绑定手机或邮箱用于找回密码。\n";
	}
}
