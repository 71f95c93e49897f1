// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.api.BasicCallback;

/** One IM user; the service keeps a single instance per user, so changes show everywhere. */
public class UserInfo {
    public enum Field { nickname, extras }

    private final String userName;
    private final String appKey;
    private String nickname = ""; // empty while unset, as the SDK's (callers use it unchecked)
    private String notename;
    private String address;
    private String avatarPath;
    private int noDisturb;
    private final Map<String, String> extras = new HashMap<>();

    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNotename() {
        return notename;
    }

    public String getAddress() {
        return address;
    }

    /** The note name, else the nickname, else the user name. */
    public String getDisplayName() {
        if (notename != null && !notename.isEmpty()) return notename;
        if (nickname != null && !nickname.isEmpty()) return nickname;
        return userName;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void setUserExtras(String key, String value) {
        extras.put(key, value);
    }

    /** The avatar's id: here the path of its file, null while none is set. */
    public String getAvatar() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public File getAvatarFile() {
        return avatarPath == null ? null : new File(avatarPath);
    }

    public File getBigAvatarFile() {
        return getAvatarFile();
    }

    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        ImService.loadBitmap(avatarPath, callback);
    }

    public void getBigAvatarBitmap(GetAvatarBitmapCallback callback) {
        ImService.loadBitmap(avatarPath, callback);
    }

    /** Whether the logged-in user has this user among its friends. */
    public boolean isFriend() {
        return ImService.isFriendOfCurrent(userName);
    }

    /** Ends the friendship of the logged-in user and this user, on both sides. */
    public void removeFromFriendList(BasicCallback callback) {
        ImService.result(callback, ImService.removeFriend(userName));
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(int noDisturb, BasicCallback callback) {
        this.noDisturb = noDisturb;
        ImService.result(callback, 0);
    }
}
