/*
 * Builds a multipart/form-data body by hand, POSTs it with HttpURLConnection in doInBackground and
 * hands the result to the caller's Handler in onPostExecute. Callers fill the text and file maps
 * through the addParam overloads before execute, and the session token is added last as the part
 * "basedata". Text parts go first, then file parts, each group in insertion order.
 */
package com.solberix.helpers;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solberix.utils.SessionData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads files with a multipart/form-data POST, off the main thread. The handler then gets a
 * Message whose obj is the trimmed response body (the server's id for the upload), or "" when the
 * upload failed.
 */
public class AjaxTask extends AsyncTask<Void, Void, String> {

	private final String url;
	private final Handler handler;
	/**
	 * LinkedHashMap keeps parts in the order they were added; a repeated key replaces the earlier
	 * value but keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public AjaxTask(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	public void addParam(String key, String value) {
		// A null value becomes an empty part rather than the text "null".
		params.put(key, value == null ? "" : value);
	}

	public void addParam(String key, Integer value) {
		addParam(key, value == null ? null : String.valueOf(value));
	}

	public void addParam(String key, File file) {
		files.put(key, file);
	}

	/**
	 * This task has no view to show progress in; callers only ever turn it off.
	 */
	public void setShowProgress(boolean showProgress) {
	}

	@Override
	protected String doInBackground(Void... nothing) {
		// Read here, at run time, so the token current when the upload starts is sent; a caller's
		// own "basedata" param is overwritten.
		params.put("basedata", SessionData.getInstance().getBaseData());
		String boundary = "----CometChatUpload" + System.currentTimeMillis();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			for (Map.Entry<String, String> param : params.entrySet()) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n");
			}
			for (Map.Entry<String, File> file : files.entrySet()) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ file.getKey() + "\"; filename=\"" + file.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				copy(new FileInputStream(file.getValue()), out);
				write(out, "\r\n");
			}
			// The closing delimiter is the boundary followed by "--"; closing the stream finishes
			// the request body before the response is read.
			write(out, "--" + boundary + "--\r\n");
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(connection.getInputStream(), body);
			// An error status of 400 or above makes getInputStream throw an IOException, so it
			// ends in the catch and yields "".
			return body.toString("UTF-8").trim();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(String response) {
		Message message = handler.obtainMessage();
		message.obj = response;
		handler.sendMessage(message);
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		try {
			// Copies in 8 KB chunks until read returns -1; the input is closed even when a write
			// fails.
			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
	}
}
