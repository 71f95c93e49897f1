// Stand-in for ChatKit 0.3.x (com.stfalcon.chatkit, not on a Maven registry): MessageContentType.
// A message that also implements MessageContentType.Image shows its image (loaded through the
// ImageLoader) above its text.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        /** Url of the image; null or empty shows no image. */
        String getImageUrl();
    }
}
