package com.evrora.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.activity.ChatActivity;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.databinding.ConversationItemBinding;
import com.evrora.utils.ConversationComparator;
import com.evrora.utils.GroupNotificationFormatter;
import com.evrora.utils.TimeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * The conversation list. Pinned conversations (a non-empty extra, holding the time they were
 * pinned) stay at the top, latest pinned first; the rest follow, latest message first. Each row
 * shows the avatar, title, last message, its time and the unread count, and marks a group where
 * someone wrote @me or @all until it is opened. Swiping a row reveals its delete action.
 */
public class ConversationAdapter extends BaseRecyclerAdapter {
    /** Group conversations with an unread @me / @all message: target id to message id. */
    private final Map<String, Integer> atMe = new HashMap<>();
    private final Map<String, Integer> atAll = new HashMap<>();

    public ConversationAdapter(Activity activity, List<Conversation> conversations) {
        super(activity, conversations);
    }

    public void setConversations(List<Conversation> conversations) {
        data = conversations;
        notifyDataSetChanged();
    }

    public void setAtMe(Conversation conversation, int msgId) {
        atMe.put(conversation.getTargetId(), msgId);
    }

    public void setAtAll(Conversation conversation, int msgId) {
        atAll.put(conversation.getTargetId(), msgId);
    }

    /** Pins the conversation: its extra becomes the pin time, and it moves to the top. */
    @SuppressWarnings("unchecked")
    public void setConversationTop(Conversation conversation) {
        removeConversation(conversation);
        conversation.updateConversationExtra(String.valueOf(System.currentTimeMillis()));
        data.add(0, conversation);
        notifyDataSetChanged();
    }

    /** Unpins the conversation and puts it back among the others by the time of its last message. */
    @SuppressWarnings("unchecked")
    public void cancelConversationTop(Conversation conversation) {
        removeConversation(conversation);
        conversation.updateConversationExtra("");
        data.add(pinnedCount() + unpinnedBefore(conversation), conversation);
        notifyDataSetChanged();
    }

    /**
     * A conversation got a new message: it is redrawn and, when not pinned, moved to the top of
     * the unpinned ones. A conversation not in the list yet is added there.
     */
    public void refreshConversation(Conversation conversation) {
        moveToTop(conversation);
    }

    /** Moves the conversation to the first place after the pinned ones (pinned ones stay put). */
    @SuppressWarnings("unchecked")
    public void moveToTop(Conversation conversation) {
        int index = indexOf(conversation);
        if (index >= 0 && isPinned((Conversation) data.get(index))) {
            data.set(index, conversation);
            notifyItemChanged(index);
            return;
        }
        removeConversation(conversation);
        data.add(pinnedCount(), conversation);
        notifyDataSetChanged();
    }

    private boolean isPinned(Conversation conversation) {
        String extra = conversation.getExtra();
        return extra != null && extra.length() > 0;
    }

    private int pinnedCount() {
        int count = 0;
        for (Object item : data) {
            if (isPinned((Conversation) item)) {
                count++;
            }
        }
        return count;
    }

    /** How many unpinned conversations have a later last message than this one. */
    private int unpinnedBefore(Conversation conversation) {
        ConversationComparator comparator = new ConversationComparator();
        int count = 0;
        for (Object item : data) {
            Conversation other = (Conversation) item;
            if (!isPinned(other) && comparator.compare(other, conversation) < 0) {
                count++;
            }
        }
        return count;
    }

    /** The list entry for the same chat (same type and target), or -1. */
    private int indexOf(Conversation conversation) {
        for (int i = 0; i < data.size(); i++) {
            Conversation item = (Conversation) data.get(i);
            if (item.getType() == conversation.getType() && item.getTargetId().equals(conversation.getTargetId())) {
                return i;
            }
        }
        return -1;
    }

    private void removeConversation(Conversation conversation) {
        int index = indexOf(conversation);
        if (index >= 0) {
            data.remove(index);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    public void bindItem(@NonNull BindingViewHolder holder, int position) {
        final Conversation conversation = (Conversation) data.get(position);
        final ConversationItemBinding binding = (ConversationItemBinding) holder.binding;
        binding.setItem(this);
        binding.swipeLayout.setTag(conversation);
        binding.deleteText.setTag(conversation);
        binding.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConversation((Conversation) v.getTag());
            }
        });
        binding.convItemName.setText(conversation.getTitle());

        Message latest = conversation.getLatestMessage();
        String prefix = "";
        if (atMe.containsKey(conversation.getTargetId())) {
            prefix = "[@me] ";
        } else if (atAll.containsKey(conversation.getTargetId())) {
            prefix = "[@all] ";
        }
        if (latest != null) {
            binding.msgItemDate.setText(new TimeFormatter(context, latest.getCreateTime()).format());
            binding.msgItemContent.setText(prefix + previewText(latest));
        } else {
            binding.msgItemDate.setText("");
            binding.msgItemContent.setText(prefix);
        }

        boolean group = conversation.getType() == ConversationType.group;
        int unread = conversation.getUnReadMsgCnt();
        showUnread(group ? binding.newGroupMsgNumber : binding.newMsgNumber, unread);
        (group ? binding.newMsgNumber : binding.newGroupMsgNumber).setVisibility(View.GONE);
        binding.newMsgDisturb.setVisibility(View.GONE);
        binding.newGroupMsgDisturb.setVisibility(View.GONE);
        binding.groupBlockedIcon.setVisibility(View.GONE);

        binding.msgItemHeadIcon.setImageResource(group ? R.drawable.im_group : R.drawable.jmui_head_icon);
        GetAvatarBitmapCallback avatarCallback = new GetAvatarBitmapCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Bitmap bitmap) {
                // The row may show another conversation by the time the avatar arrives.
                if (responseCode == 0 && bitmap != null && binding.swipeLayout.getTag() == conversation) {
                    binding.msgItemHeadIcon.setImageBitmap(bitmap);
                }
            }
        };
        Object target = conversation.getTargetInfo();
        if (target instanceof GroupInfo) {
            ((GroupInfo) target).getAvatarBitmap(avatarCallback);
        } else if (target instanceof UserInfo) {
            ((UserInfo) target).getAvatarBitmap(avatarCallback);
        }
    }

    private static void showUnread(TextView view, int unread) {
        if (unread > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private String previewText(Message message) {
        switch (message.getContentType()) {
            case text:
                return ((TextContent) message.getContent()).getText();
            case image:
                return context.getString(R.string.chat_send_photo);
            case eventNotification:
                return GroupNotificationFormatter.format(context, (EventNotificationContent) message.getContent());
            case prompt:
                return ((PromptContent) message.getContent()).getPromptText();
            default:
                return context.getString(R.string.not_support_msg);
        }
    }

    private void deleteConversation(Conversation conversation) {
        if (conversation.getType() == ConversationType.group) {
            JMessageClient.deleteGroupConversation(((GroupInfo) conversation.getTargetInfo()).getGroupID());
        } else {
            UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
            JMessageClient.deleteSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
        }
        atMe.remove(conversation.getTargetId());
        atAll.remove(conversation.getTargetId());
        int index = indexOf(conversation);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** Opens the chat of the clicked row and clears its @ marks. */
    @Override
    public void OnClick(View v) {
        Conversation conversation = (Conversation) v.getTag();
        atMe.remove(conversation.getTargetId());
        atAll.remove(conversation.getTargetId());
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conv_title", conversation.getTitle());
        if (conversation.getType() == ConversationType.group) {
            GroupInfo groupInfo = (GroupInfo) conversation.getTargetInfo();
            KWalletApp.conversationFlags.remove(groupInfo.getGroupID());
            KWalletApp.conversationNotifyFlags.remove(groupInfo.getGroupID());
            intent.putExtra("fromGroup", true);
            intent.putExtra("groupId", groupInfo.getGroupID());
            intent.putExtra("membersCount", groupInfo.getGroupMembers().size());
        } else {
            UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
            intent.putExtra("targetId", userInfo.getUserName());
            intent.putExtra("targetAppKey", userInfo.getAppKey());
        }
        context.startActivity(intent);
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.conversation_item;
    }
}
