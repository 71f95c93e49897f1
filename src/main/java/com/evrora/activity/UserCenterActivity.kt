package com.evrora.activity

import O00000o.O000000o.O000000o.O0000O0o
import O00000o.O000000o.O000000o.O0000OOo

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

import com.O00000o.O000000o.O00000Oo_2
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

import io.reactivex.O0000OOo_2
import io.reactivex.functions.Consumer

import java.io.File
import java.lang.ref.WeakReference

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

/**
 * Profile screen. It shows the cached profile and handles renaming, changing the avatar, opening
 * the IM code screen, and exiting or switching account.
 */
class UserCenterActivity : BaseActivity<UserCenterBinding>() {
    private var request: O0000OOo_2<*>? = null
    private var userCenterEntry: UserCenterEntry? = null
    /**
     * Form-data part name for the avatar upload. The server side reads the file under this name.
     */
    private val logoTag = "LOGO"
    /**
     * Request code checked in onActivityResult. It must stay distinct from 0x26, which the image
     * picker uses.
     */
    private val secureRequestCode = 0x41
    private var rxPermissions: O00000Oo_2? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_usercenter
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    companion object {
        /**
         * The pair names must match the transitionName of the matching views in the target layout,
         * or those views will not animate.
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
        rxPermissions = O00000Oo_2(this)
        // Cached profile that initViews writes. It is null until a fetch has stored one, and the
        // bindings stay empty in that case.
        userCenterEntry = PrefsUtils.getObject("pre_usercenter", UserCenterEntry::class.java)
        if (userCenterEntry != null) {
            mDataBinding.entry = userCenterEntry
            if (userCenterEntry?.logourl!!.isNotEmpty()) {
                ImageLoader.loadImage(this, userCenterEntry?.logourl, findViewById(R.id.user_logo))
            }
        }
        val myInfo = JMessageClient.getMyInfo()
        // The code row is shown only when the IM client has a logged-in user.
        findViewById<RelativeLayout>(R.id.usercode_layout).visibility = if (myInfo == null) View.GONE else View.VISIBLE
    }

    fun OnClick(view: View) {
        when (view.id) {
            R.id.username_layout -> {
                val username = userCenterEntry?.nickname
                EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "UserNameBtnClick")
                val builder = MaterialDialog.Builder(this)
                        .O000000o(android.R.string.dialog_alert_title)
                        .O0000OOo(android.R.string.cancel)
                        .O000000o(1,20)
                val str= getString(R.string.rename_dialog)
                // The input is prefilled with the current nickname, or with an empty string when
                // there is none.
                builder.input(str,if(username.isNullOrEmpty()) "" else username, object : MaterialDialog.InputCallback {
                    override fun onInput(dialog: MaterialDialog, charSequence: CharSequence) {
                        updateUserName(charSequence.toString())
                    }
                }).O00000o0()
            }
            R.id.logo_layout -> {
                // Both permissions are requested together, and the callback receives a single
                // combined result.
                rxPermissions!!.O00000Oo(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .O00000Oo(object : Consumer<Boolean> {
                            override fun accept(t: Boolean?) {
                                onPermissionResult(t!!)
                            }

                            fun onPermissionResult(granted: Boolean) {
                                if (granted) {
                                    // The 0x26 at the end of this chain must equal the code
                                    // checked in onActivityResult, or picked images are ignored.
                                    Matisse.from(this@UserCenterActivity)
                                            .O000000o(MimeType.of(MimeType.PNG, MimeType.JPEG))
                                            .O000000o(true)
                                            .O000000o(if (PrefsUtils.getBoolean("nightmode", false)) R.style.Matisse_Dracula else R.style.Matisse_Zhihu)
                                            .O00000Oo(true)
                                            .O000000o(CaptureStrategy(true, "com.evrora.fileprovider"))
                                            .O00000Oo(1)
                                            .O00000o0(-1)
                                            .O000000o(0.85f)
                                            .O000000o(com.zhihu.matisse.O000000o.O000000o.O000000o_2())
                                            .O00000o(0x26)
                                } else {
                                    Toast.makeText(this@UserCenterActivity, R.string.failed_to_get_permission, Toast.LENGTH_LONG).show()
                                }
                            }
                        })
            }
            R.id.usercode_layout -> {
                // This is checked again on click because the IM session may have ended since
                // onCreate.
                if (JMessageClient.getMyInfo() == null) {
                    return
                }
                ActivityCompat.startActivity(this, Intent(this, ImCodeActivity::class.java),
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                Pair(findViewById(R.id.user_logo), "avatar"),
                                Pair(findViewById(R.id.user_name), "nickname")).toBundle())
            }
            R.id.exit_btn -> {
                EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "ExitClick")
                MaterialDialog.Builder(this)
                        .O000000o(getString(android.R.string.dialog_alert_title))
                        .O00000Oo(R.drawable.ic_dialog_exit)
                        .O00000Oo(getString(R.string.exit_dialog_message))
                        .O0000O0o(R.string.switch_account)
                        .O00000o0(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                LoginActivity.startForAccountSwitch(this@UserCenterActivity, 21)
                            }

                        })
                        .O0000OOo(android.R.string.cancel)
                        .O00000o0(getString(android.R.string.ok))
                        .O000000o(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                UserManager.getInstance().loginAndEnterMain(WeakReference<AppCompatActivity>(this@UserCenterActivity), false)
                                dialog.dismiss()
                            }
                        })
                        .O00000o0()
            }
        }
    }

    private fun updateUserName(username: String) {
        // The evrora number may be null if it was never stored. device_id falls back to "" until
        // initViews saves one from the server.
        request = walletApi.GotoUpdateUserName(PrefsUtils.getString("pre_kingcoinno", null), PrefsUtils.getString("device_id", ""), username)
        requestHttp(request, object : HttpCallBack<RequestBean.ResultEntry> {
            override fun onResponse(request: O0000OOo_2<*>?, response: Response<RequestBean.ResultEntry>) {
                val t = response.O00000o()
                // Event 7 is posted as soon as a response arrives, before the dialog and whatever
                // the result text says.
                EventBus.O000000o().O00000o(EventMessage(7, null))
                MaterialDialog.Builder(this@UserCenterActivity)
                        .O000000o(getString(android.R.string.dialog_alert_title))
                        .O00000o0(true)
                        .O00000Oo(t!!.result)
                        .O00000o0(getString(android.R.string.ok))
                        .O000000o(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                dialog.dismiss()
                                // The screen closes only after the user acknowledges the result.
                                finish()
                            }
                        }).O00000o0()
            }

            override fun onFailed(t: Throwable) {

            }
        }, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch clears the stored "pre_secure" object, notifies listeners with event 32 and
        // closes. The return keeps the picker branch from running.
        if (requestCode == secureRequestCode && resultCode == Activity.RESULT_OK) {
            PrefsUtils.putObject("pre_secure", null)
            EventBus.O000000o().O00000o(EventMessage(32, null))
            finish()
            return
        }
        // Result of the Matisse image picker
        if (requestCode == 0x26 && resultCode == Activity.RESULT_OK) {
            val result = Matisse.O00000Oo(data)
            // Only the first selected image is used, and an empty or missing result does nothing.
            if (result != null && result.size > 0) {
                O0000O0o.O000000o(this)
                        .O000000o(result[0])
                        .O000000o(100)
                        .O000000o(NonGifFilter)
                        .O000000o(object : O0000OOo {
                            override fun O000000o(file: File) {
                                val requestFile = RequestBody.create(MediaType.O000000o("multipart/form-data"), file)
                                // The file is sent as multipart form data under logoTag, with its
                                // own file name.
                                val body = MultipartBody.Part.createFormData(logoTag, file.name, requestFile)
                                updateLogo(body)
                                // This runs right after the upload is dispatched and does not wait
                                // for it. The local avatar changes even if the server later
                                // reports failure.
                                UserManager.getInstance().updateAvatar(file)
                            }

                            override fun O000000o() {

                            }

                            override fun O000000o(e: Throwable) {

                            }

                        }).O000000o()
            }
        }
    }

    private fun updateLogo(file: MultipartBody.Part) {
        requestHttp(walletApi.setUserLogo(file), object : HttpCallBack<RequestBean.StatusInfo> {
            override fun onResponse(observable: O0000OOo_2<*>, response: Response<RequestBean.StatusInfo>) {
                val info = response.O00000o()
                if (info != null) {
                    val toast = Toast.makeText(this@UserCenterActivity, if (info.status) R.string.Success else R.string.Failure, Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    if (info.status) {
                        // The profile is fetched again so the cache, the device id and event 57
                        // listeners all see the new logo.
                        initViews()
                        EventBus.O000000o().O00000o(EventMessage(56, null))
                    }
                }
            }

            override fun onFailed(t: Throwable) {}
        }, true)
    }

    private fun initViews() {
        requestHttp(walletApi.getUserMessageByEvroRa(PrefsUtils.getString("pre_kingcoinno", null)), object : HttpCallBack<UserCenterEntry> {
            override fun onResponse(observable: O0000OOo_2<*>, response: Response<UserCenterEntry>) {
                val t = response.O00000o()
                if (t != null) {
                    PrefsUtils.putObject("pre_usercenter", t)
                    // updateUserName sends the device id stored here.
                    PrefsUtils.putString("device_id", t.deviceid)
                    if (t.logourl.isNotEmpty()) {
                        // An empty logo URL leaves the current image in place.
                        ImageLoader.load(this@UserCenterActivity, t.logourl, findViewById(R.id.user_logo))
                    }
                    EventBus.O000000o().O00000o(EventMessage(57, t))
                }
            }

            override fun onFailed(t: Throwable) {

            }
        }, false)
    }
}
