/*
 * Shows a fragment declared in its own layout and passes it the group bean from the intent, with
 * page type 0. Unlike the add screen, the fragment is looked up by id rather than created, and
 * arguments are set only if it is found.
 */
package com.vivo.favorite.collect.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.db.bean.AIClassificationBean
import com.vivo.favorite.common.BaseActivity

class CollectGroupHomeActivity : BaseActivity() {

    override fun isImmersive(): Boolean {
        return false
    }


    @SuppressLint("InflateParams")
    protected override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreenDisplay()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_group_home)
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_collect_group_home)
        // If the layout has no fragment with this id, the extras are dropped without notice.
        fragment?.apply {
            // Inside apply, intent still refers to the activity's intent, because Fragment has no
            // intent property.
            val groupBean =
                intent.getSerializableExtra("PARAM_COLLECT_GROUP_BEAN", AIClassificationBean::class.java)

            val bundle = Bundle()
            // Hard-coded to 0; the page-type extra put in by start() is never read.
            bundle.putInt("PARAM_COLLECT_GROUP_PAGE_TYPE", 0)
            bundle.putSerializable("PARAM_COLLECT_GROUP_BEAN", groupBean)
            this.arguments = bundle
        }
    }

    protected override fun onResume() {
        super.onResume()
        refreshStatusBarIconColor()
    }


    companion object {
        fun start(context: Context, collectGroupBean: AIClassificationBean) {
            val intent = Intent(context, CollectGroupHomeActivity::class.java)
            intent.putExtra("PARAM_COLLECT_GROUP_PAGE_TYPE", 0)
            intent.putExtra("PARAM_COLLECT_GROUP_BEAN", collectGroupBean)
            context.startActivity(intent)
        }

    }
}
