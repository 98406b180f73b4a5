// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the factory of service requests.
package com.dorrizo.usercontext.privateapi;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.qsl.faar.service.content.d;

import java.util.ArrayList;
import java.util.List;

public class RequestFactory
{
	public interface HistoryRequest
	{
		void a(Callback<List<ContentDescriptorHistory>> callback);
	}

	public HistoryRequest getContentDescriptorHistoryRequest(d service, Object history)
	{
		return new HistoryRequest() {
			public void a(Callback<List<ContentDescriptorHistory>> callback) {
				callback.success(new ArrayList<ContentDescriptorHistory>());
			}
		};
	}
}
