package com.solberix.cometchat.sdk;

import android.os.AsyncTask;

import com.solberix.callbacks.Callbacks;
import com.solberix.callbacks.SubscribeCallbacks;
import com.solberix.helpers.MessageHelper;
import com.solberix.utils.ErrorResponses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class CometChat$8$1 extends AsyncTask<Void, Void, Void> {
	final CometChat$8 parent;
	private final String messagesJson;
	private final Callbacks callbacks;

	CometChat$8$1(CometChat$8 param8, String paramString,
			Callbacks paramCallbacks) {
		this.parent = param8;
		this.messagesJson = paramString;
		this.callbacks = paramCallbacks;
	}

	/**
	 * Runs off the UI thread, so both callbacks are invoked from a background thread.
	 */
	protected Void doInBackground(Void[] paramArrayOfVoid) {
		try {
			JSONArray localJSONArray1 = new JSONArray();
			// A bare "[]" means no history and yields an empty "history" array instead of a parse
			// error.
			if (!"[]".equals(this.messagesJson)) {
				JSONObject localJSONObject1 = new JSONObject(this.messagesJson)
						.getJSONObject("messages");
				if (localJSONObject1.length() > 0) {
					// Sort message keys so the history comes out in order
					Object localObject = localJSONObject1.keys();
					ArrayList localArrayList = new ArrayList();
					while (((Iterator) localObject).hasNext()) {
						String str1 = (String) ((Iterator) localObject).next();
						localArrayList.add(str1);
					}
					// Keys are message ids: a shorter one is the smaller, so "9" comes before "10".
					Collections.sort(localArrayList, new Comparator<String>() {
						@Override
						public int compare(String left, String right) {
							return left.length() != right.length() ? left.length() - right.length()
									: left.compareTo(right);
						}
					});
					localObject = localArrayList.iterator();
					while (((Iterator) localObject).hasNext()) {
						String str2 = (String) ((Iterator) localObject).next();
						JSONObject localJSONObject2 = localJSONObject1
								.getJSONObject(str2);
						JSONObject localJSONObject3  = MessageHelper.getInstance()
								.processMessage(localJSONObject2, (SubscribeCallbacks) null, false);
						if (localJSONObject3 != null) {
							localJSONArray1.put(localJSONObject3);
						}
					}
				}
			}
			JSONObject localJSONObject4 = new JSONObject();
			localJSONObject4.put("history", localJSONArray1);
			callbacks.successCallback(localJSONObject4);
		} catch (Exception localException) {
			localException.printStackTrace();
			// Any failure, including a missing "messages" key, is reported as parse error 13.
			callbacks.failCallback(ErrorResponses.get("13",
					"Error at parsing json"));
		}
		return null;
	}
}
