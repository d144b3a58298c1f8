/*
 * Opens the group main screen: start() launches it with no extras, and onCreate places a new
 * CollectGroupMainFragment into the inflated container under the group title.
 */
package com.vivo.favorite.collect.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.ui.fragment.CollectGroupMainFragment
import com.vivo.favorite.common.BaseActivity

class CollectGroupMainActivity : BaseActivity() {

    override fun isImmersive(): Boolean {
        return false
    }

    private var fragment: CollectGroupMainFragment? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenDisplay()
        super.onCreate(savedInstanceState)
        // Inflated with a null root, so the root's layout params are ignored; its id is used as
        // the fragment container.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_fragment, null)
        setContentView(view)

        setTitle(getString(R.string.collect_group_title))

        fragment = CollectGroupMainFragment()
        supportFragmentManager.beginTransaction().replace(view.id, fragment!!)
            .commit()
    }


    protected override fun onDestroy() {
        super.onDestroy()
        // commitAllowingStateLoss is used because state may already be saved by the time onDestroy
        // runs.
        fragment?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
    }

    protected override fun onResume() {
        super.onResume()
        refreshStatusBarIconColor()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CollectGroupMainActivity::class.java))
        }
    }
}
