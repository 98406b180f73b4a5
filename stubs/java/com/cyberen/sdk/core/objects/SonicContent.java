// Stand-in for the cyberen Sonic SDK (audio-code beacons; com.cyberen.sdk.core.objects.SonicContent). The app only
// passes it through callbacks.
package com.cyberen.sdk.core.objects;

public class SonicContent
{
}
