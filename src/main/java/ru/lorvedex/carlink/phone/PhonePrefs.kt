package ru.lorvedex.carlink.phone

import android.content.Context
import android.content.SharedPreferences

/**
 * Plain key/value persistence for the phone app, kept in the `carlink_phone` prefs file.
 */
class PhonePrefs(context: Context) {

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("carlink_phone", Context.MODE_PRIVATE)

    /** Stored head UUID; null when none has been saved. */
    var headUuid: String?
        get() = prefs.getString(KEY_HEAD_UUID, null)
        set(value) { prefs.edit().putString(KEY_HEAD_UUID, value).apply() }

    /** Server base URL; falls back to the default server and is trimmed on write. */
    var server: String
        get() = prefs.getString(KEY_SERVER, null) ?: BuildConfig.DEFAULT_SERVER
        set(value) { prefs.edit().putString(KEY_SERVER, value.trim()).apply() }

    /** True until explicitly cleared. */
    var firstConnect: Boolean
        get() = prefs.getBoolean(KEY_FIRST_CONNECT, true)
        set(value) { prefs.edit().putBoolean(KEY_FIRST_CONNECT, value).apply() }

    private companion object {
        const val KEY_HEAD_UUID = "HEAD_UUID"
        const val KEY_SERVER = "server"
        const val KEY_FIRST_CONNECT = "FIRST_CONNECT"
    }
}
