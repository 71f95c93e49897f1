/*
 * Builds and shows the app's MaterialDialog prompts through one lazily created shared instance: a
 * progress spinner, request-failure and network-off alerts, an email-setup reminder, mode-switch
 * confirmations, a password-link dialog, a forced-logout notice and the group invitation and
 * application dialogs. Instance fields hold the progress, failure, network-error and email
 * dialogs, so a repeated request while one of them is showing returns without building a second
 * one. The static group methods take an IM SDK approval event and fetch user info asynchronously.
 * They then build coloured, clickable SpannableString text and, on accept or refuse, call the SDK.
 * Each of these actions shows the shared progress dialog and dismisses it in the SDK callback.
 */
package com.evrora.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.evrora.AppCodes;
import com.evrora.R;
import com.evrora.activity.ChatDetailActivity;
import com.evrora.activity.ImUserInfoActivity;
import com.evrora.activity.LoginActivity;
import com.evrora.activity.SignUpActivity;
import com.evrora.activity.WebActivity;
import com.evrora.adapter.GroupMemberAdapter;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.http.RequestBean;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ErrorCodes;
import com.evrora.utils.ImageLoader;
import com.evrora.utils.PrefsUtils;

import java.lang.ref.WeakReference;
import java.net.NoRouteToHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DialogManager {

    /**
     * The single shared instance, created on the first getInstance call and never replaced
     * afterwards.
     */
    private static DialogManager mManager;


    /**
     * The outer null check skips the lock once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static DialogManager getInstance() {
        if (mManager == null) {
            synchronized (DialogManager.class) {
                if (mManager == null) {
                    mManager = new DialogManager();
                }
            }

        }
        return mManager;
    }

    /**
     * Held through a WeakReference so this long-lived manager does not keep the dialog, and
     * through it its Activity, reachable. get() can return null once the dialog is collected, so
     * every use checks it.
     */
    private WeakReference<MaterialDialog> mProgressDialog;

    /**
     * Does nothing when no progress dialog is referenced or it has been collected. Any exception
     * from dismiss is printed and swallowed, so the SDK callbacks that call this keep running.
     */
    public void DismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.get() != null) {
                mProgressDialog.get().dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses the progress and failure dialogs and then drops both references, so the next
     * ShowProgressDialog or ShowFailureDialog builds a new dialog. The network-error and email
     * dialogs are not reset here.
     */
    public void RecyclerDialog() {
        DismissProgressDialog();
        if (mProgressDialog != null) {
            mProgressDialog.clear();
            mProgressDialog = null;
        }

        dismissFailureDialog();
        mFailureDialog = null;
    }

    /**
     * Returns early while a progress dialog is still showing, so several actions share one spinner
     * and a single DismissProgressDialog call closes it. The activity reference must still hold a
     * live Activity, because the builder below uses activity.get() directly.
     */
    public void ShowProgressDialog(WeakReference<? extends Activity> activity, boolean cancelable) {
        if (mProgressDialog != null && mProgressDialog.get() != null) {
            if (mProgressDialog.get().isShowing())
                return;
        }
        // progress(true, 100) asks material-dialogs for an indeterminate spinner. Touches outside
        // never close it, and the back key closes it only when cancelable is true.
        MaterialDialog progressDialog = new MaterialDialog.Builder(activity.get())
                .title(android.R.string.dialog_alert_title)
                .content(R.string.dialog_progress)
                .cancelable(cancelable).canceledOnTouchOutside(false)
                .progress(true, 100)
                .build();
        // On dismiss the caller's WeakReference is cleared, so any later get() on that same
        // reference object returns null.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                activity.clear();
            }
        });

        // The reference is stored before show(), so a DismissProgressDialog that arrives while or
        // right after the dialog is shown can find it. A failing show() is printed and ignored.
        mProgressDialog = new WeakReference<MaterialDialog>(progressDialog);
        try {
            mProgressDialog.get().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Strong reference to the last failure dialog built. It is replaced on each new dialog and set
     * to null only by RecyclerDialog.
     */
    private MaterialDialog mFailureDialog;

    /**
     * Dismisses only while the dialog is showing. Exceptions are printed and swallowed, as in
     * DismissProgressDialog.
     */
    public void dismissFailureDialog() {
        try {
            if (mFailureDialog != null && mFailureDialog.isShowing()) {
                mFailureDialog.dismiss();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Picks the message from the throwable's type and falls back to the generic server-failure
     * text for null or unlisted errors. The branch order matters. JsonSyntaxException is a
     * subclass of JsonParseException, so it is tested first to get its own message.
     * SocketTimeoutException is a subclass of InterruptedIOException, so both fall into the
     * timeout group. For example, a SocketTimeoutException fails the four connection checks,
     * matches the timeout group and shows the timeout message.
     */
    public void ShowFailureDialog(WeakReference<BaseActivity> baseActivity, Throwable error) {

        // A missing or collected activity means there is nothing to show on, so the error is
        // silently dropped.
        if (baseActivity == null || baseActivity.get() == null)
            return;
        String mMsg = baseActivity.get().getString(R.string.server_request_failed_message);
        if (error != null) {
            if (error instanceof android.accounts.NetworkErrorException
                    || error instanceof java.net.UnknownHostException
                    || error instanceof NoRouteToHostException
                    || error instanceof java.net.ConnectException) {
                mMsg = baseActivity.get().getString(R.string.network_anomalies);

            } else if (error instanceof java.net.SocketTimeoutException
                    || error instanceof java.io.InterruptedIOException
                    || error instanceof java.util.concurrent.TimeoutException) {
                mMsg = baseActivity.get().getString(R.string.http_time_excation_msg);
            } else if (error instanceof JsonSyntaxException) {
                mMsg = baseActivity.get().getString(R.string.network_not_legal);
            } else if (error instanceof JsonParseException
                    || error instanceof JSONException
                    || error instanceof ParseException) {
                mMsg = baseActivity.get().getString(R.string.network_parse_error);
            }
        }
        // The message has already been worked out, but if a failure dialog is still up the new one
        // is discarded. Only the first error of a burst is shown.
        if (mFailureDialog != null && mFailureDialog.isShowing()) {
            return;
        }

        // The positive button's callback only dismisses the dialog; it triggers no retry or
        // navigation.
        mFailureDialog = new MaterialDialog.Builder(baseActivity.get())
                .title(baseActivity.get().getString(android.R.string.dialog_alert_title))
                .iconRes(R.drawable.ic_dialog_warning)
                .content(mMsg).positiveText(baseActivity.get().getString(android.R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();
        try {
            // ShowDialog skips showing for a finishing activity. In that case mFailureDialog still
            // holds the unshown dialog, and its isShowing() returns false, so the next error
            // builds a replacement.
            ShowDialog(baseActivity.get(), mFailureDialog);
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Kept so that DoNetWorkError shows at most one such dialog at a time; it is replaced on each
     * new build.
     */
    private MaterialDialog mNetErrorDialog;

    /**
     * The positive button opens the system wireless settings screen and then dismisses the dialog.
     * The negative button only dismisses it.
     */
    public void DoNetWorkError(Activity mContext) {
        if (mNetErrorDialog != null && mNetErrorDialog.isShowing()) {
            return;
        }
        mNetErrorDialog = new MaterialDialog.Builder(mContext)
                .title(mContext.getString(android.R.string.dialog_alert_title))
                .iconRes(R.drawable.ic_dialog_warning)
                .content(mContext.getString(R.string.net_isnot_connection))
                .positiveText(mContext.getString(R.string.net_set_text))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .negativeText(mContext.getString(android.R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();
        mNetErrorDialog.show();
    }

    /**
     * Precondition: mContext is not null. Showing is skipped for an activity that is already
     * finishing, and the dialog is left unshown.
     */
    public void ShowDialog(Activity mContext, MaterialDialog mDialog) {
        if (mContext.isFinishing()) {
            return;
        }
        mDialog.show();
    }

    /**
     * The email reminder dialog. It is assigned only when the reminder is actually shown and is
     * used to detect a reminder that is still open.
     */
    private MaterialDialog setEmailDialog;

    /**
     * Returns early when a reminder is already showing or the activity is finishing. Otherwise the
     * reminder is built only if the time-gap check below passes.
     */
    public void AlertDialogSetEmailDialog(final Activity activity) {
        if (setEmailDialog != null && setEmailDialog.isShowing()) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // The view and its OK listener are prepared before the time check. The listener dismisses
        // through the setEmailDialog field, which is always assigned by the time the button can be
        // tapped, because the button only exists on screen inside that dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_set_email_layout, null);
        View okBtn = view.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignUpActivity.launcher.start(activity);
                setEmailDialog.dismiss();
            }
        });
        // show again only after 48 minutes since the last time
        if (System.currentTimeMillis() - PrefsUtils.getLong2("show_setemail_time", 0L) > 48 * 60 * 1000) {
            setEmailDialog = new MaterialDialog.Builder(activity)
                    .canceledOnTouchOutside(false)
                    .customView(view, false)
                    .show();
            // The timestamp is written only when the reminder is actually shown, so suppressed
            // calls do not push the next showing further back.
            PrefsUtils.putLong2("show_setemail_time", System.currentTimeMillis());
        }

    }

    /**
     * 弹出进入虚拟模式提示
     *
     * @param activity
     */

    public void EnterVirtualDialog(final BaseActivity activity) {

        // The dialog text is formatted with the stored "virtual_size_key" int. When nothing is
        // stored, AppCodes.codeLimit is used.
        String virtual = activity.getString(R.string.open_virtual_dialog_content, PrefsUtils.getInt2("virtual_size_key", AppCodes.codeLimit));

        // Only the positive button has a callback; it turns UserManager's simulation mode on.
        // Cancel has no callback and just closes the dialog. Outside touches do not close it.
        new MaterialDialog.Builder(activity)
                .title(R.string.mode_switching)
                .content(virtual)
                .canceledOnTouchOutside(false)
                .iconRes(R.drawable.ic_dialog_virtual)
                .negativeText(android.R.string.cancel)
                .positiveText(activity.getString(android.R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        UserManager.getInstance().setSimulationMode(true);
                    }
                }).show();
    }

    /**
     * 弹出退出调试模式
     *
     * @param activity
     */

    public void ShowExitDebugDialog(final BaseActivity activity) {


        // The positive button first writes false to "debug_mode_key" and only then calls
        // loginAndEnterMain with a weak reference to this activity. Cancel only closes the dialog.
        new MaterialDialog.Builder(activity)
                .title(R.string.mode_switching)
                .iconRes(R.drawable.ic_dialog_virtual)
                .content(R.string.exit_debug_mode)
                .canceledOnTouchOutside(false)
                .negativeText(android.R.string.cancel)
                .positiveText(activity.getString(android.R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        PrefsUtils.putBoolean2("debug_mode_key", false);
                        UserManager.getInstance().loginAndEnterMain(new WeakReference<AppCompatActivity>(activity), true);
                    }
                }).show();
    }

    /**
     * 弹出退出虚拟模式
     *
     * @param activity
     */
    public void ShowExitVirtualDialog(final BaseActivity activity) {

        // Mirror of EnterVirtualDialog: the positive button turns simulation mode off, and Cancel
        // only closes the dialog.
        new MaterialDialog.Builder(activity)
                .title(R.string.mode_switching)
                .iconRes(R.drawable.ic_dialog_virtual)
                .content(R.string.exit_virtual_dialog_content)
                .canceledOnTouchOutside(false)
                .negativeText(android.R.string.cancel)
                .positiveText(activity.getString(android.R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        UserManager.getInstance().setSimulationMode(false);
                    }
                })
                .show();
    }

    /**
     * The activity reference must be live, because weakActivity.get() is called directly several
     * times, including later from the OK listener. codePassword supplies the Title text, the
     * optional Ico image URL and the Url opened on OK.
     */
    public void ShowPasswordDialog(WeakReference<BaseActivity> weakActivity, RequestBean.CodePassword codePassword) {

        View mPasswordView = LayoutInflater.from(weakActivity.get()).inflate(R.layout.dialog_password_layout, null);
        TextView mPasswordText = mPasswordView.findViewById(R.id.content);
        mPasswordText.setText(codePassword.Title);
        ImageView mImage = mPasswordView.findViewById(R.id.icon);
        // A null or empty Ico hides the image view entirely instead of loading nothing into it.
        if (codePassword.Ico != null && codePassword.Ico.length() > 0) {
            ImageLoader.load(weakActivity.get(), codePassword.Ico, mImage);
        } else {
            mImage.setVisibility(View.GONE);
        }


        // The dialog is built and shown before the button listeners are attached, because both
        // listeners need this passwordDialog variable. Outside touches do not close it, so the
        // buttons are the usual way out.
        MaterialDialog passwordDialog = new MaterialDialog.Builder(weakActivity.get())
                .customView(mPasswordView, false)
                .canceledOnTouchOutside(false)
                .show();
        View closeBtn = mPasswordView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();
            }
        });
        View okBtn = mPasswordView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();
                // The dialog is dismissed first, then WebActivity is started with the payload's
                // Url.
                WebActivity.Companion.start(weakActivity.get(), codePassword.Url);
            }
        });
        // The clipboard is cleared only after the dialog has been set up and shown.
        AppUtils.clearClipboard();
    }

    /**
     * The saved password, "pre_kingcoinno" and the fingerprint flag are wiped as soon as this is
     * called, before the user presses anything. The dialog cannot be cancelled by the back key or
     * an outside touch, so OK is the only way to close it.
     */
    public void ShowLoginOutDialog(final BaseActivity activity) {
        PrefsUtils.putString2("login_password_key", null);
        PrefsUtils.putString2("pre_kingcoinno", null);
        PrefsUtils.putBoolean2("login_fingerprint", false);
        new MaterialDialog.Builder(activity)
                .title(android.R.string.dialog_alert_title)
                .iconRes(R.drawable.ic_dialog_warning)
                .content(R.string.login_on_other_devices)
                .canceledOnTouchOutside(false).cancelable(false)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // OK resets the stored login time to 0 and then hands over to
                        // LoginActivity with request code 17.
                        PrefsUtils.putLong2("login_time_key", 0L);
                        LoginActivity.logoutAndStartForResult(activity, 17);
                    }
                }).show();
    }

    public static void ShowGroupApprovalRefuseEventDialog(final AppCompatActivity activity,
                                                          final GroupApprovalRefuseEvent event,
                                                          final DialogInterface.OnDismissListener onDismissListener) {
        // The sender is looked up asynchronously, so the dialog appears only when gotResult runs.
        event.getFromUserInfo(new GetUserInfoCallback() {
            @Override
            public void gotResult(int i, String s, final UserInfo userInfo) {

                // A failed lookup shows the error, builds no dialog and closes the host, as
                // ShowApplyGroupDialog does.
                if (i != 0 || userInfo == null) {
                    ErrorCodes.showErrorToast(KWalletApp.getInstance(), i, true);
                    activity.finish();
                    return;
                }
                // The display name is placed into the formatted text, and its first occurrence is
                // coloured red. For example, a name "Ann" found at index 5 gives the span from 5
                // to 8.
                String title = activity.getString(R.string.group_invitate_reject_msg, userInfo.getDisplayName());
                SpannableString spannableTitle = new SpannableString(title);
                spannableTitle.setSpan(new ForegroundColorSpan(Color.RED), title.indexOf(userInfo.getDisplayName()),
                        title.indexOf(userInfo.getDisplayName()) + userInfo.getDisplayName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                new MaterialDialog.Builder(activity)
                        .title(R.string.group_application_title)
                        .iconRes(R.drawable.ic_dialog_warning)
                        .content(spannableTitle)
                        .canceledOnTouchOutside(false)
                        .dismissListener(onDismissListener)
                        .positiveText(android.R.string.ok)
                        .show();
            }
        });
        // This runs right after the lookup is issued, not inside its callback, so the stored
        // refuse event is cleared whether or not the lookup has finished.
        UserManager.getInstance().setGroupApprovalRefuseEvent(null);

    }

    /**
     * Fills the invitation text view. The shown name defaults to the event's sender username and,
     * when userInfo is given, becomes the nickname or the user name if the nickname is empty. The
     * text is formatted with the name and the event's reason, and the first occurrence of each is
     * located with indexOf.
     */
    private static void setAddGroupItemContentText(final AppCompatActivity activity,
                                                   final GroupApprovalEvent approvalEvent,
                                                   TextView mItemTitle,
                                                   UserInfo userInfo) {
        String userName = approvalEvent.getFromUsername();
        if (userInfo != null)
            userName = userInfo.getNickname().isEmpty() ? userInfo.getUserName() : userInfo.getNickname();


        String title = activity.getString(R.string.invitate_group_dialog_title, userName,
                approvalEvent.getReason());
        SpannableString spannableTitle = new SpannableString(title);
        // The name is coloured with the primary colour and the reason with the red colour. For
        // example, a name "Bo" found at index 0 covers the range 0 to 2.
        spannableTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorPrimary)), title.indexOf(userName),
                title.indexOf(userName) + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTitle.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_color)),
                title.indexOf(approvalEvent.getReason()), title.indexOf(approvalEvent.getReason())
                        + approvalEvent.getReason().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The name also becomes a link that opens the profile of the event's sender username, even
        // when a nickname is displayed. It is drawn in the link colour with an underline. Taps
        // reach it only because the caller set LinkMovementMethod on the text view.
        spannableTitle.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                ImUserInfoActivity.Companion.launch(activity, approvalEvent.getFromUsername());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(true);
            }
        }, title.indexOf(userName),
                title.indexOf(userName) + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mItemTitle.setText(spannableTitle);
    }


    /**
     * Dispatches on the event type. Invitations get the member-grid dialog built here, join
     * applications go to ShowApplyGroupDialog, and any other type shows nothing. A null activity
     * returns before the stored event is cleared.
     */
    public static void ShiwAddGroupApprovalDialog(final AppCompatActivity activity,
                                                  final GroupApprovalEvent approvalEvent,
                                                  final DialogInterface.OnDismissListener onDismissListener

    ) {

        if (activity == null)
            return;
        if (approvalEvent.getType() == GroupApprovalEvent.Type.invited_into_group) {

            // The list of users this approval covers is fetched first. On failure an error toast
            // is shown and the host activity is finished, as in the other group dialogs.
            approvalEvent.getApprovalUserInfoList(new GetUserInfoListCallback() {
                @Override
                public void gotResult(int i, String s, final List<UserInfo> list) {
                    if (i == 0) {

                        View rootView = LayoutInflater.from(activity).inflate(R.layout.invitate_add_group_dialog_layout, null);

                        TextView mItemTitle = rootView.findViewById(R.id.title);
                        // LinkMovementMethod is what lets the ClickableSpan on the sender name
                        // receive taps inside this TextView.
                        mItemTitle.setMovementMethod(LinkMovementMethod.getInstance());


                        // This asynchronous lookup rewrites the title with the sender's nickname
                        // or user name when it returns a user. A null user leaves the fallback
                        // text in place.
                        approvalEvent.getFromUserInfo(new GetUserInfoCallback() {
                            @Override
                            public void gotResult(int i, String s, final UserInfo userInfo) {
                                if (userInfo != null) {
                                    setAddGroupItemContentText(activity, approvalEvent, mItemTitle, userInfo);
                                }
                            }
                        });
                        // Sets the fallback title from the event's own sender username, so the
                        // text view has content while the lookup is pending.
                        setAddGroupItemContentText(activity, approvalEvent, mItemTitle, null);


                        RecyclerView mItemContent = rootView.findViewById(R.id.list);
                        // The invited users from the fetched list are shown in a 4-column grid.
                        mItemContent.setLayoutManager(new GridLayoutManager(activity, 4));
                        //开启Item大小不会改变
                        mItemContent.setHasFixedSize(true);
                        // Nested scrolling is off because the custom view below is wrapped in the
                        // dialog's own scroll view.
                        mItemContent.setNestedScrollingEnabled(false);
                        mItemContent.setAdapter(new GroupMemberAdapter(activity, list));
                        // Neither the back key nor an outside touch closes this dialog, so it ends
                        // through Refuse or Accept. onDismissListener runs when it closes.
                        new MaterialDialog.Builder(activity)
                                .title(R.string.invite_group_title)
                                .canceledOnTouchOutside(false).cancelable(false)
                                .dismissListener(onDismissListener)
                                .customView(rootView, true)
                                .negativeText(R.string.refuse_text)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Refuse refetches the approval user list and sends one
                                        // refusal per user. Each refusal's callback dismisses the
                                        // shared progress dialog, so the first one to finish
                                        // closes it. For example, with three users the spinner
                                        // goes away after the first of the three replies, and each
                                        // failed refusal shows its own toast.
                                        DialogManager.getInstance().ShowProgressDialog(new WeakReference<AppCompatActivity>(activity), true);
                                        approvalEvent.getApprovalUserInfoList(new GetUserInfoListCallback() {
                                            @Override
                                            public void gotResult(int i, String s, List<UserInfo> list) {
                                                if (i == 0) {
                                                    for (UserInfo userInfo : list
                                                            ) {
                                                        approvalEvent.refuseGroupApproval(userInfo.getUserName(), null, null, new BasicCallback() {
                                                            @Override
                                                            public void gotResult(int i, String s) {
                                                                DialogManager.getInstance().DismissProgressDialog();
                                                                if (i != 0) {
                                                                    ErrorCodes.showErrorToast(KWalletApp.getInstance(), i, true);
                                                                }
                                                            }
                                                        });

                                                    }
                                                } else {
                                                    // When the list refetch fails, no refusals are sent;
                                                    // the spinner is closed here and the error is shown.
                                                    DialogManager.getInstance().DismissProgressDialog();
                                                    ErrorCodes.showErrorToast(KWalletApp.getInstance(), i, true);
                                                }
                                            }
                                        });
                                    }
                                })
                                .positiveText(R.string.accept_text)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Accept wraps this single event in a list for the batch
                                        // API. Its one callback closes the spinner and shows
                                        // either the success toast or the error.
                                        DialogManager.getInstance().ShowProgressDialog(new WeakReference<AppCompatActivity>(activity), true);

                                        final List<GroupApprovalEvent> mGroupApprovalEventList = new ArrayList<GroupApprovalEvent>();
                                        mGroupApprovalEventList.add(approvalEvent);
                                        GroupApprovalEvent.acceptGroupApprovalInBatch(mGroupApprovalEventList, true, new BasicCallback() {
                                            @Override
                                            public void gotResult(int i, String s) {
                                                DialogManager.getInstance().DismissProgressDialog();
                                                if (i == 0) {
                                                    Toast.makeText(activity, R.string.Success, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    ErrorCodes.showErrorToast(KWalletApp.getInstance(), i, true);
                                                }
                                            }
                                        });
                                    }
                                })
                                .show();

                    } else {

                        ErrorCodes.showErrorToast(KWalletApp.getInstance(), i, true);
                        activity.finish();
                    }
                }
            });

        } else if (approvalEvent.getType() == GroupApprovalEvent.Type.apply_join_group) {
            // Join requests use a dialog built around the applicant rather than a member grid.
            ShowApplyGroupDialog(activity, approvalEvent, onDismissListener);
        }

        // The stored approval event is cleared once the request is dispatched; the invitation
        // lookups above may still be pending at this point.
        UserManager.getInstance().setGroupApprovalEvent((GroupApprovalEvent) null);
    }

    /**
     * Looks up the applicant asynchronously. On success it builds the application text from the
     * display name, the group id and the reason. On failure it shows an error toast and finishes
     * the host activity. Accept and refuse both act on the applicant's user name and app key,
     * wrapping the SDK call in the shared progress dialog.
     */
    private static void ShowApplyGroupDialog(final AppCompatActivity activity,
                                             final GroupApprovalEvent approvalEvent,
                                             final DialogInterface.OnDismissListener onDismissListener) {
        approvalEvent.getFromUserInfo(new GetUserInfoCallback() {
            @Override
            public void gotResult(int i, String s, final UserInfo userInfo) {
                if (i == 0) {
                    String content = activity.getString(R.string.group_application_dialog_msg, userInfo.getDisplayName(),
                            String.valueOf(approvalEvent.getGid()), approvalEvent.getReason());

                    SpannableString spannableContent = new SpannableString(content);
                    // The display name, the group id and the reason are coloured by the first
                    // occurrence of each in the content, using primary, red and primary. For
                    // example, a gid of 12345 becomes the text "12345", and the red span covers
                    // those five characters wherever they first appear.
                    spannableContent.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorPrimary)),
                            content.indexOf(userInfo.getDisplayName()), content.indexOf(userInfo.getDisplayName())
                                    + userInfo.getDisplayName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableContent.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_color)),
                            content.indexOf(String.valueOf(approvalEvent.getGid())), content.indexOf(String.valueOf(approvalEvent.getGid()))
                                    + String.valueOf(approvalEvent.getGid()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableContent.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorPrimary)),
                            content.indexOf(approvalEvent.getReason()), content.indexOf(approvalEvent.getReason())
                                    + approvalEvent.getReason().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The display name links to the applicant's profile by user name and is drawn
                    // in the link colour with an underline.
                    spannableContent.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            ImUserInfoActivity.Companion.launch(activity, userInfo.getUserName());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(true);
                        }
                    }, content.indexOf(userInfo.getDisplayName()),
                            content.indexOf(userInfo.getDisplayName()) + userInfo.getDisplayName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The group id links to ChatDetailActivity with the gid passed in the
                    // "groupId" extra.
                    spannableContent.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            Intent intent = new Intent();
                            intent.putExtra("groupId", approvalEvent.getGid());
                            intent.setClass(activity, ChatDetailActivity.class);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(true);
                        }
                    }, content.indexOf(String.valueOf(approvalEvent.getGid())),
                            content.indexOf(String.valueOf(approvalEvent.getGid()))
                                    + String.valueOf(approvalEvent.getGid()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Neither the back key nor an outside touch closes this dialog.
                    // onDismissListener runs when the user accepts or refuses. No
                    // LinkMovementMethod is set here, unlike in the invitation dialog.
                    new MaterialDialog.Builder(activity)
                            .title(R.string.group_application_title)
                            .canceledOnTouchOutside(false).dismissListener(onDismissListener)
                            .cancelable(false).content(spannableContent)
                            .positiveText(R.string.accept_text)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    DialogManager.getInstance().ShowProgressDialog(new WeakReference<AppCompatActivity>(activity), true);
                                    // The progress dialog shown just before this call is closed in
                                    // the callback whatever the result; the code then chooses
                                    // between the success toast and the error toast.
                                    approvalEvent.acceptGroupApproval(userInfo.getUserName(), userInfo.getAppKey(), new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            DialogManager.getInstance().DismissProgressDialog();
                                            if (i == 0) {
                                                Toast.makeText(activity, R.string.Success, Toast.LENGTH_SHORT).show();
                                            } else {
                                                ErrorCodes.showErrorToast(KWalletApp.getInstance(), i, true);
                                            }
                                        }
                                    });
                                }
                            })
                            .negativeText(R.string.refuse_text)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    DialogManager.getInstance().ShowProgressDialog(new WeakReference<AppCompatActivity>(activity), true);
                                    // Refusal passes the applicant's user name and app key and
                                    // null as the third argument, with the same spinner and toast
                                    // handling as accept.
                                    approvalEvent.refuseGroupApproval(userInfo.getUserName(), userInfo.getAppKey(), null, new BasicCallback() {
                                        @Override
                                        public void gotResult(int i, String s) {
                                            DialogManager.getInstance().DismissProgressDialog();
                                            if (i == 0) {
                                                Toast.makeText(activity, R.string.Success, Toast.LENGTH_SHORT).show();
                                            } else {
                                                ErrorCodes.showErrorToast(KWalletApp.getInstance(), i, true);
                                            }
                                        }
                                    });
                                }
                            })
                            .show();
                } else {
                    // A failed applicant lookup ends the flow without a dialog and closes the host
                    // activity.
                    ErrorCodes.showErrorToast(KWalletApp.getInstance(), i, true);
                    activity.finish();
                }

            }
        });


    }

    /**
     * A plain warning dialog showing the caller's message as given, with an OK button that only
     * dismisses it. It does not check whether the activity is finishing.
     */
    public static void ShowErrorDialog(Activity activity, String s) {
        new MaterialDialog.Builder(activity)
                .title(android.R.string.dialog_alert_title)
                .iconRes(R.drawable.ic_dialog_warning)
                .content(s)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
