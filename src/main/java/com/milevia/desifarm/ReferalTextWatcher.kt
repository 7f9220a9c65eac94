package com.milevia.desifarm

import android.text.Editable
import android.text.TextWatcher

// Nothing is done while typing: the referral code is read when the form is sent.
class ReferalTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
