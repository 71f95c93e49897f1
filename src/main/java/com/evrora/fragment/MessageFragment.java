/*
 * Shows the user's instant-messaging conversation list and the login and sign-up state around it,
 * and routes app events and incoming IM messages into that list. Conversations are fetched from
 * JMessageClient on an IO thread, sorted, split into pinned and feedback groups, and handed to
 * ConversationAdapter on the main thread. App events arrive through onMessageEvent and switch on
 * an integer code: they change the status views, start a reload, or pass single-row updates to a
 * main-looper Handler. The add menu offers adding a friend, creating a group or scanning a code,
 * and scanned text is decoded and parsed as a user or group model.
 */
package com.evrora.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.evrora.EventMessage;
import com.evrora.Logger;
import com.evrora.R;
import com.evrora.activity.AddImFriendsActivity;
import com.evrora.activity.CaptureActivity;
import com.evrora.activity.ChatDetailActivity;
import com.evrora.activity.ContactsActivity;
import com.evrora.activity.CreatGroupActivity;
import com.evrora.activity.ImUserInfoActivity;
import com.evrora.activity.LoginActivity;
import com.evrora.activity.MainActivity;
import com.evrora.activity.SignUpActivity;
import com.evrora.adapter.ConversationAdapter;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseFragment;
import com.evrora.databinding.ScrollPageBinding;
import com.evrora.entry.im.Group;
import com.evrora.entry.im.User;
import com.evrora.entry.im.UserModel;
import com.evrora.manager.DialogManager;
import com.evrora.manager.UserManager;
import com.evrora.utils.ConversationComparator;
import com.evrora.utils.ConversationExtraComparator;
import com.evrora.utils.ErrorCodes;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.ScanResultDecoder;
import com.evrora.utils.ViewThemeUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List screen bound to ScrollPageBinding; the adapter, the popup and the permission requester are
 * only created in onActivityCreated, so code that runs earlier must not touch them.
 */
public class MessageFragment extends BaseFragment<ScrollPageBinding> {
    private ConversationAdapter conversationAdapter;
    private PopupWindow addMenuPopup;
    private View addMenuView;
    /**
     * Working list for one load: filled from extraConversations, sorted with
     * ConversationExtraComparator, then inserted at the head of conversations in that order.
     */
    private List<Conversation> pinnedConversations = new ArrayList<>();
    /**
     * Conversations whose extra string is non-empty, gathered during a load; only used to build
     * pinnedConversations and to remove those entries from the main list.
     */
    private List<Conversation> extraConversations = new ArrayList<>();
    /**
     * Conversations whose target id is "feedback_Android"; they are removed from the list that is
     * shown.
     */
    private List<Conversation> feedbackConversations = new ArrayList<>();
    private RxPermissions permissionRequester;
    /**
     * Created in onCreate, so its messages run on that thread's looper, which is where the adapter
     * can be updated.
     */
    private MessageHandler handler;

    /**
     * Passed to the adapter when it is built; each load replaces this reference with a new list
     * from the IM client and sends that list to the adapter through setConversations.
     */
    private List<Conversation> conversations = new ArrayList<>();

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looper.myLooper() is the looper of the thread calling onCreate, which for a fragment is
        // the main thread.
        handler = new MessageHandler(Looper.myLooper());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setFragment(this);
        // Needs the host activity, so it is built here and not in onCreate.
        permissionRequester = new RxPermissions(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.listLayout.recyclerView.setLayoutManager(manager);
        binding.listLayout.recyclerView.setHasFixedSize(true);

        // The menu view is inflated once and reused each time the popup is shown; its click
        // handlers are attached in bindAddMenuItems.
        addMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_add_menu_layout, null);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is showing.
        addMenuPopup = new PopupWindow(addMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        binding.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        conversationAdapter = new ConversationAdapter(getActivity(), conversations);
        binding.listLayout.recyclerView.setAdapter(conversationAdapter);
        ViewThemeUtils.setTextColorRecursive(binding.addBtn, Color.WHITE);
        ViewThemeUtils.setTextColorRecursive(binding.contactBtn, Color.WHITE);
        // Conversations load only when the email-registered flag and a stored "pre_kingcoinno"
        // value are both present. If the IM client has no current user, loginIm(500) is called in
        // place of a load; otherwise the list loads with no delay.
        if (PrefsUtils.getBoolean2("is_email_rigister", false) && PrefsUtils.getString2("pre_kingcoinno", null) != null) {
            if (JMessageClient.getMyInfo() == null) {
                UserManager.getInstance().loginIm(500);
            } else
                loadConversations(0);
        }
        bindAddMenuItems();
        initViews();

        // Pull to refresh reloads after a 1-second delay; the spinner is stopped in
        // loadConversations' subscriber once the new list arrives.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadConversations(1);
            }

        });
    }

    /**
     * Sets the login status area from the email-registered flag. If the user is not registered, it
     * shows the sign-up prompt with an enabled button. If the user is registered, it shows
     * "logging in" with the retry button disabled and dimmed to 0.6 until a later event enables
     * it.
     */
    private void initViews() {
        if (!PrefsUtils.getBoolean2("is_email_rigister", false)) {
            binding.messageLayout.setVisibility(View.GONE);
            binding.actionBtn.setVisibility(View.VISIBLE);
            binding.imStatusText.setText(R.string.im_email_register_text);
            binding.actionBtn.setText(R.string.sign_up);
            binding.actionBtn.setAlpha(1f);
            binding.actionBtn.setEnabled(true);
        } else {
            binding.imStatusText.setText(R.string.im_logging);
            binding.actionBtn.setText(R.string.strUpgradeDialogRetryBtn);
            binding.actionBtn.setAlpha(0.6f);
            binding.actionBtn.setEnabled(false);
        }

    }

    /**
     * Each of the three menu rows dismisses the popup before acting, so the popup's dismiss
     * listener restores the window alpha before the next screen opens.
     */
    private void bindAddMenuItems() {
        addMenuView.findViewById(R.id.friend_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMenuPopup.dismiss();
                AddImFriendsActivity.launcher.start(getActivity());
            }
        });

        addMenuView.findViewById(R.id.group_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addMenuPopup.dismiss();
                CreatGroupActivity.startCreate(getActivity());
            }
        });

        addMenuView.findViewById(R.id.scan_layout).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                addMenuPopup.dismiss();
                // Camera permission is asked on each tap. When it is granted, CaptureActivity
                // opens with the "action.scan.user" action; when it is refused, only a toast is
                // shown.
                permissionRequester.request(android.Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if (granted) {
                                    CaptureActivity.start(getActivity(), "action.scan.user");

                                } else {
                                    Toast.makeText(getActivity(), R.string.msg_camera_framework_bug,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The invite badge follows the "friends_invite_msg" preference, read again on each resume.
        binding.inviteBadge.setVisibility(PrefsUtils.getBoolean2("friends_invite_msg", false) ? View.VISIBLE : View.GONE);
        if (conversationAdapter != null)
            conversationAdapter.notifyDataSetChanged();
        // The add and contacts buttons work only for email-registered users; otherwise they are
        // disabled and shown at 0.8 alpha.
        if (PrefsUtils.getBoolean2("is_email_rigister", false)) {
            binding.addBtn.setEnabled(true);
            binding.contactBtn.setEnabled(true);
            binding.addBtn.setAlpha(1.0f);
            binding.contactBtn.setAlpha(1.0f);
        } else {
            binding.addBtn.setEnabled(false);
            binding.contactBtn.setEnabled(false);
            binding.addBtn.setAlpha(0.8f);
            binding.contactBtn.setAlpha(0.8f);
        }
    }

    /**
     * Handles one incoming IM message, passed in by onMessageEvent code 66. The host must be a
     * MainActivity, because the first line casts to it. Row updates are posted to the handler
     * rather than applied directly.
     */
    public void onEvent(MessageEvent event) {
        ((MainActivity) getActivity()).setupViews();
        //收到消息
        final cn.jpush.im.android.api.model.Message msg = event.getMessage();
        // Group message: the conversation is looked up by group id, and nothing is done when that
        // conversation is null.
        if (msg.getTargetType() == ConversationType.group) {
            Conversation conversation = JMessageClient.getGroupConversation(((GroupInfo) msg.getTargetInfo()).getGroupID());
            if (conversation != null) {
                //标记有人@我
                if (msg.isAtMe()) {
                    // The "@me" and "@all" flags are stored in app-wide maps keyed by group id and
                    // also marked on the adapter row with the message id.
                    KWalletApp.conversationFlags.put(((GroupInfo) msg.getTargetInfo()).getGroupID(), true);
                    conversationAdapter.setAtMe(conversation, msg.getId());
                }
                //标记有人@所有人
                if (msg.isAtAll()) {
                    KWalletApp.conversationNotifyFlags.put(((GroupInfo) msg.getTargetInfo()).getGroupID(), true);
                    conversationAdapter.setAtAll(conversation, msg.getId());
                }
                handler.sendMessage(handler.obtainMessage(MessageHandler.REFRESH_LAST_MESSAGE, conversation));
            }

        } else {
            // Single chat: the conversation is found by user name and app key. The UI work runs
            // only while the fragment is added, so getActivity() is not null there.
            final UserInfo userInfo = (UserInfo) msg.getTargetInfo();
            final Conversation conversation = JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
            if (conversation == null) {
                // Do Nothing
            } else {
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the sender's avatar string is empty, the avatar bitmap is
                            // requested, and the whole list is redrawn only if the response code
                            // is 0.
                            if (TextUtils.isEmpty(userInfo.getAvatar()))
                                userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap) {
                                        if (responseCode == 0)
                                            conversationAdapter.notifyDataSetChanged();
                                    }
                                });
                        }
                    });
                    handler.sendMessage(handler.obtainMessage(MessageHandler.REFRESH_LAST_MESSAGE, conversation));
                }
            }
        }
    }

    /**
     * Reloads the list on an IO thread after waiting delaySeconds seconds; callers pass 0, 1 or 4.
     * An interrupted sleep is only logged, and the load continues.
     */
    @SuppressLint("CheckResult")
    private void loadConversations(int delaySeconds) {
        binding.listLayout.statusText.setText(R.string.message_get);
        Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Conversation>> emitter) {
                try {
                    Thread.sleep(delaySeconds * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Holding the fragment's lock keeps two overlapping loads from clearing and
                // refilling the shared lists at the same time.
                synchronized (MessageFragment.this) {
                //清除原先的缓存数据
                extraConversations.clear();
                pinnedConversations.clear();
                feedbackConversations.clear();
                // Replaces the field with the client's list. It can be null or empty, and in that
                // case the three side lists stay empty from the clears above.
                conversations = JMessageClient.getConversationList();
                if (conversations != null && conversations.size() > 0) {
                    synchronized (conversations) {
                        //对会话进行排序
                        ConversationComparator conversationComparator = new ConversationComparator();
                        Collections.sort(conversations, conversationComparator);
                        //提取出提示意见反馈
                        for (Conversation conversation : conversations) {
                            if (conversation.getTargetId().equals("feedback_Android")) {
                                feedbackConversations.add(conversation);
                            }
                            //从会话集合中提取出标记信息
                            if (!TextUtils.isEmpty(conversation.getExtra())) {
                                extraConversations.add(conversation);
                            }
                        }
                        pinnedConversations.addAll(extraConversations);
                        conversations.removeAll(extraConversations);
                        conversations.removeAll(feedbackConversations);
                    }
                }

                int index = 0;
                if (pinnedConversations != null && pinnedConversations.size() > 0) {
                    //对标记会话进行排序
                    ConversationExtraComparator extraComparator = new ConversationExtraComparator();
                    Collections.sort(pinnedConversations, extraComparator);
                    //将置顶集合添加进总的集合中
                    for (Conversation pinnedConversation : pinnedConversations) {
                        // Inserting at a growing index keeps the pinned entries at the front in
                        // their sorted order, ahead of the others.
                        conversations.add(index, pinnedConversation);
                        index++;
                    }
                }
                // When the client returned null, an empty list is emitted, so the subscriber
                // always receives a list.
                if (conversations == null) {
                    conversations = new ArrayList<>();
                }
                // The list is emitted inside the lock, so the value sent is the one this load
                // built.
                emitter.onNext(conversations);
                }
                emitter.onComplete();
            }

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Conversation>>() {
            @Override
            public void accept(List<Conversation> list) {
                binding.listLayout.statusText.setText(R.string.no_empt);
                binding.swipeRefreshLayout.setRefreshing(false);
                conversationAdapter.setConversations(list);
            }
        });
    }

    /**
     * Click dispatcher for the contacts, action and add buttons, chosen by view id; other ids are
     * ignored.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.contact_btn:
                ContactsActivity.start(getActivity());
                break;
            case R.id.action_btn:
                // Action button: a registered user with a stored number retries the IM login. A
                // registered user without one is sent to login with request code 23. An
                // unregistered user gets a dialog that leads to sign-up.
                if (PrefsUtils.getBoolean2("is_email_rigister", false)) {
                    if (PrefsUtils.getString2("pre_kingcoinno", null) != null) {
                        UserManager.getInstance().loginIm(200);
                    } else {
                        //跳转至登录
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setAction("verify_password_action");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Code 23 is matched in onActivityResult, where a successful return starts
                        // IM registration.
                        startActivityForResult(intent, 23);
                    }
                } else {
                    new MaterialDialog.Builder(getActivity())
                            .title(android.R.string.dialog_alert_title)
                            .iconRes(R.drawable.ic_dialog_warning)
                            .content(R.string.set_email_dialog_msg)
                            .negativeText(android.R.string.cancel)
                            .positiveText(R.string.net_set_text)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .build()
                            .show();
                }
                break;
            case R.id.add_btn:
                // The window is dimmed to 0.6 alpha while the menu shows; the dismiss listener
                // sets it back to 1.
                addMenuPopup.setBackgroundDrawable(new BitmapDrawable());
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.6f;
                getActivity().getWindow().setAttributes(lp);
                addMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getActivity().getWindow().setAttributes(lp);
                    }

                });
                addMenuPopup.setTouchable(true);
                addMenuPopup.setOutsideTouchable(true);
                // Setting a non-null background drawable lets outside touches dismiss the popup on
                // PopupWindow implementations that need one for that.
                addMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

                // A second tap on the add button closes the open menu instead of showing it again.
                if (addMenuPopup.isShowing()) {
                    addMenuPopup.dismiss();
                } else {
                    // The menu drops below the button, shifted 20 pixels to the right.
                    addMenuPopup.showAsDropDown(view, 20, 0);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen started with code 23 starts IM
        // registration. The activity is passed through a WeakReference, so the registration does
        // not keep it alive.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            UserManager.getInstance().registerIm(new WeakReference<AppCompatActivity>((AppCompatActivity) getActivity()));
        }
    }

    /**
     * Handles app events by their integer code in eventMessage.what; for several codes,
     * eventMessage.obj holds the data that code needs.
     */
    @Override
    public void onMessageEvent(EventMessage eventMessage) {
        super.onMessageEvent(eventMessage);
        Intent intent;
        switch (eventMessage.what) {
            // Codes 69 and 96 both show "logging in" and lock the action button.
            case 69:
            case 96: {
                binding.imStatusText.setText(R.string.im_logging);
                binding.listLayout.statusText.setText(R.string.im_logging);
                binding.actionBtn.setEnabled(false);
                binding.actionBtn.setAlpha(0.6f);
            }
            break;

            case 65: {
                // Code 65 carries an int in obj. The branch taken depends on whether the IM client
                // now has a current user.
                int count = (int) eventMessage.obj;
                if (JMessageClient.getMyInfo() == null) {
                    binding.messageLayout.setVisibility(View.GONE);
                    binding.loginLayout.setVisibility(View.VISIBLE);
                    // For 801003, registration is started only when the stored number, password,
                    // email and registered flag are all present. If any of them is missing, the
                    // action button is enabled with the "open IM" text. Both paths return early,
                    // before the generic failure text is set.
                    if (count == 801003) {
                        if (PrefsUtils.getString2("pre_kingcoinno", null) != null &&
                                PrefsUtils.getString2("login_password_key", null) != null &&
                                PrefsUtils.getBoolean2("is_email_rigister", false) &&
                                PrefsUtils.getString2("user_email", null) != null
                                ) {
                            binding.actionBtn.setText(R.string.im_logging);
                            binding.actionBtn.setAlpha(0.6f);
                            binding.actionBtn.setEnabled(false);
                            binding.imStatusText.setText(R.string.im_logging);
                            UserManager.getInstance().registerIm(new WeakReference<AppCompatActivity>((AppCompatActivity) getActivity()));
                            return;
                        } else {
                            binding.actionBtn.setText(R.string.im_logging);
                            binding.actionBtn.setAlpha(1.0f);
                            binding.actionBtn.setEnabled(true);
                            binding.imStatusText.setText(R.string.open_im_text);
                            return;
                        }
                    }
                    // Any other code is shown as a login failure with the message that ErrorCodes
                    // gives for it, and retry is enabled.
                    binding.imStatusText.setText(getString(R.string.im_login_failed_, ErrorCodes.getErrorMessage(KWalletApp.getInstance(), count)));
                    binding.actionBtn.setText(R.string.strUpgradeDialogRetryBtn);
                    binding.actionBtn.setAlpha(1.0f);
                    binding.actionBtn.setEnabled(true);
                } else {
                    // Logged in: the list view is shown and the conversations load after a
                    // 4-second delay.
                    binding.listLayout.statusText.setText(R.string.im_no_msg);
                    binding.messageLayout.setVisibility(View.VISIBLE);
                    binding.loginLayout.setVisibility(View.GONE);
                    Logger.debug("MessageFragment", "登陆成功 请求消息列表");
                    loadConversations(4);
                }
            }
            break;
            case 2:
            case 33: {
                // Codes 2 and 33 reset the login status area to match the current registration
                // flag.
                initViews();
            }
            break;
            case 66: {
                onEvent((MessageEvent) eventMessage.obj);
            }
            break;
            case 67: {
                if (conversationAdapter != null)
                    conversationAdapter.notifyDataSetChanged();
            }
            break;
            case 68: {
                Logger.debug("MessageFragment", "消息漫游刷新完成");
                // Code 68 carries a ConversationRefreshEvent. Refreshes are posted only for
                // conversations other than feedback, with a second refresh when the reason is an
                // unread-count update.
                ConversationRefreshEvent conversationRefreshEvent = (ConversationRefreshEvent) eventMessage.obj;
                Conversation conversation = conversationRefreshEvent.getConversation();
                if (!conversation.getTargetId().equals("feedback_Android")) {
                    handler.sendMessage(handler.obtainMessage(MessageHandler.REFRESH_LAST_MESSAGE, conversation));
                    if (conversationRefreshEvent.getReason().equals(ConversationRefreshEvent.Reason.UNREAD_CNT_UPDATED))
                        handler.sendMessage(handler.obtainMessage(MessageHandler.REFRESH_LAST_MESSAGE, conversation));
                }
            }
            break;

            case 70: {
                // Codes 70 and 71 both re-read the invite-badge preference.
                binding.inviteBadge.setVisibility(PrefsUtils.getBoolean2("friends_invite_msg", false) ? View.VISIBLE : View.GONE);
            }
            break;
            case 71: {
                binding.inviteBadge.setVisibility(PrefsUtils.getBoolean2("friends_invite_msg", false) ? View.VISIBLE : View.GONE);
            }
            break;

            case 83: {
                // Code 83 pins the given conversation on the adapter, and code 84 unpins it; a
                // null conversation does nothing in both cases.
                Conversation conversation = (Conversation) eventMessage.obj;
                if (conversation != null && conversationAdapter != null)
                    conversationAdapter.setConversationTop(conversation);
            }
            break;
            case 84: {
                Conversation conversation = (Conversation) eventMessage.obj;
                if (conversation != null)
                    conversationAdapter.cancelConversationTop(conversation);
            }
            break;

            case 89: {//扫一扫  返回结果
                Result scanResult = (Result) eventMessage.obj;
                String result = scanResult.getText();
                // The raw text is kept separately so the copy action copies what was scanned, even
                // when decoding replaced result.
                String sourceResult = scanResult.getText();
                try {
                    // If decoding returns null or throws, the raw scanned text is used unchanged.
                    String s = ScanResultDecoder.decode(result); //尝试解密扫描结果
                    if (s != null)
                        result = s;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only text that starts with {"type and passes hasModelType is handled as a model.
                // All other text is shown in a dialog whose negative button copies the raw text to
                // the clipboard.
                if (result.startsWith("{\"type") && hasModelType(result)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<UserModel<Object>>() {
                    }.getType();
                    UserModel objectUserModel = gson.fromJson(result, type);
                    // The generic parse reads only the type. The text is then parsed again with
                    // the matching payload class, and a type other than "user" or "group" does
                    // nothing.
                    if (objectUserModel.type.equalsIgnoreCase("user")) {
                        Type type2 = new TypeToken<UserModel<User>>() {
                        }.getType();
                        UserModel<User> userModel = gson.fromJson(result, type2);
                        User user = userModel.user;
                        if (user != null) {
                            ImUserInfoActivity.Companion.launch(getActivity(), user.username);
                        }
                    } else if (objectUserModel.type.equalsIgnoreCase("group")) {
                        Type type2 = new TypeToken<UserModel<Group>>() {
                        }.getType();
                        UserModel<Group> groupUserModel = gson.fromJson(result, type2);
                        Group group = groupUserModel.user;
                        // A group opens only while the current time is below overTime. A null
                        // group or a time at or past overTime shows the expired-code dialog.
                        if (group != null && System.currentTimeMillis() < group.overTime) {
                            intent = new Intent();
                            intent.putExtra("groupId", group.groupId);
                            intent.setClass(getActivity(), ChatDetailActivity.class);
                            startActivity(intent);
                        } else {
                            DialogManager.ShowErrorDialog(getActivity(), getString(R.string.code_expired_msg));
                        }
                    }
                } else {
                    if (isAdded())
                    new MaterialDialog.Builder(getActivity())
                            .title(android.R.string.dialog_alert_title)
                            .content(result)
                            .negativeText(R.string.copy_text)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("Json", sourceResult);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(getActivity(), R.string.copy_success, Toast.LENGTH_SHORT).show();
                                }
                            })
                            .positiveText(android.R.string.cancel)
                            .build()
                            .show();
                }
            }
            break;

        }
    }

    // True when the text parses as a model with a type, and as the user or group model that the
    // type names.
    private boolean hasModelType(String result) {
        // Checks the text by parsing it with Gson. The typed second parse is run only so that a
        // payload that does not fit User or Group throws JsonParseException and gives false; any
        // other type passes once the generic parse gives a type.
        try {
            Gson gson = new Gson();
            UserModel model = gson.fromJson(result, new TypeToken<UserModel<Object>>() {
            }.getType());
            // Text that parses to null, such as an empty document, or that has no type field gives
            // false.
            if (model == null || model.type == null) {
                return false;
            }
            if (model.type.equalsIgnoreCase("user")) {
                gson.fromJson(result, new TypeToken<UserModel<User>>() {
                }.getType());
            } else if (model.type.equalsIgnoreCase("group")) {
                gson.fromJson(result, new TypeToken<UserModel<Group>>() {
                }.getType());
            }
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public String getPageName() {
        return "MessageFragment";
    }

    /**
     * Applies single-row changes on the looper given at construction, so callers on other threads
     * post here rather than updating the adapter directly.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * Message codes: 0x3000 redraws one conversation's row from the conversation in obj, and
         * 0x3002 moves the conversation in obj to the top of the list.
         */
        public static final int REFRESH_LAST_MESSAGE = 0x3000;
        public static final int MOVE_CONVERSATION_TOP = 0x3002;

        @Override
        public void handleMessage(android.os.Message msg) {
            // Unknown codes fall through the switch without any effect.
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_LAST_MESSAGE:
                    Conversation conversation = (Conversation) msg.obj;
                    conversationAdapter.refreshConversation(conversation);
                    break;
                case MOVE_CONVERSATION_TOP:
                    Conversation top = (Conversation) msg.obj;
                    conversationAdapter.moveToTop(top);

                    break;
            }
        }
    }
}
