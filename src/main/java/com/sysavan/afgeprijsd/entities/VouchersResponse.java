/*
 * Receives the backend's voucher list: Gson maps the "vouchers" array onto a list of VouchersItem
 * entries, and the list stays null when the key is absent.
 */
package com.sysavan.afgeprijsd.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VouchersResponse {
    @SerializedName("vouchers")
            private List<VouchersItem> vouchers;

    public void setVouchers(List<VouchersItem> vouchers){
        this.vouchers = vouchers;
    }

    public List<VouchersItem> getVouchers(){
        return vouchers;
    }

    @Override
    public String toString(){
        return
                "VouchersResponse{" +
                        "vouchers = '" + vouchers + '\'' +
                        "}";
    }
}
