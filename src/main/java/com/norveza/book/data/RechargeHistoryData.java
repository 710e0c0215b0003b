/*
 * Holds one page of recharge records together with page and total counts and a hint, all stored as
 * strings. Every field starts null until its setter runs.
 */
package com.norveza.book.data;

import java.util.List;

/**
 * 充值记录
 */
public final class RechargeHistoryData {
    /**
     * Has a setter but no getter, so this value is read back only through toString.
     */
    private String pageCount;

    private String totalCount;

    private String hint;

    private List<ItemInfo> records;

    public final String getTotalCount(){
        return totalCount;
    }

    public final void setPageCount(String pageCount){
        this.pageCount = pageCount;
    }

    public final void setRecords(List<ItemInfo> records) {
        this.records = records;
    }

    public final List<ItemInfo> getRecords() {
        return records;
    }

    public final void setTotalCount(String totalCount){
        this.totalCount = totalCount;
    }

    /**
     * @return the hint
     */
    public final String getHint() {
        return hint;
    }

    /**
     * @param hint the hint to set
     */
    public final void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public final String toString() {
        // Records are printed under the key list, and a null list prints as null rather than
        // throwing.
        return "RechargesHistosyData [pageCount=" + pageCount
                + ", totalCount=" + totalCount + ", list="
                + records + ", hint=" + hint + "]";
    }
}
