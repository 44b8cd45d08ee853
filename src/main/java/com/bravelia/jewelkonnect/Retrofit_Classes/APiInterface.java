/*
 * Declares the server endpoints as Retrofit calls. A client from APIClient turns the interface
 * into an implementation, and each method returns a Call that runs only when it is executed or
 * enqueued. Almost every method posts a form-encoded body whose keys come from the @Field names
 * and whose values are all strings. Gson maps each JSON reply to the declared model. Many
 * endpoints share Getter_Login, which fills only the keys a given reply contains.
 */
package com.bravelia.jewelkonnect.Retrofit_Classes;

import com.bravelia.jewelkonnect.AssociationsActivity.ModelAssociations;
import com.bravelia.jewelkonnect.AttachmentActivity.ModelAttachment;
import com.bravelia.jewelkonnect.Dealerpannel.ModelComplaint;
import com.bravelia.jewelkonnect.Dealerpannel.ModelDemoupdate;
import com.bravelia.jewelkonnect.EventActivity.ModelEvent;
import com.bravelia.jewelkonnect.ExecutiveActivity.ModelExecutive;
import com.bravelia.jewelkonnect.HistoryActivity.ModelHisLog;
import com.bravelia.jewelkonnect.MemberActivity.ModelMember;
import com.bravelia.jewelkonnect.MemberPoint.ModelMPoint;
import com.bravelia.jewelkonnect.MemratesActivity.ModelMemrates;
import com.bravelia.jewelkonnect.MemratesActivity.ModelMemratesDetail;
import com.bravelia.jewelkonnect.NeedAcct.Model_acct;
import com.bravelia.jewelkonnect.ReferenceActivity.ModelReference;
import com.bravelia.jewelkonnect.ScreenSetupActivity.ModelScreenSetup;
import com.bravelia.jewelkonnect.ShowRatesScreenActivity.ModelScreen;
import com.bravelia.jewelkonnect.TutorialActivity.TutorialListModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APiInterface {

    /**
     * Relative paths like this one resolve against the base URL of the Retrofit instance that
     * built the interface. The same method therefore reaches a different folder under getApiClient
     * than under getApiClient_M.
     */
    @FormUrlEncoded
    @POST("get_memratesdetails.php")
    Call<ModelMemratesDetail> getmemratesdetails(@Field("cityid") String cityid);

    @FormUrlEncoded
    @POST("get_memrates.php")
    Call<ModelMemrates> getMemrates(@Field("mobile") String mobile);

    /**
     * Only this call maps its reply to Getter_Swid rather than Getter_Login, though both read
     * success and message keys.
     */
    @FormUrlEncoded
    @POST("get_swid.php")
    Call<Getter_Swid> Get_Swid(@Field("mobile") String mobile, @Field("swid") String swid);

    @FormUrlEncoded
    @POST("get_ad.php")
    Call<Getter_Login> Get_Ad(@Field("ad_id") String ad_id, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("get_grpid.php")
    Call<Getter_Login> Get_Grpid(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("insert_adclick.php")
    Call<Getter_Login> Insert_AdClick(@Field("ad_id") String ad_id, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("insert_greview.php")
    Call<Getter_Login> SAVE_GREVIEW(@Field("swid") String swid,@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("review_copy.php")
    Call<Getter_Login> SAVE_REVIEW(@Field("swid") String swid,@Field("type") String type,@Field("reason") String reason,@Field("commobile") String commobile,@Field("slotid") String slotid);

    @FormUrlEncoded
    @POST("get_memberpoint.php")
    Call<ModelMPoint> Get_Memberpoint(@Field("memid")String memid);

    @FormUrlEncoded
    @POST("get_referencelist.php")
    Call<ModelReference>Get_Reference(@Field("memid") String memid);

    @FormUrlEncoded
    @POST("get_executive.php")
    Call<ModelExecutive>getExecutive(@Field("grpid") String grpid);

    @FormUrlEncoded
    @POST("get_memberlist.php")
    Call<ModelMember> getLedger(@Field("grpid") String grpid);
    @FormUrlEncoded
    @POST("event_list.php")
    Call<ModelEvent> getEvent(@Field("grpid") String grpid);
    @FormUrlEncoded
    @POST("get_attachmember.php")
    Call<ModelAttachment> getAttachment(@Field("grpid") String grpid);

    @FormUrlEncoded
    @POST("get_customer.php")
    Call<Getter_Login> GET_CUSTOMER(@Field("mobile") String mobile);

    /**
     * A plain GET with no parameters, so only the path is sent; the reply still maps to
     * Getter_Login.
     */
    @GET("config.php")
    Call<Getter_Login> getConfig();

    @FormUrlEncoded
    @POST("save_enq.php")
    Call<Getter_Login> SAVE_ENQUIRY( @Field("mobile") String mobile,
                                       @Field("firmname") String firmname, @Field("contact") String contact,
                                       @Field("cityid") String cityid, @Field("townid") String townid,
                                       @Field("address") String address, @Field("cid") String cid, @Field("itemname") String itemname,
                                       @Field("empid") String empid, @Field("estatid") String estatid,
                                       @Field("remarks") String remarks, @Field("duedate") String duedate, @Field("version") String version, @Field("priority") String priority,
                                       @Field("is_upgrade") String is_upgraded,@Field("source") String source,@Field("is_demo_given") String is_demo_given);

    /**
     * Shares ModelHisLog with GET_HISLOG; this call is keyed by enqid and that one by compid.
     */
    @FormUrlEncoded
    @POST("get_enqtrn.php")
    Call<ModelHisLog> GET_ENQTRNAPI(@Field("enqid") String enqid);

    /**
     * Sends its key as demo_given, where SAVE_ENQUIRY sends is_demo_given, so the two scripts
     * expect different names.
     */
    @FormUrlEncoded
    @POST("update_enq.php")
    Call<Getter_Login> SAVE_ENQ(@Field("enqid") String enqid,@Field("demo_given") String demo_given,
                                   @Field("priority") String priority,@Field("estatid") String estatid,@Field("duedate") String duedate,
                                   @Field("remarks") String remarks,@Field("empid") String empid);

    @FormUrlEncoded
    @POST("get_screensetup.php")
    Call<ModelScreenSetup> getScreenSetup(@Field("owner_mobile") String owner_mobile,@Field("check_mobile") String check_mobile);

    @FormUrlEncoded
    @POST("get_association.php")
    Call<ModelAssociations> getAssociation(@Field("cityid") String cityid);

    @FormUrlEncoded
    @POST("get_screensData.php")
    Call<ModelScreen> getScreenSetupData(@Field("owner_mobile") String owner_mobile);

    @FormUrlEncoded
    @POST("feedback.php")
    Call<Getter_Login> Insert_Feedback(@Field("narr") String narr,@Field("mobile") String mobile,@Field("swid") String swid);

    @FormUrlEncoded
    @POST("get_accountant.php")
    Call<Model_acct> getAllacct(@Field("swid") String swid);


    @FormUrlEncoded
    @POST("get_software.php")
    Call<Getter_Login> GET_Software(@Field("swid") String swid);

    /**
     * Despite the method name, the path is get_spot.php; Get_City reads the list under the
     * spotrate key.
     */
    @FormUrlEncoded
    @POST("get_spot.php")
    Call<Get_City> Get_City(@Field("cityid") String cityid);

   /**
    * The Java parameter is mobile but the key sent is mobileno, matching GET_RATES_REMINDER. The
    * four rate values go as separate strings.
    */
   @FormUrlEncoded
   @POST("insert_rates_reminder.php")
   Call<Getter_Login> InsertRateReminder(@Field("mobileno") String mobile,@Field("cursrate") String cursrate,@Field("curgrate") String curgrate,@Field("srate") String srate,@Field("grate") String grate);

    @FormUrlEncoded
   @POST("get_rates_reminder.php")
    Call<Getter_Login> GET_RATES_REMINDER(@Field("mobileno") String mobile);


 @FormUrlEncoded
   @POST("get_com_status.php")
   Call<ModelComplaint> GET_Complaint(@Field("swid") String swid);


   @FormUrlEncoded
   @POST("today_date.php")
   Call<Getter_Login> login_user(@Field("swid") String swid);

    @FormUrlEncoded
    @POST("get_reference.php")
    Call<Getter_Login> GET_Refernce(@Field("mobileno") String mobile);

 /**
  * Eight keys are sent. calldate and calltime are separate strings, so their format is whatever
  * the caller builds.
  */
 @FormUrlEncoded
   @POST("save_complaint_copy.php")
   Call<Getter_Login> SAVE_COMPLAINT(@Field("problem") String problem,@Field("remark") String remark,@Field("swid") String swid,
                                     @Field("contact") String contact,@Field("calltype") String calltype,@Field("calldate") String calldate,@Field("calltime") String calltime,@Field("csid") String csid);

 @FormUrlEncoded
   @POST("get_comhistory.php")
   Call<ModelHisLog> GET_HISLOG(@Field("compid") String compid);

 @FormUrlEncoded
   @POST("get_dgiven.php")
   Call<ModelDemoupdate> GET_DEMOUPDATE(@Field("empid") String empid,@Field("mobile") String mobile);


    @FormUrlEncoded
    @POST("get_xadminotp.php")
    Call<Getter_Login> GET_ADMINOTP(@Field("swid") String swid,@Field("login") String login);

    @FormUrlEncoded
    @POST("get_tutorial.php")
    Call<TutorialListModel> GET_TUTORIALS(@Field("version") String version);

    @GET
    Call<Get_Rate> getUsers(@Url String url);

}
