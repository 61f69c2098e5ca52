/*
 * Fetches promotion XML from a fixed server URL built from the app package, the device language
 * and the market, parses it with PromotionHandler through SAX, then downloads the promotion
 * picture as a Drawable. doInBackground runs both steps off the main thread. Any URL, parse or IO
 * failure yields null for the promotion, and a picture failure leaves the promotion without an
 * image. Callers subclass the task to receive the result in onPostExecute.
 */
package com.ls.gamesupport.promotion;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.ls.gamesupport.ApplicationData;
import com.ls.utils.DrawableUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PromotionLoadingTask extends AsyncTask<Void, Void, PromotionVO> {
  
  private final static String URLBASE = "http://promo.example/promotion.php";
  
  private static final String PACKAGE_KEY = "package";
  private static final String LOCALE_KEY = "locale";
  private static final String MARKET_KEY = "market";
  
  /**
   * Source densities, in dpi, passed to DrawableUtil with the downloaded picture; xlarge screens
   * use 180 and all others 240.
   */
  private static final int HDPI_IMAGES_DENSITY = 240;
  private static final int XLARGE_IMAGES_DENSITY = 180;

  private final String packageAname;
  private final String localeCode;
  private final ApplicationData.MARKET market;

  public PromotionLoadingTask(final Context theContext, final ApplicationData.MARKET theMarket) {
    // Captured on the constructing thread, so the request uses the package and locale current at
    // construction.
    packageAname = theContext.getPackageName();
    localeCode = Locale.getDefault().getLanguage();
    market = theMarket;
  }

  @Override
  protected PromotionVO doInBackground(Void... params) {
    // loadPromotionFromUrl returns null on failure, and initPicture skips a null promotion.
    PromotionVO promotion = loadPromotionFromUrl(getPromotionURL());
    initPicture(promotion);
    return promotion;
  }
  
  private static String getFakePromotionURL() {
    return "http://storage.example/clients/studio.example/studio.example"
        + "/smart_speller/test/promotion.xml";
  }
  
  /**
   * Any market other than the two Android values maps to "amazon". For example, package
   * com.ls.memory, language en and ANDROID_FULL give
   * ?package=com.ls.memory&locale=en&market=android.
   */
  private String getPromotionURL() {
    String marketSTR;
    if (market == ApplicationData.MARKET.ANDROID_DEMO || market == ApplicationData.MARKET.ANDROID_FULL) {
      marketSTR = "android";
    } else { 
      marketSTR = "amazon";
    }
    return URLBASE + "?" + PACKAGE_KEY + "=" + packageAname + "&" 
        + LOCALE_KEY + "=" + localeCode
        + "&" + MARKET_KEY + "=" + marketSTR;
  }

  private static PromotionVO loadPromotionFromUrl(String theURL) {
    try {
      URL url = new URL(theURL);
      SAXParserFactory spf = SAXParserFactory.newInstance();
      SAXParser sp = spf.newSAXParser();
      XMLReader xr = sp.getXMLReader();
      // Turns off fetching of external entities named in the downloaded XML; a parser that does
      // not recognize a feature throws a SAXException, and parsing then goes on with its defaults.
      try {
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (SAXException e) {
        // the parser doesn't support switching these features
      }
      PromotionHandler handler = new PromotionHandler();
      xr.setContentHandler(handler);
      // try-with-resources closes the connection stream even when parsing throws.
      try (InputStream stream = url.openStream()) {
        xr.parse(new InputSource(stream));
      }
      return handler.getPromotion();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Every failure path logs its exception and falls through to null.
    return null;
  }

  private static void initPicture(final PromotionVO thePromotion) {
    if (thePromotion != null) {
      String promoPictureURLString = thePromotion.getImageURL();
      TypedValue typedValue = new TypedValue();
      // The mask isolates the screen size bits from the system configuration, so only an exact
      // XLARGE match gets the xlarge density.
      if ((Resources.getSystem().getConfiguration().screenLayout 
          & Configuration.SCREENLAYOUT_SIZE_MASK) 
          == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
        typedValue.density = XLARGE_IMAGES_DENSITY;
      } else {
        typedValue.density = HDPI_IMAGES_DENSITY;
      }
      // A null or empty picture URL skips the download, so the dialog gets no background image.
      if (promoPictureURLString != null && !promoPictureURLString.equals("")) {
        try (InputStream stream = new URL(promoPictureURLString).openStream()) {
          Drawable picture = DrawableUtil.createFromResourceStream(Resources.getSystem(), 
              typedValue, stream, "promo image");
          // A null result leaves the promotion's image as it was.
          if (picture != null) {
            thePromotion.setImage(picture);
          }
        } catch (MalformedURLException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
