/*
 * SAX handler that fills one PromotionVO from a promotion document. A PROMOTION start tag creates
 * the object, and any other start tag opens a fresh text buffer. Characters fill that buffer, and
 * the matching end tag trims the text and stores it in the field named by the tag. After parsing,
 * getPromotion gives the object built from the last PROMOTION element.
 */
package com.ls.gamesupport.promotion;

import com.ls.utils.ParserUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Document handler which parses the promotion XML
 * 
 */
public class PromotionHandler extends DefaultHandler2 {
  
  /**
   * Off between elements, so text outside a tag, such as whitespace between tags, is not
   * collected.
   */
  private boolean buffering = false;
  private StringBuffer stringBuffer = null;
  private PromotionVO promotion;

  @Override
  public void startElement(String namespaceURI, String localName, String qName, Attributes theAtts)
      throws SAXException {
    if (localName.equals(Promotion.Tags.PROMOTION)) {
      promotion = new PromotionVO();
    } else {
      initStringBuffer();
    }
  }

  @Override
  public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    if (localName.equals(Promotion.Tags.ID)) {
      promotion.setId(getBufferedData());
    } else if (localName.equals(Promotion.Tags.URL)) {
      promotion.setUrl(getBufferedData());
    } else if (localName.equals(Promotion.Tags.PICTURE)) {
      promotion.setImageURL(getBufferedData());
    } else if (localName.equals(Promotion.Tags.MESSAGE)) {
      promotion.setMessage(getBufferedData());
    } else if (localName.equals(Promotion.Tags.DISPLAY_VALUE)) {
      // The text goes through ParserUtils.getIntValue, with DEF_DISPLAYING_VALUE passed as the
      // fallback argument.
      promotion.setDisplayingValue(ParserUtils.getIntValue(getBufferedData(), 
          Promotion.DefValues.DEF_DISPLAYING_VALUE));
    } else if (localName.equals(Promotion.Tags.POSITIVE_BUTTON_TEXT)) {
      promotion.setPositiveButton(getBufferedData());
    } else if (localName.equals(Promotion.Tags.NEGATIVE_BUTTON_TEXT)) {
      promotion.setNegativeButton(getBufferedData());
    }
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

  public PromotionVO getPromotion() {
    return promotion;
  }
}
