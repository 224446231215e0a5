package com.solberix.heartbeats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solberix.callbacks.SubscribeCallbacks;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.helpers.AjaxRequest;
import com.solberix.helpers.MessageHelper;
import com.solberix.urls.UrlProvider;
import com.solberix.utils.ErrorResponses;
import com.solberix.utils.SessionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polls the chat server for new one-to-one messages. Each beat posts cometchat_receive.php with
 * the id of the last message seen ("timestamp"); the next beat is due one heartbeat interval
 * after the answer, on the main thread.
 */
public class HeartbeatOneOnOne {

	private static HeartbeatOneOnOne instance;

	/**
	 * Beats and their scheduling all run on the main thread's looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SubscribeCallbacks callbacks;
	private Context context;

	/**
	 * One Runnable instance, so removeCallbacks finds any pending beat to cancel.
	 */
	private final Runnable beat = new Runnable() {
		@Override
		public void run() {
			beat();
		}
	};

	/**
	 * Keeps the latest subscriber, so a new subscribe takes over the running heartbeat.
	 */
	public static synchronized HeartbeatOneOnOne getInstance(SubscribeCallbacks callbacks) {
		if (instance == null) {
			instance = new HeartbeatOneOnOne();
		}
		// A null subscriber keeps the previous one.
		if (callbacks != null) {
			instance.callbacks = callbacks;
		}
		return instance;
	}

	/**
	 * Beats at once, then every interval. Called again (each login subscribes again), it replaces
	 * the pending beat, so there is still one heartbeat.
	 */
	public void startHeartbeat(Context context) {
		this.context = context;
		// Removing first drops a pending delayed beat; a request already sent still calls
		// scheduleNext when it answers, which again leaves one beat pending.
		handler.removeCallbacks(beat);
		handler.post(beat);
	}

	private void beat() {
		SessionData session = SessionData.getInstance();
		AjaxRequest request = new AjaxRequest(context, UrlProvider.getUrl("cometchat_receive.php"),
				new VolleyAjaxCallbacks() {
					@Override
					public void successCallback(String response) {
						// A logged-out answer schedules nothing, so polling stops until
						// startHeartbeat runs again.
						if (handle(response)) {
							scheduleNext();
						}
					}

					@Override
					public void failCallback(String error) {
						// Failures keep polling at the normal interval.
						scheduleNext();
					}

					@Override
					public void noInternetCallback() {
						scheduleNext();
					}
				});
		request.putParam("timestamp", session.getHeartbeatTimestamp());
		// The first beat after subscribe always sends "1"; later beats send the user-info flag,
		// which status changes set to "1" and a "userstatus" answer resets to "0".
		request.putParam("initialize", session.isInitialHeartbeat() ? "1" : session.getUserInfoHeartBeatFlag());
		request.execute();
	}

	private void scheduleNext() {
		// Removing first keeps at most one pending beat even if two answers arrive.
		handler.removeCallbacks(beat);
		handler.postDelayed(beat, SessionData.getInstance().getOneOnOneHeartbeatInterval());
	}

	/**
	 * Returns false when the server answers that the session is logged out, which ends the
	 * heartbeat. "[]" means nothing new.
	 */
	private boolean handle(String response) {
		// Whitespace around "[]" is ignored, and the next beat is still scheduled.
		if (response.trim().equals("[]")) {
			return true;
		}
		SessionData session = SessionData.getInstance();
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("loggedout")) {
				callbacks.onError(json);
				return false;
			}
			// Any parsed answer other than a logout ends the initial phase.
			session.setInitialHeartbeat(false);
			if (json.has("initialize")) {
				// the id the server starts after: only later messages are new
				session.setHeartbeatTimestamp(json.getLong("initialize"));
			}
			if (json.has("userstatus")) {
				session.setUserInfoHeartBeatFlag("0");
				session.update(json.getJSONObject("userstatus"));
				callbacks.gotProfileInfo(json.getJSONObject("userstatus"));
			}
			JSONObject messages = json.optJSONObject("messages");
			if (messages != null) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (Iterator<String> keys = messages.keys(); keys.hasNext();) {
					list.add(messages.getJSONObject(keys.next()));
				}
				// Oldest first, so the timestamp only rises as messages are handled; optLong gives
				// 0 for a missing id.
				Collections.sort(list, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Long.compare(a.optLong("id"), b.optLong("id"));
					}
				});
				for (JSONObject message : list) {
					// a message seen already (two beats answered with the same one) is skipped
					if (message.getLong("id") > session.getHeartbeatTimestamp()) {
						session.setHeartbeatTimestamp(message.getLong("id"));
						MessageHelper.getInstance().processMessage(message, callbacks, true);
					}
				}
			}
		} catch (JSONException e) {
			// A parse error is reported, but true is still returned so the heartbeat continues.
			callbacks.onError(ErrorResponses.get("13", "Error at parsing json"));
		}
		return true;
	}
}
