/*
 * Shows the user's friends from the JPush IM ContactManager as a list grouped by an uppercase
 * initial derived from pinyin. A side letter bar scrolls the list and a toolbar search filters it.
 * onCreate sets up the RecyclerView and side bar, then calls initViews, which fetches friends
 * asynchronously. bindFriends rebuilds the shared friendList, sorts it, and creates or refreshes
 * the one FriendAdapter. The search and close listeners push lists into that same adapter, while
 * friendList stays the full, unfiltered source.
 */
package com.evrora.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.adapter.FriendAdapter;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.GroupListBinding;
import com.evrora.entry.im.FriendEntry;
import com.evrora.utils.ErrorCodes;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.pinyin.PinyinComparator;
import com.evrora.utils.pinyin.PinyinHelper;
import com.evrora.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsActivity extends BaseActivity<GroupListBinding> implements SideBar.OnTouchingLetterChangedListener {

    /**
     * Passes no extras, so the screen always opens on the full friend list.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContactsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created on the first successful fetch and reused afterwards; it is null until then, which is
     * why the search, close and side bar handlers check it first.
     */
    private FriendAdapter adapter;
    /**
     * Full sorted list; search builds separate filtered lists from it, and closing search hands it
     * back to the adapter.
     */
    private List<FriendEntry> friendList = new ArrayList<>();
    private SearchView searchView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // Brought to the front so the letter bar is drawn above the list that shares its layout.
        binding.sideBar.bringToFront();
        binding.sideBar.setOnTouchingLetterChangedListener(this);
        binding.sideBar.setTextView(binding.titleText);
        binding.headerView.attachTo(binding.recyclerView);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility of the new-message marker comes from the "friends_invite_msg" preference,
        // defaulting to false, and is re-read on every resume so changes made on other screens
        // show on return.
        binding.newMsgText.setVisibility(PrefsUtils.getBoolean2("friends_invite_msg", false) ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onMessageEvent(EventMessage message) {
        super.onMessageEvent(message);
        // Event 80 only refetches friends, 70 only refreshes the marker and 71 does both; other
        // codes are left to the base class.
        switch (message.what) {
            case 80:
                initViews();
                break;
            case 70:
                binding.newMsgText.setVisibility(PrefsUtils.getBoolean2("friends_invite_msg", false) ? View.VISIBLE : View.GONE);
                break;
            case 71:
                binding.newMsgText.setVisibility(PrefsUtils.getBoolean2("friends_invite_msg", false) ? View.VISIBLE : View.GONE);
                initViews();
                break;
        }
    }

    /**
     * Routes taps on the group row and the verification row to their screens; any other id is
     * ignored.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.group_layout:
                MyGroupListActivity.start(ContactsActivity.this);
                break;
            case R.id.verification_layout:
                FriendRecommendActivity.start(ContactsActivity.this);
                break;
        }
    }

    /**
     * The callback hides the progress bar whatever the outcome, binds the list on status 0 and
     * otherwise shows the error toast for that status.
     */
    private void initViews() {
        binding.progressBar.setVisibility(View.VISIBLE);
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int status, String desc, List<UserInfo> userInfoList) {
                binding.progressBar.setVisibility(View.GONE);
                if (status == 0) {
                    bindFriends(userInfoList);
                } else {
                    ErrorCodes.showErrorToast(ContactsActivity.this, status, true);
                }
            }
        });
    }

    /**
     * Each friend's section letter starts as "#". For a non-blank display name, type 2 tokens add
     * their pinyin and other tokens add their raw text. The first character of that string becomes
     * the letter only if it uppercases to A–Z. Example: a name starting with "7" keeps "#", and
     * one whose first token converts to pinyin starting with "z" gets "Z".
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
                String firestLetter = builder.toString().substring(0, 1).toUpperCase();
                if (firestLetter.matches("[A-Z]")) {///首字母
                    letter = firestLetter.toUpperCase();
                }
            }
            FriendEntry entry = new FriendEntry(info, letter);
            friendList.add(entry);
        }

        // Sorting happens before the adapter receives the list, so the letter lookups and the
        // displayed order both follow PinyinComparator.
        Collections.sort(friendList, new PinyinComparator());

        // The first load builds the adapter with false as its third argument; later loads such as
        // event-driven refetches only call updateData.
        if (adapter == null) {
            adapter = new FriendAdapter(this, friendList, false);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(friendList);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.addassets_menu, menu);
        setupSearch(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Styles the search text with the language helper's color and gives the SearchView the
     * searchable configuration registered for this component.
     */
    private void setupSearch(Menu menu) {
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        //设置输入框提示文字样式
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(KWalletApp.getInstance().getLanguageHelper().textColor);
        searchEditText.setHintTextColor(KWalletApp.getInstance().getLanguageHelper().textColor);
        searchEditText.setLinkTextColor(KWalletApp.getInstance().getLanguageHelper().textColor);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // A match must be an exact, case-insensitive equality with the nickname or with the
            // section letter, so typing "b" lists everyone filed under B, but a partial nickname
            // matches nothing. Returning true marks the change as handled.
            public boolean onQueryTextChange(final String s) {
                List<FriendEntry> tempList = new ArrayList<>();
                for (int i = 0; friendList != null && i < friendList.size(); i++) {
                    if (friendList.get(i).userInfo.getNickname().equalsIgnoreCase(s) || friendList.get(i).letter.equalsIgnoreCase(s)) {
                        tempList.add(friendList.get(i));
                    }
                }
                if (adapter != null) {
                    adapter.updateData(tempList);
                }
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling.
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores the full list; returning false lets the SearchView finish collapsing by
                // itself.
                if (adapter != null) {
                    adapter.updateData(friendList);
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first. If search is expanded, back only collapses it, and a
        // second press leaves the screen.
        AppUtils.hideKeyboard(this);
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (adapter != null) {
            // A result of -1 or an index past the end is ignored, so touching a letter that no
            // friend has does nothing.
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
        return R.layout.activity_contacts;
    }
}
