/*
 * SAX handler that builds a GetUserOnlineInfo: "body" creates it, "serverinfo" adds server state
 * and message, and "UserInfo" adds the user fields and session. Both later elements need body
 * first, or userInfo is null.
 */
package com.norveza.parser.book;

import com.norveza.book.data.GetUserOnlineInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;

public final class UserInfoParser extends BaseSaxHandler {

    private GetUserOnlineInfo userInfo;

    @Override
    public Object getResult() {
        return userInfo;
    }

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) {
        if ("body".equals(localName)) {
            userInfo = new GetUserOnlineInfo();
        } else if (localName.equals("serverinfo")) {
            userInfo.setServerState(getAttribute(attributes, "state"));
            userInfo.setServerMessage(getAttribute(attributes, "message"));
        } else if (localName.equals("UserInfo")) {
            userInfo.setUserId(getAttribute(attributes, "userId"));
            userInfo.setNickName(getAttribute(attributes, "nickName"));
            userInfo.setGender(getAttribute(attributes, "gender"));
            userInfo.setBalance(getAttribute(attributes, "balance"));

            // newUser is true only when the attribute is exactly "1"; an absent or any other value
            // gives false.
            userInfo.setNewUser("1".equals(getAttribute(attributes, "newUser")));
            userInfo.setSession(getAttribute(attributes, "session"));
        }
    }
}
