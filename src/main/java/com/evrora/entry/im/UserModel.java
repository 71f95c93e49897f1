package com.evrora.entry.im;

/**
 * The JSON of a QR card: type is "user" (user holds a User) or "group" (user holds a Group).
 */
public class UserModel<T> {
    public String type;
    public T user;

    public UserModel(String type, T user) {
        this.type = type;
        this.user = user;
    }
}
