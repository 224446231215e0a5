/*
 * Inflates a message row and binds it to a user: the input hint is built from the user's first
 * name, the avatar is loaded into the row's image, and the caller's listener is attached to the
 * send button. The context kept from construction supplies the string resource used in bind.
 */
package com.calbenex.missio.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbenex.missio.R;
import com.calbenex.missio.model.User;
import com.calbenex.missio.util.GlideUtils;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    RelativeLayout sendMessageContainer;
    ImageView messageAvatar;
    public EditText message;
    ImageButton sendMessage;

    public MessageViewHolder(Context context, ViewGroup parent) {
        // The parent is passed only for layout parameters; the RecyclerView attaches the row
        // itself, so attachToRoot is false.
        super(LayoutInflater.from(context).inflate(R.layout.list_item_message, parent, false));
        this.context = context;
        sendMessageContainer = (RelativeLayout) itemView.findViewById(R.id.send_message_container);
        messageAvatar = (ImageView) itemView.findViewById(R.id.message_avatar);
        message = (EditText) itemView.findViewById(R.id.message);
        sendMessage = (ImageButton) itemView.findViewById(R.id.send_message);
    }

    public void bind(User user, View.OnClickListener sendMessageClickListener) {
        message.setHint(String.format(context.getString(R.string.write_n_a_message), user.getFirstName()));
        GlideUtils.setAvatar(context, user.getImage(), messageAvatar);
        sendMessage.setOnClickListener(sendMessageClickListener);
    }
}
