package com.belravel.common.android.network;

/**
 * The client certificate for servers that ask for one: its location (an android.resource:// URI of
 * a raw PKCS#12 file) and password, set by Config. ConnectionFactory opens plain connections and
 * reads neither.
 */
public class SSLConnectionFactory
{
	public static String CERTIFICATE_FILE_PATH;
	public static String CERTIFICATE_PASSWORD;
}
