// Stand-in for ChatKit 0.3.x (com.stfalcon.chatkit, not on a Maven registry): IUser, the author
// of a message.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    /** Avatar url handed to the ImageLoader; null or empty shows no avatar. */
    String getAvatar();
}
