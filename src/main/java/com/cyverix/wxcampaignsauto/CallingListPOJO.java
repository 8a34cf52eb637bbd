/*
 * A mutable record for one calling-list entry: the contact's name and number, the employee and
 * campaign it belongs to, its send status and time, the message text, an optional attachment and a
 * filter value. Every field is a String, including dates, flags and the millisecond send time, so
 * callers must parse them. The full constructor fills all fifteen fields in order, while the
 * no-argument one leaves them null for the setters to fill.
 */
package com.cyverix.wxcampaignsauto;

public class CallingListPOJO {

    private String id;
    private String emp_id;
    private String call_name;
    private String call_number;
    private String created_date;
    /**
     * Kept as text like the other flags, so compare it as a string, not as a number.
     */
    private String add_flag;
    private String campaign_id;
    private String campaign_status;
    private String sending_status;
    private String sending_time;
    private String text_msg;
    /**
     * Milliseconds held as text; parse to a long before ordering or comparing, since string order
     * differs from numeric order (for example "999" sorts after "1000").
     */
    private String sendtime_ms;
    /**
     * Both are plain strings with no check on their values; the constructor takes them as its 13th
     * and 14th arguments.
     */
    private String attachment_type,attachment_path;
    private String whatsapp_filter;

    public CallingListPOJO(){
    }
    /**
     * Arguments are positional and all Strings, so swapping two (for example call_name and
     * call_number) still compiles; keep the order id, emp_id, call_name, call_number,
     * created_date, add_flag, campaign_id, campaign_status, sending_status, sending_time,
     * text_msg, sendtime_ms, attachment_type, attachment_path, whatsapp_filter.
     */
    public CallingListPOJO(
                           String id,
                           String emp_id,
                           String call_name,
                           String call_number,
                           String created_date,
                           String add_flag,
                           String campaign_id,
                           String campaign_status,
                           String sending_status,
                           String sending_time,
                           String text_msg, String sendtime_ms,
                           String attachment_type,String attachment_path,String whatsapp_filter) {

        this.id = id;
        this.emp_id = emp_id;
        this.call_name = call_name;
        this.call_number = call_number;
        this.created_date = created_date;
        this.add_flag = add_flag;
        this.campaign_id = campaign_id;
        this.campaign_status = campaign_status;
        this.sending_status = sending_status;
        this.sending_time = sending_time;
        this.text_msg = text_msg;
        this.sendtime_ms = sendtime_ms;
        this.attachment_type=attachment_type;
        this.attachment_path=attachment_path;
        this.whatsapp_filter=whatsapp_filter;
    }
    /* Json POJO*/
    public String getId() {return id;}

    /**
     * Setters store the reference they are given without any null or format check, and the getters
     * hand that same reference back.
     */
    public void setId(String id) {this.id = id;}

    public String getEmp_id() {return emp_id;}

    public void setEmp_id(String emp_id) {this.emp_id = emp_id;}

    public String getCall_name() {return call_name;}

    public void setCall_name(String call_name) {this.call_name = call_name;}

    public String getCall_number() {return call_number;}

    public void setCall_number(String call_number) {this.call_number = call_number;}

    public String getCreated_date() {return created_date;}

    public void setCreated_date(String created_date) {this.created_date = created_date;}

    public String getAdd_flag() {return add_flag;}

    public void setAdd_flag(String add_flag) {this.add_flag = add_flag;}

    public String getCampaign_id() {return campaign_id;}

    public void setCampaign_id(String campaign_id) {this.campaign_id = campaign_id;}

    public String getCampaign_status() {return campaign_status;}

    public void setCampaign_status(String campaign_status) {this.campaign_status = campaign_status;}

    public String getSending_status() {return sending_status;}

    public void setSending_status(String sending_status) {this.sending_status = sending_status;}

    public String getSending_time() {return sending_time;}

    public void setSending_time(String sending_time) {this.sending_time = sending_time;}

    public String getText_msg() {return text_msg;}

    public void setText_msg(String text_msg) {this.text_msg = text_msg;}

    public String getSendtime_ms() {return sendtime_ms;}

    public void setSendtime_ms(String sendtime_ms) {this.sendtime_ms = sendtime_ms;}

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public String getAttachment_path() {
        return attachment_path;
    }

    public void setAttachment_path(String attachment_path) {
        this.attachment_path = attachment_path;
    }

    public String getWhatsapp_filter() { return whatsapp_filter; }

    public void setWhatsapp_filter(String whatsapp_filter) { this.whatsapp_filter = whatsapp_filter; }
}
