// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the context plugin listener (obfuscated name internal.core.j).
package com.dorrizo.usercontext.internal.core;

public interface j
{
}
