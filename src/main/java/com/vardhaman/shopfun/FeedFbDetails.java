package com.vardhaman.shopfun;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

/** Stores the user's Facebook id, read back as the "fbId" preference */
public class FeedFbDetails extends AsyncTask<Void, Void, Void> {
	Context context;
	String fbId;

	public FeedFbDetails(Context context, String fbId) {
		this.context = context;
		this.fbId = fbId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// commit() writes synchronously, which is allowed here because doInBackground runs off the
		// main thread.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("fbId", fbId).commit();
		return null;
	}
}
