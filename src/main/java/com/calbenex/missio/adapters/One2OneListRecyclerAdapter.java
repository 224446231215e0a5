/*
 * Lists chat users, one row each, showing the name, the avatar, and a badge with that user's
 * unread count. A tap on a row reports the user and the Unread object to the host. setArguments
 * replaces the user list and setUnread replaces the unread data, and neither notifies the adapter.
 * Rows therefore show whatever both values hold when they are next bound.
 */
package com.calbenex.missio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.model.ChatOnlineUser;
import com.calbenex.missio.model.Unread;
import com.calbenex.missio.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class One2OneListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty, so the item count is 0 until setArguments is called.
     */
    private List<ChatOnlineUser> chatOnlineUserList;
    private One2OneAdapterListener listener;
    /**
     * Null until setUnread is called. While it is null, every badge stays hidden.
     */
    private Unread unread;

    public One2OneListRecyclerAdapter(Context context, One2OneAdapterListener listener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        chatOnlineUserList = new ArrayList<>();
        this.listener = listener;
    }

    public void setArguments(List<ChatOnlineUser> newItemsList) {
        chatOnlineUserList = newItemsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatUserViewHolder(layoutInflater.inflate(R.layout.chat_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatOnlineUser item = chatOnlineUserList.get(position);
        ChatUserViewHolder viewHolder = (ChatUserViewHolder) holder;
        // The listener keeps the Unread object set at bind time. A later setUnread reaches a row's
        // click only after that row is bound again.
        viewHolder.container.setOnClickListener(new OnConversationItemClickListener(item,unread));
        viewHolder.titleTextView.setText(item.getName());
        // Hides the badge first so a recycled row does not keep the previous user's count. It is
        // shown again only for a count above 0.
        viewHolder.badgeTextView.setVisibility(View.GONE);

        if (unread != null) {
            int unreadCount = unread.getUnread(item.getUserID());
            if (unreadCount > 0){
                viewHolder.badgeTextView.setText(String.valueOf(unreadCount));
                viewHolder.badgeTextView.setVisibility(View.VISIBLE);
            }
        }

        GlideUtils.setAvatar(context, item.getAvatar(), viewHolder.thumbnailImageView);
        viewHolder.projectRing.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return chatOnlineUserList.size();
    }

    public void setUnread(Unread unread) {
        this.unread = unread;
    }

    public Unread getUnread() {
        return unread;
    }

    /**
     * Click handler for one row, holding that row's user and the Unread object from its bind.
     */
    private class OnConversationItemClickListener implements View.OnClickListener {

        private ChatOnlineUser user;
        private final Unread unread;

        @Override
        public void onClick(View view) {
            listener.onUserItemClicked(user, unread);
        }

        public OnConversationItemClickListener(ChatOnlineUser user, Unread unread) {
            this.user = user;
            this.unread = unread;
        }
    }

    private static class ChatUserViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView thumbnailImageView;
        private ImageView projectRing;
        private TextView titleTextView;
        private TextView addressTextView;
        private TextView badgeTextView;
        private ImageView arrowImageView;

        /**
         * The arrow view is not looked up here, so arrowImageView stays null.
         */
        public ChatUserViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            thumbnailImageView = (ImageView) itemView.findViewById(R.id.avatar);
            projectRing = (ImageView) itemView.findViewById(R.id.project_ring);
            titleTextView = (TextView) itemView.findViewById(R.id.tvUserName);
            addressTextView = (TextView) itemView.findViewById(R.id.tvUserAddress);
            badgeTextView = (TextView) itemView.findViewById(R.id.tvBadgeCount);
        }
    }

    /**
     * Host callback for row taps. The unread argument may be null if setUnread was never called.
     */
    public interface One2OneAdapterListener {
        void onUserItemClicked(ChatOnlineUser chatOnlineUser, Unread unread);
    }
}
