/*
 * Lists the members of one chat group in a grid, with a search box that filters them by display
 * name. onCreate reads the group id from the intent and either starts loadMembers or closes the
 * screen when the id is 0. loadMembers asks JMessageClient for the members and stores the result
 * in members. The first of a load, a query change or closing the search creates the adapter, and
 * later ones only call updateData on it. Pull-to-refresh, EventMessage codes 87 and 66, and
 * nickname-change or approval events for this group all trigger a reload without the progress
 * dialog.
 */
package com.evrora.activity

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SearchView
import android.view.Menu
import android.widget.EditText
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent
import cn.jpush.im.android.api.event.GroupMemNicknameChangedEvent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.model.GroupMemberInfo
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.adapter.ItemClickCallback
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.databinding.RecyclerScreenBinding
import com.evrora.manager.DialogManager
import com.evrora.utils.AppUtils
import com.evrora.utils.ErrorCodes
import kotlinx.android.synthetic.main.activity_recyclerview.*
import java.lang.ref.WeakReference

class AllGroupMemberActivity : BaseActivity<RecyclerScreenBinding>() {

    /**
     * 0 means the intent carried no id, and onCreate then finishes the activity.
     */
    private var groupId: Long = 0L
    /**
     * Holds the last list from getGroupMembers, stored even when the response code is non-zero; it
     * stays null until the first result, and search does nothing while it is null.
     */
    private var members: List<GroupMemberInfo>? = null
    private var searchView: SearchView? = null
    /**
     * Built lazily by whichever path runs first, then reused through updateData so the
     * RecyclerView keeps a single adapter instance.
     */
    private var adapter: ItemClickCallback? = null

    override fun getLayoutId() = R.layout.activity_recyclerview

    override fun isToolbarEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A manual refresh reloads without the blocking progress dialog.
        swipe_layout.setOnRefreshListener { loadMembers(false) }
        groupId = intent.getLongExtra("Group_Id", 0L)
        // Six member cells per row.
        val layoutManager = GridLayoutManager(this, 6)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false

        if (groupId != 0L) {
            // Only the first load shows the progress dialog.
            loadMembers(true)
        } else {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.addassets_menu, menu)
        setupSearch(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        // While the search view is expanded, Back only collapses it; a second Back leaves the
        // screen.
        searchView?.apply {
            if (!isIconified) {
                isIconified = true
                return
            }
        }
        super.onBackPressed()
    }

    private fun setupSearch(menu: Menu) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.action_search)
        // The search menu item must use a SearchView as its action view, or this cast throws.
        searchView = searchItem.actionView as SearchView
        /*search框字体样式*/
        val searchTextView = searchView?.findViewById(R.id.search_src_text) as EditText?
        searchTextView?.setTextColor(KWalletApp.getContext().languageHelper.textColor)
        searchTextView?.setHintTextColor(KWalletApp.getContext().languageHelper.textColor)
        searchTextView?.setLinkTextColor(KWalletApp.getContext().languageHelper.textColor)
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens as the text changes.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                members?.let {
                    // Case-sensitive substring match on displayName, so query "an" keeps "Dan" but
                    // not "Anna", and an empty query keeps every member.
                    val filter = it.filter { info -> info != null && info.displayName.contains(query) }.toMutableList()
                    adapter?.let {
                        it.updateData(filter)
                    } ?: run {
                        adapter = ItemClickCallback(this@AllGroupMemberActivity, filter, groupId)
                        recyclerView.adapter = adapter
                    }
                }
                return true
            }
        })
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                adapter?.let {
                    // Closing the search puts the unfiltered list back.
                    it.updateData(members)
                } ?: run {
                    adapter = ItemClickCallback(this@AllGroupMemberActivity, members, groupId)
                    recyclerView.adapter = adapter
                }
                // Returning false lets SearchView carry on with its normal collapse.
                return false
            }
        })
    }

    private fun loadMembers(showDialog: Boolean) {
        if (showDialog) {
            DialogManager.getInstance().ShowProgressDialog(WeakReference(this), false)
        }
        // The refresh spinner is turned on for every load and turned off in the callback whatever
        // the response code.
        swipe_layout.isRefreshing = true
        JMessageClient.getGroupMembers(groupId, object : RequestCallback<List<GroupMemberInfo>>() {
            override fun gotResult(responseCode: Int, status: String, groupMemberInfos: List<GroupMemberInfo>) {
                // Stored before the response code is checked, so a failed call still replaces the
                // cached list.
                members = groupMemberInfos
                swipe_layout.isRefreshing = false
                DialogManager.getInstance().DismissProgressDialog()
                // Code 0 is success; the title shows the count, so 12 members fill 12 into
                // all_group_member_title.
                if (responseCode == 0) {
                    supportActionBar?.title = getString(R.string.all_group_member_title, groupMemberInfos.size)
                    adapter?.let {
                        it.updateData(members)
                    } ?: run {
                        adapter = ItemClickCallback(this@AllGroupMemberActivity, members, groupId)
                        recyclerView.adapter = adapter
                    }
                    // Finds the signed-in user's own entry by userName and passes its member type
                    // to the adapter; if the user is not in the list, no type is set.
                    for (info in groupMemberInfos) {
                        if (info.userInfo.userName == JMessageClient.getMyInfo().userName) {
                            adapter?.setMemberType(info.type)
                            break
                        }
                    }
                } else {
                    // On failure the title and adapter contents are left as they were and only an
                    // error toast is shown.
                    ErrorCodes.showErrorToast(this@AllGroupMemberActivity, responseCode, false)
                }
            }
        })
    }

    override fun onMessageEvent(msg: EventMessage) {
        super.onMessageEvent(msg)
        when (msg.what) {
            // Code 87 always reloads; code 66 carries a MessageEvent and reloads only for
            // event-notification messages.
            87 -> loadMembers(false)
            66 -> {
                val msgEvent = msg.obj as MessageEvent
                val message = msgEvent.message
                if (message.contentType === ContentType.eventNotification) {
                    loadMembers(false)
                }
            }
        }
    }

    /**
     * Ignores nickname changes from other groups.
     */
    fun onEvent(event: GroupMemNicknameChangedEvent) {
        if (event.groupID == groupId) {
            loadMembers(false)
        }
    }

    /**
     * Ignores approvals for other groups.
     */
    fun onEvent(event: GroupApprovedNotificationEvent) {
        if (event.groupID == groupId) {
            loadMembers(false)
        }
    }

    companion object launcher {
        fun start(context: Context, groupId: Long) {
            val intent = Intent(context, AllGroupMemberActivity::class.java)
            // Uses the same "Group_Id" key that onCreate reads.
            intent.putExtra("Group_Id", groupId)
            context.startActivity(intent)
        }

    }

}
