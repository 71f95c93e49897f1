/*
 * Holds Id, Kingcoinno, Deviceid, Loginpwd, Tranpwd and Email for one record, each with a plain
 * getter and setter and no checks or conversion. No constructor is declared, so a new instance
 * starts with Id 0 and every String null until its setters are called.
 */
package com.evrora.entry;

public class SecureEntry {
    private int Id;
    private String Kingcoinno;
    private String Deviceid;
    private String Loginpwd;
    private String Tranpwd;
    private String Email;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public String getLoginpwd() {
        return Loginpwd;
    }

    public void setLoginpwd(String loginpwd) {
        Loginpwd = loginpwd;
    }

    public String getTranpwd() {
        return Tranpwd;
    }

    public void setTranpwd(String tranpwd) {
        Tranpwd = tranpwd;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
