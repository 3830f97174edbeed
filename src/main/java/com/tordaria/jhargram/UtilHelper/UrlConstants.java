package com.tordaria.jhargram.UtilHelper;

public class UrlConstants {

    /**
     * ROOT_URL ends with a slash because each endpoint appends a bare file name; changing this one
     * value moves every endpoint. The system property jhargram.root_url overrides it (tests and the
     * start example point it at the server stand-in).
     */
    private static final String ROOT_URL = System.getProperty("jhargram.root_url", "https://sand-portal.example/sand/app/");
    /**
     * All endpoints are PHP scripts directly under ROOT_URL.
     */
    public static final String URL_LOGIN = ROOT_URL + "verify.php";
    public static final String URL_GET_DISTRICT = ROOT_URL + "dist.php";
    public static final String URL_GET_STATE = ROOT_URL + "state.php";
    public static final String URL_GET_SANDBLOCK = ROOT_URL + "draw_area.php";
    public static final String URL_GET_CURRENT_SANDBLOCK = ROOT_URL + "get_current_sandblock.php";
    public static final String URL_GET_QUANTITY = ROOT_URL + "quantity.php";
    public static final String URL_PRINT_REPORT = ROOT_URL + "letter_prnt.php";
    public static final String URL_TRANS_ENTRY = ROOT_URL + "transport_details.php";
    public static final String URL_TRANS_LIST = ROOT_URL + "transport_details_list.php";
    public static final String URL_REPORT_LIST = ROOT_URL + "generate_report_list.php";

    public static final String URL_CHANGE_PASSWORD = ROOT_URL + "change_password.php";
}
