/*
 * Shows the user's groups as a list and opens a group chat on a click. bindItem draws each row
 * with a placeholder avatar that an asynchronous load may replace, and a display name followed by
 * the member count. The display name is computed once per group ID and kept in groupNames. OnClick
 * reads that name back as the chat title. Before starting ChatActivity it makes sure a group
 * conversation exists, and if one had to be created it posts the new conversation as EventMessage
 * 83.
 */
package com.evrora.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.evrora.EventMessage;
import com.evrora.activity.ChatActivity;
import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.databinding.GroupItemBinding;
import com.evrora.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListAdapter extends BaseRecyclerAdapter {
    /**
     * Maps group ID to the computed display name. It is written only by bindItem and is never
     * cleared, so a name stays the same for the adapter's lifetime even if the group is renamed.
     */
    private Map<Long, String> groupNames = new HashMap<>();

    public GroupListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void OnClick(View v) {
        // The tag is the GroupInfo that bindItem set on itemRoot.
        GroupInfo groupInfo = (GroupInfo) v.getTag();
        //筛选数据可能没有会话对象,此处产生对象并告知会话管理更新数据
        if(JMessageClient.getGroupConversation(groupInfo.getGroupID()) == null){
            Conversation conversation = Conversation.createGroupConversation(groupInfo.getGroupID());
            EventBus.getDefault().post(new EventMessage(83, conversation));
        }
        Intent intent = new Intent(context, ChatActivity.class);
        // The title is the name cached when the row was bound, so it matches what the row
        // displays.
        intent.putExtra("conv_title", groupNames.get(groupInfo.getGroupID()));
        intent.putExtra("groupId", groupInfo.getGroupID());
        context.startActivity(intent);
    }

    public void addGroup(GroupInfo groupInfo){
        data.add(groupInfo);
        notifyItemInserted(data.size());
        notifyItemRangeChanged(0, data.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    public void bindItem(@NonNull BindingViewHolder holder, int position) {
        final GroupInfo groupInfo = (GroupInfo) data.get(position);
        // The casts assume every element of data is a GroupInfo bound into a GroupItemBinding.
        if(groupInfo != null){
            final GroupItemBinding binding = (GroupItemBinding) holder.binding;
            binding.itemRoot.setTag(groupInfo);
            binding.avatarImage.setImageResource(R.drawable.im_group);
            groupInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int i, String s, Bitmap bitmap) {
                    // The tag check drops a late avatar when the recycled holder has since been
                    // bound to a different group.
                    if(bitmap != null && binding.itemRoot.getTag() == groupInfo){
                        binding.avatarImage.setImageBitmap(bitmap);
                    }
                }
            });
            if(groupNames.containsKey(groupInfo.getGroupID())){
                binding.nameText.setText(groupNames.get(groupInfo.getGroupID()) + "(" + groupInfo.getGroupMemberInfos().size() + ")");
            }else {
                String groupName;
                // A group without a name is labelled with the comma-joined display names of at
                // most its first five members. For example, members A, B and C give "A,B,C", which
                // is then shown as "A,B,C(3)".
                if(TextUtils.isEmpty(groupInfo.getGroupName())){
                    List<UserInfo> userInfos = groupInfo.getGroupMembers();
                    StringBuilder nameBuilder = new StringBuilder();
                    if(userInfos.size() <= 5){
                        groupName = joinMemberNames(userInfos, nameBuilder);
                    }else {
                        groupName = joinMemberNames(userInfos.subList(0, 5), nameBuilder);
                    }
                }else {
                    groupName = groupInfo.getGroupName();
                }
                groupNames.put(groupInfo.getGroupID(), groupName);
                binding.nameText.setText(groupName + "(" + groupInfo.getGroupMemberInfos().size() + ")");
            }
        }
    }

    /**
     * Appends each display name followed by a comma, then cuts the text at the last comma, so
     * "A,B," becomes "A,B". With an empty list lastIndexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    private String joinMemberNames(List<UserInfo> infos, StringBuilder nameBuilder){
        for(UserInfo info : infos){
            nameBuilder.append(info.getDisplayName()).append(",");
        }
        String groupName = nameBuilder.substring(0, nameBuilder.lastIndexOf(","));
        return groupName;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.group_item_layout;
    }
}
