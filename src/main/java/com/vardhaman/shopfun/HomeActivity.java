/*
 * Lists products by name with their credits. onCreate only starts the backend product fetch
 * through ParseOperations and sets no adapter itself. The list fills once setFragmentAdapter binds
 * a cursor over the local products table.
 */
package com.vardhaman.shopfun;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import util.DBConstants;
import util.DBOperations;
import util.ParseOperations;

public class HomeActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ParseOperations(this).getProductsFromParse();
	}

	/** Lists the local products, cheapest first */
	public void setFragmentAdapter() {
		setListAdapter(new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2,
				new DBOperations(this).getProductInfo(null), new String[] {
						DBConstants.COLUMN_PRODUCT_NAME,
						DBConstants.COLUMN_PRODUCT_CREDITS }, new int[] {
						android.R.id.text1, android.R.id.text2 }, 0));
	}
}
