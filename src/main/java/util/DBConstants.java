/*
 * Holds the SQLite table and column names that DBOperations and ParseOperations use to build
 * queries and ContentValues, along with some other string keys and ad service labels. Several
 * constants share one string, so different names can point at the same column. For example,
 * user_id, product_id, product_name and product_credits each appear under more than one name.
 */
package util;

public class DBConstants {
	public static final String COLUMN_USER_ID = "user_id";
	/**
	 * Same text as COLUMN_USER_ID and KEY_MY_USER_ID, so all three name one column; changing one
	 * value alone would split them.
	 */
	public static final String COLUMN_USER_ID_ORDERED = "user_id";
	public static final String COLUMN_FB_ID = "fb_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_EMAILID = "email_id";
	public static final String KEY_MY_USER_ID = "user_id";
	public static final String KEY_IS_LOGGED_IN = "isLoggedIn";
	public static final String COLUMN_CREDITS = "credits";

	public static final String COLUMN_PRODUCT_ID = "product_id";
	public static final String COLUMN_PRODUCT_ID_ORDERED = "product_id";
	public static final String COLUMN_PRODUCT_NAME_ORDERED = "product_name";
	public static final String COLUMN_PRODUCT_PIC = "product_pic";
	public static final String COLUMN_PRODUCT_CREDITS = "product_credits";
	public static final String COLUMN_PRODUCT_NAME = "product_name";
	public static final String COLUMN_LOCAL_URL = "local_url";
	/**
	 * The value keeps its capital S; SQLite treats column names case-insensitively, but any code
	 * comparing names as Java strings does not.
	 */
	public static final String COLUMN_SERVER_URL = "Server_url";
	public static final String COLUMN_STATUS = "status";

	public static final String COLUMN_ORDER_ID = "order_id";

	/**
	 * Columns of task_list, filled by getTaskListFromParse; getTaskInfo keeps only rows whose
	 * task_status is "1" and sorts them by task_order.
	 */
	public static final String COLUMN_TASK_ORDER = "task_order";
	public static final String COLUMN_TASK_TYPE = "task_type";
	public static final String COLUMN_TASK_CREDITS = "task_credits";
	public static final String COLUMN_AD_SERVICE = "ad_service";
	public static final String COLUMN_TASK_STATUS = "task_status";

	/**
	 * Columns of the tasks table, written by addTaskToParse after a successful remote save.
	 */
	public static final String COLUMN_TASK_ID = "task_id";
	public static final String COLUMN_TASK_TYPE_ID = "task_type_id";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_DONE_BY = "done_by";
	public static final String COLUMN_CREDIT_RECEIVED = "credit_received";
	public static final String COLUMN_SOURCE = "source";
	public static final String COLUMN_DURATION = "duration";
	/**
	 * Same string as COLUMN_PRODUCT_CREDITS, so the sort in getProductInfo orders products by the
	 * product credits column.
	 */
	public static final String COLUMN_CREDIT_SPENDS = "product_credits";

	/**
	 * Table names passed to the SQLiteDatabase calls in DBOperations.
	 */
	public static final String TABLE_USERS = "users";
	public static final String TABLE_PRODUCTS = "product";
	public static final String TABLE_ORDER_HISTORY = "Order_history";
	public static final String TABLE_TASKS = "tasks";
	public static final String TABLE_TASK_LIST = "task_list";

	public static final String AD_FLURRY = "Flurry";
	public static final String AD_APPLOVIN = "AppLovin";
	public static final String AD_SPONSERPAY = "SponsorPay";
	public static final String AD_VUNGLE = "Vungle";
	public static final String AD_ADCOLONY = "AdColony";
	public static final String AD_DEFAULT = "default";

}
