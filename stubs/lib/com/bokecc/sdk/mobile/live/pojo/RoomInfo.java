// Stand-in for the bokecc live SDK's RoomInfo (passed to the listeners; no members are read).
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
}
