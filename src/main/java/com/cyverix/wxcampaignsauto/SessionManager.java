/*
 * Keeps the login flag, the chosen package name and the user's own number in a private
 * shared-preferences file. Every setter commits synchronously, so the value is stored when the
 * call returns, and the getters fall back to false or an empty string when nothing has been saved.
 */
package com.cyverix.wxcampaignsauto;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static String TAG = SessionManager.class.getSimpleName();

    /**
     * Static, so each new instance replaces it; all instances open the same file, so reads stay
     * consistent.
     */
    static SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String WHATSAPP_NUMBER = "whatsapp_number";
    private static final String PACKAGE_NAME = "package_name";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    // Shared preferences file name
    private static final String PREF_NAME = "wx_campaigns";
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setLogin(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

    public void setPackageName(String packageNameToUse){
        editor.putString(PACKAGE_NAME, packageNameToUse);
        editor.commit();
    }

    public String getPackageName(){
        return pref.getString(PACKAGE_NAME, "");
    }

    public void setOwnWhatsappNumber(String whatsNumberToUse){
        editor.putString(WHATSAPP_NUMBER, whatsNumberToUse);
        editor.commit();
    }

    public String getOwnWhatsappNumber(){
        return pref.getString(WHATSAPP_NUMBER, "");
    }
}
