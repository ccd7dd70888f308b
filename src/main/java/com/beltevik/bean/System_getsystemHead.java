/*
 * Holds a status object and a nested list object with two string lists, boy and girl, in one
 * Serializable holder.
 */
package com.beltevik.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*
*头像
* */
public class System_getsystemHead implements Serializable {


    private status status;
    private list list;

    public list getList() {
        return list;
    }

    public void setList(list list) {
        this.list = list;
    }

    public status getStatus() {
        return status;
    }

    public void setStatus(status status) {
        this.status = status;
    }

    /**
     * Prints status and list through their own toString. The nested list prints both of its string
     * lists, and a null part prints as null.
     */
    @Override
    public String toString() {
        return "System_getsystemHead{" +
                "status=" + status +
                ", list=" + list +
                '}';
    }

    /**
     * A non-static inner class: each instance is tied to an enclosing System_getsystemHead, which
     * Java serialization writes along with it.
     */
    public class list implements Serializable{
        private ArrayList<String> boy;
        private ArrayList<String> girl;

        public ArrayList<String> getBoy() {
            return boy;
        }

        public void setBoy(ArrayList<String> boy) {
            this.boy = boy;
        }

        public ArrayList<String> getGirl() {
            return girl;
        }

        public void setGirl(ArrayList<String> girl) {
            this.girl = girl;
        }

        @Override
        public String toString() {
            return "list{" +
                    "boy=" + boy +
                    ", girl=" + girl +
                    '}';
        }
    }
}
