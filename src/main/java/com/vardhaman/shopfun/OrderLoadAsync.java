/*
 * Fetches one order_history row from the backend by its id, on a background thread, and copies it
 * into the local order history table.
 */
package com.vardhaman.shopfun;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import util.DBConstants;
import util.MySQLiteHelper;

/** Loads an order from the backend into the local order history */
public class OrderLoadAsync extends AsyncTask<Void, Void, Void> {
	Context context;
	String orderId;

	public OrderLoadAsync(Context context, String orderId) {
		this.context = context;
		this.orderId = orderId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// get blocks until the backend answers. It throws ParseException when no row has this
			// id or the call fails, and then nothing is inserted locally.
			ParseObject order = ParseQuery.getQuery("order_history").get(
					orderId);
			ContentValues con = new ContentValues();
			con.put(DBConstants.COLUMN_ORDER_ID, order.getObjectId());
			con.put(DBConstants.COLUMN_USER_ID_ORDERED,
					order.getString("user_id"));
			con.put(DBConstants.COLUMN_PRODUCT_NAME_ORDERED,
					order.getString("product_name"));
			con.put(DBConstants.COLUMN_PRODUCT_PIC,
					order.getString("product_pic"));
			// The backend stores credits as a string under "product_cretics". The INTEGER column
			// stores "30" as the number 30, which the orders test reads with getInt.
			con.put(DBConstants.COLUMN_CREDIT_SPENDS,
					order.getString("product_cretics"));
			con.put(DBConstants.COLUMN_STATUS, order.getBoolean("status"));
			// insert does not check for an existing row with this order id, so loading the same
			// order twice leaves two rows.
			MySQLiteHelper.getInstance(context).getWritableDatabase()
					.insert(DBConstants.TABLE_ORDER_HISTORY, null, con);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
