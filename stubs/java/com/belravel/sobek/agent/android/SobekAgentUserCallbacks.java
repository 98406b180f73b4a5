// Stand-in for the Sobek device-telemetry agent (com.belravel.sobek.agent.android.SobekAgentUserCallbacks):
// what the app supplies to the agent.
package com.belravel.sobek.agent.android;

import android.content.Context;

public interface SobekAgentUserCallbacks
{
	Context getApplicationContext();
	String loadPersistentData(String key);
	void storePersistentData(String key, String data);
	String getApplicationIdentifier();
	String getApplicationVersion();
	String getStorageDirectoryPath();
}
