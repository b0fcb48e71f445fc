package com.dynseolibrary.utils;

import android.app.FragmentManager;
import android.content.Context;

/**
 * The side of a sign-up or login that shows its outcome: SubscribeAndAddAccount reports an error
 * through showFormErrorMsg and a created or loaded account through onSuccess. The show, isAdded
 * and dismiss methods are those of a dialog fragment, so a dialog can be one without more code;
 * an IConnect that is no dialog keeps the defaults (never added, nothing to dismiss).
 */
public interface IConnect {

    /** The account is saved on the device. */
    default void onSuccess(Context context) {
    }

    /** The account is saved on the device. */
    default void onSuccess() {
    }

    void showFormErrorMsg(String message);

    void show(FragmentManager manager, String tag);

    default boolean isAdded() {
        return false;
    }

    default void dismiss() {
    }
}
