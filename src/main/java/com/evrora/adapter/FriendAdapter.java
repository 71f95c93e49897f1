/*
 * Backs a RecyclerView list of friends sorted into letter sections, with optional checkbox
 * selection and two click modes. Section start positions and their letters are recomputed from the
 * data whenever it is set, and getPositionForLetter uses them to find where a letter's section
 * begins. Binding shows each row's avatar, name and id, and shows a letter header only on a
 * section's first row. Checking rows adds friends to selectedFriends, except friends already in
 * groupInfo, which are shown checked and locked. Clicking a row either returns that friend's user
 * name as the activity result or opens their profile, depending on action.
 */
package com.evrora.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.GroupInfo;

import com.evrora.R;
import com.evrora.activity.ImUserInfoActivity;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.databinding.FriendItemBinding;
import com.evrora.entry.im.FriendEntry;
import com.evrora.utils.ImageLoader;
import com.evrora.utils.ViewThemeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FriendAdapter extends BaseRecyclerAdapter {

    private boolean showCheckBox = false;
    /**
     * Holds the friends whose checkboxes are checked; getSelectedFriends returns this same set, so
     * callers see later changes.
     */
    private HashSet<FriendEntry> selectedFriends = new HashSet<>();
    /**
     * Each entry is the index where the first letter character changes; for letters A, A, B, C, C
     * it holds 0, 2, 3.
     */
    private int[] sectionIndexes; // the first position of each letter section
    private String[] sectionLetters; // the letter of each section
    /**
     * When this equals "select_friends" (case ignored), checkboxes are hidden and a row click
     * returns the friend instead of opening a profile.
     */
    private String action;
    private GroupInfo groupInfo;



    public FriendAdapter(Context context,
                         List<FriendEntry> data, boolean showCheckbox) {
        super(context, data);
        this.showCheckBox = showCheckbox;
        // Positions must be computed before letters, because computeSectionLetters reads
        // sectionIndexes.
        sectionIndexes = computeSectionPositions();
        sectionLetters = computeSectionLetters();
    }

    public FriendAdapter(Context context,
                         List<FriendEntry> data, boolean showCheckbox, GroupInfo group, String action) {
        super(context, data);
        this.showCheckBox = showCheckbox;
        this.groupInfo = group;
        this.action = action;
        sectionIndexes = computeSectionPositions();
        sectionLetters = computeSectionLetters();
    }

    @Override
    public void setData(List data) {
        // The parent sets the new data first so both section arrays are rebuilt from it, not from
        // the old list.
        super.setData(data);
        sectionIndexes = computeSectionPositions();
        sectionLetters = computeSectionLetters();
    }


    /**
     * Assumes data is grouped by letter; a letter that appears again after a different one starts
     * a new section. Every entry's letter must be non-empty, or charAt(0) throws.
     */
    private int[] computeSectionPositions() {
        int[] positions = null;
        List<Integer> tmp = new ArrayList<>();
        // Empty data leaves the result null rather than an empty array; computeSectionLetters and
        // getPositionForLetter check for that null.
        if (data.size() > 0) {
            char lastChar = ((FriendEntry) data.get(0)).letter.charAt(0);
            tmp.add(0);
            for (int i = 1; i < data.size(); i++) {
                if (((FriendEntry) data.get(i)).letter.charAt(0)
                        != lastChar) {
                    lastChar = ((FriendEntry) data.get(i)).letter.charAt(0);
                    tmp.add(i);
                }
            }
            positions = new int[tmp.size()];
            for (int i = 0; i < tmp.size(); i++) {
                positions[i] = tmp.get(i);
            }
        }
        return positions;
    }

    /**
     * Takes the whole letter string of each section's first entry; for positions 0, 2, 3 over A,
     * A, B, C, C it gives A, B, C.
     */
    private String[] computeSectionLetters() {
        String[] letters = null;
        if (sectionIndexes != null) {
            letters = new String[sectionIndexes.length];
        }
        if (sectionIndexes != null) {
            for (int i = 0; i < sectionIndexes.length; i++) {
                letters[i] = ((FriendEntry)data.get(sectionIndexes[i])).letter;
            }
        }
        return letters;
    }


    /**
     * Matches the letter exactly against each section and returns that section's first index plus
     * one, so C above gives 4. It returns -1 when no section matches or there is no data.
     */
    public int getPositionForLetter(String letter) {
        if (sectionIndexes != null) {
            for (int i = 0; i < sectionIndexes.length; i++) {
                if (sectionLetters[i].equals(letter)) {
                    return sectionIndexes[i] + 1;
                }
            }
        }
        return -1;
    }

    public HashSet<FriendEntry> getSelectedFriends() {
        return selectedFriends;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.contacts_item_layout;
    }

    @Override
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.frienditem) {
            final FriendEntry friend = (FriendEntry) view.getTag();
            if (friend != null) {
                // In select mode the context must be a BaseActivity. The friend's user name is
                // added as "user_name" to the activity's own starting intent, which is then sent
                // back as an OK result before the activity finishes.
                if (action != null && action.equalsIgnoreCase("select_friends")) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    Intent intent = baseActivity.getIntent();
                    intent.putExtra("user_name", friend.userInfo.getUserName());
                    baseActivity.setResult(Activity.RESULT_OK, intent);
                    baseActivity.finish();
                } else {
                    // The row's photo view is passed to ImUserInfoActivity for the launch
                    // transition, and context must be an Activity.
                    final ImageView imageView = (ImageView) view.findViewById(R.id.friend_photo);
                    ImUserInfoActivity.Companion.launchWithTransition((Activity) context, friend.userInfo.getUserName(), imageView);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindingViewHolder binding = (BindingViewHolder) holder;
        bindItem(binding, position);
    }

    public void bindItem(@NonNull BindingViewHolder holder, final int position) {
        final FriendItemBinding itemBinding = (FriendItemBinding) holder.binding;
        itemBinding.itemHead.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        itemBinding.itemHead.setTextColor(KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        final FriendEntry friend = (FriendEntry) data.get(position);
        itemBinding.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // Select mode hides the checkbox even when showCheckbox was true.
        if (action != null && action.equalsIgnoreCase("select_friends")) {
            itemBinding.checkBox.setVisibility(View.GONE);
        }
        if (friend != null) {
            // drop the listener of a recycled view so setChecked does not touch another friend's selection
            itemBinding.checkBox.setOnCheckedChangeListener(null);
            // A friend who is already a member of the group is shown checked, disabled and faded.
            // No listener is attached for them, so they never enter selectedFriends.
            if (groupInfo != null
                    && groupInfo.getGroupMember(friend.userInfo.getUserName(), friend.userInfo.getAppKey()) != null) {
                itemBinding.checkBox.setChecked(true);
                itemBinding.checkBox.setEnabled(false);
                itemBinding.itemLayout.setEnabled(false);
                itemBinding.itemLayout.setAlpha(0.5f);
            } else {
                itemBinding.checkBox.setEnabled(true);
                itemBinding.itemLayout.setEnabled(true);
                itemBinding.itemLayout.setAlpha(1f);
                // Restores the checked state from the set, because a recycled row would otherwise
                // keep the state of the friend it showed before.
                itemBinding.checkBox.setChecked(selectedFriends.contains(friend));
                itemBinding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedFriends.add(friend);
                        } else {
                            selectedFriends.remove(friend);
                        }
                    }

                });
            }
            // The friend tagged here is the one OnClick reads back from the clicked view.
            itemBinding.itemLayout.setTag(friend);
            itemBinding.friendName.setText(friend.userInfo.getNickname());
            itemBinding.friendId.setText(friend.userInfo.getUserName());
            // Resets to the default head before the asynchronous avatar load, so a recycled row
            // does not briefly show another friend's picture; a null bitmap keeps this default.
            itemBinding.friendPhoto.setImageResource(R.drawable.jmui_head_icon);
            friend.userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int i, String s, Bitmap bitmap) {
                    if (bitmap != null) {
                        ImageLoader.showBitmap(context, bitmap, itemBinding.friendPhoto);
                    }
                }
            });
            itemBinding.itemHead.setText(friend.letter);
            // The header is shown only when this row's letter differs from the previous row's
            // letter, or on the first row. With A, A, B, rows 0 and 2 show headers.
            if (position > 0) {
                if (friend.letter.equals(((FriendEntry)data.get(position - 1)).letter)) {
                    itemBinding.itemHead.setVisibility(View.GONE);
                } else {
                    itemBinding.itemHead.setVisibility(View.VISIBLE);
                }
            } else {
                itemBinding.itemHead.setVisibility(View.VISIBLE);
            }
        }
    }
}
