/*
 * Carries, alongside the SAX failure, the request address, the raw body and a code, all set
 * through setters after construction.
 */
package com.norveza.exception;

import org.xml.sax.SAXException;

/**
 * A failed parse of a server answer, with the address asked, the body received and, when known,
 * the error code (606: the body is not XML).
 */
public class ErrSAXException extends SAXException {

	private static final long serialVersionUID = 1L;
	/**
	 * These three fields stay null unless the thrower sets them.
	 */
	private String errUrl;
	private String content;
	/**
	 * Kept as text, so 606 is compared as the string "606".
	 */
	private String code;

	public String getErrUrl() {
		return errUrl;
	}

	public void setErrUrl(String errUrl) {
		this.errUrl = errUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
