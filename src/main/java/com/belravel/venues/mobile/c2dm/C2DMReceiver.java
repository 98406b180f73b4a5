/*
 * Receives the push service's broadcasts and hands them to the static methods of
 * BetterC2DMManager. Registration results are checked in a fixed order (error, then unregistered,
 * then a new registration id), and the stored registration key is updated before the manager is
 * called back. Incoming messages are passed on unchanged.
 */
package com.belravel.venues.mobile.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belravel.common.android.util.DLog;
import com.belravel.venues.mobile.util.config.Config;

/**
 * Intent receiver for C2DM. All push messages and registration information is received by this class and handled in the initialized BetterC2DMManager.
 *
 */
public class C2DMReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {

		DLog.v("Calling onRecieve in C2DM Reciever");
		Config.loadIfNotLoaded(context);
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			handleRegistration(context, intent);
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			handleMessage(context, intent);
		}
		
	}

	private void handleRegistration(Context context, Intent intent) {
		String registration = intent.getStringExtra("registration_id");

		
		// The error check comes first, so an intent carrying both an error and a registration_id
		// is treated as a failure.
		if (intent.getStringExtra("error") != null) {
			
			Bundle b = intent.getExtras();
			for (String key : b.keySet())
			{
				DLog.v("Key found: " + key + " value: " + b.getSerializable(key) + " class: " + b.getSerializable(key).getClass());
			}
			
			
			DLog.v("registration failed");
			String error = intent.getStringExtra("error");

			// These branches only log the error name; every error, known or not, ends in the same
			// manager call below.
			if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				DLog.v("SERVICE_NOT_AVAILABLE");
			} 
			else if ("ACCOUNT_MISSING".equals(error)) {
				DLog.v("ACCOUNT_MISSING");
			} 
			else if ("AUTHENTICATION_FAILED".equals(error)) {
				DLog.v("AUTHENTICATION_FAILED");
			} 
			else if ("TOO_MANY_REGISTRATIONS".equals(error)) {
				DLog.v("TOO_MANY_REGISTRATIONS");
			} 
			else if ("INVALID_SENDER".equals(error)) {
				DLog.v("INVALID_SENDER");
			} 
			else if ("PHONE_REGISTRATION_ERROR".equals(error)) {
				DLog.v("PHONE_REGISTRATION_ERROR");
			}
			
			
			// The manager flips the saved opt-in flag based on its current value and reports a
			// general registration or unregistration error to its listener, if one is set.
			BetterC2DMManager.onRegistrationError();
		} 
		
		
		
		else if (intent.getStringExtra("unregistered") != null) 
		{
			Bundle b = intent.getExtras();
			for (String key : b.keySet())
			{
				DLog.v("Key found: " + key + " value: " + b.getSerializable(key) + " class: " + b.getSerializable(key).getClass());
			}
			
			DLog.v("unregistered");
			
			// Unregistration succeeded
			BetterC2DMManager.REGISTRATION_KEY = null;
			// This is the same preferences file the manager reads, and the commit must finish
			// before onRegistrationComplete, because that method reloads REGISTRATION_KEY from
			// this file.
			SharedPreferences.Editor editor = context.getSharedPreferences(BetterC2DMManager.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit();
			editor.remove(BetterC2DMManager.PREF_REGISTRATION_KEY);
			editor.commit();
			
			// Passing false skips the server submission, and the manager's listener, if set, gets
			// UNREGISTRATION_SUCCESS.
			BetterC2DMManager.onRegistrationComplete(false);
		} 
		
		
		
		
		else if (registration != null) 
		{
			DLog.v("Registration succesful!: " + registration);
		
			// An intent matching none of the three cases falls through with no action. Here the
			// key is stored before the callback so the manager submits the new token to the push
			// server.
			BetterC2DMManager.REGISTRATION_KEY = registration;
			SharedPreferences.Editor editor = context.getSharedPreferences(BetterC2DMManager.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(BetterC2DMManager.PREF_REGISTRATION_KEY, registration);
			editor.commit();
			
			// Submit the registration to the push server.
			BetterC2DMManager.onRegistrationComplete(true);
			
		}
		
	}
	
	private void handleMessage(Context context, Intent intent) {
		
		BetterC2DMManager.handleIncomingMessage(context, intent);
		
	}
	
}
