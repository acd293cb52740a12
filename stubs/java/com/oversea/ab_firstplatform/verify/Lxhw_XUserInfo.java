/*
 * Stand-in for the publisher SDK's signed-in user: one instance, filled by the sign-in stand-in.
 * event_status tells whether purchase tracking events are sent for this user.
 */
package com.oversea.ab_firstplatform.verify;

public class Lxhw_XUserInfo {
    private static Lxhw_XUserInfo mInstance;

    private String uid;
    private boolean event_status;

    public static Lxhw_XUserInfo getInstance() {
        if (mInstance == null) {
            mInstance = new Lxhw_XUserInfo();
        }
        return mInstance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isEvent_status() {
        return event_status;
    }

    public void setEvent_status(boolean event_status) {
        this.event_status = event_status;
    }
}
