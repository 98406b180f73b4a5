// Stand-in for the Sobek device-telemetry agent (com.belravel.sobek.agent.android.SobekAgentFactory).
package com.belravel.sobek.agent.android;

public final class SobekAgentFactory
{
	public static SobekAgent newSobekAgent(SobekAgentUserCallbacks callbacks)
	{
		return new SobekAgent(callbacks);
	}
}
