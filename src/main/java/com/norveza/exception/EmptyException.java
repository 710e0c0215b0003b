/*
 * Checked exception for empty results; BookCatalogFragment catches it apart from I/O and SAX
 * failures, showing an empty-catalog message without the retry panel.
 */
package com.norveza.exception;

public class EmptyException extends Exception {
	
	private static final long serialVersionUID = -2845130057462518998L;
	public EmptyException() {
		super();
	}
	
    public EmptyException(String detailMessage, Throwable throwable)  {
		super(detailMessage, throwable);
	}
    
    public EmptyException(String detailMessage)  {
		super(detailMessage);
	}
    public EmptyException(Throwable throwable)  {
		super(throwable);
	}
    
}
