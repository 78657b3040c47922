/*
 * Wraps three calls to the same web service: a login check, an app rating flag, and a free-text
 * remark. Each execute method stores the given Context in mContext, posts to url through
 * WebServiceUtil, and parses the JSON reply. The parse and preference steps use mContext, so they
 * depend on the execute method having set it first. The rating and remark calls read the "userid"
 * preference that the login or registration parsing writes. They send one form field,
 * "post_data_string", whose value is a JSON object shaped like {"method":...,"body":[{...}]}. A
 * failed request returns "", which fails JSON parsing and yields 0 or false.
 */
package com.quanorio.dmcernow.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.quanorio.dmcernow.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WsCommon {
	private static final String TAG = WsCommon.class.getSimpleName();
	/**
	 * Set by each execute method before any parsing, because the parse methods read preferences
	 * through it.
	 */
	private Context mContext;
	/** The web service address, the one setting that every call uses; runs and tests point it elsewhere. */
	public static String url = "http://api.example/erapp/web_service/client.php";

	public WsCommon() {

	}
	
	/**
	 * Builds "post_data_string=" followed by {"method":"login","body":[{"email":emailId}]}, with
	 * the JSON appended unencoded.
	 */
	private String generateAlreadyRegisteredJSON(String emailId) {

		JSONObject jsonObject = new JSONObject();

		JSONArray jsonArray = new JSONArray();

		JSONObject jsonBody = new JSONObject();

		try {

			jsonObject.put("method", "login");
			jsonBody.put("email", emailId);

			jsonArray.put(0, jsonBody);

			jsonObject.put("body", jsonArray);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String s = "post_data_string=" + jsonObject.toString();

		return s;

	}

	/**
	 * Returns the server's integer "result". Only the value 1 stores user details; a reply that is
	 * not valid JSON, or that lacks a number under "result", gives 0.
	 */
	public int executeAlreadyRegisteredService(Context context, String emailId) {
		this.mContext = context;
		String response = WebServiceUtil.postDataLogin(url, emailId);
		return parseAlreadyRegisteredJSON(response);

	}

	private int parseAlreadyRegisteredJSON(String resultSrt) {
		int registeredFlag = 0;

		JSONObject jsonObject;
		// Private preferences file named by a string resource. The rating and remark calls read
		// "userid" from this same file.
		SharedPreferences sharedPref = mContext.getSharedPreferences(
				mContext.getString(R.string.shared_prefname),
				Context.MODE_PRIVATE);

		try {
			jsonObject = new JSONObject(resultSrt);

			// Any other value, such as 2, is returned unchanged and nothing is stored.
			registeredFlag = jsonObject.getInt("result");
			if (registeredFlag == 1) {
				String userId = jsonObject.getString("user_id");
				String fName = jsonObject.getString("first_name");
				String lName = jsonObject.getString("last_name");
				String eMail = jsonObject.getString("email");
				// All four fields are read before the editor opens, so a missing field throws
				// before anything is written. commit writes synchronously.
				SharedPreferences.Editor editor_one = sharedPref.edit();
				editor_one.putString("userid", userId);
				editor_one.putString("fName", fName);
				editor_one.putString("lName", lName);
				editor_one.putString("eMail", eMail);
				editor_one.commit();

			}

		} catch (JSONException e) {
			e.printStackTrace();
			// This also resets an already-read 1. For example, if result is 1 but "last_name" is
			// missing, the method returns 0 and the preferences stay unchanged.
			registeredFlag = 0;

		}

		return registeredFlag;

	}
	
	/**
	 * If no "userid" has been stored yet, an empty string is sent as the user id.
	 */
	public boolean executeLikeService(Context context, int rateappflag) {
		this.mContext = context;
		
		SharedPreferences sharedPref = mContext
				.getSharedPreferences(
						mContext.getString(R.string.shared_prefname),
						Context.MODE_PRIVATE);
		String userid = sharedPref.getString("userid", "");
		
		
		String postData_likeService = generateLikeJSON(rateappflag,userid);
		String response = WebServiceUtil.postData(url,postData_likeService);
		return parseLikeJSON(response);

	}
	
	private String generateLikeJSON(int rateappflag,String userid) {

		JSONObject jsonObject = new JSONObject();

		JSONArray jsonArray = new JSONArray();

		JSONObject jsonBody = new JSONObject();

		try {

			jsonObject.put("method", "like_app");
			jsonBody.put("userid", userid);
			// The flag is sent as a string, so 1 becomes "1".
			jsonBody.put("rate_app_flag", rateappflag+"");

			jsonArray.put(0, jsonBody);

			jsonObject.put("body", jsonArray);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String s = "post_data_string=" + jsonObject.toString();

		return s;

	}
	
	/**
	 * getBoolean accepts true or false, or the strings "true" and "false". A numeric 1 throws, so
	 * the method returns false.
	 */
	private boolean parseLikeJSON(String resultSrt) {
		boolean likeFlag=false;

		
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(resultSrt);

			likeFlag = jsonObject.getBoolean("result");
			

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return likeFlag;
		

	}
	
	
	public boolean executeAppRemarkService(Context context, String remarks) {
		this.mContext = context;
		
		SharedPreferences sharedPref = mContext
				.getSharedPreferences(
						mContext.getString(R.string.shared_prefname),
						Context.MODE_PRIVATE);
		String userid = sharedPref.getString("userid", "");
		
		
		String postData_appremarkService = generateAppRemarkJSON(remarks,userid);
		String response = WebServiceUtil.postData(url,postData_appremarkService);
		return parseAppRemarkJSON(response);

	}
	
	private String generateAppRemarkJSON(String remarks,String userid) {

		JSONObject jsonObject = new JSONObject();

		JSONArray jsonArray = new JSONArray();

		JSONObject jsonBody = new JSONObject();

		try {

			jsonObject.put("method", "like_app_data");
			jsonBody.put("userid", userid);
			// Unlike the login and rating bodies, this JSON is URL-encoded below because the
			// remark can hold characters that break a form body.
			jsonBody.put("rate_app_remark",remarks);

			jsonArray.put(0, jsonBody);

			jsonObject.put("body", jsonArray);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The remark is free text, so the form value is URL-encoded (UTF-8).
		String s = "post_data_string=" + Uri.encode(jsonObject.toString());

		return s;

	}
	
	/**
	 * Parsed the same way as the rating reply: anything but a boolean-like "result" gives false.
	 */
	private boolean parseAppRemarkJSON(String resultSrt) {
		boolean remarkFlag=false;

		
		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(resultSrt);

			remarkFlag = jsonObject.getBoolean("result");
			

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return remarkFlag;
		

	}


}
