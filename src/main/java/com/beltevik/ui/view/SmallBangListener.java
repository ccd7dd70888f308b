/*
 * Callback pair told when an animation starts and when it ends.
 */
package com.beltevik.ui.view;

public interface SmallBangListener {

    void onAnimationStart();

    void onAnimationEnd();
}
