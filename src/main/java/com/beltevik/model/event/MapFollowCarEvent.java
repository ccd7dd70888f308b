/*
 * Carries one boolean follow flag, set at construction and changeable through its setter.
 */
package com.beltevik.model.event;

public class MapFollowCarEvent {
    private boolean needFollow;

    public MapFollowCarEvent(boolean needFollow) {
        this.needFollow = needFollow;
    }

    public boolean isNeedFollow() {
        return needFollow;
    }

    public void setNeedFollow(boolean needFollow) {
        this.needFollow = needFollow;
    }
}
