/*
 * Hosts a CollectGroupListFragment in a generic fragment container. start() puts a page type of 1,
 * the group bean and a page source into the intent. onCreate copies those extras into the
 * fragment's arguments before the replace transaction. onDestroy removes the fragment, allowing
 * state loss.
 */
package com.vivo.favorite.collect.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.db.bean.AIClassificationBean
import com.vivo.favorite.collect.ui.fragment.CollectGroupListFragment
import com.vivo.favorite.common.BaseActivity

class CollectGroupAddActivity : BaseActivity() {

    override fun isImmersive(): Boolean {
        return false
    }

    private var fragment: CollectGroupListFragment? = null


    @SuppressLint("InflateParams")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenDisplay()
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root view's id serves as the container the fragment
        // replaces.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_fragment, null, false)
        setContentView(view)

        setTitle(getString(R.string.detail))

        fragment =
            CollectGroupListFragment()
        // Defaults to 1, the same value start() always sends.
        val pageType = intent.getIntExtra("PARAM_COLLECT_GROUP_PAGE_TYPE", 1)
        val groupBean =
            intent.getSerializableExtra("PARAM_COLLECT_GROUP_BEAN", AIClassificationBean::class.java)
        val source =
            intent.getStringExtra("PARAM_COLLECT_PAGE_SOURCE")
        val bundle = Bundle()
        bundle.putInt("PARAM_COLLECT_GROUP_PAGE_TYPE", pageType)
        bundle.putSerializable("PARAM_COLLECT_GROUP_BEAN", groupBean)
        bundle.putSerializable("PARAM_COLLECT_PAGE_SOURCE", source)
        fragment!!.arguments = bundle
        // commit() is asynchronous, so the fragment is not yet attached when onCreate returns.
        supportFragmentManager.beginTransaction().replace(view.id, fragment!!)
            .commit()
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // commitAllowingStateLoss is used because state may already be saved when onDestroy runs,
        // and a plain commit would throw in that case.
        fragment?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
    }

    protected override fun onResume() {
        super.onResume()
        refreshStatusBarIconColor()
    }

    companion object {
        fun start(context: Context, collectGroupBean: AIClassificationBean, pageSource: String) {
            val intent = Intent(context, CollectGroupAddActivity::class.java)
            intent.putExtra("PARAM_COLLECT_GROUP_PAGE_TYPE", 1)
            intent.putExtra("PARAM_COLLECT_GROUP_BEAN", collectGroupBean)
            intent.putExtra("PARAM_COLLECT_PAGE_SOURCE", pageSource)
            context.startActivity(intent)
        }
    }
}
