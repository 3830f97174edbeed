/*
 * Holds one report row as plain strings set through setters. AdapterReport shows eleven of them in
 * a row, uses memo_no for the print screen title and uses genid for the print link. The other
 * values are stored and returned unchanged.
 */
package com.tordaria.jhargram;

public class GetSetReport {

    /**
     * Numbers and dates are kept as text, so AdapterReport shows them exactly as set.
     */
    private String block, sand_block, yr, month, memo_no, memo_dt, co_issue, co_used, royalty, cess, dmf, tcs, sl, printing, genid;

    public String getPrinting() {
        return printing;
    }

    public void setPrinting(String printing) {
        this.printing = printing;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getSand_block() {
        return sand_block;
    }

    public void setSand_block(String sand_block) {
        this.sand_block = sand_block;
    }

    public String getYr() {
        return yr;
    }

    public void setYr(String yr) {
        this.yr = yr;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Shown in the row, and prefixed with "Memo No: " for the print screen title.
     */
    public String getMemo_no() {
        return memo_no;
    }

    public void setMemo_no(String memo_no) {
        this.memo_no = memo_no;
    }

    public String getMemo_dt() {
        return memo_dt;
    }

    public void setMemo_dt(String memo_dt) {
        this.memo_dt = memo_dt;
    }

    public String getCo_issue() {
        return co_issue;
    }

    public void setCo_issue(String co_issue) {
        this.co_issue = co_issue;
    }

    public String getCo_used() {
        return co_used;
    }

    public void setCo_used(String co_used) {
        this.co_used = co_used;
    }

    public String getRoyalty() {
        return royalty;
    }

    public void setRoyalty(String royalty) {
        this.royalty = royalty;
    }

    public String getCess() {
        return cess;
    }

    public void setCess(String cess) {
        this.cess = cess;
    }

    public String getDmf() {
        return dmf;
    }

    public void setDmf(String dmf) {
        this.dmf = dmf;
    }

    public String getTcs() {
        return tcs;
    }

    public void setTcs(String tcs) {
        this.tcs = tcs;
    }

    /**
     * Appended as given after "?genid=" in the print link built by AdapterReport.
     */
    public String getGenid() {
        return genid;
    }

    public void setGenid(String genid) {
        this.genid = genid;
    }
}
