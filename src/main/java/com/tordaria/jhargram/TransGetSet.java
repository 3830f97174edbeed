/*
 * Holds one transport entry as a set of string fields. The ten-argument constructor fills the core
 * fields from sl through ddst, and the remaining fields, such as addr, cobookno and leese_nm, are
 * set afterwards through their setters. Every field has a plain getter and setter with no checks,
 * and toString returns sl.
 */
package com.tordaria.jhargram;

public class TransGetSet {
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors; all of them start null.
     */
    String sl, cono, tm, sblck, qty, vno, drvnm, mob, dst, ddst, addr, plotno, gp, block;
    String rivernm, jlno, area, cobookno, leese_nm;

    /**
     * Leaves every field null, including sl, so toString returns null until setSl is called.
     */
    public TransGetSet() {
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Fills ten fields; the other nine stay null until set, for example addr through setAddr.
     */
    public TransGetSet(String sl, String cono, String tm, String sblck, String qty, String vno, String drvnm, String mob, String dst, String ddst) {
        this.sl = sl;
        this.cono = cono;
        this.tm = tm;
        this.sblck = sblck;
        this.qty = qty;
        this.vno = vno;
        this.drvnm = drvnm;
        this.mob = mob;
        this.dst = dst;
        this.ddst = ddst;
    }

    public String getCobookno() {
        return cobookno;
    }

    public void setCobookno(String cobookno) {
        this.cobookno = cobookno;
    }

    public String getLeese_nm() {
        return leese_nm;
    }

    public void setLeese_nm(String leese_nm) {
        this.leese_nm = leese_nm;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getGp() {
        return gp;
    }

    public void setGp(String gp) {
        this.gp = gp;
    }

    public String getRivernm() {
        return rivernm;
    }

    public void setRivernm(String rivernm) {
        this.rivernm = rivernm;
    }

    public String getJlno() {
        return jlno;
    }

    public void setJlno(String jlno) {
        this.jlno = jlno;
    }

    public String getPlotno() {
        return plotno;
    }

    public void setPlotno(String plotno) {
        this.plotno = plotno;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getCono() {
        return cono;
    }

    public void setCono(String cono) {
        this.cono = cono;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getSblck() {
        return sblck;
    }

    public void setSblck(String sblck) {
        this.sblck = sblck;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getVno() {
        return vno;
    }

    public void setVno(String vno) {
        this.vno = vno;
    }

    public String getDrvnm() {
        return drvnm;
    }

    public void setDrvnm(String drvnm) {
        this.drvnm = drvnm;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public String getDdst() {
        return ddst;
    }

    public void setDdst(String ddst) {
        this.ddst = ddst;
    }

    @Override
    public String toString() {
        // Anything that shows the object by its string form, such as an ArrayAdapter row, displays
        // sl rather than a readable label.
        return sl;
    }
}
