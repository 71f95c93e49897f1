/*
 * Hosts four tabs (wallet, discover, message and my) in a ViewPager that stays in sync with a
 * custom bottom navigation bar both ways. Tapping an item moves the pager, and a page change
 * checks the matching item. A SecureLoginPresenter stays attached for the activity's life; it is
 * asked to check secure settings at startup and to load them after request code 40 and on
 * event-bus messages 33, 20 and 22. Badges on the message and my tabs are refreshed in onResume
 * and by events 55 and 64. On the first run the activity closes and opens the tutorial instead.
 */
package com.evrora.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jpush.im.android.api.JMessageClient;

import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.Logger;
import com.evrora.R;
import com.evrora.adapter.FragmentListPagerAdapter;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.MainTabBinding;
import com.evrora.entry.SecureEntry;
import com.evrora.fragment.DiscoverFragment;
import com.evrora.fragment.MessageFragment;
import com.evrora.fragment.MyFragment;
import com.evrora.fragment.WalletFragment;
import com.evrora.http.RequestBean;
import com.evrora.manager.FloatGiftManager;
import com.evrora.manager.NotificationUtils;
import com.evrora.presenter.SecureLoginPresenter;
import com.evrora.service.SocketService;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.view.navigationview.HwBottomNavigationView;
import com.evrora.view2.SecureView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MainActivity extends BaseActivity<MainTabBinding> implements SecureView {


    /**
     * Created and attached in onCreate before setupViewPager, which calls checkSafeSet on it; it
     * is detached in onDestroy.
     */
    public SecureLoginPresenter messageController;

    private DiscoverFragment discoverFragment;
    private WalletFragment walletFragment;
    private MessageFragment messageFragment;
    private MyFragment myFragment;

    /**
     * These indices must match both the order of items added in setupBottomNav and the order of
     * fragments added in setupViewPager.
     */
    private final int tabWallet = 0;
    private final int tabDiscover = 1;
    private final int tabMessage = 2;
    private final int tabMy = 3;

    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * Only turns the selected position into a smooth pager scroll; positions outside 0 to 3 are
     * ignored.
     */
    private HwBottomNavigationView.BottomNavListener bottomNavListener = new HwBottomNavigationView.BottomNavListener() {

        @Override
        public void onItemSelected(int position) {
            switch (position) {
                case tabWallet:
                    binding.viewPager.setCurrentItem(tabWallet, true);
                    break;
                case tabDiscover:
                    binding.viewPager.setCurrentItem(tabDiscover, true);
                    break;
                case tabMessage:
                    binding.viewPager.setCurrentItem(tabMessage, true);
                    break;
                case tabMy:
                    binding.viewPager.setCurrentItem(tabMy, true);
                    break;
            }
        }

        @Override
        public void onItemUnselected() {

        }

        @Override
        public void onItemReselected() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manualPageTrack = true;
        messageController = new SecureLoginPresenter();
        messageController.attachView(this, this);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.windows_background)));
        setupBottomNav();
        setupViewPager();
        // Logs only whether a token exists; "Kingo" is the default used when none is saved, so a
        // stored token equal to it also reads as absent.
        Logger.debug(getClass().getSimpleName(),
                "Kingo".equals(PrefsUtils.getString2("pre_token", "Kingo")) ? "no token" : "token present");
        setProgressVisible(false);
        // Runs after the tabs are built, so handling a launching notification can rely on the
        // pager and nav bar.
        NotificationUtils.handleNotificationIntent(this, getIntent());
    }

    private void setupBottomNav() {
        binding.navigation.setBottomNavListener(bottomNavListener);
        // Icons and titles are paired by index, so both arrays must keep the order wallet,
        // discover, message, my.
        Drawable[] drawables = initViews();
        String[] titleList = new String[] {getString(R.string.title_wallet), getString(R.string.discover_title),
                getString(R.string.title_message), getString(R.string.title_my)};
        for (int i = 0; i < drawables.length; i++) {
            binding.navigation.addItem(titleList[i], drawables[i]);
        }
        binding.navigation.setItemChecked(tabWallet);
    }

    /**
     * Builds the four selector icons in tab order for setupBottomNav.
     */
    protected Drawable[] initViews() {
        Drawable[] drawables = new Drawable[4];
        drawables[0] = getResources().getDrawable(R.drawable.tab_wallet_selector);
        drawables[1] = getResources().getDrawable(R.drawable.tab_discover_selector);
        drawables[2] = getResources().getDrawable(R.drawable.tab_message_selector);
        drawables[3] = getResources().getDrawable(R.drawable.tab_my_selector);
        return drawables;
    }

    /**
     * Shows the message-tab badge whenever the IM client reports any unread message; it is called
     * on every resume.
     */
    public void setupViews() {
        if (JMessageClient.getAllUnReadMsgCount() > 0) {
            binding.navigation.setItemHasMessage(tabMessage, true);
        } else {
            binding.navigation.setItemHasMessage(tabMessage, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupViews();
        FloatGiftManager.getInstance().stopFloatService();
        HashSet otcMsgIds = NotificationUtils.getOtcMsgIds();
        // The my-tab badge is first set from pending OTC message ids; only if that leaves it off
        // does notice_push_receive decide, so either source alone turns it on.
        binding.navigation.setItemHasMessage(tabMy, otcMsgIds != null && otcMsgIds.size() > 0);
        if (!binding.navigation.hasItemMessage(tabMy)) {
            binding.navigation.setItemHasMessage(tabMy, PrefsUtils.getBoolean2("notice_push_receive", false));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 40, an OK result reloads secure settings and posts event 2, and any other
        // result closes this screen. For code 41, a result other than OK clears the stored account
        // number and exits the app.
        if (requestCode == 40) {
            if (resultCode == Activity.RESULT_OK) {
                messageController.loadSecure(false);
                EventBus.getDefault().post(new EventMessage(2, null));
            } else {
                finish();
            }
        } else if (requestCode == 41) {
            if (resultCode != Activity.RESULT_OK) {
                PrefsUtils.putString2("pre_kingcoinno", null);
                AppUtils.exitApp(this, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's reference to this view.
        messageController.detachView();
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        switch (event.what) {
            case 17:
                // Event 17 returns to the wallet tab only while started is false.
                if (!started) {
                    binding.viewPager.setCurrentItem(tabWallet, true);
                }
                break;
            case 34:
                finish();
                break;
            case 33:
                messageController.loadSecure(false);
                break;
            case 20:
            case 22:
                // Events 20 and 22 reload with true, while event 33 reloads with false.
                messageController.loadSecure(true);
                break;
            case 40:
                // Event 40 reapplies the nav colors from the language helper, the same values set
                // at the end of setupViewPager.
                binding.navigation.setBackgroundColor(KWalletApp.getInstance().getLanguageHelper().backgroundColor);
                binding.navigation.setSelectedColor(KWalletApp.getInstance().getLanguageHelper().indicatorColor);
                break;
            case 55:
                HashSet otcMsgIds = NotificationUtils.getOtcMsgIds();
                binding.navigation.setItemHasMessage(tabMy, otcMsgIds != null && otcMsgIds.size() > 0);
                break;
            case 64:
                binding.navigation.setItemHasMessage(tabMy, PrefsUtils.getBoolean2("notice_push_receive", false));
                break;
            case 36:
                // hasExtra checks only that the extra is present, not its value. restartWithReload
                // always puts this extra, so any launch through it restarts the socket here, even
                // with reload false.
                if (getIntent().hasExtra("virtual_mode_reload")) {
                    SocketService.start(this);
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void setupViewPager() {
        walletFragment = WalletFragment.newInstance();
        discoverFragment = DiscoverFragment.Companion.newInstance();
        messageFragment = MessageFragment.newInstance();
        myFragment = MyFragment.newInstance();
        fragments = new ArrayList<>();
        fragments.add(walletFragment);
        fragments.add(discoverFragment);
        fragments.add(messageFragment);
        fragments.add(myFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit of 4 with four pages keeps every fragment alive once it is created, so switching
        // tabs never rebuilds one.
        binding.viewPager.setOffscreenPageLimit(4);
        // pre_first defaults to true, so a fresh install closes this activity and shows the
        // tutorial; the rest of the setup below still runs. Otherwise the presenter checks secure
        // settings.
        if (PrefsUtils.getBoolean2("pre_first", true)) {
            finish();
            TutorialActivity.start(this);
        } else {
            messageController.checkSafeSet();
        }
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Posts event 16 on every page change and then checks the matching nav item, so
                // the bar also follows swipes.
                EventBus.getDefault().post(new EventMessage(16, null));
                binding.navigation.setItemChecked(position);
                switch (position) {
                    case 0:
                        EventTracker.getInstance(MainActivity.this).trackEvent(getClass().getSimpleName(), "WalletBtnClick");
                        break;
                    case 1:
                        EventTracker.getInstance(MainActivity.this).trackEvent(getClass().getSimpleName(), "ExchangeBtnClick");
                        break;
                    case 2:
                        EventTracker.getInstance(MainActivity.this).trackEvent(getClass().getSimpleName(), "MessageBtnClick");
                        break;
                    case 3:
                        EventTracker.getInstance(MainActivity.this).trackEvent(getClass().getSimpleName(), "MyBtnClick");
                        break;
                    default:
                        break;
                }
            }
        });
        binding.navigation.setBackgroundColor(KWalletApp.getInstance().getLanguageHelper().backgroundColor);
        binding.navigation.setSelectedColor(KWalletApp.getInstance().getLanguageHelper().indicatorColor);
        // A launch with action_receiver_assets set to true jumps to the wallet tab.
        if (getIntent().getBooleanExtra("action_receiver_assets", false)) {
            binding.viewPager.setCurrentItem(tabWallet, true);
        }
    }

    /**
     * Closes the caller and starts this activity in a fresh task without animation, storing the
     * reload flag for event 36. Starting from the application context works because NEW_TASK is
     * set.
     */
    public static void restartWithReload(Activity context, boolean reload) {
        Intent intent = new Intent(context, MainActivity.class);
        context.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.finish();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("virtual_mode_reload", reload);
        context.overridePendingTransition(0, 0);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Does the same fresh-task start, but closes no caller and adds no reload extra.
     */
    public static void startClearTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Both SecureView callbacks are left empty here.
     */
    @Override
    public void setSecureEntry(SecureEntry secureEntry) {

    }

    @Override
    public void setRegisterResponse(RequestBean.RegisterResponsesEntry registerResponse) {

    }
}
