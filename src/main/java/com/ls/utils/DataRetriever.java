/*
 * Collects facts about the device through the application context it keeps: display size, build
 * and OS fields, default language, device identifier and a last known location. Width and height
 * each first call a hidden raw-size Display method by reflection and fall back to the resource
 * display metrics; getResolution puts the shorter side first. Location comes from the best enabled
 * fine-accuracy provider, then from any provider with a cached fix, and otherwise is a 0,0 point,
 * never null.
 */
package com.ls.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class DataRetriever {

	private Context context;

	public DataRetriever(Context theContext) {
		// Holding the application context rather than the one passed in keeps this object from
		// holding an activity alive.
		context = theContext.getApplicationContext();
	}

	public String getDeviceID() {
		TelephonyManager phone = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return phone.getDeviceId();
	}

	public String getResolution() {
		int width = getDisplayWidth();
		int height = getDisplayHeight();
		// The result is independent of orientation: a 1080 by 1920 screen gives "1080x1920"
		// whether width is 1080 or 1920, and a square screen takes the else branch with the same
		// text.
		if (width < height) {
			return width + "x" + height;
		} else {
			return height + "x" + width;
		}
	}

	public int getDisplayWidth() {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Raw size through the hidden Display method, display metrics as fallback
		try {
			// Any reflection failure is only printed, and control falls through to the metrics
			// value.
			Method getRawWidth = Display.class.getMethod("getRawWidth");
			return (Integer) getRawWidth.invoke(display);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public int getDisplayHeight() {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Raw size through the hidden Display method, display metrics as fallback
		try {
			Method getRawHeight = Display.class.getMethod("getRawHeight");
			return (Integer) getRawHeight.invoke(display);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public String getOsVersionCode() {
		return Build.VERSION.RELEASE;
	}

	public int getApiCode() {
		return Build.VERSION.SDK_INT;
	}

	public String getLanguage() {
		return Locale.getDefault().getDisplayLanguage();
	}

	public Location getLocation() {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return getAccurateLocation(locationManager);
	}

	public String getDevice() {
		return Build.DEVICE;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getSerial() {
		return Build.ID;
	}

	/**
	 * Asks for fine accuracy with no power limit; with true, getBestProvider considers only
	 * enabled providers and may return null.
	 */
	private static Location getAccurateLocation(LocationManager theManager) {
		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_FINE);
		crit.setPowerRequirement(Criteria.NO_REQUIREMENT);
		Location output = null;
		String bestProvider = theManager.getBestProvider(crit, true);
		if (bestProvider != null) {
			output = theManager.getLastKnownLocation(bestProvider);
		}
		// Walks every provider, enabled or not, in list order and keeps the first one that has a
		// cached fix.
		if (output == null) {
			List<String> providers = theManager.getAllProviders();
			for (String providerStr : providers) {
				output = theManager.getLastKnownLocation(providerStr);
				if (output != null) break;
			}
		}
		// A location named after the GPS provider with latitude and longitude 0 stands for no fix,
		// so callers never receive null.
		if (output == null) {
			output = new Location(LocationManager.GPS_PROVIDER);
			output.setLatitude(0.0);
			output.setLongitude(0.0);
		}
		return output;
	}

}
