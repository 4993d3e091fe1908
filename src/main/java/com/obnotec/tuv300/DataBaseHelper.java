/*
 * Opens and reads the app's SQLite database file. createDataBase must run before openDataBase,
 * because it builds the file from the asset's SQL statements the first time. openDataBase keeps
 * one connection in myDataBase, which select, delete, nextService and getFuelEfficiency all use,
 * and close releases it. The SQLiteOpenHelper callbacks are empty, so the schema comes only from
 * the asset script.
 */
package com.obnotec.tuv300;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Works on TUV300.db in the app's databases folder, which createDataBase makes on first start from
 * the bundled asset TUV300.sql.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "TUV300.db";
	private final Context myContext;
	/**
	 * Null until openDataBase succeeds, and every query method dereferences it, so they must not
	 * be called before openDataBase.
	 */
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	/**
	 * Creates the database from the bundled statements unless it already exists.
	 */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		// Any existing file counts as built, so the script runs only while no database file
		// exists.
		if (dbFile.exists()) {
			return;
		}
		// On a fresh install the databases folder may not exist yet, and the file cannot be
		// created without it.
		dbFile.getParentFile().mkdirs();
		InputStream in = myContext.getAssets().open("TUV300.sql");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		// The whole script is read into memory before any statement runs.
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		in.close();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		try {
			// Runs as one transaction: if a statement throws, setTransactionSuccessful is never
			// reached and endTransaction rolls back every statement before it.
			db.beginTransaction();
			for (String statement : out.toString("UTF-8").split(";")) {
				// Whitespace-only pieces, such as the newline after the last semicolon, are
				// skipped rather than sent to execSQL.
				if (statement.trim().length() > 0) {
					db.execSQL(statement);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * "OPEN_READWRITE" opens for writing, anything else read-only.
	 */
	public void openDataBase(String mode) throws SQLException {
		// Any mode other than exactly "OPEN_READWRITE", including a different case, opens
		// read-only, and a null mode throws NullPointerException.
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
				mode.equals("OPEN_READWRITE") ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * Runs the statement now, so a create table passed here takes effect, and returns its rows,
	 * none when it gives none.
	 */
	public Cursor select(String sql) {
		Cursor cursor = myDataBase.rawQuery(sql, null);
		cursor.getCount();
		// The caller owns the returned cursor and must close it.
		return cursor;
	}

	public int delete(String table, String where, String[] args) {
		// Returns the number of rows removed, and a null where removes every row of the table.
		return myDataBase.delete(table, where, args);
	}

	/**
	 * Stores the predicted next service on the registration row, where ReminderActivity reads it.
	 */
	public void nextService(String date, int km) {
		ContentValues values = new ContentValues();
		values.put("NextServiceDate", date);
		values.put("NextServiceKM", km);
		// With a null where clause, every row of the table gets these values.
		myDataBase.update("tblCustomerRegistration", values, null, null);
	}

	/**
	 * Fuel entries as date, price, km, qty, partial, id, oldest odometer reading first.
	 */
	public Cursor getFuelEfficiency(String where) {
		// The where text is passed without arguments, so any values must already be written into
		// it.
		return myDataBase.query("TMFuelEntry", new String[] { "date", "price", "km", "qty", "partial", "id" },
				where, null, null, null, "km");
	}

	@Override
	public synchronized void close() {
		// Null when openDataBase was never called or failed.
		if (myDataBase != null) {
			myDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
