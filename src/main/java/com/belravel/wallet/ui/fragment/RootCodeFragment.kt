/*
 * Shows a code from the fragment's arguments, which newInstance writes and onCreateView reads back
 * under the same two keys. When the path is non-empty, onCreateView passes the path, service id
 * and the layout's image and text views to showCodeAt. The fragment is its own main-thread
 * coroutine scope, and onDestroy cancels it.
 */
package com.belravel.wallet.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.belravel.wallet.analytics.WalkUpPage
import com.belravel.wallet.ui.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The service's root code on the home screen, kept fresh while shown.
 */
class RootCodeFragment : Fragment(), CoroutineScope by MainScope() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.wallet_fragment_root_code, container, false)
        val codePath = arguments?.getString(KEY_CODE_PATH)
        // A null or empty path skips showCodeAt, so the inflated layout is shown as it is.
        if (!codePath.isNullOrEmpty()) {
            showCodeAt(codePath, arguments?.getString(KEY_SERVICE_ID), WalkUpPage(),
                view.findViewById(R.id.wallet_code_image), view.findViewById(R.id.wallet_code_text))
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    companion object {
        private const val KEY_CODE_PATH = "CODE PATH"
        private const val KEY_SERVICE_ID = "SERVICE ID"

        /**
         * Null values are stored as given; onCreateView treats a null path like an empty one.
         */
        fun newInstance(codePath: String?, serviceID: String?): RootCodeFragment {
            return RootCodeFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CODE_PATH, codePath)
                    putString(KEY_SERVICE_ID, serviceID)
                }
            }
        }
    }
}
