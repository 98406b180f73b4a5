// Stand-in for the cyberen Sonic SDK (audio-code beacons; com.cyberen.sdk.core.SonicClient): the core callbacks.
package com.cyberen.sdk.core;

import com.cyberen.sdk.core.objects.SonicActivation;
import com.cyberen.sdk.core.objects.SonicCodeHeard;
import com.cyberen.sdk.core.objects.SonicContent;
import com.cyberen.sdk.core.objects.SonicLocation;

import java.util.List;
import java.util.Map;

public interface SonicClient
{
	Boolean didHearCode(Sonic instance, SonicCodeHeard code);
	Boolean didHearCode(Sonic instance, String code, long timeMS);
	void didStatusChange(SonicSdkStatus status);
	void didCompleteRegistration(boolean success);
	void didReceiveActivations(Sonic instance, List<SonicActivation> activations);
	void cacheOfflineContent(Sonic instance, List<SonicContent> content);
	void deletedContentWithIdentifier(Integer cardId);
	void geoFenceEntered(SonicLocation location);
	void geoFenceExited(SonicLocation location);
	void geoFencesUpdated(List<SonicLocation> locations);
	Map<String, String> getTagsForCode(SonicCodeHeard code);
	void didCloseCard(boolean dismissed);
	String willExpandProximityCardWithURL(String url);
}
