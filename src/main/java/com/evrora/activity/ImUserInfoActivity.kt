/*
 * Shows a chat user's profile looked up by user name through the JMessage IM SDK, and lets the
 * viewer add or remove that user as a friend, open a chat, open a transfer dialog or view the
 * full-size avatar. onCreate reads the "user_name" extra that launch or launchWithTransition put
 * in, fetches the UserInfo asynchronously, fills the labels and picks which action buttons show.
 * The avatar callback then puts a blurred copy in the header and tints the status bar from a
 * palette swatch. setupViews hooks the collapsing app bar so scrolling fades the header, shrinks
 * the avatar and slides the title in. The userInfo field stays null until the lookup succeeds, so
 * the add, delete and avatar actions check it before acting.
 */
package com.evrora.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.view.animation.FastOutLinearInInterpolator
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v7.graphics.Palette
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import cn.jpush.im.android.api.ContactManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.event.ContactNotifyEvent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import com.afollestad.materialdialogs.MaterialDialog
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.database.DatabaseManager
import com.evrora.databinding.ProfileBinding
import com.evrora.entry.im.FriendRecommendEntry
import com.evrora.fragment.FastTranDialogFragment
import com.evrora.manager.DialogManager
import com.evrora.utils.ErrorCodes
import com.evrora.utils.ImageLoader
import com.evrora.utils.PrefsUtils
import com.evrora.utils.StatusBarUtils
import com.evrora.view.profilemask.ProfileMaskForegroundImageView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_im_userinfo.*

import org.greenrobot.eventbus.EventBus

import java.lang.ref.WeakReference
import java.util.concurrent.Executors

class ImUserInfoActivity : BaseActivity<ProfileBinding>() {

    /**
     * onCreate installs the layout's own toolbar as the support action bar and hides its title.
     */
    override fun isToolbarEnabled(): Boolean = false
    override fun getLayoutId(): Int = R.layout.activity_im_userinfo

    /**
     * Read from the "user_name" intent extra; when it is null the activity finishes without a
     * lookup.
     */
    private var userName: String? = null
    /**
     * Null until getUserInfo reports success; the click handlers, initViews and the avatar
     * callback all read it.
     */
    private var userInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        // finish() does not return from onCreate, so setupViews below still runs even when the
        // extra is missing.
        userName = intent.getStringExtra("user_name")
        // The selected state is what lets a TextView with marquee ellipsizing scroll text that is
        // too long.
        email.setSelected(true)
        if (userName == null) {
            finish()
        } else {
            // The progress dialog is held through a weak reference and is dismissed first in the
            // callback, whatever the result.
            DialogManager.getInstance().ShowProgressDialog(WeakReference<Activity>(this), true)
            JMessageClient.getUserInfo(userName!!, object : GetUserInfoCallback() {
                override fun gotResult(i: Int, s: String, userInfo: UserInfo?) {
                    DialogManager.getInstance().DismissProgressDialog()
                    // Only a zero status with a non-null UserInfo counts as success; anything else
                    // sends the status code to showErrorToast.
                    if (i == 0 && userInfo != null) {
                        this@ImUserInfoActivity.userInfo = userInfo
                        nick_name!!.setText(userInfo.displayName)
                        user_name!!.setText(userInfo.userName)
                        nickname!!.setText(userInfo.nickname)
                        username!!.setText(userInfo.userName)

                        email!!.setText(userInfo.getExtra("email"))

                        // Exactly one button of each pair stays visible: friends get
                        // delete_friends and send_message, other users get add_friends and
                        // send_msg.
                        if (userInfo.isFriend) {
                            findViewById<View>(R.id.add_friends).visibility = View.GONE
                            findViewById<View>(R.id.delete_friends).visibility = View.VISIBLE
                            findViewById<View>(R.id.send_message).visibility = View.VISIBLE
                            findViewById<View>(R.id.send_msg).visibility = View.GONE
                        } else {
                            findViewById<View>(R.id.send_msg).visibility = View.VISIBLE
                            findViewById<View>(R.id.send_message).visibility = View.GONE
                            findViewById<View>(R.id.add_friends).visibility = View.VISIBLE
                            findViewById<View>(R.id.delete_friends).visibility = View.GONE
                        }

                        // When the profile's user name equals the string saved under
                        // "pre_kingcoinno", send_msg is hidden and both add and transfer are
                        // disabled and drawn at half alpha; send_message keeps the visibility set
                        // above.
                        if (userInfo.userName == PrefsUtils.getString2("pre_kingcoinno", null)) {
                            findViewById<View>(R.id.send_msg).visibility = View.GONE
                            add_friends.isEnabled = (false)
                            add_friends.alpha = (0.5f)
                            transfer_btn.isEnabled = (false)
                            transfer_btn.alpha = (0.5f)
                        }

                        // A case-insensitive match on "KWallet" disables add and transfer the same
                        // way and replaces the email from the user's extras with a fixed support
                        // address.
                        if (userInfo.userName.equals("KWallet", true)) {
                            add_friends.isEnabled = (false)
                            add_friends.alpha = (0.5f)
                            email.text = "support@mail.example"
                            transfer_btn.isEnabled = (false)
                            transfer_btn.alpha = (0.5f)
                        }

                        // This runs only inside the success branch, so userInfo is non-null for
                        // the rest of the callback.
                        userInfo.getAvatarBitmap(object : GetAvatarBitmapCallback() {
                            @SuppressLint("CheckResult")
                            override fun gotResult(i: Int, s: String, bitmap: Bitmap?) {
                                // tmp is the bitmap the palette is built from: the downloaded
                                // avatar, or the bundled default head icon when the avatar is
                                // null.
                                val tmp: Bitmap
                                if (bitmap != null) {
                                    tmp = bitmap
                                    // With an avatar both the round head and the blurred header
                                    // are set; without one only the header is set, so user_head
                                    // keeps whatever the layout gives it.
                                    ImageLoader.showBitmap(this@ImUserInfoActivity, bitmap, findViewById<View>(R.id.user_head) as ImageView)
                                    this@ImUserInfoActivity.findViewById<ProfileMaskForegroundImageView>(R.id.profile_header_bg).setImageBitmap(ImageLoader.blurBitmap(this@ImUserInfoActivity, bitmap, 16))
                                } else {
                                    tmp = BitmapFactory.decodeResource(this@ImUserInfoActivity.resources, R.drawable.jmui_head_icon)
                                    this@ImUserInfoActivity.findViewById<ProfileMaskForegroundImageView>(R.id.profile_header_bg).setImageBitmap(ImageLoader.blurBitmap(this@ImUserInfoActivity, tmp, 16))
                                }

                                // subscribeOn runs palette generation on the computation scheduler
                                // and observeOn delivers the result on the main thread. The source
                                // emits at most one swatch and then completes, so when there is no
                                // vibrant swatch the status bar is left unchanged.
                                Observable.create(ObservableOnSubscribe<Palette.Swatch> { emitter ->
                                    val palette = extractPalette(tmp)
                                    val swatch = palette.vibrantSwatch
                                    if (swatch != null) {
                                        emitter.onNext(swatch)
                                    }
                                    emitter.onComplete()
                                }).observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.computation())
                                        .subscribe(Consumer { swatch ->
                                            if (swatch != null) {
                                                StatusBarUtils.setTranslucentStatusBar(this@ImUserInfoActivity)
                                                // The swatch colour is applied only above API 19; on
                                                // 19 and below only the translucent status bar call
                                                // runs.
                                                if (android.os.Build.VERSION.SDK_INT > 19) {
                                                    StatusBarUtils.setStatusBarColor(this@ImUserInfoActivity, swatch.rgb)
                                                }
                                            }
                                        })
                            }
                        })
                    } else {
                        ErrorCodes.showErrorToast(this@ImUserInfoActivity, i, true)
                    }
                }
            })
        }

        // setupViews runs right away and does not wait for the asynchronous user lookup.
        setupViews()
    }

    private fun setupViews() {

        // The header's parallax multiplier is read once here. The cast requires the header to sit
        // directly inside a CollapsingToolbarLayout; otherwise it throws ClassCastException.
        val profile_header_bg = findViewById<ProfileMaskForegroundImageView>(R.id.profile_header_bg)
        val params = profile_header_bg.layoutParams
        val mParallaxMultiplier = (params as CollapsingToolbarLayout.LayoutParams).parallaxMultiplier

        // The anonymous listener keeps its own state (isAvatarHidden, isTitleCollapsed, and the
        // lazily built title animator) across every offset callback.
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            internal var isAvatarHidden = false
            private var isTitleCollapsed = false
            private var mTitleAnimator: ValueAnimator? = null

            // AppBarLayout reports an offset of 0 when fully expanded and -totalScrollRange when
            // fully collapsed. Each callback updates the title, the avatar and the header
            // foreground, in that order.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                val totalRange = appBarLayout.totalScrollRange
                updateTitle(i, totalRange)
                updateAvatar(i, totalRange)
                updateForeground(i, totalRange)
            }

            private fun updateForeground(verticalOffset: Int, scrollRange: Int) {
                // The alpha grows linearly with collapse: an offset of -150 with a range of 300
                // gives 0.5. A zero scroll range makes this 0/0, which is NaN.
                val foregroundAlpha = Math.abs(verticalOffset).toFloat() / scrollRange

                // The alpha change is posted to the header's message queue instead of being set
                // inside the offset callback.
                findViewById<View>(R.id.profile_header_bg).post { findViewById<ProfileMaskForegroundImageView>(R.id.profile_header_bg).setForegroundAlpha(foregroundAlpha) }
            }

            private fun updateAvatar(verticalOffset: Int, scrollayRange: Int) {
                //当偏移量到达多少时则将头像view渐渐隐藏
                val hideTop = (scrollayRange * mParallaxMultiplier).toInt() + verticalOffset
                //头像完全隐藏后不需要再处理
                if (hideTop <= 0 && !isAvatarHidden) {
                    isAvatarHidden = true
                    // Any running show animation is cancelled before the avatar shrinks to zero
                    // scale and zero alpha over 200 ms.
                    user_head.animate().cancel()
                    user_head.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(200).setInterpolator(FastOutLinearInInterpolator()).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // The flag is checked again so that a hide which finishes after the
                            // user has scrolled back down does not make the avatar invisible.
                            if (isAvatarHidden) {
                                user_head.visibility = View.INVISIBLE
                            }
                        }
                    }).start()
                } else if (hideTop >= 0 && isAvatarHidden) {
                    //头像显示后，向下拉动时，需要处理
                    isAvatarHidden = false
                    // The hide branch may have set INVISIBLE, so the view must be visible again
                    // before it scales back up.
                    user_head.visibility = View.VISIBLE
                    // Setting HeadShowAnimatorListener replaces the hide listener on this view's
                    // animator, so the hide's end callback no longer hides the avatar.
                    user_head.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).setInterpolator(LinearOutSlowInInterpolator()).setListener(HeadShowAnimatorListener()).start()
                }
            }

            /**
             * 更新Title
             */
            private fun updateTitle(verticalOffset: Int, scrollayRange: Int) {
                // The animator is built once, on the first offset callback. It runs from 1 down to
                // 0 over 300 ms and is reused in both directions.
                if (mTitleAnimator == null) {
                    mTitleAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(300)
                    if (mTitleAnimator != null) {
                        // Both labels move by nick_name's height so they stay aligned. Example:
                        // with a height of 40 and a value of 0.5 they sit 20 pixels down at alpha
                        // 0.9; at 1 they sit 40 pixels down at alpha 0.8; at 0 they are in place
                        // at full alpha.
                        mTitleAnimator!!.addUpdateListener { animation ->
                            val animatedValue = animation.animatedValue as Float
                            nick_name.translationY = nick_name.height * animatedValue
                            user_name.translationY = nick_name.height * animatedValue
                            val alpha = 1 - animatedValue * 0.2f
                            nick_name.alpha = alpha
                            user_name.alpha = alpha
                        }
                    }
                }

                // The sum is zero only when the bar is fully collapsed, so the title shows only at
                // the very end of the scroll.
                if (verticalOffset + scrollayRange == 0) {
                    if (!isTitleCollapsed) {
                        isTitleCollapsed = true
                        if (mTitleAnimator != null) {
                            mTitleAnimator!!.cancel()
                            // removeAllListeners clears only the start and end listeners; the
                            // update listener added above stays attached.
                            mTitleAnimator!!.removeAllListeners()
                            mTitleAnimator!!.addListener(object : AnimatorListenerAdapter() {

                                override fun onAnimationStart(animation: Animator) {
                                    super.onAnimationStart(animation)
                                    nick_name.translationY = (nick_name.height / 2).toFloat()
                                    nick_name.alpha = 0.2f

                                    user_name.translationY = (nick_name.height / 2).toFloat()
                                    user_name.alpha = 0.2f

                                    // The title container becomes visible as soon as the forward
                                    // animation starts.
                                    profile_title_container.visibility = View.VISIBLE
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    profile_title_container.visibility = View.VISIBLE
                                }
                            })
                            // Played forward, the value goes from 1 to 0, so the labels slide up
                            // into place and brighten to full alpha.
                            mTitleAnimator!!.start()
                        }
                    }
                } else {
                    // This runs on the first offset after leaving full collapse; the flag keeps
                    // further scrolling from restarting the animation.
                    if (isTitleCollapsed) {
                        isTitleCollapsed = false
                        if (mTitleAnimator != null) {
                            mTitleAnimator!!.cancel()
                            mTitleAnimator!!.removeAllListeners()
                            mTitleAnimator!!.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationStart(animation: Animator) {
                                    profile_title_container.visibility = View.VISIBLE
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    profile_title_container.visibility = View.GONE
                                }
                            })
                            // reverse plays from 0 back to 1, sliding the labels down and dimming
                            // them, and the container becomes GONE when it ends.
                            mTitleAnimator!!.reverse()
                        }
                    }
                }
            }
        })
    }

    /**
     * Dispatches by view id; the add, delete and avatar branches do nothing until userInfo has
     * loaded.
     */
    fun OnClick(view: View) {
        when (view.id) {
            R.id.add_friends -> if (userInfo != null) {
                // inputRange(0, 30) lets the invitation comment be empty and caps it at 30
                // characters.
                MaterialDialog.Builder(this@ImUserInfoActivity)
                        .title(android.R.string.dialog_alert_title)
                        .negativeText(android.R.string.cancel)
                        .inputRange(0, 30)
                        .input(R.string.add_friends_comment, 0) { materialDialog: MaterialDialog?, charSequence: CharSequence ->
                            DialogManager.getInstance().ShowProgressDialog(WeakReference<Activity>(this@ImUserInfoActivity), false)
                            // The typed comment is sent as the invitation's reason text, addressed
                            // by user name and app key.
                            ContactManager.sendInvitationRequest(userInfo?.userName, userInfo?.appKey,
                                    charSequence.toString(), object : BasicCallback() {
                                override fun gotResult(i: Int, s: String) {
                                    DialogManager.getInstance().DismissProgressDialog()
                                    if (i == 0) {
                                        // A local record is kept only when getMyInfo is non-null.
                                        // The current time is used both as its first field and as
                                        // its timestamp, with type invite_received. The record is
                                        // saved to the database, the "friends_invite_msg" flag is
                                        // set and event 70 is posted with it.
                                        if (JMessageClient.getMyInfo() != null) {
                                            val fre = FriendRecommendEntry((
                                                    System.currentTimeMillis()), userInfo?.userName,
                                                    userInfo?.appKey,
                                                    charSequence.toString(), System.currentTimeMillis(), ContactNotifyEvent.Type.invite_received.name, true)
                                            DatabaseManager.getInstance().saveFriendRecommend(fre)
                                            PrefsUtils.putBoolean2("friends_invite_msg", true)
                                            Toast.makeText(this@ImUserInfoActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                            EventBus.getDefault().post(EventMessage(70, fre))
                                        }
                                    } else {
                                        ErrorCodes.showErrorToast(this@ImUserInfoActivity, i, true)
                                    }
                                }
                            })
                        }.show()
            }
            // Deletion asks for confirmation first. On success event 80 is posted with no payload
            // and the screen closes; on failure the SDK's message text is shown in a dialog.
            R.id.delete_friends -> if (userInfo != null) {
                MaterialDialog.Builder(this@ImUserInfoActivity)
                        .title(android.R.string.dialog_alert_title)
                        .iconRes(R.drawable.ic_dialog_warning)
                        .content(R.string.delete_this_friends)
                        .positiveText(android.R.string.yes)
                        .onPositive { materialDialog, dialogAction ->
                            DialogManager.getInstance().ShowProgressDialog(WeakReference<Activity>(this@ImUserInfoActivity), false)
                            userInfo!!.removeFromFriendList(object : BasicCallback() {
                                override fun gotResult(i: Int, s: String) {
                                    DialogManager.getInstance().DismissProgressDialog()
                                    if (i == 0) {
                                        EventBus.getDefault().post(EventMessage(80, null))
                                        Toast.makeText(this@ImUserInfoActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                        finish()
                                    } else {
                                        MaterialDialog.Builder(this@ImUserInfoActivity)
                                                .title(android.R.string.dialog_alert_title)
                                                .content(s)
                                                .positiveText(android.R.string.ok)
                                                .show()
                                    }
                                }
                            })
                        }
                        .negativeText(android.R.string.no)
                        .show()
            }
            // Both chat buttons go through initViews, which also finishes this screen.
            R.id.send_message, R.id.send_msg -> initViews()
            R.id.transfer_btn -> {
                // The user name passed here is null if the lookup has not finished yet.
                FastTranDialogFragment.showWithKingNo(supportFragmentManager, 2, userInfo?.userName)
            }
            // The gallery opens only when the status is zero and the big avatar file exists. Every
            // other case, including a zero status with no file, falls through to showErrorToast.
            R.id.user_head -> if (userInfo != null) {
                DialogManager.getInstance().ShowProgressDialog(WeakReference<Activity>(this@ImUserInfoActivity), true)
                userInfo?.getBigAvatarBitmap(object : GetAvatarBitmapCallback() {
                    override fun gotResult(i: Int, s: String, bitmap: Bitmap?) {
                        DialogManager.getInstance().DismissProgressDialog()
                        if (i == 0)
                            if (userInfo?.bigAvatarFile != null) {
                                ImageGalleryActivity.startWithPath(this@ImUserInfoActivity, userInfo!!.bigAvatarFile.path)
                                return
                            }

                        ErrorCodes.showErrorToast(this@ImUserInfoActivity, i, true)
                    }
                })
            }
        }
    }

    /**
     * Builds the ChatActivity intent from userInfo and then finishes this screen; when userInfo is
     * null every extra is null.
     */
    fun initViews() {
        val intent = Intent(this@ImUserInfoActivity, ChatActivity::class.java)
        // Prefer the note name, then the nickname, then the user name as the chat title
        var title = if (userInfo != null) userInfo?.notename else null
        // Example: a note name of "" and a nickname of "Ann" give the title "Ann"; an empty
        // nickname falls back to the user name.
        if (TextUtils.isEmpty(title)) {
            title = if (userInfo != null) userInfo?.nickname else null
            if (TextUtils.isEmpty(title))
                title = if (userInfo != null) userInfo?.userName else null
        }

        intent.putExtra("conv_title", title)
        intent.putExtra("targetId", userInfo?.userName)
        intent.putExtra("targetAppKey", userInfo?.appKey)
        startActivity(intent)
        // ChatActivity is started before this check, so a missing single conversation is created
        // on a separate thread after the chat opens. Event 83 then carries the new conversation.
        if (JMessageClient.getSingleConversation(userInfo?.userName, userInfo?.appKey) == null) {
            val executor = Executors.newSingleThreadExecutor() // 使用Executors类
            executor.execute(object : Runnable {
                override fun run() {
                    val conv = Conversation.createSingleConversation(userInfo?.userName, userInfo?.appKey)
                    EventBus.getDefault().post(EventMessage(83, conv))
                }
            })
        }
        // Finishing removes this profile from the back stack, so leaving the chat does not return
        // here.
        finish()
    }

    /**
     * Palette generate() is synchronous, which is why onCreate calls this inside the
     * computation-scheduled Observable; it receives the unblurred avatar or the default icon.
     */
    fun extractPalette(mutableBlurBitmap: Bitmap): Palette {
        return Palette.from(mutableBlurBitmap).generate()
    }

    companion object {

        /**
         * Starts the profile with the "user_name" extra that onCreate requires.
         */
        fun launch(context: Context, userName: String) {
            val intent = Intent(context, ImUserInfoActivity::class.java)
            intent.putExtra("user_name", userName)
            context.startActivity(intent)
        }

        /**
         * The shared element name "avatar" must match a transitionName in the opened layout for
         * the avatar to animate between screens.
         */
        fun launchWithTransition(context: Activity, userName: String, transView: ImageView) {

            val intent = Intent(context, ImUserInfoActivity::class.java)
            intent.putExtra("user_name", userName)

            ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context, transView, "avatar").toBundle())
        }
    }
}
