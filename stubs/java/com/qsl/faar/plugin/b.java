// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the plugin registry (obfuscated name plugin.b).
package com.qsl.faar.plugin;

public class b
{
}
