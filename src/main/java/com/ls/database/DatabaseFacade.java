package com.ls.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ls.GameApplication;

import java.io.IOException;

public class DatabaseFacade {

    public static final String TAG = DatabaseFacade.class.getSimpleName();

    private static DatabaseFacade instance;

    private int openCounter = 0;

    private DatabaseHelper dbHelper;

    private SQLiteDatabase db;

    private final Context context;

    /**
     * Copies the database and retries until it can be read.
     * 
     * @param theContext
     */
    private DatabaseFacade(Context theContext) {
        context = theContext;

        while (true) {
            try {
                dbHelper = new DatabaseHelper(context);
                dbHelper.createDataBase();
                chekingDatabase();
                break;
            } catch (RuntimeException re) {
                Log.e(TAG, "Error copy database!!!  RuntimeException");
                dbHelper.deleteDatabase();
                re.printStackTrace();
            } catch (IOException ioe) {
                Log.e(TAG, "Error copy database!!!  IOException");
                ioe.printStackTrace();
                dbHelper.deleteDatabase();
            }
        }
    }

    public static synchronized DatabaseFacade instance(Context theContext) {
        if (instance == null) {
            instance = new DatabaseFacade(theContext);
        }
        return instance;
    }

    public static DatabaseFacade instance() {
        if (instance == null) {
            instance = new DatabaseFacade(GameApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Runs a test query against the languages table.
     * 
     * @throws RuntimeException
     *             if the database can not be read
     */
    private void chekingDatabase() throws RuntimeException {
        open();
        boolean isCorrectFile = false;
        Cursor cursor = null;
        try {
            cursor = getAllRecords("table_languages", null, "_id>20");
            isCorrectFile = true;
        } finally {
            if (isCorrectFile && cursor != null) {
                cursor.close();
            }
            close();
        }
    }

    public void beginTransactions() {
        db.beginTransaction();
    }

    public void setTransactionSuccesfull() {
        db.setTransactionSuccessful();
    }

    public void endTransactions() {
        db.endTransaction();
    }

    /**
     * Open connect to data base
     * 
     * @return
     * @throws SQLException
     */
    public synchronized DatabaseFacade open() throws SQLException {
        if (openCounter == 0) {
            dbHelper = new DatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
        }
        // Counted only once the database is open: after a failed open the count stays 0, so the
        // next call opens it again
        openCounter++;
        return this;
    }

    /**
     * Close connect to data base
     * 
     */
    public synchronized void close() {
        try {
            if (openCounter == 1) {
                db.close();
                dbHelper.close();
            }

        } finally {
            openCounter--;
            if (openCounter < 0) {
                throw new RuntimeException("datbase is already closed");
            }
        }
    }

    /**
     * Check of record content
     * 
     * @param theTable
     *            table
     * @param theWhereClause
     *            list of conditions records where
     * @return true if record in table exist or false if not.
     */
    public boolean containsRecord(final String theTable,
            final String theWhereClause, final String[] theColumns) {
        Cursor cursor = db.query(true, theTable, theColumns, theWhereClause,
                null, null, null, null, null);
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /**
     * Save record in data base.
     * 
     * @param theTable
     *            name of ables
     * @param theValues
     *            sets value to insert in raw
     * @return id of data base raw. if value in data base save successfully and
     *         -1 otherwise.
     */
    public long save(final String theTable, final ContentValues theValues) {
        return db.insert(theTable, null, theValues);
    }

    /**
     * Remove rows from table with satisfying whereClause
     * 
     * @param theTable
     * @param whereClause
     */
    public void remove(final String theTable, final String whereClause) {
        delete(theTable, whereClause);
    }

    /**
     * Update record in table
     * 
     * @param theTable
     *            table
     * @param theWhereClause
     *            list of conditions records where.
     * @param theValues
     *            contain information for update
     */
    public int update(final String theTable, final String theWhereClause,
            final ContentValues theValues) {

        return db.update(theTable, theValues, theWhereClause, null);
    }

    /**
     * Delete raw from table
     * 
     * @param theTable
     * @param theWhereClause
     */
    public int delete(final String theTable, final String theWhereClause) {
        return db.delete(theTable, theWhereClause, null);
    }

    /**
     * Get all records from theTable satisfying the theSelection condition
     * 
     * @param theTable
     * @param theColumns
     * @param theSelection
     * @return
     */
    public Cursor getAllRecords(final String theTable,
            final String[] theColumns, final String theSelection) {
        return db.query(false, theTable, theColumns, theSelection,
                null, null, null, null, null);
    }

    /**
     * Get all records from theTable and sort them in theOrderBy order
     * 
     * @param theTable
     * @param theOrderBy
     * @return
     */
    public Cursor getAllRecords(final String theTable,
            final String[] theColumns, final String theSelection,
            final String theOrderBy) {
        return db.query(false, theTable, theColumns, theSelection,
                null, null, null, theOrderBy, null);
    }

    /**
     * Get all records from theTable with sorting and limiting them
     * 
     * @param theTable
     * @param theOrderBy
     * @return
     */
    public Cursor getAllRecords(final String theTable,
            final String[] theColumns, final String theSelection,
            final String theOrderBy, final String theLimit) {
        return db.query(false, theTable, theColumns, theSelection,
                null, null, null, theOrderBy, theLimit);
    }

    /**
     * Get all records by raw query
     * 
     * @param theQuery
     * @param theSelectionArgs
     * @return
     */
    public Cursor getAllRecords(final String theQuery,
            final String[] theSelectionArgs) {
        return db.rawQuery(theQuery, theSelectionArgs);
    }
}
