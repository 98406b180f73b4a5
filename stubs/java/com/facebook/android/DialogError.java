// Stand-in for the legacy Facebook Android SDK (com.facebook.android): an error shown by a Facebook dialog.
// The stand-in's dialogs never fail, so none is ever made; the app only names the type in its listeners.
package com.facebook.android;

public class DialogError extends Throwable
{
}
