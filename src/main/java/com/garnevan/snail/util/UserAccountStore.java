/*
 * Saves an Account to a private SharedPreferences file and reads it back, storing every field as a
 * string under the keys defined in AppConstants. Integer fields are written with Integer.toString
 * and parsed back with Integer.parseInt. Loading before anything has been saved gives an Account
 * whose integer fields are -1 and whose string fields are empty.
 */
package com.garnevan.snail.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnevan.snail.models.Account;

public class UserAccountStore {
    public static void saveUserAccount(Context context, Account model) {
        SharedPreferences.Editor prefsEditor =
                context.getSharedPreferences(AppConstants.userAccountPrefsName, Context.MODE_PRIVATE).edit();
        // The integers are stored as strings, which is why loading must parse them instead of
        // reading them with getInt.
        prefsEditor.putString(AppConstants.idKey, Integer.toString(model.getId()));
        prefsEditor.putString(AppConstants.clientCodeKey, model.getClientCode());
        prefsEditor.putString(AppConstants.clientNameKey, model.getClientName());
        prefsEditor.putString(AppConstants.mobileKey, model.getMobile());
        prefsEditor.putString(AppConstants.driverCodeKey, model.getDriverCode());
        prefsEditor.putString(AppConstants.headPortraitKey, model.getHeadPortrait());
        prefsEditor.putString(AppConstants.depositStaKey, Integer.toString(model.getDepositStatus()));
        prefsEditor.putString(AppConstants.auditingStatusKey, Integer.toString(model.getAuditingStatus()));

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load straight after a save already sees the new values.
        prefsEditor.apply();
    }

    public static Account loadUserAccount(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(AppConstants.userAccountPrefsName, Context.MODE_PRIVATE);
        Account model = new Account();

        // The "-1" default parses to -1 and marks an account that has never been saved; only
        // numeric strings are written under these keys.
        model.setId(Integer.parseInt(prefs.getString(AppConstants.idKey, "-1")));
        model.setClientCode(prefs.getString(AppConstants.clientCodeKey, ""));
        model.setClientName(prefs.getString(AppConstants.clientNameKey, ""));
        model.setMobile(prefs.getString(AppConstants.mobileKey, ""));
        model.setDriverCode(prefs.getString(AppConstants.driverCodeKey, ""));
        model.setHeadPortrait(prefs.getString(AppConstants.headPortraitKey, ""));
        model.setDepositStatus(Integer.parseInt(prefs.getString(AppConstants.depositStaKey, "-1")));
        model.setAuditingStatus(Integer.parseInt(prefs.getString(AppConstants.auditingStatusKey, "-1")));

        return model;
    }
}
