/*
 * Lets the user pick friends from a letter-indexed list in one of three modes, chosen by the
 * intent action that one of the static starters sets. The modes are creating a new group, adding
 * members to an existing group, or plain friend selection. onCreate reads the action, loads group
 * info in add-member mode, and starts the friend fetch. bindFriends fills the shared friendList
 * and an adapter that also receives groupInfo and the action. The confirm item calls initViews
 * when groupInfo is known and setupViews otherwise, and each progress dialog shown before an IM
 * call is dismissed in that call's callback.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.adapter.FriendAdapter;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.ContactGroupBinding;
import com.evrora.entry.im.FriendEntry;
import com.evrora.manager.DialogManager;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ErrorCodes;
import com.evrora.utils.pinyin.PinyinComparator;
import com.evrora.utils.pinyin.PinyinHelper;
import com.evrora.view.SideBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class CreatGroupActivity extends BaseActivity<ContactGroupBinding> implements SideBar.OnTouchingLetterChangedListener {

    /**
     * Action "creat_group" selects the new-group flow and carries no extras.
     */
    public static void startCreate(Context context) {
        Intent intent = new Intent(context, CreatGroupActivity.class);
        intent.setAction("creat_group");
        context.startActivity(intent);
    }

    /**
     * Action "group_add_member" carries the group id and manager flag as extras; in initViews the
     * flag decides between a direct add and a request with a reason.
     */
    public static void startAddMember(Context context, long groupId, boolean isManager) {
        Intent intent = new Intent(context, CreatGroupActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_manager", isManager);
        intent.setAction("group_add_member");
        context.startActivity(intent);
    }

    /**
     * Started for a result with request code 0x12; in this mode both the search and confirm
     * buttons are hidden.
     */
    public static void startSelectFriends(BaseActivity context) {
        Intent intent = new Intent(context, CreatGroupActivity.class);
        intent.setAction("select_friends");
        context.startActivityForResult(intent, 0x12);
    }

    private FriendAdapter adapter;
    private List<FriendEntry> friendList = new ArrayList<>();

    /**
     * Read once in onCreate and compared case-insensitively there and in onCreateOptionsMenu; an
     * unknown action gets no title and keeps the default menu visibility.
     */
    private String action;
    /**
     * Set only in add-member mode, falling back to 0 when the extra is missing.
     */
    private long groupId;
    private boolean isManager = false;
    /**
     * Non-null only in add-member mode when the group conversation yields target info. Its
     * presence is what makes confirm add members instead of creating a group.
     */
    private GroupInfo groupInfo;

    @Override
    public void onMessageEvent(EventMessage message) {
        super.onMessageEvent(message);
        // Event 87 closes this screen; initViews posts the same event after a manager's direct add
        // succeeds.
        if (message.what == 87) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
        // With no action there is no mode, so the screen finishes and returns before any views are
        // bound.
        if (action == null) {
            finish();
            return;
        }
        if (action.equalsIgnoreCase("creat_group")) {
            getSupportActionBar().setTitle(R.string.start_group);
        } else if (action.equalsIgnoreCase("group_add_member")) {
            groupId = getIntent().getLongExtra("group_id", 0);
            isManager = getIntent().getBooleanExtra("group_manager", false);
            getSupportActionBar().setTitle(R.string.group_add_member_title);
            // Reuses the stored group conversation or creates one, so that getTargetInfo can
            // supply the group's info.
            Conversation conversation = JMessageClient.getGroupConversation(groupId);
            if (conversation == null) {
                conversation = Conversation.createGroupConversation(groupId);
            }
            if (conversation != null) {
                groupInfo = (GroupInfo) conversation.getTargetInfo();
            }
        } else if (action.equalsIgnoreCase("select_friends")) {
            getSupportActionBar().setTitle(R.string.choose_friends);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.sideBar.bringToFront();
        binding.sideBar.setOnTouchingLetterChangedListener(this);
        binding.sideBar.setTextView(binding.groupDialogText);

        loadFriends();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.creatgroup_menu, menu);
        // Both icons are tinted with colorPrimary. Search then shows only in add-member mode, and
        // confirm is hidden only in select-friends mode.
        menu.findItem(R.id.search_btn).setIcon(AppUtils.tintDrawable(R.drawable.search_icon_dark, R.color.colorPrimary));
        menu.findItem(R.id.com_btn).setIcon(AppUtils.tintDrawable(R.drawable.ordersummary_complete, R.color.colorPrimary));
        if (action.equalsIgnoreCase("creat_group")) {
            menu.findItem(R.id.search_btn).setVisible(false);
        } else if (action.equalsIgnoreCase("group_add_member")) {
            menu.findItem(R.id.search_btn).setVisible(true);
        } else if (action.equalsIgnoreCase("select_friends")) {
            menu.findItem(R.id.search_btn).setVisible(false);
            menu.findItem(R.id.com_btn).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.com_btn) {
            // Confirm does nothing until at least one friend is selected.
            if (adapter != null && adapter.getSelectedFriends().size() > 0) {
                if (groupInfo != null) {
                    initViews();
                } else {
                    setupViews();
                }
            }
        } else if (item.getItemId() == R.id.search_btn) {
            // Opens AddImFriendsActivity for the same group id and manager flag.
            AddImFriendsActivity.launcher.launch(this, groupId, isManager);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects the usernames of the selected friends. A manager adds them directly, shows a
     * success toast, posts event 87 and finishes. Anyone else is first asked for a reason of 1 to
     * 50 characters. The request then goes through the overload that also takes the current user's
     * app key and that reason, and on success a different toast is shown and the screen finishes
     * without posting the event.
     */
    private void initViews() {
        final List<String> usernames = new ArrayList<>();
        for (FriendEntry en : adapter.getSelectedFriends()) {
            usernames.add(en.userInfo.getUserName());
        }
        if (isManager) {
            DialogManager.getInstance().ShowProgressDialog(new WeakReference<>(this), true);
            JMessageClient.addGroupMembers(groupId, usernames, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    DialogManager.getInstance().DismissProgressDialog();
                    if (responseCode == 0) {
                        Toast.makeText(CreatGroupActivity.this, R.string.Success, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventMessage(87, null));
                        finish();
                    } else {
                        // Uses the application context rather than this activity for the error
                        // toast.
                        ErrorCodes.showErrorToast(KWalletApp.getInstance(), responseCode, true);
                    }
                }
            });
        } else {

            new MaterialDialog.Builder(this).title(android.R.string.dialog_alert_title).negativeText(android.R.string.cancel)
                    .inputRange(1, 50).input(R.string.add_group_member_reason, 0, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    DialogManager.getInstance().ShowProgressDialog(new WeakReference<>(CreatGroupActivity.this), true);
                    JMessageClient.addGroupMembers(groupId, JMessageClient.getMyInfo().getAppKey(), usernames, input.toString(), new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            DialogManager.getInstance().DismissProgressDialog();
                            if (responseCode == 0) {
                                Toast.makeText(CreatGroupActivity.this, R.string.add_group_member_success_reson, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                ErrorCodes.showErrorToast(KWalletApp.getInstance(), responseCode, true);
                            }
                        }
                    });
                }
            }).show();
        }
    }

    /**
     * Two chained asynchronous calls share one progress dialog. createPublicGroup runs with an
     * empty name and description, and its callback's groupId feeds addGroupMembers with the
     * selected usernames. The dialog is dismissed on a creation failure or once the member call
     * returns. On success the chat opens with a count of selected friends plus one for the
     * creator; for example, three selected friends give 4.
     */
    private void setupViews() {
        DialogManager.getInstance().ShowProgressDialog(new WeakReference<>(this), true);
        JMessageClient.createPublicGroup("", "", new CreateGroupCallback() {
            @Override
            public void gotResult(int status, String desc, final long groupId) {
                if (status == 0) {
                    final List<String> usernames = new ArrayList<>();
                    for (FriendEntry en : adapter.getSelectedFriends()) {
                        usernames.add(en.userInfo.getUserName());
                    }
                    ///添加群成员
                    JMessageClient.addGroupMembers(groupId, usernames, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            DialogManager.getInstance().DismissProgressDialog();
                            if (responseCode == 0) {
                                openChat(groupId, usernames.size() + 1);
                            } else {
                                ErrorCodes.showErrorToast(KWalletApp.getInstance(), responseCode, true);
                            }
                        }
                    });
                } else {
                    DialogManager.getInstance().DismissProgressDialog();
                    ErrorCodes.showErrorToast(KWalletApp.getInstance(), status, true);
                }
            }
        });
    }

    private void openChat(final long groupId, int count) {
        // When no conversation exists, one is created here to supply the title, and another is
        // created on a background thread and posted as event 83 for other listeners.
        Conversation conversation = JMessageClient.getGroupConversation(groupId);
        if (conversation == null) {
            conversation = Conversation.createGroupConversation(groupId);
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Conversation conv = Conversation.createGroupConversation(groupId);
                    EventBus.getDefault().post(new EventMessage(83, conv));
                }
            });
        }

        // ChatActivity receives the group flag, title, member count and group id. Finishing here
        // means back from the chat skips this picker.
        Intent intent = new Intent();
        intent.putExtra("fromGroup", true);
        intent.putExtra("conv_title", conversation.getTitle());
        intent.putExtra("membersCount", count);
        intent.putExtra("groupId", groupId);
        intent.setClass(this, ChatActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * The progress bar is hidden in the callback whatever the outcome; only status 0 binds the
     * list.
     */
    private void loadFriends() {
        binding.progressBar.setVisibility(View.VISIBLE);
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int status, String desc, List<UserInfo> userInfoList) {
                binding.progressBar.setVisibility(View.GONE);
                if (status == 0) {
                    bindFriends(userInfoList);
                } else {
                    ErrorCodes.showErrorToast(CreatGroupActivity.this, status, true);
                }
            }
        });
    }

    /**
     * Section letters are derived as on the contacts screen: "#" by default, or the uppercased
     * first character of the pinyin-and-text string when it is A–Z. For example, a name beginning
     * with "_" stays under "#".
     */
    private void bindFriends(List<UserInfo> data) {
        friendList.clear();
        for (UserInfo info : data) {
            String letter = "#";
            String userName = info.getDisplayName();
            if (!TextUtils.isEmpty(userName.trim())) {
                ArrayList<PinyinHelper.PinyinToken> pinyins = PinyinHelper.getInstance().toTokens(userName);
                StringBuilder builder = new StringBuilder();
                if (pinyins != null && pinyins.size() > 0) {
                    for (PinyinHelper.PinyinToken token : pinyins) {
                        // type 2: token converted to pinyin
                        if (token.type == 2) {
                            builder.append(token.pinyin);
                        } else {
                            builder.append(token.text);
                        }
                    }
                }
                String firstLetter = builder.toString().substring(0, 1).toUpperCase();
                if (firstLetter.matches("[A-Z]")) {///首字母
                    letter = firstLetter.toUpperCase();
                }
            }
            FriendEntry entry = new FriendEntry(info, letter);
            friendList.add(entry);
        }

        Collections.sort(friendList, new PinyinComparator());

        if (adapter == null) {
            // This adapter gets true as its third argument plus groupInfo and the action;
            // getSelectedFriends later reads the user's choices back from it.
            adapter = new FriendAdapter(this, friendList, true, groupInfo, action);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(friendList);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (adapter != null) {
            // Out-of-range or -1 positions are ignored, so letters that no friend has do not
            // scroll.
            int position = adapter.getPositionForLetter(s);
            if (position != -1 && position < adapter.getItemCount()) {
                binding.recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_creatgroup;
    }
}
