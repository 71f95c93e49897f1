package com.evrora.fragment;

import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.evrora.activity.MainActivity;
import com.evrora.manager.UserManager;
import com.evrora.service.SocketService;
import com.evrora.utils.PasswordUtil;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

/** The Message tab: the app's user (its wallet number) is registered and logged in to IM. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageFragmentTest extends StartedApp {

    @Before
    public void start() throws Exception {
        ImService.reset();
    }

    /**
     * Starts the app after the tutorial (on the running wallet server), waits for the guest account, stands in for the email
     * sign-up (its stored flags), opens the Message tab and taps its button, which logs in to IM
     * (registering first, as the app does on "not registered"). Returns the Message tab.
     */
    public static MessageFragment loggedInToIm() throws Exception {
        MainActivity main = StartedApp.startGuest();
        PrefsUtils.putBoolean2("is_email_rigister", true);
        PrefsUtils.putString2("user_email", "a@example.com");
        PrefsUtils.putString2("login_password_key", "key");
        ViewGroup bar = main.findViewById(R.id.navigation);
        bar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        MessageFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageFragment) tab = (MessageFragment) fragment;
        }
        MessageFragment messages = tab;
        messages.binding.actionBtn.performClick();
        waitFor(() -> JMessageClient.getMyInfo() != null && messages.binding.messageLayout.getVisibility() == View.VISIBLE);
        return messages;
    }

    /** Registers a user through the SDK, as another device would, and leaves nobody logged in. */
    public static void registerOtherUser(String userName) throws Exception {
        int[] status = {-1};
        JMessageClient.register(userName, PasswordUtil.encodePassword(userName), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                status[0] = responseCode;
            }
        });
        waitFor(() -> status[0] == 0);
    }

    /** Logs in through the SDK, as the device of that user would. */
    public static void logIn(String userName) throws Exception {
        int[] status = {-1};
        JMessageClient.login(userName, PasswordUtil.encodePassword(userName), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                status[0] = responseCode;
            }
        });
        waitFor(() -> status[0] == 0);
    }

    @Test
    public void theMessageTabRegistersAndLogsInTheWalletNumber() throws Exception {
        MessageFragment messages = loggedInToIm();
        assertEquals(PrefsUtils.getString2("pre_kingcoinno", null), JMessageClient.getMyInfo().getUserName());
        assertEquals(View.GONE, messages.binding.loginLayout.getVisibility());
    }

    @Test
    public void aMessageThatArrivesMarksTheMessageTab() throws Exception {
        registerOtherUser("77000002");
        MessageFragment messages = loggedInToIm();
        Robolectric.buildService(SocketService.class).create(); // as the app starts it
        String me = JMessageClient.getMyInfo().getUserName();
        com.evrora.view.navigationview.HwBottomNavigationView tabs = messages.getActivity().findViewById(R.id.navigation);
        assertFalse(tabs.hasItemMessage(2));

        logIn("77000002"); // the other device writes, and the app's user is back online
        JMessageClient.sendMessage(Conversation.createSingleConversation(me, null).createSendMessage(new TextContent("hi")), null);
        UserManager.getInstance().loginIm(0);
        waitFor(() -> tabs.hasItemMessage(2));
        assertEquals(1, JMessageClient.getAllUnReadMsgCount());
    }
}
