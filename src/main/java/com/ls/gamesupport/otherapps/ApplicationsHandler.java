package com.ls.gamesupport.otherapps;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Document handler which parses the applications list XML
 * 
 */
public class ApplicationsHandler extends DefaultHandler2 {
	/**
	 * Flag indicating if characters callback should be used for reading
	 * characters from incoming stream
	 */
	private boolean buffering = false;
	/**
	 * StringBuffer which concatenates characters incoming from characters
	 * callback
	 */
	private StringBuffer stringBuffer = null;

	/**
	 * Application currently being parsed
	 **/
	private ApplicationVO currentApplcation;
	private final List<ApplicationVO> applicaitonList = new LinkedList<ApplicationVO>();

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes theAtts)
			throws SAXException {
		if (localName.equals("app")) {
			currentApplcation = new ApplicationVO();
			applicaitonList.add(currentApplcation);
		} else {
			initStringBuffer();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

		if (localName.equals("icon")) {
			currentApplcation.setIconURL(getBufferedData());
		} else if (localName.equals("package")) {
			currentApplcation.setPackageName(getBufferedData());
		} else if (localName.equals("name")) {
			currentApplcation.setApplicationName(getBufferedData());
		} else if (localName.equals("paid")) {
			currentApplcation.setPaid(getBoolean(getBufferedData()));
		} else if (localName.equals("related")) {
			currentApplcation.setRelated(getBoolean(getBufferedData()));
		}
	}

	/**
	 * Converts string to boolean.
	 * 
	 * @param theBoolean
	 *            String representation of boolean variable
	 */
	public static final boolean getBoolean(String theBoolean) {
		return Boolean.parseBoolean(theBoolean);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if (buffering) {
			stringBuffer.append(ch, start, length);
		}
	}

	private void initStringBuffer() {
		buffering = true;
		stringBuffer = new StringBuffer("");
	}

	private String getBufferedData() {
		buffering = false;
		return stringBuffer.toString().trim();
	}
	
	public List<ApplicationVO> getApplicaitons() {
		return applicaitonList;
	}

}
