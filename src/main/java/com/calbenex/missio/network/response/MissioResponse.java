package com.calbenex.missio.network.response;

/**
 * The envelope of every API answer: {"success": true, "message": "...", "data": ...}. The
 * subclasses hold the data.
 */
public class MissioResponse {

    /**
     * Defaults to false when the key is missing, so such an answer reads as unsuccessful.
     */
    private boolean success;

    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
