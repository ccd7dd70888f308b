/*
 * Subclasses must implement onStart and onDestroy; TAG holds the runtime subclass's simple name.
 */
package com.beltevik.presenters;

abstract class BaseHelper {
    public abstract void onStart();

    public abstract void onDestroy();

    final String TAG = getClass().getSimpleName();
}
