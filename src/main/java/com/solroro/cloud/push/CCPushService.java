/*
 * Obtains and caches push identifiers for two delivery modes, GCM and MQTT, and starts, stops or
 * clears push delivery according to the mode stored in preferences. Every method reads and writes
 * one private SharedPreferences file named after PushService.LOG_TAG. That file holds keys such as
 * pushType, GCMSenderId, GCMRegistrationId, deviceID and appKey, so the state outlives the process
 * and is shared with PushService. The async entry points check the mode first, then run blocking
 * HTTP work off the caller's thread and report through callbacks. The blocking helpers retry a
 * bounded number of times with sleeps and persist a result only on success.
 */
package com.solroro.cloud.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CCPushService {

	/**
	 * Tag for this class's own log lines; preference storage uses PushService.LOG_TAG as its file
	 * name instead.
	 */
	private static final String LOG_TAG = CCPushService.class.getName();
	/**
	 * Seven days in milliseconds: 1000 * 3600 * 24 * 7 = 604,800,000, which still fits in an int
	 * before widening to long. It is added to the current time whenever a GCM registration id is
	 * stored.
	 */
	protected static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24 * 7; // 1 week

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	protected static CCPushService instance;

	protected CCPushService() {
	}

	/**
	 * Reads the installed versionCode of the calling app, which drives GCM re-registration after
	 * an update. A missing package is rethrown unchecked, so callers need no catch.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Returns the GCM sender id from preferences when already cached, otherwise asks the server up
	 * to five times. An empty id, a missing response object or a 5xx status sleeps and retries.
	 * Any other status fails at once, including 0 when the request itself threw. Only a successful
	 * fetch is written back, so after a failure the next call asks the server again.
	 */
	private String getGCMSenderId(Context androidContext, String appKey) throws PushServiceException,
	UnsupportedEncodingException {
		String gcmSenderId = null;
		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}

		SharedPreferences preferences = androidContext.getSharedPreferences(PushService.LOG_TAG,
				android.content.Context.MODE_PRIVATE);

		gcmSenderId = preferences.getString("GCMSenderId", null);

		if (gcmSenderId == null) { // do not have GCM sender id yet
			DefaultHttpClient httpclient = new DefaultHttpClient();

			String requestURLStr = "https://api.cloud.solroro.com/v1/push_notification/get_gcm_sender_id.json?key=" + appKey;
			int tryTime = 0;
			// Pre-increment numbers the attempts 1 through 5; the loop also ends as soon as an id
			// is set.
			while (gcmSenderId == null
					&& ++tryTime <= 5) {

				HttpGet request = new HttpGet(requestURLStr);
				// The helper folds the HTTP status into the parsed body under
				// response_status_code, so one object carries both.
				JSONObject jObject = requestForGCMSenderId(httpclient, request);
				if(jObject == null){
					LogToSDCard.getInstance().error(LOG_TAG,"PushClient","Getting GCM SenderId failed. Invalid JSON return value." );
					throw new PushServiceException("Getting GCM SenderId failed. Invalid JSON return value.");
				}
				// A missing code reads as 0, which lands in the immediate-failure branch below.
				int status = jObject.optInt("response_status_code", 0);
				if (status == 200) {
					JSONObject responseJSONObject = jObject.optJSONObject("response");

					if(responseJSONObject != null){
						String GCMSenderIdStr = responseJSONObject.optString("gcm_sender_id");
						// optString returns an empty string for a missing key, so an absent field
						// and a blank one both take this retry path.
						if(GCMSenderIdStr == null || "".equals(GCMSenderIdStr)){
							int retryTime = 10;
							String loggerStr = "Getting GCM SenderId failed. GCM SenderId is null. Please fill in GCM SenderId in ACS app web console. Will try again in " + retryTime + " seconds.";
							LogToSDCard.getInstance().warn(LOG_TAG,"PushClient",loggerStr);
							try {
								Thread.sleep(retryTime * 1000);
							} catch (InterruptedException e) {
								throw new PushServiceException("Sleep Exception", e);
							}
						}else{
							gcmSenderId = GCMSenderIdStr;
						}
					}else{
						int retryTime = 5;
						String loggerStr = "Getting GCM SenderId failed. No response area in returned JSON. Will try again in " + retryTime + " seconds.";
						LogToSDCard.getInstance().warn(LOG_TAG,"PushClient",loggerStr);
						try {
							Thread.sleep(retryTime * 1000);
						} catch (InterruptedException e) {
							throw new PushServiceException("Sleep Exception", e);
						}
					}
				}else if (status >= 500 && status < 600) {

					int retryTime = 10;
					String loggerStr = "Getting GCM SenderId failed. StatusCode:"+ status + ". Will try again in " + retryTime + " seconds.";
					LogToSDCard.getInstance().warn(LOG_TAG,"PushClient",loggerStr);
					try {
						Thread.sleep(retryTime * 1000);
					} catch (InterruptedException e) {
						throw new PushServiceException("Sleep Exception", e);
					}
				} else {
					String error = "Getting GCM SenderId failed. StatusCode:"+ status + (jObject.optString("error") == null ? "" : jObject.optString("error"));
					LogToSDCard.getInstance().error(LOG_TAG,"PushClient",error);
					throw new PushServiceException(error);
				}
			}

			// Reaching here with no id takes five retryable failures, which means at least 25
			// seconds spent sleeping.
			if(gcmSenderId == null){
				LogToSDCard.getInstance().error(LOG_TAG,"PushClient","Getting GCM SenderId failed. Max retry time reaches." );
				throw new PushServiceException("Getting GCM SenderId failed. Max retry time reaches.");
			}
			// Persisting the id lets later calls return at the preferences check without any
			// network access.
			SharedPreferences.Editor editor = androidContext.getSharedPreferences(
					PushService.LOG_TAG, android.content.Context.MODE_PRIVATE).edit();

			editor.putString("GCMSenderId", gcmSenderId);

			editor.commit();

			Log.d(LOG_TAG, "Got GCM SenderID from ACS: " + gcmSenderId);
		}

		return gcmSenderId;
	}

	/**
	 * Creates the instance on first use and returns that same object on later calls.
	 */
	public static CCPushService getInstance() {
		if (instance == null) {
			instance = new CCPushService();
		}
		return instance;
	}

	/**
	 * MQTT counterpart of getGCMSenderId: returns the cached deviceID or requests one from the
	 * server, retrying up to five times. It returns null without storing anything if push is found
	 * disabled after a retry sleep. It throws PushServiceException on status 400, on a request
	 * exception, or when the attempts run out.
	 */
	private String getMQTTDeviceToken(Context androidContext, String appKey)
			throws PushServiceException, UnsupportedEncodingException {
		String myDeviceToken = null;
		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}

		SharedPreferences preferences = androidContext.getSharedPreferences(PushService.LOG_TAG,
				android.content.Context.MODE_PRIVATE);

		myDeviceToken = preferences.getString("deviceID", null);

		if (myDeviceToken == null) { // do not have device token yet
			TelephonyManager tm = (TelephonyManager) androidContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			// The telephony device id is sent as client_id; a null or empty value is replaced by
			// the fixed fallback below so the parameter is always present.
			String client_id = tm.getDeviceId();

			//Use a constant ID when no device ID is available
			if ((client_id == null) || client_id.equals("")) {
				client_id = "000000000000000";
			}

			DefaultHttpClient httpclient = new DefaultHttpClient();

			//Build URL 
			StringBuilder urlBuilder = new StringBuilder();
			// The key and the package name are appended as given. The phone status values added
			// next are URL-encoded as UTF-8, which is where the declared
			// UnsupportedEncodingException can arise.
			urlBuilder.append("https://push-coordinator.cloud.solroro.com/v1/push_notification/device_token.json"+
					"?key="+appKey+
					"&package="+androidContext.getPackageName()+
					"&client_id="+client_id);

			// Each entry of the status map becomes one extra query parameter, in the map's
			// iteration order.
			Map<String, String> phoneStatus = PushService.getPhoneStatus(androidContext);
			Iterator<String> iter = phoneStatus.keySet().iterator();
			while(iter.hasNext()){
				String key = iter.next();
				urlBuilder.append("&"+key+"="+URLEncoder.encode(phoneStatus.get(key),"UTF-8"));
			}
			urlBuilder.append("&version=1.2");

			String requestURLStr = urlBuilder.toString();
			int tryTime = 0;
			while (myDeviceToken == null
					&& ++tryTime <= 5) {

				// Each attempt tags the URL with its attempt number, 1 to 5, so the same base URL
				// yields distinct requests.
				String requestURL = requestURLStr+"&requesttime="+tryTime;
				HttpGet request = new HttpGet(requestURL);

				Map<String, Object> result = requestForMQTTDeviceToken(httpclient, request);
				// equals(true) autoboxes to Boolean.TRUE and compares it with the Boolean that
				// requestForMQTTDeviceToken stores under valid in every branch.
				boolean isValid = result.get("valid").equals(true);
				if (isValid) {
					myDeviceToken = result.get("token").toString();
				} else {
					int status = (Integer) result.get("status");
					if (status == 503) {
						String errorMessage = result.get("message").toString();
						// A value that is missing or cannot be cast stays -1, and the check below
						// replaces it with the default.
						int retryTime = -1;
						try {
							retryTime = (Integer) result.get("retry_after");
						} catch (Exception e) {
						}

						// Clamps the server's wait to 5 seconds when unusable and to at most 1800
						// seconds. For example, retry_after -1 becomes 5, and 7200 becomes 1800.
						if (retryTime <= 0) {
							retryTime = 5;
						}
						if (retryTime > 30 * 60) {
							retryTime = 30 * 60;
						}

						String loggerStr = "Getting device token failed. StatusCode:"+ status + ", Message:" + errorMessage + ". Will try again in " + retryTime + " seconds.";
						LogToSDCard.getInstance().warn(LOG_TAG,"PushClient",loggerStr);
						try {
							Thread.sleep(retryTime * 1000);
							// Checking after the sleep lets a disable that happens during a long
							// wait end the loop. The null return makes the async caller log a
							// warning instead of calling back.
							if (!ifEnabled(androidContext))
								return null;
						} catch (InterruptedException e) {
							throw new PushServiceException("Sleep Exception", e);
						}
					} else if (status == 400) {
						String error = "Invalid token request. Message:" + result.get("message").toString();
						LogToSDCard.getInstance().error(LOG_TAG,"PushClient",error);
						throw new PushServiceException(error);
					}else if (status == -1) {
						Exception ex = (Exception) result.get("exception");
						LogToSDCard.getInstance().error(LOG_TAG,"PushClient","Invalid token request",ex);
						throw new PushServiceException("Invalid token request",ex);
					} else {
						// Any other status, such as 502 or 404, waits a fixed five seconds and
						// retries, logging the raw body the helper kept under data.
						int retryTime = 5;
						String loggerStr = "Getting device token failed. StatusCode:"+ status + ", Raw Data:" + result.get("data").toString() + ". Will try again in " + retryTime + " seconds.";
						LogToSDCard.getInstance().warn(LOG_TAG,"PushClient",loggerStr);
						try {
							Thread.sleep(retryTime * 1000);
							if (!ifEnabled(androidContext)) {
								return null;
							}
						} catch (InterruptedException e) {
							throw new PushServiceException("Sleep Exception", e);
						}
					}

				}
			}

			if(myDeviceToken == null){
				LogToSDCard.getInstance().error(LOG_TAG,"PushClient","Invalid token request. Max retry time reaches." );
				throw new PushServiceException("Invalid token request. Max retry time reaches.");
			}
			// Stores the token together with the app key that obtained it, where
			// getDeviceTokenLocally and startService later read it.
			SharedPreferences.Editor editor = androidContext.getSharedPreferences(
					PushService.LOG_TAG, android.content.Context.MODE_PRIVATE).edit();

			editor.putString("deviceID", myDeviceToken);
			editor.putString("appKey", appKey);

			editor.commit();
		}

		return myDeviceToken;
	}

	/**
	 * Compares now with the stored expiry. A missing value reads as -1, so a registration with no
	 * recorded expiry always counts as expired.
	 */
	private boolean isRegistrationExpired(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PushService.LOG_TAG,
				android.content.Context.MODE_PRIVATE);

		// Check if the registration has expired
		long expirationTime = prefs.getLong("GCMOnServerExpirationTimeMs", -1);

		return System.currentTimeMillis() > expirationTime;
	}

	/**
	 * Registers with GCM on the calling thread. It then stores the id, app version and expiry
	 * through setRegistrationIdLocally, saves the app key and calls back. Registration
	 * IOExceptions and the mode check inside setRegistrationIdLocally are both reported to the
	 * callback, not thrown.
	 */
	private void registerGCMService(Context androidContext, String senderId, String appKey, DeviceTokenCallback callback) {
		String registrationId = null;
		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(androidContext);
			registrationId = gcm.register(senderId);
			Log.d(LOG_TAG, "Got GCM registrationId: " + registrationId);
			// Storing before the callback means code that reads the stored id inside
			// receivedDeviceToken already sees the new value.
			setRegistrationIdLocally(androidContext, registrationId);
			SharedPreferences.Editor editor = androidContext.getSharedPreferences(
					PushService.LOG_TAG, android.content.Context.MODE_PRIVATE).edit();

			editor.putString("appKey", appKey);
			editor.commit();
			callback.receivedDeviceToken(registrationId);
		} catch (final IOException e) {
			callback.failedReceiveDeviceToken(e);
		} catch (PushServiceException e) {
			callback.failedReceiveDeviceToken(e);
		}
	}

	/**
	 * Runs the sender-id request and returns its JSON body with the HTTP status added. On an
	 * exception it still returns an object, carrying the error message and whatever status was
	 * recorded before the failure.
	 */
	private static JSONObject requestForGCMSenderId(HttpClient httpclient, HttpGet request) {
		JSONObject result = new JSONObject();
		try {

			HttpResponse response = httpclient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();

			// Recorded before parsing, so the fallback object still holds the status if the body
			// is not valid JSON. For example, a 200 with a malformed body yields status 200 and no
			// response object, which the caller retries after five seconds.
			result.put("response_status_code", statusCode);

			HttpEntity entity = response.getEntity();

			// Read the content stream
			InputStream instream = entity.getContent();
			String resultString = PushService.convertStreamToString(instream);
			result = new JSONObject(resultString);
			// Repeated because the parsed body replaces the earlier object and would otherwise
			// lose the status.
			result.put("response_status_code", statusCode);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Failed to request device token.", e);
			try{
				result.put("error", e.getMessage());
			}catch(JSONException exception){
			}
		}

		return result;
	}

	/**
	 * Turns the device-token response into a map with valid and status, plus message, token,
	 * retry_after, data or exception depending on the case. Bodies for 200, 400 and 503 are parsed
	 * as JSON. A missing required field throws JSONException, which the catch turns into status
	 * -1, the same as a network failure.
	 */
	private static Map<String, Object> requestForMQTTDeviceToken(HttpClient httpclient, HttpGet request) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {

			HttpResponse response = httpclient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();

			HttpEntity entity = response.getEntity();

			// Read the content stream
			InputStream instream = entity.getContent();
			String resultString = PushService.convertStreamToString(instream);

			if(statusCode == 200){
				JSONObject resultJsonObject = new JSONObject(resultString);
				String deviceToken = resultJsonObject.getString("device_token");
				result.put("valid", true);
				result.put("status", 200);
				result.put("token", deviceToken);
			}else if(statusCode == 400){
				JSONObject resultJsonObject = new JSONObject(resultString);
				result.put("valid", false);
				result.put("status", 400);
				String message = resultJsonObject.getString("message");
				result.put("message", message);
			}else if(statusCode == 503){
				JSONObject resultJsonObject = new JSONObject(resultString);
				String message = resultJsonObject.getString("message");
				// retry_after is optional; -1 marks it absent, and the caller's clamp turns that
				// into five seconds.
				int retryTime = resultJsonObject.optInt("retry_after", -1);
				result.put("valid", false);
				result.put("status", 503);
				result.put("message", message);
				result.put("retry_after", retryTime);
			}else{
				// Unrecognised statuses keep the raw body text for the caller's log message.
				result.put("valid", false);
				result.put("status", statusCode);
				result.put("data", resultString);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Failed to request device token.", e);
			result.put("valid", false);
			result.put("status", -1);
			result.put("exception", e);
		}

		return result;
	}

	/**
	 * Undoes registration for the current mode, then deletes the stored push keys including
	 * pushType, so the next getPushType call falls back to GCM. ifEnabled must run before the
	 * removals because it reads those same keys; afterwards it would report disabled. An error
	 * from GCM unregistering propagates and leaves the keys in place.
	 */
	public void clearStatus(Context androidContext) throws PushServiceException, IOException {

		PushType pushType = getPushType(androidContext);
		if(PushType.GCM.equals(pushType)){
			if(ifEnabled(androidContext)){
				unregisterGCMService(androidContext);
			}

		}else if(PushType.MQTT.equals(pushType)){
			if(ifEnabled(androidContext)){
				stopService(androidContext);
			}

		}

		SharedPreferences.Editor editor = androidContext.getSharedPreferences(
				PushService.LOG_TAG, android.content.Context.MODE_PRIVATE).edit();
		editor.remove("GCMRegistrationId");
		editor.remove("GCMOnServerExpirationTimeMs");
		editor.remove("GCMUsedAppVersion");
		editor.remove("GCMSenderId");
		editor.remove("appKey");
		editor.remove("deviceID");
		editor.remove("isEnabled");

		editor.remove("retryInterval");

		editor.remove("pushType");

		editor.commit();
	}

	/**
	 * Returns the stored token for the current mode: the GCM registration id or the MQTT deviceID.
	 * It returns null for mode None or when nothing is stored. Reading the mode may write the GCM
	 * default to preferences.
	 */
	public String getDeviceTokenLocally(Context androidContext) {
		String deviceToken = null;
		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}		
		SharedPreferences preferences = androidContext.getSharedPreferences(PushService.LOG_TAG,
				android.content.Context.MODE_PRIVATE);

		PushType pushType = getPushType(androidContext);
		if(PushType.GCM.equals(pushType)){
			deviceToken = preferences.getString("GCMRegistrationId", null);
		}else if(PushType.MQTT.equals(pushType)){
			deviceToken = preferences.getString("deviceID", null);
		}		
		return deviceToken;
	}

	/**
	 * GCM mode: Get registration id directly from preference. 
	 * @param androidContext Android context.
	 * @return the stored GCM registration id
	 * @throws PushServiceException if not in GCM mode or no registration id is stored
	 */
	String getGCMRegistrationIdLocally(Context androidContext) throws PushServiceException {
		String registrationId = "";
		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}		

		// Fails fast outside GCM mode, so this method never hands out an MQTT token.
		if(!PushType.GCM.equals(getPushType(androidContext))){
			throw new PushServiceException("ACS Push is not under GCM mode, please call getDeviceTokenAsync instead for MQTT mode.");
		}		
		SharedPreferences preferences = androidContext.getSharedPreferences(PushService.LOG_TAG,
				android.content.Context.MODE_PRIVATE);

		registrationId = preferences.getString("GCMRegistrationId", "");
		// The empty-string default lets one length test cover both a missing and a blank stored
		// id.
		if(registrationId.length()==0){
			throw new PushServiceException("RegistrationId is not correct. Please register or re-register.");
		}
		return registrationId;
	}

	/**
	 * Checks arguments and mode on the caller's thread and throws there. It then fetches the
	 * sender id on an AsyncTask background thread, and results and failures reach the callback on
	 * that background thread, not the UI thread.
	 */
	public void getGCMSenderIdAsnyc(final Context androidContext, final String appKey,
			final GCMSenderIdCallback callback) throws PushServiceException {
		//Exception pre-check
		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}

		if (callback == null) {
			throw new NullPointerException("GCMSenderIdCallback could not be null!");
		}
		if(!PushType.GCM.equals(getPushType(androidContext))){
			throw new PushServiceException("ACS Push is not under GCM mode.");
		}

		new AsyncTask<Void, Integer, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {

					String gcmsenderId = getGCMSenderId(androidContext, appKey);

					// An empty result is only logged, so in that case the callback hears nothing.
					if (gcmsenderId == null || "".equals(gcmsenderId)) {
						LogToSDCard.getInstance().warn(LOG_TAG, "PushClient", "Device Token is null.");
					} else {
						callback.receivedGCMSenderId(gcmsenderId);
					}
				} catch (PushServiceException ex) {
					callback.failedReceiveGCMSenderId(ex);
				} catch (UnsupportedEncodingException e) {
					callback.failedReceiveGCMSenderId(e);
				}

				return null;
			}

		}.execute();

	}

	/**
	 * This Method will send a http request to ACS server to get device token.<br>
	 * 
	 * <p>If can not get token, will sleep and try again automatically.
	 * 
	 * 
	 * @param androidContext Android context.
	 * @param appKey the ACS app key.
	 * @param callback receives the device token or the failure.
	 * @throws PushServiceException if not in MQTT mode
	 */
	public void getMQTTDeviceTokenAsnyc(final Context androidContext, final String appKey, final DeviceTokenCallback callback)
			throws PushServiceException {
		//Exception pre-check
		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}

		if (callback == null) {
			throw new NullPointerException("DeviceTokenCallback could not be null!");
		}

		if(!PushType.MQTT.equals(getPushType(androidContext))){
			throw new PushServiceException("ACS Push is not under MQTT mode, please call getRegistrationId instead for GCM mode.");
		}

		// Runs on a new plain thread rather than an AsyncTask, so the callback is invoked on that
		// thread. A null token caused by a disable during retries is logged without any callback.
		Runnable runn = new Runnable() {
			public void run() {
				try {
					String deviceToken = getMQTTDeviceToken(androidContext, appKey);

					if (deviceToken == null || "".equals(deviceToken)) {
						LogToSDCard.getInstance().warn(LOG_TAG, "PushClient", "Device Token is null.");
					} else {
						callback.receivedDeviceToken(deviceToken);
					}
				} catch (PushServiceException ex) {
					callback.failedReceiveDeviceToken(ex);
				} catch (UnsupportedEncodingException e) {
					callback.failedReceiveDeviceToken(e);
				}

			}
		};

		new Thread(runn).start();
	}

	/**
	 * Reads the stored mode name. When none is stored, it persists GCM as the default and returns
	 * it. A stored name that is not a PushType constant makes valueOf throw
	 * IllegalArgumentException.
	 */
	public PushType getPushType(Context context){
		PushType pushType = PushType.None;
		SharedPreferences preferences = context.getSharedPreferences(PushService.LOG_TAG,
				android.content.Context.MODE_PRIVATE);

		String sPushType = preferences.getString("pushType", null);
		if(sPushType == null){
			sPushType = PushType.GCM.name();
			pushType = PushType.GCM;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("pushType", pushType.name());
			editor.commit();
		}

		pushType = PushType.valueOf(sPushType);
		return pushType;
	}

	/**
	 * GCM counts as enabled whenever a registration id is stored; MQTT reads the isEnabled flag,
	 * which defaults to false. Mode None throws NullPointerException instead of returning false.
	 */
	public boolean ifEnabled(Context androidContext){
		boolean isEnabled = false;
		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}		
		PushType pushType = getPushType(androidContext);
		if(PushType.GCM.equals(pushType)){
			SharedPreferences preferences = androidContext.getSharedPreferences(PushService.LOG_TAG,
					android.content.Context.MODE_PRIVATE);
			String registrationId = preferences.getString("GCMRegistrationId", "");
			isEnabled = (registrationId.length() != 0);
		}else if(PushType.MQTT.equals(pushType)){
			SharedPreferences preferences = androidContext.getSharedPreferences(PushService.LOG_TAG,
					android.content.Context.MODE_PRIVATE);
			isEnabled = preferences.getBoolean("isEnabled", false);

		}else{
			throw new NullPointerException("PushType is NONE!");
		}
		return isEnabled;
	}

	/**
	 * Delegates straight to PushService.actionPing, with no mode or enabled check.
	 */
	public void keepaliveService(Context androidContext){
		PushService.actionPing(androidContext);
	}

	/**
	 * Delivers a GCM registration id through the callback, synchronously on the calling thread.
	 * Null arguments throw, while a wrong mode or unavailable Google Play services are reported as
	 * callback failures. A stored id is reused unless the app version differs from the one
	 * recorded at registration or the seven-day expiry has passed; in those cases registration
	 * runs again.
	 */
	public void registerGCM(final Context androidContext, final String senderId, final String appKey,
			final DeviceTokenCallback callback){

		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}

		if (callback == null) {
			throw new NullPointerException("DeviceTokenCallback could not be null!");
		}

		if(!PushType.GCM.equals(getPushType(androidContext))){
			callback.failedReceiveDeviceToken(new PushServiceException("ACS Push is not under GCM mode, please call getDeviceTokenAsync instead for MQTT mode."));
			return;
		}

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(androidContext);
		if (resultCode != ConnectionResult.SUCCESS){
			callback.failedReceiveDeviceToken(new PushServiceException("Google Play Services is not ready. Error:" + GooglePlayServicesUtil.getErrorString(resultCode)));
			return;
		}

		SharedPreferences prefs = androidContext.getSharedPreferences(PushService.LOG_TAG,
				android.content.Context.MODE_PRIVATE);
		String registrationId = prefs.getString("GCMRegistrationId", "");

		if (registrationId.length() == 0) {
			Log.d(LOG_TAG, "GCM RegistrationId not found. Need to make request to generate.");
			registerGCMService(androidContext, senderId, appKey, callback);
		} else {

			// Re-register if the app version changed or the stored
			// registration has expired.
			int registeredVersion = prefs.getInt("GCMUsedAppVersion", Integer.MIN_VALUE);
			// A missing stored version reads as Integer.MIN_VALUE, which differs from any positive
			// versionCode, so an id stored without a version is renewed.
			int currentVersion = getAppVersion(androidContext);

			if (registeredVersion != currentVersion || isRegistrationExpired(androidContext)){
				Log.d(LOG_TAG,
						"App version changed or GCM registration expired. Need to make request to regenerate.");
				registerGCMService(androidContext, senderId, appKey, callback);
			}else{
				Log.d(LOG_TAG, "Got GCM registrationId from device directly: " + registrationId);
				callback.receivedDeviceToken(registrationId);
			}
		} 

		return;
	}

	/**
	 * Only records the mode name that every mode check in this class reads; it starts, stops or
	 * unregisters nothing.
	 */
	public void setPushType(Context context, PushType pushType){
		SharedPreferences settings = context.getSharedPreferences(PushService.LOG_TAG,
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("pushType", pushType.name());
		editor.commit();
		return;
	}

	/**
	 * Set the registration id to this application
	 * 
	 * <p>Stores the registration id in the application's
	 * {@link SharedPreferences}.
	 * 
	 * @param androidContext application's context.
	 * @param registrationId registration id
	 */
	void setRegistrationIdLocally(Context androidContext, String registrationId)
			throws PushServiceException {

		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}		

		if(!PushType.GCM.equals(getPushType(androidContext))){
			throw new PushServiceException("ACS Push is not under GCM mode, please call getDeviceTokenAsync instead for MQTT mode.");
		}	

		// The version and expiry written alongside the id are what registerGCM later compares to
		// decide on re-registration.
		SharedPreferences.Editor editor = androidContext.getSharedPreferences(
				PushService.LOG_TAG, android.content.Context.MODE_PRIVATE).edit();

		int appVersion = getAppVersion(androidContext);

		editor.putString("GCMRegistrationId", registrationId);
		editor.putInt("GCMUsedAppVersion", appVersion);
		editor.putLong("GCMOnServerExpirationTimeMs",
				System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS);
		editor.commit();

	}

	/**
	 * 
	 * Call this method to re-enable the push service 
	 * 
	 * MQTT Mode
	 * @param androidContext an android context
	 * @throws PushServiceException
	 */
	public void startService(Context androidContext) throws PushServiceException {
		if (androidContext == null) {
			throw new NullPointerException("Android Context could not be null!");
		}		
		if(!PushType.MQTT.equals(getPushType(androidContext))){
			throw new PushServiceException("ACS Push is not under MQTT mode, and service cannot start.");
		}	
		SharedPreferences prefs = androidContext.getSharedPreferences(PushService.LOG_TAG,
				android.content.Context.MODE_PRIVATE);
		String deviceToken = prefs.getString("deviceID", null);
		// A whitespace-only token is rejected too, since trim reduces it to an empty string.
		if (deviceToken == null || "".equals(deviceToken.trim())) {
			throw new PushServiceException("Unable to start push service: no device token.");
		}
		LogToSDCard.getInstance().debug("PushClient", "Call PushService start.");

		String appID = androidContext.getPackageName();
		SharedPreferences.Editor editor = androidContext.getSharedPreferences(
				PushService.LOG_TAG, android.content.Context.MODE_PRIVATE).edit();
		editor.putString("appID", appID);
		// commit writes synchronously, so appID is already stored when actionStart is called.
		editor.commit();

		PushService.actionStart(androidContext);
	}

	/**
	 * Stop push service.
	 * 
	 * <p>MQTT Mode: will send a stop request to push service.
	 * @param androidContext
	 */
	public void stopService(Context androidContext) {
		// In GCM or None mode this does nothing; a GCM registration is undone by
		// unregisterGCMService instead.
		PushType pushType = getPushType(androidContext);
		if(PushType.MQTT.equals(pushType)){
			LogToSDCard.getInstance().debug("PushClient", "Call PushService stop.");
			PushService.actionStop(androidContext);
		}
	}

	/**
	 * Unregisters from GCM on the calling thread and propagates its IOException. It leaves the
	 * stored registration id untouched, so ifEnabled still reports true until clearStatus removes
	 * the keys.
	 */
	public void unregisterGCMService(final Context androidContext) throws PushServiceException, IOException{

		if(androidContext == null){
			throw new NullPointerException("Android Context could not be null!");
		}	
		if(!PushType.GCM.equals(getPushType(androidContext))){
			throw new PushServiceException("ACS Push is not under GCM mode, please call getDeviceTokenAsync instead for MQTT mode.");
		}	

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(androidContext);
		gcm.unregister();
		Log.d(LOG_TAG, "GCM unregistered.");
	}
}
