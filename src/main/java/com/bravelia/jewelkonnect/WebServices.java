/*
 * Holds the base host and every endpoint URL the app calls, as public static strings built once
 * when the class is initialized. Each endpoint is SERVER_URL plus a script name, except
 * GETCURRENTMARKETRATE, which is built from the host directly under a different path. The fields
 * are not final, so any of them can be reassigned at runtime. The endpoints are concatenated from
 * SERVER_URL only at class initialization, so changing SERVER_URL afterwards leaves them pointing
 * at the old base.
 */
package com.bravelia.jewelkonnect;

public class WebServices {

    // System property "jewelkonnect.server" points the app at another host (the stub in tests); unset, the URLs stay as written.
    public static String GETCURRENTMARKETRATE = System.getProperty("jewelkonnect.server", "http://api.example") + "/apps/mcxapi/mcxapi_rate.php";
   /**
    * Reads the same property as GETCURRENTMARKETRATE, so both roots share one host; this base ends
    * in a slash.
    */
   public static String SERVER_URL = System.getProperty("jewelkonnect.server", "http://api.example") + "/apps/jewelkonnect/";
    public static String CHECK_MOBILE = SERVER_URL + "/check_mobile.php";
    public static String ConfirmPin = SERVER_URL + "/pin_confirm.php";
    public static String ConfirmPin_REGISTER = SERVER_URL + "/pin_confirm_register.php";
    public static String REGISTER = SERVER_URL + "/register.php";
    public static String RESEND_REGISTER = SERVER_URL + "/resend_register.php";
    public static String GET_OFFERS = SERVER_URL + "/get_memberlist.php";
    public static String EVENT_INFO = SERVER_URL + "/event_info.php";
    public static String EVENT_LIST = SERVER_URL + "/event_list.php";
    public static String GET_CITY = SERVER_URL + "/get_city.php";
    public static String INSERT_CITYRATE = SERVER_URL + "/insert_cityrate.php";
    public static String GET_CITYNAME = SERVER_URL + "/getcityname.php";
    public static String INSERT_MEMRATES = SERVER_URL + "/insert_memrates.php";
    public static String GETPROFILE = SERVER_URL + "/get_profile.php";
    public static String INSERT_PROFILE = SERVER_URL + "/insert_profile.php";
    public static String DELETE_MEMRATE = SERVER_URL + "/delete_memrate.php";
    public static String GET_NEWSLIST = SERVER_URL + "/newsroom.php";
    public static String SAVE_EVENT = SERVER_URL + "/save_event.php";
    public static String GRPID = SERVER_URL + "/get_grpid.php";
    public static String GET_ATTACHMENT = SERVER_URL + "/get_attachmember.php";
    public static String INSERT_GRPID = SERVER_URL + "/insert_grpid.php";
    public static String INSERT_EXECUTIVE = SERVER_URL + "/insert_executive.php";
    public static String DELETE_EXECUTIVE = SERVER_URL + "/delete_executive.php";
    public static String INSERT_MEMBERS = SERVER_URL + "/insert_members.php";
    /**
     * This script sits one folder deeper than the others, under panel/ relative to the base.
     */
    public static String SEND_NOTIFICATION = SERVER_URL + "/panel/send_notification_grpid.php";
    public static String INSERT_SCREEN_SETUP = SERVER_URL + "/insert_screensetup.php";
    public static String DELETE_SCREEN_RATE = SERVER_URL + "/delete_screenrate.php";
    public static String GET_BADLA = SERVER_URL + "/get_badla.php";
    public static String INSERT_BADLA = SERVER_URL + "/insert_badlarate.php";
    public static String VARIFY_PIN = SERVER_URL + "/varify_mobile.php";
    public static String GET_MMI_RATE = SERVER_URL + "/get_mmi_rate.php";
    public static String INSERT_ADCLICK = SERVER_URL + "/insert_adclick.php";
    public static String CHECK_SCREENSHOT = SERVER_URL + "/check_screensetup.php";
    public static String GET_PROBLEM = SERVER_URL + "/get_problem.php";
    public static String GET_ESTATUS = SERVER_URL + "/get_estatus.php";
    /**
     * GET_ESOURCE, GET_City and GET_TOWN all resolve to the same get_itemname.php URL, so the
     * address alone does not tell these three apart.
     */
    public static String GET_ESOURCE = SERVER_URL + "/get_itemname.php";
    public static String GET_City = SERVER_URL + "/get_itemname.php";
    public static String GET_TOWN = SERVER_URL + "/get_itemname.php";
    public static String GET_HISTORY = SERVER_URL + "/get_history1.php";
    public static String GET_HISTORY_COM = SERVER_URL + "/get_comdata.php";
    public static String GET_LICENCE_INFO = SERVER_URL + "/licence_info.php";
    public static String SEND_OTP = SERVER_URL + "/sendotp.php";
    public static String ConfirmOTP = SERVER_URL + "/checkotp.php";
    public static String RESNED_OTP = SERVER_URL + "/resendotp.php";
    public static String UPDATE_MOBILE_SWID = SERVER_URL + "/update_mobile.php";
    public static String SAVE_REFERENCE = SERVER_URL + "/save_reference.php";
    public static String GET_ITEM = SERVER_URL + "/get_item.php";
    public static String SAVE_PAYTM = SERVER_URL + "/save_payment.php";
    public static String GET_ALLCAPTION = SERVER_URL + "/get_slot_status.php";
    public static String GET_COMPLAINT = SERVER_URL + "/get_compdetail_copy.php";
    public static String INSERT_Accountant = SERVER_URL + "/insert_accountant.php";
    public static String Save_REVIEW = SERVER_URL + "/save_reviewrating.php";
    /**
     * Nested under paytm_app/ beneath the base, separate from the save_payment.php script behind
     * SAVE_PAYTM.
     */
    public static String TRANSACTAPI = SERVER_URL + "/paytm_app/transactionstatus_api.php";
    public static String AMC_URL = SERVER_URL + "/today_date.php";
    public static String GET_DETAILS = SERVER_URL + "/get_software.php";
    public static String SAVE_COMPLAINT = SERVER_URL + "/save_complaint.php";
    /**
     * SAVE_REVIEW and Save_REVIEW differ only in case, yet they are distinct fields naming
     * different scripts, review.php and save_reviewrating.php.
     */
    public static String SAVE_REVIEW = SERVER_URL + "/review.php";
    public static String FEEDBACK = SERVER_URL + "/feedback.php";
    public static String SWID_FEEDBACK = SERVER_URL + "/jfeedback.php";
    public static String GET_SWID = SERVER_URL + "/get_swid.php";
    public static String INSERT_RATES_REMINDER = SERVER_URL + "/insert_rates_reminder.php";
    public static String GET_RATES_REMINDER = SERVER_URL + "/get_rates_reminder.php";
    public static String UPDATE_TIME = SERVER_URL + "/update_time.php";
    public static String GET_AD = SERVER_URL + "/get_ad.php";
    public static String NEWS_INFO = SERVER_URL + "/noti_list.php";
    /**
     * Any entry added after this one is likewise fixed at class initialization from whatever
     * SERVER_URL holds at that moment.
     */
    public static String GETSPOT = SERVER_URL + "/get_spot.php";


}
