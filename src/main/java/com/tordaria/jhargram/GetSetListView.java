/*
 * Holds one lease record as plain strings, filled through setters. AdapterListView reads it for
 * list rows and the details dialog, and CustomInfoWindowGoogleMap reads it for marker info
 * windows. Every getter returns the stored value unchanged, or null until its setter runs.
 */
package com.tordaria.jhargram;

public class GetSetListView {

    /**
     * All values are strings, including numbers such as area and block numbers, and are shown as
     * given. latlng holds polygon points as "lat,lng" pairs joined by '#', e.g.
     * "22.5,86.9#22.6,87.0".
     */
    private String latlng, actual_area, deed_no, execution_date, address, company, guardian, plot_no, jl_no, mouza, gp_name, block, lease_tenure, clr, rivernm, sbno, sbno2, lesseenm;

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getGp_name() {
        return gp_name;
    }

    public void setGp_name(String gp_name) {
        this.gp_name = gp_name;
    }

    public String getMouza() {
        return mouza;
    }

    public void setMouza(String mouza) {
        this.mouza = mouza;
    }

    public String getJl_no() {
        return jl_no;
    }

    public void setJl_no(String jl_no) {
        this.jl_no = jl_no;
    }

    public String getPlot_no() {
        return plot_no;
    }

    public void setPlot_no(String plot_no) {
        this.plot_no = plot_no;
    }

    public String getActual_area() {
        return actual_area;
    }

    public void setActual_area(String actual_area) {
        this.actual_area = actual_area;
    }

    public String getGuardian() {
        return guardian;
    }

    public void setGuardian(String guardian) {
        this.guardian = guardian;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeed_no() {
        return deed_no;
    }

    public void setDeed_no(String deed_no) {
        this.deed_no = deed_no;
    }

    public String getExecution_date() {
        return execution_date;
    }

    public void setExecution_date(String execution_date) {
        this.execution_date = execution_date;
    }

    public String getLease_tenure() {
        return lease_tenure;
    }

    public void setLease_tenure(String lease_tenure) {
        this.lease_tenure = lease_tenure;
    }

    public String getRivernm() {
        return rivernm;
    }

    public void setRivernm(String rivernm) {
        this.rivernm = rivernm;
    }

    /**
     * Shown together with sbno2 as "sbno-sbno2" in list rows, dialog titles and info windows.
     */
    public String getSbno() {
        return sbno;
    }

    public void setSbno(String sbno) {
        this.sbno = sbno;
    }

    public String getSbno2() {
        return sbno2;
    }

    public void setSbno2(String sbno2) {
        this.sbno2 = sbno2;
    }

    public String getLesseenm() {
        return lesseenm;
    }

    public void setLesseenm(String lesseenm) {
        this.lesseenm = lesseenm;
    }

    public String getClr() {
        return clr;
    }

    public void setClr(String clr) {
        this.clr = clr;
    }

    public String getLatlng() {
        return latlng;
    }

    /**
     * Stored unparsed; a malformed value is only caught when the navigate button parses it and
     * shows a toast.
     */
    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }
}
