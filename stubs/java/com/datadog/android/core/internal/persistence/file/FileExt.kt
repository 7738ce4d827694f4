// Stand-in for Datadog's file helper (called h() in the app's code): makes the folder and its
// parents, and tells whether the folder is there afterwards.
package com.datadog.android.core.internal.persistence.file

import java.io.File

fun File.h(): Boolean = try {
    mkdirs() || isDirectory
} catch (e: SecurityException) {
    false
}
