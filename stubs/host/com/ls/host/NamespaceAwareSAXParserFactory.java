/*
 * Host-side stand-in for the device's default SAX parser factory (named in surefire's
 * javax.xml.parsers.SAXParserFactory property): it delegates to the JDK's default factory with
 * namespace awareness on, so that content handlers get the elements' local names, as on a device.
 */
package com.ls.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXException;

public class NamespaceAwareSAXParserFactory extends SAXParserFactory {

	private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSAXParserFactory() {
		delegate.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return delegate.newSAXParser();
	}

	@Override
	public void setFeature(String theName, boolean theValue)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		delegate.setFeature(theName, theValue);
	}

	@Override
	public boolean getFeature(String theName)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return delegate.getFeature(theName);
	}
}
