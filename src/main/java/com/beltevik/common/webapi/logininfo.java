/*
 * Login data holding only a token; toString prints it in full.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class logininfo implements Serializable {
    public String token;

    @Override
    public String toString() {
        return "logininfo{" +
                "token='" + token + '\'' +
                '}';
    }
}
