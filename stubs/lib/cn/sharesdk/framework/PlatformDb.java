// Stand-in for ShareSDK's PlatformDb: the signed-in identity a Platform keeps (in memory here).
package cn.sharesdk.framework;

/**
 * Values stay null until set; removeAccount clears the id, name, icon and gender together.
 */
public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    PlatformDb() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public void putUserId(String userId) {
        this.userId = userId;
    }

    void putUser(String name, String icon, String gender) {
        userName = name;
        userIcon = icon;
        userGender = gender;
    }

    public void removeAccount() {
        userId = null;
        putUser(null, null, null);
    }
}
