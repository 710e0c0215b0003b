package com.norveza.app;

/**
 * 第三方账号换绑/解绑的结果，与绑定结果相同: Item@code,message,userid
 */
public class OtherBindSolutionApp extends OtherBindApp {
}
