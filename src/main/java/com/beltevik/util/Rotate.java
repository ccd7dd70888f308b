/*
 * Extends RotateAnimation with pause and resume: while paused, each frame moves the start time
 * forward so elapsed time stays at its value on the first paused frame, freezing the angle, and
 * after resume time runs on from there. setFirst supplies a start time applied once, on the first
 * frame.
 */
package com.beltevik.util;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

public class Rotate extends RotateAnimation {
    private long mElapsedAtPause = 0;
    private boolean mPaused = false;
    private boolean ReStart = false;
    private long currentTime = 0;
    private long First;
    private boolean isFirst = false;
    public Rotate(float fromDegrees, float toDegrees, int pivotXType,
                  float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType,
                pivotYValue);
    }

    @Override
    public boolean getTransformation(long currentTime,
                                     Transformation outTransformation) {
        // Zero marks the paused elapsed time as not yet captured; pause resets it so the next
        // frame records it.
        if (mPaused && mElapsedAtPause == 0) {
            mElapsedAtPause = currentTime - getStartTime();
        }
        if (mPaused)
            setStartTime(currentTime - mElapsedAtPause);
        if (ReStart) {
            setStartTime(currentTime);
        }
        this.currentTime = getStartTime() - mElapsedAtPause;
        if (!isFirst) {
            // Runs after the pause adjustment, on the first call only.
            setStartTime(First);
            isFirst = true;
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setFirst(long time) {
        First = time;
    }

    public void pause() {
        if (!mPaused) {
            mElapsedAtPause = 0;
            mPaused = true;
        }
    }

    public void resume() {
        mPaused = false;
    }
}
