/*
 * Shows the chat for one contact and lets the user send text or a single picked image to it. The
 * contact id comes from the launching intent, either inside a serialized contact or as a bare int.
 * loadMessages fetches the server list, turns each entry into a chatkit Message and fills the
 * adapter, and sendMessage posts new content and adds it locally once the server reports success.
 * A swipe refresh, or event 55 carrying this contact's id as a string, reloads the list after
 * clearing it. A single avatar bitmap, drawn from the first username seen, is shared by every
 * message row and recycled in onDestroy.
 */
package com.evrora.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.ChatBinding;
import com.evrora.entry.Message;
import com.evrora.entry.User;
import com.evrora.entry.otc.LbcContactEntry;
import com.evrora.entry.otc.MessageEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.NotificationUtils;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ImageLoader;
import com.evrora.utils.PrefsUtils;
import com.stfalcon.chatkit.messages.MessagesListAdapter;
import com.zhihu.matisse.Matisse;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class BuyChatActivity extends BaseActivity<ChatBinding> implements MessagesListAdapter.OnLoadMoreListener,
        MessagesListAdapter.OnMessageClickListener, MessagesListAdapter.OnMessageLongClickListener {
    /**
     * The adapter treats messages whose user id equals this value as outgoing, so messages built
     * in sendMessage with this id show as the user's own, while loaded messages use the sender's
     * username as their id.
     */
    private final String currentUserId = "me";

    private MessagesListAdapter adapter;

    /**
     * Replaced with the body of every successful load; it is not merged with earlier results.
     */
    private List<MessageEntry> messageEntries;
    private com.tbruyelle.rxpermissions2.RxPermissions permissions;
    private TextView avatarTextView;
    /**
     * Drawn once by setupViews, handed to every avatar view by imageLoader, and recycled in
     * onDestroy.
     */
    private Bitmap avatarBitmap;

    protected com.stfalcon.chatkit.commons.ImageLoader imageLoader;
    private String sellerUsername;

    /**
     * The whole contact travels as a Serializable under the "contact_id" key, so onCreate can set
     * the title and avatar before any message arrives.
     */
    public static void startWithContact(Context context, LbcContactEntry contact) {
        Intent intent = new Intent(context, BuyChatActivity.class);
        intent.putExtra("contact_id", contact);
        context.startActivity(intent);
    }

    /**
     * Only the id travels here, so the title and avatar wait for the first loaded message.
     * NEW_TASK lets a non-Activity context start the screen.
     */
    public static void startWithId(Context context, int id) {
        Intent intent = new Intent(context, BuyChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id_key", id);
        context.startActivity(intent);
    }

    private LbcContactEntry contactEntry;

    /**
     * Zero means no contact; onCreate finishes the activity in that case.
     */
    private int contactId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactEntry = (LbcContactEntry) getIntent().getSerializableExtra("contact_id");
        contactId = getIntent().getIntExtra("id_key", 0);
        // An id inside the contact object overrides any "id_key" extra.
        if (contactEntry != null) {
            contactId = contactEntry.getContact_id();
        }

        if (contactEntry != null) {
            sellerUsername = contactEntry.getSellerusername();
            setupViews();
        }

        // Finishing and returning here skips adapter setup, so no request is ever made with id 0.
        if (contactId == 0) {
            finish();
            return;
        }

        permissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);

        // Avatar views all get the one shared bitmap and keep their previous content if it is
        // missing or recycled; every other image view, such as message pictures, is loaded by
        // Glide with a placeholder and an error icon.
        imageLoader = new com.stfalcon.chatkit.commons.ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                if (imageView.getId() == R.id.messageUserAvatar) {
                    if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                        imageView.setImageBitmap(avatarBitmap);
                    }

                } else {
                    com.bumptech.glide.Glide.with(BuyChatActivity.this)
                            .load(url)
                            .centerCrop()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.image_error_icon)
                            .into(imageView);
                }
            }
        };

        // Every message this adapter shows is a com.evrora Message; the click handlers cast to it.
        adapter = new MessagesListAdapter<>(currentUserId, imageLoader);
        adapter.disableSelectionMode();
        adapter.setLoadMoreListener((MessagesListAdapter.OnLoadMoreListener) this);
        adapter.setOnMessageLongClickListener((MessagesListAdapter.OnMessageLongClickListener) this);
        adapter.setOnMessageClickListener((MessagesListAdapter.OnMessageClickListener) this);

        binding.messagesList.setAdapter(adapter);
        binding.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Swipe reloads with isRefresh true, so the old rows are cleared before the fresh list is
        // added.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(true);
            }
        });

        // The first load appends to an empty adapter, so no clear is needed.
        loadMessages(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_chat;
    }

    private String generateId() {
        // Random decimal string from the low 64 bits of a UUID, possibly negative. Ids are fresh
        // on every load, so reloaded messages cannot be matched to old rows by id.
        return Long.toString(UUID.randomUUID().getLeastSignificantBits());
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The null check makes this run only once: later calls, one per loaded message, change
     * nothing, so the title and avatar keep the first name they were given.
     */
    private void setupViews() {
        if (avatarTextView == null) {
            avatarTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.order_chat_icon, null);
            avatarTextView.setGravity(Gravity.CENTER);

            // A 36 dp square converted to pixels; at density 3.0 it is 108 × 108 px.
            float size = 36;
            int widthDp = (int) (size * getResources().getDisplayMetrics().density);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthDp, widthDp);
            avatarTextView.setLayoutParams(params);

            // An empty name leaves the avatar blank but still sets the title.
            if (sellerUsername.length() > 0) {
                avatarTextView.setText(String.valueOf(sellerUsername.charAt(0)).toUpperCase());
            }
            getSupportActionBar().setTitle(sellerUsername);

            // The bitmap snapshot is what the image loader uses, so the TextView itself is never
            // put on screen.
            avatarBitmap = ImageLoader.viewToBitmap(avatarTextView);
        }
    }

    private void loadMessages(boolean isRefresh) {
        requestHttp(coinService.getContactMessages(PrefsUtils.getString2("pre_kingcoinno", null), contactId), new HttpCallBack() {
            @Override
            public void onResponse(Observable disposable, Response retrofitResponse) {
                // Each successful load clears the stored notification id for this contact and
                // posts event 55 with a null payload.
                NotificationUtils.removeOtcMsgId(contactId);
                EventBus.getDefault().post(new EventMessage(55, null));
                messageEntries = (List<MessageEntry>) retrofitResponse.body();
                List<Message> result = new ArrayList<>();

                // A null body skips the loop, so a refresh then leaves the list empty.
                for (int i = 0; messageEntries != null && i < messageEntries.size(); i++) {
                    MessageEntry entry = messageEntries.get(i);
                    sellerUsername = entry.getUsername();
                    setupViews();
                    // created_at goes straight into Date(long), so it is read as epoch
                    // milliseconds.
                    Message message = new Message(generateId(), new User(entry.getUsername(), entry.getUsername(), "image", false),
                            entry.getMsg(), new Date(entry.getCreated_at()));
                    // Add image file if the message has an image.
                    if (entry.getImg_url() != null && entry.getImg_url().length() > 0) {
                        message.setImage(new Message.Image(entry.getImg_url()));
                    }
                    result.add(message);
                }
                // Only refreshes call adapter.clear() before the full server list is added.
                if (isRefresh) {
                    adapter.clear();
                }
                // true asks chatkit to reverse the batch before appending it.
                adapter.addToEnd(result, true);
                // The spinner is stopped on both success and failure, so a swipe never leaves it
                // running.
                binding.swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailed(Throwable t) {
                binding.swipeRefresh.setRefreshing(false);
            }
        }, true);
    }

    /**
     * Called with either text or an image part plus its local path, the other side null.
     */
    private void sendMessage(final String message, MultipartBody.Part file, final String imageFilePath) {
        AppUtils.hideKeyboard(this);
        requestHttp(coinService.sendContactMessage(PrefsUtils.getString2("pre_kingcoinno", null), message, contactId, file), new HttpCallBack() {
            @Override
            public void onResponse(Observable disposable, Response retrofitResponse) {
                RequestBean.StatusInfo statusInfo = (RequestBean.StatusInfo) retrofitResponse.body();
                if (statusInfo != null) {
                    if (statusInfo.status) {
                        // The local copy is built only after the server reports status true, so
                        // failed sends never show in the list. Its image is set from
                        // imageFilePath, which is null for text.
                        Message msg = new Message(currentUserId, new User(currentUserId, currentUserId, "", false), message);
                        msg.setImage(new Message.Image(imageFilePath));
                        adapter.addToStart(msg, true);
                        // Clearing the input only on success keeps the typed text for a retry.
                        binding.sendEdit.setText("");
                    } else {
                        // A false status shows the server's message in a warning dialog; a null
                        // body does nothing.
                        new MaterialDialog.Builder(BuyChatActivity.this)
                                .title(android.R.string.dialog_alert_title)
                                .iconRes(R.drawable.ic_dialog_warning)
                                .content(statusInfo.message)
                                .positiveText(android.R.string.ok)
                                .build().show();
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        }, true);
    }

    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                String textMessage = binding.sendEdit.getText().toString();
                // Empty input sends nothing, but the click is still tracked below.
                if (textMessage.length() > 0) {
                    sendMessage(textMessage, null, null);
                }
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SendBtn");
                break;

            case R.id.image_btn:
                // The picker opens only if storage permission is granted; its result comes back to
                // onActivityResult under request code 38.
                permissions.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean grant) {
                        if (grant) {
                            Matisse.from(BuyChatActivity.this)
                                    .choose(com.zhihu.matisse.MimeType.ofImage())
                                    .countable(true)
                                    .theme(PrefsUtils.getBoolean2("nightmode", false) ?
                                            R.style.Matisse_Dracula : R.style.Matisse_Zhihu)
                                    .maxSelectable(1)
                                    .restrictOrientation(-1)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                                    .forResult(38);
                        } else {
                            Toast.makeText(BuyChatActivity.this, R.string.failed_to_get_permission, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's result (code 38) is handled here; anything else goes straight to
        // super.
        if (requestCode == 38  && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            if (list != null && list.size() > 0) {
                // Only the first path is sent, since the picker allows one image.
                String path = list.get(0);
                File file = new File(path);
                RequestBody okFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The form field is named "Document", the text is null, and the local path is kept
                // so the sent image can be shown without a download.
                sendMessage(null, MultipartBody.Part.createFormData("Document", file.getName(), okFile), path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMore(int i, int i1) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids recycling twice, and imageLoader skips recycled bitmaps, so late binds
        // after this do not draw them.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
    }

    @Override
    public void onMessageLongClick(final com.stfalcon.chatkit.commons.models.IMessage message) {
        Message msg = (Message) message;
        // Copy is offered only for messages with text and no image.
        if (msg.getImageUrl() == null && msg.getText() != null && msg.getText().length() > 0) {
            EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "MessageLongClick");
            new MaterialDialog.Builder(this)
                    .items(new CharSequence[]{getString(R.string.copy_text)})
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData.newPlainText("addRess", msg.getText()));
                            Toast.makeText(BuyChatActivity.this, R.string.copy_success, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build().show();
        }
    }

    @Override
    public void onMessageClick(com.stfalcon.chatkit.commons.models.IMessage message) {
        Message msg = (Message) message;
        // Only messages with a non-empty image URL open the gallery; plain text clicks do nothing.
        if (msg.getImageUrl() != null && msg.getImageUrl().length() > 0) {
            ImageGalleryActivity.startWithUrl(this, msg.getImageUrl());    // show big image with gallery
            EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "ImageClick");
        }
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        if (event.what == 55) {
            // The payload must be the contact id as a string. A null or non-numeric payload, such
            // as the null one loadMessages posts, makes parseInt throw, which is caught, so that
            // post does not trigger another reload.
            String id = (String) event.obj;
            try {
                int i = Integer.parseInt(id);

                if (i == contactId) {
                    loadMessages(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
