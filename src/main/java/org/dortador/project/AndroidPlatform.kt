/*
 * Supplies a platform name built from the device's Android SDK level, such as "Android 34".
 */
package org.dortador.project

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}
