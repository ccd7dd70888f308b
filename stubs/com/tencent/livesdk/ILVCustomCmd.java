/* Stand-in for the live SDK: a custom command to one user (eC2CMsg) or a group (eGroupMsg) (not the
   vendor's code). */
package com.tencent.livesdk;

public class ILVCustomCmd {
    final ILVText.ILVTextType type;
    final String destId;
    final String param;
    final int cmd;

    public ILVCustomCmd(ILVText.ILVTextType type, String destId, String param, int cmd) {
        this.type = type;
        this.destId = destId;
        this.param = param;
        this.cmd = cmd;
    }
}
