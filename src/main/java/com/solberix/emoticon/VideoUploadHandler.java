/*
 * Android Handler that closes a video upload started by FileTransferMessages.uploadVideo. A
 * non-empty obj string from the message goes to successCallback as "id", with the uploaded File
 * under "original_file". An empty id triggers failCallback with an empty JSONObject.
 */
package com.solberix.emoticon;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solberix.callbacks.Callbacks;
import com.solberix.utils.ErrorResponses;

import java.io.File;

import org.json.JSONObject;

class VideoUploadHandler extends Handler {

	private final File file;
	final FileTransferMessages owner;
	private final Callbacks callback;

	VideoUploadHandler(FileTransferMessages fileTransferMessages, File file,
			Callbacks callback) {
		this.owner = fileTransferMessages;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			String id = msg.obj.toString();
			if (!TextUtils.isEmpty(id)) {
				JSONObject obj = new JSONObject();
				obj.put("id", id);
				obj.put("original_file", file);
				callback.successCallback(obj);
			} else {
				JSONObject obj = new JSONObject();
				callback.failCallback(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.failCallback(ErrorResponses.createErrorObject("17",
					"An exception has occured. Please check the stacktrace."));
		}
	}

}
