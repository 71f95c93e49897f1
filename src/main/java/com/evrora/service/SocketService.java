/*
 * Background service that passes JMessage IM events and app EventBus messages on to the UI,
 * notifications and the floating gift view. onCreate registers the instance with JMessageClient
 * and the default EventBus and shows the float, and onDestroy unregisters both, so the
 * registrations last exactly as long as the service. On logout, stored credentials are cleared.
 * Incoming messages and contact changes are re-posted on EventBus with numeric codes. Notification
 * clicks open ChatActivity, and group approvals show either a dialog or a system notification.
 * onMessageEvent reacts to app codes by refreshing or toggling the float, or by logging out and
 * stopping the service.
 */
package com.evrora.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.evrora.EventMessage;
import com.evrora.Logger;
import com.evrora.R;
import com.evrora.activity.ChatActivity;
import com.evrora.activity.ContactsActivity;
import com.evrora.activity.DialogActivity;
import com.evrora.activity.FriendRecommendActivity;
import com.evrora.activity.MainActivity;
import com.evrora.app.AppState;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.im.FriendRecommendEntry;
import com.evrora.manager.FloatGiftManager;
import com.evrora.manager.NotificationUtils;
import com.evrora.manager.UserManager;
import com.evrora.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocketService extends Service {

    /**
     * Static entry point used by MainReceiver; any exception from startService, such as the
     * platform refusing a start while the app is in the background, is printed and swallowed.
     */
    public static void start(Context context) {
        Intent service = new Intent(context, SocketService.class);

        try {
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // JMessageClient delivers IM events to the onEvent and onEventMainThread overloads below,
        // and EventBus delivers to the @Subscribe method; both registrations are undone in
        // onDestroy.
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
        FloatGiftManager.getInstance().show(this, false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // intent may then be null, which is harmless because it is never read.
        return Service.START_STICKY;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();
        // Only the user_logout reason changes state: it drops the fingerprint login flag, the
        // password key and the pre_kingcoinno value that MyJPushMessageReceiver compares aliases
        // against.
        switch (reason) {
            case user_logout:
                PrefsUtils.putBoolean2("login_fingerprint", false);
                PrefsUtils.putString2("login_password_key", null);
                PrefsUtils.putString2("pre_kingcoinno", null);
                break;
        }

    }

    public void onEvent(MessageEvent event) {
        // The Message tab refreshes the message's conversation and the tab's unread mark (66).
        EventBus.getDefault().post(new EventMessage(66, event));
    }

    public void onEvent(NotificationClickEvent event) {
        final Message msg = event.getMessage();
        Intent notificationIntent = new Intent(this, ChatActivity.class);
        // The flag is needed because the activity is started from a Service context, not from an
        // Activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A single-user target passes its user name and app key; any other target is cast to
        // GroupInfo and passes its group id instead.
        if (msg.getTargetInfo() instanceof UserInfo) {
            notificationIntent.putExtra("targetId", ((UserInfo) msg.getTargetInfo()).getUserName());
            notificationIntent.putExtra("targetAppKey", msg.getTargetAppKey());
            String noteName = ((UserInfo) msg.getTargetInfo()).getNotename();
            String convTitle = noteName;
            // The title falls back from note name to nickname to user name; with an empty note
            // name and the nickname "Ann", conv_title is "Ann".
            if (TextUtils.isEmpty(noteName)) {
                noteName = ((UserInfo) msg.getTargetInfo()).getNickname();
                convTitle = noteName;
                if (TextUtils.isEmpty(noteName)) {
                    noteName = ((UserInfo) msg.getTargetInfo()).getUserName();
                    convTitle = noteName;
                }
            }
            notificationIntent.putExtra("conv_title", convTitle);
        } else {
            long targetId = ((GroupInfo) msg.getTargetInfo()).getGroupID();
            notificationIntent.putExtra("conv_title", ((GroupInfo) msg.getTargetInfo()).getGroupName());
            notificationIntent.putExtra("groupId", targetId);
        }

        startActivity(notificationIntent);
    }

    public void onEvent(GroupApprovedNotificationEvent event) {
        Logger.debug("SocketService", "收到审批后的事件," + event.getApprovalResult());
    }

    public void onEvent(GroupApprovalEvent event) {
        // The event is stored on the UserManager singleton first; in the foreground the dialog is
        // shown, otherwise a notification that opens MainActivity is posted, naming the sender and
        // reason.
        UserManager.getInstance().setGroupApprovalEvent(event);
        if (AppState.getInstance().isInForeground()) {
            DialogActivity.launcher.show();
        } else {
            String content = getString(R.string.invitate_group_dialog_title, event.getFromUsername(), event.getReason());
            NotificationUtils.showNotification(this, getString(R.string.invite_group_title), content, MainActivity.class);
        }
    }

    public void onEvent(GroupApprovalRefuseEvent event) {
        UserManager.getInstance().setGroupApprovalRefuseEvent(event);
        if (AppState.getInstance().isInForeground()) {
            DialogActivity.launcher.show();
        } else {
            String content = getString(R.string.group_invitate_reject_msg, event.getFromUsername());
            NotificationUtils.showNotification(this, getString(R.string.invite_group_title), content, MainActivity.class);
        }
    }

    public void onEvent(ContactNotifyEvent event) {
        // Only the four contact types below are handled; any other type is ignored.
        String reason = event.getReason();
        String from = event.getFromUsername();
        String appkey = event.getfromUserAppKey();
        if (event.getType() == ContactNotifyEvent.Type.invite_received) {//收到好友邀请
            PrefsUtils.putBoolean2("friends_invite_msg", true);
            // The new record is stamped with the current time and the type name, saved after the
            // user is notified, and announced with code 70.
            FriendRecommendEntry recommendEntry = new FriendRecommendEntry(System.currentTimeMillis(),
                    from, appkey, reason, event.getCreateTime(), event.getType().name(), false);
            NotificationUtils.showNotification(this, getString(R.string.invite_friends_notice_title, from), reason, FriendRecommendActivity.class);
            DatabaseManager.getInstance().saveFriendRecommend(recommendEntry);
            EventBus.getDefault().post(new EventMessage(70, event));
        } else if (event.getType() == ContactNotifyEvent.Type.invite_accepted) {//对方接收了你的好友邀请
            // The stored entry for this sender is looked up; if none exists, a new one is built,
            // otherwise only its state changes to the type name and its other fields are kept.
            FriendRecommendEntry recommendEntry = DatabaseManager.getInstance().getFriendRecommend(from);
            if (recommendEntry == null) {
                recommendEntry = new FriendRecommendEntry(System.currentTimeMillis(),
                        from, appkey, reason, event.getCreateTime(), event.getType().name(), false);
            } else {
                recommendEntry.setState(event.getType().name());
            }
            DatabaseManager.getInstance().saveFriendRecommend(recommendEntry);
            NotificationUtils.showNotification(this, getString(R.string.friends_accept_title), reason, ContactsActivity.class);
            PrefsUtils.putBoolean2("friends_invite_msg", true);
            EventBus.getDefault().post(new EventMessage(71, event));
        } else if (event.getType() == ContactNotifyEvent.Type.invite_declined) {//对方拒绝了你的好友邀请
            FriendRecommendEntry recommendEntry = DatabaseManager.getInstance().getFriendRecommend(from);
            if (recommendEntry == null) {
                recommendEntry = new FriendRecommendEntry(System.currentTimeMillis(),
                        from, appkey, reason, event.getCreateTime(), event.getType().name(), false);
            } else {
                recommendEntry.setState(event.getType().name());
            }
            DatabaseManager.getInstance().saveFriendRecommend(recommendEntry);
            // Unlike the accepted branch, no notification is shown and the invite flag is left
            // unchanged.
            EventBus.getDefault().post(new EventMessage(73, recommendEntry));

        } else if (event.getType() == ContactNotifyEvent.Type.contact_deleted) {//对方从他的通讯录中将你删除

            DatabaseManager.getInstance().deleteFriendRecommend(from);
            // Code 73 is reused here with a null payload, so its subscribers receive both entries
            // and null.
            EventBus.getDefault().post(new EventMessage(73, null));

        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread whatever thread posted it; codes without a
     * case are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.what) {
            case 2:
            case 33:
                FloatGiftManager.getInstance().fetchRewardTypeCount();
                break;
            case 25:
                // Stops push, logs out of JMessage and stops the service, which then runs
                // onDestroy and unregisters both receivers.
                JPushInterface.stopPush(this);
                JMessageClient.logout();
                stopSelf();
                break;
            case 32:
                FloatGiftManager.getInstance().fetchRewardTypeCount();
                break;
            case 35:
                // The float is dismissed and the service stopped only when the simulation_mode
                // preference is true.
                boolean isSimulationMode = PrefsUtils.getBoolean2("simulation_mode", false);
                if (isSimulationMode) {
                    FloatGiftManager.getInstance().animateDismiss();
                    stopSelf();
                }
                break;
            case 36:
                // Code 36 shows the float with false only when it is not already showing; code 41
                // calls show with true without that check.
                if (!FloatGiftManager.getInstance().isFloatShowing()) {
                    FloatGiftManager.getInstance().show(this, false);
                }
                break;
            case 38:
                // For code 38, obj must be a String, or this cast throws ClassCastException.
                String msg = (String) event.obj;
                Logger.debug("SocketService", msg);
                break;
            case 41:
                FloatGiftManager.getInstance().show(this, true);
                break;
            case 48:
                FloatGiftManager.getInstance().refresh(this);
                break;
            case 49:
                FloatGiftManager.getInstance().animateDismiss();
                break;
            case 50:
                FloatGiftManager.getInstance().updateVisibility();
                break;

        }

    }
}
