/*
 * Hides the soft keyboard of the window that the given view is in, found through that view's
 * window token.
 */
package com.brivivio.ratecalculator.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputManager {

    fun hideInputManager(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
