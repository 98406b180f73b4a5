// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the base of the context connector: the service binder, the request factory and the processors.
package com.dorrizo.usercontext.privateapi;

import android.app.Activity;

import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.internal.core.j;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;
import com.qsl.faar.service.ServiceCallback;
import com.qsl.faar.service.m;

import java.util.ArrayList;
import java.util.List;

public abstract class InternalContextConnector
{
	public static class ProcessorFactory
	{
		public static class Plugins
		{
			private final List<j> listeners = new ArrayList<j>();

			public void addListener(j listener)
			{
				listeners.add(listener);
			}
		}

		public static class Service
		{
			public void b(ServiceCallback<Void> callback)
			{
				callback.success(null);
			}
		}

		public static class Activities
		{
			public void a(Activity activity)
			{
			}
		}

		private final com.qsl.faar.service.content.d content = new com.qsl.faar.service.content.d();
		private final Plugins plugins = new Plugins();
		private final Service service = new Service();
		private final Activities activities = new Activities();
		private final com.qsl.faar.plugin.b registry = new com.qsl.faar.plugin.b();
		com.qsl.faar.service.user.a.e status = com.qsl.faar.service.user.a.e.USER_DOES_NOT_EXIST;

		public com.qsl.faar.service.content.d j() { return content; }
		public Plugins p() { return plugins; }
		public Service c() { return service; }
		public com.qsl.faar.plugin.b r() { return registry; }
		public Object l() { return null; }
		public Activities u() { return activities; }
	}

	private final m serviceBinder;
	private final RequestFactory requestFactory;
	private final ProcessorFactory processorFactory = new ProcessorFactory();

	protected InternalContextConnector(m serviceBinder, RequestFactory requestFactory)
	{
		this.serviceBinder = serviceBinder;
		this.requestFactory = requestFactory;
	}

	protected ProcessorFactory getProcessorFactory()
	{
		return processorFactory;
	}

	protected RequestFactory getRequestFactory()
	{
		return requestFactory;
	}

	protected com.qsl.faar.service.user.a.e getContextConnectorStatus(ProcessorFactory factory)
	{
		return factory.status;
	}

	protected void getContextConnectorStatus(ProcessorFactory factory, com.dorrizo.usercontext.internal.e answer)
	{
		if (serviceBinder.q().isEnabled())
		{
			answer.a(new ContextConnectorPermissions());
		}
		else
		{
			answer.b(new ContextConnectorPermissions());
		}
	}

	/** A connector is usable once its user is registered. */
	protected boolean authenticate(Callback<?> callback)
	{
		if (processorFactory.status == com.qsl.faar.service.user.a.e.USER_DOES_NOT_EXIST)
		{
			callback.failure(2, "User not registered");
			return false;
		}
		return true;
	}
}
