/*
 * Plain holder for one catalog entry: a name, a package, an icon address and two flags, ordered by
 * name.
 */
package com.ls.gamesupport.otherapps;

/**
 * Application of the catalog, sorted by its name
 * 
 */
public class ApplicationVO implements Comparable<ApplicationVO> {

	/**
	 * Read by compareTo, so it has to be set before any sorting.
	 */
	private String applicationName;
	private String packageName;
	private String iconURL;
	private boolean paid;
	private boolean related;

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String theApplicationName) {
		applicationName = theApplicationName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String thePackageName) {
		packageName = thePackageName;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String theIconURL) {
		iconURL = theIconURL;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean thePaid) {
		paid = thePaid;
	}

	public boolean isRelated() {
		return related;
	}

	public void setRelated(boolean theRelated) {
		related = theRelated;
	}

	@Override
	public int compareTo(ApplicationVO theApplication) {
		// Case-insensitive, so "apple" sorts before "Banana". A null name on either side throws
		// NullPointerException.
		return applicationName.compareToIgnoreCase(theApplication.applicationName);
	}
}
