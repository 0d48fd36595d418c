/*
 * Sends HTTP GET, POST and PUT requests with Apache HttpClient and returns the response body as a
 * UTF-8 string. When auth is requested, the session id stored in Settings goes in the
 * Authorization header. POST and PUT read the CallStatus field of the reply. If it is not GOOD,
 * they log in again with the stored msisdn, store the new session id and repeat the request once,
 * and the loggedin flag stops any further retries. attemptLogin posts with that flag already set,
 * so a failed login never recurses.
 */
package com.wellaro.myhealthassistant.backend;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WebCalls {
    private Settings authSettings = null;

    public WebCalls(Context context) {
        authSettings = new Settings(context);
    }

    /**
     * param is appended to url unchanged, so it must already carry any separator and encoding.
     * Only IOException is caught: it is logged and null is returned. Otherwise the body is
     * returned whatever the HTTP status.
     */
    public String get(String url, String param, boolean useAuth) {
        HttpClient httpclient = new DefaultHttpClient();

        url += param == null ? "" : param;
        HttpGet httpget = new HttpGet(url);

        try {
            if (useAuth)
                httpget.setHeader("Authorization", authSettings.retrieve("com.wellaro.myhealthassistant.KEY_L_SID"));

            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();

            return EntityUtils.toString(entity, "UTF-8");

        } catch (IOException e) {
            Log.e("pt.myhealthassistant.db", "Error while calling " + url + ": " + e.getMessage());
        }

        return null;
    }

    public String post(String url, JSONObject request, boolean useAuth) throws Exception {
        return post(url, request, useAuth, false);
    }

    /**
     * Each call builds a new DefaultHttpClient. Without a stored session id, the header carries
     * "NA", the Settings fallback.
     */
    private String post(String url, JSONObject request, boolean useAuth, boolean loggedin) throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("Accept", "application/json");
        httppost.setHeader("Content-Type", "application/json");

        if (useAuth) {
            String sId = authSettings.retrieve("com.wellaro.myhealthassistant.KEY_L_SID");
            Log.d("pt.myhealthassistant.db", "Session ID retrieved");
            httppost.setHeader("Authorization", sId);
        }

        if(request != null) {
            // JSONObject.toString escapes "/" as "\/", and the first replace turns that back into
            // "/". The second replace deletes every two-character "\n" escape, so newlines inside
            // string values vanish from the body.
            String data = request.toString().replaceAll("\\\\/", "/").replaceAll("\\\\n", "");
            httppost.setEntity(new StringEntity(data, HTTP.UTF_8));
        }

        HttpResponse response = httpclient.execute(httppost);
        HttpEntity entity = response.getEntity();
        String responseStr = EntityUtils.toString(entity, "UTF-8");

        // With loggedin true, the body is returned as it is, so the retry's reply or the login
        // reply is passed on even when CallStatus is not GOOD.
        if (Json.getValue(responseStr, "CallStatus").equalsIgnoreCase("GOOD") || loggedin)
            return responseStr;
        else {
            String msisdn = authSettings.retrieve("com.wellaro.myhealthassistant.KEY_L_MSISDN");
            String loginResponse = attemptLogin(msisdn);
            // If login fails, the old session id stays in Settings and the retry below sends it
            // again.
            if (loginResponse != null)
                authSettings.persist("com.wellaro.myhealthassistant.KEY_L_SID", loginResponse);

            // For the register endpoint, no retry is made and "ar" is returned in place of the
            // server reply.
            if(url.equals(Param.ENDPOINT_REGISTER)){
                return "ar";
            }else {
                return post(url, request, useAuth, true);
            }
        }
    }

    public String put(String url, JSONObject request, boolean useAuth) throws Exception {
        return put(url, request, useAuth, false);
    }

    /**
     * Same flow as post, but a non-GOOD reply is always retried once, with no exception for the
     * register endpoint.
     */
    private String put(String url, JSONObject request, boolean useAuth, boolean loggedin) throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPut httpPut = new HttpPut(url);
        httpPut.setHeader("Accept", "application/json");
        httpPut.setHeader("Content-Type", "application/json");

        if (useAuth) {
            String sId = authSettings.retrieve("com.wellaro.myhealthassistant.KEY_L_SID");
            httpPut.setHeader("Authorization", sId);
        }

        if(request != null) {
            String data = request.toString().replaceAll("\\\\/", "/").replaceAll("\\\\n", "");
            httpPut.setEntity(new StringEntity(data, HTTP.UTF_8));
        }

        HttpResponse response = httpclient.execute(httpPut);
        HttpEntity entity = response.getEntity();
        String responseStr = EntityUtils.toString(entity, "UTF-8");
        if (Json.getValue(responseStr, "CallStatus").equalsIgnoreCase("GOOD") || loggedin)
            return responseStr;
        else {
            String msisdn = authSettings.retrieve("com.wellaro.myhealthassistant.KEY_L_MSISDN");
            String loginResponse = attemptLogin(msisdn);
            if (loginResponse != null)
                authSettings.persist("com.wellaro.myhealthassistant.KEY_L_SID", loginResponse);
            return put(url, request, useAuth, true);
        }
    }

    /**
     * The body has the form {"userInfo":{"msisdn":...}} and is sent without the Authorization
     * header. Returns the userSession value when CallStatus is GOOD, else null.
     */
    private String attemptLogin(String msisdn) throws Exception {
        JSONObject userInfo = new JSONObject();
        userInfo.put("msisdn", msisdn);

        JSONObject request = new JSONObject();
        request.put("userInfo", userInfo);

        String response = post(Param.ENDPOINT_LOGIN, request, false, true);

        if (Json.getValue(response, "CallStatus").equalsIgnoreCase("GOOD")) {
            return Json.getValue(response, "userSession");
        } else {
            return null;
        }
    }
}
