/*
 * Records a Facebook invite as a backend task, off the main thread. The friend's id comes from the
 * constructor and the sender's id from the stored "fbId" preference.
 */
package com.vardhaman.shopfun;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import util.ParseOperations;

/** Records a Facebook invite to a friend as an "invite" task */
public class InviteFriends extends AsyncTask<Void, Void, Void> {
	Context context;
	String fbId, objectId, requestId;
	int credits, count;

	public InviteFriends(Context context, String fbId, String objectId,
			int credits, String requestId, int count) {
		this.context = context;
		this.fbId = fbId;
		this.objectId = objectId;
		this.credits = credits;
		this.requestId = requestId;
		this.count = count;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Arguments in the order the tasks test reads them back: type, done_by (objectId), credits
		// received, source, empty duration, to_user (the friend), from_user (the stored fbId, or
		// "" if none was saved) and requested_id.
		new ParseOperations(context).addTaskToParse("invite", objectId, ""
				+ credits, "Facebook", "", fbId, PreferenceManager
				.getDefaultSharedPreferences(context).getString("fbId", ""),
				requestId);
		return null;
	}
}
