// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the public connector operations (obfuscated name internal.core.e).
package com.dorrizo.usercontext.internal.core;

import android.app.Activity;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextConnectorStatusCallback;
import com.dorrizo.usercontext.ContextCoreStatus;
import com.dorrizo.usercontext.StatusCallback;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.dorrizo.usercontext.protocol.Query;

import java.util.List;

public interface e
{
	void enable(Activity activity, Callback<Void> callback);
	void start(Callback<Void> callback);
	void checkStatus(StatusCallback callback);
	void getStatus(ContextConnectorStatusCallback callback);
	void showConsentDialog(Activity activity, Callback<Void> callback);
	void getContentHistory(Callback<List<ContentDescriptorHistory>> callback);
	void searchContentWithQuery(Query query, Callback<List<ContentDescriptor>> callback);
	void attachActivity(Activity activity);
	boolean isEnabled();
	ContextCoreStatus getCoreStatus();
}
