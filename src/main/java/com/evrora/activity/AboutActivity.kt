package com.evrora.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.evrora.EventTracker
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.ContentLayoutBinding
import com.evrora.fragment.RateDialogFragment
import com.evrora.utils.AppUtils
import com.tencent.bugly.beta.Beta
import java.util.Calendar
import aboutpage.core.view.AboutItem
import aboutpage.core.view.AboutPageBuilder

class AboutActivity : BaseActivity<ContentLayoutBinding>() {


    /**
     * Builds the rate entry; a click logs "RateBtnClick" and shows a rate dialog under the
     * fragment tag "rate".
     */
    private fun createRateItem(): AboutItem {
        val rateItem = AboutItem()
        rateItem.setTitle(getString(R.string.rate))
        rateItem.setIcon(R.drawable.about_icon_google_play)
        rateItem.setOnClick(object: View.OnClickListener{
            override fun onClick(v: View) {
                EventTracker.getInstance(this@AboutActivity).trackEvent(javaClass.simpleName, "RateBtnClick")
                RateDialogFragment(getString(android.R.string.dialog_alert_title), getString(R.string.rate_dialog_content)).show(supportFragmentManager, "rate")
            }
        })
        return rateItem
    }

    /**
     * Builds the update entry with no icon. A click logs the event and asks the Beta upgrade
     * library for a manual upgrade check with the flags true and false.
     */
    private fun createCheckUpdateItem(): AboutItem {
        val checkUpdateItem = AboutItem()
        checkUpdateItem.setTitle(getString(R.string.about_checkupdate))
        checkUpdateItem.setOnClick(object: View.OnClickListener{
            override fun onClick(v: View) {
                EventTracker.getInstance(this@AboutActivity).trackEvent(javaClass.simpleName, "CheckUpdateBtnClick")
                Beta.checkUpgrade(true, false)
            }
        })
        return checkUpdateItem
    }

    private fun createCopyrightItem(): AboutItem {
        val copyrightItem = AboutItem()
        copyrightItem.setTitle(String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR)))
        copyrightItem.setIconColor(R.color.about_item_icon_color)
        copyrightItem.setTitleColor(android.R.color.white)
        copyrightItem.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        return copyrightItem
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = this
        // The order of calls in this chain is the order on screen. Each setSectionTitle opens a
        // new section for the items after it. The version entry joins label, version name, code
        // and channel; for example, name 1.2, code 12 and channel "gp" give "<label>:1.2-R(12)
        // gp".
        val aboutPage = AboutPageBuilder(context)
                .setFullscreen(false)
                .setImage(R.drawable.tutorial_image_1)
                .setDescription(getString(R.string.about_des_text))
                .addItem(AboutItem().setTitle(getString(R.string.strUpgradeDialogVersionLabel) +
                        ":" + AppUtils.getVersionName(context) +
                        "-R(" + AppUtils.getVersionCode(context) + ") " + AppUtils.getChannel(context)))
                .setSectionTitle(getString(R.string.contact))
                .setEmail("support@app.example")
                .setWebsite("http://www.app.example")
                .setPlayStore("example.page")
                .setTwitter("ExampleHandle")
                .addItem(createRateItem())
                .setSectionTitle(getString(R.string.about_other))
                .addItem(createWelcomeItem())
                .addItem(createCheckUpdateItem())
                .addItem(createLicenseItem())
            .addItem(createLegislationItem())
                .addItem(createCopyrightItem())
                .build()

        // Adds the built page to the content_layout frame, so that frame must exist in the layout
        // returned by getLayoutId.
        findViewById<FrameLayout>(R.id.content_layout).addView(aboutPage)

        // The flag defaults to false, so an Intent made without start opens the page at its top.
        if (intent.getBooleanExtra(EXTRA_CONTACT, false)) {
            val scrollView = aboutPage.findViewById<NestedScrollView>(R.id.scrollview)
            // Posted so the scroll runs after the view has been laid out; before layout the scroll
            // view has no content height to scroll to.
            scrollView.post { scrollView.fullScroll(NestedScrollView.FOCUS_DOWN) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }


    /**
     * Builds the welcome entry; a click logs "weclomeBtnClick" and opens the tutorial screen.
     */
    private fun createWelcomeItem(): AboutItem {
        val welcomeItem = AboutItem()
        welcomeItem.setTitle(getString(R.string.about_weclome_page))
        welcomeItem.setOnClick(object: View.OnClickListener{
            override fun onClick(v: View) {
                EventTracker.getInstance(this@AboutActivity).trackEvent(javaClass.simpleName, "weclomeBtnClick")
                TutorialActivity.start(this@AboutActivity)
            }
        })

        return welcomeItem
    }


    /**
     * Builds the privacy entry; a click logs "PrivacyClick" and opens a bundled asset page in the
     * web screen.
     */
    private fun createLegislationItem(): AboutItem {
        val legislationItem = AboutItem()
        legislationItem.setTitle(getString(R.string.legislation))
        legislationItem.setOnClick(object: View.OnClickListener{
            override fun onClick(v: View) {
                EventTracker.getInstance(this@AboutActivity).trackEvent(javaClass.simpleName, "PrivacyClick")
                WebActivity.start(this@AboutActivity,"file:///android_asset/PrivacyPolicy.htm");
            }
        })

        return legislationItem
    }



    /**
     * Builds the license entry; a click logs "licenseBtnClick" and opens the license screen.
     */
    private fun createLicenseItem(): AboutItem {
        val licenseItem = AboutItem()
        licenseItem.setTitle(getString(R.string.set_license))
        licenseItem.setOnClick(object: View.OnClickListener{
            override fun onClick(v: View) {
                EventTracker.getInstance(this@AboutActivity).trackEvent(javaClass.simpleName, "licenseBtnClick")
                LicenseActivity.start(this@AboutActivity)
            }
        })
        return licenseItem
    }




    companion object {
        /**
         * Intent extra key shared by start, which writes it, and onCreate, which reads it.
         */
        private val EXTRA_CONTACT = "contact"

        fun start(context: Context, isContact: Boolean) {
            val starter = Intent(context, AboutActivity::class.java)
            starter.putExtra(EXTRA_CONTACT, isContact)
            context.startActivity(starter)
        }
    }

}
