/*
 * Shows and edits the signed-in user's profile: nickname, avatar, the IM code entry and sign-out.
 * On start it fills the layout from a UserCenterEntry cached in prefs. A rename goes from an input
 * dialog to updateUserName. An avatar change runs a chain: a permission request, the Matisse
 * picker, onActivityResult, Luban compression, then the updateLogo upload. A successful upload
 * calls initViews, which fetches the profile again, refreshes the prefs cache and posts it on
 * EventBus. Other screens are told of rename, avatar and secure-reset changes only through
 * EventBus messages.
 */
package com.evrora.activity

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.util.Pair
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.jpush.im.android.api.JMessageClient

import com.tbruyelle.rxpermissions2.RxPermissions
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evrora.EventMessage
import com.evrora.EventTracker
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.UserCenterBinding
import com.evrora.entry.UserCenterEntry
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.manager.UserManager
import com.evrora.utils.ImageLoader
import com.evrora.utils.PrefsUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File
import java.lang.ref.WeakReference

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

class UserCenterActivity : BaseActivity<UserCenterBinding>() {
    /**
     * Holds the most recent rename observable so that it can be passed to requestHttp.
     */
    private var request: Observable<*>? = null
    private var userCenterEntry: UserCenterEntry? = null
    /**
     * Form-data part name under which the compressed avatar file is uploaded.
     */
    private val logoTag = "LOGO"
    /**
     * A result with this code and RESULT_OK clears the cached "pre_secure" object and closes this
     * screen.
     */
    private val secureRequestCode = 0x41
    private var rxPermissions: RxPermissions? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_usercenter
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    companion object {
        /**
         * Opens this screen with a scene transition that shares the avatar, id and name views from
         * the caller. The target layout must use the same transition names ("avatar",
         * "kingcoinid", "nickname") for the views to animate.
         */
        fun start(context: Activity, avatarImage: ImageView, idText: TextView, nameText: TextView) {
            ActivityCompat.startActivity(context, Intent(context, UserCenterActivity::class.java),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                            Pair(avatarImage, "avatar"),
                            Pair(idText, "kingcoinid"),
                            Pair(nameText, "nickname")).toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxPermissions = RxPermissions(this)
        // Reads the cached profile that initViews stores under "pre_usercenter". If nothing is
        // cached, the bound entry is left unset.
        userCenterEntry = PrefsUtils.getObject("pre_usercenter", UserCenterEntry::class.java)
        if (userCenterEntry != null) {
            mDataBinding.entry = userCenterEntry
            if (userCenterEntry?.logourl!!.isNotEmpty()) {
                ImageLoader.loadImage(this, userCenterEntry?.logourl, findViewById(R.id.user_logo))
            }
        }
        val myInfo = JMessageClient.getMyInfo()
        // Hides the IM code row when JMessageClient has no current user info.
        findViewById<RelativeLayout>(R.id.usercode_layout).visibility = if (myInfo == null) View.GONE else View.VISIBLE
    }

    /**
     * Routes clicks by view id. Ids not listed here do nothing.
     */
    fun OnClick(view: View) {
        when (view.id) {
            R.id.username_layout -> {
                val username = userCenterEntry?.nickname
                EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "UserNameBtnClick")
                // The input dialog accepts only 1 to 20 characters, so an empty name never reaches
                // updateUserName.
                val builder = MaterialDialog.Builder(this)
                        .title(android.R.string.dialog_alert_title)
                        .negativeText(android.R.string.cancel)
                        .inputRange(1,20)
                val str= getString(R.string.rename_dialog)
                // Pre-fills the field with the current nickname, or leaves it blank when none is
                // cached.
                builder.input(str,if(username.isNullOrEmpty()) "" else username, object : MaterialDialog.InputCallback {
                    override fun onInput(dialog: MaterialDialog, charSequence: CharSequence) {
                        updateUserName(charSequence.toString())
                    }
                }).show()
            }
            R.id.logo_layout -> {
                // RxPermissions emits a single true only when both storage and camera are granted.
                // Otherwise the user sees a toast and the picker does not open.
                rxPermissions!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(t: Boolean?) {
                                onPermissionResult(t!!)
                            }

                            fun onPermissionResult(granted: Boolean) {
                                if (granted) {
                                    // Allows one PNG or JPEG, with camera capture through the
                                    // "com.evrora.fileprovider" authority. Request code 0x26 is
                                    // the one that onActivityResult checks for the picked path.
                                    Matisse.from(this@UserCenterActivity)
                                            .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                                            .countable(true)
                                            .theme(if (PrefsUtils.getBoolean("nightmode", false)) R.style.Matisse_Dracula else R.style.Matisse_Zhihu)
                                            .capture(true)
                                            .captureStrategy(CaptureStrategy(true, "com.evrora.fileprovider"))
                                            .maxSelectable(1)
                                            .restrictOrientation(-1)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
                                            .forResult(0x26)
                                } else {
                                    Toast.makeText(this@UserCenterActivity, R.string.failed_to_get_permission, Toast.LENGTH_LONG).show()
                                }
                            }
                        })
            }
            R.id.usercode_layout -> {
                // Checks the IM session again, because the row's visibility was set only once in
                // onCreate.
                if (JMessageClient.getMyInfo() == null) {
                    return
                }
                ActivityCompat.startActivity(this, Intent(this, ImCodeActivity::class.java),
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                Pair(findViewById(R.id.user_logo), "avatar"),
                                Pair(findViewById(R.id.user_name), "nickname")).toBundle())
            }
            // Offers three choices: switching account, cancelling, or confirming, which calls
            // UserManager.loginAndEnterMain.
            R.id.exit_btn -> {
                EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "ExitClick")
                MaterialDialog.Builder(this)
                        .title(getString(android.R.string.dialog_alert_title))
                        .iconRes(R.drawable.ic_dialog_exit)
                        .content(getString(R.string.exit_dialog_message))
                        .neutralText(R.string.switch_account)
                        .onNeutral(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                // Starts the login screen in account-switch mode with request code
                                // 21.
                                LoginActivity.startForAccountSwitch(this@UserCenterActivity, 21)
                            }

                        })
                        .negativeText(android.R.string.cancel)
                        .positiveText(getString(android.R.string.ok))
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                // Passes the activity through a WeakReference, so UserManager does
                                // not keep this screen alive.
                                UserManager.getInstance().loginAndEnterMain(WeakReference<AppCompatActivity>(this@UserCenterActivity), false)
                                dialog.dismiss()
                            }
                        })
                        .show()
            }
        }
    }

    /**
     * Sends the new nickname to the server using the cached evrora number and device id. It then
     * shows the server's result text, and pressing OK closes this screen.
     */
    private fun updateUserName(username: String) {
        // The evrora number may be null if it was never stored. device_id falls back to "" until
        // initViews saves one from the server.
        request = walletApi.GotoUpdateUserName(PrefsUtils.getString("pre_kingcoinno", null), PrefsUtils.getString("device_id", ""), username)
        requestHttp(request, object : HttpCallBack<RequestBean.ResultEntry> {
            override fun onResponse(request: Observable<*>?, response: Response<RequestBean.ResultEntry>) {
                val t = response.body()
                // Posts message 7 as soon as a response arrives, before the dialog is shown,
                // whatever the result text says.
                EventBus.getDefault().post(EventMessage(7, null))
                MaterialDialog.Builder(this@UserCenterActivity)
                        .title(getString(android.R.string.dialog_alert_title))
                        .autoDismiss(true)
                        .content(t!!.result)
                        .positiveText(getString(android.R.string.ok))
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                dialog.dismiss()
                                // Closes the screen after the user confirms the result. The data
                                // shown here is not refreshed in place.
                                finish()
                            }
                        }).show()
            }

            override fun onFailed(t: Throwable) {

            }
        }, true)
    }

    /**
     * Handles two results: the secure-reset flow, and the image picked for the avatar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns right after finish(), so the picker branch below cannot also run for this
        // result.
        if (requestCode == secureRequestCode && resultCode == Activity.RESULT_OK) {
            PrefsUtils.putObject("pre_secure", null)
            EventBus.getDefault().post(EventMessage(32, null))
            finish()
            return
        }
        // Result of the Matisse image picker
        if (requestCode == 0x26 && resultCode == Activity.RESULT_OK) {
            // Only the first path is used, matching maxSelectable(1). A null or empty result ends
            // the flow without any message.
            val result = Matisse.obtainPathResult(data)
            if (result != null && result.size > 0) {
                // Luban compresses the picked image off the main thread. ignoreBy(100) lets files
                // of about 100 KB or less pass through uncompressed, and NonGifFilter keeps GIF
                // paths from being compressed.
                Luban.with(this)
                        .load(result[0])
                        .ignoreBy(100)
                        .filter(NonGifFilter)
                        .setCompressListener(object : OnCompressListener {
                            override fun onSuccess(file: File) {
                                // Wraps the compressed file as a multipart/form-data body under
                                // the logoTag part name.
                                val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                                val body = MultipartBody.Part.createFormData(logoTag, file.name, requestFile)
                                updateLogo(body)
                                // Hands the local file to UserManager at the same moment the
                                // upload starts, without waiting for the server's answer.
                                UserManager.getInstance().updateAvatar(file)
                            }

                            override fun onStart() {

                            }

                            override fun onError(e: Throwable) {

                            }

                        }).launch()
            }
        }
    }

    /**
     * Uploads the avatar part and shows a centered toast reporting whether the server's status
     * succeeded. Nothing is shown when the body is null.
     */
    private fun updateLogo(file: MultipartBody.Part) {
        requestHttp(walletApi.setUserLogo(file), object : HttpCallBack<RequestBean.StatusInfo> {
            override fun onResponse(observable: Observable<*>, response: Response<RequestBean.StatusInfo>) {
                val info = response.body()
                if (info != null) {
                    val toast = Toast.makeText(this@UserCenterActivity, if (info.status) R.string.Success else R.string.Failure, Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    if (info.status) {
                        // Only a successful upload refreshes the profile from the server and posts
                        // message 56. A failed status shows the toast alone.
                        initViews()
                        EventBus.getDefault().post(EventMessage(56, null))
                    }
                }
            }

            override fun onFailed(t: Throwable) {}
        }, true)
    }

    /**
     * Fetches the profile for the cached evrora number. It is called only after a successful
     * avatar upload, not in onCreate.
     */
    private fun initViews() {
        requestHttp(walletApi.getUserMessageByEvroRa(PrefsUtils.getString("pre_kingcoinno", null)), object : HttpCallBack<UserCenterEntry> {
            override fun onResponse(observable: Observable<*>, response: Response<UserCenterEntry>) {
                val t = response.body()
                if (t != null) {
                    // Refreshes the cache that onCreate reads, and stores the server's device id
                    // for later rename requests.
                    PrefsUtils.putObject("pre_usercenter", t)
                    PrefsUtils.putString("device_id", t.deviceid)
                    if (t.logourl.isNotEmpty()) {
                        ImageLoader.load(this@UserCenterActivity, t.logourl, findViewById(R.id.user_logo))
                    }
                    // Broadcasts the fresh entry as message 57, so other subscribers can update
                    // without fetching it again.
                    EventBus.getDefault().post(EventMessage(57, t))
                }
            }

            override fun onFailed(t: Throwable) {

            }
        }, false)
    }
}
