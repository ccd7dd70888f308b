/*
 * Serializable holder of two strings, version and channels.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class versionsinfo implements Serializable {
    public String version;
    public String channels;

}
