/*
 * SAX handler that builds an AuthInfo: the serverinfo element's state attribute becomes the
 * secret, and text inside a Banlance element becomes the token. balanceFlag carries state between
 * callbacks: Banlance's start tag sets it to TKFINDAT, any other start tag clears it, and
 * endDocument clears it again.
 */
package com.norveza.parser.book;

import com.norveza.book.data.AuthInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>ServerInfo解析器</p>
 */
public final class ServerInfoParser extends BaseSaxHandler {
 
    private AuthInfo serverInfo; // 数据类返回result
    private int balanceFlag = 0; // 余额标示
 
    private final int TKFINDAT = 1;
 
    @Override
    public final Object getResult() {
        return serverInfo;
    }
 
    @Override
    public final void characters(final char[] ch, final int start, final int length)
            throws SAXException {
        super.characters(ch, start, length);
        String tmp = new String(ch, start, length);
        if (tmp.trim().equals("")) {
            return;
        }
        // Non-blank chunks are concatenated onto any existing token, e.g. "ab" then "cd" gives
        // "abcd"; whitespace-only chunks were already dropped above.
        if (this.balanceFlag == TKFINDAT) {
            if (this.serverInfo.getToken() != null) {
                this.serverInfo
                        .setToken(this.serverInfo.getToken() + tmp);
            } else {
                this.serverInfo.setToken(tmp);
            }
        }
    }
 
    @Override
    public final void endDocument() throws SAXException {
        this.balanceFlag = 0;
        super.endDocument();
    }
 
    @Override
    public final void startDocument() throws SAXException {
        serverInfo = new AuthInfo();
        super.startDocument();
    }
 
    @Override
    public final void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) {
 
        if ("serverinfo".equals(localName)) {
            this.serverInfo.setSecret(attributes.getValue("state"));
        } else if ("Banlance".equals(localName)) {
            balanceFlag = TKFINDAT;
            // Returns early so the clearing below runs only for other elements.
            return;
        }
        balanceFlag = 0;
    }
}
