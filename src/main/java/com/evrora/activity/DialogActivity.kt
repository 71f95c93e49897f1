/*
 * Shows a group-approval dialog from any point in the app. show() starts this activity from the
 * application context. onCreate then picks the dialog from the pending event held by UserManager,
 * checking the approval request before the refusal. Dismissing the dialog finishes the activity.
 * With neither event present, it finishes at once.
 */
package com.evrora.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.evrora.app.KWalletApp
import com.evrora.manager.DialogManager
import com.evrora.manager.UserManager

class DialogActivity : AppCompatActivity() {

    companion object launcher {
        fun show() {
            val intent = Intent(KWalletApp.getContext(), DialogActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context rather than an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            KWalletApp.getContext().startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (UserManager.getInstance().groupApprovalEvent != null) {
            DialogManager.ShiwAddGroupApprovalDialog(this, UserManager.getInstance().groupApprovalEvent, DialogInterface.OnDismissListener { dialog -> finish() })
        } else if (UserManager.getInstance().groupApprovalRefuseEvent != null) {
            DialogManager.ShowGroupApprovalRefuseEventDialog(this, UserManager.getInstance().groupApprovalRefuseEvent, DialogInterface.OnDismissListener { dialog -> finish() })
        } else{
            finish()
        }
    }


}
