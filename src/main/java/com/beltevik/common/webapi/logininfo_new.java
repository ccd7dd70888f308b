/*
 * Login payload read by ActivationNet: token and onlyid go into sessioninfo and memo goes into
 * Myself.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class logininfo_new implements Serializable {
    public String token;
    public String onlyid;
    public String deviceidnew;
    public String did;
    public String id;
    public int memo;

    @Override
    public String toString() {
        // Prints every field, with memo under the label "mem".
        return "logininfo_new{" +
                "token='" + token + '\'' +
                ", onlyid='" + onlyid + '\'' +
                ", deviceidnew='" + deviceidnew + '\'' +
                ", did='" + did + '\'' +
                ", id='" + id + '\'' +
                ", mem=" + memo +
                '}';
    }
}
