// Stand-in for the bokecc live SDK's ChatMessage: one chat line as the room broadcasts it.
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {

    private final String userId;
    private final String userName;
    private final String message;

    public ChatMessage(String userId, String userName, String message) {
        this.userId = userId;
        this.userName = userName;
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }
}
