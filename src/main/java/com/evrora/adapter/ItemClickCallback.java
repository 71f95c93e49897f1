/*
 * Shows a group's members as avatar tiles and adds one "add member" tile at the end.
 * getItemViewType and getItemCount together reserve the slot at index members.size() for the add
 * tile. Both holder types hand this adapter to their binding, and OnClick sends add-member clicks
 * to CreatGroupActivity and avatar clicks to the member's profile. When memberType is anything but
 * group_member, a long press on another member's avatar offers removal. A successful removal calls
 * removeGroupMembers and then removes that row from the list.
 */
package com.evrora.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.databinding.CircleAvatarRowBinding;
import com.evrora.databinding.IconRowBinding2;
import com.evrora.R;
import com.evrora.activity.CreatGroupActivity;
import com.evrora.activity.ImUserInfoActivity;
import com.evrora.manager.DialogManager;
import com.evrora.utils.ErrorCodes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ItemClickCallback extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GroupMemberInfo> members;
    private Context context;
    private long groupId;

    /**
     * View type for a member tile; typeAdd marks the single trailing add tile.
     */
    private final int typeMember = 0;
    private final int typeAdd = 1;

    /**
     * The current user's role in the group, set through setMemberType. Any value other than
     * group_member enables the add-member flag and long-press removal.
     */
    private GroupMemberInfo.Type memberType = GroupMemberInfo.Type.group_member;
    /**
     * Read once in the constructor. If it is null, removal is never offered.
     */
    private UserInfo myInfo;

    public ItemClickCallback(Context context, List<GroupMemberInfo> members, long groupId){
        this.context = context;
        this.members = members;
        this.groupId = groupId;
        this.myInfo = JMessageClient.getMyInfo();
    }

    /**
     * Replaces the list reference and redraws everything, including the add tile that follows the
     * new last member.
     */
    public void updateData(List<GroupMemberInfo> members){
        this.members = members;
        notifyDataSetChanged();
    }

    public void setMemberType(GroupMemberInfo.Type type){
        this.memberType = type;
    }

    public void OnClick(View v){
        switch (v.getId()){
            case R.id.add_user:
                // The flag passed is true when the current user's role is not group_member.
                CreatGroupActivity.startAddMember(context, groupId, memberType != GroupMemberInfo.Type.group_member);
                break;
            case R.id.avatar_image:
                // The tag is the GroupMemberInfo that onBindViewHolder put on the avatar.
                GroupMemberInfo groupMemberInfo = (GroupMemberInfo) v.getTag();
                ImUserInfoActivity.Companion.launch(context, groupMemberInfo.getUserInfo().getUserName());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first index past the members is the add tile. For example, with 4 members, positions
        // 0 to 3 are members and position 4 is the add tile.
        if(members.size() == position) {
            return typeAdd;
        }else {
            return typeMember;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The add tile needs no per-position data, so only member holders are filled in.
        if(holder instanceof MemberViewHolder){
            final MemberViewHolder memberHolder = (MemberViewHolder) holder;
            final GroupMemberInfo info = members.get(position);
            if(info != null){
                // Members whose type is not group_member get a 1dp border converted to pixels. At
                // a density of 3.0 that is (int) 3.0 = 3px; plain members get 0.
                memberHolder.binding.avatarImage.setBorderWidth(info.getType() == GroupMemberInfo.Type.group_member ? 0 : (int) (1.0f * context.getResources().getDisplayMetrics().density));
                memberHolder.binding.avatarImage.setTag(info);
                info.getUserInfo().getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int i, String s, Bitmap bitmap) {
                        if(bitmap != null){
                            memberHolder.binding.avatarImage.setImageBitmap(bitmap);
                        }
                    }
                });
                memberHolder.binding.avatarImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Deletion is offered only when the current user is not a plain member,
                        // myInfo is known, and the target is not the current user (usernames
                        // compared ignoring case).
                        if(memberType != GroupMemberInfo.Type.group_member && myInfo != null &&
                                !myInfo.getUserName().equalsIgnoreCase(info.getUserInfo().getUserName())){
                            new MaterialDialog.Builder(context).items(new CharSequence[]{context.getString(R.string.delete_text)}).itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                    DialogManager.getInstance().ShowProgressDialog(new WeakReference<>((AppCompatActivity) context), false);
                                    List<String> usernames = new ArrayList<>();
                                    usernames.add(info.getUserInfo().getUserName());
                                    // Exactly one username is removed, using the current user's
                                    // app key.
                                    JMessageClient.removeGroupMembers(groupId, myInfo.getAppKey(), usernames, new BasicCallback() {
                                        @Override
                                        public void gotResult(int status, String s) {
                                            DialogManager.getInstance().DismissProgressDialog();
                                            if(status == 0){
                                                Toast.makeText(context, R.string.Success, Toast.LENGTH_SHORT).show();
                                                // The position captured at bind time is removed.
                                                // notifyItemRangeChanged then rebinds the following
                                                // rows, so their listeners capture their shifted
                                                // positions.
                                                members.remove(position);
                                                notifyItemRemoved(position);
                                                notifyItemRangeChanged(position, members.size());
                                            }else {
                                                // Failure codes are handed to ErrorCodes to be shown
                                                // as a toast.
                                                ErrorCodes.showErrorToast(context, status, true);
                                            }
                                        }
                                    });
                                }
                            }).build().show();
                            // Returning true consumes the long press. The false path below leaves
                            // it unhandled when removal is not allowed.
                            return true;
                        }
                        return false;
                    }
                });
                memberHolder.binding.titleText.setText(info.getDisplayName());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == typeMember){
            CircleAvatarRowBinding memberBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.group_member_item, parent, false);
            return new MemberViewHolder(memberBinding);
        }else {
            IconRowBinding2 addBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.group_member_add_item, parent, false);
            return new AddViewHolder(addBinding);
        }
    }

    @Override
    public int getItemCount() {
        // With a null list there are no rows at all, not even the add tile. Otherwise the count is
        // one more than the members.
        if(members == null) return 0;
        else return members.size() + 1;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public CircleAvatarRowBinding binding;
        public MemberViewHolder(CircleAvatarRowBinding binding) {
            super(binding.getRoot());
            // Sets this adapter as binding variable 3 before the binding is stored. AddViewHolder
            // does the same.
            binding.setVariable(3, ItemClickCallback.this);
            this.binding = binding;
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {
        public IconRowBinding2 binding;
        public AddViewHolder(IconRowBinding2 binding) {
            super(binding.getRoot());
            binding.setVariable(3, ItemClickCallback.this);
            this.binding = binding;
        }
    }
}
