/*
 * Serializable bean for one participant, with no-arg and nick/uid constructors. Room is itself
 * Serializable, because Java serialization of an AuditInfo with a non-null room would fail
 * otherwise.
 */
package com.beltevik.model;

import java.io.Serializable;

/**
 * 聊天旁听（审核）中的一方：admin 为 1 的是主人
 */
public class AuditInfo implements Serializable {

    public AuditInfo() {
    }

    /**
     * Parameters run nick first, then uid. head and room stay null and admin stays 0.
     */
    public AuditInfo(String nick, String uid) {
        this.nick = nick;
        this.uid = uid;
    }

    private String uid;
    private String nick;
    private String head;
    private int admin;
    private Room room;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    /**
     * Holds only the tags string, with no parsing of its contents.
     */
    public static class Room implements Serializable {

        private String tags;

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

    }
}
