/*
 * Logout reply model carrying only the shared status block.
 */
package com.beltevik.common.webapi;

import java.io.Serializable;

public class loginout implements Serializable {

    public status status;//状态
}
