/*
 * Registers a user with the web service and records the outcome. executeService stores the
 * Context, posts the five fields to WsCommon.url through WebServiceUtil.postDataReg, and passes
 * the reply to parseJSON. When "result" is 1, parseJSON saves "user_data" as the "userid"
 * preference, which WsCommon's rating and remark calls read later. In every parsed case, the
 * server's "message" is kept for getResponseMessage.
 */
package com.quanorio.dmcernow.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanorio.dmcernow.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WsRegistration {

	private static final String TAG = WsRegistration.class.getSimpleName();
	private Context mContext;
	/**
	 * Keeps its earlier value when parsing fails before "message" is read.
	 */
	private String responseMessage="";

	/**
	 * The argument is not stored; mContext is set only when executeService runs.
	 */
	public WsRegistration(Context context) {

	}

	/**
	 * Builds "post_data_string=" followed by {"method":"register_user","body":[{emailid,
	 * firstname, lastname, zipcode, mailchimp}]}, with the JSON unencoded.
	 */
	private String generateJSON(String emailid, String firstname,
			String lastname, String zipcode, String mailchimp) {

		JSONObject jsonObject = new JSONObject();

		JSONArray jsonArray = new JSONArray();

		JSONObject jsonBody = new JSONObject();

		try {

			jsonObject.put("method", "register_user");
			jsonBody.put("emailid", emailid);
			jsonBody.put("firstname", firstname);
			jsonBody.put("lastname", lastname);
			jsonBody.put("zipcode", zipcode);
			jsonBody.put("mailchimp", mailchimp);

			jsonArray.put(0, jsonBody);

			jsonObject.put("body", jsonArray);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String s = "post_data_string=" + jsonObject.toString();

		return s;

	}

	/**
	 * Returns the server's "result", or 0 when the reply is empty or not the expected JSON.
	 */
	public int executeService(Context context, String emailid,
			String firstname, String lastname, String zipcode, String mailchimp) {
		this.mContext = context;
		String response = WebServiceUtil.postDataReg(WsCommon.url,
				emailid, firstname, lastname, zipcode, mailchimp);
		return parseJSON(response);

	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	private int parseJSON(String resultSrt) {
		int registeredFlag = 0;
		String userData = "";

		JSONObject jsonObject;
		SharedPreferences sharedPref = mContext.getSharedPreferences(
				mContext.getString(R.string.shared_prefname),
				Context.MODE_PRIVATE);

		try {
			jsonObject = new JSONObject(resultSrt);

			registeredFlag = jsonObject.getInt("result");
			if (registeredFlag == 1) {
				responseMessage = jsonObject.getString("message");
				userData = jsonObject.getString("user_data");
				// The "user_data" string is stored as the user id that later service calls send.
				sharedPref.edit().putString("userid", userData).commit();
			} else {
				responseMessage = jsonObject.getString("message");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A missing "message" or "user_data" also gives 0, even after "result" was read as 1.
			registeredFlag = 0;

		}

		return registeredFlag;

	}

}
