// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the content service (obfuscated name content.d), to which a content receiver is attached.
package com.qsl.faar.service.content;

import com.dorrizo.usercontext.internal.core.content.privateapi.InternalContentConnectorReceiver;

public class d
{
	public void a(InternalContentConnectorReceiver receiver)
	{
	}
}
