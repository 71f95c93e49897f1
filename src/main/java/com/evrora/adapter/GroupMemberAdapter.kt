/*
 * Lists group members by display name with avatars fetched asynchronously, and opens a member's
 * profile when the avatar is tapped. bindItem tags the avatar with the UserInfo that OnClick reads
 * back, and hands the row binding to an AvatarCallback that fills in the image once the IM SDK
 * returns the bitmap.
 */
package com.evrora.adapter

import android.content.Context
import android.databinding.ViewDataBinding
import android.graphics.Bitmap
import android.view.View
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.model.UserInfo
import com.evrora.R
import com.evrora.activity.ImUserInfoActivity
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.CircleAvatarCallbackRowBinding

class GroupMemberAdapter(mContext: Context, list: List<UserInfo>?) : BaseRecyclerAdapter<UserInfo, ViewDataBinding>(mContext, list) {

    override fun getItemLayoutId(): Int {
        return R.layout.group_member_item_dialog
    }

    override fun OnClick(v: View?) {
        if (v != null && v.id == R.id.avatar_image) {
            val item = v.tag as UserInfo
            val userName = item.userName
            ImUserInfoActivity.launch(context,userName)
        }
    }

    override fun bindItem(holder: BindingViewHolder, position: Int) {
        // data must be non-null here, or the !! throws.
        var item = data!!.get(position)
        var binding = holder.binding as CircleAvatarCallbackRowBinding
        if (item != null) {
            // The nickname is used when present, and a null or empty one falls back to userName,
            // so nickname "" shows the userName.
            if (item.nickname.isNullOrEmpty()) {
                binding.titleText.text = item.userName
            } else {
                binding.titleText.text = item.nickname
            }
            binding.avatarImage.tag = item
            item.getAvatarBitmap(AvatarCallback(binding))
        }
    }

    class AvatarCallback(binding: CircleAvatarCallbackRowBinding) : GetAvatarBitmapCallback() {
        private var mBinding: CircleAvatarCallbackRowBinding = binding
        /**
         * Runs when the avatar fetch completes, and a null bitmap leaves whatever image the view
         * already shows.
         */
        override fun gotResult(i: Int, s: String, bitmap: Bitmap?) {
            if (bitmap != null){
                mBinding.avatarImage.setImageBitmap(bitmap)
            }
        }
    }
}
