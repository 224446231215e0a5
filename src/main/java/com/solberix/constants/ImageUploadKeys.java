/*
 * Holds form field names for an image upload, plus a "1" value and an image_url key.
 */
package com.solberix.constants;

public class ImageUploadKeys {

	public static final String fileData = "Filedata";
	public static final String imageHeight = "imageheight";
	public static final String imageWidth = "imagewidth";
	public static final String senderName = "sendername";
	public static final String fileName = "name";
	public static final String chatroomMode = "chatroommode";
	/**
	 * This is the same "1" as ValueConstants.oneValue, and imageUrl matches
	 * DatabaseColumnKeys.imageUrl.
	 */
	public static final String oneValue = "1";
	public static final String imageUrl = "image_url";

}
