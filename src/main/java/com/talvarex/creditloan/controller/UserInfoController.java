/*
 * Loads the customer's personal and employment profiles from the server and copies them into the
 * UserInfoManager singleton. getUserInfo sends both requests, each through its own silent NetUtils
 * whose JSON success callback does the copying. Failures are ignored, so earlier stored values
 * stay in place. Once the employment data is stored, its address parts are joined and passed to
 * the Map singleton for a geocode search.
 */
package com.talvarex.creditloan.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.talvarex.creditloan.location.Map;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoController {

    /**
     * Personal data is requested first, then career data. Neither request depends on the other's
     * result.
     */
    public static void getUserInfo(Activity context) {
        getPersonalInfo(context);
        getCareerInfo(context);
    }

    public static void getPersonalInfo(Activity context) {
        NetUtils netUtils = new NetUtils(context, new NetUtils.NetUtilsListener() {

            @Override
            public void success(String msg) {

            }

            @Override
            public void success(JSONObject msg, String flag) {
                if (msg != null) {
                    UserInfoManager.getInstance().setRealName(msg.optString("customer_name_"));
                    // When province_name_ is missing or null, the raw province_, city_ and county_
                    // fields are stored instead of the named ones. The choice rests on the
                    // province key alone.
                    if (msg.isNull("province_name_")) {
                        UserInfoManager.getInstance().setProviceName(msg.optString("province_"));
                        UserInfoManager.getInstance().setCityName(msg.optString("city_"));
                        UserInfoManager.getInstance().setDistrictName(msg.optString("county_"));
                    } else {
                        UserInfoManager.getInstance().setProviceName(msg.optString("province_name_"));
                        UserInfoManager.getInstance().setCityName(msg.optString("city_name_"));
                        UserInfoManager.getInstance().setDistrictName(msg.optString("county_name_"));
                    }
                    UserInfoManager.getInstance().setAddress(msg.optString("home_address_"));
                    UserInfoManager.getInstance().setDegree(msg.optString("education_level_"));
                    UserInfoManager.getInstance().setIdentityId(msg.optString("id_code_"));

                    // Only the first two contactBean entries are read, as the primary and
                    // secondary contact. A missing array or entry skips that contact, leaving its
                    // previous values in place.
                    JSONArray Ja =  msg.optJSONArray("contactBean");
                    JSONObject object =  Ja == null ? null : Ja.optJSONObject(0);
                    if(object != null){
                        UserInfoManager.getInstance().setContactRelationship(object.optString("relationship_"));
                        UserInfoManager.getInstance().setContactName(object.optString("contact_name_"));
                        UserInfoManager.getInstance().setContactPhone(object.optString("contact_phone_"));
                    }

                    object =  Ja == null ? null : Ja.optJSONObject(1);
                    if(object != null){
                        UserInfoManager.getInstance().setContactRelationship2(object.optString("relationship_"));
                        UserInfoManager.getInstance().setContactName2(object.optString("contact_name_"));
                        UserInfoManager.getInstance().setContactPhone2(object.optString("contact_phone_"));
                    }

                }
            }

            @Override
            public void start() {
            }

            @Override
            public void fail(String msg) {

            }
        });
        // Progress and toast are switched off, so the fetch runs with no UI and a failure shows
        // nothing.
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);
        netUtils.postRequest("https://h5.loan.example:8020/fxd-esb/esb/customer/getCustomerBase.jhtml");

    }

    public static void getCareerInfo(Activity context) {
        NetUtils netUtils = new NetUtils(context, new NetUtils.NetUtilsListener() {

            @Override
            public void success(String msg) {

            }

            @Override
            public void success(JSONObject msg, String flag) {
                if(msg != null){
                    UserInfoManager.getInstance().setCompany(msg.optString("organization_name_"));
                    UserInfoManager.getInstance().setCareer(msg.optString("industry_"));
                    // Same fallback as for the personal profile, decided by province_name_. Here
                    // the raw county comes from country_ and the named one from country_name_.
                    if(msg.isNull("province_name_")){
                        UserInfoManager.getInstance().setUnitAddressProvince(msg.optString("province_"));
                        UserInfoManager.getInstance().setUnitAddressCity(msg.optString("city_"));
                        UserInfoManager.getInstance().setUnitAddressCounty(msg.optString("country_"));
                    }else{
                        UserInfoManager.getInstance().setUnitAddressProvince(msg.optString("province_name_"));
                        UserInfoManager.getInstance().setUnitAddressCounty(msg.optString("country_name_"));
                        UserInfoManager.getInstance().setUnitAddressCity(msg.optString("city_name_"));
                    }
                    UserInfoManager.getInstance().setUnitAddressDetials(msg.optString("organization_address_"));
                    UserInfoManager.getInstance().setUnitTelephone(msg.optString("organization_telephone_"));
                    // The geocode input is read back from UserInfoManager, so it reflects
                    // whichever branch just stored the address.
                    String provice = UserInfoManager.getInstance().getUnitAddressProvince();

                    // The search runs only when a province exists. City, county and detail are
                    // joined with no separators, skipping nulls: city "A", county "B" and detail
                    // "C 1" give "ABC 1".
                    if(!TextUtils.isEmpty(provice)){
                        String other = "";
                        if(UserInfoManager.getInstance().getUnitAddressCity() != null){
                            other = other + UserInfoManager.getInstance().getUnitAddressCity();
                        }
                        if(UserInfoManager.getInstance().getUnitAddressCounty() != null){
                            other = other + UserInfoManager.getInstance().getUnitAddressCounty();
                        }
                        if(UserInfoManager.getInstance().getUnitAddressDetials() != null){
                            other = other + UserInfoManager.getInstance().getUnitAddressDetials();
                        }
                        Map.getInstans().SearchGeoCode(provice,other);
                    }

                }
            }

            @Override
            public void start() {
            }

            // A failed career fetch is silent, so no geocode search is started.
            @Override
            public void fail(String msg) {

            }
        });
        // Like the personal request, this one runs without a progress indicator or toast.
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);
        netUtils.postRequest("https://h5.loan.example:8020/fxd-esb/esb/customer/getCustomerCarrer.jhtml");
    }

}
