/*
 * Shows the settings screen for either a group chat (a non-zero "groupId" extra) or a one-to-one
 * chat ("targetId" and "targetAppKey" extras). For a group, setupViews fetches the GroupInfo, and
 * initViews fills in the name, description, avatar and do-not-disturb switch. initViews then calls
 * scheduleRefresh, which loads the members and hands off to refreshMyMemberInfo to work out the
 * user's role and which buttons to show. Group events and bus messages re-run that same refresh
 * path. OnClick routes taps to confirmation or input dialogs, and each async call is wrapped in
 * the shared progress dialog. In single-chat mode the group-only views are hidden.
 */
package com.evrora.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.callback.GetGroupInfoCallback
import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent
import cn.jpush.im.android.api.event.GroupMemNicknameChangedEvent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.GroupMemberInfo
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evrora.EventMessage
import com.evrora.Logger
import com.evrora.R
import com.evrora.adapter.ItemClickCallback
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.databinding.SettingsBinding
import com.evrora.manager.DialogManager
import com.evrora.utils.ErrorCodes
import com.evrora.utils.FileUtils
import com.evrora.utils.ImageLoader
import com.evrora.utils.PrefsUtils
import com.evrora.utils.ViewThemeUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_chatdetail.*

import org.greenrobot.eventbus.EventBus

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Screen state lives in the fields below. Fields filled by async callbacks (groupInfo,
 * groupMembers, myMemberInfo, isAdmin) stay at their defaults until those callbacks run.
 */
class ChatDetailActivity : BaseActivity<SettingsBinding>() {

    private var targetId: String? = null
    private var targetAppKey: String? = null
    /**
     * Read from the intent in setupViews. The default of 0 when the extra is absent is what
     * selects single-chat mode.
     */
    private var groupId: Long = 0
    /**
     * Null until getGroupInfo succeeds. The edit actions check it and do nothing while it is null.
     */
    private var groupInfo: GroupInfo? = null
    /**
     * Holds the members passed to the grid adapter: the whole list when there are fewer than 18,
     * otherwise a 17-item view of it.
     */
    private var groupMembers: List<GroupMemberInfo>? = null
    /**
     * Set to true only when groupId is non-zero. It gates event-driven refreshes, the leave and
     * dissolve actions, and which conversation the clear-messages action targets.
     */
    private var inGroup: Boolean = false
    private var memberAdapter: ItemClickCallback? = null
    /**
     * Computed in refreshMyMemberInfo. It stays false until the first member refresh finishes, so
     * name, description and avatar edits are refused until then.
     */
    private var isAdmin: Boolean = false
    /**
     * The current user's record within the group. It is looked up again on each refresh, and null
     * means the user is not a member.
     */
    private var myMemberInfo: GroupMemberInfo? = null
    /**
     * Read once in onCreate, before setupViews starts any request that later reads it.
     */
    private var myUserInfo: UserInfo? = null
    /**
     * Created in onCreate. The avatar action dereferences it with !!, so it must be set before any
     * click can arrive.
     */
    private var permissionHelper: RxPermissions? = null

    /**
     * Set only in single-chat mode, from the conversation's target. It stays null when the target
     * is not a UserInfo.
     */
    private var targetUserInfo: UserInfo? = null

    /**
     * Supplies the layout that BaseActivity inflates for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_chatdetail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Captured before setupViews so that later member refreshes and the join and nickname
        // actions can identify the current user.
        myUserInfo = JMessageClient.getMyInfo()

        // Member avatars are laid out six per row, so the 17-member cap fills just under three
        // rows.
        val layoutManager = GridLayoutManager(this, 6)
        recyclerView.layoutManager = layoutManager
        // The grid's size does not depend on adapter contents, and nested scrolling is turned off
        // so the list does not scroll on its own.
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false

        permissionHelper = RxPermissions(this)
        setupViews()
    }

    /**
     * Asks BaseActivity to show a toolbar; its title is later set to the member count.
     */
    override fun isToolbarEnabled(): Boolean = true

    /**
     * Fires for any group. It is ignored in single-chat mode and for other group IDs; a match
     * reloads members after a 500 ms delay.
     */
    fun onEvent(event: GroupMemNicknameChangedEvent) {
        Logger.debug("ChatDetailActivity", "GroupMemNicknameChangedEvent:" + event.groupID)
        if (inGroup && event.groupID == groupId) {
            scheduleRefresh(500)
        }
    }

    /**
     * Same filter as the nickname handler: only this group's approvals trigger a delayed member
     * reload.
     */
    fun onEvent(event: GroupApprovedNotificationEvent) {
        if (inGroup && event.groupID == groupId) {
            scheduleRefresh(500)
        }
    }

    /**
     * For what 66, only event-notification messages trigger a reload and other message types are
     * ignored. What 87 always triggers one. Any other code is passed only to the base class.
     */
    override fun onMessageEvent(msg: EventMessage) {
        super.onMessageEvent(msg)
        when (msg.what) {
            66 -> {
                // The cast assumes the sender always attaches a MessageEvent under code 66; any
                // other payload throws here.
                val event = msg.obj as MessageEvent
                val message = event.message
                if (message.contentType == ContentType.eventNotification) {
                    scheduleRefresh(500)
                }
            }
            87 -> scheduleRefresh(500)
        }
    }

    /**
     * Waits delayMs, then fetches the member list, rebuilds the grid adapter and refreshes the
     * user's own role. The subscription is not kept, so pending refreshes cannot be cancelled.
     * Each call sends its own request, so several events close together cause several fetches.
     */
    @SuppressLint("CheckResult")
    private fun scheduleRefresh(delayMs: Long) {
        // The timer emits once, and observeOn moves the emission to the main thread because the
        // callback touches views and the action bar.
        Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(object : Consumer<Long> {
                    override fun accept(aLong: Long) {
                        // The progress dialog opens for every refresh, including the delay-0
                        // refresh from initViews.
                        DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ChatDetailActivity), false)
                        JMessageClient.getGroupMembers(groupId, object : RequestCallback<List<GroupMemberInfo>>() {
                            override fun gotResult(responseCode: Int, responseMessage: String?, groupMemberInfos: List<GroupMemberInfo>?) {
                                DialogManager.getInstance().DismissProgressDialog()
                                // Only code 0 counts as success. Any other code leaves the
                                // existing grid and role state untouched and shows an error toast.
                                if (responseCode == 0) {
                                    val ab = supportActionBar
                                    // The title shows the full member count, not the number shown.
                                    // For example, 25 members gives a title count of 25, 17
                                    // avatars and a visible "all members" entry.
                                    ab?.title = getString(R.string.group_infromation_title, groupMemberInfos!!.size)
                                    // Only the first 17 members are shown here; the rest are behind "all members"
                                    if (groupMemberInfos.size < 18) {
                                        all_groupmember.visibility = View.GONE
                                        groupMembers = groupMemberInfos
                                    } else {
                                        all_groupmember.visibility = View.VISIBLE
                                        // subList returns a view backed by the SDK's returned
                                        // list, not a copy.
                                        groupMembers = groupMemberInfos.subList(0, 17)
                                    }
                                    // A new adapter is built on every refresh. refreshMyMemberInfo
                                    // runs afterwards so that setMemberType reaches this new
                                    // adapter rather than the old one.
                                    memberAdapter = ItemClickCallback(this@ChatDetailActivity, groupMembers, groupId)
                                    recyclerView.adapter = memberAdapter
                                    refreshMyMemberInfo()
                                } else {
                                    ErrorCodes.showErrorToast(this@ChatDetailActivity, responseCode, false)
                                }
                            }
                        })
                    }
                })
    }

    // Compress only non-empty paths that are not GIFs
    private object NotGifFilter : CompressionPredicate {
        /**
         * Returns false for a null or empty path and for any path ending in ".gif" in any letter
         * case. For example, "IMG.GIF" becomes "img.gif" and is rejected, while "photo.jpg"
         * passes. Rejected paths are left uncompressed.
         */
        override fun apply(path: String?): Boolean {
            return !(TextUtils.isEmpty(path) || path!!.toLowerCase().endsWith(".gif"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 38 matches the request code passed to forResult in the avatar-picker branch of OnClick.
        // Cancelled picks, and results for other request codes, fall through.
        if (requestCode == 38 && resultCode == RESULT_OK) {
            val result = Matisse.obtainPathResult(data)
            if (result != null && result.size > 0) {
                // Only the first path is used; the picker is limited to one selection anyway.
                val mSelected = result[0]
                // ignoreBy(100) makes Luban skip compressing files under 100 KB. The chosen file,
                // compressed or not, then arrives in onSuccess.
                Luban.with(this).load(mSelected).ignoreBy(100).filter(NotGifFilter).setCompressListener(object : OnCompressListener {
                    override fun onStart() {}

                    override fun onSuccess(file: File) {
                        // The avatar is uploaded only if group info has loaded.
                        if (groupInfo != null) {
                            DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ChatDetailActivity), true)
                            // The MIME type is derived from the compressed file's path, which may
                            // differ from the original selection.
                            groupInfo?.updateAvatar(file, FileUtils.getMimeType(file.path), object : BasicCallback() {
                                override fun gotResult(responseCode: Int, responseMessage: String) {
                                    DialogManager.getInstance().DismissProgressDialog()
                                    if (responseCode == 0) {
                                        Toast.makeText(this@ChatDetailActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                        // On success the icon is reloaded from the local file
                                        // rather than fetched again from the server.
                                        ImageLoader.loadFile(this@ChatDetailActivity, file.path, group_icon)
                                    } else {
                                        ErrorCodes.showErrorToast(this@ChatDetailActivity, responseCode, true)
                                    }
                                }
                            })
                        }
                    }

                    override fun onError(e: Throwable) {}
                }).launch()
            }
        }
    }

    /**
     * Dispatches taps by view ID. Destructive actions ask for confirmation first, edits collect
     * text in an input dialog, and network calls show the progress dialog until their callback
     * dismisses it.
     */
    fun OnClick(view: View) {
        when (view.id) {
            // Leaves the group after confirmation. On success it tears down the local conversation
            // and restarts the main screen with a cleared task.
            R.id.delete_btn -> MaterialDialog.Builder(this)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .title(android.R.string.dialog_alert_title)
                    .content(R.string.delete_text)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ChatDetailActivity), false)
                            if (inGroup) {
                                JMessageClient.exitGroup(groupId, object : BasicCallback() {
                                    override fun gotResult(responseCode: Int, responseMessage: String) {
                                        DialogManager.getInstance().DismissProgressDialog()
                                        if (responseCode == 0) {
                                            Toast.makeText(this@ChatDetailActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                            // The conversation is fetched before
                                            // deleteGroupConversation so that a live conversation
                                            // object can be posted with code 84.
                                            val conv = JMessageClient.getGroupConversation(groupId)
                                            EventBus.getDefault().post(EventMessage(84, conv))
                                            JMessageClient.deleteGroupConversation(groupId)
                                            MainActivity.startClearTask(this@ChatDetailActivity)
                                        } else {
                                            ErrorCodes.showErrorToast(this@ChatDetailActivity, responseCode, false)
                                        }
                                    }
                                })
                            }
                        }
                    })
                    .build().show()

            // Dissolves the group. The button is shown only when refreshMyMemberInfo finds the
            // user is the group owner, and by then groupInfo is loaded, which the !! below relies
            // on.
            R.id.diss_btn -> MaterialDialog.Builder(this)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .title(android.R.string.dialog_alert_title)
                    .content(R.string.dissolve_group)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ChatDetailActivity), false)
                            if (inGroup) {
                                JMessageClient.adminDissolveGroup(groupInfo!!.groupID, object : BasicCallback() {
                                    override fun gotResult(responseCode: Int, responseMessage: String) {
                                        DialogManager.getInstance().DismissProgressDialog()
                                        if (responseCode == 0) {
                                            Toast.makeText(this@ChatDetailActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                            // Uses the same order as leaving: fetch the
                                            // conversation, post it with code 84, delete it
                                            // locally, then restart the main screen.
                                            val conv = JMessageClient.getGroupConversation(groupId)
                                            EventBus.getDefault().post(EventMessage(84, conv))
                                            JMessageClient.deleteGroupConversation(groupId)
                                            MainActivity.startClearTask(this@ChatDetailActivity)
                                        } else {
                                            ErrorCodes.showErrorToast(this@ChatDetailActivity, responseCode, true)
                                        }
                                    }
                                })
                            }
                        }
                    })
                    .build().show()

            // Clears message history for either chat type. The conversation is chosen by inGroup,
            // so single chats use the intent's targetId and targetAppKey.
            R.id.group_cleam_msg -> MaterialDialog.Builder(this)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .title(android.R.string.dialog_alert_title)
                    .content(R.string.group_clean_msg)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            val conv = if (inGroup) JMessageClient.getGroupConversation(groupId)
                            else JMessageClient.getSingleConversation(targetId, targetAppKey)
                            // A missing conversation does nothing, with no toast and no event.
                            // Otherwise messages are deleted before code 86 is posted.
                            if (conv != null) {
                                conv.deleteAllMessage()
                                EventBus.getDefault().post(EventMessage(86, null))
                                Toast.makeText(this@ChatDetailActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                    .build().show()

            // Opens the group code screen, passing groupId under the key "Group_id". group_icon is
            // the shared element, under the transition name "avatar".
            R.id.group_code -> {
                val intent = Intent(this, ImCodeActivity::class.java)
                intent.putExtra("Group_id", groupId)
                val pair = Pair<View, String>(group_icon, "avatar")
                val levelsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair)
                ActivityCompat.startActivity(this, intent, levelsCompat.toBundle())
            }

            // The avatar can be changed only when isAdmin is set. The result arrives in
            // onActivityResult under request code 38.
            R.id.group_icon_layout -> {
                if (!isAdmin) {
                    Toast.makeText(this, R.string.group_permission_den, Toast.LENGTH_SHORT).show()
                    return
                }
                // RxPermissions emits a single combined result here, true only if both storage and
                // camera are granted.
                permissionHelper!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(granted: Boolean) {
                                if (granted) {
                                    // The picker offers PNG or JPEG, at most one item, and camera
                                    // capture through the app's file-provider authority. Its theme
                                    // follows the "nightmode" preference.
                                    Matisse.from(this@ChatDetailActivity)
                                            .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                                            .countable(true)
                                            .theme(if (PrefsUtils.getBoolean2("nightmode", false)) R.style.Matisse_Dracula else R.style.Matisse_Zhihu)
                                            .capture(true)
                                            .captureStrategy(CaptureStrategy(true, "com.evrora.fileprovider"))
                                            .maxSelectable(1)
                                            .restrictOrientation(-1)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(GlideEngine())
                                            .forResult(38)
                                } else {
                                    Toast.makeText(this@ChatDetailActivity, R.string.failed_to_get_permission, Toast.LENGTH_LONG).show()
                                }
                            }
                        })
            }

            // Renames the group. The dialog accepts 1 to 30 characters.
            R.id.group_name -> {
                if (!isAdmin) {
                    Toast.makeText(this, R.string.group_permission_den, Toast.LENGTH_SHORT).show()
                    return
                }
                MaterialDialog.Builder(this)
                        .negativeText(android.R.string.cancel)
                        .title(android.R.string.dialog_alert_title)
                        .inputRange(1, 30)
                        .input(R.string.group_chat_name_title, 0, object : MaterialDialog.InputCallback {
                            override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                if (groupInfo != null) {
                                    DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ChatDetailActivity), false)
                                    groupInfo?.updateName(input.toString(), object : BasicCallback() {
                                        override fun gotResult(responseCode: Int, responseMessage: String) {
                                            DialogManager.getInstance().DismissProgressDialog()
                                            if (responseCode == 0) {
                                                // Code 85 is posted only after the server accepts
                                                // the new name. The label is then updated from the
                                                // typed input, not re-read from groupInfo.
                                                EventBus.getDefault().post(EventMessage(85,
                                                        null))
                                                group_name_value.text = input
                                                Toast.makeText(this@ChatDetailActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                            } else {
                                                ErrorCodes.showErrorToast(this@ChatDetailActivity, responseCode, true)
                                            }
                                        }
                                    })
                                }
                            }
                        }).show()
            }

            // Edits the description. The dialog accepts 1 to 100 characters. Unlike a rename,
            // success posts no bus event.
            R.id.group_description -> {
                if (!isAdmin) {
                    Toast.makeText(this, R.string.group_permission_den, Toast.LENGTH_SHORT).show()
                    return
                }
                MaterialDialog.Builder(this)
                        .negativeText(android.R.string.cancel)
                        .title(android.R.string.dialog_alert_title)
                        .inputRange(1, 100)
                        .input(R.string.group_description, 0, object : MaterialDialog.InputCallback {
                            override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                if (groupInfo != null) {
                                    DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ChatDetailActivity), false)
                                    groupInfo?.updateDescription(input.toString(), object : BasicCallback() {
                                        override fun gotResult(responseCode: Int, responseMessage: String) {
                                            DialogManager.getInstance().DismissProgressDialog()
                                            if (responseCode == 0) {
                                                group_description_value.text = input
                                                Toast.makeText(this@ChatDetailActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                            } else {
                                                ErrorCodes.showErrorToast(this@ChatDetailActivity, responseCode, true)
                                            }
                                        }
                                    })
                                }
                            }
                        }).show()
            }

            // Edits the user's own nickname in this group. It is shown to any member, admin or
            // not.
            R.id.group_my_nick -> {
                val nick = if (myMemberInfo != null) myMemberInfo!!.nickName else null
                MaterialDialog.Builder(this)
                        .negativeText(android.R.string.cancel)
                        .title(android.R.string.dialog_alert_title)
                        .inputRange(1, 30)
                        .input(getString(R.string.group_my_nick), if (nick == null || nick.isEmpty()) "" else nick, object : MaterialDialog.InputCallback {
                            override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                if (groupInfo != null) {
                                    DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ChatDetailActivity), false)
                                    // Targets the current user by userName and appKey. If
                                    // myUserInfo is null, both arguments are null.
                                    groupInfo?.setMemNickname(
                                            myUserInfo?.userName,
                                            myUserInfo?.appKey,
                                            input.toString(),
                                            object : BasicCallback() {
                                                override fun gotResult(responseCode: Int, responseMessage: String) {
                                                    DialogManager.getInstance().DismissProgressDialog()
                                                    if (responseCode == 0) {
                                                        Toast.makeText(this@ChatDetailActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                                        group_my_nick_value.text = input.toString()
                                                        // A 100 ms refresh reloads the members so the grid
                                                        // and myMemberInfo pick up the new nickname.
                                                        scheduleRefresh(100)
                                                    } else {
                                                        ErrorCodes.showErrorToast(this@ChatDetailActivity, responseCode, true)
                                                    }
                                                }
                                            }
                                    )
                                }
                            }
                        }).show()
            }

            // Sends a join request with a reason of 1 to 50 characters. The dialog opens only when
            // the current user is known.
            R.id.join_btn -> {
                val sendList = ArrayList<String>()
                if (myUserInfo != null) {
                    sendList.add(myUserInfo!!.userName)
                    MaterialDialog.Builder(this)
                            .negativeText(android.R.string.cancel)
                            .title(android.R.string.dialog_alert_title)
                            .inputRange(1, 50)
                            .input(R.string.add_group_member_reason, 0, object : MaterialDialog.InputCallback {
                                override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                    DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ChatDetailActivity), true)
                                    val reason = input.toString()
                                    JMessageClient.applyJoinGroup(groupId, reason, object : BasicCallback() {
                                        override fun gotResult(responseCode: Int, responseMessage: String?) {
                                            DialogManager.getInstance().DismissProgressDialog()
                                            if (responseCode == 0) {
                                                Toast.makeText(this@ChatDetailActivity, R.string.add_group_member_success_reson, Toast.LENGTH_SHORT).show()
                                                // The screen closes once the request is submitted;
                                                // membership itself is not shown here.
                                                finish()
                                            } else {
                                                // The error toast uses the application instance
                                                // rather than this activity.
                                                ErrorCodes.showErrorToast(KWalletApp.getInstance(), responseCode, true)
                                            }
                                        }
                                    })
                                }
                            }).show()
                }
            }

            // Opens the full member list for this group.
            R.id.all_groupmember -> AllGroupMemberActivity.start(this@ChatDetailActivity, groupId)
        }
    }

    /**
     * Fills the group views from the loaded GroupInfo, then starts the first member refresh. A
     * noDisturb value of 1 checks the switch; any other value leaves it unchecked.
     */
    private fun initViews() {
        if (groupInfo != null) {
            group_name_value.text = groupInfo!!.groupName
            group_description_value.text = groupInfo!!.groupDescription
            group_notification_switch.isChecked = groupInfo!!.noDisturb == 1

            // The avatar loads asynchronously. A null bitmap, for example when no avatar is set,
            // leaves the existing icon in place.
            groupInfo!!.getAvatarBitmap(object : GetAvatarBitmapCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String, bitmap: Bitmap?) {
                    if (bitmap != null) {
                        ImageLoader.load(this@ChatDetailActivity, bitmap, group_icon)
                    }
                }
            })

            // The listener is attached after isChecked is set, so the initial state does not send
            // a request.
            group_notification_switch.setOnCheckedChangeListener(NotificationToggleListener(groupInfo!!, this))
            // A zero delay loads members as soon as group info is available.
            scheduleRefresh(0)
        }
    }

    /**
     * Reads the intent extras and picks the mode. A non-zero groupId loads group info
     * asynchronously; otherwise the group-only views are hidden and only the clear-messages action
     * and the do-not-disturb switch stay active.
     */
    private fun setupViews() {
        line.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor())
        val intent = intent
        groupId = intent.getLongExtra("groupId", 0)
        targetId = intent.getStringExtra("targetId")
        targetAppKey = intent.getStringExtra("targetAppKey")

        if (groupId != 0L) {
            Logger.debug("ChatDetailActivity", "GroupId:$groupId")
            inGroup = true
            DialogManager.getInstance().ShowProgressDialog(WeakReference(this), true)
            JMessageClient.getGroupInfo(groupId, object : GetGroupInfoCallback() {
                override fun gotResult(responseCode: Int, responseMessage: String?, info: GroupInfo?) {
                    DialogManager.getInstance().DismissProgressDialog()
                    // If getGroupInfo fails, the screen shows an error and closes, so the group
                    // views never run without groupInfo.
                    if (responseCode == 0) {
                        groupInfo = info
                        initViews()
                    } else {
                        ErrorCodes.showErrorToast(this@ChatDetailActivity, responseCode, true)
                        finish()
                    }
                }
            })
        } else {
            join_btn.visibility = View.GONE
            line.visibility = View.GONE
            all_groupmember.visibility = View.GONE
            group_code.visibility = View.GONE
            recyclerView.visibility = View.GONE
            group_icon_layout.visibility = View.GONE
            group_name.visibility = View.GONE
            group_description.visibility = View.GONE
            group_my_nick.visibility = View.GONE
            delete_btn.visibility = View.GONE
            diss_btn.visibility = View.GONE

            val conv = JMessageClient.getSingleConversation(targetId, targetAppKey)
            // The safe cast leaves targetUserInfo null when there is no conversation or its target
            // is not a user. In that case the switch keeps its default state and gets no listener.
            targetUserInfo = conv?.targetInfo as? UserInfo

            if (targetUserInfo != null) {
                group_notification_switch.isChecked = targetUserInfo?.noDisturb == 1
                group_notification_switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
                        // isPressed filters out programmatic isChecked changes, so only a user's
                        // toggle sends a request.
                        if (v.isPressed) {
                            DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ChatDetailActivity), true)
                            targetUserInfo!!.setNoDisturb(if (isChecked) 1 else 0, object : BasicCallback() {
                                override fun gotResult(responseCode: Int, responseMessage: String) {
                                    DialogManager.getInstance().DismissProgressDialog()
                                    if (responseCode == 0) {
                                        Toast.makeText(this@ChatDetailActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                    } else {
                                        ErrorCodes.showErrorToast(this@ChatDetailActivity, responseCode, true)
                                    }
                                }
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * Derives the user's role from the member record and sets visibility: the owner sees dissolve,
     * members see leave, and non-members see join. isAdmin is true for every member type except
     * group_member, so the owner counts as an admin.
     */
    private fun refreshMyMemberInfo() {
        // The member record is looked up again on every refresh. A null
        // myUserInfo leaves it null, which shows the join button.
        if (myUserInfo != null) {
            myMemberInfo = groupInfo?.getGroupMember(myUserInfo?.userName, myUserInfo?.appKey)
        }
        if (myMemberInfo != null) {
            group_my_nick_value.text = myMemberInfo?.nickName
            if (myMemberInfo?.type == GroupMemberInfo.Type.group_owner) {
                diss_btn.visibility = View.VISIBLE
            } else {
                diss_btn.visibility = View.GONE
            }
            // If the record is later missing, isAdmin and the adapter's member type keep the
            // values from the previous refresh.
            isAdmin = myMemberInfo?.type != GroupMemberInfo.Type.group_member
            memberAdapter?.setMemberType(myMemberInfo?.type)
            join_btn.visibility = View.GONE
            delete_btn.visibility = View.VISIBLE
        } else {
            diss_btn.visibility = View.GONE
            join_btn.visibility = View.VISIBLE
            delete_btn.visibility = View.GONE
        }
    }

    /**
     * Handles the group do-not-disturb switch. It holds the GroupInfo and the activity explicitly,
     * because it is a nested class and not an inner class.
     */
    class NotificationToggleListener(private val info: GroupInfo, private val activity: ChatDetailActivity) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
            // When a failure reverts the switch programmatically, isPressed is false. That second
            // callback therefore sends no request and the revert cannot loop. For example, a
            // failed turn-on resets the switch to off and stops there.
            if (v.isPressed) {
                DialogManager.getInstance().ShowProgressDialog(WeakReference(activity), true)
                info.setNoDisturb(if (isChecked) 1 else 0, object : BasicCallback() {
                    override fun gotResult(responseCode: Int, responseMessage: String?) {
                        DialogManager.getInstance().DismissProgressDialog()
                        if (responseCode == 0) {
                            Toast.makeText(activity, R.string.Success, Toast.LENGTH_SHORT).show()
                        } else {
                            // Revert the switch when the server rejects the change
                            val switch = activity.findViewById<SwitchCompat>(R.id.group_notification_switch)
                            switch.isChecked = !isChecked
                            ErrorCodes.showErrorToast(activity, responseCode, true)
                        }
                    }
                })
            }
        }
    }
}
