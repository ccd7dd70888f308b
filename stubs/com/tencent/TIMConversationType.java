/* Stand-in for the IM SDK: kind of conversation (not the vendor's code). */
package com.tencent;

public enum TIMConversationType {
    C2C, Group
}
