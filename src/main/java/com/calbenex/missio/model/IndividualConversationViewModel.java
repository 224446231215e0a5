/*
 * Holds one chat conversation with another user, loads its history from CometChatService and
 * announces it to listeners through the HISTORY_RECEIVED property event. initialize requests the
 * history, and setConversationItems stores the list and raises the event. notifyFullUpdate raises
 * it again, so a recreated view can redraw from the stored items.
 */
package com.calbenex.missio.model;

import android.os.Parcel;

import com.calbenex.missio.service.CometChatService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.viewmodel.AndroidViewModel;

import java.util.List;

import rx.functions.Action1;

public class IndividualConversationViewModel extends AndroidViewModel {

    public final static String HISTORY_RECEIVED = "HISTORY_RECEIVED";
    private static final String TAG = IndividualConversationViewModel.class.getName();
    public static final String NEW_MESSAGE_ARRIVED = "NEW_MESSAGE_ARRIVED";

    private final String otherUserID;
    private List<IndividualConversationItemType> conversationItems;
    private CometChatService cometChatService;
    /**
     * Incremented by each initialize call; a callback applies its result only if its captured
     * value still equals this.
     */
    private int historyRequests;

    /**
     * otherUserID must be a decimal number, since initialize parses it with Long.valueOf and would
     * throw otherwise.
     */
    public IndividualConversationViewModel(String otherUserID) {
        this.otherUserID = otherUserID;
        cometChatService = ServiceHolder.getCometChatService();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The item list is appended after the superclass's data.
        parcel.writeTypedList(conversationItems);
    }

    @Override
    public void notifyFullUpdate() {
        super.notifyFullUpdate();
        raisePropertyChanged(HISTORY_RECEIVED);
    }

    public void initialize() {
        // The history arrives in the callback; setConversationItems then stores it and raises the
        // event. Only the answer to the latest request is shown: an earlier one may land after it.
        final int request = ++historyRequests;
        cometChatService.getHistory(Long.valueOf(otherUserID), new Action1<List<IndividualConversationItemType>>() {
            @Override
            public void call(List<IndividualConversationItemType> history) {
                if (request == historyRequests)
                    setConversationItems(history);
            }
        });
    }

    public List<IndividualConversationItemType> getConversationItems() {
        return conversationItems;
    }

    public void setConversationItems(List<IndividualConversationItemType> conversationItems) {
        this.conversationItems = conversationItems;
        raisePropertyChanged(HISTORY_RECEIVED);
    }
}
