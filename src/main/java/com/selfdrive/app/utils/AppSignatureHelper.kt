/*
 * Computes an 11-character hash string for each signing certificate of the running package. An
 * unknown package or missing signatures yields an empty list. Each hash comes from SHA-256 over
 * the package name, a space and the signature's character form.
 */
package com.selfdrive.app.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest

/**
 * The SMS Retriever app hash: SHA-256 of "<package> <signature>", base64, first 11 characters.
 */
class AppSignatureHelper(context: Context) : ContextWrapper(context) {
    @Suppress("DEPRECATION")
    fun getAppSignatures(): ArrayList<String> {
        val codes = ArrayList<String>()
        try {
            val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: return codes
            for (signature in signatures) {
                val digest = MessageDigest.getInstance("SHA-256").digest("$packageName ${signature.toCharsString()}".toByteArray())
                // Keeps 9 of the digest's 32 bytes. Nine bytes are 72 bits, which encode to
                // exactly 12 base64 characters, and the first 11 are kept.
                codes.add(Base64.encodeToString(digest.copyOfRange(0, 9), Base64.NO_PADDING or Base64.NO_WRAP).substring(0, 11))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return codes
    }
}
