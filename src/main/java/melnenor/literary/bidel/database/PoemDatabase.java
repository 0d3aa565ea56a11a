/*
 * Opens a prebuilt SQLite database shipped in the app's assets, then reads and writes reader state
 * in it: font settings, read and bookmark marks on poems, the selected category, and a verse
 * search. The constructor calls openDatabase, which copies the asset into the app's databases
 * directory when it is missing. openDatabase then keeps one read-write handle in the database
 * field. Query methods read through that handle, while update methods go through the
 * SQLiteOpenHelper's getWritableDatabase. The path and name fields are static, so all instances
 * share the values set by the most recent constructor.
 */
package melnenor.literary.bidel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PoemDatabase extends SQLiteOpenHelper {
	public final Context context;
	private static String fontTable = "font";
	private static String fontIdColumn = "_id";
	private static String fontTypeColumn = "font_type";
	private static String fontSizeColumn = "font_size";

	private static String poemTable = "poem";
	private static String poemIdColumn = "_id";
	private static String readPointColumn = "read_point";
	private static String bookmarkColumn = "bookmark";

	private static String verseTable = "verse";
	private static String versePoemIdColumn = "poem_id";
	private static String textColumn = "text";
	private static String catTable = "cat";
	private static String catIdColumn = "_id";
	private static String pointColumn = "point";

	/**
	 * Opened once by openDatabase, reused by the query methods, and closed in close.
	 */
	public SQLiteDatabase database;
	public static String databasePath;
	public static String databaseName;

	public PoemDatabase(Context context, String databaseName) {
		super(context, databaseName, null, 1);
		this.context = context;
		// Builds "<dataDir>//databases//"; the file name is appended to it directly, and repeated
		// slashes resolve like single ones in the file path.
		databasePath =
		        String.format("%s//databases//", context.getApplicationInfo().dataDir);
		PoemDatabase.databaseName = databaseName;
		openDatabase();
	}

	/**
	 * Reports whether the file opens read-only. A missing or unreadable file raises SQLException,
	 * which is logged and gives false. A handle that does open is closed before the method
	 * returns.
	 */
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = databasePath + databaseName;
			checkDB =
			        SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		}
		catch (SQLException e) {
			Log.e(getClass().toString(), "Error while checking db");
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	private void copyDatabaseFromAssets() throws IOException {
		InputStream myInput = context.getAssets().open(databaseName);

		String outputFileName = databasePath + databaseName;

		OutputStream myOutput = new FileOutputStream(outputFileName);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
		// just read, for example 300 for a short last chunk.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.close();
		myInput.close();
	}

	public int updateFontSettings(int fontId, String fontType, int fontSize) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(fontTypeColumn, fontType);
		values.put(fontSizeColumn, fontSize);

		// LIKE without wildcards compares the whole text, so fontId 3 matches _id 3 but not 13.
		// The method returns the number of rows updated.
		String selection = fontIdColumn + " LIKE ?";
		String[] selectionArgs = { String.valueOf(fontId) };

		return db.update(fontTable, values, selection, selectionArgs);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void updateReadPoints(int newPoint, int oldPoint) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Moving the read point marks the new poem "true" and the old one "false", unless oldPoint
		// is -1, meaning there is no previous point. Equal points change nothing. The same
		// ContentValues is reused because put replaces the value under that key.
		if (newPoint != oldPoint) {
			ContentValues values = new ContentValues();
			values.put(readPointColumn, Boolean.toString(true));

			String selection = poemIdColumn + " LIKE ?";
			String[] selectionArgs = { String.valueOf(newPoint) };

			db.update(poemTable, values, selection, selectionArgs);

			if (oldPoint != -1) {
				values.put(readPointColumn, Boolean.toString(false));
				String[] selectionArgs2 = { String.valueOf(oldPoint) };
				db.update(poemTable, values, selection, selectionArgs2);
			}
		}
	}

	public void setBookmark(int mark, String poemId) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		String selection = poemIdColumn + " LIKE ?";
		String[] selectionArgs = { poemId };

		// Only 0 and 1 are written, as text; any other mark leaves the row unchanged.
		if (mark == 0) {
			values.put(bookmarkColumn, Integer.toString(0));
			db.update(poemTable, values, selection, selectionArgs);
		}
		else if (mark == 1) {
			values.put(bookmarkColumn, Integer.toString(1));
			db.update(poemTable, values, selection, selectionArgs);
		}
	}

	public void setCategoryPoints(Integer oldCategoryId, Integer newCategoryId) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(pointColumn, Integer.valueOf(0));

		String selection = catIdColumn + " LIKE ?";
		String[] selectionArgs = { Integer.toString(oldCategoryId) };

		// The old category is cleared before the new one is set, so passing the same id for both
		// leaves that category at 1.
		db.update(catTable, values, selection, selectionArgs);

		values.clear();
		values.put(pointColumn, Integer.valueOf(1));
		String[] selectionArgs2 = { (Integer.toString(newCategoryId)) };

		db.update(catTable, values, selection, selectionArgs2);
	}

	public boolean isBookmarked(String poemId) {
		Boolean isBookmarked = null;

		// Poem Table Columns:
		String[] projection = { poemIdColumn, bookmarkColumn };
		String selection = poemIdColumn + " LIKE ?";
		String[] selectionArgs = { poemId };

		// Reads through the cached handle, ordered by _id.
		Cursor cursor =
		        database.query(poemTable, projection, selection, selectionArgs, null,
		                null, poemIdColumn);

		cursor.moveToFirst();

		// The bookmark value of the last matching row is used.
		String point;
		if (!cursor.isAfterLast()) {
			do {
				point = cursor.getString(1);
			} while (cursor.moveToNext());
		}
		else {
			point = null;
		}

		cursor.close();

		// A stored 0 maps to false and a stored 1 to true.
		if (Integer.valueOf(point) == 0) {
			isBookmarked = false;
		}
		else if (Integer.valueOf(point) == 1) {
			isBookmarked = true;
		}

		return isBookmarked;
	}

	public ArrayList searchVerses(String query) {
		ArrayList<String> poemIds = new ArrayList<String>();

		// Verse Table Columns:
		String[] projection = { textColumn, versePoemIdColumn };
		String selection = textColumn + " LIKE ?";
		// The query is used as the LIKE pattern exactly as given, so the caller supplies any %
		// wildcards.
		String[] selectionArgs = { query };

		Cursor cursor =
		        database.query(verseTable, projection, selection, selectionArgs, null,
		                null, versePoemIdColumn);

		cursor.moveToFirst();

		if (!cursor.isAfterLast()) {
			do {
				// Builds a flat list that alternates verse text and poem_id: entry 2k is a verse
				// and 2k+1 is its poem id, ordered by poem_id.
				poemIds.add(cursor.getString(0));
				poemIds.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}

		cursor.close();
		return poemIds;
	}

	public void prepareDatabase() {
		boolean dbExists = databaseExists();
		if (!dbExists) {
			// Lets the helper create the databases directory and an empty file, so the copy has a
			// place to write; the copy then overwrites that file.
			this.getReadableDatabase();
			try {
				copyDatabaseFromAssets();
			}
			catch (IOException e) {
				Log.e(getClass().toString(), "Copying error");
				// A failed copy stops the app with an Error instead of going on to open an empty
				// database.
				throw new Error("Error copying database!");
			}
		}
		else {
			Log.i(getClass().toString(), "Database already exists");
			return;
		}
	}

	public SQLiteDatabase openDatabase() {
		String myPath = databasePath + databaseName;
		// Opens only once; later calls return the cached handle.
		if (database == null) {
			prepareDatabase();
			database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return database;
	}

	@Override
	public synchronized void close() {
		// Closes the handle opened directly in openDatabase, then the helper's own handle.
		if (database != null)
			database.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getSelectedCategory() {
		String[] projection = { catIdColumn };
		// SQLite column names ignore case, so POINT refers to the point column that
		// setCategoryPoints writes.
		String selection = "POINT = ?";
		String[] selectionArgs = { "1" };
		int catId = -1;

		Cursor cursor =
		        database.query(catTable, projection, selection, selectionArgs, null,
		                null, catIdColumn);

		cursor.moveToFirst();

		// Keeps the last row, which is the highest _id with point 1; catId stays -1 when no
		// category has point 1.
		if (!cursor.isAfterLast()) {
			do {
				catId = cursor.getInt(0);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return catId;
	}

}
