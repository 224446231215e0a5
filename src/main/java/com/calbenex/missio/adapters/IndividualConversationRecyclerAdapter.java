/*
 * Shows a conversation as message rows. Each item's isMe result chooses between the layout for
 * your own messages and the layout for the other person's. Each bound row gets the message text, a
 * time text built with the context, and one of two avatar URLs fixed at construction, loaded
 * through GlideUtils. The caller supplies the items with setArguments, and the adapter reads that
 * list directly without notifying itself.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.model.IndividualConversationItemType;
import com.calbenex.missio.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class IndividualConversationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ME = 0;
    private static final int TYPE_OTHER = 1;

    private Context context;
    private LayoutInflater layoutInflater;
    private List<IndividualConversationItemType> list = new ArrayList<>();
    private final String myAvatarUrl;
    private final String otherAvatarUrl;

    public IndividualConversationRecyclerAdapter(Context context, String otherAvatarUrl, String myAvatarUrl) {
        this.context = context;
        this.otherAvatarUrl = otherAvatarUrl;
        this.myAvatarUrl = myAvatarUrl;
        layoutInflater = LayoutInflater.from(this.context);
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list appear once the adapter
     * is notified. This method does not notify.
     */
    public void setArguments(List<IndividualConversationItemType> list){
        this.list = list;
    }

    /**
     * Two view types keep each recycled holder on the layout it was inflated with, so your own
     * messages are never shown in the other person's layout.
     */
    @Override
    public int getItemViewType(int position) {
        IndividualConversationItemType conversationItemType = list.get(position);
        if (conversationItemType.isMe()) {
            return TYPE_ME;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share one holder class, which finds its views by IDs that exist in both
        // layouts.
        if (viewType == TYPE_ME) {
            return new MessageHolder(layoutInflater.inflate(R.layout.my_conversation_message, parent, false));
        } else {
            return new MessageHolder(layoutInflater.inflate(R.layout.other_conversation_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndividualConversationItemType conversationItemType = list.get(position);

        MessageHolder messageHolder = (MessageHolder) holder;
        messageHolder.message.setText(conversationItemType.getMessage());
        messageHolder.time.setText(conversationItemType.getPrettyTime(context));

        // Uses the other person's avatar by default and your own avatar for rows where isMe is
        // true.
        String avatar = otherAvatarUrl;
        if(conversationItemType.isMe()) {
            avatar = myAvatarUrl;
        }
        GlideUtils.setAvatar(context, avatar, messageHolder.avatar);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private static class MessageHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView avatar;
        private TextView message;
        private TextView time;


        public MessageHolder(View itemView) {
            super(itemView);
            container = ((RelativeLayout) itemView.findViewById(R.id.conversation_container));
            avatar = ((ImageView) itemView.findViewById(R.id.conversation_avatar));
            message = ((TextView) itemView.findViewById(R.id.conversation_message));
            time = ((TextView) itemView.findViewById(R.id.conversation_time));
        }
    }
}
