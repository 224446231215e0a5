/*
 * Callbacks for picking or capturing media, reporting text edits, and sending either a text
 * message or a media path flagged as video.
 */
package com.calbenex.missio.adapters;

public interface UpdatesAdapterListener {
    public void onUpdatesSelectGalleryPictureClicked();
    public void onUpdatesTakePictureClicked();
    public void onUpdatesTakeVideoClicked();
    public void onUpdatesTextChange(String text);
    public void onUpdatesSendMessageClicked(String text);
    public void onUpdatesSendMediaClicked(String mediaPath, boolean isVideo);
}
