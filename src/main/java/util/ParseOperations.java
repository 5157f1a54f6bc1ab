/*
 * Syncs app data with a Parse backend and mirrors the results in the local SQLite store through
 * DBOperations. Write methods build a ParseObject and save it in the background; the save callback
 * then copies the server-assigned objectId and fields into a local row or starts a follow-up task.
 * Fetch methods query a Parse class and upsert each result locally. Local rows and UI changes
 * happen only inside callbacks, after the network call returns. The Context is used to start
 * activities and tasks, and getProductsFromParse requires it to be a HomeActivity.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.parse.SendCallback;
import com.vardhaman.shopfun.FeedFbDetails;
import com.vardhaman.shopfun.HomeActivity;
import com.vardhaman.shopfun.InviteFriends;
import com.vardhaman.shopfun.OrderLoadAsync;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseOperations {

	ParseObject tempParseObject;
	/**
	 * Replaced with a new ACL on each addUserToParse call.
	 */
	ParseACL acl;
	boolean result = false;
	String relation, myNumber = "";
	Context context;
	DBOperations db;
	SharedPreferences sharedPrefs;

	/**
	 * Creates a DBOperations right away, which opens the local database through MySQLiteHelper.
	 */
	public ParseOperations(Context context) {
		this.context = context;
		db = new DBOperations(context);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void addUserToParse(final String userId, final String fbFirstName,
			final String email) {
		// Public read with no public write: any client may read the row, but only holders of
		// explicit permission can change it.
		acl = new ParseACL();
		acl.setPublicWriteAccess(false);
		acl.setPublicReadAccess(true);
		final ParseObject users = new ParseObject("users");
		// Nulls become empty strings before upload, while the local copy below stores the raw
		// arguments, so a null stays null there.
		users.put("fb_id", userId == null ? "" : userId);
		users.put("name", fbFirstName == null ? "" : fbFirstName);
		users.put("email_id", email == null ? "" : email);
		users.setACL(acl);
		users.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e != null) {
					return;
				}
				// The objectId exists only after a successful save, so it is stored in preferences
				// and used as the local user_id key inside this callback; commit writes
				// synchronously.
				sharedPrefs.edit().putString("objectId", users.getObjectId())
						.commit();
				Log.e("userToParse", "userAdded");
				// The local user row is written only after FeedFbDetails and HomeActivity have
				// been launched.
				new FeedFbDetails(context, userId).execute();
				context.startActivity(new Intent(context, HomeActivity.class));
				ContentValues con = new ContentValues();
				con.put(DBConstants.COLUMN_FB_ID, userId);
				con.put(DBConstants.COLUMN_NAME, fbFirstName);
				con.put(DBConstants.COLUMN_EMAILID, email);
				con.put(DBConstants.COLUMN_USER_ID, users.getObjectId());
				db.addUserToDB(users.getObjectId(), con);
			}
		});
	}

	/**
	 * The save callback ignores errors, and nothing is stored locally.
	 */
	public void addUserAppLaunchToParse(String userId, String time_stamp) {
		final ParseObject app_launch = new ParseObject("app_launch");
		app_launch.put("user_id", userId);
		app_launch.put("time_stamp", time_stamp);
		app_launch.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
			}
		});
	}

	public void checkFacebookInvite(final Context context, final String userId,
			String type, final String fb_id, final int credits, final String requestId) {
		// Counts the remote tasks of the given type sent from the fbId stored in preferences, then
		// passes that count with the invite details to InviteFriends.
		ParseQuery<ParseObject> query = ParseQuery.getQuery("tasks");
		query.whereEqualTo("from_user", sharedPrefs.getString("fbId", ""));
		query.whereEqualTo("type", type);

		query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> tasksList, ParseException e) {
				// A null list stops the method; an empty list still starts InviteFriends with
				// count 0.
				if (tasksList == null) {
					return;
				}
				int count = tasksList.size();
				new InviteFriends(context, fb_id, sharedPrefs.getString(
						"objectId", ""), credits,requestId, count).execute();
			}
		});
	}

	public void getTaskListFromParse() {
		// Fetches tasklist objects whose objectId is not "0", then upserts each one into task_list
		// keyed by its objectId.
		ParseQuery<ParseObject> query = ParseQuery.getQuery("tasklist");
		query.whereNotEqualTo("objectId", "0");
		query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> tasksList, ParseException e) {
				if (tasksList == null) {
					return;
				}
				for (int i = 0; i < tasksList.size(); i++) {
					ParseObject PO = tasksList.get(i);
					if (tasksList != null && tasksList.size() > 0) {
						ContentValues con = new ContentValues();
						// order and status are read as strings; getTaskInfo later filters on
						// status "1" and sorts on order.
						con.put(DBConstants.COLUMN_TASK_TYPE_ID, PO.getObjectId());
						con.put(DBConstants.COLUMN_TASK_TYPE,
								PO.getString("tasktype"));
						con.put(DBConstants.COLUMN_TASK_CREDITS,
								PO.getInt("credits"));
						con.put(DBConstants.COLUMN_AD_SERVICE,
								PO.getString("ad_service"));
						con.put(DBConstants.COLUMN_TASK_ORDER,
								PO.getString("order"));
						con.put(DBConstants.COLUMN_TASK_STATUS,
								PO.getString("status"));
						db.addTaskListToDB(PO.getObjectId(), con);
					}
				}
			}
		});

	}

	public void getProductsFromParse() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("products");
		query.whereNotEqualTo("objectId", "0");
		query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> productList, ParseException e) {
				// Only a non-empty list leads to the upserts and to the adapter refresh at the
				// end. That refresh casts context, so this method needs a HomeActivity context.
				if (productList != null && productList.size() > 0) {
					for (int i = 0; i < productList.size(); i++) {
						ParseObject PO = productList.get(i);
						ContentValues con = new ContentValues();
						con.put(DBConstants.COLUMN_PRODUCT_ID, PO.getObjectId());
						con.put(DBConstants.COLUMN_PRODUCT_NAME,
								PO.getString("product_name"));
						con.put(DBConstants.COLUMN_PRODUCT_PIC,
								PO.getString("product_pic"));
						// Credits are read with getString here, whereas task credits use getInt.
						con.put(DBConstants.COLUMN_PRODUCT_CREDITS,
								PO.getString("product_credits"));
						con.put(DBConstants.COLUMN_STATUS, PO.getString("status"));
						db.addProductToDB(PO.getObjectId(), con);
					}
					((HomeActivity) context).setFragmentAdapter();
				}
			}
		});
	}

	public void addTaskToParse(String type, String done_by,
			String credit_received, String source, String duration,
			String to_user, String from_user, String requested_id) {
		// All eight fields go to the remote object. The local tasks row keeps only six of them
		// (id, type, done_by, duration, credit_received, source), so to_user, from_user and
		// requested_id exist only remotely.
		final ParseObject tasks = new ParseObject("tasks");
		tasks.put("type", type);
		tasks.put("done_by", done_by);
		tasks.put("credit_received", credit_received);
		tasks.put("source", source);
		tasks.put("duration", duration);
		tasks.put("to_user", to_user);
		tasks.put("from_user", from_user);
		tasks.put("requested_id", requested_id);
		tasks.saveInBackground(new SaveCallback() {

			@Override
			public void done(ParseException e) {
				if (e != null) {
					return;
				}
				ContentValues con = new ContentValues();
				con.put(DBConstants.COLUMN_TASK_ID, tasks.getObjectId());
				con.put(DBConstants.COLUMN_TYPE, type);
				con.put(DBConstants.COLUMN_DONE_BY, done_by);
				con.put(DBConstants.COLUMN_DURATION, duration);
				con.put(DBConstants.COLUMN_CREDIT_RECEIVED, credit_received);
				con.put(DBConstants.COLUMN_SOURCE, source);
				db.addTasksToDB(tasks.getObjectId(), con);
			}
		});
	}

	public void addOrderToParse(final String user_id, String product_pic,
			String product_name, String credit_spends, String status) {
		final ParseObject order_history = new ParseObject("order_history");
		order_history.put("user_id", user_id);
		order_history.put("product_pic", product_pic);
		order_history.put("product_name", product_name);
		order_history.put("product_cretics", credit_spends);
		order_history.put("status", true);

		order_history.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e != null) {
					return;
				}
				// On success only the new objectId is passed to OrderLoadAsync; no local row is
				// written here.
				new OrderLoadAsync(context, order_history.getObjectId())
						.execute();
			}
		});

	}

	public void updateUserId(final String userid) {
		// Tags this device's installation with userid so that sentPush can target it; a save error
		// is only printed.
		final ParseInstallation installation = ParseInstallation
				.getCurrentInstallation();
		installation.put("userid", userid);
		installation.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e != null) {
					e.printStackTrace();
				}
			}
		});
	}

	public void sentPush(final String user_id) {
		// Create our Installation query
		ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();
		// whereContains matches substrings, so an id that is contained in another id also reaches
		// that other user's devices.
		pushQuery.whereContains("userid", user_id);
		// The payload is a fixed JSON literal. The JSONException catch applies only if that
		// literal fails to parse, and a send failure is only printed.
		try {
			// Send push notification to query
			JSONObject data = new JSONObject(
					"{"
							+ "\"action\": \"com.vardhaman.shopfun.UPDATE_STATUS\","
							+ " \"name\": \"Vaughn\"," + "\"newsItem\": \"Man bites dog\"}");
			ParsePush push = new ParsePush();
			push.setQuery(pushQuery); // Set our Installation query
			push.setData(data);
			push.sendInBackground(new SendCallback() {
				@Override
				public void done(ParseException e) {
					if (e != null) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
