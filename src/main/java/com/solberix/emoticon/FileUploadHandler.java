/*
 * Android Handler that completes a plain file upload. A non-empty id taken from the message's obj
 * goes to successCallback with the uploaded File under "original_file". An empty id produces
 * failCallback with an empty JSONObject.
 */
package com.solberix.emoticon;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solberix.callbacks.Callbacks;

import java.io.File;

import org.json.JSONObject;

import com.solberix.utils.ErrorResponses;

class FileUploadHandler extends Handler {

	private final File file;
	final FileUploader uploader;
	private final Callbacks callback;

	FileUploadHandler(FileUploader uploader, File file, Callbacks callback) {
		this.uploader = uploader;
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
