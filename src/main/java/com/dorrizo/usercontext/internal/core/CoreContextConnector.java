/*
 * Implements the context connector on top of the processor factory and request factory held by
 * InternalContextConnector. The constructor registers the intent receiver and plugin listener with
 * objects taken from that factory. Operations guarded by authenticate stop as soon as it returns
 * false. Status-driven operations either read the connector status directly and route to
 * statusHandler, or pass an anonymous callback whose a method forwards to the caller's enabled
 * path and whose b method forwards to its disabled path. isEnabled and getCoreStatus read the
 * permission processor captured at construction.
 */
package com.dorrizo.usercontext.internal.core;

import android.app.Activity;

import com.gimbal.logging.PublicLogger;
import com.gimbal.logging.PublicLoggerFactory;
import com.qsl.faar.service.ServiceCallback;
import com.qsl.faar.service.m;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextConnectorStatusCallback;
import com.dorrizo.usercontext.ContextCoreStatus;
import com.dorrizo.usercontext.StatusCallback;
import com.dorrizo.usercontext.internal.core.content.privateapi.InternalContentConnectorReceiver;
import com.dorrizo.usercontext.privateapi.InternalContextConnector;
import com.dorrizo.usercontext.privateapi.RequestFactory;
import com.dorrizo.usercontext.privateapi.util.CorePermissionProcessor;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;
import com.dorrizo.usercontext.protocol.Query;
import com.dorrizo.usercontext.view.privateapi.ContextDialog;

import java.util.List;

public class CoreContextConnector extends InternalContextConnector implements e
{

    /**
     * Taken once from serviceBinder.q() in the constructor; isEnabled and getCoreStatus delegate
     * to it and do not query the binder again.
     */
    private final CorePermissionProcessor permissionProcessor;
    /**
     * Receives enable requests; enable picks one of its four methods according to the current
     * connector status.
     */
    private final f statusHandler;
    private static final PublicLogger logger = PublicLoggerFactory.getLogger(CoreContextConnector.class);

	/**
	 * Registers intentRecevier through a on the object from j() and adds contextPluginListener to
	 * the object from p(); getContentHistory and searchContentWithQuery later use the same j()
	 * object.
	 */
	public CoreContextConnector(m serviceBinder, RequestFactory requestFactory, InternalContentConnectorReceiver intentRecevier, j contextPluginListener, f statusHandler)
	{
	    super(serviceBinder, requestFactory);
        this.statusHandler = statusHandler;
	    this.permissionProcessor = serviceBinder.q();
        this.getProcessorFactory().j().a(intentRecevier);
        this.getProcessorFactory().p().addListener(contextPluginListener);
    }


	@Override
	public final void enable(Activity activity, Callback<Void> callback)
    {
		logger.info("Call enable");
		// The status is read synchronously here, unlike the callback-based overload used by
		// checkStatus, getStatus and showConsentDialog. Only the four listed statuses reach
		// statusHandler; any other value falls to default, and this method then invokes neither
		// the handler nor callback.
		com.qsl.faar.service.user.a.e status = getContextConnectorStatus(getProcessorFactory());
        switch (status)
        {
            case USER_DOES_NOT_EXIST:
                this.statusHandler.a(callback,activity);
                break;
            case USER_NOT_REGISTERED:
                this.statusHandler.b(callback,activity);
                break;
            case ENABLED:
                this.statusHandler.c(callback,activity);
                break;
            case DISABLED:
                this.statusHandler.d(callback,activity);
                break;
            default:
                break;
        }
	}
	
	@Override
	public final void start(final Callback<Void> callback)
    {
        // When authenticate returns false, startService is not called and nothing is started.
        if (authenticate(callback)) {
            // Reports the result of starting the service to the caller
            startService(new ServiceCallback<Void>() {
                @Override
                public void success(Void aVoid) {
                    // The Void result from the service is dropped; the caller receives
                    // success(null).
                    callback.success(null);
                }

                @Override
                public void failure(int errorCode, String message) {
                    callback.failure(errorCode, message);
                }
            });
        }
	}

    /**
     * Unlike start, this performs no authenticate check; it forwards success and failure from the
     * object returned by c() unchanged.
     */
    public final void startService(final ServiceCallback<Void> callback){
        getProcessorFactory().c().b(new ServiceCallback<Void>() {
            @Override
            public void success(Void aVoid) {
                callback.success(aVoid);
            }

            @Override
            public void failure(int errorCode, String message) {
                callback.failure(errorCode, message);
            }
        });
    }

    @Override
    public final void checkStatus(final StatusCallback callback)
    {
        logger.info("Call checkStatus");
        // Enabled and disabled permissions map directly to the StatusCallback's enabled and
        // disabled methods; getStatus below does the same for a ContextConnectorStatusCallback,
        // but without logging.
        getContextConnectorStatus(getProcessorFactory(), new com.dorrizo.usercontext.internal.e(callback) {
            @Override
            public final void a(ContextConnectorPermissions contextConnectorPermissions) {
                callback.enabled(contextConnectorPermissions);
            }

            @Override
            public final void b(ContextConnectorPermissions contextConnectorPermissions) {
                callback.disabled(contextConnectorPermissions);
            }
        });
    }

    @Override
    public final void getStatus(final ContextConnectorStatusCallback callback)
    {
        getContextConnectorStatus(getProcessorFactory(), new com.dorrizo.usercontext.internal.e(callback) {
            @Override
            public final void a(ContextConnectorPermissions contextConnectorPermissions) {
                callback.enabled(contextConnectorPermissions);
            }

            @Override
            public final void b(ContextConnectorPermissions contextConnectorPermissions) {
                callback.disabled(contextConnectorPermissions);
            }
        });
    }

    @Override
    public final void showConsentDialog(final Activity activity, final Callback<Void> callback)
    {
        // Captured so the anonymous callback can pass this connector to the dialog view alongside
        // its plugin registry.
        final CoreContextConnector connector = this;
        getContextConnectorStatus(getProcessorFactory(), new com.dorrizo.usercontext.internal.e(callback){

            // Permissions granted: show the dialog in its enabled state
            @Override
            public final void a(ContextConnectorPermissions contextConnectorPermissions) {
                final ContextDialog t = new ContextDialog(activity);
                // The only difference from the b branch is true here versus false there. Window
                // focus changes on the dialog are forwarded to the view through the listener
                // below.
                final com.dorrizo.usercontext.internal.b.b v = new com.dorrizo.usercontext.internal.b.b(activity,true,t,connector.getProcessorFactory().r(),connector);
                t.setOnWindowFocusChangeListener(new ContextDialog.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        v.onWindowFocusChanged(hasFocus);
                    }
                });
                t.show();
                // The content view is set after show, and success is reported as soon as the
                // dialog is displayed, not when the user closes or answers it.
                t.setContentView(v);
                callback.success(null);
            }

            // Permissions denied: show the dialog in its disabled state
            @Override
            public final void b(ContextConnectorPermissions contextConnectorPermissions) {
                final ContextDialog t = new ContextDialog(activity);
                final com.dorrizo.usercontext.internal.b.b v = new com.dorrizo.usercontext.internal.b.b(activity,false,t,connector.getProcessorFactory().r(),connector);
                t.setOnWindowFocusChangeListener(new ContextDialog.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        v.onWindowFocusChanged(hasFocus);
                    }
                });
                t.show();
                t.setContentView(v);
                callback.success(null);
            }
        });
    }

    @Override
    public final void getContentHistory(final Callback<List<ContentDescriptorHistory>> callback) {
        logger.info("Call getContentHistory");
        if(authenticate(callback)){
            com.qsl.faar.service.content.d service = getProcessorFactory().j();
            // Builds a history request from the request factory using the j() and l() objects,
            // then hands callback to a so that the request can deliver the result list.
            getRequestFactory().getContentDescriptorHistoryRequest(service, getProcessorFactory().l()).a(callback);
        }
    }

    @Override
    public final void searchContentWithQuery(Query query, final Callback<List<ContentDescriptor>> callback) {
        logger.info("Call searchContentWithQuery");
        // A null query fails with INVALID_ARGUMENTS before authenticate is called, so invalid
        // input never triggers authentication.
        if(query == null){
            callback.failure(ContextConnectorError.INVALID_ARGUMENTS.getErrorCode(),ContextConnectorError.INVALID_ARGUMENTS.getErrorMessage());
            return;
        }
        if(authenticate(callback)){
            com.qsl.faar.service.content.d service = getProcessorFactory().j();
            // A new search object is created on every call, so no search state carries over
            // between queries.
            com.dorrizo.usercontext.connector.a.k search = new com.dorrizo.usercontext.connector.a.k(service);
            search.a(query, callback);
        }
    }

    /**
     * Returns the same r() object that showConsentDialog passes to each dialog view.
     */
    public final com.qsl.faar.plugin.b getPluginRegistry(){
        return getProcessorFactory().r();
    }

	@Override
    public final void attachActivity(Activity activity){
        // Passes the activity to the object from u() on every call; nothing here checks for null
        // or for the same activity being attached twice.
        getProcessorFactory().u().a(activity);
    }

	@Override
	public final boolean isEnabled(){
        return permissionProcessor.isEnabled();
    }

    @Override
    public final ContextCoreStatus getCoreStatus(){
        return permissionProcessor.getCoreStatus();
    }


}
