package com.ls.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper over the language database packaged in the assets.
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = DatabaseHelper.class.getSimpleName();

	/** Name of the database file, in the assets and in the databases folder. */
	private static final String DB_NAME = "languages.db";

	private static final int DB_VERSION = 1;

	private final Context context;

	public DatabaseHelper(Context theContext) {
		super(theContext, DB_NAME, null, DB_VERSION);
		context = theContext;
	}

	/**
	 * Copies the database from the assets if it is not in place yet.
	 * 
	 * @throws IOException
	 *             if the copy fails
	 */
	public void createDataBase() throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			InputStream input = context.getAssets().open(DB_NAME);
			OutputStream output = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}
			} finally {
				output.close();
				input.close();
			}
		}
	}

	/**
	 * Removes the copied database, so that the next createDataBase copies it again.
	 */
	public void deleteDatabase() {
		context.deleteDatabase(DB_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
