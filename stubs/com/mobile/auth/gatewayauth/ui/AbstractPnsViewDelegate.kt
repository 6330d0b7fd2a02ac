// Stand-in for the one-click phone login SDK (not served): binds a custom layout on the login page.
package com.mobile.auth.gatewayauth.ui

import android.content.Context
import android.view.View

abstract class AbstractPnsViewDelegate {
    /** The inflated layout, set by the page before onViewCreated. */
    lateinit var rootView: View

    abstract fun onViewCreated(view: View)

    fun findViewById(id: Int): View = rootView.findViewById<View>(id)!!

    fun getContext(): Context = rootView.context
}
