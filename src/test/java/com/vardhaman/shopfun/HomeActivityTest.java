/*
 * Checks end to end that a product saved on the backend appears in HomeActivity's list with its
 * credits. The name carries the run's nanosecond stamp so rows from other runs don't match. The
 * product is deleted in finally, so it goes even when an assertion fails.
 */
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
			// The fetch and the adapter update finish asynchronously, so the main looper runs
			// until the row appears.
			waitFor(() -> credits(activity, "product " + run) != null);
			assertEquals("35", credits(activity, "product " + run));
		} finally {
			product.delete();
		}
	}

	/** The credits listed beside that name, or null while it is not listed */
	private static String credits(HomeActivity activity, String name) {
		ListAdapter adapter = activity.getListAdapter();
		// The adapter stays null until setFragmentAdapter runs. getView builds each row so both of
		// its text views can be read.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, activity.getListView());
			if (name.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
				return ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
			}
		}
		return null;
	}
}
