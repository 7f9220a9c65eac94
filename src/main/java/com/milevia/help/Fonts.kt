/*
 * Loads a medium-weight typeface from the assets' fonts folder, anew on every call.
 */
package com.milevia.help

import android.content.Context
import android.graphics.Typeface

object Fonts {
    fun mavenProMedium(context: Context): Typeface =
        Typeface.createFromAsset(context.assets, "fonts/MavenPro-Medium.ttf")
}
