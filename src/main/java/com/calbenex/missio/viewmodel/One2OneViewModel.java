/*
 * Tracks who is online in one-to-one chat along with the current unread information, reporting
 * each through raisePropertyChanged. initialize asks CometChatService for the online users, and
 * only once that callback arrives does it request unread data from UserService, so the two
 * properties update in that order. A null online-user result is reported under a separate failure
 * key instead of the normal one.
 */
package com.calbenex.missio.viewmodel;

import android.os.Parcel;

import com.calbenex.missio.model.ChatOnlineUser;
import com.calbenex.missio.model.Unread;
import com.calbenex.missio.network.rx.StandardActions;
import com.calbenex.missio.service.CometChatService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

import java.util.List;

import rx.functions.Action1;

public class One2OneViewModel extends AndroidViewModel {

	public static final String ONLINE_USERS_NOW = "ONLINE_USERS_NOW";
	public static final String UNREAD_INFO = "UNREAD_INFO";
	public static final String FAILED_TO_FETCH_ONLINE_USERS = "FAILED_TO_FETCH_ONLINE_USERS";
	public static final String COMET_SERVICE_UNAVAILABLE = "COMET_SERVICE_UNAVAILABLE";

	private static final String TAG = One2OneViewModel.class.getName();
	private CometChatService cometChatService;
	private List<ChatOnlineUser> chatOnlineUserList;
	private Unread unread;


	public One2OneViewModel() {
		super();

		cometChatService = ServiceHolder.getCometChatService();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeTypedList(chatOnlineUserList);
	}

	@Override
	public void notifyFullUpdate() {
		super.notifyFullUpdate();
		raisePropertyChanged(ONLINE_USERS_NOW);
	}

	public void initialize(){
		// The unread info is requested inside this callback, so it is never fetched if the
		// online-user callback never fires.
		cometChatService.getOnlineUsers(new Action1<List<ChatOnlineUser>>() {
			@Override
			public void call(final List<ChatOnlineUser> users) {
				setChatOnlineUserList(users);

				UserService.getInstance().getUnread().subscribe(new Action1<Unread>() {
					@Override
					public void call(Unread unreadInfo) {
						setUnreadInfo(unreadInfo);
					}
				}, StandardActions.ERROR_ACTION);
			}
		});
	}

	public List<ChatOnlineUser> getChatOnlineUserList() {
		return chatOnlineUserList;
	}

	public Unread getUnread() {
		return unread;
	}

	public void setChatOnlineUserList(List<ChatOnlineUser> chatOnlineUserList) {
		this.chatOnlineUserList = chatOnlineUserList;

		// An empty list still counts as success; only null raises FAILED_TO_FETCH_ONLINE_USERS,
		// and that null is stored as well.
		if (chatOnlineUserList != null) {
			raisePropertyChanged(ONLINE_USERS_NOW);
		} else {
			raisePropertyChanged(FAILED_TO_FETCH_ONLINE_USERS);
		}
	}

	public void setUnreadInfo(Unread unreadInfo) {
		this.unread = unreadInfo;
		raisePropertyChanged(UNREAD_INFO);
	}


}
