// Stand-in for the JMessage IM SDK (cn.jpush.im), which no registry serves: part of a small
// in-process replacement (see cn.jpush.im.android.api.ImService) with the members the app calls.
package cn.jpush.im.android.api;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/** Friends of the logged-in user: requests, answers and the list. */
public class ContactManager {

    /**
     * Friends come from the in-memory accounts rather than a server. They are copied under the
     * lock before the callback runs on the main thread.
     */
    public static void getFriendList(final GetUserInfoListCallback callback) {
        final List<UserInfo> friends = new ArrayList<>();
        final int status;
        synchronized (ImService.class) {
            status = ImService.current == null ? ImService.NOT_LOGGED_IN : ImService.OK;
            if (ImService.current != null) {
                for (String name : ImService.current.friends) friends.add(ImService.user(name));
            }
        }
        ImService.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, status == ImService.OK ? "Success" : "error " + status, friends);
            }
        });
    }

    /**
     * The appKey argument is ignored and the user is found by name alone, whereas the JMessage SDK
     * uses it to pick the target user's app.
     */
    public static void sendInvitationRequest(String userName, String appKey, String reason, BasicCallback callback) {
        int status;
        synchronized (ImService.class) {
            ImService.Account to = userName == null ? null : ImService.accounts.get(userName);
            if (ImService.current == null) {
                status = ImService.NOT_LOGGED_IN;
            } else if (to == null) {
                status = ImService.USER_NOT_EXIST;
            } else {
                to.invitedBy.add(ImService.currentName());
                ImService.deliver(to, new ContactNotifyEvent(ContactNotifyEvent.Type.invite_received, reason,
                        ImService.currentName(), ImService.current.info.getAppKey()));
                status = ImService.OK;
            }
        }
        ImService.result(callback, status);
    }

    public static void acceptInvitation(String userName, String appKey, BasicCallback callback) {
        ImService.result(callback, answer(userName, true, ""));
    }

    public static void declineInvitation(String userName, String appKey, String reason, BasicCallback callback) {
        ImService.result(callback, answer(userName, false, reason));
    }

    private static synchronized int answer(String userName, boolean accept, String reason) {
        synchronized (ImService.class) {
            ImService.Account from = userName == null ? null : ImService.accounts.get(userName);
            if (ImService.current == null) return ImService.NOT_LOGGED_IN;
            if (from == null) return ImService.USER_NOT_EXIST;
            if (!ImService.current.invitedBy.remove(userName)) return ImService.NO_INVITATION;
            if (accept) {
                ImService.current.friends.add(userName);
                from.friends.add(ImService.currentName());
            }
            ImService.deliver(from, new ContactNotifyEvent(accept ? ContactNotifyEvent.Type.invite_accepted
                    : ContactNotifyEvent.Type.invite_declined, reason, ImService.currentName(), ImService.current.info.getAppKey()));
            return ImService.OK;
        }
    }
}
