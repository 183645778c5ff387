/*
 * Loads the whole province, city and district tree once and keeps it in a process-wide singleton.
 * Province names go into an array, each province's city names into a map keyed by province, and
 * each city's district names into a map keyed by city. The private constructor starts the request,
 * so the first getInstance call sends it and later calls only return the cached object. The data
 * arrives asynchronously, so getters may return null or empty maps until the reply lands.
 * getmProvinceDatas sends the request again only when nothing has been loaded and no request is
 * pending.
 */
package com.talvarex.creditloan.controller;

import android.app.Activity;

import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCityInforController {
    private String[] mProvinceDatas;
    private Map<String, String[]> mCitisDatasMap =new HashMap<>();
    private Map<String, String[]> mDistrictDatasMap =new HashMap<>();
    private static GetCityInforController instance;
    /**
     * True while a request is pending: it is set right after postRequest and cleared by either
     * callback, so getmProvinceDatas does not send a second request in the meantime.
     */
    private boolean isObtain=false;

    private GetCityInforController(Activity context){
        getCityInfor(context);
    }

    /**
     * Only the Activity from the first call is used for the initial request, and later arguments
     * are ignored.
     */
    public static GetCityInforController getInstance(Activity context){
        if(instance==null){
            instance=new GetCityInforController(context);
        }
        return instance;
    }

    public String[] getmProvinceDatas(Activity context){
        if(mProvinceDatas==null&&!isObtain){
            getCityInfor(context);
        }
        return mProvinceDatas;
    }

    public Map<String, String[]> getmCitisDatasMap(){
        return mCitisDatasMap;
    }

    public Map<String, String[]> getmDistrictDatasMap(){
        return mDistrictDatasMap;
    }

    private void getCityInfor(final Activity context){
        NetUtils netUtils=new NetUtils(context, 1,new NetUtils.NetUtilsListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(JSONObject msg, String flag) {

            }

            @Override
            public void success(String msg) {
                isObtain=false;
                try {
                    JSONObject jsonObject=new JSONObject(msg);
                    String flag=jsonObject.optString("flag");
                    String tips=jsonObject.optString("msg");
                    if(flag.equals("0000")){
                        JSONArray JA=jsonObject.optJSONArray("result");
                       String[] CitiesArray=null;
                        // The province array is replaced, but the two maps are only added to, so
                        // entries from an earlier load stay unless a later load reuses the same
                        // key.
                        mProvinceDatas=new String[JA.length()];
                        for(int i=0;i<=JA.length()-1;i++){
                            JSONObject provinceObject=JA.optJSONObject(i);
                            mProvinceDatas[i]=provinceObject.optString("name");
                            JSONArray cityArray=provinceObject.optJSONArray("sub");
                            if(cityArray!=null){
                                CitiesArray=new String[cityArray.length()];
                                for(int j=0;j<=cityArray.length()-1;j++){
                                   JSONObject cityObject=cityArray.optJSONObject(j);
                                    CitiesArray[j]=cityObject.optString("name");
                                    // A null or absent sub gives an empty district array, so every
                                    // city still gets a map entry.
                                    JSONArray districtArray=cityObject.isNull("sub")?new JSONArray():cityObject.optJSONArray("sub");
                                    String[] districtArray1=new String[districtArray.length()];
                                    for(int m=0;m<=districtArray.length()-1;m++){
                                        JSONObject districtObject=districtArray.optJSONObject(m);
                                        districtArray1[m]=districtObject.optString("name");
                                    }
                                    // Districts are keyed by city name alone, so same-named cities
                                    // in different provinces share one entry, and the later one
                                    // wins.
                                    mDistrictDatasMap.put(CitiesArray[j],districtArray1);
                                }
                            }
                            // A province without a sub array maps to an empty array rather than
                            // being left out; for example, provinces with 3 and 0 cities give
                            // entries of length 3 and 0.
                            mCitisDatasMap.put(mProvinceDatas[i],cityArray!=null?CitiesArray:new String[0]);
                        }
                    }else if(flag.equals(NetUtils.FLAG_SESSION_INVALID)){
                        UserInfoManager.getInstance().setJuid("");
                        UserInfoManager.getInstance().setToken("");
                        IApplication.Logout(context,tips);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                isObtain=false;

            }
        });
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);
        netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/getRegionList/getAllRegionByOrderList.jhtml");
        isObtain=true;
    }
}
