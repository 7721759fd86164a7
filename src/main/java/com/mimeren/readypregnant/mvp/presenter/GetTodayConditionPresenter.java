/*
 * Requests the signed-in user's records for one day and reports them to a GetTodayConditionView.
 * getTodayConditionRequest normalizes the date, builds a JSON body with the stored user id and
 * that day, posts it, and attaches a listener whose callbacks call the bound mView, so bindView
 * must have run before a response arrives. A reply with status 200 passes its parsed list on;
 * every other outcome becomes a failure message. The network hint and bindInit overrides do
 * nothing.
 */
package com.mimeren.readypregnant.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.mvp.model.GetConditionResponse;
import com.mimeren.readypregnant.mvp.model.PersionDataModel;
import com.mimeren.readypregnant.mvp.view.GetTodayConditionView;
import com.mimeren.readypregnant.utils.OkhttpRequest;
import com.mimeren.readypregnant.utils.okhttp.CheckNullResponceListener;
import com.mimeren.readypregnant.utils.Url;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTodayConditionPresenter extends BaseNetworkPresenter<GetTodayConditionView>{
    private Context context;
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_CREATE_TIME = "createTime";

    /**
     * The same pattern parses the incoming date and writes createTime back out, so a date given
     * with a one-digit month or day is sent zero-padded.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the last normalized date and is overwritten on each call.
     */
    private String format;

    public GetTodayConditionPresenter(Context context){
        this.context = context;
    }

    /******* 从后台获取今日数据******/
    public void getTodayConditionRequest(String userId,String date){
        JSONObject jsonObject = new JSONObject();
        try {
            // If parsing throws, both puts below are skipped and the request still goes out with
            // an empty JSON object.
            Date parse = sdf.parse(date);
            format = sdf.format(parse);

            Log.e("","datestring=="+(format) +"parse"+ parse.toString());
            // The user id is read from Preferences; the userId argument is not used.
            jsonObject.put(KEY_USER_ID, Preferences.getInstance().getUserId());
            jsonObject.put(KEY_CREATE_TIME, format);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                Url.BASE_URL, Url.GET_USERDATA_BY_SEX)
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onErrorAfter(int errorCode, String message, String url) {
                mView.getTodayConditionFailed(message);
            }

            @Override
            protected void onSuccessAfter(int okhttpStatus, String content, String url) {
                // The TypeToken keeps the generic type, so Gson fills the result list with
                // PersionDataModel items instead of plain maps.
                Type listType = new TypeToken<GetConditionResponse<PersionDataModel>>() {
                }.getType();
                Gson gson = new Gson();
                GetConditionResponse<PersionDataModel> getConditionResponse = gson.fromJson(content, listType);
                // Only status 200 counts as success; for any other status a fixed text is sent to
                // the view instead of the server's message.
                if (getConditionResponse.getStatus() == 200) {
                    List<PersionDataModel> list = getConditionResponse.getResult();
                    mView.getTodayConditionSuccess(list);
                } else {
                    mView.getTodayConditionFailed("获取今日数据异常");
                }
            }

            @Override
            protected void onFailedAfter(boolean isCanConnect, String url) {
                String des;
                // A true isCanConnect picks the connect-error string and a false one the
                // no-internet string; both go to the same failure callback.
                if (isCanConnect) {
                     des = context.getString(R.string.error_internet_connect);
                } else {
                    des = context.getString(R.string.error_no_internet);
                }
                mView.getTodayConditionFailed(des);                
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] data, String url) {
            }
        });    
    }

    @Override
    void hintNoInternet() {

    }

    @Override
    void hintServerNoResp() {

    }

    @Override
    void bindInit() {

    }
}
