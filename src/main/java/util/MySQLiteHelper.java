/*
 * Provides one SQLite helper for shopfun.db and creates its five tables on the first open: users,
 * products, order history, tasks and the task-type list. getInstance ties the shared helper to the
 * application context, so callers may pass any Context. getDatabaseInstance returns null until
 * openDataBase has run.
 */
package util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "shopfun.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared by all callers until a call arrives with a different application context.
	 */
	private static MySQLiteHelper instance;
	Context context;
	SQLiteDatabase database;

	private MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/** One helper for the application */
	public static synchronized MySQLiteHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A helper tied to another application context is replaced rather than reused, so the
		// database opens through the current application.
		if (instance == null || instance.context != app) {
			instance = new MySQLiteHelper(app);
		}
		return instance;
	}

	public void openDataBase() {
		// Also creates the tables through onCreate if the file is new.
		database = getWritableDatabase();
	}

	public SQLiteDatabase getDatabaseInstance() {
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table gets an integer _id primary key, which cursor adapters such as HomeActivity's
		// need. App ids sit in separate TEXT columns with no unique constraint, so keeping one row
		// per id is up to the code that inserts.
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_USERS
				+ " (_id INTEGER PRIMARY KEY, " + DBConstants.COLUMN_USER_ID
				+ " TEXT, " + DBConstants.COLUMN_FB_ID + " TEXT, "
				+ DBConstants.COLUMN_NAME + " TEXT, "
				+ DBConstants.COLUMN_EMAILID + " TEXT)");
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_PRODUCTS
				+ " (_id INTEGER PRIMARY KEY, "
				+ DBConstants.COLUMN_PRODUCT_ID + " TEXT, "
				+ DBConstants.COLUMN_PRODUCT_NAME + " TEXT, "
				+ DBConstants.COLUMN_PRODUCT_PIC + " TEXT, "
				+ DBConstants.COLUMN_PRODUCT_CREDITS + " INTEGER, "
				+ DBConstants.COLUMN_STATUS + " TEXT)");
		// Order history reuses the products table's picture and status column names. Its credits
		// column is INTEGER, so numeric strings are stored as numbers.
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_ORDER_HISTORY
				+ " (_id INTEGER PRIMARY KEY, " + DBConstants.COLUMN_ORDER_ID
				+ " TEXT, " + DBConstants.COLUMN_USER_ID_ORDERED + " TEXT, "
				+ DBConstants.COLUMN_PRODUCT_NAME_ORDERED + " TEXT, "
				+ DBConstants.COLUMN_PRODUCT_PIC + " TEXT, "
				+ DBConstants.COLUMN_CREDIT_SPENDS + " INTEGER, "
				+ DBConstants.COLUMN_STATUS + " TEXT)");
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_TASKS
				+ " (_id INTEGER PRIMARY KEY, " + DBConstants.COLUMN_TASK_ID
				+ " TEXT, " + DBConstants.COLUMN_TYPE + " TEXT, "
				+ DBConstants.COLUMN_DONE_BY + " TEXT, "
				+ DBConstants.COLUMN_DURATION + " TEXT, "
				+ DBConstants.COLUMN_CREDIT_RECEIVED + " TEXT, "
				+ DBConstants.COLUMN_SOURCE + " TEXT)");
		db.execSQL("CREATE TABLE " + DBConstants.TABLE_TASK_LIST
				+ " (_id INTEGER PRIMARY KEY, "
				+ DBConstants.COLUMN_TASK_TYPE_ID + " TEXT, "
				+ DBConstants.COLUMN_TASK_TYPE + " TEXT, "
				+ DBConstants.COLUMN_TASK_CREDITS + " INTEGER, "
				+ DBConstants.COLUMN_AD_SERVICE + " TEXT, "
				+ DBConstants.COLUMN_TASK_ORDER + " INTEGER, "
				+ DBConstants.COLUMN_TASK_STATUS + " INTEGER)");
	}

	/**
	 * Empty, so raising DATABASE_VERSION would leave existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
