/*
 * Shows a QR code card either for a chat group or for the signed-in user, chosen by whether a
 * nonzero group id arrives in the intent. In group mode it fetches the group from JMessageClient
 * behind a progress dialog, serialises the app key and group id to JSON, passes that through
 * ScanResultDecoder.encode, renders the QR code, then fills in the name, expiry line and avatar.
 * In personal mode it renders the user's JSON unchanged and takes the name and avatar from a
 * profile cached in preferences. The share menu item saves a capture of the card view off the main
 * thread and hands the saved file to a share chooser.
 */
package com.evrora.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.callback.GetGroupInfoCallback
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.UserInfo

import com.tbruyelle.rxpermissions2.RxPermissions
import com.google.gson.Gson
import com.google.zxing.WriterException
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.CardItemBinding
import com.evrora.entry.UserCenterEntry
import com.evrora.entry.im.Group
import com.evrora.entry.im.User
import com.evrora.entry.im.UserModel
import com.evrora.manager.DialogManager
import com.evrora.qrcode.BitmapDecoder
import com.evrora.utils.AppUtils
import com.evrora.utils.ErrorCodes
import com.evrora.utils.ImageLoader
import com.evrora.utils.PrefsUtils
import com.evrora.utils.ScanResultDecoder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_im_code.*

import java.io.File
import java.lang.ref.WeakReference

class ImCodeActivity : BaseActivity<CardItemBinding>() {

    companion object

    /**
     * Stores the group returned by getGroupInfo; it stays null in personal mode and when the fetch
     * fails.
     */
    private var groupInfo: GroupInfo? = null
    /**
     * Zero is the mode flag: any other value means this screen shows a group code.
     */
    private var groupId: Long = 0
    /**
     * Created in onCreate, because the share handler's permission request needs an RxPermissions
     * bound to this activity.
     */
    private lateinit var rxPermissions: RxPermissions

    override fun getLayoutId(): Int {
        return R.layout.activity_im_code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxPermissions = RxPermissions(this)
        // A missing "Group_id" extra reads as 0, which selects the personal-code branch below.
        groupId = intent.getLongExtra("Group_id", 0)
        if (groupId != 0.toLong()) {

            group_expire_time.visibility = View.VISIBLE
            summary_text.setText(R.string.group_code_summary)
            supportActionBar?.setTitle(R.string.group_code_title)
            icon.setImageResource(R.drawable.im_group)
            // The dialog stays up until the asynchronous callback runs; the callback dismisses it
            // first, whatever the response code.
            DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ImCodeActivity), true)
            JMessageClient.getGroupInfo(groupId, object : GetGroupInfoCallback() {
                @SuppressLint("SetTextI18n")
                override fun gotResult(responseCode: Int, responseMessage: String, groupInfo: GroupInfo?) {
                    DialogManager.getInstance().DismissProgressDialog()
                    if (responseCode == 0) {
                        this@ImCodeActivity.groupInfo = groupInfo
                        val myInfo = JMessageClient.getMyInfo()
                        // The expiry text below shows group.overTime from this object, formatted
                        // as yyyy-MM-dd HH:mm:ss.
                        val group = Group(myInfo.appKey, groupId)
                        val userModel = UserModel("group", group)
                        val gson = Gson()
                        // The QR side is 213 dp converted to pixels; for example, at density 3.0
                        // this is 639 px.
                        val size = resources.displayMetrics.density * 213
                        // Only the group payload goes through ScanResultDecoder.encode, while the
                        // personal code renders raw JSON, so anything that reads these codes must
                        // handle both forms.
                        val payload: String = ScanResultDecoder.encode(gson.toJson(userModel), "YOUR_16_CHAR_KEY")
                        group_expire_time.text = getString(R.string.group_code_expire_time, AppUtils.formatMillis(group.overTime, "yyyy-MM-dd HH:mm:ss"))
                        try {
                            code.setImageBitmap(BitmapDecoder.encodeQr(payload, size.toInt()))
                        } catch (e: WriterException) {
                            e.printStackTrace()
                        }

                        val groupName: String? = groupInfo!!.groupName
                        // An unnamed group is labelled with its members' display names, capped at
                        // the first five.
                        if (groupName.isNullOrEmpty()) {
                            val memberInfos: List<UserInfo> = groupInfo.groupMembers
                            val stringBuilder = StringBuilder()
                            if (memberInfos.size <= 5) {
                                name.text = joinDisplayNames(memberInfos, stringBuilder)
                            } else {
                                // subList(0, 5) keeps indices 0 through 4, which is exactly five
                                // members.
                                val subList: List<UserInfo> = memberInfos.subList(0, 5)
                                name.text = joinDisplayNames(subList, stringBuilder)
                            }
                        } else {
                            // A named group shows its name followed by the member count, for
                            // example "Team(12)".
                            name.text = groupInfo?.groupName + "(" + groupInfo!!.groupMemberInfos.size + ")"
                        }

                        // The avatar arrives asynchronously; on a nonzero status the im_group
                        // drawable set earlier stays in place.
                        groupInfo.getAvatarBitmap(object : GetAvatarBitmapCallback() {
                            override fun gotResult(status: Int, descript: String, bitmap: Bitmap?) {
                                if (status == 0) {
                                    ImageLoader.showBitmap(this@ImCodeActivity, bitmap, icon)
                                }
                            }
                        })
                    } else {
                        // A nonzero response code leaves the QR image and name unset and shows the
                        // error mapped from that code.
                        ErrorCodes.showErrorToast(this@ImCodeActivity, responseCode, true)
                    }
                }
            })
        } else {

            group_expire_time.visibility = View.GONE
            supportActionBar?.setTitle(R.string.my_qr_code)
            icon.setImageResource(R.drawable.jmui_head_icon)
            val myInfo = JMessageClient.getMyInfo()
            // If getMyInfo returns null, the screen keeps only its title and default icon, with no
            // QR code.
            if (myInfo != null) {
                val user = User(myInfo.appKey, myInfo.userName)
                val userModel = UserModel("user", user)
                val gson = Gson()
                // resize barcode image to exact dimension
                val size = resources.displayMetrics.density * 213
                try {
                    code.setImageBitmap(BitmapDecoder.encodeQr(gson.toJson(userModel), size.toInt()))
                } catch (e: WriterException) {
                    e.printStackTrace()
                }
                // The displayed name and avatar come from the cached "pre_usercenter" profile, not
                // from the JMessage user info used for the code.
                val userCenterEntry: UserCenterEntry? = PrefsUtils.getObject("pre_usercenter", UserCenterEntry::class.java)
                userCenterEntry?.run {
                    // Elvis binds tighter than >, so a null nickname counts as length 0 and falls
                    // back to kingcoinno.
                    if (nickname?.length ?:0>0) {
                        name.text = nickname
                    }else{
                        name.text = kingcoinno
                    }
                    ImageLoader.loadUrl(this@ImCodeActivity,logourl,icon)
                }
            }
        }
    }

    /**
     * Appends each display name followed by a comma, then cuts at the last comma to drop the
     * trailing one: for "A" and "B" the builder holds "A,B,", lastIndexOf gives 3, and the result
     * is "A,B".
     */
    private fun joinDisplayNames(subList: List<UserInfo>, stringBuilder: StringBuilder): String {
        for (userInfo in subList) {
            stringBuilder.append(userInfo.displayName).append(",")
        }
        return stringBuilder.substring(0, stringBuilder.lastIndexOf(","))
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.code_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @SuppressLint("CheckResult")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other menu items fall through to super, and this item also returns super's result, so
        // the event is not marked as consumed here.
        if (item.itemId == R.id.share) {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { i: Boolean ->
                    if (i) {
                        DialogManager.getInstance().ShowProgressDialog(WeakReference(this@ImCodeActivity), true)
                        // Capturing and writing the image runs on the io scheduler; the Boolean
                        // result from saveBitmap comes back on the main thread, where the dialog
                        // is dismissed.
                        Observable.create<Boolean> { emitter ->
                            emitter.onNext(
                                ImageLoader.saveBitmap(
                                    ImageLoader.captureView(cardView),
                                    "kwallet_code_img.jpg"
                                )
                            )
                            emitter.onComplete()
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { i: Boolean ->
                                DialogManager.getInstance().DismissProgressDialog()
                                if (i) {
                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.type = "image/*"
                                    // The share step rebuilds the path as the public Pictures
                                    // directory plus the file name passed to saveBitmap, so both
                                    // the name and the location must stay in step with where
                                    // saveBitmap writes.
                                    val file = File(
                                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
                                    )
                                    intent.putExtra(Intent.EXTRA_STREAM, AppUtils.getImageUriFromFile(File(file, "kwallet_code_img.jpg")))
                                    startActivity(Intent.createChooser(intent, "Share"))
                                }
                            }
                    } else {
                        // When write permission is refused, no capture is attempted.
                        Toast.makeText(this@ImCodeActivity, R.string.failed_to_get_permission, Toast.LENGTH_LONG).show()
                    }
                }
        }
        return super.onOptionsItemSelected(item)
    }

}
