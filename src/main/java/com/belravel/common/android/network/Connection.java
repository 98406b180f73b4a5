/*
 * Holds the outcome of one request: a status code (an HTTP status or one of the local codes 100 to
 * 104), the response bytes or stream, cache header times and any exception. setErrorCode clears
 * the payload so a failed result keeps no partial data. The static helpers map a code to a short
 * string, a popup title or a popup message. successfulResponse and errorResponseHasData both need
 * dataValid and non-null data and differ only on whether code is 200.
 */
package com.belravel.common.android.network;

import java.io.InputStream;

/**
 * The connection object gets populated by the success or failure of a web call.
 */

public class Connection
{
	/**
	 * Mutable and read each time a message is built, so changing it affects every message built
	 * afterwards.
	 */
	public static String SUPPORT_EMAIL_ADDRESS = "support@appsupport.example";

	public int code;
	public byte [] data;
	/**
	 * Read from the connection's input stream for 2xx codes and from its error stream otherwise,
	 * so it may be null.
	 */
	public InputStream stream;
	/**
	 * Still read by both response predicates, so whoever fills data must also set this for them to
	 * return true.
	 */
	@Deprecated
	public boolean dataValid;
	/**
	 * Both times come from the Last-Modified and Expires headers of GET requests and stay 0 for
	 * other methods or when a header is missing.
	 */
	public long dateHeaderTime;
	public long expireHeaderTime;

	public static final int CODE_TIMEOUT = 100;
	public static final int CODE_MALFORMED_XML = 101;
	public static final int CODE_UNKNOWN = 102;
	public static final int CODE_UNKNOWN_HOST = 103;
	public static final int CODE_SOCKET = 104;


	public Exception exception;

	public void setErrorCode(int code)
	{
		setErrorCode(code,null);
	}
	/**
	 * Clears data, stream and dataValid, so both predicates return false afterwards; e may be
	 * null.
	 */
	public void setErrorCode(int code, Exception e)
	{
		this.code = code;
		exception = e;
		data = null;
		stream = null;
		dataValid = false;
	}

	/**
	 * Only timeout and malformed XML get a letter; any other code, such as 503, becomes its
	 * decimal text "503".
	 */
	public static String errorString(int code)
	{
		switch(code)
		{
			case CODE_TIMEOUT:
				return "T";
			case CODE_MALFORMED_XML:
				return "M";
			default:
				return String.valueOf(code);
		}
	}

	/**
	 * Codes with no title of their own, such as 404, give "Error 404".
	 */
	public static String errorPopupTitle(int code)
	{
		switch(code)
		{

		case Connection.CODE_TIMEOUT:
			return "Connection Timed Out";

		case Connection.CODE_SOCKET:
			return "Connection Error";
		case Connection.CODE_UNKNOWN_HOST:
			return "No Internet Connection";
		case Connection.CODE_UNKNOWN:
			return "Network Error";
		default:
			return "Error " + code;
		}
	}

	public static String errorPopupMessage(int code)
	{
		switch(code)
		{

		case 503:
			return "Server temporarily unavailable. Please try again shortly.  If the problem persists please report \"Error 503\" to " + SUPPORT_EMAIL_ADDRESS;
		case Connection.CODE_TIMEOUT:
			return "Timeout due to slow network.  You may be experiencing 3G/4G or Wi-Fi network congestion. Please check your signal strength and try again.";

		case CODE_MALFORMED_XML:
			return "Problem with the data feed.  If you are on a wifi network that requires a login password, open your browser and verify that you have internet access.  If the problem persists, please report \"Error 101\", along with where in the app you saw this error, to " + SUPPORT_EMAIL_ADDRESS;
		case Connection.CODE_SOCKET:
			return "There is a problem with your internet connection.  If the error persists you may want to restart your connection.";
		case Connection.CODE_UNKNOWN_HOST:
			return "You do not appear to have an active internet connection.  You may have Airplane mode enabled, Wi-Fi disabled, or there may be a problem with your network's DNS service.";
		case Connection.CODE_UNKNOWN:
			return "Network error occurred. Please try again shortly.  If the problem persists please report the error to " + SUPPORT_EMAIL_ADDRESS;
		// default falls through into the 200 case, so any unlisted code, e.g. 404, yields a
		// message quoting "Error 404".
		default:
		case 200:
			return "Problem loading data.  If the problem persists, please report \"Error " + code + "\", along with where in the app you saw this error, to " + SUPPORT_EMAIL_ADDRESS;
		}
	}

	/**
	 * Unlike the int overload, the unknown-host, socket and default messages append the
	 * exception's message when one is set.
	 */
	public static String errorPopupMessage(Connection conn)
	{
		switch(conn.code)
		{
		case 503:
			return "Server temporarily unavailable. Please try again shortly.  If the problem persists please report \"Error 503\" to " + SUPPORT_EMAIL_ADDRESS;
		case Connection.CODE_TIMEOUT:
			return "Timeout due to slow network.  You may be experiencing 3G/4G or Wi-Fi network congestion. Please check your signal strength and try again.";

		case CODE_MALFORMED_XML:
			return "Problem with the data feed.  If you are on a wifi network that requires a login password, open your browser and verify that you have internet access.  If the problem persists, please report \"Error 101\", along with where in the app you saw this error, to " + SUPPORT_EMAIL_ADDRESS;
		case Connection.CODE_UNKNOWN_HOST:
			return "Problem with your wireless carrier's DNS service." + (conn.exception != null ? "\n\nError message: " + conn.exception.getMessage() : "");
		case Connection.CODE_SOCKET:
			return "There is a problem with your internet connection." + (conn.exception != null ? "\n\nError message: " + conn.exception.getMessage() : "");
		case Connection.CODE_UNKNOWN:
			return "Undetermined network error. Please try again shortly.  If the problem persists please report the error to " + SUPPORT_EMAIL_ADDRESS;
		default:
			return "Problem loading data.  If the problem persists, please report \"Error " + conn.code + "\", along with where in the app you saw this error, to " + SUPPORT_EMAIL_ADDRESS + (conn.exception != null ? "\n\nError message: " + conn.exception.getMessage() : "");
		}
	}

	public boolean successfulResponse()
	{
		// A 200 whose data is present but whose dataValid is false still returns false.
		return code == 200 && dataValid && data != null;
	}
    
    /**
     * Counterpart of successfulResponse for responses whose HTTP status is not 200 but which still carried data.
     * This is useful for error responses that give us useful data, for example an error message we want to display.
     * @return true if the status is not 200 and we downloaded data.
     */
    public boolean errorResponseHasData()
    {
        // True, for example, for a 404 whose error body was downloaded and was not empty.
        return code != 200 && dataValid && data != null;
    }
}
