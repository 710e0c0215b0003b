/*
 * Keeps one JDK factory, made namespace-aware in the constructor, and passes parser creation and
 * feature reads and writes to it, so every parser handed out comes from that single configured
 * factory.
 */
package com.norveza.testing;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Android's SAXParserFactory processes namespaces by default, so handlers get a localName; the
 * JDK's (which Robolectric hands out) does not. Surefire names this class through the
 * javax.xml.parsers.SAXParserFactory property so the app's parsers see what they see on Android.
 */
public class AndroidSAXParserFactory extends SAXParserFactory {

	/**
	 * newDefaultInstance skips the javax.xml.parsers.SAXParserFactory property lookup, so this
	 * gets the JDK's built-in factory and not another instance of this class, which would recurse.
	 */
	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	public AndroidSAXParserFactory() {
		jdk.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		// Flags set through the inherited setNamespaceAware or setValidating are stored on this
		// object, not on jdk, so they never reach the parsers returned here.
		return jdk.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jdk.getFeature(name);
	}
}
