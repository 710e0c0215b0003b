/*
 * Turns an account-bind XML reply into an AccountInfo, built as SAX start-element events arrive.
 * Only attributes are read; element text is never used. The "body" element creates the result, so
 * every other branch assumes it came first. A UserInfo element creates the user and attaches it to
 * the result, and later Wallet and Bind elements add the balance and bound accounts to that same
 * user object.
 */
package com.norveza.parser.book;

import com.norveza.book.data.AccountInfo;
import com.norveza.common.util.Logger;
import com.norveza.database.model.UserInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;

/**
 * 账户绑定解析器
 */
public final class AccountBindParser extends BaseSaxHandler{

    /**
     * Created on "body"; each later element writes into it.
     */
    private AccountInfo result;
    /**
     * Shared by the UserInfo, Wallet and Bind branches so that they all fill one object.
     */
    private UserInfo user;
    private final String tag = "AccountParser";

    @Override
	public final Object getResult() {
        return result;
    }

    @Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if("body".equals(localName)){
			result = new AccountInfo();
		}else if(localName.equals("serverinfo")) {
			result.setServerState(getAttribute(attributes, "state"));
			result.setServerMessage(getAttribute(attributes, "message"));
		}else if(localName.equals("Unique")) {

			// The Unique element's "state" attribute is stored as the unique code.
			result.setUniqueCode(getAttribute(attributes, "state"));
			result.setUniqueMessage(getAttribute(attributes, "message"));

		}else if(localName.equals("Validate")) {
			result.setValidate(getAttribute(attributes, "state"));
			result.setValidateMessage(getAttribute(attributes, "message"));
			result.setGrade(getAttribute(attributes, "grade"));
		}else if(localName.equals("UserInfo")) {
			user = new UserInfo();
			result.setUser(user);
			result.setUserId(getAttribute(attributes, "userId"));
			user.setUserId(getAttribute(attributes, "userId"));
			user.setNickName(getAttribute(attributes, "nickName"));
			user.setGender(getAttribute(attributes, "gender"));
			user.setSession(getAttribute(attributes, "session"));
		}else if(localName.equals("Wallet")) {
			if(user == null){
				user = new UserInfo();
			}
			user.setBalance(getAttribute(attributes, "balance"));
		}else if(localName.equals("Bind")) {
			if(user == null){
				user = new UserInfo();
			}

			// Type "1" is a mobile number, "2" an email address and "3" a Sina account with a key
			// and a name. Any other value, including a missing one, is only logged.
			String type = getAttribute(attributes, "type");
			if("1".equals(type)){
				user.setMobile(getAttribute(attributes, "account"));
			}else if("2".equals(type)){
				user.setEmail(getAttribute(attributes, "account"));
			}else if("3".equals(type)){
				user.setSinaKey(getAttribute(attributes, "account"));
				user.setSinaName(getAttribute(attributes, "name"));
			}else {
				Logger.e(tag,  "error bind type=" + type);
			}
		}
	}
}
