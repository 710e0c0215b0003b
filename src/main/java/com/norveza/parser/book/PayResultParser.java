/*
 * Parses a payment reply into a PayAlipayInfo created by startDocument. The Alipay element gives
 * state and message, and the Recharge element gives code and msg. PayInfo's text content is
 * captured in three steps: startElement marks PayInfo as the current tag, characters stores text
 * while it is marked, and endElement clears the mark.
 */
package com.norveza.parser.book;

import com.norveza.book.data.PayAlipayInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PayResultParser extends BaseSaxHandler {

    @Override
    public final Object getResult() {
        return this.result;
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) throws SAXException {
        super.characters(ch, start, length);
        
        final String val = new String(ch, start, length);
        // currentTag stays "PayInfo" from the PayInfo start tag until a PayInfo or OrderId element ends, and
        // all text in that span goes to setPayInfo.
        if ( "PayInfo".equals(currentTag) ) {
        	// setPayInfo receives each chunk on its own rather than appended, so if the parser
        	// delivers the text in several characters calls, the stored value is the last chunk.
        	// Whitespace is kept as delivered.
        	result.setPayInfo( val );
        }
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void endElement(final String uri, final String localName, final String name)
            throws SAXException {
        super.endElement(uri, localName, name);
        // The end of OrderId or of PayInfo clears currentTag.
        if ( localName.equals("OrderId") || localName.equals("PayInfo") ) {        	
        	currentTag = null;
        } 
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
        result = new PayAlipayInfo();
    }
    
    @Override
    public final void startElement(final String uri, final String localName, final String qName,
           final Attributes attributes) {
        //-- <Recharge code="return code." msg="description." />
    	if ( localName.equals("Alipay") ) {
    		String state = getAttribute(attributes, "state");
    		String message = getAttribute(attributes, "message");
    		result.setState( state );
    		result.setMessage( message );
    	} else if ( localName.equals("PayInfo") ) {
    		// Only PayInfo sets currentTag. Alipay and Recharge are read from their attributes
    		// alone and leave it untouched.
    		currentTag = localName;
    	} else if ( localName.equals("Recharge") ) {
    		// Code and msg sit in the same result as the Alipay state and message, so a reply
    		// carrying both elements fills all four.
    		result.setCode( getAttribute(attributes, "code") );
    		result.setMsg( getAttribute(attributes, "msg") );
    	}
    }
    
    private PayAlipayInfo result;
    private String currentTag;
}
