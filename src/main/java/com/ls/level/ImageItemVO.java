/*
 * Describes one picture in a level: its asset paths, the key used for its word lookup, its
 * localized name and sound, and whether it sits in the correct place. setFilenameImage derives
 * every other path and the key from the image filename and fetches the LanguageVO at once, so it
 * must be called before the getters return anything but null or empty strings. Drawables are
 * loaded from assets on first request and cached in the instance, and the empty-field drawable is
 * cached once for all instances.
 */
package com.ls.level;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ls.Consts;
import com.ls.language.LanguageDAO;
import com.ls.language.LanguageVO;
import com.ls.memory.R;
import com.ls.utils.LanguageUtils;

import java.io.IOException;
import java.io.InputStream;

public class ImageItemVO {
	
	private static final String TAG = ImageItemVO.class.getName();
	
	private String filenameIcon;
	private String filenameImage;
	private String parrentDirectory;
	private String keyInDatabase;
	
	private Drawable icon;
	private Drawable image;
	
	private boolean isTruePosition = false;
	
	private LanguageVO languageVO;
	
	protected ImageItemVO() {
		
	}
	
	/**
	 * Flag read back by isTruePosition; nothing else in this class changes it.
	 */
	public void setPositon(boolean thePosition) {
		this.isTruePosition = thePosition; 
	}
	
	public boolean isTruePosition() {
		return isTruePosition;
	}
	
	protected void setFilenameImage(String theFilenameImage) {
		this.filenameImage = theFilenameImage; 
		// Example: "animals/cat.jpg" gives icon "animals/cat_170.png", parent directory "animals"
		// and key "cat". The icon cut is at the first dot, so a dot in the directory name shortens
		// it, and a name with no slash or no dot makes substring throw.
		this.filenameIcon = filenameImage.substring(0, filenameImage.indexOf(".")) + "_170.png";
		this.parrentDirectory = theFilenameImage.substring(0, filenameImage.indexOf("/"));
		this.keyInDatabase = filenameImage.substring(filenameImage.lastIndexOf("/")+1, filenameImage.lastIndexOf("."));
		 
		// Runs a database query on every call, in the current locale's language; a missing row
		// leaves languageVO null, which getName and getSoundPath turn into empty strings.
		this.languageVO = LanguageDAO.getLanguage(keyInDatabase, LanguageUtils.getCurrentLocale());
	} 
	
	public String getFilenameImage() {
		return filenameImage;
	}
	
	public String getFilenameIcon() {
		return filenameIcon;
	}
	
	public String getName() {
		return (languageVO == null) ? "" : ((languageVO.getName() == null) ? "" : languageVO.getName());
	}
	
	public String getSoundPath() {
		return (languageVO == null) ? "" : ((languageVO.getPathForSound() == null) ? "" : languageVO.getPathForSound());
	}
	
	public String getParrentDirectory() {
		return parrentDirectory;
	}
	
	/**
	 * Shared by all instances and loaded with whichever Context first asks for it.
	 */
	private static Drawable emptyField;
	
	public static Drawable getEmptyField(Context theContext) {
		if(emptyField == null) {
			try (InputStream stream = theContext.getAssets().open(Consts.EMPTY_FIELD)) {
				emptyField = Drawable.createFromStream(stream, null);
			} catch (IOException e) {
				// If the asset cannot be opened or read, the launcher icon is cached instead, so
				// the asset is not tried again.
				emptyField = theContext.getResources().getDrawable(R.drawable.ic_launcher);
				e.printStackTrace();
			}
		}
		return emptyField;
	}
	
	public Drawable getIcon(Context theContext) {
		
		// Decoded only once per item; on any failure the launcher icon is stored in its place, so
		// later calls return that fallback without retrying.
		if(icon == null) {
			try (InputStream stream = theContext.getAssets().open(filenameIcon)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				icon = BitmapDrawable.createFromResourceStream(null, null, stream, null, options);
			
			} catch (Exception e) {
				icon = theContext.getResources().getDrawable(R.drawable.ic_launcher);
				e.printStackTrace();
			}
		}
		return icon;	 
	}
	
	public Drawable getImage(Context theContext) {
		
		// Same lazy load and fallback as getIcon, but for the full-size image file.
		if(image == null) {
			try (InputStream stream = theContext.getAssets().open(filenameImage)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				image = BitmapDrawable.createFromResourceStream(null, null, stream, null, options);
		
			} catch (Exception e) {
				image = theContext.getResources().getDrawable(R.drawable.ic_launcher);
				e.printStackTrace();
			}
		}
		return image;	 
	} 
	
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof String) {
			return this.filenameImage.equals(obj);
		}
		else {
			if(obj instanceof ImageItemVO) {
				return this.filenameImage.equals(((ImageItemVO)obj).filenameImage);
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		return filenameImage;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public String getKeyInDatabase() {
		return keyInDatabase;
	}
}
