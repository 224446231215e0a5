/*
 * Uploads files and in-memory bitmaps to the chat server's file-upload URL, and reads the
 * resulting file-transfer messages. Each upload fills an AjaxTask with the recipient, a 512 by 512
 * size, the sender's first name from SessionData, the file name and the file, then executes it.
 * The reply goes to a handler that calls the supplied Callbacks. Link helpers take the first
 * anchor from a message's HTML with jsoup and resolve its href against the configured base URL.
 */
package com.solberix.emoticon;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;

import com.solberix.config.AppConfig;
import com.solberix.callbacks.Callbacks;
import com.solberix.helpers.AjaxTask;
import com.solberix.urls.UrlProvider;
import com.solberix.utils.ErrorResponses;
import com.solberix.utils.SessionData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class FileUploader {

	public static boolean isImageMessage(String message) {
		return message.contains("file_image")
				&& message.contains("plugins/filetransfer")
				&& message.contains("imagemessage");
	}

	/**
	 * Looser than isImageMessage: an image message that contains ")." matches both checks.
	 */
	public static boolean isFileMessage(String message) {
		return message.contains("plugins/filetransfer")
				&& message.contains(").");
	}

	public FileUploader() {
	}

	/**
	 * The message needs at least one anchor; otherwise jsoup's first() gives null and reading href
	 * throws.
	 */
	public static String parseImageLink(String message) {
		Document doc = Jsoup.parseBodyFragment(message);
		Element anchorTag = doc.select("a").first();
		String link = anchorTag.attr("href");
		String base = AppConfig.getBaseUrl();

		if (!link.contains("://")) {
			if (!link.startsWith("//")) {
				// a path, relative to the chat server's folder
				link = UrlProvider.getUrl(link);
			} else if (base.startsWith("http://")) {
				link = "http://" + link;
			} else if (base.startsWith("https://")) {
				link = "https://" + link;
			} else {
				link = "http://" + link;
			}
		}

		else if (!link.contains(base)) {
			link = base + link;
		}
		if (link.contains("////")) {
			link = link.replace("////", "//");
		}
		return link;

	}

	@SuppressLint("HandlerLeak")
	public void uploadFile(File file, String to,
			boolean isChatroomMessage, final Callbacks callback) {
		try {
			FileUploadHandler handler = new FileUploadHandler(this, file,
					callback);
			AjaxTask task = new AjaxTask(AppConfig.getFileUploadUrl(), handler);
			task.addParam("to", to);
			task.addParam("imageheight", String.valueOf(512));
			task.addParam("imagewidth", String.valueOf(512));
			task.addParam("sendername",SessionData.getInstance()
					.getFirstName());
			task.addParam("name", file.getName());

			task.addParam("Filedata", file);
			if (isChatroomMessage) {
				task.addParam("chatroommode", "1");
			}
			task.setShowProgress(false);
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
			callback.failCallback(ErrorResponses.createErrorObject("17",
					"An exception has occured. Please check the stacktrace."));

		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG to filename at the external storage root, then
	 * uploads that file. BitmapUploadHandler gets the File so it can delete it after the reply.
	 */
	@SuppressLint("HandlerLeak")
	public void uploadBitmap(Bitmap bitmap, String to,
			boolean isChatroomMessage, String filename, final Callbacks callback) {

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + filename);
			// createNewFile returns false for an existing file, and the stream below overwrites it
			// anyway.
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bos.toByteArray());
			fos.flush();
			fos.close();

			BitmapUploadHandler handler = new BitmapUploadHandler(this,
					bitmap, callback, file);
			AjaxTask task = new AjaxTask(AppConfig.getFileUploadUrl(), handler);
			task.addParam("to", to);
			task.addParam("imageheight", String.valueOf(512));
			task.addParam("imagewidth", String.valueOf(512));
			task.addParam("sendername",SessionData.getInstance()
					.getFirstName());
			task.addParam("name", filename);

			task.addParam("Filedata", file);
			if (isChatroomMessage) {
				task.addParam("chatroommode", "1");
			}
			task.setShowProgress(false);
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
			callback.failCallback(ErrorResponses.createErrorObject("17",
					"An exception has occured. Please check the stacktrace."));
		}
	}

	/**
	 * Unlike parseImageLink, no checks apply: the base URL is simply put in front of the first
	 * anchor's href.
	 */
	public static String getFileLink(String message) {
		Document doc = Jsoup.parseBodyFragment(message);
		Element element = doc.select("a").first();
		String href = element.attr("href");
		return AppConfig.getBaseUrl() + href;
	}
}
