/* Stand-in for the IM SDK: one element of a message (not the vendor's code). */
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
