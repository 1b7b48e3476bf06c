/*
 * Plain holder for an ad event type and an ad code id, the AdFlowsBean passed to the adFlows calls
 * of ILogic and IPluginLogic.
 */
package com.galmeren.general.model;

public class AdFlowsBean {
    public int event_type;
    public String ad_code_id;

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getAd_code_id() {
        return ad_code_id;
    }

    public void setAd_code_id(String ad_code_id) {
        this.ad_code_id = ad_code_id;
    }
}
