package com.vardhaman.shopfun;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import util.AppTest;

public class HomeActivityTest extends AppTest {

	@Test
	public void startListsBackendProducts() throws Exception {
		ParseObject product = new ParseObject("products");
		product.put("product_name", "product " + run);
		product.put("product_credits", "35");
		product.save();
		try {
			HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
			waitFor(() -> position(activity, "product " + run) >= 0);
			ListAdapter adapter = activity.getListAdapter();
			View row = adapter.getView(position(activity, "product " + run), null, activity.getListView());
			assertEquals("35", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		} finally {
			product.delete();
		}
	}

	private static int position(HomeActivity activity, String name) {
		ListAdapter adapter = activity.getListAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, activity.getListView());
			if (name.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}
}
