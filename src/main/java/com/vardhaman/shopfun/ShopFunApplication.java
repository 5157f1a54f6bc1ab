/*
 * Initializes Parse against the parse_server_url server when the process starts, before any
 * activity or task runs.
 */
package com.vardhaman.shopfun;

import android.app.Application;

import com.parse.Parse;

public class ShopFunApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this).server(
				getString(R.string.parse_server_url)).build());
	}
}
