/*
 * Uploads one monitoring record built from a PersionDataModel and tells the bound MonitorView how
 * it went. uploadUserData copies the model's measurements and times into a JSON body along with
 * some fixed fields, posts it, and a listener maps the reply onto uploadSuccess or uploadFailed
 * through mView. Only a reply whose status field is 200 counts as success; error responses produce
 * no callback, and connection failures are reported only when a connection was possible. The
 * network hint and bindInit overrides do nothing.
 */
package com.mimeren.readypregnant.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.mvp.model.PersionDataModel;
import com.mimeren.readypregnant.mvp.view.MonitorView;
import com.mimeren.readypregnant.utils.OkhttpRequest;
import com.mimeren.readypregnant.utils.okhttp.CheckNullResponceListener;
import com.mimeren.readypregnant.utils.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorPresenter extends BaseNetworkPresenter<MonitorView> {
    private Context context;
    private Toast toast;
    public MonitorPresenter(Context context) {
        this.context = context;
    }

    /**
     * 上传检测数据
     * @param persionDataModel
     */
    public void uploadUserData(final PersionDataModel persionDataModel) {
        // The parameter is final so the success callback below can hand the same model back to the
        // view.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", Preferences.getInstance().getUserId());
            // sex is always sent as 2, and preg and ovu below as 0, whatever the model holds.
            obj.put("sex", 2);
            obj.put("rate", persionDataModel.getMonitorRate());
            obj.put("oxygen", persionDataModel.getMonitorOxygen());
            obj.put("pi", persionDataModel.getMonitorPI());
            obj.put("breath", persionDataModel.getMonitorBreath());

            obj.put("preg", 0);
            obj.put("ovu", 0);

            obj.put("fati", persionDataModel.getMonitorFati());
            obj.put("pres", persionDataModel.getMonitorPres());
            obj.put("sleep", persionDataModel.getMonitorSleep());
            obj.put("balance", persionDataModel.getMonitorBalance());
            obj.put("healthidx", persionDataModel.getMonitorHealthidx());
            obj.put("score", persionDataModel.getMonitorScore());

            obj.put("createTime", persionDataModel.getCreateTime());
            obj.put("recordStartTime", persionDataModel.getRecordStartTime());
            obj.put("recordEndTime", persionDataModel.getRecordEndTime());

            // The three device fields are sent as the constant "1".
            obj.put("phoneModel", "1");
            obj.put("phoneVersion", "1");
            obj.put("deviceId", "1");
            // 排卵可能性字段
            obj.put("ovuLevel",persionDataModel.getMonitorOvuLever());
        } catch (JSONException e) {
            // A JSONException leaves only the keys put so far, and the upload still proceeds with
            // that partial body.
            e.printStackTrace();
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                Url.BASE_URL, Url.UPLOAD_USER_DATA)
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(obj.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            // An error response reaches the view through no callback.
            @Override
            protected void onErrorAfter(int errorCode, String message, String url) {

            }

            @Override
            protected void onSuccessAfter(int okhttpStatus, String content, String url) {
                JSONObject obj = null;
                // status starts at 0, so content that is not JSON or lacks a status key falls to
                // the failure branch.
                int status = 0;
                try {
                    obj = new JSONObject(content);
                    status = obj.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 200) {
                    mView.uploadSuccess(status, persionDataModel);
                } else {
                    mView.uploadFailed("上传结果失败");
                }

            }

            @Override
            protected void onFailedAfter(boolean isCanConnect, String url) {
                // A failure is reported only when a connection was possible, and the url is passed
                // as the message; with no connection the view hears nothing.
                if (isCanConnect) {
                    mView.uploadFailed(url);
                }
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
