// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the user's registration status (obfuscated name user.a.e).
package com.qsl.faar.service.user.a;

public enum e
{
	USER_DOES_NOT_EXIST, USER_NOT_REGISTERED, ENABLED, DISABLED
}
