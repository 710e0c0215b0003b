/*
 * SAX handler that reads the code and message attributes of an "Item" element into a fresh
 * ItemResult made at document start. A missing or non-numeric code is printed and leaves code at
 * its default of 0; message is read either way.
 */
package com.norveza.parser.book;

import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ItemParser extends BaseSaxHandler {

    private ItemResult item;

    public Object getResult() {
        return item;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        item = new ItemResult();
    }

    @Override
    public void startElement(final String uri, final String localName, final String name,
            final Attributes attributes) {
        if (localName.equals("Item")) {  
            if (attributes != null) {
                try{
                	item.code = Integer.valueOf(getAttribute(attributes, "code")); 
                }catch(Exception e){
                	e.printStackTrace();
				}
                item.message = getAttribute(attributes, "message"); 
            }
        }
    } 
}
