/*
 * Holds Id, Kingcoinno, Deviceid, Privatekey, Nickname, Logourl and Secure for one record through
 * plain getters and setters. No constructor is declared, so Id starts at 0 and each String at
 * null. Nothing here persists or validates the values.
 */
package com.evrora.entry;

public class UserCenterEntry {

    private int Id;//用户ID
    private String Kingcoinno;//Kingcoinno
    private String Deviceid;//设备号
    private String Privatekey;//私钥
    private String Nickname;// 昵称
    private String Logourl; // 图片地址
    private String Secure;

    public String getLogourl() {
        return Logourl;
    }

    public void setLogourl(String logourl) {
        Logourl = logourl;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getKingcoinno() {
        return Kingcoinno;
    }

    public void setKingcoinno(String kingcoinno) {
        Kingcoinno = kingcoinno;
    }

    public String getDeviceid() {
        return Deviceid;
    }

    public void setDeviceid(String deviceid) {
        Deviceid = deviceid;
    }
    public String getPrivatekey() {
        return Privatekey;
    }

    public void setPrivatekey(String privatekey) {
        Privatekey = privatekey;
    }
    public String getSecure() {
        return Secure;
    }

    public void setSecure(String secure) {
        Secure = secure;
    }
}
