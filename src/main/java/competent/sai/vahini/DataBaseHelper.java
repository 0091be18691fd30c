package competent.sai.vahini;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the database bundled as the asset "database" where the screens open it with
 * openOrCreateDatabase("database", ...), and opens it.
 */
public class DataBaseHelper {

	private static final String DB_NAME = "database";

	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		this.myContext = context;
	}

	/**
	 * Copies the bundled database unless a usable one is already in place. A receiver or widget
	 * may have created an empty file first, so a file without the tbthought table is replaced.
	 */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		if (checkDataBase(dbFile)) {
			return;
		}
		File parent = dbFile.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("Cannot create " + parent);
		}
		// leftovers of the empty database would be applied to the copied file
		new File(dbFile.getPath() + "-journal").delete();
		new File(dbFile.getPath() + "-wal").delete();
		new File(dbFile.getPath() + "-shm").delete();
		copyDataBase(dbFile);
	}

	/**
	 * True when the file exists, is not empty and holds the tbthought table.
	 */
	private boolean checkDataBase(File dbFile) {
		if (!dbFile.exists() || dbFile.length() == 0) {
			return false;
		}
		SQLiteDatabase checkDB = null;
		Cursor cursor = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = checkDB.rawQuery(
					"select name from sqlite_master where type='table' and name='tbthought'", null);
			return cursor.getCount() > 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (checkDB != null) {
				checkDB.close();
			}
		}
	}

	private void copyDataBase(File dbFile) throws IOException {
		InputStream in = myContext.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}
	}

	/**
	 * Opens the copied database for reading and writing. Throws the unchecked
	 * android.database.SQLException when it cannot be opened.
	 */
	public void openDataBase() {
		String path = myContext.getDatabasePath(DB_NAME).getPath();
		myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	}
}
