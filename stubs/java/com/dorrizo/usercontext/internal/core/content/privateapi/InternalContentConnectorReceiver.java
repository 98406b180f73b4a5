// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the receiver of content intents.
package com.dorrizo.usercontext.internal.core.content.privateapi;

public class InternalContentConnectorReceiver
{
}
