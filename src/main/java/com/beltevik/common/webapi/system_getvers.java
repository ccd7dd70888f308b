/*
 * Reply to DoGetVers: a status plus the versioninfo numbers passed to DoUpdateVersions.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class system_getvers implements Serializable {
    public status status;
    public versioninfo vers;
}
