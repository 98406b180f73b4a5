// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// a content search (obfuscated name connector.a.k) over the content service.
package com.dorrizo.usercontext.connector.a;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.Query;
import com.qsl.faar.service.content.d;

import java.util.ArrayList;
import java.util.List;

public class k
{
	public k(d service)
	{
	}

	public void a(Query query, Callback<List<ContentDescriptor>> callback)
	{
		callback.success(new ArrayList<ContentDescriptor>());
	}
}
