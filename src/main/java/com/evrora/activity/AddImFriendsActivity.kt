/*
 * Looks up a messaging user by the number typed into the toolbar search view, shows their avatar,
 * nickname and user name, and then either sends them a friend invitation or adds them to a group.
 * The mode is fixed in onCreate from the intent action, which the companion's start() (friend
 * mode) or launch() (group mode, with group id and manager flag) sets. queryUser stores the found
 * UserInfo in userInfo, and OnClick reads it, so clicks before a successful search do nothing. In
 * group mode a manager adds the member directly, while anyone else sends a request with a reason.
 */
package com.evrora.activity

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.SearchView
import android.text.InputType
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.jpush.im.android.api.ContactManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.event.ContactNotifyEvent
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.database.DatabaseManager
import com.evrora.databinding.ButtonLayoutBinding
import com.evrora.entry.im.FriendRecommendEntry
import com.evrora.manager.DialogManager
import com.evrora.utils.AppUtils
import com.evrora.utils.ErrorCodes
import com.evrora.utils.ImageLoader
import com.evrora.utils.PrefsUtils
import com.evrora.view.FlashButton
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class AddImFriendsActivity : BaseActivity<ButtonLayoutBinding>() {
    private var searchView: SearchView? = null
    /**
     * Last successful lookup. It stays null until a query succeeds, and each later success
     * replaces it. A failed query leaves it, and the views it filled, unchanged.
     */
    private var userInfo: UserInfo? = null
    /**
     * True only for the invite-friends action. It picks the invitation flow or the group flow in
     * both queryUser and OnClick.
     */
    private var isAddFriendMode = false
    /**
     * Read only in group mode. If the extra is missing it stays false, so the request-with-reason
     * path is used.
     */
    private var isGroupManager = false
    /**
     * Target group for both addGroupMembers calls. It falls back to 0 when the extra is absent.
     */
    private var groupId: Long = 0

    override fun getLayoutId(): Int = R.layout.activity_add_friends

    override fun isToolbarEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only ACTION_INVITE_FRIENDS is checked; any other action means group mode. The action
        // must be set, and start() and launch() always set it, so a launch without one
        // fails at the !! here.
        if (intent.action!!.equals(ACTION_INVITE_FRIENDS, ignoreCase = true)) {
            isAddFriendMode = true
        } else {
            isAddFriendMode = false
            isGroupManager = intent.getBooleanExtra(KEY_GROUP_MANAGER, false)
            groupId = intent.getLongExtra(KEY_GROUP_ID, 0)
        }
        // The title follows the mode just chosen, so this must run after the branch above.
        supportActionBar?.setTitle(if (isAddFriendMode) R.string.add_friends_title else R.string.invitations_title)
    }

    /**
     * Called from onCreateOptionsMenu, so searchView stays null until the menu exists, which is
     * why onBackPressed checks it for null. It colours the search text, hint and links from
     * languageHelper, limits input to digits and sends each submitted query to queryUser.
     */
    private fun setupSearchView(menu: Menu) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val menuItem = menu.findItem(R.id.action_search)
        searchView = menuItem.actionView as SearchView
        val searchEditText = searchView?.findViewById<EditText>(R.id.search_src_text)
        searchEditText?.setTextColor(KWalletApp.getContext().languageHelper.textColor1)
        searchEditText?.setHintTextColor(KWalletApp.getContext().languageHelper.textColor1)
        searchEditText?.setLinkTextColor(KWalletApp.getContext().languageHelper.textColor1)
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.inputType = InputType.TYPE_CLASS_NUMBER
        searchView?.queryHint = getString(R.string.coin_no)
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                queryUser(query)
                // Returning false lets SearchView still run its default submit handling after the
                // lookup has started.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Returning true with no work means typing never searches; only submit does.
                return true
            }
        })
        searchView?.setOnCloseListener(SearchCloseListener)
        // Opens the search field expanded as soon as the menu is built.
        searchView?.isIconified = false
    }

    /**
     * Shows a blocking progress dialog and asks JMessageClient for the user. Response code 0
     * reveals content_layout and fills it. Any other code is shown through ErrorCodes, and the
     * dialog is dismissed in both cases.
     */
    private fun queryUser(user: String) {
        DialogManager.getInstance().ShowProgressDialog(WeakReference<Activity>(this), true)
        JMessageClient.getUserInfo(user, object : GetUserInfoCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String, info: UserInfo?) {
                DialogManager.getInstance().DismissProgressDialog()
                if (responseCode == 0) {
                    findViewById<View>(R.id.content_layout).visibility = View.VISIBLE
                    userInfo = info
                    if (isAddFriendMode) {
                        // In friend mode the add button is hidden for someone already a friend. In
                        // group mode it is always shown. A success code is taken to mean info is
                        // non-null.
                        findViewById<View>(R.id.add_btn).visibility = if (info!!.isFriend) View.GONE else View.VISIBLE
                    } else {
                        findViewById<View>(R.id.add_btn).visibility = View.VISIBLE
                    }
                    // The avatar comes back in a separate callback, possibly after the text fields
                    // below are set. Its response code is ignored and only a non-null bitmap is
                    // drawn.
                    info!!.getAvatarBitmap(object : GetAvatarBitmapCallback() {
                        override fun gotResult(responseCode: Int, responseMessage: String, bitmap: Bitmap?) {
                            if (bitmap != null) {
                                ImageLoader.loadBitmap(this@AddImFriendsActivity, bitmap, findViewById<View>(R.id.user_head) as ImageView)
                            }
                        }
                    })
                    (findViewById<View>(R.id.nickname) as TextView).text = info.nickname
                    (findViewById<View>(R.id.email) as TextView).text = info.userName
                    (findViewById<View>(R.id.add_btn) as FlashButton).setText(if (isAddFriendMode) R.string.add_friends else R.string.invites_text)
                } else {
                    ErrorCodes.showErrorToast(this@AddImFriendsActivity, responseCode, true)
                }
            }
        })
    }

    /**
     * Dispatches by view id. Only add_btn and content_layout act; every other id falls through to
     * the empty else.
     */
    fun OnClick(view: View) {
        when (view.id) {
            R.id.add_btn -> {
                // No user has been found yet, so there is nothing to invite or add.
                if (userInfo == null) {
                    return
                }
                if (isAddFriendMode) {
                    // Friend invitation: the comment may be empty (range 0 to 30). The request
                    // uses the found user's name and appKey.
                    MaterialDialog.Builder(this).title(android.R.string.dialog_alert_title)
                        .negativeText(android.R.string.cancel)
                        .inputRange(0, 30)
                        .input(R.string.add_friends_comment, 0, object : MaterialDialog.InputCallback {
                            override fun onInput(dialog: MaterialDialog, sequence: CharSequence) {
                                DialogManager.getInstance().ShowProgressDialog(WeakReference<Activity>(this@AddImFriendsActivity), true)
                                ContactManager.sendInvitationRequest(userInfo?.userName, userInfo?.appKey, sequence.toString(), object : BasicCallback() {
                                    override fun gotResult(responseCode: Int, responseMessage: String) {
                                        DialogManager.getInstance().DismissProgressDialog()
                                        if (responseCode == 0) {
                                            // The local record, flag, toast and event depend on
                                            // getMyInfo() being non-null. Otherwise a success code
                                            // only dismisses the progress dialog.
                                            if (JMessageClient.getMyInfo() != null) {
                                                // Both timestamp arguments take the same current
                                                // time in milliseconds, together with the invited
                                                // user's name, appKey and the typed comment.
                                                val friend = FriendRecommendEntry(System.currentTimeMillis(), userInfo?.userName, userInfo?.appKey,
                                                        sequence.toString(), System.currentTimeMillis(), ContactNotifyEvent.Type.invite_received.name, true)
                                                DatabaseManager.getInstance().saveFriendRecommend(friend)
                                                // Sets a stored flag, then posts event 70 carrying
                                                // the saved entry. The add button is hidden so the
                                                // same result cannot be invited twice from this
                                                // screen.
                                                PrefsUtils.putBoolean2("friends_invite_msg", true)
                                                Toast.makeText(this@AddImFriendsActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                                findViewById<View>(R.id.add_btn).visibility = View.GONE
                                                EventBus.getDefault().post(EventMessage(70, friend))
                                            }
                                        } else {
                                            ErrorCodes.showErrorToast(this@AddImFriendsActivity, responseCode, true)
                                        }

                                    }
                                })
                            }
                        })
                        .show()
                } else {
                    // Both group calls take a list, here holding only the found user's name.
                    val friends = ArrayList<String>()
                    friends.add(userInfo!!.userName)
                    // Manager path: the member is added with no reason dialog. On success it posts
                    // event 87 with a null payload and closes the screen.
                    if (isGroupManager) {
                        DialogManager.getInstance().ShowProgressDialog(WeakReference<Activity>(this), true)
                        JMessageClient.addGroupMembers(groupId, friends, object : BasicCallback() {
                            override fun gotResult(responseCode: Int, responseMessage: String) {
                                DialogManager.getInstance().DismissProgressDialog()
                                if (responseCode == 0) {
                                    Toast.makeText(this@AddImFriendsActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                    EventBus.getDefault().post(EventMessage(87, null))
                                    this@AddImFriendsActivity.finish()
                                } else {
                                    // Errors here are shown through the application context rather
                                    // than the activity.
                                    ErrorCodes.showErrorToast(KWalletApp.getContext(), responseCode, true)
                                }

                            }
                        })
                    } else {
                        // Non-manager path: a reason of 1 to 50 characters is required. The call
                        // uses the overload that also takes the caller's own appKey. On success it
                        // shows a toast and finishes without posting any event.
                        MaterialDialog.Builder(this).title(android.R.string.dialog_alert_title)
                            .negativeText(android.R.string.cancel)
                            .inputRange(1, 50)
                            .input(R.string.add_group_member_reason, 0,
                                object : MaterialDialog.InputCallback {
                                    override fun onInput(dialog: MaterialDialog, sequence: CharSequence) {
                                        DialogManager.getInstance()
                                                .ShowProgressDialog(WeakReference<Activity>(this@AddImFriendsActivity), true)
                                        JMessageClient.addGroupMembers(
                                            groupId,
                                            JMessageClient.getMyInfo().appKey,
                                            friends,
                                            sequence.toString(),
                                            object : BasicCallback() {
                                                override fun gotResult(
                                                    responseCode: Int,
                                                    responseMessage: String
                                                ) {
                                                    DialogManager.getInstance().DismissProgressDialog()
                                                    if (responseCode == 0) {
                                                        Toast
                                                            .makeText(
                                                                this@AddImFriendsActivity,
                                                                R.string.add_group_member_success_reson,
                                                                Toast.LENGTH_SHORT
                                                            )
                                                            .show()
                                                        finish()
                                                    } else {
                                                        ErrorCodes.showErrorToast(
                                                            KWalletApp.getContext(),
                                                            responseCode,
                                                            true
                                                        )
                                                    }
                                                }
                                            })
                                    }
                                }
                            ).show()
                    }
                }
            }
            // Opens the user's profile, passing the avatar view so the launch can use it for a
            // transition. This does nothing before a successful lookup.
            R.id.content_layout -> if (userInfo != null) {
                ImUserInfoActivity.launchWithTransition(
                    this@AddImFriendsActivity,
                    userInfo!!.userName,
                    findViewById<View>(R.id.user_head) as ImageView
                )
            }
            else -> {
            }
        }
    }

    /**
     * The menu must be inflated before setupSearchView can find action_search.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.addassets_menu, menu)
        setupSearchView(menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The keyboard is hidden before either collapsing the search or leaving.
     */
    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        // An expanded search view is collapsed first instead of leaving the screen
        if (searchView != null) {
            if (!searchView!!.isIconified) {
                searchView?.isIconified = true
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Returning false keeps SearchView's default close behaviour of clearing and collapsing the
     * field.
     */
    private object SearchCloseListener : SearchView.OnCloseListener {
        override fun onClose(): Boolean {
            return false
        }
    }


    /**
     * Builders for the two entry modes. Only start() uses the action that onCreate tests for.
     * launch() sets a different action, so any action other than the friends one leads to group
     * mode.
     */
    companion object launcher {
        /**
         * Compared case-insensitively against the intent action in onCreate.
         */
        private val ACTION_INVITE_FRIENDS = "action.invitate.im.friends"
        private val ACTION_INVITE_GROUP = "action.invitate.group.new"
        private val KEY_GROUP_ID = "key_group_id"
        private val KEY_GROUP_MANAGER = "key_group_manager"

        /**
         * Friend mode needs no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddImFriendsActivity::class.java)
            intent.action = ACTION_INVITE_FRIENDS
            context.startActivity(intent)
        }

        /**
         * groupId and isManager are read back in onCreate through KEY_GROUP_ID and
         * KEY_GROUP_MANAGER.
         */
        fun launch(context: Context, groupId: Long, isManager: Boolean) {
            val intent = Intent(context, AddImFriendsActivity::class.java)
            intent.action = ACTION_INVITE_GROUP
            intent.putExtra(KEY_GROUP_ID, groupId)
            intent.putExtra(KEY_GROUP_MANAGER, isManager)
            context.startActivity(intent)
        }
    }
}
