/*
 * Shows an empty-state VBlankView with a message and a night- or day-mode icon. The message
 * travels through fragment arguments: newInstance stores it, onCreate copies it into text, and
 * onViewCreated finds the view. onResume then configures the view and shows it with animation each
 * time the fragment resumes.
 */
package com.vivo.favorite.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.util.CommonUtils
import com.torviria.widget.blank.VBlankView
import com.vivo.favorite.ui.R

class BlankFragment : Fragment() {
    private var blankView: VBlankView? = null
    private var text: String? = ""

    companion object {
        /**
         * Holds one shared instance, which newInstance either replaces or reuses.
         */
        private var instance: BlankFragment = BlankFragment()

        fun setInstance(blankFragment: BlankFragment) {
            instance = blankFragment
        }

        fun getInstance(): BlankFragment = instance

        @JvmStatic
        fun newInstance(text: String, newBlankFragment: Boolean = true): BlankFragment {
            if (newBlankFragment) {
                setInstance(BlankFragment())
            }

            getInstance().arguments = Bundle().apply {
                putString("text", text)
            }

            return getInstance()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_blank, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Chosen on every resume, so the icon follows a change in night mode.
        val iconResId = if (CommonUtils.isNightModeUsed()) {
            R.drawable.anim_empty_night
        } else {
            R.drawable.anim_empty_normal
        }

        VBlankView.Builder(blankView)
            .reset()
            .iconResId(iconResId)
            .blankText(text)
            .pageCenterVertical(true)
            .build()
            .showWithAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        blankView = view.findViewById(R.id.view_favorite_blank)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // text becomes null if the "text" key is absent from the arguments.
            text = it.getString("text")
        }
    }
}
