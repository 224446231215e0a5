/*
 * Android Handler that finishes a bitmap upload. It takes the incoming message's obj as the upload
 * id and reports it, together with the source Bitmap under "original_file", through the Callbacks.
 * It then removes the temporary file FileUploader wrote.
 */
package com.solberix.emoticon;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.solberix.callbacks.Callbacks;
import com.solberix.utils.ErrorResponses;

import java.io.File;

import org.json.JSONObject;

class BitmapUploadHandler extends Handler {

	final FileUploader uploader;

	private final File file;

	private final Bitmap bmp;
	private final Callbacks callback;

	BitmapUploadHandler(FileUploader uploader, Bitmap bmp, Callbacks callback,
			File file) {
		this.uploader = uploader;
		this.bmp = bmp;
		this.callback = callback;
		this.file = file;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", msg.obj.toString());
			obj.put("original_file", bmp);
			callback.successCallback(obj);
		} catch (Exception e) {
			callback.failCallback(ErrorResponses.createErrorObject("13",
					"Error at parsing json"));
		}
		// the temporary upload file is removed once the upload has finished
		file.delete();
	}
}
