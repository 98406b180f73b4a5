// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the connector's enabled/disabled answer.
package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;

public interface ContextConnectorStatusCallback
{
	void enabled(ContextConnectorPermissions permissions);
	void disabled(ContextConnectorPermissions permissions);
}
