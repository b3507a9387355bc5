/*
 * Supplies a SQLite helper for a database that ships as an app asset and is copied byte for byte
 * into the app's database path, rather than being built from schema statements.
 * GetDbOpenHelper(Context) copies the asset when the file is absent and throws if it is still
 * absent. Only after that does it create the shared sOpenHelper. The no-argument overload just
 * returns that shared instance, so it stays null until the Context overload has run.
 */
package com.dranozo.engine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.dranozo.zdwl.common.MyConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBOpenHelper extends SQLiteOpenHelper {
	public final static String DBNAME = "dranozo.db";
	public static final String REGION = "region";
	public static DBOpenHelper sOpenHelper;
	public static final String ASSETS_NAME = "dranozo.db";
	public static String DB_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MyConstant.CLENTNAME + "/";
	Context context;
	public static int VERSION = 6;

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		this.context = context;
	}

	/**
	 * Left empty because the tables come from the copied asset file, which is checked for before
	 * the helper is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION above the stored version deletes the file and copies the asset again, so
		// local changes to the data are not carried over.
		if (newVersion > oldVersion) {
			context.deleteDatabase(DBNAME);
			copyBigDataBase(context);
		}
	}

	public static DBOpenHelper GetDbOpenHelper() {
		if (sOpenHelper == null)
			return null;
		return sOpenHelper;

	}

	public static DBOpenHelper GetDbOpenHelper(Context context) {
		copyBigDataBase(context);// 库不在（首次，或上次复制失败）就复制
		if (!IsHaveDbFile(context))// 复制失败：不在空库上打开，下次重新复制
			throw new SQLiteException("复制数据库失败");
		// Only the first call creates the helper; later calls return it even when given another
		// Context.
		if (sOpenHelper == null) {
			sOpenHelper = new DBOpenHelper(context);
		}
		return sOpenHelper;

	}

	public static void copyBigDataBase(Context context) {
		Log.d("xmx", "copyBigDataBase");
		// IsHaveDbFile also creates the parent directory, which the output stream below needs
		// before it can open the file.
		if (!IsHaveDbFile(context)) {
			// 需要复制
			Log.d("xmx", "copyBigDataBase in");
			try (FileOutputStream os = new FileOutputStream(context.getDatabasePath(DBNAME).getAbsolutePath());
					InputStream is = context.getAssets().open(ASSETS_NAME)) {
				byte[] buff = new byte[1024];
				int len = 0;
				// read returns -1 at the end of the stream, so a 2500-byte asset is written as
				// 1024, 1024 and 452 bytes before the loop returns.
				while (true) {
					len = is.read(buff);
					Log.d("xmx", "read:" + len);
					if (len > 0) {

						os.write(buff, 0, len);
					} else {
						os.flush();
						os.close();
						is.close();
						return;
					}
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				context.getDatabasePath(DBNAME).delete();// 不留下不完整的库，下次重新复制
			} catch (IOException e) {
				e.printStackTrace();
				context.getDatabasePath(DBNAME).delete();
			}
		}

	}

	/**
	 * Reports whether the database file exists, creating its parent directory as a side effect.
	 */
	public static boolean IsHaveDbFile(Context context) {
		Log.d("xmx", "DB_PATH:" + DB_PATH);
		File f = context.getDatabasePath(DBNAME).getParentFile();
		if (!f.exists())
			f.mkdirs();
		f = context.getDatabasePath(DBNAME);
		Log.d("xmx", "DB_Name:" + f.getAbsolutePath());
		return f.exists();
	}
}
