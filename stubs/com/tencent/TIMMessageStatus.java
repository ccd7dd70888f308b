/* Stand-in for the IM SDK: state of a message (not the vendor's code). */
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
