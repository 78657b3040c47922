/*
 * Sends HTTP POST requests to a web service and returns the response body as text. Each public
 * method builds a new client with createHttpClient, sets a form-encoded body, executes the
 * request, reads the body through convertInputStreamToString, and then shuts down that client's
 * connection manager. No state is shared between calls. postData sends a body the caller has
 * already formatted, while postDataReg and postDataLogin build name/value pairs from their
 * arguments. Any failure inside a request is printed and the method returns "".
 */
package com.quanorio.dmcernow.webservice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class WebServiceUtil {

	/*
	 * Posts the given string as a form-urlencoded body to feedUrl and
	 * returns the response text, or "" on failure.
	 */
	public static String postData(String feedUrl, String body) {

		// A fresh client per call means connections are never pooled between requests.
		DefaultHttpClient httpclient = createHttpClient();
		HttpPost httppost = new HttpPost(feedUrl);

		// This stays "" if building the entity, executing the request or reading the reply throws.
		String result = "";
		try {
			// The string is sent as it is, so the caller must pass a ready form body such as
			// WsCommon's "post_data_string=..." strings.
			StringEntity stringEntity = new StringEntity(body);
			httppost.setEntity(stringEntity);
			// The header is set by hand because a plain string entity does not describe itself as
			// form data.
			httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
			HttpResponse response = httpclient.execute(httppost);

			result = convertInputStreamToString(response);

		} catch (Exception e) {
			// Catching Exception covers encoding, network and runtime failures alike; control then
			// falls through to the shutdown with result still "".
			e.printStackTrace();
		}
		// Each call makes its own connection manager, so it is shut down when the call is done.
		httpclient.getConnectionManager().shutdown();

		return result;
	}
	
	
	/**
	 * Sends seven form fields: the five user values plus method=register_user and data_type=post.
	 * UrlEncodedFormEntity percent-encodes each name and value and supplies the form content type,
	 * so no header is set here.
	 */
	public static String postDataReg(String feedUrl,String emailid, String firstname, String lastname, String zipcode, String mailchimp) {

		DefaultHttpClient httpclient = createHttpClient();
		HttpPost httppost = new HttpPost(feedUrl);

		String result = "";
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("emailid", emailid));  
			nameValuePairs.add(new BasicNameValuePair("firstname", firstname));
			nameValuePairs.add(new BasicNameValuePair("lastname", lastname));
			nameValuePairs.add(new BasicNameValuePair("zipcode", zipcode));
			nameValuePairs.add(new BasicNameValuePair("mailchimp", mailchimp));
			nameValuePairs.add(new BasicNameValuePair("method", "register_user"));
			nameValuePairs.add(new BasicNameValuePair("data_type", "post"));
			 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			result = convertInputStreamToString(response);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after a failure too, because the catch above swallows the exception.
		httpclient.getConnectionManager().shutdown();

		return result;
	}
	
	
	/**
	 * Sends three form fields: the emailid argument under the name "email", plus method=login and
	 * data_type=post.
	 */
	public static String postDataLogin(String feedUrl,String emailid) {

		DefaultHttpClient httpclient = createHttpClient();
		HttpPost httppost = new HttpPost(feedUrl);

		String result = "";
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("email", emailid));  
			nameValuePairs.add(new BasicNameValuePair("method", "login"));
			nameValuePairs.add(new BasicNameValuePair("data_type", "post"));
			 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			result = convertInputStreamToString(response);

		} catch (Exception e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();

		return result;
	}
	
    
    
	/**
	 * Reads the entity line by line and appends the platform line separator to each line. A
	 * non-empty reply therefore always ends with a separator. For example, a body of {"result":1}
	 * becomes {"result":1} plus "\n" on a platform that uses "\n". The reader decodes with the
	 * platform default charset.
	 */
	private static String convertInputStreamToString(HttpResponse response) {
		BufferedReader bufferedReader = null;
		try {
			 bufferedReader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			StringBuffer stringBuffer = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line + NL);
			}

			return stringBuffer.toString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// close the BufferedReader to avoid a resource leak
			if (null != bufferedReader) {
				try {
					// Closing the reader also closes the entity's content stream.
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only the "http" scheme on port 80 is registered. A URL with any other scheme has no matching
	 * scheme when execute runs, and the callers' catch blocks turn that failure into "".
	 */
	private static DefaultHttpClient createHttpClient() {
		SchemeRegistry supportedSchemes = new SchemeRegistry();

		// Register the "http" protocol scheme, it is required
		// by the default operator to look up socket factories.
		supportedSchemes.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		HttpParams httpParams = new BasicHttpParams();
		// Allows up to 30 connections in total and 30 per route, although each client built here
		// sends a single request.
		httpParams.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		httpParams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
				new ConnPerRouteBean(30));
		// With expect-continue off, the body is sent at once instead of waiting for a 100 Continue
		// reply.
		httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		ClientConnectionManager threadSafeClientConnManager = new ThreadSafeClientConnManager(
				httpParams, supportedSchemes);
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
				threadSafeClientConnManager, httpParams);
		// Every request sent by this client gets the same User-Agent header appended.
		defaultHttpClient.addRequestInterceptor(new HttpRequestInterceptor() {

			public void process(final HttpRequest request,
					final HttpContext context) throws HttpException,
					IOException {
				request.addHeader("User-Agent", "Mozilla Firefox");
			}
		});

		return defaultHttpClient;
	}
}
