package com.norveza.app;

/**
 * 通过邮箱找回密码的结果: item@message
 */
public class PwdBackByEmailApp extends AccountModifyApp {
}
