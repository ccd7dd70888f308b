/*
 * Holds a status object and a nested list object with two string lists, small and big, as one
 * Serializable response shape.
 */
package com.beltevik.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*
* 封面
* */

public class System_getsystemCover implements Serializable {

    private status status;
    private list list;

    public System_getsystemCover.list getList() {
        return list;
    }

    public void setList(System_getsystemCover.list list) {
        this.list = list;
    }

    public status getStatus() {
        return status;
    }

    public void setStatus(status status) {
        this.status = status;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * System_getsystemCover. Java serialization writes that enclosing object too.
     */
    public class  list implements Serializable{
        private ArrayList<String> small;
        private ArrayList<String> big;

        public ArrayList<String> getSmall() {
            return small;
        }

        public void setSmall(ArrayList<String> small) {
            this.small = small;
        }

        public ArrayList<String> getBig() {
            return big;
        }

        public void setBig(ArrayList<String> big) {
            this.big = big;
        }
    }
}
