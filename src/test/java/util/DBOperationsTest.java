/*
 * Checks DBOperations against the test Application's local database. Adding a row whose id already
 * exists replaces it, and an empty user id makes getUserInfo throw. Products come back cheapest
 * first, and only task types with status 1 are listed, in their task order.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;

public class DBOperationsTest extends AppTest {
	private final DBOperations db = new DBOperations(context);

	@Test
	public void sameIdIsUpdatedInPlace() {
		ContentValues user = new ContentValues();
		user.put(DBConstants.COLUMN_USER_ID, "u1");
		user.put(DBConstants.COLUMN_NAME, "Ann");
		db.addUserToDB("u1", user);
		user.put(DBConstants.COLUMN_NAME, "Bea");
		// Same id "u1" again. A count of 1 with name "Bea" shows the row was updated, not inserted
		// twice.
		db.addUserToDB("u1", user);
		Cursor cursor = db.getUserInfo("u1");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("Bea", cursor.getString(cursor.getColumnIndex(DBConstants.COLUMN_NAME)));
	}

	@Test(expected = NullPointerException.class)
	public void emptyUserIdThrows() {
		db.getUserInfo("");
	}

	@Test
	public void productsCheapestFirst() {
		// Credits are given as strings. p2 (20) must come before p1 (100), so the sort is numeric;
		// as text, "100" would sort before "20".
		product("p1", "100");
		product("p2", "20");
		Cursor cursor = db.getProductInfo(null);
		cursor.moveToFirst();
		assertEquals("p2", cursor.getString(cursor.getColumnIndex(DBConstants.COLUMN_PRODUCT_ID)));
		assertEquals(1, db.getProductInfo("p1").getCount());
	}

	@Test
	public void onlyActiveTaskTypesInOrder() {
		// t1 (order 2) comes before t3 (order 10) only under a numeric sort. t2 has status 0, so
		// it is left out even when asked for by its own id.
		taskType("t1", "2", "1");
		taskType("t2", "1", "0");
		taskType("t3", "10", "1");
		Cursor cursor = db.getTaskInfo(null);
		assertEquals(2, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("t1", cursor.getString(cursor.getColumnIndex(DBConstants.COLUMN_TASK_TYPE_ID)));
		assertEquals(0, db.getTaskInfo("t2").getCount());
	}

	private void product(String id, String credits) {
		ContentValues product = new ContentValues();
		product.put(DBConstants.COLUMN_PRODUCT_ID, id);
		product.put(DBConstants.COLUMN_PRODUCT_CREDITS, credits);
		db.addProductsToDB(id, product);
	}

	private void taskType(String id, String order, String status) {
		ContentValues type = new ContentValues();
		type.put(DBConstants.COLUMN_TASK_TYPE_ID, id);
		type.put(DBConstants.COLUMN_TASK_ORDER, order);
		type.put(DBConstants.COLUMN_TASK_STATUS, status);
		db.addTaskListToDB(id, type);
	}
}
