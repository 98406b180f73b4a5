// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the consent dialog's content view (obfuscated name internal.b.b).
package com.dorrizo.usercontext.internal.b;

import android.app.Activity;
import android.widget.TextView;

import com.dorrizo.usercontext.internal.core.CoreContextConnector;
import com.dorrizo.usercontext.view.privateapi.ContextDialog;

public class b extends TextView
{
	public b(Activity activity, boolean enabled, ContextDialog dialog, com.qsl.faar.plugin.b plugins, CoreContextConnector connector)
	{
		super(activity);
		setText(enabled ? "Context services are on." : "Context services are off.");
	}
}
