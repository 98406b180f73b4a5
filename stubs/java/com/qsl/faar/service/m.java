// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the service binder (obfuscated name m), which hands out the permission processor.
package com.qsl.faar.service;

import com.dorrizo.usercontext.privateapi.util.CorePermissionProcessor;

public class m
{
	private final CorePermissionProcessor permissions = new CorePermissionProcessor();

	public CorePermissionProcessor q()
	{
		return permissions;
	}
}
