/*
 * Builds one colon-separated string of Base64 SHA-1 digests, one per signature of the app's own
 * package, and returns an empty string if the package or algorithm lookup fails.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun getAppSignatures(ctx: Context): String {
    try {
        val signatures =
            ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES).signatures
        val sb = StringBuilder()
        val md = MessageDigest.getInstance("SHA1")
        for (signature in signatures.orEmpty()) {
            // digest() resets md, so each entry hashes only its own signature.
            md.update(signature.toByteArray())
            // Base64.DEFAULT ends each encoding with a newline, which lands just before each
            // colon.
            sb.append(Base64.encodeToString(md.digest(), Base64.DEFAULT)).append(This_Is_Delimiter_string)
        }
        // Drop the trailing delimiter
        if (sb.isNotEmpty()) {
            sb.setLength(sb.length - This_Is_Delimiter_string.length)
        }
        return sb.toString()
    } catch (e: PackageManager.NameNotFoundException) {
    } catch (e: NoSuchAlgorithmException) {
    }
    return ""
}

private const val This_Is_Delimiter_string = ":"
