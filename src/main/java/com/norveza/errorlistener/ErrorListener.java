/*
 * Receives SAX exceptions, split into null, format and parser error callbacks.
 */
package com.norveza.errorlistener;

import org.xml.sax.SAXException;

public interface ErrorListener { 
 	  
    void nullError(SAXException exception);
  
    void formatError(SAXException exception); 
  
    void parserError(SAXException exception); 
  
}
