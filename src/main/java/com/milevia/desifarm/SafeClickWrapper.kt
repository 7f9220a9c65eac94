package com.milevia.desifarm

import android.view.View

// Forwards the clicked view to the wrapped handler.
internal class SafeClickWrapper(
    private val onSafeClick: (View) -> Unit
) : (View) -> Unit {

    /**
     * Every call reaches the handler; no click is filtered or delayed.
     */
    override fun invoke(v: View) {
        onSafeClick(v)
    }
}
