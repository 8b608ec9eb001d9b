/*
 * Reads strings from the private preferences file named app. A missing key gives null, and
 * AppModule then falls back to the bundled server URL.
 */
package club.dalvevan.burratinopizza.utils

import android.content.Context
import javax.inject.Inject

class SharedPreferencesHelper @Inject constructor(context: Context) {
    private val preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)
}
