/* Stand-in for the live SDK: kinds of live text and commands (not the vendor's code). */
package com.tencent.livesdk;

public class ILVText {
    public enum ILVTextType {
        eC2CMsg, eGroupMsg
    }
}
