/*
 * Wraps one private SharedPreferences file with typed getters and setters, several of which return
 * key-specific defaults. It stores objects as Gson JSON strings. The server host is kept under
 * TICKANTEL_IP and combined into the HTTPS base URL. Writes use apply, so they persist
 * asynchronously.
 */
package com.example.controlacceso.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class CAPreferences(context: Context) {
    companion object {
        private const val PREFERENCE_ID = "PREF_CA"
        const val TICKANTEL_IP = "tickantelIP"
    }

    private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCE_ID, Context.MODE_PRIVATE)

    fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String = when (key) {
        // An unset host falls back to access-api.example, and any other unset string key reads as
        // an empty string.
        TICKANTEL_IP -> preferences.getString(key, "access-api.example") ?: ""
        else -> preferences.getString(key, "") ?: ""
    }

    fun setInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    /**
     * Both sync delay keys default to 30 when never stored, and every other int key defaults to 0.
     */
    fun getInt(key: String) = when (key) {
        "delaySincronizacionLogs", "delaySincronizacionAccesos" -> preferences.getInt(key, 30)
        else -> preferences.getInt(key, 0)
    }


    fun setLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun getLong(key: String): Long = preferences.getLong(key, 0)

    fun setBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /**
     * Only accesoConfig defaults to false, and every other unset boolean reads as true.
     */
    fun getBoolean(key: String): Boolean = when (key) {
        "accesoConfig" -> preferences.getBoolean(key, false)
        else -> preferences.getBoolean(key, true)
    }


    fun <T> setObject(key: String, value: T) {
        preferences.edit().putString(key, Gson().toJson(value)).apply()
    }

    fun <T> getObject(key: String, clase: Class<T>): T {
        val json = getString(key)
        return Gson().fromJson(json, clase)
    }

    fun clear(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Removes all the given keys in one editor, so they are applied together.
     */
    fun clearAll(vararg keys: String) {
        val editor = preferences.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }

    var tickantelIp: String
        get() = getString(TICKANTEL_IP)
        set(value) {
            setString(TICKANTEL_IP, value)
        }

    fun getBaseUrl(): String {
        return String.format("%s%s%s", "https://", tickantelIp, "/apims")
    }

}
