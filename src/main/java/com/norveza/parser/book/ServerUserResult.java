package com.norveza.parser.book;

/**
 * This is filled by ServerUserInfoParser; state is 0 until a numeric serverinfo state is read.
 */
public final class ServerUserResult {

	public int state;// 服务器状态
	public String message;// 服务器消息
	public String userId;// 用户id.
	public String session;// session.	
}
