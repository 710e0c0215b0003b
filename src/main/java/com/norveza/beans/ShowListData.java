/*
 * Holds a list of MainInfo items and an int position named from. The list starts empty and from
 * starts at 0.
 */
package com.norveza.beans;

import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.List;

public  class ShowListData {
        private List<MainInfo> showList = new ArrayList<MainInfo>();
        private int from = 0;
        public List<MainInfo> getShowList() {
            return showList;
        }
        /**
         * Replaces the starting empty list by reference, so passing null makes getShowList return
         * null.
         */
        public void setShowList(List<MainInfo> showList) {
            this.showList = showList;
        }
        public int getFrom() {
            return from;
        }
        public void setFrom(int from) {
            // The log line includes this instance's hashCode, so calls on different ShowListData
            // objects can be told apart.
            Log4an.d("lxs.debug.ShowListData", "setFrom:" + from + "self:" + hashCode());
            this.from = from;
        }
        
    }
