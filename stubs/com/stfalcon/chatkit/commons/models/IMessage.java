// Stand-in for ChatKit 0.3.x (com.stfalcon.chatkit, not on a Maven registry): IMessage, a message
// shown by MessagesListAdapter.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
