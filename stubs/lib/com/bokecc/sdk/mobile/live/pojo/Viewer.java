// Stand-in for the bokecc live SDK's Viewer: the signed-in viewer of a room.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {

    private final String id;

    public Viewer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
