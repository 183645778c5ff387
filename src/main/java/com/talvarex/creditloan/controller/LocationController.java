/*
 * Sends the device's last known position to the server, but only when a location fix exists.
 * upLoadLocationInfo builds a silent NetUtils with an empty listener. It then reads the point and
 * the distance from the Map singleton and posts them as form fields. With no fix, nothing is sent.
 */
package com.talvarex.creditloan.controller;

import android.app.Activity;

import com.talvarex.creditloan.location.Map;
import com.talvarex.creditloan.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LocationController {

    private Activity mContext;
    /**
     * This list is reused across calls and cleared before each fill, so fields from an earlier
     * upload are never sent twice.
     */
    private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
    private NetUtils netUtils;

    public void upLoadLocationInfo(Activity context){
        mContext = context;
        // Every callback is empty, so the upload's outcome, success or failure, never reaches the
        // caller.
        netUtils = new NetUtils(mContext, new NetUtils.NetUtilsListener() {

            @Override
            public void success(String msg) {

            }

            @Override
            public void success(JSONObject msg, String flag) {

            }

            @Override
            public void start() {

            }

            @Override
            public void fail(String msg) {

            }});
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);
        if (Map.getInstans().getPt_location() != null) {
            formparams.clear();
            formparams.add(new BasicNameValuePair("last_longitude_", "" + Map.getInstans().getPt_location().longitude));
            formparams.add(new BasicNameValuePair("last_latitude_", "" + Map.getInstans().getPt_location().latitude));
            // Tolerance is always sent as "0"; only the coordinates and distance vary.
            formparams.add(new BasicNameValuePair("tolerance_", String.valueOf(0)));
            formparams.add(new BasicNameValuePair("distance_", "" + Map.getInstans().getDistances()));
            netUtils.postRequest("https://h5.loan.example:8020/fxd-esb/esb/updateLastLongitudeAndLatitude/updateLastLongitudeAndLatitude.jhtml", formparams);
        }
    }

}
