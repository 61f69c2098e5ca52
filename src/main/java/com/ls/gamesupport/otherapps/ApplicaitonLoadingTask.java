package com.ls.gamesupport.otherapps;

import android.content.Context;
import android.os.AsyncTask;

import com.ls.gamesupport.ApplicationData;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Async task which is connected to related applications web service
 * 
 */
public class ApplicaitonLoadingTask extends AsyncTask<Void, Void, List<ApplicationVO>> {

	private static final String TAG = ApplicaitonLoadingTask.class.getName();

	private static final String URLBASE = "http://catalog.example/service.php";
	private static final String LOCALE_KEY = "locale";
	private static final String PACKAGE_KEY = "package";
	private static final String MARKET_KEY = "market";

	/** Market for which application list should be loaded **/
	private final ApplicationData.MARKET market;

	/**
	 * Name of the package about which we want to get informaiton about related
	 * applications
	 **/
	private final String packageAname;

	/**
	 * Locale code used for for talking with webservice
	 **/
	private final String localeCode;

	public ApplicaitonLoadingTask(Context theContext, ApplicationData.MARKET theMarket) {
		packageAname = theContext.getPackageName();
		localeCode = Locale.getDefault().getLanguage();
		market = theMarket;
	}

	@Override
	protected List<ApplicationVO> doInBackground(Void... params) {
		return loadAppicaitonsFromUrl();
	}

	/**
	 * @return URL which should be called to retrieve information
	 */
	private String getApplicaitonsURL() {

		String marketText = null;

		switch (market) {
		case ANDROID_FULL:
			marketText = "android";
			break;
		case AMAZON:
			marketText = market.toString().toLowerCase();
			break;
		case ANDROID_DEMO:
			marketText = "android";
			break;
		}

		StringBuffer urlBuffer = new StringBuffer(URLBASE);
		urlBuffer.append('?').append(PACKAGE_KEY).append('=').append(packageAname);
		urlBuffer.append('&').append(LOCALE_KEY).append('=').append(localeCode);
		urlBuffer.append('&').append(MARKET_KEY).append('=').append(marketText);

		return urlBuffer.toString();
	}

	/**
	 * Loads applicaitons list from web service
	 */
	public List<ApplicationVO> loadAppicaitonsFromUrl() {

		try {
			URL url = new URL(getApplicaitonsURL());
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			// do not resolve external entities from the downloaded document
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// parser does not support these features
			}

			ApplicationsHandler handler = new ApplicationsHandler();
			xr.setContentHandler(handler);

			try (InputStream stream = url.openStream()) {
				xr.parse(new InputSource(stream));
			}

			return handler.getApplicaitons();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new LinkedList<ApplicationVO>();
	}

}
