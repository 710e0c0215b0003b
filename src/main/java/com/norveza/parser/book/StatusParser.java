/*
 * Reads the serverinfo element's state and message attributes into a StringPair and returns it,
 * with first holding state and second holding message. Text content is ignored.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 服务器返回状态码解析器.
 */
public final class StatusParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) {
    	//-- 不予处理.
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void startDocument() {
        // A new pair is made for each document, so a document without serverinfo returns the
        // fields just as a newly created StringPair holds them.
        result = new StringPair();
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) {
        if (localName.equals("serverinfo")) {
        	//-- <serverinfo state="return code." message="description."/>
            final String state = attributes.getValue("state");
            final String message = attributes.getValue("message");
            result.first = state;
            result.second = message;
        }        
    }
    
    private StringPair result;
    private boolean parsed = false;
}
