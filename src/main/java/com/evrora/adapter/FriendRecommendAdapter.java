/*
 * Lists friend requests and lets the user accept or decline them. bindItem fills each row with the
 * sender name, the reason and a coloured state label, and loads the sender's avatar once into the
 * shared BitmapCache. OnClick opens the sender's profile, or for open requests calls
 * showInviteDialog. Accept or decline goes through ContactManager. On success the entry is saved
 * or deleted through DatabaseManager and an EventMessage is posted on the default EventBus, code
 * 72 after an accept and 73 after a decline. Rows are FriendRecommendEntry objects held in the raw
 * data list of BaseRecyclerAdapter.
 */
package com.evrora.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.activity.ImUserInfoActivity;
import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.databinding.ReasonItemBinding;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.im.FriendRecommendEntry;
import com.evrora.manager.DialogManager;
import com.evrora.utils.BitmapCache;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class FriendRecommendAdapter extends BaseRecyclerAdapter {

    public FriendRecommendAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void OnClick(View v) {
        // Only clicks on the content_layout id are handled, and its tag must be a
        // FriendRecommendEntry or the cast fails.
        if(v.getId() == com.duapps.ad.video.R.id.content_layout){
            FriendRecommendEntry recommend = (FriendRecommendEntry) v.getTag();
            //状态为在对方的验证列表中的先显示一下详情
            if(recommend.getIsInviting()){
                ImUserInfoActivity.Companion.launch(context, recommend.getFromUsername());
            }else if(recommend.getState().equalsIgnoreCase(ContactNotifyEvent.Type.invite_accepted.name())){
                ImUserInfoActivity.Companion.launch(context, recommend.getFromUsername());
            }else {
                // Every other state, such as invite_received or invite_declined, gets the
                // accept/refuse dialog.
                showInviteDialog(recommend);
            }
        }
    }

    /**
     * Cancel is the neutral button, accept the positive one and refuse the negative one. Both
     * action handlers do nothing when entry.getIsInviting() is true, so the server is only called
     * for requests this user received.
     */
    public void showInviteDialog(final FriendRecommendEntry entry){
        String text = context.getString(R.string.add_friends_invitate_dialog_text, entry.getFromUsername());
        new MaterialDialog.Builder(context).title(android.R.string.dialog_alert_title).content(text)
                .neutralText(android.R.string.cancel).positiveText(R.string.accept_text)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if(!entry.getIsInviting()){
                            // The context is cast to AppCompatActivity for the progress dialog, so
                            // this adapter must be created with an activity context or the cast
                            // throws.
                            DialogManager.getInstance().ShowProgressDialog(new WeakReference<>((AppCompatActivity)context), true);
                            ContactManager.acceptInvitation(entry.getFromUsername(), entry.getAppkey(), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    // The progress dialog is closed before the result is checked,
                                    // so it also goes away on failure.
                                    DialogManager.getInstance().DismissProgressDialog();
                                    // A result code of 0 means success. Any other code only shows
                                    // the Failure toast and leaves the entry and the database
                                    // untouched.
                                    Toast toast = Toast.makeText(context, i == 0 ? R.string.Success : R.string.Failure, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    if(i == 0){
                                        // The state is stored as the enum name. bindItem and
                                        // OnClick compare against that name with equalsIgnoreCase,
                                        // so the row reads as accepted after the event is handled.
                                        entry.setState(ContactNotifyEvent.Type.invite_accepted.name());
                                        DatabaseManager.getInstance().saveFriendRecommend(entry);
                                        EventBus.getDefault().post(new EventMessage(72, entry));
                                    }
                                }
                            });
                        }
                    }
                }).negativeText(R.string.refuse_text).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if(!entry.getIsInviting()){
                            DialogManager.getInstance().ShowProgressDialog(new WeakReference<>((AppCompatActivity) context), true);
                            // The decline sends the localized refused_friends_text string as the
                            // reason.
                            ContactManager.declineInvitation(entry.getFromUsername(), entry.getAppkey(), context.getString(R.string.refused_friends_text), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    DialogManager.getInstance().DismissProgressDialog();
                                    Toast toast = Toast.makeText(context, i == 0 ? R.string.Success : R.string.Failure, Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    if(i == 0){
                                        // A declined request is deleted by the sender's username
                                        // rather than saved with a declined state. The adapter's
                                        // own list is not changed here.
                                        DatabaseManager.getInstance().deleteFriendRecommend(entry.getFromUsername());
                                        EventBus.getDefault().post(new EventMessage(73, entry));
                                    }
                                }
                            });
                        }
                    }
                }).build().show();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    /**
     * Binds one request row. It may start an asynchronous user-info lookup that can change the
     * entry's state and redraw the row.
     */
    public void bindItem(@NonNull BindingViewHolder holder, final int position) {
        ReasonItemBinding binding = (ReasonItemBinding) holder.binding;
        // A null entry leaves the row with whatever the recycled view last showed.
        final FriendRecommendEntry entry = (FriendRecommendEntry) data.get(position);
        if(entry != null){
            // This tag is what OnClick reads back.
            binding.itemLayout.setTag(entry);
            binding.titleText.setText(entry.getFromUsername());
            binding.reasonText.setText(entry.getReason());
            // The colour is reset to primary on every bind because a recycled row may still be red
            // from a declined entry.
            binding.stateText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // A state outside these three leaves stateText with its previous text.
            if(entry.getState().equalsIgnoreCase(ContactNotifyEvent.Type.invite_received.name())){
                binding.stateText.setText(R.string.wait_for_verification);
            }else if(entry.getState().equalsIgnoreCase(ContactNotifyEvent.Type.invite_accepted.name())){
                binding.stateText.setText(R.string.verification_passed);
            }else if(entry.getState().equalsIgnoreCase(ContactNotifyEvent.Type.invite_declined.name())){
                binding.stateText.setText(R.string.reject_text);
                binding.stateText.setTextColor(Color.RED);
            }
            // The default head icon is set first so a recycled row never shows another user's
            // avatar while a load is pending.
            binding.iconHead.setImageResource(R.drawable.jmui_head_icon);
            // The cache is keyed by the sender's username. A miss fetches the user info and
            // avatar; a hit sets the bitmap right away.
            if(BitmapCache.getInstance().get(entry.getFromUsername()) == null){
                JMessageClient.getUserInfo(entry.getFromUsername(), entry.getAppkey(), new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int i, String s, final UserInfo userInfo) {
                        if(i == 0){
                            //此处user.isfriend做更新界面
                            if(!entry.getState().equalsIgnoreCase(ContactNotifyEvent.Type.invite_accepted.name()) && userInfo.isFriend()){
                                entry.setState(ContactNotifyEvent.Type.invite_accepted.name());
                                DatabaseManager.getInstance().saveFriendRecommend(entry);
                                notifyItemChanged(position);
                            }
                            userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                                @Override
                                public void gotResult(int i, String s, Bitmap bitmap) {
                                    // A null bitmap is not cached, so the next bind of this row
                                    // asks the server again.
                                    if(bitmap != null){
                                        binding.iconHead.setImageBitmap(bitmap);
                                        BitmapCache.getInstance().put(entry.getFromUsername(), bitmap);
                                    }
                                }
                            });
                        }
                    }
                });
            }else {
                binding.iconHead.setImageBitmap(BitmapCache.getInstance().get(entry.getFromUsername()));
            }
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.friends_recommend_item;
    }
}
