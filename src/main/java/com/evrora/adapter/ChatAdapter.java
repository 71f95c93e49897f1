/*
 * Shows a chat conversation's messages in a RecyclerView and sends queued image messages one after
 * another. The constructor loads the newest page of messages, puts it in oldest-first order and
 * queues any image still in created state. loadHistory adds older pages at the top of the list.
 * messageList is the state that getItemViewType, onBindViewHolder and every bind method read by
 * adapter position. pendingQueue and currentSendingId keep the image send order, and send-complete
 * callbacks move it forward. Each bind method sets a row's timestamp, avatar, receipt text and
 * send status, and wires click, long-click and resend handlers, while SDK callbacks later update
 * views and notify the adapter.
 */
package com.evrora.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.activity.ImUserInfoActivity;
import com.evrora.activity.ImageGalleryActivity;
import com.evrora.activity.OrderSummaryActivity;
import com.evrora.manager.DialogManager;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ErrorCodes;
import com.evrora.utils.GroupNotificationFormatter;
import com.evrora.utils.ImageLoader;
import com.evrora.utils.TextViewUtils;
import com.evrora.utils.TimeFormatter;
import com.evrora.wallet.ui.BillingDetailsActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Positions given to and returned by this adapter are indexes into messageList, oldest message
 * first. The mutators change the list and then notify the RecyclerView.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values 0 to 5 are named here. getItemViewType also returns the literals 6 and 7 for received
     * transfer and payment-account custom messages, and onCreateViewHolder matches those same
     * literals.
     */
    private final int TYPE_SEND_TEXT = 0;
    private final int TYPE_RECEIVE_TEXT = 1;
    private final int TYPE_SEND_IMAGE = 2;
    private final int TYPE_RECEIVE_IMAGE = 3;
    private final int TYPE_EVENT = 4;
    private final int TYPE_OTHER = 5;
    /**
     * Replaced in the constructor by the conversation's newest page. It is then grown by the
     * append methods and by loadHistory, which inserts at index 0.
     */
    private List<Message> messageList = new ArrayList<>();
    private Conversation conversation;
    private GroupInfo groupInfo;
    private Context context;
    /**
     * Starts at 18, the page length the constructor uses. loadHistory then overwrites it with the
     * size of the last page it fetched, 0 when that page was empty, and onBindViewHolder uses it
     * to choose which rows always show a timestamp.
     */
    private int pageSize = 18;
    /**
     * Image messages waiting to be sent. The head is the one in flight, and completion callbacks
     * in sendMessage and bindImageProgress remove it and send the next one.
     */
    private Queue<Message> pendingQueue = new LinkedList<>();
    /**
     * Id of the image last sent from bindImageMessage's default status branch or from
     * bindImageProgress's completion callback. sendMessage does not set it, and bindImageProgress
     * removes the queue head only when the head's id equals this value.
     */
    private int currentSendingId;
    private Activity activity;
    private int screenWidth;
    /**
     * False until loadHistory fetches a non-empty page, and false again once a fetch comes back
     * empty.
     */
    private boolean hasMoreHistory = false;
    private LayoutInflater inflater;
    private long groupId;
    /**
     * Starts at pageSize. It goes up by one for each message passed through incrementOffset and by
     * pageSize in advanceOffset.
     */
    private int loadedCount;
    /**
     * Loaded only when the conversation is non-null. One instance is shared by every sending
     * spinner that startAnimation is called on.
     */
    public Animation rotateAnimation;
    private ItemLongClickListener longClickListener;
    /**
     * Working state for replaceMessage, rebuilt on each call.
     */
    List<Message> matchedMessages;
    int matchedIndex;
    /**
     * Keyed by the hashCode of the card's userName joined with its appKey. Entries are added only
     * after a successful getUserInfo in bindUserCard.
     */
    private Map<Integer, UserInfo> userInfoCache = new HashMap<>();
    /**
     * Keyed by user name alone. A null result from getGroupMember is stored too, and since get
     * then returns null, the lookup runs again on the next bind.
     */
    private Map<String, GroupMemberInfo> groupMemberCache = new HashMap<>();
    /**
     * Created on the thread that builds the adapter, so the notifications loadHistory posts to it
     * run on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * Reads the adapter position from the long-pressed view's tag. Every view it is attached to
     * must carry an Integer tag: the bind methods call setTag(position) for this, and a missing
     * tag makes the cast to int fail.
     */
    public abstract static class ItemLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            onItemLongClick((int) view.getTag(), view);
            // Returning true consumes the long press, so Android does not also deliver a click to
            // the same view.
            return true;
        }

        public abstract void onItemLongClick(int position, View longClickedItemView);
    }

    /**
     * The activity serves as the context, as the source of the display width, and later as the
     * cast target for the dialog and transition calls. With a null conversation the list stays
     * empty, rotateAnimation stays null and nothing is queued.
     */
    public ChatAdapter(Activity activity, Conversation conversation,
                       ItemLongClickListener longClickListener) {
        super();
        context = activity;
        this.activity = activity;
        // screenWidth is taken from the default display's metrics, in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        inflater = LayoutInflater.from(context);
        this.conversation = conversation;
        this.longClickListener = longClickListener;
        if (this.conversation != null) {
            // Returns at most 18 messages, newest first, and reverseMessages turns them so index 0
            // is the oldest and the newest sits at the bottom.
            messageList = this.conversation.getMessagesFromNewest(0, pageSize);
            reverseMessages(messageList);
            // Set to the page length, not the number of messages returned, so a conversation with
            // 5 messages still starts at 18.
            loadedCount = pageSize;
            // In a single chat the target is cast to UserInfo. When it has an avatar, a successful
            // bitmap fetch refreshes every row so that bindAvatar runs again; the bitmap itself is
            // not kept here.
            if (this.conversation.getType() == ConversationType.single) {
                UserInfo userInfo = (UserInfo) this.conversation.getTargetInfo();
                if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                    userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                        @Override
                        public void gotResult(int status, String desc, Bitmap bitmap) {
                            if (status == 0) {
                                ChatAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                }
            } else {
                // A non-null groupInfo is what makes showSenderName look up group display names.
                // groupId is stored from it.
                groupInfo = (GroupInfo) this.conversation.getTargetInfo();
                groupId = groupInfo.getGroupID();
            }

            // The linear interpolator keeps the spinner turning at a constant speed instead of
            // easing in and out.
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.jmui_rotate);
            LinearInterpolator lirInterpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(lirInterpolator);

            // Queues images still in created state and starts sending the first one, so unsent
            // images left from before are picked up when the chat opens.
            sendPendingImages();
        }
    }

    /*
        update message receipt status
     */
    public void setUnreceiptCount(long serverMsgId, int count) {
        // Every message whose server id matches gets the new unread count, and then all rows
        // rebind so showReadStatus shows the new count. Each message's server id is unboxed with
        // longValue, so each must be non-null.
        for (Message m : messageList) {
            if (m.getServerMessageId().longValue() == serverMsgId) {
                m.setUnreceiptCnt(count);
            }
        }
        notifyDataSetChanged();
    }

    /*
        append a list of msgs to the list
     */
    public void appendMessages(List<Message> msgs) {
        // Adds at the bottom without changing loadedCount, unlike appendMessage, and rebinds every
        // row.
        messageList.addAll(msgs);
        notifyDataSetChanged();
    }


    /*
       replace the msgs with the same server id by the given msg
    */
    public void replaceMessage(Message msg) {
        // Removes every message with the same server id as msg and inserts msg where the last
        // match was before removal. For example, [A, B(id 5), C] with msg id 5 gives matchedIndex
        // 1 and the result [A, msg, C]. With no match, matchedIndex stays 0 and msg goes to the
        // top. msg must have a non-null server id, because equals is called on it.
        matchedMessages = new ArrayList<Message>();
        matchedIndex = 0;
        for (Message message : messageList) {
            if (msg.getServerMessageId().equals(message.getServerMessageId())) {
                matchedIndex = messageList.indexOf(message);
                matchedMessages.add(message);
            }
        }
        // Removal comes after the loop, since removing inside the for-each would make the iterator
        // throw ConcurrentModificationException.
        messageList.removeAll(matchedMessages);
        messageList.add(matchedIndex, msg);
        notifyDataSetChanged();
    }

    /*
        add a newly created msg and watch its send result
     */
    public void addSendingMessage(Message msg) {
        // The message is added without a notify, so it appears only when something else rebinds
        // the list. The callback refreshes all rows on success and on failure, and loadedCount
        // goes up only on success.
        messageList.add(msg);
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMsg) {
                if (responseCode == 0) {
                    incrementOffset();
                    notifyDataSetChanged();
                } else {
                    ErrorCodes.showErrorToast(ChatAdapter.this.context, responseCode, false);
                    notifyDataSetChanged();
                }
            }
        });
    }


    /*
        add the msg with the given id and send the head of the pending queue
     */
    public void enqueueMessageAt(int position) {
        // The argument goes to conversation.getMessage. When it finds nothing, nothing is added
        // and nothing is sent. A message queued behind an in-flight head waits for it.
        Message msg = conversation.getMessage(position);
        if (msg != null) {
            messageList.add(msg);
            incrementOffset();
            pendingQueue.offer(msg);
        }

        // The head is sent here only when it is the message just added, which happens only if the
        // queue was empty before this call. With a null msg, or with images already queued,
        // nothing is sent here but the rows still refresh.
        if (pendingQueue.size() > 0) {
            Message sendingMessage = pendingQueue.element();
            if (sendingMessage == msg && conversation.getType() == ConversationType.single) {
                UserInfo userInfo = (UserInfo) sendingMessage.getTargetInfo();
                sendMessage(sendingMessage);
            } else if (sendingMessage == msg) {
                sendMessage(sendingMessage);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * True when the last loadHistory call fetched at least one message.
     */
    public boolean hasMoreHistory() {
        return hasMoreHistory;
    }

    /**
     * Returns 18 until loadHistory runs, then the size of the last page it fetched.
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Adds the current pageSize to loadedCount. Nothing in this class calls it, so the caller
     * decides when the offset moves.
     */
    public void advanceOffset() {
        loadedCount += pageSize;
    }

    /**
     * Fetches up to 18 messages older than those already shown, using the list size as the offset
     * counted from the newest. With 18 rows shown it asks for messages 18 to 35 from newest. A
     * null conversation or a null result changes nothing.
     */
    public void loadHistory() {
        if (conversation != null) {
            List<Message> messages = conversation.getMessagesFromNewest(messageList.size(), 18);
            if (messages != null) {
                // The page comes back newest first, and inserting each at index 0 reverses it.
                // Returned [X newer, Y, Z older] becomes [Z, Y, X, ...existing], which keeps the
                // list oldest first.
                for (Message message : messages) {
                    messageList.add(0, message);
                }
                // Any non-empty page sets hasMoreHistory, even one shorter than 18. Only an empty
                // fetch clears it, and pageSize becomes 0 then.
                if (messages.size() > 0) {
                    // Older pages can hold images still in created state. Images already queued
                    // are skipped by the scan, and a send starts only if the queue was idle.
                    sendPendingImages();
                    pageSize = messages.size();
                    hasMoreHistory = true;
                } else {
                    pageSize = 0;
                    hasMoreHistory = false;
                }
                // The refresh is posted to the handler and runs later on its looper rather than
                // inside this call.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside messageList.
     */
    public Message getMessage(int position) {
        return messageList.get(position);
    }

    public void removeMessage(int position) {
        messageList.remove(position);
        notifyItemRemoved(position);
        // The rows below the removed one shift up, so they rebind to get new positions into their
        // view tags, which ItemLongClickListener reads.
        notifyItemRangeChanged(position, messageList.size());
    }

    /*
        queue image messages still in created state
        and start sending the first one
     */
    private void sendPendingImages() {
        // Taken before the scan so that a send starts only when nothing was in flight. When images
        // were already queued, the head's completion callback sends the new ones in turn.
        boolean wasIdle = pendingQueue.isEmpty();
        for (Message m : messageList) {
            // Each scan walks the whole list, and images the queue already holds are skipped.
            if (m.getStatus() == MessageStatus.created && m.getContentType() == ContentType.image
                    && !pendingQueue.contains(m)) {
                pendingQueue.offer(m);
            }
        }
        // The queue head is sent and all rows refresh only when the queue was empty before the
        // scan and the scan added at least one image.
        if (wasIdle && pendingQueue.size() > 0) {
            Message sendingMessage = pendingQueue.element();
            if (conversation.getType() == ConversationType.single) {
                sendMessage(sendingMessage);
            } else {
                sendMessage(sendingMessage);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sends with a read receipt requested, then attaches a completion callback that removes the
     * head and sends the next one, chaining through the queue. The head is removed whatever the
     * response code, so a failed image is not retried from the queue.
     */
    private void sendMessage(Message sendingMessage) {
        MessageSendingOptions options = new MessageSendingOptions();
        options.setNeedReadReceipt(true);
        JMessageClient.sendMessage(sendingMessage, options);
        sendingMessage.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String msg) {
                // The message that just completed is assumed to be the queue head.
                pendingQueue.poll();
                if (!pendingQueue.isEmpty()) {
                    sendMessage(pendingQueue.element());
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Reverses the list in place, so index 0 becomes the oldest message. An empty list is left as
     * it is.
     */
    private void reverseMessages(List<Message> list) {
        if (list.size() > 0) {
            Collections.reverse(list);
        }
    }

    /**
     * Each view type picks a layout. The literals 6 and 7 must stay equal to the values
     * getItemViewType returns for transfer and payment-account messages.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SEND_TEXT:
                return new TextViewHolder(inflater.inflate(R.layout.jmui_chat_item_send_text, parent,
                        false));
            case TYPE_RECEIVE_TEXT:
                return new TextViewHolder(inflater.inflate(R.layout.jmui_chat_item_receive_text, parent,
                        false));
            case TYPE_SEND_IMAGE:
                return new ImageViewHolder(inflater.inflate(R.layout.jmui_chat_item_send_image, parent,
                        false));
            case TYPE_RECEIVE_IMAGE:
                return new ImageViewHolder(inflater.inflate(R.layout.jmui_chat_item_receive_image, parent,
                        false));
            case 6:
                return new TransferViewHolder(inflater.inflate(R.layout.jmui_chat_item_receiver_transfer, parent,
                        false));
            case 7:
                return new PaymentViewHolder(inflater.inflate(R.layout.jmui_chat_item_paymentaccount, parent,
                        false));
            // TYPE_EVENT falls through to default, so event rows, TYPE_OTHER rows and any unknown
            // type all use the group-change layout.
            case TYPE_EVENT:

            default:
                return new GroupChangeViewHolder(inflater.inflate(R.layout.jmui_chat_item_group_change,
                        parent, false));
        }
    }

    /**
     * Marks the message read if needed, decides whether the row shows a timestamp, and then binds
     * by holder class. Positions here index messageList directly.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Message message = messageList.get(position);
        // A received unread message is marked read as soon as its row is bound. The callback
        // ignores the result.
        if (message.getDirect() == MessageDirect.receive && !message.haveRead()) {
            message.setHaveRead(new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                }
            });
        }
        final UserInfo userInfo = (UserInfo) message.getFromUser();
        long time = message.getCreateTime();
        String sendTime = "";
        boolean isDisplay = true;
        // With pageSize 18, positions 0, 18, 36 and so on always show their time. Other rows show
        // it only if more than 5 minutes passed since the previous message; otherwise the time
        // view is hidden and sendTime stays empty.
        if (pageSize == 18) {
            if (position == 0 || position % 18 == 0) {
                sendTime = new TimeFormatter(context, time).format();
            } else {
                // 5 * 60 * 1000 is 300000, which treats create times as milliseconds. A message at
                // 12:00:00 after one at 11:54:00 is 6 minutes later and shows its time; after
                // 11:57:00 it does not.
                if (time - messageList.get(position - 1).getCreateTime() > 5 * 60 * 1000) {
                    sendTime = new TimeFormatter(context, time).format();
                } else {
                    isDisplay = false;
                }
            }
        } else {
            // After a history load, positions 0, pageSize, and pageSize plus any multiple of 18
            // always show their time. With pageSize 7 those are 0, 7, 25 and 43. Position 3 gives
            // (3 - 7) % 18 = -4 in Java, so it is not forced. With pageSize 0 the rule becomes
            // position % 18, as in the first branch.
            if (position == 0 || position == pageSize || (position - pageSize) % 18 == 0) {
                sendTime = new TimeFormatter(context, time).format();
            } else {
                if (time - messageList.get(position - 1).getCreateTime() > 5 * 60 * 1000) {
                    sendTime = new TimeFormatter(context, time).format();
                } else {
                    isDisplay = false;
                }
            }
        }
        //处理不同类型的item
        if (holder instanceof TextViewHolder) {
            // Holders are reused, so visibility and text are set explicitly on every bind.
            final TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.sendTime.setVisibility(isDisplay == true ? View.VISIBLE : View.GONE);
            textViewHolder.sendTime.setText(sendTime);
            bindAvatar(userInfo, textViewHolder.avatar, message);
            // Only text messages get a TextViewHolder, which makes this cast hold. A non-null
            // businessCard extra turns the row into a user card, and the two content views are
            // toggled so a reused holder shows only one of them.
            String businessCard = ((TextContent) message.getContent()).getStringExtra("businessCard");
            if (businessCard != null) {
                textViewHolder.contentText.setVisibility(View.GONE);
                textViewHolder.businessCardLayout.setVisibility(View.VISIBLE);
                bindUserCard(message, textViewHolder, position);
            } else {
                textViewHolder.businessCardLayout.setVisibility(View.GONE);
                textViewHolder.contentText.setVisibility(View.VISIBLE);
                bindTextMessage(message, textViewHolder, position);
            }
            /*
                判断消息接收状态
             */
            showReadStatus(message, textViewHolder.receiptText, position);
        } else if (holder instanceof TransferViewHolder) {
            // Transfer rows get a timestamp and an avatar but no read-receipt status.
            final TransferViewHolder transferViewHolder = (TransferViewHolder) holder;
            transferViewHolder.sendTime.setVisibility(isDisplay == true ? View.VISIBLE : View.GONE);
            transferViewHolder.sendTime.setText(sendTime);
            bindAvatar(userInfo, transferViewHolder.avatar, message);
            bindTransferMessage(message, transferViewHolder, position);
        } else if (holder instanceof PaymentViewHolder) {
            final PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;
            paymentViewHolder.sendTime.setVisibility(isDisplay == true ? View.VISIBLE : View.GONE);
            paymentViewHolder.sendTime.setText(sendTime);
            bindAvatar(userInfo, paymentViewHolder.avatar, message);
            bindPaymentMessage(message, paymentViewHolder, position);
        } else if (holder instanceof GroupChangeViewHolder) {
            // Used for TYPE_EVENT and TYPE_OTHER rows, so the view type is computed again to tell
            // them apart.
            GroupChangeViewHolder groupChangeViewHolder = (GroupChangeViewHolder) holder;
            groupChangeViewHolder.sendTime.setVisibility(isDisplay == true ? View.VISIBLE : View.GONE);
            groupChangeViewHolder.sendTime.setText(sendTime);
            if (getItemViewType(position) == TYPE_EVENT) {
                String showText = context.getString(R.string.not_support_msg);
                // Any other content here, including custom messages that are neither transfer nor
                // payment-account, keeps the not_support_msg string.
                if (message.getContent() instanceof EventNotificationContent) {
                    EventNotificationContent content = (EventNotificationContent) message.getContent();
                    EventNotificationContent.EventNotificationType notificationType = content.getEventNotificationType();
                    showText = GroupNotificationFormatter.format(context, content);
                    // For the four listed notification types the text is shown and the timestamp
                    // hidden. Other notification types only get the formatted text set below.
                    switch (notificationType) {
                        case group_member_added:
                        case group_member_exit:
                        case group_member_removed:
                        case group_info_updated:
                            //直接显示
                            groupChangeViewHolder.groupContent.setText(showText);
                            groupChangeViewHolder.groupContent.setVisibility(View.VISIBLE);
                            groupChangeViewHolder.sendTime.setVisibility(View.GONE);
                            break;
                    }
                } else if (message.getContent() instanceof PromptContent) {
                    // Prompt text replaces the default text, and visibility is left as it is.
                    showText = ((PromptContent) message.getContent()).getPromptText();
                }
                groupChangeViewHolder.groupContent.setText(showText);
            } else {
                // TYPE_OTHER rows show prompt text with the timestamp hidden, or the
                // not_support_msg string with the content visible.
                if (message.getContent() instanceof PromptContent) {
                    String showText = ((PromptContent) message.getContent()).getPromptText();
                    groupChangeViewHolder.groupContent.setText(showText);
                    groupChangeViewHolder.groupContent.setVisibility(View.VISIBLE);
                    groupChangeViewHolder.sendTime.setVisibility(View.GONE);
                } else {
                    groupChangeViewHolder.groupContent.setText(R.string.not_support_msg);
                    groupChangeViewHolder.groupContent.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.sendTime.setVisibility(isDisplay == true ? View.VISIBLE : View.GONE);
            imageViewHolder.sendTime.setText(sendTime);

            bindAvatar(userInfo, imageViewHolder.avatar, message);

            // Binding the image also sets its send status and handlers, and showReadStatus then
            // fills the receipt text for sent images.
            bindImageMessage(message, imageViewHolder, position);
            showReadStatus(message, imageViewHolder.receiptText, position);
        }
    }

    /**
     * In a group chat the member's group display name comes first, then the user's nickname, then
     * the user name. Outside a group, groupInfo is null and only the last two are tried.
     */
    private void showSenderName(final UserInfo userInfo, TextView displayName) {
        String groupName = "";
        if (groupInfo != null) {
            // The cache saves a getGroupMember call for repeated rows from the same user name.
            // Entries are never removed while the adapter lives.
            GroupMemberInfo groupMemberInfo = groupMemberCache.get(userInfo.getUserName());
            if (groupMemberInfo == null) {
                groupMemberInfo = groupInfo.getGroupMember(userInfo.getUserName(), userInfo.getAppKey());
                groupMemberCache.put(userInfo.getUserName(), groupMemberInfo);
            }
            if (groupMemberInfo != null) {

                groupName = groupMemberInfo.getDisplayName();
            }
        }
        if (!TextUtils.isEmpty(groupName)) {
            displayName.setText(groupName);
        } else {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                displayName.setText(userInfo.getNickname());
            } else {
                displayName.setText(userInfo.getUserName());
            }
        }
    }

    /**
     * Applies only to sent messages that are not prompt or custom. With zero unread, read text in
     * a fixed gray; otherwise the primary color, with the unread count in groups. For example, a
     * group message with 3 unread shows chat_number_not_read formatted with 3.
     */
    private void showReadStatus(Message message, TextView receiptText, int position) {
        if (message.getDirect() == MessageDirect.send &&
                !message.getContentType().equals(ContentType.prompt) &&
                message.getContentType() != ContentType.custom) {
            if (message.getUnreceiptCnt() == 0) {
                if (message.getTargetType() == ConversationType.group) {
                    receiptText.setText(R.string.all_chat_read);
                } else {
                    // In a single chat the text is set only when the target is not the current
                    // user, so for messages to oneself the text is left as it was and only the
                    // color changes.
                    if (!((UserInfo) message.getTargetInfo()).getUserName().equals(JMessageClient.getMyInfo().getUserName())) {
                        receiptText.setText(R.string.chat_read);
                    }
                }
                receiptText.setTextColor(0xff999999);
            } else {
                receiptText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                if (message.getTargetType() == ConversationType.group) {
                    receiptText.setText(context.getString(R.string.chat_number_not_read, message.getUnreceiptCnt()));
                } else {
                    if (!((UserInfo) message.getTargetInfo()).getUserName().equals(JMessageClient.getMyInfo().getUserName())) {
                        receiptText.setText(R.string.chat_not_read);
                    }
                }
            }
        }
    }


    //图片消息
    public void bindImageMessage(final Message message, final ImageViewHolder holder, final int position) {
        // Loads the thumbnail, then sets the status views by direction and status, then wires the
        // open-image, long-press and resend handlers.
        final ImageContent content = (ImageContent) message.getContent();
        // A non-null string extra under this key makes resizeImageView use the fixed 200 by 200
        // size.
        final String extra = content.getStringExtra("jiguang");
        String localThumbnailPath = content.getLocalThumbnailPath();
        // Without a local thumbnail it is downloaded first. The view is sized and loaded through
        // Glide only when the download status is 0.
        if (localThumbnailPath == null) {
            content.downloadThumbnailImage(message, new DownloadCompletionCallback() {
                @Override
                public void onComplete(int i, String s, File file) {
                    if (i == 0) {
                        ImageView imageView = decodeAndResize(extra, message, file.getPath(), holder.pictureView);
                        com.bumptech.glide.Glide.with(context)
                                .load(file)
                                .into(imageView);
                    }
                }
            });
        } else {
            ImageView imageView = decodeAndResize(extra, message, localThumbnailPath, holder.pictureView);
            com.bumptech.glide.Glide.with(context)
                    .load(new File(localThumbnailPath))
                    .into(imageView);
        }
        // Among received statuses only receive_fail changes the views: the row shows a failure
        // image and a button that downloads the original image. On success it hides the spinner
        // and rebinds all rows.
        if (message.getDirect() == MessageDirect.receive) {
            if (conversation.getType() == ConversationType.group) {
                //接收消息如果是群聊消息，则显示发件人信息
                holder.displayName.setVisibility(View.VISIBLE);
                showSenderName(message.getFromUser(), holder.displayName);
            }
            switch (message.getStatus()) {
                case receive_fail:
                    holder.pictureView.
                            setImageResource(R.drawable.jmui_fetch_failed);
                    holder.resendButton.setVisibility(View.VISIBLE);
                    holder.resendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            content.downloadOriginImage(message, new DownloadCompletionCallback() {
                                @Override
                                public void onComplete(int status, String desc, File file) {
                                    if (status == 0) {
                                        Toast.makeText(context, R.string.Success, Toast.LENGTH_SHORT).show();
                                        holder.sendingIcon.setVisibility(View.GONE);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, R.string.Failure, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    break;
            }
        } else {
            // Sent images are bound by status. send_going hands over to bindImageProgress, and the
            // default branch covers any other status.
            switch (message.getStatus()) {
                // A created image shows the spinner and 0% with its controls disabled. The
                // animation is not started in this case.
                case created:
                    holder.pictureView.setEnabled(false);
                    holder.resendButton.setEnabled(false);
                    holder.receiptText.setVisibility(View.GONE);
                    holder.sendingIcon.setVisibility(View.VISIBLE);
                    holder.resendButton.setVisibility(View.GONE);
                    holder.progressText.setText("0%");
                    break;
                case send_success:
                    holder.pictureView.setEnabled(true);
                    holder.sendingIcon.clearAnimation();
                    holder.receiptText.setVisibility(View.VISIBLE);
                    holder.sendingIcon.setVisibility(View.GONE);
                    holder.pictureView.setAlpha((float) 1.0);
                    holder.progressText.setVisibility(View.GONE);
                    holder.resendButton.setVisibility(View.GONE);
                    break;
                // A failed send re-enables the picture and resend button and shows the resend
                // button, which opens showResendDialog.
                case send_fail:
                    holder.resendButton.setEnabled(true);
                    holder.pictureView.setEnabled(true);
                    holder.sendingIcon.clearAnimation();
                    holder.sendingIcon.setVisibility(View.GONE);
                    holder.receiptText.setVisibility(View.GONE);
                    holder.pictureView.setAlpha((float) 1.0);
                    holder.progressText.setVisibility(View.GONE);
                    holder.resendButton.setVisibility(View.VISIBLE);
                    break;
                case send_going:
                    holder.pictureView.setEnabled(false);
                    holder.resendButton.setEnabled(false);
                    holder.receiptText.setVisibility(View.GONE);
                    holder.resendButton.setVisibility(View.GONE);
                    bindImageProgress(message, holder);
                    break;
                // Statuses not listed above show the sending look. If this message heads the
                // queue, it is sent here directly instead of through sendMessage, its id goes into
                // currentSendingId, and bindImageProgress's callback later moves the queue
                // forward.
                default:
                    holder.pictureView.setAlpha((float) 0.75);
                    holder.sendingIcon.setVisibility(View.VISIBLE);
                    holder.sendingIcon.startAnimation(rotateAnimation);
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText("0%");
                    holder.resendButton.setVisibility(View.GONE);
                    if (!pendingQueue.isEmpty()) {
                        Message sendingParam = pendingQueue.element();
                        if (sendingParam.getId() == message.getId()) {
                            MessageSendingOptions options = new MessageSendingOptions();
                            options.setNeedReadReceipt(true);
                            JMessageClient.sendMessage(sendingParam, options);
                            currentSendingId = sendingParam.getId();
                            bindImageProgress(sendingParam, holder);
                        }
                    }
                    break;
            }
        }

        // imageContainer is checked for null because only layouts that contain fl_image provide
        // it.
        if (holder.imageContainer != null) {
            holder.imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to AppCompatActivity, so the activity given to the
                    // constructor must be one. The dialog is dismissed when the download finishes,
                    // and the gallery opens only when the status is 0.
                    DialogManager.getInstance().ShowProgressDialog(new WeakReference<AppCompatActivity>((AppCompatActivity) context), true);
                    content.downloadOriginImage(message, new DownloadCompletionCallback() {
                        @Override
                        public void onComplete(int status, String desc, File file) {
                            DialogManager.getInstance().DismissProgressDialog();
                            if (status == 0) {
                                ImageGalleryActivity.startWithPath(context, file.getPath());
                            } else {
                                ErrorCodes.showErrorToast(context, status, true);
                            }
                        }
                    });
                }
            });
            // The tag is set before the shared long-click listener is attached, because that
            // listener reads the position from it.
            holder.imageContainer.setTag(position);
            holder.imageContainer.setOnLongClickListener(longClickListener);
        }

        // Only sent images get a resend handler, which asks for confirmation through
        // showResendDialog.
        if (message.getDirect().equals(MessageDirect.send) && holder.resendButton != null) {
            holder.resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResendDialog(holder, message);
                }
            });
        }
    }

    /*
        start the sending animation and upload progress; when sending completes,
        send the next queued image, restore the view, append a blacklist notice
        if blocked and replace the msg with its stored copy
     */
    private void bindImageProgress(Message message, final ImageViewHolder holder) {
        // Sets the sending look first, then attaches callbacks only where the message has none.
        holder.pictureView.setAlpha((float) 0.75);
        holder.sendingIcon.setVisibility(View.VISIBLE);
        holder.sendingIcon.startAnimation(rotateAnimation);
        holder.progressText.setVisibility(View.VISIBLE);
        holder.progressText.setText("0%");
        holder.resendButton.setVisibility(View.GONE);

        // Only the first holder bound while no callback exists receives progress text. Later binds
        // of the same message reuse that callback.
        if (!message.isContentUploadProgressCallbackExists()) {
            message.setOnContentUploadProgressCallback(new ProgressUpdateCallback() {
                @Override
                public void onProgressUpdate(double percent) {
                    // percent is a fraction, so 0.437 becomes (int) 43.7 = 43 and the text reads
                    // 43%.
                    String percentStr = (int) (percent * 100) + "%";
                    holder.progressText.setText(percentStr);
                }
            });
        }

        // When sendMessage already attached its own completion callback, this one is skipped, and
        // the queue moves forward through sendMessage instead.
        if (!message.isSendCompleteCallbackExists()) {
            message.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String msg) {
                    if (!pendingQueue.isEmpty()) {
                        // The head is removed only if it is the image recorded in
                        // currentSendingId. The next image is then sent directly and becomes the
                        // new currentSendingId.
                        if (pendingQueue.element().getId() == currentSendingId) {
                            pendingQueue.poll();
                            if (!pendingQueue.isEmpty()) {
                                Message sendingParam = pendingQueue.element();
                                MessageSendingOptions options = new MessageSendingOptions();
                                options.setNeedReadReceipt(true);
                                JMessageClient.sendMessage(sendingParam, options);
                                currentSendingId = sendingParam.getId();
                            }
                        }
                    }
                    holder.pictureView.setAlpha((float) 1.0);
                    holder.sendingIcon.clearAnimation();
                    holder.sendingIcon.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);

                    // Response code 803008 appends a custom message with blackList set to true
                    // through appendMessage. Any other non-zero code shows the resend button, and
                    // code 0 adds nothing.
                    if (responseCode == 803008) {
                        CustomContent customContent = new CustomContent();
                        customContent.setBooleanValue("blackList", true);
                        Message blacklistMessage = conversation.createSendMessage(customContent);
                        appendMessage(blacklistMessage);
                    } else if (responseCode != 0) {
                        holder.resendButton.setVisibility(View.VISIBLE);
                    }
                    // The list entry is swapped for the conversation's stored copy, looked up by
                    // local id. The message must still be in messageList, since set is given its
                    // index.
                    Message finalMsg = conversation.getMessage(message.getId());
                    messageList.set(messageList.indexOf(message), finalMsg);
                }
            });
        }
    }

    /*
        read the image bounds and size the view accordingly
     */
    private ImageView decodeAndResize(String extra, Message message, String localThumbnailPath, ImageView imageView) {
        // Reads only the image's dimensions, not its pixels, and passes them on to
        // resizeImageView.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile allocates no bitmap. If decoding fails, outWidth and
        // outHeight are -1, and resizeImageView then picks 100 by 150.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localThumbnailPath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        ImageView imageView1 = resizeImageView(extra, message, imageWidth, imageHeight, imageView);
        return imageView1;
    }

    /**
     * Picks a fixed view size in pixels. The checks run in order and the first one that matches
     * wins; the default is 300 by 450. The view must already have layout params.
     */
    private ImageView resizeImageView(String extra, Message message, double imageWidth, double imageHeight, ImageView imageView) {
        double scaleWidth = 300;
        double scaleHeight = 450;
        // Examples: width 400 gives 550 by 250. Width 300 and height 500 give 300 by 450. Width 30
        // gives 200 by 300. Width 10 gives 100 by 150. Width 100 and height 100 match nothing and
        // keep the default. Width and height of exactly 20 fail both small-size checks and also
        // keep the default.
        if (extra != null) {
            scaleWidth = 200;
            scaleHeight = 200;
        } else if (imageWidth > 350) {
            scaleWidth = 550;
            scaleHeight = 250;
        } else if (imageHeight > 450) {
            scaleWidth = 300;
            scaleHeight = 450;
        } else if (imageWidth < 50 && imageWidth > 20 || imageHeight < 50 && imageHeight > 20) {
            scaleWidth = 200;
            scaleHeight = 300;
        } else if (imageWidth < 20 || imageHeight < 20) {
            scaleWidth = 100;
            scaleHeight = 150;
        }
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.width = (int) scaleWidth;
        para.height = (int) scaleHeight;
        imageView.setLayoutParams(para);
        return imageView;
    }

    /*
        用户卡片
     */
    public void bindUserCard(final Message message, final TextViewHolder holder, final int position) {
        // The card's user name and app key come from extras on the text content. One-element final
        // arrays hold the values the callbacks below read.
        final TextContent info[] = {(TextContent) message.getContent()};
        final String userName[] = {info[0].getStringExtra("userName")};
        final String idString = info[0].getStringExtra("appKey");
        holder.businessCardLayout.setTag(position);
        // The cache key is the hashCode of user name plus app key. A hit binds the card at once; a
        // miss fetches the user and fills the cache only when the response code is 0.
        int hashCode = (userName[0] + idString).hashCode();
        UserInfo userInfo = userInfoCache.get(hashCode);
        if (userInfo != null) {
            String nickname = userInfo.getNickname();
            if (TextUtils.isEmpty(nickname)) {
                holder.userName.setText("");
                holder.nickName.setText(userName[0]);
            } else {
                holder.nickName.setText(nickname);
                holder.userName.setText(context.getString(R.string.chat_username, userName[0]));
            }
            if (userInfo.getAvatarFile() != null) {
                holder.businessHead.setImageBitmap(BitmapFactory.decodeFile(userInfo.getAvatarFile().getAbsolutePath()));
            } else {
                holder.businessHead.setImageResource(R.drawable.jmui_head_icon);
            }
            // showSenderName then overwrites nickName, so in a group chat the card shows the
            // member's group display name when one is set.
            showSenderName(userInfo, holder.nickName);
        } else {
            JMessageClient.getUserInfo(userName[0], idString, new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMsg, cn.jpush.im.android.api.model.UserInfo userInfo) {
                    if (responseCode == 0) {
                        userInfoCache.put((userName[0] + idString).hashCode(), userInfo);
                        String nickname = userInfo.getNickname();
                        if (TextUtils.isEmpty(nickname)) {
                            holder.userName.setText("");
                            holder.nickName.setText(userName[0]);
                        } else {
                            holder.nickName.setText(nickname);
                            holder.userName.setText(context.getString(R.string.chat_username, userName[0]));
                        }
                        if (userInfo.getAvatarFile() != null) {
                            holder.businessHead.setImageBitmap(BitmapFactory.decodeFile(userInfo.getAvatarFile().getAbsolutePath()));
                        } else {
                            holder.businessHead.setImageResource(R.drawable.jmui_head_icon);
                        }
                        showSenderName(userInfo, holder.nickName);
                    }
                }
            });
        }

        // The tag set earlier on this view is what the long-click listener reads.
        holder.businessCardLayout.setOnLongClickListener(longClickListener);
        holder.businessCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the profile looks the user up by name only, without the app key, and
                // launches it only when the response code is 0.
                JMessageClient.getUserInfo(userName[0], new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMsg, cn.jpush.im.android.api.model.UserInfo info) {
                        if (responseCode == 0) {
                            ImUserInfoActivity.Companion.launch(context, info.getUserName());
                        }
                    }
                });
            }
        });
        // Sent cards are bound by status as in bindTextMessage. A created message shows the resend
        // button, but only when the conversation's target info is non-null.
        if (message.getDirect() == MessageDirect.send) {
            switch (message.getStatus()) {
                case created:
                    if (conversation.getTargetInfo() != null) {
                        holder.sendingIcon.setVisibility(View.GONE);
                        holder.resendButton.setVisibility(View.VISIBLE);
                        holder.receiptText.setVisibility(View.GONE);
                    }
                    break;
                case send_success:
                    holder.receiptText.setVisibility(View.VISIBLE);
                    holder.sendingIcon.clearAnimation();
                    holder.sendingIcon.setVisibility(View.GONE);
                    holder.resendButton.setVisibility(View.GONE);
                    break;
                case send_fail:
                    holder.receiptText.setVisibility(View.GONE);
                    holder.sendingIcon.clearAnimation();
                    holder.sendingIcon.setVisibility(View.GONE);
                    holder.resendButton.setVisibility(View.VISIBLE);
                    break;
                case send_going:
                    bindTextProgress(holder, message);
                    break;
            }
        } else {
            // Received cards in a group set the isRead and isReadAtAll extras for @me and @all
            // messages. The sender name here comes straight from nickname or user name, not from
            // showSenderName.
            if (conversation.getType() == ConversationType.group) {
                //接收消息如果是群聊消息，则显示群成员信息
                if (message.isAtMe()) {
                    //更新消息的扩展字段
                    conversation.updateMessageExtra(message, "isRead", true);
                }
                if (message.isAtAll()) {
                    conversation.updateMessageExtra(message, "isReadAtAll", true);
                }
                holder.displayName.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(message.getFromUser().getNickname())) {
                    holder.displayName.setText(message.getFromUser().getUserName());
                } else {
                    holder.displayName.setText(message.getFromUser().getNickname());
                }
            }
        }
        // The resend handler is attached on every bind, for sent and received cards alike.
        if (holder.resendButton != null) {
            holder.resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResendDialog(holder, message);
                }
            });
        }
    }

    /*
       Payment Card
    */
    public void bindPaymentMessage(final Message message, final PaymentViewHolder holder, final int position) {
        // Binds a received payment-account custom message. Every field comes from string or number
        // values of the custom content.
        final CustomContent customContent = (CustomContent) message.getContent();
        // Createtime is passed to AppUtils.formatUnixSeconds with the pattern MMM d. When it is
        // absent, the time text is left as it was.
        Number createtime = customContent.getNumberValue("Createtime");
        if (createtime != null) {
            holder.timeText.setText(AppUtils.formatUnixSeconds(createtime.longValue(), "MMM d"));
        }

        String paymethod = customContent.getStringValue("Paymethod");
        holder.paymentMethodText.setText(paymethod);

        String numberText = customContent.getStringValue("NumberText");
        holder.amountText.setText(numberText);

        // txid is final because the click handler below reads it to open the billing details.
        final String txid = customContent.getStringValue("Txid");
        holder.orderIdText.setText(txid);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingDetailsActivity.Navigator.start(context, txid);
            }
        });

        // The tag is set before the long-click listener, because ItemLongClickListener reads the
        // position from it.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnLongClickListener(longClickListener);
    }

    /*
        transfer actions
    */
    public void bindTransferMessage(Message message, TransferViewHolder holder, final int position) {
        // Binds a received transfer custom message. NumberText, HeadUrl and UserName each change
        // their view only when present and, for the first two, non-empty.
        final CustomContent customContent = (CustomContent) message.getContent();
        String numberText = customContent.getStringValue("NumberText");
        holder.msgContent.setTag(position);
        holder.msgContent.setOnLongClickListener(longClickListener);
        holder.msgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TransferId is read when the row is clicked rather than at bind time.
                String transferId = customContent.getStringValue("TransferId");
                OrderSummaryActivity.startWithId(context, transferId);
            }
        });
        holder.coinNumber.setSelected(true);
        holder.coinMsg.setSelected(true);
        if (numberText != null && numberText.length() > 0) {
            holder.coinNumber.setText(numberText);
        }
        String headUrl = customContent.getStringValue("HeadUrl");
        if (headUrl != null && headUrl.length() > 0) {
            ImageLoader.load(context, headUrl, holder.coinIcon);
        }
        String userName = customContent.getStringValue("UserName");
        if (userName != null) {
            String sendMsg = context.getString(R.string.transfer_send_to_you, userName);
            holder.coinMsg.setText(sendMsg);
        }
    }

    /*
        文本消息
     */
    public void bindTextMessage(final Message message, final TextViewHolder holder, int position) {
        // The text is passed to TextViewUtils.setLinkifiedText and then also set directly with
        // setText.
        String text = ((TextContent) message.getContent()).getText();
        TextViewUtils.setLinkifiedText(holder.contentText, text);
        holder.contentText.setText(text);
        // The tag lets the shared long-click listener find the message's position.
        holder.contentText.setTag(position);
        holder.contentText.setOnLongClickListener(longClickListener);
        // Sent text is bound by status. created shows the resend button only when the target info
        // is non-null, send_going hands over to bindTextProgress, and any other status leaves the
        // views as they are.
        if (message.getDirect() == MessageDirect.send) {
            switch (message.getStatus()) {
                case created:
                    if (conversation.getTargetInfo() != null) {
                        holder.sendingIcon.setVisibility(View.GONE);
                        holder.resendButton.setVisibility(View.VISIBLE);
                        holder.receiptText.setVisibility(View.GONE);
                    }
                    break;
                case send_success:
                    holder.receiptText.setVisibility(View.VISIBLE);
                    holder.sendingIcon.clearAnimation();
                    holder.sendingIcon.setVisibility(View.GONE);
                    holder.resendButton.setVisibility(View.GONE);
                    break;
                case send_fail:
                    holder.receiptText.setVisibility(View.GONE);
                    holder.sendingIcon.clearAnimation();
                    holder.sendingIcon.setVisibility(View.GONE);
                    holder.resendButton.setVisibility(View.VISIBLE);
                    break;
                case send_going:
                    bindTextProgress(holder, message);
                    break;
            }
        } else {
            // Binding a received group message with @me or @all records isRead or isReadAtAll in
            // the message extras, so merely showing the row counts as reading the mention.
            if (conversation.getType() == ConversationType.group) {
                //接收消息如果是群聊消息，则显示群成员信息
                if (message.isAtMe()) {
                    //更新消息的扩展字段
                    conversation.updateMessageExtra(message, "isRead", true);
                }
                if (message.isAtAll()) {
                    conversation.updateMessageExtra(message, "isReadAtAll", true);
                }
                // Unlike bindUserCard, the sender name here goes through showSenderName, so the
                // group display name is preferred.
                holder.displayName.setVisibility(View.VISIBLE);
                showSenderName(message.getFromUser(), holder.displayName);
            }
        }
        if (holder.resendButton != null) {
            holder.resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showResendDialog(holder, message);
                }
            });
        }
    }

    /**
     * Asks for confirmation and resends only on OK. Text, voice and image are handled; any other
     * content type closes the dialog and does nothing.
     */
    public void showResendDialog(final RecyclerView.ViewHolder holder, final Message message) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .title(android.R.string.dialog_alert_title)
                .iconRes(R.drawable.ic_dialog_warning)
                .content(R.string.resend_message_hint)
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        switch (message.getContentType()) {
                            case text:
                            case voice:
                                // resendText casts the holder to TextViewHolder, so a voice
                                // message reaching here must be bound to one.
                                resendText(holder, message);
                                break;
                            case image:
                                resendImage(holder, message);
                                break;
                        }
                    }
                })
                .build().show();
    }

    /**
     * Shows the sending look, attaches callbacks, then sends with a read receipt requested.
     * pendingQueue and currentSendingId are not touched, so a resent image is sent outside the
     * queue.
     */
    private void resendImage(final RecyclerView.ViewHolder holder, final Message message) {
        final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        imageViewHolder.sendingIcon.setVisibility(View.VISIBLE);
        imageViewHolder.sendingIcon.startAnimation(rotateAnimation);
        imageViewHolder.pictureView.setAlpha((float) 0.75);
        imageViewHolder.resendButton.setVisibility(View.GONE);
        imageViewHolder.progressText.setVisibility(View.VISIBLE);
        try {
            // The progress callback is set on every call, but the completion callback only when
            // none exists.
            message.setOnContentUploadProgressCallback(new ProgressUpdateCallback() {
                @Override
                public void onProgressUpdate(final double percent) {
                    // Progress updates are posted to the UI thread before they touch the view.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String percentStr = (int) (percent * 100) + "%";
                            imageViewHolder.progressText.setText(percentStr);
                        }
                    });
                }
            });
            if (!message.isSendCompleteCallbackExists()) {
                message.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMsg) {
                        imageViewHolder.sendingIcon.clearAnimation();
                        imageViewHolder.sendingIcon.setVisibility(View.GONE);
                        imageViewHolder.progressText.setVisibility(View.GONE);
                        imageViewHolder.pictureView.setAlpha((float) 1.0);
                        if (responseCode != 0) {
                            //消息发送失败
                            ErrorCodes.showErrorToast(context, responseCode, false);
                            imageViewHolder.resendButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
            messageSendingOptions.setNeedReadReceipt(true);
            // Any exception thrown while attaching callbacks or sending is caught and printed, and
            // the spinner stays visible.
            JMessageClient.sendMessage(message, messageSendingOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and resends with a read receipt requested. A failure toasts the error and
     * shows the resend button again.
     */
    private void resendText(final RecyclerView.ViewHolder holder, final Message message) {
        final TextViewHolder textViewHolder = (TextViewHolder) holder;
        textViewHolder.resendButton.setVisibility(View.GONE);
        textViewHolder.sendingIcon.setVisibility(View.VISIBLE);
        textViewHolder.sendingIcon.startAnimation(rotateAnimation);
        // If a completion callback already exists, this one is not attached, and the spinner is
        // then cleared only by whichever callback is there.
        if (!message.isSendCompleteCallbackExists()) {
            message.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMsg) {
                    textViewHolder.sendingIcon.clearAnimation();
                    textViewHolder.sendingIcon.setVisibility(View.GONE);
                    if (responseCode != 0) {
                        //消息发送失败
                        ErrorCodes.showErrorToast(context, responseCode, false);
                        textViewHolder.resendButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
        messageSendingOptions.setNeedReadReceipt(true);
        JMessageClient.sendMessage(message, messageSendingOptions);
    }

    /**
     * Hides the receipt and resend views and spins the icon until the send completes.
     */
    private void bindTextProgress(final TextViewHolder holder, final Message message) {
        holder.receiptText.setVisibility(View.GONE);
        holder.resendButton.setVisibility(View.GONE);
        holder.sendingIcon.setVisibility(View.VISIBLE);
        holder.sendingIcon.startAnimation(rotateAnimation);
        if (!message.isSendCompleteCallbackExists()) {
            message.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMsg) {
                    holder.sendingIcon.setVisibility(View.GONE);
                    holder.sendingIcon.clearAnimation();
                    // Response code 803008 appends a custom message with blackList set to true.
                    // Any other non-zero code shows the resend button and an error toast. On code
                    // 0 the receipt text stays hidden until the row binds again.
                    if (responseCode == 803008) {
                        //黑名单
                        CustomContent customContent = new CustomContent();
                        customContent.setBooleanValue("blackList", true);
                        Message blacklistMessage = conversation.createSendMessage(customContent);
                        appendMessage(blacklistMessage);
                    } else if (responseCode != 0) {
                        holder.resendButton.setVisibility(View.VISIBLE);
                        //消息发送失败
                        ErrorCodes.showErrorToast(context, responseCode, false);
                    }
                }
            });
        }
    }

    /**
     * Adds at the bottom, raises loadedCount by one, and notifies only for the new last row
     * instead of the whole list.
     */
    public void appendMessage(Message message) {
        messageList.add(message);
        incrementOffset();
        this.notifyItemInserted(messageList.size() - 1);
        this.notifyItemRangeChanged(messageList.size() - 1, 1);
    }

    /**
     * Called for messages appended, enqueued or sent successfully through addSendingMessage.
     */
    private void incrementOffset() {
        ++loadedCount;
    }

    /**
     * Loads the sender's avatar and wires the profile click and the group long-press.
     */
    private void bindAvatar(final UserInfo userInfo, final ImageView avatar, final Message message) {
        // A null user or an empty avatar shows the default head icon without any fetch.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
            avatar.setImageResource(R.drawable.jmui_head_icon);
        } else {
            // The bitmap arrives in a callback, and a non-zero status falls back to the default
            // head icon.
            userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int status, String desc, Bitmap bitmap) {
                    if (status == 0) {
                        ImageLoader.showBitmap(context, bitmap, avatar);
                    } else {
                        avatar.setImageResource(R.drawable.jmui_head_icon);
                    }
                }
            });
        }

        // The context is cast to Activity to launch the profile with a shared-element transition
        // from this avatar.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImUserInfoActivity.Companion.launchWithTransition((Activity) context, userInfo.getUserName(), avatar);
            }
        });

        // Only received messages in a group post EventMessage 88 with the user to the default
        // EventBus. The long press is consumed in every case.
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (message.getDirect() == MessageDirect.receive && conversation.getType() == ConversationType.group) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(88, userInfo));
                }
                return true;
            }
        });
    }

    /**
     * Each view is looked up once by id when the holder is created. A lookup returns null when the
     * inflated layout lacks that id.
     */
    class TransferViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout msgContent;
        TextView sendTime;
        ImageView coinIcon;
        ImageView avatar;
        TextView coinNumber;//金额
        TextView coinMsg;//转账方哪位好友

        public TransferViewHolder(View itemView) {
            super(itemView);
            msgContent = (RelativeLayout) itemView.findViewById(R.id.msg_content);
            sendTime = (TextView) itemView.findViewById(R.id.jmui_send_time_txt);
            coinIcon = (ImageView) itemView.findViewById(R.id.coin_icon);
            coinNumber = (TextView) itemView.findViewById(R.id.coin_number);
            coinMsg = (TextView) itemView.findViewById(R.id.coin_msg);
            avatar = (ImageView) itemView.findViewById(R.id.jmui_avatar_iv);
        }
    }

    /**
     * Holds the views of the payment-account row; bindPaymentMessage fills them.
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView sendTime;
        ImageView avatar;
        LinearLayout contentLayout;
        TextView timeText;
        TextView typeText;
        TextView paymentMethodText;
        TextView amountText;
        TextView orderIdText;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            sendTime = (TextView) itemView.findViewById(R.id.jmui_send_time_txt);
            avatar = (ImageView) itemView.findViewById(R.id.jmui_avatar_iv);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.msg_content);
            timeText = (TextView) itemView.findViewById(R.id.time);
            typeText = (TextView) itemView.findViewById(R.id.type_text);
            paymentMethodText = (TextView) itemView.findViewById(R.id.paymentmethod_text);
            amountText = (TextView) itemView.findViewById(R.id.amount_text);
            orderIdText = (TextView) itemView.findViewById(R.id.orderid_text);
        }
    }

    /**
     * Serves both plain text and user-card rows from one layout, and the bind step toggles between
     * contentText and businessCardLayout.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView sendTime;
        ImageView avatar;
        ImageButton resendButton;
        ImageView sendingIcon;
        TextView receiptText;
        TextView contentText;
        LinearLayout businessCardLayout;
        ImageView businessHead;
        TextView nickName;
        TextView userName;
        TextView displayName;

        public TextViewHolder(View itemView) {
            super(itemView);
            sendTime = (TextView) itemView.findViewById(R.id.jmui_send_time_txt);
            resendButton = (ImageButton) itemView.findViewById(R.id.jmui_fail_resend_ib);
            sendingIcon = (ImageView) itemView.findViewById(R.id.jmui_sending_iv);
            receiptText = (TextView) itemView.findViewById(R.id.text_receipt);
            contentText = (TextView) itemView.findViewById(R.id.jmui_msg_content);
            businessCardLayout = (LinearLayout) itemView.findViewById(R.id.ll_businessCard);
            businessHead = (ImageView) itemView.findViewById(R.id.business_head);
            nickName = (TextView) itemView.findViewById(R.id.tv_nickUser);
            userName = (TextView) itemView.findViewById(R.id.tv_userName);
            avatar = (ImageView) itemView.findViewById(R.id.jmui_avatar_iv);
            displayName = (TextView) itemView.findViewById(R.id.jmui_display_name_tv);
        }
    }

    /**
     * imageContainer is null when the layout has no fl_image, which bindImageMessage checks before
     * using it.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView sendTime;
        ImageView avatar;
        ImageButton resendButton;
        ImageView sendingIcon;
        FrameLayout imageContainer;
        ImageView pictureView;
        TextView progressText;
        TextView receiptText;
        TextView displayName;

        public ImageViewHolder(View itemView) {
            super(itemView);
            sendTime = (TextView) itemView.findViewById(R.id.jmui_send_time_txt);
            avatar = (ImageView) itemView.findViewById(R.id.jmui_avatar_iv);
            imageContainer = (FrameLayout) itemView.findViewById(R.id.fl_image);
            pictureView = (ImageView) itemView.findViewById(R.id.jmui_picture_iv);
            progressText = (TextView) itemView.findViewById(R.id.jmui_progress_tv);
            receiptText = (TextView) itemView.findViewById(R.id.text_receipt);
            sendingIcon = (ImageView) itemView.findViewById(R.id.jmui_sending_iv);
            resendButton = (ImageButton) itemView.findViewById(R.id.jmui_fail_resend_ib);
            displayName = (TextView) itemView.findViewById(R.id.jmui_display_name_tv);
        }
    }

    /**
     * Shows event, prompt, unsupported and unmatched custom messages as one text line with a
     * timestamp.
     */
    class GroupChangeViewHolder extends RecyclerView.ViewHolder {
        TextView sendTime;
        TextView groupContent;

        public GroupChangeViewHolder(View itemView) {
            super(itemView);
            sendTime = (TextView) itemView.findViewById(R.id.jmui_send_time_txt);
            groupContent = (TextView) itemView.findViewById(R.id.jmui_group_content);
        }
    }

    /**
     * Text and image rows split by direction. Custom messages become 6 or 7 only when received
     * with a matching Type; everything else custom goes to TYPE_EVENT.
     */
    @Override
    public int getItemViewType(int position) {
        Message item = messageList.get(position);
        switch (item.getContentType()) {
            //文本消息
            case text:
                return item.getDirect() == MessageDirect.send ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
            //图片消息
            case image:
                return item.getDirect() == MessageDirect.send ? TYPE_SEND_IMAGE : TYPE_RECEIVE_IMAGE;
            //自定义消息
            case custom:
                // Type is compared ignoring case, so transfer and TRANSFER both match. A sent
                // transfer falls through to TYPE_EVENT and shows the not_support_msg string.
                String customType = ((CustomContent) item.getContent()).getStringValue("Type");
                //转账消息
                if (customType != null && customType.equalsIgnoreCase("Transfer")
                        && item.getDirect() == MessageDirect.receive) {
                    // Must match the literal 6 in onCreateViewHolder, which creates a
                    // TransferViewHolder.
                    return 6;
                }
                if (customType != null && customType.equalsIgnoreCase("PaymentAccount")
                        && item.getDirect() == MessageDirect.receive) {
                    // Must match the literal 7 in onCreateViewHolder, which creates a
                    // PaymentViewHolder.
                    return 7;
                }
                return TYPE_EVENT;
            //群聊事件
            case eventNotification:
                return TYPE_EVENT;
            case prompt:
                return TYPE_EVENT;
            // Any content type not listed, such as voice, becomes TYPE_OTHER and shows the
            // not_support_msg string.
            default:
                //其他类型消息
                return TYPE_OTHER;
        }
    }

    /**
     * Returns 0 when messageList is null, so the RecyclerView shows no rows instead of failing.
     */
    @Override
    public int getItemCount() {
        return messageList == null ? 0 : messageList.size();
    }
}
