// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// a public call's answer.
package com.dorrizo.usercontext;

public interface Callback<T>
{
	void success(T result);
	void failure(int errorCode, String message);
}
