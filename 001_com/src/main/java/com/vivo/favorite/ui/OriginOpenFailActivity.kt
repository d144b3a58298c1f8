/*
 * Shows a fallback page when a favorite cannot be opened in its source app. The favorite is loaded
 * by the createTime extra, and a blank view offers two actions: fetch the source app from an app
 * store, or delete the favorite and return to the main list. The toolbar and window are styled at
 * creation. The fold state seen at startup is then tracked, so the status bar style and toolbar
 * margin are reapplied only when the device actually folds or unfolds.
 */
package com.vivo.favorite.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.favorite.dataaccess.DataAccessManager
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.utils.ResUtils
import app.util.CommonUtils
import app.util.FavoriteLog
import app.util.PlatformUtils
import app.util.FeatureUtils as ScreenUtils

class OriginOpenFailActivity : Activity() {
    private var TAG = "OriginOpenFailActivity"
    private var mDialogTitle: View? = null
    /**
     * Last observed fold state. It is compared in onConfigurationChanged to detect a real fold
     * change.
     */
    private var mIsFirstFoldScreen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_origin_open_fail)
        initToolbar()
        setupWindow()
        // Recorded after the toolbar margin has been applied, so the first fold change triggers a
        // re-layout.
        mIsFirstFoldScreen = ScreenUtils.isFolded()
    }

    private fun initToolbar() {
        mDialogTitle = findViewById(R.id.dialog_title)
        // Applies the top margin to the title view; the same call runs again after a fold change.
        ResUtils.setToolBarMarginTop(mDialogTitle)

        val commonToolBar = findViewById<VToolbar>(R.id.common_tool_bar)!!
        commonToolBar.setTitleDividerVisibility(false)

        commonToolBar.setNavigationIcon(3859)
        commonToolBar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn))
        commonToolBar.setNavigationOnClickListener { finish() }
        commonToolBar.title = resources.getString(R.string.detail)
        // The title is centred only when CommonUtils.isVRomVersion14OrLater returns false.
        if (!CommonUtils.isVRomVersion14OrLater()) {
            commonToolBar.showInCenter(true)
        }

        var createTime: Long = 0
        try {
            createTime = intent.getLongExtra("createTime", 0)
        } catch (e: Exception) {
            FavoriteLog.error(TAG, "Exception", e)
        }
        // A missing createTime extra reads as 0. If no favorite matches, initView never runs and
        // the blank view stays unconfigured.
        DataAccessManager.getInstance().rxDataAccessMaker.getFavoriteByCreateTime(
            createTime
        )
            .subscribe(
                { favorite ->
                    if (favorite != null && favorite.isNotEmpty()) {
                        initView(favorite[0]);
                        FavoriteLog.debug(TAG, "favorite : " + favorite[0].toString());
                    }
                }
            ) { throwable -> FavoriteLog.error(TAG, "getFavorite:", throwable) }
    }

    private fun initView(favorite: FavoriteEntity) {
        val blankView = findViewById<VBlankView>(R.id.origin_failed_blank)
        VBlankView.Builder(blankView)
            .reset()
            .iconResId(R.mipmap.error_img)
            .blankText(ResUtils.getString(R.string.open_deeplink_faild_tip))
            .pageCenterVertical(true)
            .centerButtons(
                ResUtils.getString(R.string.down_origin_app),
                ResUtils.getString(R.string.delete_favourite),
                {
                    // Builds a market details URI for the favorite's package and pins it to one
                    // store package. If that store cannot handle it, startActivity throws, the
                    // error is logged, and the page stays open.
                    val uri = Uri.parse("market://details?id=" + favorite.packageName)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setPackage("com.evmerel.appstore")
                    try {
                        startActivity(intent)
                        finish()
                    } catch (e: Exception) {
                        FavoriteLog.error(TAG, "onViewCreated", e)
                    }
                },
                {
                    // Deletes the favorite asynchronously. Both subscribe callbacks only log.
                    DataAccessManager.getInstance().rxDataAccessMaker.deleteFavoriteAll(
                        favorite
                    )
                        .subscribe(
                            {
                                FavoriteLog.debug(
                                    TAG, "call:[openInOriginApp] deleteFavorite"
                                )
                            }
                        ) { throwable ->
                            FavoriteLog.error(
                                TAG, "call:[openInOriginApp] RxJava error deleteFavorite" + throwable.message
                            )
                        }
                    // Navigates right after subscribing, whatever the delete's outcome.
                    deleteFavoriteSuccess()
                }
            )
            .build()
            .showWithAnimation()
    }

    private fun setupWindow() {
        val window = ResUtils.applyImmersiveStatusBar(this)

        // applyImmersiveStatusBar can return null, in which case the colors and window mode are
        // left unchanged.
        if (window != null) {
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = ResUtils.getColor(R.color.white)
            ScreenUtils.applyWindowMode(window, 0)
        }
    }

    fun deleteFavoriteSuccess() {
        val intent = Intent(this@OriginOpenFailActivity, FavoriteMainActivity::class.java)
        // Clear top returns to an existing main screen rather than stacking a new one on top of
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        try {
            startActivity(intent)
            finish()
        } catch (e: ActivityNotFoundException) {
            FavoriteLog.error(TAG, "onClick: FavoriteMainActivity", e)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only foldable products react, and only when the fold state differs from the one last
        // recorded.
        if (PlatformUtils.isFoldableProduct()) {
            val isFolded = ScreenUtils.isFolded()
            if (isFolded != mIsFirstFoldScreen) {
                mIsFirstFoldScreen = isFolded
                ResUtils.setStatusBarStyle(this)
                ResUtils.setToolBarMarginTop(mDialogTitle)
            }
        }
    }
}
