/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message): no registry serves it.
 * A plain stand-in of the push service: it keeps what it is told (enabled, quiet hours,
 * aliases) in the app's SharedPreferences file "umeng_push" and sends nothing.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;

public class PushAgent {

	static final String PREFS = "umeng_push";

	private final SharedPreferences prefs;

	private PushAgent(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Every agent of an app works on the same kept state. */
	public static PushAgent getInstance(Context context) {
		return new PushAgent(context.getApplicationContext());
	}

	public void enable() {
		prefs.edit().putBoolean("enabled", true).apply();
	}

	/** Quiet hours, from startHour:startMinute to endHour:endMinute. */
	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
		prefs.edit().putString("no_disturb", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute)
				.apply();
	}

	/** Statistics of app starts go nowhere in this stand-in. */
	public void onAppStart() {
	}

	/** Binds the alias of the given type to this device; a type holds one alias. */
	public boolean addAlias(String alias, String aliasType) throws JSONException {
		return prefs.edit().putString("alias_" + aliasType, alias).commit();
	}
}
