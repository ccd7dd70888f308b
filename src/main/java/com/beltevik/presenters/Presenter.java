/*
 * Base type that makes every presenter implement its own teardown in onDestory.
 */
package com.beltevik.presenters;

public abstract class Presenter {
     public abstract void onDestory();
}
