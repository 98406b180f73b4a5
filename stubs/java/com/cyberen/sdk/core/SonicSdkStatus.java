// Stand-in for the cyberen Sonic SDK (audio-code beacons; com.cyberen.sdk.core.SonicSdkStatus): the SDK's state.
package com.cyberen.sdk.core;

public enum SonicSdkStatus
{
	UNINITIALIZED, INITIALIZED, LISTENING, STOPPED
}
