// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// a protocol value passed through callbacks.
package com.dorrizo.usercontext.protocol;

public class ContentDescriptorHistory
{
}
