/*
 * Serializable pair of two strings, an id and a name.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class taginfo implements Serializable {
    public String  id;
    public String  name;
}
