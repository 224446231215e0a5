package com.calbenex.missio.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread chat messages counted per chat partner, keyed by the partner's user id:
 * {"unread": {"12": 2}}.
 */
public class Unread implements MissioModel {

    private Map<String, Integer> unread = new HashMap<>();

    public int getUnread(String userId) {
        // A null map, as from "unread": null, counts as zero for every partner.
        Integer count = unread == null ? null : unread.get(userId);
        return count == null ? 0 : count;
    }

    /**
     * Marks the partner's messages read here; true if there were any.
     */
    public boolean clearUnread(String userId) {
        // Checking the count first means remove never runs on a null map, and an entry of zero
        // stays and returns false.
        if (getUnread(userId) > 0) {
            unread.remove(userId);
            return true;
        }
        return false;
    }
}
