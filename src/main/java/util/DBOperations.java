/*
 * Wraps the app's SQLite database for local storage of users, products, tasks and task types. The
 * constructor opens the database through the shared MySQLiteHelper instance and keeps its
 * SQLiteDatabase, so every method runs on that one handle. Each add method is an upsert keyed on
 * one id column: it queries for the id, updates matching rows if any exist, and inserts otherwise.
 * The get methods return open Cursors, which the caller must close.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

public class DBOperations {
	MySQLiteHelper mySQLiteHelper;
	SQLiteDatabase database;
	Context context;
	SharedPreferences sharedPrefs;

	public DBOperations(Context con) {
		context = con;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		mySQLiteHelper = MySQLiteHelper.getInstance(context);
		// openDataBase must run before getDatabaseInstance, so that the handle kept in database is
		// already open.
		this.mySQLiteHelper.openDataBase();
		database = this.mySQLiteHelper.getDatabaseInstance();
	}

	/** User Insert Or Update */
	public long addUserToDB(String objectId, ContentValues values) {
		// Only the id column is fetched, because the query just tests whether the row exists. The
		// id is bound as a selection argument rather than spliced into the SQL; a null objectId
		// becomes the text "null" through the concatenation.
		Cursor cursor = database.query(DBConstants.TABLE_USERS,
				new String[] { DBConstants.COLUMN_USER_ID },
				DBConstants.COLUMN_USER_ID + " =? ", new String[] { ""
						+ objectId }, null, null, null);
		// Existing row: update returns the number of rows changed, not a row id. For example, one
		// stored user with this id makes the method return 1.
		if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
			cursor.close();
			long rowId = database.update(DBConstants.TABLE_USERS, values,
					DBConstants.COLUMN_USER_ID + " =? ",
					new String[] { "" + objectId });
			return rowId;
		} else if (cursor.getCount() == 0) {
			cursor.close();
			long rowId = database.insert(DBConstants.TABLE_USERS, null, values);
			return rowId;
		} else
			return -1;
	}

	/** Product Insert Or Update */
	public long addProductToDB(String objectId, ContentValues values) {
		// Same upsert steps as addUserToDB, keyed on product_id in the product table.
		Cursor cursor = database.query(DBConstants.TABLE_PRODUCTS,
				new String[] { DBConstants.COLUMN_PRODUCT_ID },
				DBConstants.COLUMN_PRODUCT_ID + " =? ", new String[] { ""
						+ objectId }, null, null, null);
		if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
			cursor.close();
			long rowId = database.update(DBConstants.TABLE_PRODUCTS, values,
					DBConstants.COLUMN_PRODUCT_ID + " =? ",
					new String[] { "" + objectId });
			return rowId;
		} else if (cursor.getCount() == 0) {
			cursor.close();
			long rowId = database
					.insert(DBConstants.TABLE_PRODUCTS, null, values);
			return rowId;
		} else
			return -1;
	}

	/** Task Insert Or Update */
	public long addTasksToDB(String objectId, ContentValues values) {
		// Same upsert steps, keyed on task_id in the tasks table.
		Cursor cursor = database.query(DBConstants.TABLE_TASKS,
				new String[] { DBConstants.COLUMN_TASK_ID },
				DBConstants.COLUMN_TASK_ID + " =? ",
				new String[] { "" + objectId }, null, null, null);
		if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
			cursor.close();
			long rowId = database.update(DBConstants.TABLE_TASKS, values,
					DBConstants.COLUMN_TASK_ID + " =? ",
					new String[] { "" + objectId });
			return rowId;
		} else if (cursor.getCount() == 0) {
			cursor.close();
			long rowId = database.insert(DBConstants.TABLE_TASKS, null, values);
			return rowId;
		} else
			return -1;
	}

	/** Task type Insert Or Update */
	public long addTaskListToDB(String objectId, ContentValues values) {
		// Same upsert steps, keyed on task_type_id; getTaskListFromParse calls this once for each
		// remote task-type object.
		Cursor cursor = database.query(DBConstants.TABLE_TASK_LIST,
				new String[] { DBConstants.COLUMN_TASK_TYPE_ID },
				DBConstants.COLUMN_TASK_TYPE_ID + " =? ",
				new String[] { "" + objectId }, null, null, null);
		if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
			cursor.close();
			long rowId = database.update(DBConstants.TABLE_TASK_LIST, values,
					DBConstants.COLUMN_TASK_TYPE_ID + " =? ",
					new String[] { "" + objectId });
			return rowId;
		} else if (cursor.getCount() == 0) {
			cursor.close();
			long rowId = database.insert(DBConstants.TABLE_TASK_LIST, null,
					values);
			return rowId;
		} else
			return -1;
	}

	/** Updating the details of the Products available in DB */
	public long addProductsToDB(String objectId, ContentValues values) {
		// Matches addProductToDB step for step, with the same table and key.
		Cursor cursor = database.query(DBConstants.TABLE_PRODUCTS,
				new String[] { DBConstants.COLUMN_PRODUCT_ID },
				DBConstants.COLUMN_PRODUCT_ID + " =? ", new String[] { ""
						+ objectId }, null, null, null);
		if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
			cursor.close();
			long rowId = database.update(DBConstants.TABLE_PRODUCTS, values,
					DBConstants.COLUMN_PRODUCT_ID + " =? ",
					new String[] { "" + objectId });
			return rowId;
		} else if (cursor.getCount() == 0) {
			cursor.close();
			long rowId = database
					.insert(DBConstants.TABLE_PRODUCTS, null, values);
			return rowId;
		} else
			return -1;
	}

	/** Getting User Details from Database */
	public Cursor getUserInfo(String user_id) throws NullPointerException {
		// A null or empty id is rejected with NullPointerException before any query runs;
		// matches("") is true only for the empty string.
		if (user_id == null || user_id.matches("")) {
			throw new NullPointerException();
		} else {
			// A null projection returns all columns, limited to rows whose user_id equals the
			// argument.
			Cursor cursor = database.query(DBConstants.TABLE_USERS, null,
					DBConstants.COLUMN_USER_ID + "=?",
					new String[] { "" + user_id }, null, null, null);
			return cursor;
		}
	}

	/** Getting Products List from DB */
	public Cursor getProductInfo(String prod_id) {
		// A null id returns every product, sorted by product credits ascending; any other id
		// returns only the rows with that product_id, unsorted.
		if (prod_id == null) {
			Cursor cursor = database.query(DBConstants.TABLE_PRODUCTS, null,
					null, null, null, null, DBConstants.COLUMN_CREDIT_SPENDS
							+ " ASC");
			return cursor;
		} else {
			Cursor cursor = database.query(DBConstants.TABLE_PRODUCTS, null,
					DBConstants.COLUMN_PRODUCT_ID + "=?",
					new String[] { "" + prod_id }, null, null, null);
			return cursor;
		}
	}

	/** Getting Task List from DB */
	public Cursor getTaskInfo(String task_id) {
		// Both branches keep only rows whose task_status equals the bound string "1" and sort by
		// task_order. A null id lists all such task types; otherwise only the one with that
		// task_type_id is returned.
		if (task_id == null) {
			Cursor cursor = database.query(DBConstants.TABLE_TASK_LIST, null,
					DBConstants.COLUMN_TASK_STATUS + "=?",
					new String[] { ""+1}, null, null,
					DBConstants.COLUMN_TASK_ORDER + " ASC");
			return cursor;
		} else {
			Cursor cursor = database.query(DBConstants.TABLE_TASK_LIST, null,
					DBConstants.COLUMN_TASK_TYPE_ID + "=? AND "
							+ DBConstants.COLUMN_TASK_STATUS + "=?",
					new String[] { "" + task_id, ""+1 }, null, null,
					DBConstants.COLUMN_TASK_ORDER + " ASC");
			return cursor;
		}

	}
}
