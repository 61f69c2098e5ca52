package com.ls.utils;

import android.os.Environment;

import com.ls.Consts;
import com.ls.GameApplication;
import com.ls.language.LanguageDAO;
import com.ls.language.LanguageType;
import com.ls.language.LanguageVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * The Class OtherUtils lists asset files
 * that have no English language entry
 * and writes them to external storage
 */
public class OtherUtils {

	/** File that receives the list. */
	private final static String OUTPUT_FILE = Environment.getExternalStorageDirectory().toString() + "/fake_files.txt";
	
	/**
	 * Checking all files.
	 */
	public static void checkingFiles() {
		StringBuffer filesFalse = new StringBuffer();
		for (int i = 0; i < Consts.Folders.ALL.length; i++) {
			String[] listFiles;
			try {
				listFiles = GameApplication.getAppContext().getAssets().list(Consts.Folders.ALL[i]);
				for (String fileName : listFiles) {
					String nameObject = fileName.substring(0, fileName.indexOf("."));
					LanguageVO languageVO = LanguageDAO.getLanguage(nameObject, LanguageType.ENGLISH);
					if (languageVO == null && nameObject.indexOf("170") < 0) {
						filesFalse.append(nameObject);
						filesFalse.append(" \n");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		saveInFile(filesFalse);
	}


	/**
	 * Save in file.
	 *
	 * @param theText the text to write
	 */
	private static void saveInFile(StringBuffer theText) {
		try {
			File file = new File(OUTPUT_FILE);
			file.createNewFile();
			try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file))) {
				osw.write(theText.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
