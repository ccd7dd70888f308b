/* Stand-in for the IM SDK: a group held in process, with its members (not the vendor's code). */
package com.tencent;

import java.util.HashSet;
import java.util.Set;

public class TIMGroupDetailInfo {
    private final String groupId;
    String introduction = "";
    final Set<String> members = new HashSet<>();

    TIMGroupDetailInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupIntroduction() {
        return introduction;
    }

    public long getMemberNum() {
        return members.size();
    }
}
