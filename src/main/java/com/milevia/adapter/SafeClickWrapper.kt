/*
 * Forwards each click's view unchanged to the wrapped lambda.
 */
package com.milevia.adapter

import android.view.View

internal class SafeClickWrapper(
    private val onSafeClick: (View) -> Unit
) : (View) -> Unit {

    override fun invoke(view: View) {
        onSafeClick(view)
    }
}
