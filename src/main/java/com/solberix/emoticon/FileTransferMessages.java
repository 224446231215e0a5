/*
 * Helpers for video file-transfer messages: spotting them, checking the feature switches held by
 * the JsonPhp singleton, resolving the video's link, and uploading a video file. uploadVideo
 * builds an AjaxTask aimed at the file-upload URL and hands the reply to a VideoUploadHandler,
 * which reports through the given Callbacks.
 */
package com.solberix.emoticon;

import android.annotation.SuppressLint;

import com.solberix.config.AppConfig;
import com.solberix.callbacks.Callbacks;
import com.solberix.helpers.AjaxTask;
import com.solberix.jsonphp.JsonPhp;
import com.solberix.urls.UrlProvider;
import com.solberix.utils.SessionData;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class FileTransferMessages {

	/**
	 * All three markers must appear; image messages share two of them and carry file_image instead
	 * of file_video.
	 */
	public static boolean isVideoMessage(String message) {
		return message.contains("imagemessage")
				&& message.contains("plugins/filetransfer")
				&& message.contains("file_video");
	}

	/**
	 * Only the exact value "0" counts as disabled; any other value leaves the feature on.
	 */
	public static boolean isFiletransferDisabled() {
		return JsonPhp.getInstance().getFiletransferEnabled().equals("0");
	}

	public static boolean isCrfiletransferDisabled() {
		return JsonPhp.getInstance().getCrfiletransferEnabled().equals("0");
	}

	public FileTransferMessages() {
	}

	/**
	 * Same link rules as FileUploader.parseImageLink: a path joined to the chat server's URL,
	 * scheme from the base URL for a link without one, base prepended to absolute links missing
	 * it, "////" collapsed.
	 */
	public static String parseVideoLink(String message) {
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
	public void uploadVideo(File file, String to,
			boolean isChatroomMessage, final Callbacks callback) {
		try {

			VideoUploadHandler handler = new VideoUploadHandler(this, file,
					callback);
			AjaxTask task = new AjaxTask(AppConfig.getFileUploadUrl(), handler);
			task.addParam("to", to);
			task.addParam("imageheight", Integer.valueOf(512));
			task.addParam("imagewidth", Integer.valueOf(512));
			task.addParam("sendername",SessionData.getInstance()
					.getFirstName());
			task.addParam("name", file.getName());

			task.addParam("Filedata", file);
			task.setShowProgress(false);
			// chatroommode is sent only for chatroom uploads; a one-to-one upload omits the
			// parameter altogether.
			if (isChatroomMessage) {
				task.addParam("chatroommode", "1");
			}
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
