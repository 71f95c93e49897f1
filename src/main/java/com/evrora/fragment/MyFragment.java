/*
 * Runs the user profile screen: it shows the cached user record, refreshes it through a
 * ListPresenter, routes taps to other screens and reacts to numbered event-bus messages.
 * onActivityCreated reads the cached entry from preferences, builds the presenter around a request
 * keyed by the stored user id, and attaches this fragment as its ListView. setData2 is the path by
 * which a new record is stored, displayed and synced; event 57 also calls it directly. onResume
 * and several events go through loadUserInfo, which either asks the presenter for data or paints
 * the cached record. The presenter must exist before onResume runs, and it is detached in
 * onDestroy.
 */
package com.evrora.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.base.BaseFragment;
import com.evrora.databinding.MineFragmentBinding;
import com.evrora.view2.ListView;
import com.evrora.presenter.ListPresenter;
import com.evrora.R;
import com.evrora.activity.AboutActivity;
import com.evrora.activity.BuyActivity;
import com.evrora.activity.GuideActivity;
import com.evrora.activity.ImageGalleryActivity;
import com.evrora.activity.NoticeActivity;
import com.evrora.activity.RewardActivity;
import com.evrora.activity.SafeSetActivity;
import com.evrora.activity.SetActivity;
import com.evrora.activity.SignUpActivity;
import com.evrora.activity.UserCenterActivity;
import com.evrora.app.KWalletApp;
import com.evrora.entry.UserCenterEntry;
import com.evrora.manager.DialogManager;
import com.evrora.manager.NotificationUtils;
import com.evrora.manager.UserManager;
import com.evrora.utils.ImageLoader;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.ViewThemeUtils;
import com.evrora.wallet.ui.BalanceActivity;

import com.evrora.base.BaseActivity;

import java.util.HashSet;

public class MyFragment extends BaseFragment<MineFragmentBinding> implements ListView<UserCenterEntry> {
    /**
     * Latest user record. It is null until preferences hold one or setData2 receives one, so
     * showUserInfo is only reached once it has been set.
     */
    private UserCenterEntry userCenter;
    /**
     * Created in onActivityCreated and detached in onDestroy. Its request observable can be
     * swapped later through setObservable.
     */
    private ListPresenter userCenterPresenter;

    /**
     * Takes no arguments. Everything the screen needs comes from preferences and the presenter.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Can be null when nothing has been cached yet. The same object is handed to the presenter
        // as its starting data.
        userCenter = PrefsUtils.getObject("pre_usercenter", UserCenterEntry.class);
        // The request captures whatever user id is stored at this moment. Events 2, 32 and 33
        // rebuild it so that a later id is used.
        userCenterPresenter = new ListPresenter<>(
                coinService.getUserMessageByEvroRa(PrefsUtils.getString2("pre_kingcoinno", null)), userCenter, false);
        userCenterPresenter.attachView(this, (BaseActivity) getActivity());

        // Makes this fragment the binding's model, so layout expressions can reach public members
        // such as OnClick.
        binding.setModel(this);
        applyTheme();
    }

    /**
     * Repaints the screen with the current theme colours without recreating the view. It runs once
     * on creation and again for event 40.
     */
    private void applyTheme() {
        // Keeps the switch in step with the stored flag, which defaults to off.
        binding.nightSwitch.setChecked(PrefsUtils.getBoolean2("nightmode", false));

        binding.itemCenterItem.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        binding.itemCenter1Item.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        binding.itemCenter2Item.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        binding.itemBomText.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        binding.headerLayout.setBackgroundColor(KWalletApp.getInstance().getLanguageHelper().backgroundColor);
        ViewThemeUtils.setTextColorRecursive(binding.headerLayout.findViewById(R.id.title_text), KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        ViewThemeUtils.setTextColorRecursive((View) binding.backButton.getParent(), KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        ViewThemeUtils.setTextColorRecursive((View) binding.settingsButton.getParent(), KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        binding.contactText.setTextColor(KWalletApp.getInstance().getLanguageHelper().textColor);

        binding.rootLayout.setBackgroundColor(KWalletApp.getInstance().getLanguageHelper().backgroundColor);
        ViewThemeUtils.setTextColorRecursive(binding.itemLayout, KWalletApp.getInstance().getLanguageHelper().textColor);

        ViewThemeUtils.setTextColorRecursive(binding.backButton, android.graphics.Color.WHITE);
        ViewThemeUtils.setTextColorRecursive(binding.settingsButton, android.graphics.Color.WHITE);
    }

    @Override
    public String getPageName() {
        return "MyFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false lets a resume reuse the cached record instead of hitting the network every
        // time the screen returns.
        loadUserInfo(false);

        HashSet<String> ids = NotificationUtils.getOtcMsgIds();
        binding.virtualValue.setChecked(PrefsUtils.getBoolean2("simulation_mode", false));
        // The new-message marker shows only when the id set exists and has at least one entry. A
        // null or empty set hides it.
        binding.newMsg.setVisibility(ids != null && ids.size() > 0 ? View.VISIBLE : View.GONE);
        binding.noticeMsg.setVisibility(PrefsUtils.getBoolean2("notice_push_receive", false) ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes the network path when forced, when no record is cached, or when no user id is stored;
     * otherwise it only repaints the cache. For example, a first launch with an empty cache
     * requests, while a later resume with both values present just displays.
     */
    private void loadUserInfo(boolean force) {
        if (force || (userCenter == null || PrefsUtils.getString2("pre_kingcoinno", null) == null)) {
            userCenterPresenter.requestData(false);
        } else {
            showUserInfo();
        }
    }

    /**
     * Expects userCenter to be non-null, which both callers ensure.
     */
    private void showUserInfo() {
        binding.contactText.setText(userCenter.getNickname());
        binding.contactIconView.setText(userCenter.getKingcoinno());
        // The avatar is revealed only for a non-empty URL. There is no else branch, so an empty
        // URL leaves the icon in whatever state it already had.
        if (userCenter.getLogourl() != null && userCenter.getLogourl().length() > 0) {
            binding.contactIcon.setVisibility(View.VISIBLE);
            ImageLoader.load(KWalletApp.getInstance(), userCenter.getLogourl(), binding.contactIcon);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void initViews() {
    }


    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // Dispatches on numeric event codes. Codes not listed here are ignored after the base
        // class has handled them.
        switch (event.what) {
            case 2:
            case 32:
            case 33:
                // Rebuilds the request with the currently stored id before forcing a reload.
                // Without this, the observable built in onActivityCreated would keep using the id
                // it captured then.
                userCenterPresenter.setObservable(coinService.getUserMessageByEvroRa(PrefsUtils.getString2("pre_kingcoinno", null)));
                loadUserInfo(true);
                break;

            case 7:
            case 56:
                // Re-requests using the existing observable, without changing the id.
                userCenterPresenter.requestData(false);
                break;

            case 35:
                binding.virtualValue.setChecked(PrefsUtils.getBoolean2("simulation_mode", false));
                break;

            case 40:
                applyTheme();
                break;

            case 55: {
                HashSet<String> ids = NotificationUtils.getOtcMsgIds();
                binding.newMsg.setVisibility(ids != null && ids.size() > 0 ? View.VISIBLE : View.GONE);
                break;
            }

            case 57:
                // Feeds an entry carried by the event straight into setData2. Because nextPage is
                // false, the entry is not written to preferences.
                setData2((UserCenterEntry) event.obj, false);
                break;

            case 64:
                binding.noticeMsg.setVisibility(PrefsUtils.getBoolean2("notice_push_receive", false) ? View.VISIBLE : View.GONE);
                break;

            case 65:
                // event.obj is unboxed as an Integer, so this code expects it to carry one. Only
                // the value 0 triggers a sync of the current record.
                if ((Integer) event.obj == 0) {
                    UserManager.getInstance().syncUserInfo(userCenter);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Routes taps by view id. Ids not listed here do nothing.
     */
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.guide_layout:
                GuideActivity.start(getActivity());
                break;

            case R.id.transaction_layout:
                // In simulation mode, the transaction, reward and security rows are blocked with a
                // centred toast. The break inside the if leaves the switch before the screen would
                // be started.
                if (PrefsUtils.getBoolean2("simulation_mode", false)) {
                    Toast toast = Toast.makeText(getActivity(), R.string.unable_action_in_simulation_mode, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                }
                BuyActivity.start(getActivity());
                break;

            case R.id.balance_layout:
                // The balance screen opens only when the email-registration flag is set. Otherwise
                // a warning dialog offers to open sign-up.
                if (PrefsUtils.getBoolean2("is_email_rigister", false)) {
                    BalanceActivity.Companion.start(getActivity());
                } else {
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    builder.title(android.R.string.dialog_alert_title);
                    builder.iconRes(R.drawable.ic_dialog_warning);
                    builder.content(R.string.set_email_dialog_msg);
                    builder.negativeText(android.R.string.cancel);
                    builder.positiveText(R.string.net_set_text);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(getActivity(), SignUpActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.build().show();
                }
                break;

            case R.id.notifi_btn:
                NoticeActivity.start(getActivity());
                break;

            case R.id.set_btn:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "MySetBtnClick");
                SetActivity.start(getActivity());
                break;

            case R.id.receiveaward_layout:
                if (PrefsUtils.getBoolean2("simulation_mode", false)) {
                    Toast toast = Toast.makeText(getActivity(), R.string.unable_action_in_simulation_mode, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                }
                RewardActivity.start(getActivity(), false);
                break;

            case R.id.virtual_layout:
                // Chooses the enter or exit dialog from the current simulation flag, so the same
                // row toggles the mode either way.
                if (!PrefsUtils.getBoolean2("simulation_mode", false)) {
                    DialogManager.getInstance().EnterVirtualDialog((BaseActivity) getActivity());
                } else {
                    DialogManager.getInstance().ShowExitVirtualDialog((BaseActivity) getActivity());
                }
                break;

            case R.id.safe_set_layout:
                if (PrefsUtils.getBoolean2("simulation_mode", false)) {
                    Toast toast = Toast.makeText(getActivity(), R.string.unable_action_in_simulation_mode, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                }
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "SafeSetClick");
                if (PrefsUtils.getBoolean2("is_email_rigister", false)) {
                    SafeSetActivity.Companion.start(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                    // Starts sign-up with request code 24. onActivityResult only forwards to
                    // super.
                    startActivityForResult(intent, 24);
                }
                break;

            case R.id.night_layout:
                // Writes the inverted night-mode flag before the switch animation starts.
                PrefsUtils.putBoolean2("nightmode", !PrefsUtils.getBoolean2("nightmode", false));
                ViewThemeUtils.animateThemeSwitch((AppCompatActivity) getActivity(), binding.nightSwitch);
                break;

            case R.id.contact_layout:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "ContactClick");
                AboutActivity.Companion.start(getActivity(), true);
                break;

            case R.id.user_center_layout:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "UserCenterClick");
                UserCenterActivity.Companion.start(getActivity(), binding.contactIcon, binding.contactIconView, binding.contactText);
                break;

            case R.id.user_icon:
            case R.id.user_id:
            case R.id.user_name:
                // A tap on the avatar, id or name opens the user centre when there is no avatar
                // URL. When a URL exists, it opens the image full-screen instead.
                if (userCenter == null || userCenter.getLogourl() == null || userCenter.getLogourl().length() == 0) {
                    UserCenterActivity.Companion.start(getActivity(), binding.contactIcon, binding.contactIconView, binding.contactText);
                } else {
                    ImageGalleryActivity.startWithUrl(getActivity(), userCenter.getLogourl());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's reference to this view.
        userCenterPresenter.detachView();
    }

    @Override
    public void setData2(UserCenterEntry entry, boolean nextPage) {
        if (entry != null) {
            userCenter = entry;
            if (nextPage) {
                PrefsUtils.putObject("pre_usercenter", userCenter);
            }
            if (userCenter != null) {
                PrefsUtils.putString2("device_id", userCenter.getDeviceid());
            }
            showUserInfo();
            UserManager.getInstance().syncUserInfo(userCenter);
        }
    }

    @Override
    public boolean canLoadMore2() {
        if (PrefsUtils.getBoolean2("pre_first", true)) {
            return false;
        }
        if (PrefsUtils.getString2("pre_kingcoinno", null) == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasNextPage2(UserCenterEntry entry) {
        return false;
    }
}
