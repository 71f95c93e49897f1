/*
 * Holds the id, name and avatar that ChatKit's IUser getters return, plus an online flag read
 * through isOnline. The constructor sets all four fields, and nothing in the class changes them
 * afterwards.
 */
package com.evrora.entry;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * Author of a chat message shown by ChatKit.
 */
public class User implements IUser {
    private String id;
    private String name;
    private String avatar;
    private boolean online;

    public User(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public boolean isOnline() {
        return online;
    }
}
