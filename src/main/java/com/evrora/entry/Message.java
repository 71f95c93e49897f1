package com.evrora.entry;

import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

/**
 * A chat message shown by ChatKit: text, and an image when setImage gave one with a url.
 */
public class Message implements MessageContentType.Image {
    private String id;
    private String text;
    private User user;
    private Date createdAt;
    private Image image;

    public Message(String id, User user, String text) {
        this(id, user, text, new Date());
    }

    public Message(String id, User user, String text, Date createdAt) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * The image's url, or null when the message has no image.
     */
    @Override
    public String getImageUrl() {
        return image == null ? null : image.url;
    }

    public static class Image {
        private String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
