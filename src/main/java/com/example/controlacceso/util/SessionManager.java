/*
 * Keeps the login session and device settings in CAPreferences under fixed keys, and builds the
 * service URLs from the stored base address. Most getters and setters map straight to one key,
 * while isUserLogedIn and isControlQualificationActive derive state from stored values.
 * clearSession removes the session keys but leaves the delay, camera, log, label and registration
 * keys in place, so device settings outlive a logout.
 */
package com.example.controlacceso.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.example.controlacceso.remote.response.ConnectionMode;
import com.example.controlacceso.remote.response.HabilitacionControlResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionManager {

    /**
     * Public and per instance, unlike the private static keys below; clearSession does not remove
     * either.
     */
    public final String LABEL_DISPOSITIVO = "etiquetaDispositivo";
    public final String REGISTRATION_ID = "registrationId";

    /**
     * These strings are the stored preference names; renaming one leaves values already saved
     * under the old name unread.
     */
    private static final String USER_TOKEN = "userToken";
    private static final String USER_NAME = "userName";
    private static final String APK_TOKEN = "apkToken";
    private static final String CONTROL_QUALIFICATION = "habilitacion";
    private static final String ALLOW_ENTRY = "permiteReingreso";
    private static final String ACCESS_QUANTITY = "cantidadAccesos";
    private static final String CONNECTION_MODE = "modoConexion";
    private static final String CONNECTION_STATUS = "estadoConexion";
    private static final String LAST_CONNECTION = "ultimaConexion";
    private static final String DELAY_ACCESS = "delaySincronizacionAccesos";
    private static final String DELAY_LOGS = "delaySincronizacionLogs";
    private static final String USE_CAMERA = "usaCamara";
    private static final String LOG_ENABLED = "logsHabilitados";

    private final CAPreferences preferences;

    public SessionManager(CAPreferences preferences) {
        this.preferences = preferences;
    }

    public String getUserToken() {
        return preferences.getString(USER_TOKEN);
    }

    public void setUserToken(String token) {
        preferences.setString(USER_TOKEN, token);
    }

    public String getUserName() {
        return preferences.getString(USER_NAME);
    }

    public void setUserName(String userName) {
        preferences.setString(USER_NAME, userName);
    }

    public String getApkToken() {
        return preferences.getString(APK_TOKEN);
    }

    public void setApkToken(String token) {
        preferences.setString(APK_TOKEN, token);
    }

    /**
     * Logged in means a non-empty token; isEmpty is called directly on what getString returns, so
     * an absent key must come back as a non-null string.
     */
    public boolean isUserLogedIn() {
        return !getUserToken().isEmpty();
    }

    /**
     * Stored as an object under one key; getControlQualification reads it back as the same class.
     */
    public void saveControlQualification(HabilitacionControlResponse controlQualification) {
        preferences.setObject(CONTROL_QUALIFICATION, controlQualification);
    }

    // null when no habilitación is saved
    public HabilitacionControlResponse getControlQualification() {
        return preferences.getObject(CONTROL_QUALIFICATION, HabilitacionControlResponse.class);
    }

    // A saved habilitación whose fechaHoraDesde-fechaHoraHasta window holds now
    public boolean isControlQualificationActive() {
        HabilitacionControlResponse controlQualification = getControlQualification();
        if (controlQualification == null) return false;
        // A fresh formatter on each call, since SimpleDateFormat instances are not thread-safe;
        // dates are read in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            Date now = new Date();
            // Both ends are inclusive: now equal to fechaHoraDesde or fechaHoraHasta counts as
            // active. With a window from 2020-01-01T00:00:00 to 2020-01-01T23:59:59, noon that day
            // is active and any time the next day is not.
            return !now.before(format.parse(controlQualification.getFechaHoraDesde()))
                    && !now.after(format.parse(controlQualification.getFechaHoraHasta()));
        } catch (ParseException e) {
            // An unparsable date in either field makes the habilitación inactive instead of
            // throwing.
            return false;
        }
    }

    public boolean getAllowEntry() {
        return preferences.getBoolean(ALLOW_ENTRY);
    }

    public void setAllowEntry(boolean allowEntry) {
        preferences.setBoolean(ALLOW_ENTRY, allowEntry);
    }

    /**
     * Same value as getAllowEntry; both read ALLOW_ENTRY.
     */
    public boolean allowsEntry() {
        return getAllowEntry();
    }

    /**
     * clearSession removes this count together with the other session keys.
     */
    public void saveAccessQuantity(int quantity) {
        preferences.setInt(ACCESS_QUANTITY, quantity);
    }

    public String getConnectionMode() {
        return preferences.getString(CONNECTION_MODE);
    }

    /**
     * Stored as the enum constant's name, so getConnectionMode returns that text, such as ONLINE,
     * not a ConnectionMode.
     */
    public void setConnectionMode(ConnectionMode mode) {
        preferences.setString(CONNECTION_MODE, mode.name());
    }

    public boolean getConnectionStatus() {
        return preferences.getBoolean(CONNECTION_STATUS);
    }

    public void setConnectionStatus(boolean status) {
        preferences.setBoolean(CONNECTION_STATUS, status);
    }

    public long getLastConnection() {
        return preferences.getLong(LAST_CONNECTION);
    }

    /**
     * Current wall-clock time in epoch milliseconds, as getLastConnection returns it.
     */
    public void saveLastConnection() {
        preferences.setLong(LAST_CONNECTION, System.currentTimeMillis());
    }

    public int getDelayAccess() {
        return preferences.getInt(DELAY_ACCESS);
    }

    /**
     * Seconds; the MetodoConexion screen shows a value of 15 as "15 segundos".
     */
    public void setDelayAccess(int seconds) {
        preferences.setInt(DELAY_ACCESS, seconds);
    }

    public int getDelayLogs() {
        return preferences.getInt(DELAY_LOGS);
    }

    /**
     * Seconds; SyncManager multiplies this by 1000 for its Handler delay, so 20 gives 20000 ms.
     */
    public void setDelayLogs(int seconds) {
        preferences.setInt(DELAY_LOGS, seconds);
    }

    public String getDeviceLabel() {
        return preferences.getString(LABEL_DISPOSITIVO);
    }

    public boolean getUseCamera() {
        return preferences.getBoolean(USE_CAMERA);
    }

    public void setUseCamera(boolean useCamera) {
        preferences.setBoolean(USE_CAMERA, useCamera);
    }

    public boolean usesCamera() {
        return getUseCamera();
    }

    public boolean logEnabled() {
        return preferences.getBoolean(LOG_ENABLED);
    }

    // Session values only: the server address and the device settings stay
    public void clearSession() {
        preferences.clearAll(USER_TOKEN, USER_NAME, APK_TOKEN, CONTROL_QUALIFICATION, ALLOW_ENTRY,
                ACCESS_QUANTITY, CONNECTION_MODE, CONNECTION_STATUS, LAST_CONNECTION);
    }

    /**
     * Removes only the application token; the user token and the rest of the session stay.
     */
    public void clearApkSession() {
        preferences.clear(APK_TOKEN);
    }

    /**
     * ANDROID_ID from the secure settings, read through the context's content resolver.
     */
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Throws NameNotFoundException, which each caller must handle, although the package asked for
     * is the app's own.
     */
    public String getVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public String makeUrlSecurity() {
        return preferences.getBaseUrl() + "/seguridad";
    }

    public String makeUrlAccesos() {
        return preferences.getBaseUrl() + "/accesos";
    }

    public String makeUrlDownLoad() {
        return preferences.getBaseUrl() + "/actualizaciones";
    }
}
