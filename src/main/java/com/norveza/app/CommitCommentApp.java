package com.norveza.app;

/**
 * 发表评论/提交报错的结果，item@code,message，code为1表示成功
 */
public class CommitCommentApp extends GoldAccountApp {
}
