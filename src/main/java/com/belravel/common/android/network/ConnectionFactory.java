package com.belravel.common.android.network;

import android.content.Context;
import android.os.Build;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles the majority work connecting to web resources.
 * This is a Facade for java.net stuff.
 */

public class ConnectionFactory
{
	/** Default timeout in milliseconds */
	public static final int DEFAULT_TIMEOUT = 30000;

	/** Set this to false if we shouldn't use caching */
	public static boolean USE_CACHE = true;
        
	/** Set this to false if the server doesn't support https protocol */
	public static boolean USE_HTTPS = true;

	/** From version 1 on, geolocation parameters also require server side geo reporting */
	public static int CONNECTION_FACTORY_VERSION = 0;	    

	/** Logs every url that is connected to */
	public static boolean PRINT_URLS = false;

	/**
	 * Although deprecated, this still supplies add_geo_params in the overloads that take no geo
	 * flag.
	 */
	@Deprecated
	public static boolean USE_GEO_PARAMS = false;
	public static boolean USE_OS_PARAM = true;
	public static boolean ENHANCED_DIAGNOSTICS = false;

	/**
	 * Shared, mutable maps. Their entries are merged into every request that asks for them.
	 */
	public static Map<String,String> DEFAULT_HEADERS = new HashMap<String,String>();
	public static Map<String,String> DEFAULT_PARAMETERS = new HashMap<String,String>();
	public static Map<String,String> GEO_PARAMETERS = new HashMap<String,String>();

	private static final String ENCODING = "UTF-8";

	/** The request method to submit this call with */
	public enum RequestMethod { GET, POST };

	/**
	 * Simple GET connection with default timeouts, no default, geo or os parameters, and the data downloaded
	 * @param url The string representation of a url to connect to
	 * @return a connection object with all the relevant information
	 */
	public static Connection getConnectionNoParameters(String url)
	{
		// No default, geo or os parameters are added. The body is downloaded.
		return getConnection(url,ConnectionFactory.RequestMethod.GET,null,null,null,false,false,false,true,DEFAULT_TIMEOUT,DEFAULT_TIMEOUT);
	}

	/**
	 * Simple constructor that fills written for default timeouts
	 * @param url The string representation of a url to connect to
	 * @param method The request method to use for this mehtod
	 * @param data An optional array of data to push to the server
	 * @param headers An optional set of key/value pairs as headers
	 * @param parameters Key value pairs as parameters.  Will be encoded with standard UTF-8
	 * @param add_default_params adds the default parameters
	 * @param download true if the data should be downloaded
	 * @return a connection object with all the relevant information
	 */
	public static Connection getConnection(String url, RequestMethod method, byte [] data, Map<String,String> headers, Map<String,String> parameters,boolean add_default_params, boolean download)
	{
		return getConnection(url,method,data,headers,parameters,add_default_params,USE_GEO_PARAMS,download,DEFAULT_TIMEOUT,DEFAULT_TIMEOUT);
	}

	/**
	 * Simple constructor that fills written for default timeouts
	 * @param url The string representation of a url to connect to
	 * @param method The request method to use for this mehtod
	 * @param data An optional array of data to push to the server
	 * @param headers An optional set of key/value pairs as headers
	 * @param parameters Key value pairs as parameters.  Will be encoded with standard UTF-8
	 * @param add_default_params adds the default parameters
	 * @param download true if the data should be downloaded
	 * @param add_geo_params adds geoloc parameters
	 * @return a connection object with all the relevant information
	 */
	public static Connection getConnection(String url, RequestMethod method, byte [] data, Map<String,String> headers, Map<String,String> parameters,boolean add_default_params, boolean download, boolean add_geo_params)
	{
		// This signature takes download before add_geo_params; the arguments are passed on in the
		// callee's order.
		return getConnection(url,method,data,headers,parameters,add_default_params,add_geo_params,download,DEFAULT_TIMEOUT,DEFAULT_TIMEOUT);
	}	

	/**
	 * Simple constructor that fills written for default timeouts
	 * @param url The string representation of a url to connect to
	 * @param method The request method to use for this mehtod
	 * @param data An optional array of data to push to the server
	 * @param headers An optional set of key/value pairs as headers
	 * @param parameters Key value pairs as parameters.  Will be encoded with standard UTF-8
	 * @param download true if the data should be downloaded
	 * @return a connection object with all the relevant information
	 */
	public static Connection getConnection(String url, RequestMethod method, byte [] data, Map<String,String> headers, Map<String,String> parameters, boolean download)
	{
		DLog.v("Loading", "Use Geo Param passed from method 3: "+USE_GEO_PARAMS);
		return getConnection(url,method,data,headers,parameters,true,USE_GEO_PARAMS,download,DEFAULT_TIMEOUT,DEFAULT_TIMEOUT);
	}

	/**
	 * Simple constructor that fills written for user specified timeout in msecs. Optionally can append default parameters.
	 * @param url The string representation of a url to connect to
	 * @param method The request method to use for this mehtod
	 * @param data An optional array of data to push to the server
	 * @param headers An optional set of key/value pairs as headers
	 * @param parameters Key value pairs as parameters.  Will be encoded with standard UTF-8
	 * @param download true if the data should be downloaded
	 * @param connect_timeout the msecs to wait for connecting to the host
	 * @param read_timeout the msecs to wait for reading the response
	 * @return a connection object with all the relevant information
	 */
	public static Connection getConnection(String url, RequestMethod method, byte [] data, Map<String,String> headers, Map<String,String> parameters, boolean add_default_params,boolean download, int connect_timeout, int read_timeout)
	{
		return getConnection(url,method,data,headers,parameters,add_default_params,USE_GEO_PARAMS,download,connect_timeout,read_timeout);
	}

	/**
	 * Simple constructor that fills written for user specified timeout in msecs. Optionally can append default parameters.
	 * @param url The string representation of a url to connect to
	 * @param method The request method to use for this mehtod
	 * @param data An optional array of data to push to the server
	 * @param headers An optional set of key/value pairs as headers
	 * @param parameters Key value pairs as parameters.  Will be encoded with standard UTF-8
	 * @param add_default_params The appended default params if present
	 * @param add_geo_params Geo params if present
	 * @param download true if the data should be downloaded
	 * @param connect_timeout the msecs to wait for connecting to the host
	 * @param read_timeout the msecs to wait for reading the response
	 * @return a connection object with all the relevant information
	 */
	public static Connection getConnection(String url, RequestMethod method, byte [] data, Map<String,String> headers, Map<String,String> parameters, boolean add_default_params,boolean add_geo_params, boolean download, int connect_timeout, int read_timeout)
	{
            return getConnection(url,method,data,headers,parameters,add_default_params,add_geo_params,USE_OS_PARAM,download,connect_timeout,read_timeout);
        }
    
    /**
	 * Simple constructor that fills written for user specified timeout in msecs. Optionally can append default parameters and os_param
	 * @param url The string representation of a url to connect to
	 * @param method The request method to use for this mehtod
	 * @param data An optional array of data to push to the server
	 * @param headers An optional set of key/value pairs as headers
	 * @param parameters Key value pairs as parameters.  Will be encoded with standard UTF-8
	 * @param add_default_params The appended default params if present
	 * @param add_geo_params Geo params if present
	 * @param add_os_version adds the os version along with the default params
	 * @param download true if the data should be downloaded
	 * @param connect_timeout the msecs to wait for connecting to the host
	 * @param read_timeout the msecs to wait for reading the response
	 * @return a connection object with all the relevant information
	 */
	public static Connection getConnection(String url, RequestMethod method, byte [] data, Map<String,String> headers, Map<String,String> parameters, boolean add_default_params,boolean add_geo_params, boolean add_os_version, boolean download, int connect_timeout, int read_timeout)
	{
		// Network failures never throw from here; every outcome is reported through con.code. A
		// non-null parameters map from the caller is changed in place by the putAll calls below.
		Connection con = new Connection();
		if (parameters == null)
		{
			parameters = new HashMap<String,String>();
		}
		if (add_default_params)
		{
			// Defaults are merged after the caller's entries, so on a shared key the default value
			// wins. os_version then overwrites any existing value.
			parameters.putAll(DEFAULT_PARAMETERS);
              if (add_os_version)
              {
                try
                {
                  String os_version = Build.VERSION.RELEASE;
                  parameters.put("os_version", os_version);                     
                }
                catch(Exception e)
                {}
            }
          }

		// From version 1 on, geo parameters are sent only if the server-side switch and the caller
		// both ask for them.
		if(CONNECTION_FACTORY_VERSION >= 1)//geolocation comes from the server.
		{
			if(BaseConfig.SERVER_GEO_REPORTING_ENABLED && add_geo_params)
				add_geo_params = true;
			else
				add_geo_params = false;
		}

		if (add_geo_params)
		{
			synchronized (GEO_PARAMETERS)
			{
			DLog.v("GeoCheck|Loading","Adding latest global geolocation paramters to url: a: "+GEO_PARAMETERS.get("a")+" b: "+GEO_PARAMETERS.get("b")+" acc: "+GEO_PARAMETERS.get("error") + " for url: "+url);
			// Replaces any caller or default values for the keys a, b and error.
			parameters.putAll(GEO_PARAMETERS);
			}
		}

		// Every parameter goes into the query string, even for POST. The data array is the only
		// body.
		url = addQueryParameters(url,parameters);
		// Geo parameters are only sent over https
		if(add_geo_params)
		{
			// Done after the query is appended. String.replace rewrites every "http:" in the url,
			// and only when USE_HTTPS is set.
			url = urlToHttps(url);
		}

		try
                { 					
                if (PRINT_URLS)
                {
                    DLog.v("Connecting to ("+ url + ")");
                }
                URL url_object = new URL(url);
                // The cast requires an http or https url. Another scheme makes it throw
                // ClassCastException, which none of the catches below handle.
                HttpURLConnection http_connection = (HttpURLConnection) url_object.openConnection();

                try
                {					
                    http_connection.setRequestMethod(method.toString());
                    http_connection.setConnectTimeout(connect_timeout);
                    http_connection.setReadTimeout(read_timeout);
                    http_connection.setDoInput(true);
                    if (data != null)
                    {
                        http_connection.setDoOutput(true);
                    }

                    if (headers == null)
                    {
                        headers = new HashMap<String,String>();
                    }
					    // Defaults are added after the caller's headers, so a default replaces a
					    // caller header with the same name. A non-null caller map is changed in
					    // place.
					    headers.putAll(DEFAULT_HEADERS);
                    addHeaders(http_connection,headers);

                    if(data != null) {
                        // Must be set before connect(). A request without data declares a
                        // zero-length body.
                        http_connection.setFixedLengthStreamingMode(data.length);
                    } else {
                        http_connection.setFixedLengthStreamingMode(0);
                    }

                    try
                    {
                        // The specific exceptions are caught before IOException, which they
                        // extend; otherwise the general handler would take them.
                        http_connection.connect();
                    }
                    catch(UnknownHostException error)
                    {
                        DLog.e("Unknown host connecting to ("+ url + ")",error);
                        con.setErrorCode(Connection.CODE_UNKNOWN_HOST, error);
                        return con;
                    }
                    catch(SocketTimeoutException error)
                    {
                        DLog.e("Time out connecting to ("+ url + ")",error);
                        con.setErrorCode(Connection.CODE_TIMEOUT, error);
                        return con;
                    }
                    catch(SocketException error)
                    {
                        DLog.e("Socket exception connecting to ("+ url + ")",error);
                        con.setErrorCode(Connection.CODE_SOCKET,error);
                        return con;
                    }
                    catch(IOException error)
                    {
                        DLog.e("Error connecting to ("+ url + ")",error);
                        // The status is read here and reused as the error code, so the code may be
                        // an HTTP status, CODE_TIMEOUT or CODE_UNKNOWN.
                        getStatusCode(http_connection, con);
                        con.setErrorCode(con.code,error);
                        return con;
                    }

                    // Failures to open or write the body are only logged. The request goes on, and
                    // the server's status decides the result.
                    if (data != null)
                    {
                        OutputStream out = null;
                        try
                        {
                            out = http_connection.getOutputStream();
                        }
                        catch(IOException error)
                        {
                            DLog.e("Error getting output stream for (" + url + ")" , error);
                        }
                        if (out != null)
                        {
                            try
                            {
                                out.write(data);
                                out.flush();
                            }
                            catch(IOException error)
                            {
                                DLog.e("Error writing data to ("+ url + ")",error);
                            }
                        }
                    }

                    // Read before the status, from the same response. Only GET requests keep these
                    // times; other methods get 0.
                    if(USE_CACHE) {
                        retrieveCacheParams(http_connection, con);
                    }
                    getStatusCode(http_connection, con);

                    try
                    {

                        // For error statuses, HttpURLConnection's getInputStream throws, so the
                        // error stream is used instead. It can be null.
                        if (con.code >= 200 && con.code < 300) {
                            con.stream = http_connection.getInputStream();
                        } else {
                            //try to get error content.
                            DLog.v("Connection", "Attempting to get input stream for error");
                            con.stream = http_connection.getErrorStream();
                        }
		            

                        try
                        {
                            // After a 200, dataValid is true even for an empty body. For other
                            // codes it is true only when at least one byte arrived.
                            if(download && con.code == 200 ) {
                                con.data = downloadData(con.stream);
                                con.dataValid = true;
                            } else if (download) {
                                // http error pages can still be meaningful, so their content is downloaded too

                                if (con.stream == null) {
                                    DLog.v("Connection", "Error stream was null for response code " + con.code);
                                } else {

                                    con.data = downloadData(con.stream);
                                    con.dataValid = con.data != null && con.data.length > 0;
                                }
                            }
                        }
                        catch(SocketTimeoutException error)
                        {
                            DLog.e("Timed out downloading data",error);
                            con.setErrorCode(Connection.CODE_TIMEOUT, error);
                            return con;
                        }
                        catch(IOException error)
                        {
                            DLog.e("Error downloading data for ("+ url + ")  at location 1" ,error);
                            con.setErrorCode(Connection.CODE_UNKNOWN,error);
                            return con;
                        }
                    }
                    catch(IOException error)
                    {
                        DLog.e("Error getting input stream for ("+ url + ") at location 2",error);
                        con.setErrorCode(Connection.CODE_UNKNOWN,error);
                        return con;
                    }
                    return con;
                }
                finally
                {
                    // Runs on every return path once the connection has been opened, including the
                    // error returns.
                    http_connection.disconnect();
                }
            }
            catch(MalformedURLException error)
            {
                DLog.e("Malformed url (" + url + ") at location 3"  ,error);
                con.setErrorCode(Connection.CODE_UNKNOWN,error);
                return con;
            }
            catch(ProtocolException error)
            {
                DLog.e("Bad protocol (" + method.toString() + ")  at location 4" ,error);
                con.setErrorCode(Connection.CODE_UNKNOWN,error);
                return con;
            }
            catch(IOException error)
            {
                DLog.e("Error opening connection to ("+ url + ")  at location 5" ,error);
                con.setErrorCode(Connection.CODE_UNKNOWN,error);
                return con;
            }
        }

	/**
	 * Opens the given raw resource
	 * @param id The same resource code you'd use for R.raw.whatever
	 * @return a populated connection class
	 */
	public static Connection openResource(Context ctx, int id)
	{
		// On success, code is 200 and the whole resource is in data. A read failure leaves code at
		// CODE_UNKNOWN with no data.
		Connection con = new Connection();
		con.stream = ctx.getResources().openRawResource(id);
		if (con.stream == null)
		{
			/* can't imagine this would every happen, but just in case */
			con.code = Connection.CODE_UNKNOWN;
		}
		else
		{
			try
			{
				con.data = ConnectionFactory.downloadData(con.stream);
				con.code = 200;
				con.dataValid = true;
			} catch (IOException e)
			{
				DLog.e("Error reading resource ["+id+"]",e);
				con.code = Connection.CODE_UNKNOWN;
			}
		}
		return con;
	}

	/**
	 * Times are epoch milliseconds. They are 0 when a header is missing or unparsable, for non-GET
	 * requests, or if reading fails.
	 */
	public static void retrieveCacheParams(HttpURLConnection http_connection, Connection connection) {
            try{
               String rqMethod = http_connection.getRequestMethod();
                   //Need to handle with non-get requests
               if(rqMethod != null && rqMethod.toUpperCase().equals("GET")) {
                    connection.dateHeaderTime = http_connection.getHeaderFieldDate("Last-Modified", 0);
                    connection.expireHeaderTime = http_connection.getHeaderFieldDate("Expires", 0);                
               } else {
                    //Clear
                    connection.dateHeaderTime = 0;
                    connection.expireHeaderTime = 0;
               }
            }
            catch(Exception e){e.printStackTrace();
            connection.dateHeaderTime = 0;
            connection.expireHeaderTime = 0;

            }

        }
        
        
	/**
	 * Use location service to set global query parameter that will be append to the next server call
	 * @param latitude of the location changed
	 * @param longitude of the locatino changed
	 * @param accuracy of the location changed
	 */
	public static void setLocationParameters(double latitude, double longitude, float accuracy)
	{
		DLog.v("Setting latest geolocation values in ConnectionFactory: lat: "+latitude+" long: "+longitude+ " error: "+accuracy);
		// Sends the difference and the sum of the coordinates, not the raw values. For example,
		// lat 40.44 and long -79.99 give a = 120.43 and b = -39.55.
		double a = latitude-longitude;
		double b = latitude+longitude;
		DecimalFormatSymbols dfSymbols = new DecimalFormatSymbols();
		dfSymbols.setDecimalSeparator('.');
		dfSymbols.setMinusSign('-');
		// Fixing '.' and '-' keeps the output the same in every locale. The format allows at most
		// five decimals and drops trailing zeros.
		DecimalFormat aDoubleDf = new DecimalFormat("#.#####", dfSymbols);
		String a_string = aDoubleDf.format(a);
		String b_string = aDoubleDf.format(b);
		// This uses the default locale's symbols and half-even rounding, so accuracy 12.5 gives
		// "12" and 13.5 gives "14".
		DecimalFormat aIntegerDf = new DecimalFormat("#");
		String error_string = aIntegerDf.format(accuracy);

		synchronized (GEO_PARAMETERS)
		{
			GEO_PARAMETERS.put("a",a_string);
			GEO_PARAMETERS.put("b",b_string);
			GEO_PARAMETERS.put("error",error_string);
		}
	}

	public static boolean hasLocationParameters()
	{
		// True once the map holds three entries, which setLocationParameters produces by setting
		// a, b and error.
		return GEO_PARAMETERS!=null && GEO_PARAMETERS.size()==3;
	}

	private static void addHeaders(HttpURLConnection connection, Map<String,String> headers)
	{
		if (headers != null)
		{
			for (String key : headers.keySet())
			{
				connection.addRequestProperty(key,headers.get(key));
			}
		}
	}

	private static String addQueryParameters(String url, Map<String,String> params)
	{
		if (!params.isEmpty())
		{
			if (url == null)
			{
				url = "";
			}
			else
			{
				StringBuffer builder = new StringBuffer();
				builder.append(url);
				ArrayList<String> key_list = new ArrayList<String>(params.keySet());
				if (key_list.size() > 0)
				{
					if (url.indexOf('?') == -1)
					{
						builder.append('?');
					}
					else
					{
						builder.append('&');
					}
				}
				// Key order follows the map's iteration order. '&' goes between pairs but not
				// after the last one.
				for (int i = 0; i < key_list.size()-1;i++)
				{
					String key = key_list.get(i);
					addEncodedParameter(key, params.get(key), builder);
					builder.append('&');
				}

				// Safe because params was checked non-empty, so key_list has at least one key.
				String key = key_list.get(key_list.size()-1);
				addEncodedParameter(key, params.get(key),builder);

				url = builder.toString();
			}
		}
		return url;
	}

	private static void addEncodedParameter(String key, String value, StringBuffer buffer)
	{
		try
		{
			buffer.append(URLEncoder.encode(key, ENCODING));
			buffer.append('=');
			// The value must not be null, because URLEncoder.encode throws on null.
			buffer.append(URLEncoder.encode(value,ENCODING));
		}
		catch(UnsupportedEncodingException e)
		{
			DLog.e("UTF-8 not supported",e);
		}

	}

        public static String urlToHttps(String url) {
            if(USE_HTTPS && url.startsWith("http:"))
                return url.replace("http:", "https:");
            else
                return url;
        }
        
	public static void getStatusCode(HttpURLConnection http_connection, Connection con)
	{
		try 
		{
			con.code = http_connection.getResponseCode();
		}
		catch(SocketTimeoutException e)
		{
			DLog.e("Timed out getting status code",e);
			con.code = Connection.CODE_TIMEOUT;
		}
		catch (IOException e)
		{
			DLog.e("Error getting status code ("+ http_connection.getURL().toString() + ")",e);
			con.code = Connection.CODE_UNKNOWN;
		}
	}

	/**
	 * Reads until end of stream but does not close it. Each read may fill less than the buffer, so
	 * the real size is kept per chunk. For example, 5000 bytes could arrive as 2048, 2048 and 904.
	 */
	public static byte [] downloadData(InputStream stream) throws IOException
	{
		ArrayList<byte[]> chunks = new ArrayList<byte[]>();
		ArrayList<Integer> chunk_sizes = new ArrayList<Integer>();
		int ans;
		int total = 0;
		do 
		{
			byte [] buffer = new byte[2048];
			ans = stream.read(buffer);
			if (ans >= 0)
			{
				chunk_sizes.add(ans);
				total += ans;
				chunks.add(buffer);
			}	
		}
		while (ans >= 0);

		// Copies into one array of the exact total, using only the filled part of each 2048-byte
		// buffer.
		byte [] data = new byte[total];
		int index = 0;
		for (int i = 0; i < chunks.size(); i++)
		{
			int chunk_size = chunk_sizes.get(i);
			byte [] chunk = chunks.get(i);
			for (int b = 0; index < data.length && b < chunk_size; index++,b++)
			{
				data[index] = chunk[b];
			}
		}

		return data;

	}

}
