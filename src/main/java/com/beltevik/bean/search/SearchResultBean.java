/*
 * Serializable search result holding three lists: users as HdylSearchBean, and groupList and
 * directBeen as HdylSplendid. Each list is set and returned by reference with no checks, so any of
 * them may be null.
 */
package com.beltevik.bean.search;

import com.beltevik.bean.HdylSplendid;
import com.beltevik.hdyl.bean.HdylSearchBean;

import java.io.Serializable;
import java.util.List;

/**
 * SearchResultBean bean class
 */

public class SearchResultBean implements Serializable {
    private List<HdylSearchBean> userList;
    private List<HdylSplendid> groupList;
    private List<HdylSplendid> directBeen;

    public List<HdylSearchBean> getUserList() {
        return userList;
    }

    public void setUserList(List<HdylSearchBean> userList) {
        this.userList = userList;
    }

    public List<HdylSplendid> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<HdylSplendid> groupList) {
        this.groupList = groupList;
    }

    /**
     * directBeen holds the same element type as groupList, so the two are told apart only by the
     * accessor used to reach them.
     */
    public List<HdylSplendid> getDirectBeen() {
        return directBeen;
    }

    public void setDirectBeen(List<HdylSplendid> directBeen) {
        this.directBeen = directBeen;
    }
}
