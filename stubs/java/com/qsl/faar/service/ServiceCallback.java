// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// a service call's answer.
package com.qsl.faar.service;

public interface ServiceCallback<T>
{
	void success(T result);
	void failure(int errorCode, String message);
}
