package com.milevia.help

import android.app.Dialog
import android.content.Context
import android.util.Patterns
import android.view.Window
import android.widget.ProgressBar
import android.widget.Toast

/**
 * One loading dialog at a time: a new one replaces the last, and cancelLoading is safe to repeat.
 */
object ProgressUtils {
    private var dialog: Dialog? = null

    fun showLoadingDialog(context: Context) {
        cancelLoading()
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun cancelLoading() {
        dialog?.dismiss()
        dialog = null
    }

    fun toast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
