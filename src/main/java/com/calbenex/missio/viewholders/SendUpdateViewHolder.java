/*
 * Renders the compose box for posting an update and routes its actions to an
 * UpdatesAdapterListener. bind switches the box between text entry and a media preview, pushes
 * each text change to the listener and into a tag on the send button, and stores the media path in
 * one of two further tags on that button. SendClickListener reads those tags back on click to
 * choose between a photo, video or text send, and OnPhotoIconClickListener offers a dialog that
 * starts taking a photo, taking a video or picking from the gallery.
 */
package com.calbenex.missio.viewholders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calbenex.missio.R;
import com.calbenex.missio.adapters.UpdatesAdapterListener;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.util.GlideUtils;

import rx.Subscription;
import rx.android.widget.OnTextChangeEvent;
import rx.android.widget.WidgetObservable;
import rx.functions.Action1;

public class SendUpdateViewHolder extends RecyclerView.ViewHolder {

    private ImageButton takePhoto;
    private EditText message;
    private ImageView imageMessage;
    private ImageButton send;
    private ProgressBar sending;
    /**
     * Subscription to the message text from the latest text-mode bind, kept so a later bind can
     * end it.
     */
    private Subscription textChanges;

    public SendUpdateViewHolder(Context context, ViewGroup parentView) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_send_update, parentView, false));
        takePhoto = (ImageButton) itemView.findViewById(R.id.ibPhoto);
        message = (EditText) itemView.findViewById(R.id.etMessage);
        imageMessage = (ImageView) itemView.findViewById(R.id.ivPhoto);
        send = (ImageButton) itemView.findViewById(R.id.ibSend);
        sending = (ProgressBar) itemView.findViewById(R.id.pbSending);
    }

    public void bind(Context context, final String mediaPath, String projectUpdateText, boolean isSending, View.OnClickListener takePhotoClickListener, View.OnClickListener sendClickListener, final UpdatesAdapterListener listener, boolean isVideo) {
        takePhoto.setOnClickListener(takePhotoClickListener);
        // A media path replaces the text field with a preview; the video placeholder is the error
        // image for any path, photo or video.
        if (!TextUtils.isEmpty(mediaPath)) {
            message.setVisibility(View.GONE);
            imageMessage.setVisibility(View.VISIBLE);
            GlideUtils.setImageWithErrorImage(context, mediaPath, imageMessage, R.drawable.video_placeholder);
        } else {
            message.setVisibility(View.VISIBLE);
            imageMessage.setVisibility(View.GONE);
            // A new subscription is made on every bind, so the one of an earlier bind is dropped
            // first and only one subscriber fires on text changes.
            if (textChanges != null) {
                textChanges.unsubscribe();
            }
            // Each event both informs the listener and updates the send button's text tag, which
            // SendClickListener reads on click. The subscription is made before the text is
            // restored below, so the restored text also passes through it and the tag matches the
            // field.
            textChanges = WidgetObservable.text(message)
                    .subscribe(new Action1<OnTextChangeEvent>() {
                        @Override
                        public void call(OnTextChangeEvent onTextChangeEvent) {
                            listener.onUpdatesTextChange(onTextChangeEvent.text().toString());
                            send.setTag(R.id.tag_text, onTextChangeEvent.text().toString());
                        }
                    }, new ToastErrorAction(context));
            // restore previous content
            message.setText(projectUpdateText);
        }
        // The path goes into only one of the two media tags and the other is cleared, so a reused
        // view holds no stale path; an empty path clears both, so the text is sent.
        String path = TextUtils.isEmpty(mediaPath) ? null : mediaPath;
        if (isVideo) {
            send.setTag(R.id.tag_photo_file_path, null);
            send.setTag(R.id.tag_video_file_path, path);
        } else {
            send.setTag(R.id.tag_video_file_path, null);
            send.setTag(R.id.tag_photo_file_path, path);
        }
        send.setOnClickListener(sendClickListener);
        // While isSending is true, the progress bar takes the send button's place, so the button
        // can't be pressed again.
        send.setVisibility(isSending ? View.GONE : View.VISIBLE);
        sending.setVisibility(isSending ? View.VISIBLE : View.GONE);
    }

    /**
     * Click handler for the send button; it holds no state of its own and decides what to send
     * from the tags bind put on the clicked view, photo first, then video, then text. With no tag
     * holding a String, a click does nothing.
     */
    public static class SendClickListener implements View.OnClickListener {
        private UpdatesAdapterListener listener;

        public SendClickListener(UpdatesAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // An empty-string path would still count as a String and win over tag_text, so a
            // text-only bind stores null in both media tags.
            if (v.getTag(R.id.tag_photo_file_path) instanceof String) {
                // this is a photo update
                String filePath = (String) v.getTag(R.id.tag_photo_file_path);
                listener.onUpdatesSendMediaClicked(filePath, false);
            } else if (v.getTag(R.id.tag_video_file_path) instanceof String) {
                // this is a video update
                String filePath = (String) v.getTag(R.id.tag_video_file_path);
                listener.onUpdatesSendMediaClicked(filePath, true);
            } else if (v.getTag(R.id.tag_text) instanceof String) {
                // this is a text only update
                String message = (String) v.getTag(R.id.tag_text);
                listener.onUpdatesSendMessageClicked(message);
            }
        }
    }

    /**
     * Shows a four-option chooser over the context it was built with and forwards the chosen
     * option to the listener.
     */
    public static class OnPhotoIconClickListener implements View.OnClickListener {
        private Context context;
        private UpdatesAdapterListener listener;

        public OnPhotoIconClickListener(Context context, UpdatesAdapterListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The dialog reports the tapped position, so the switch cases must follow the order of
            // this array: 0 photo, 1 video, 2 gallery, 3 cancel.
            final CharSequence[] photoOptions = new CharSequence[]{"Take Photo", "Take Video", "Select from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(photoOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            listener.onUpdatesTakePictureClicked();
                            break;
                        case 1:
                            listener.onUpdatesTakeVideoClicked();
                            break;
                        case 2:
                            listener.onUpdatesSelectGalleryPictureClicked();
                            break;
                        case 3:
                            // Cancel only closes the dialog and calls nothing on the listener.
                            dialog.dismiss();
                            break;
                        default:
                            // do nothing
                            break;
                    }
                }
            });
            builder.show();
        }
    }
}
