/*
 * Runs ParseOperations against a live Parse server and checks both sides: backend rows, read
 * through ParseQuery or the REST API, and local SQLite rows, read directly. Each test tags its
 * data with the run stamp, so earlier data cannot match. The operations return before their
 * background work ends, so each test polls with waitFor. The offline tests point Parse at a closed
 * port and check only that nothing is stored or started and that nothing throws.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.vardhaman.shopfun.HomeActivity;
import com.vardhaman.shopfun.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ParseOperationsTest extends AppTest {
	private final ParseOperations parse = new ParseOperations(context);
	private final DBOperations db = new DBOperations(context);

	@Test
	public void signUp() throws Exception {
		// Built on an Activity so that the start of HomeActivity after sign-up can be read from
		// its shadow.
		Activity activity = Robolectric.setupActivity(Activity.class);
		new ParseOperations(activity).addUserToParse("fb" + run, "Ann", "ann@example.com");
		// Sign-up counts as done once the fbId preference holds the new id and the users table has
		// one row under the stored objectId.
		waitFor(() -> ("fb" + run).equals(prefs("fbId")) && local(DBConstants.TABLE_USERS,
				DBConstants.COLUMN_USER_ID, prefs("objectId")).getCount() == 1);
		ParseObject user = ParseQuery.getQuery("users").get(prefs("objectId"));
		assertEquals("fb" + run, user.getString("fb_id"));
		assertFalse(user.getACL().getPublicWriteAccess());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedSignUpOpensNothing() throws Exception {
		offline();
		Activity activity = Robolectric.setupActivity(Activity.class);
		new ParseOperations(activity).addUserToParse("fb" + run, "Ann", "ann@example.com");
		// idle gives the refused call time to fail. After that, no activity may have started and
		// no local user row may exist.
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, local(DBConstants.TABLE_USERS, DBConstants.COLUMN_FB_ID, "fb" + run).getCount());
	}

	@Test
	public void appLaunchRecord() throws Exception {
		parse.addUserAppLaunchToParse("user" + run, "launched" + run);
		waitFor(() -> backend("app_launch", "user_id", "user" + run).size() == 1);
		assertEquals("launched" + run, backend("app_launch", "user_id", "user" + run).get(0).getString("time_stamp"));
	}

	@Test
	public void facebookInviteIsRecordedAndCounted() throws Exception {
		// checkFacebookInvite takes the sender from the fbId preference, so it is set first and
		// from_user becomes "me" plus the run stamp.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fbId", "me" + run).commit();
		parse.checkFacebookInvite(context, "user" + run, "invite", "friend" + run, 10, "request" + run);
		waitFor(() -> backend("tasks", "from_user", "me" + run).size() == 1);
		ParseObject task = backend("tasks", "from_user", "me" + run).get(0);
		assertEquals("friend" + run, task.getString("to_user"));
		assertEquals("request" + run, task.getString("requested_id"));
		// The task also reaches the local tasks table under its backend objectId.
		waitFor(() -> local(DBConstants.TABLE_TASKS, DBConstants.COLUMN_TASK_ID, task.getObjectId()).getCount() == 1);
		// The same friend and request id again still add a second backend task.
		parse.checkFacebookInvite(context, "user" + run, "invite", "friend" + run, 10, "request" + run);
		waitFor(() -> backend("tasks", "from_user", "me" + run).size() == 2);
	}

	@Test
	public void facebookInviteWithNoNetworkDoesNotCrash() throws Exception {
		offline();
		// Passes as long as no exception escapes while the refused call fails.
		parse.checkFacebookInvite(context, "user" + run, "invite", "friend" + run, 10, "request" + run);
		idle();
	}

	@Test
	public void taskListSyncKeepsActiveTypesForTheList() throws Exception {
		// Both types share one tasktype name, one with status "1" and one with "0". Both are
		// stored locally, but getTaskInfo(null) must list only the active one.
		ParseObject active = taskType("1"), inactive = taskType("0");
		try {
			parse.getTaskListFromParse();
			waitFor(() -> local(DBConstants.TABLE_TASK_LIST, DBConstants.COLUMN_TASK_TYPE, "type" + run).getCount() == 2);
			List<String> listed = new ArrayList<>();
			// A new cursor sits before its first row, so moveToNext visits every row. Rows from
			// other runs are skipped by tasktype name.
			for (Cursor list = db.getTaskInfo(null); list.moveToNext();) {
				if (("type" + run).equals(list.getString(list.getColumnIndex(DBConstants.COLUMN_TASK_TYPE)))) {
					listed.add(list.getString(list.getColumnIndex(DBConstants.COLUMN_TASK_TYPE_ID)));
				}
			}
			assertEquals(List.of(active.getObjectId()), listed);
		} finally {
			// Removed even on failure so they don't reach later syncs.
			active.delete();
			inactive.delete();
		}
	}

	@Test
	public void taskDone() throws Exception {
		parse.addTaskToParse("type" + run, "by" + run, "5", "source" + run, "60", "to" + run, "from" + run, "req" + run);
		waitFor(() -> backend("tasks", "requested_id", "req" + run).size() == 1);
		ParseObject task = backend("tasks", "requested_id", "req" + run).get(0);
		// values and keys pair up by index. Indexes 2 and 4 ("5" and "60") were passed without the
		// run stamp, so their expected values leave it off.
		String[] values = { "type", "by", "5", "source", "60", "to", "from" };
		String[] keys = { "type", "done_by", "credit_received", "source", "duration", "to_user", "from_user" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i] + (i == 2 || i == 4 ? "" : run), task.getString(keys[i]));
		}
		waitFor(() -> local(DBConstants.TABLE_TASKS, DBConstants.COLUMN_TASK_ID, task.getObjectId()).getCount() == 1);
	}

	@Test
	public void orderIsLoadedIntoLocalHistory() throws Exception {
		// Credits go in as the string "30" and come back from the local INTEGER column as the
		// number 30.
		parse.addOrderToParse("user" + run, "pic", "product" + run, "30", "1");
		waitFor(() -> local(DBConstants.TABLE_ORDER_HISTORY, DBConstants.COLUMN_USER_ID_ORDERED, "user" + run).getCount() == 1);
		Cursor order = local(DBConstants.TABLE_ORDER_HISTORY, DBConstants.COLUMN_USER_ID_ORDERED, "user" + run);
		order.moveToFirst();
		assertEquals(30, order.getInt(order.getColumnIndex(DBConstants.COLUMN_CREDIT_SPENDS)));
		assertEquals("product" + run, ParseQuery.getQuery("order_history")
				.get(order.getString(order.getColumnIndex(DBConstants.COLUMN_ORDER_ID))).getString("product_name"));
	}

	@Test
	public void pushToLinkedInstallation() throws Exception {
		// Sets userid on the current installation. _Installation can be read only with the master
		// key, hence the REST query.
		parse.updateUserId("user" + run);
		waitFor(() -> master("classes/_Installation", "userid", "user" + run).length() == 1);
		assertEquals(ParseInstallation.getCurrentInstallation().getObjectId(),
				master("classes/_Installation", "userid", "user" + run).getJSONObject(0).getString("objectId"));
		parse.sentPush("user" + run);
		// The push must leave a _PushStatus whose query mentions this user id. The match uses
		// $regex because the stored query is text.
		waitFor(() -> master("classes/_PushStatus", "query", new JSONObject().put("$regex", "user" + run)).length() == 1);
	}

	private String prefs(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	private Cursor local(String table, String column, String value) {
		// Queries the raw table through DBOperations' database field, so no filter or sort applied
		// by its getters affects the count.
		return db.database.query(table, null, column + "=?", new String[] { value }, null, null, null);
	}

	private static List<ParseObject> backend(String className, String key, String value) throws Exception {
		return ParseQuery.getQuery(className).whereEqualTo(key, value).find();
	}

	/**
	 * credits are fixed at 5, and order and status both get the given value.
	 */
	private ParseObject taskType(String status) throws Exception {
		ParseObject type = new ParseObject("tasklist");
		type.put("tasktype", "type" + run);
		type.put("credits", 5);
		type.put("order", status);
		type.put("status", status);
		type.save();
		return type;
	}

	/** Backend rows that only the master key may read */
	private JSONArray master(String path, String key, Object value) throws Exception {
		// The where clause is the JSON object {key: value}, URL-encoded into the query string. For
		// example, key "userid" with value "user123" becomes where={"userid":"user123"}, encoded.
		String where = URLEncoder.encode(new JSONObject().put(key, value).toString(), "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(
				context.getString(R.string.parse_server_url) + path + "?where=" + where).openConnection();
		// These headers give the request master-key access, so it can read classes the client SDK
		// cannot query.
		connection.setRequestProperty("X-Parse-Application-Id", "shopfun");
		connection.setRequestProperty("X-Parse-Master-Key", "shopfun-master-key");
		try (InputStream in = connection.getInputStream()) {
			// The response's results array holds the matching rows, and its length is what the
			// tests wait on.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("results");
		}
	}
}
