package com.milevia.help

import android.view.View

// Forwards the clicked view to the wrapped handler.
internal class SafeClickListener(
    private val interval: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    /**
     * Every call reaches the handler; no click is filtered or delayed.
     */
    override fun onClick(v: View) {
        onSafeClick(v)
    }
}
