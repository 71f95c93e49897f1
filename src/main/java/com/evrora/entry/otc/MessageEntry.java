package com.evrora.entry.otc;

/**
 * One message of an OTC order chat, as the server lists it. created_at is in epoch
 * milliseconds; img_url is empty or null for text messages.
 */
public class MessageEntry {
    private String username;
    private String msg;
    private long created_at;
    private String img_url;

    public String getUsername() {
        return username;
    }

    public String getMsg() {
        return msg;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getImg_url() {
        return img_url;
    }
}
