/*
 * Six version numbers from the server; DoUpdateVersions compares only urlmapver, pluginver,
 * channelver and msgsver against local values.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class versioninfo implements Serializable {
    public int  urlmapver;
    public int  pluginver;
    public int  channelver;
    public int  msgsver;
    public int  radiossver;
    public int  tagsver;
}
