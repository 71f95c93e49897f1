// Stand-in for ChatKit 0.3.x (com.stfalcon.chatkit, not on a Maven registry): MessagesListAdapter,
// the adapter of a MessagesList. Messages by senderId are outgoing (bubble on the right), the
// others incoming (avatar, then bubble on the left). A bubble shows the message's image (when the
// message is a MessageContentType.Image with a url), its text and its time. Item views are built in
// code; the avatar view has the id R.id.messageUserAvatar, as in ChatKit's layouts.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage>
        extends RecyclerView.Adapter<MessagesListAdapter.MessageHolder> {

    private static final int VIEW_TYPE_INCOMING = 0;
    private static final int VIEW_TYPE_OUTGOING = 1;

    private final String senderId;
    private final ImageLoader imageLoader;
    /** Newest first: position 0 is the bottom of the list. */
    private final List<MESSAGE> items = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private OnLoadMoreListener loadMoreListener;
    private OnMessageClickListener<MESSAGE> onMessageClickListener;
    private OnMessageLongClickListener<MESSAGE> onMessageLongClickListener;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    /** Adds a new message at the bottom; scroll brings the list down to it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && layoutManager != null) layoutManager.scrollToPosition(0);
    }

    /**
     * Adds older messages above the ones shown. The list is expected newest first; reverse turns a
     * list given oldest first around before adding.
     */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> older = new ArrayList<>(messages);
        if (reverse) Collections.reverse(older);
        int start = items.size();
        items.addAll(older);
        notifyItemRangeInserted(start, older.size());
    }

    /** Removes all messages. */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Leaves selection mode. This stand-in has no selection mode (a long click always goes to the
     * OnMessageLongClickListener), so there is nothing to leave.
     */
    public void disableSelectionMode() {
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener<MESSAGE> onMessageLongClickListener) {
        this.onMessageLongClickListener = onMessageLongClickListener;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    void onLoadMore(int page, int total) {
        if (loadMoreListener != null) loadMoreListener.onLoadMore(page, total);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMessage message = items.get(position);
        boolean outgoing = message.getUser() != null && senderId != null
                && senderId.equals(message.getUser().getId());
        return outgoing ? VIEW_TYPE_OUTGOING : VIEW_TYPE_INCOMING;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(parent.getContext(), viewType == VIEW_TYPE_OUTGOING);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final MESSAGE message = items.get(position);
        if (holder.avatar != null) {
            String avatarUrl = message.getUser() == null ? null : message.getUser().getAvatar();
            boolean hasAvatar = imageLoader != null && avatarUrl != null && avatarUrl.length() > 0;
            holder.avatar.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
            if (hasAvatar) imageLoader.loadImage(holder.avatar, avatarUrl);
        }
        String imageUrl = message instanceof MessageContentType.Image
                ? ((MessageContentType.Image) message).getImageUrl() : null;
        boolean hasImage = imageLoader != null && imageUrl != null && imageUrl.length() > 0;
        holder.image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) imageLoader.loadImage(holder.image, imageUrl);
        String text = message.getText();
        holder.text.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
        holder.text.setText(text);
        holder.time.setText(message.getCreatedAt() == null ? ""
                : DateFormat.getTimeInstance(DateFormat.SHORT).format(message.getCreatedAt()));
        holder.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMessageClickListener != null) onMessageClickListener.onMessageClick(message);
            }
        });
        holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMessageLongClickListener == null) return false;
                onMessageLongClickListener.onMessageLongClick(message);
                return true;
            }
        });
    }

    /** A message row: [avatar] bubble (image, text, time), built in code. */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final LinearLayout bubble;
        final ImageView image;
        final TextView text;
        final TextView time;

        MessageHolder(Context context, boolean outgoing) {
            this(context, outgoing, new LinearLayout(context));
        }

        private MessageHolder(Context context, boolean outgoing, LinearLayout row) {
            super(row);
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(outgoing ? Gravity.END : Gravity.START);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (outgoing) {
                avatar = null;
            } else {
                avatar = new ImageView(context);
                avatar.setId(com.evrora.R.id.messageUserAvatar);
                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = (int) (36 * density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = pad;
                row.addView(avatar, params);
            }

            bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(12 * density);
            background.setColor(outgoing ? Color.rgb(0x3F, 0x51, 0xB5) : Color.rgb(0xEE, 0xEE, 0xEE));
            bubble.setBackground(background);
            int textColor = outgoing ? Color.WHITE : Color.rgb(0x21, 0x21, 0x21);

            image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int imageSize = (int) (200 * density);
            bubble.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));

            text = new TextView(context);
            text.setTextColor(textColor);
            text.setTextSize(16);
            text.setMaxWidth((int) (260 * density));
            bubble.addView(text);

            time = new TextView(context);
            time.setTextColor(textColor);
            time.setTextSize(11);
            time.setAlpha(0.7f);
            time.setGravity(Gravity.END);
            bubble.addView(time, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            row.addView(bubble, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Told when the user scrolls up to the oldest loaded messages. */
    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMessageLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message);
    }
}
