/*
 * Holds app-wide constants and one network helper. The constants cover the shared-preference name,
 * flag values stored with records, messaging app package names, screen sizes, attachment type
 * strings and the server endpoint URLs. getPublicIP fetches the device's public address through
 * the app's Volley queue. It stores each reply in the package-private global_ip, so the value
 * lasts between calls and is what the method returns. STOPSERVICE is a mutable static flag that
 * any class can read or write.
 */
package com.cyverix.wxcampaignsauto;

import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class AppConfig {
    public static final String SHARED_PREFERENCES = "wx_campaigns";
    /**
     * RECORD_UPLOADED and RECORD_UPDATED share the value "1", and RECORD_NOT_UPLOADED and
     * RECORD_INSERTED share "0", so a stored flag cannot tell which pair wrote it; compare a
     * column only against the pair that belongs to it.
     */
    public static final String RECORD_UPLOADED ="1";
    public static final String RECORD_NOT_UPLOADED ="0";
    public static final String RECORD_UPDATED ="1";
    public static final String RECORD_INSERTED ="0";
    public static final String WHATSAPP = "com.whatsapp";
    public static final String WHATSAPP_BUSINESS ="com.whatsapp.w4b";
    /**
     * Screen sizes are kept as strings, so compare them with string equality rather than as
     * numbers.
     */
    public static final  String SCREEN_WIDTH_480 = "480";
    public static final  String SCREEN_WIDTH_720 = "720";
    public static final  String SCREEN_WIDTH_540 = "540";
    public static final  String SCREEN_HEIGHT_854 = "854";
    public static final  String SCREEN_HEIGHT_960 = "960";
    public static final  String SCREEN_HEIGHT_1184 = "1184";
    public static final  String SCREEN_HEIGHT_1280 = "1280";
      public static final String ATTACHMENT_TYPE_IMAGE ="image";
      public static final String ATTACHMENT_TYPE_VIDEO ="video";
      public static final String ATTACHMENT_TYPE_AUDIO ="audio";
      public static final String ATTACHMENT_TYPE_DOCUMENT ="document";
      public static final String ATTACHMENT_TYPE_TEXT ="text";
      /**
       * Public and not final, so any class can set or clear it at any time.
       */
      public static boolean STOPSERVICE = false;
      /**
       * Starts empty and keeps the last address a successful reply wrote; a failed or malformed
       * reply leaves the earlier value in place.
       */
      static String global_ip = "";
    /**

      Url to login system
     */
    public static String URL_LOGIN = "https://portal.example/wxcampaignsauto/api/wxcampaignauto/login";
    /**
     * URL TO LOGOUT SYSTEM
     * **/
    public static String URL_LOGOUT ="https://portal.example/wxcampaignsauto/api/wxcampaignauto/logout";
    /**
     * Url which will return assigned campaign id
     * */
    public static String URL_CAMPAIGN_LIST = "https://portal.example/wxcampaignsauto/api/wxcampaignauto/campaign_id";
    /**
     * URL to get logged in employee contact numbers
     * **/
    public static String URL_CALLING_LIST = "https://portal.example/wxcampaignsauto/api/wxcampaignauto/calling_list";
    /**
     * URL to update inserted flag in contact numbers (add_flag)
     * **/
    public static String URL_ADD_FLAG_LIST = "https://portal.example/wxcampaignsauto/api/wxcampaignauto/update_add_flag";
    /***
     * URL to upload successful contact list
     */
    public static String URL_UPLOAD_SUCCESSFUL_CONTACT_LIST = "https://portal.example/wxcampaignsauto/api/wxcampaignauto/successful_campaigns";

    /**
     * Same base path as the other endpoints; ChangeWhatsappDP posts the logged-in emp_id here and
     * reads a status string and a name_and_dp array back.
     */
    public static String URL_WHATSAPP_PROFILE_AND_NAME = "https://portal.example/wxcampaignsauto/api/wxcampaignauto/whatsapp_profile_name_image";
    /**
     * URL to get calling list for warmup
     */

     public static String URL_CALLING_LIST_WARMUP = "https://portal.example/wxcampaignsauto/api/wxcampaignauto/calling_list_warmup";
    /**
     * URL to delete contacts from calling list
     */

     public static  String URL_DELETE_LIST = "https://portal.example/wxcampaignsauto/api/wxcampaignauto/delete_list";
      /**
     * URL to delete a campaign by its id
     */


     public static String URL_DELETE_CAMPAIGN_BY_ID = "https://portal.example/wxcampaignsauto/api/wxcampaignauto/delete_campaign_by_id";

    /**
     * API to get Public IP Address
     */
     public static String PUBLIC_IP = "https://api.ipify.org/?format=json";
    /**
     * Off the main thread this waits for the reply and returns the fetched address. Volley answers
     * on the main thread, so a main-thread caller gets the last address fetched.
     */
     public static final String getPublicIP()  {
         // A count of one, released by whichever listener fires, success or error, so a waiting
         // background caller is released even when the request fails.
         final CountDownLatch replied = new CountDownLatch(1);
         JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                 PUBLIC_IP, null,
                 new Response.Listener<JSONObject>() {
                     @Override
                     public void onResponse(JSONObject response) {
                         try {
                             Log.v("Response:%n %s", response.toString());
                              // A reply without an "ip" key throws here; the catch logs it and
                              // falls through to countDown, so global_ip keeps its earlier value.
                              global_ip = response.getString("ip");
                             Log.v("IP",global_ip+" \n "+global_ip);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                         replied.countDown();
                     }
                 }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
                 Log.d("IPVollyError", error.toString());
                 replied.countDown();
             }
         });
         // Clearing the shared cache before queuing means this GET is not answered from a cached
         // earlier address; it also drops cached replies for every other request in that queue.
         ApplicationController.getInstance().getRequestQueue().getCache().clear();
         ApplicationController.getInstance().addToRequestQueue(jsonObjReq,"req_ip");
         // On the main thread an await would stop the listener that releases the latch from ever
         // running, so only other threads block here.
         if (Looper.myLooper() != Looper.getMainLooper()) {
             try {
                 replied.await();
             } catch (InterruptedException e) {
                 // Restores the interrupt flag so the caller can still see it; the method then
                 // returns whatever global_ip holds, possibly the previous address.
                 Thread.currentThread().interrupt();
             }
         }
         return global_ip;
     }
}
