/*
 * Shows the outcome of one measurement as a vertical list of text cards. onNewInstance packs a
 * PersionDataModel and a body score into a nested bundle. onCreate calls initView, which first
 * runs initData to unpack them. initData builds eight ResultRecycleViewModel items with generated
 * advice text and groups them into four keyed lists in one map, which is then handed to
 * ResultRecycleViewAdapter. Advice text comes either from thresholds on the ovulation level and
 * body score or from a random pick among string resources; the back button finishes the activity
 * and the adapter's retest callback returns to MainActivity.
 */
package com.mimeren.readypregnant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.githang.statusbar.StatusBarCompat;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.adapter.ResultRecycleViewAdapter;
import com.mimeren.readypregnant.mvp.model.PersionDataModel;
import com.mimeren.readypregnant.mvp.model.ResultRecycleViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 测量结果页面
 */
public class MonitorResultActivity extends Activity{

    private RecyclerView recyclerView;
    /**
     * The four lists are filled only in initData and stored in map under the keys status_headview,
     * status_ovue, status_body and status_pm; items keep their insertion order.
     */
    private List<ResultRecycleViewModel> list_headView = new ArrayList<>();
    private List<ResultRecycleViewModel> list_ovue = new ArrayList<>();
    private List<ResultRecycleViewModel> list_body = new ArrayList<>();
    private List<ResultRecycleViewModel> list_pm = new ArrayList<>();

    /**
     * Passed by reference to the adapter in initView after initData has filled it; if the intent
     * carried no inner bundle it stays empty.
     */
    private Map<String,List<ResultRecycleViewModel>> map = new HashMap<>();
    private ImageView img_back;
    /**
     * Stays 0 unless the intent bundle supplies a value; getOvueLongConsolar bands it.
     */
    private int bodyScore;
    Parcel parcel = Parcel.obtain();
    /**
     * Built from a freshly obtained parcel when the activity object is constructed; initData
     * replaces it with the model read from the intent, and the text helpers read whichever
     * instance the field holds.
     */
    private PersionDataModel persionDataModel = new PersionDataModel(parcel);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_result);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bkg_soft_gray),true);
        initView();
    }

    /**
     * 界面打开入口
     * @param context   上下文
     * @param persionDataModel  测量时得到的数据
     * @param bodyScore 体质分数
     */
    public static void onNewInstance(Context context ,PersionDataModel persionDataModel,int bodyScore){
        // Both values travel inside an inner Bundle stored under the extra key bundle, which is
        // what initData reads back with getBundleExtra. FLAG_ACTIVITY_CLEAR_TOP closes any
        // activities above an existing MonitorResultActivity in the task.
        Intent intent = new Intent();
        intent.setClass(context,MonitorResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("persionmodel",persionDataModel);
        bundle.putInt("bodyScore",bodyScore);
        intent.putExtra("bundle",bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //解析界面传值数据，加入到相对的list中去
    private void initData(){
        // Without the inner bundle nothing is parsed: bodyScore stays 0, the lists stay empty and
        // the adapter receives an empty map.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if (bundle != null){
            // Unboxes the stored Integer; onNewInstance always writes this key, and the cast
            // relies on it being present.
            bodyScore = (int) bundle.get("bodyScore");
            persionDataModel = bundle.getParcelable("persionmodel");
            Log.e("statu_ovue_bundle",""+ persionDataModel.getMonitorOvuLever());

            // The helpers are called only after bodyScore and persionDataModel are set, because
            // they read both. Texts and keys are paired as written: the status_ovue item carries
            // the pregnancy score tip, and the status_headview item carries the ovulation plus
            // body score text.
            ResultRecycleViewModel model_ovue = new ResultRecycleViewModel("status_ovue",getPregnantScoreLongConsolar(),persionDataModel);
            ResultRecycleViewModel model_pailuanScore = new ResultRecycleViewModel("status_headview",getOvueLongConsolar(),persionDataModel);
            ResultRecycleViewModel model_rate = new ResultRecycleViewModel("status_rate",getBodyLongConsolar(),persionDataModel);
            // Each getBodyLongConsolar call draws a new random index, so the four body items can
            // show different or repeated texts.
            ResultRecycleViewModel model_oxygen = new ResultRecycleViewModel("status_oxygen",getBodyLongConsolar(),persionDataModel);

            ResultRecycleViewModel model_breath = new ResultRecycleViewModel("status_breath",getBodyLongConsolar(),persionDataModel);
            ResultRecycleViewModel model_physical = new ResultRecycleViewModel("status_physical",getBodyLongConsolar(),persionDataModel);
            ResultRecycleViewModel model_mental = new ResultRecycleViewModel("status_mental",getMentalLongConsolar(),persionDataModel);
            ResultRecycleViewModel model_balance = new ResultRecycleViewModel("status_balance",getMentalLongConsolar(),persionDataModel);

            list_headView.add(model_pailuanScore);
            list_ovue.add(model_ovue);
            // The adapter receives the list order set here (oxygen, rate, breath, physical), not
            // the construction order above.
            list_body.add(model_oxygen);
            list_body.add(model_rate);
            list_body.add(model_breath);
            list_body.add(model_physical);
            list_pm.add(model_balance);
            list_pm.add(model_mental);

            map.put("status_headview",list_headView);
            map.put("status_ovue",list_ovue);
            map.put("status_body",list_body);
            map.put("status_pm",list_pm);

        }
    }

    private void initView(){
        // initData must run before the adapter is created so that the map it receives is already
        // filled.
        initData();
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(mClickListener);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView_result);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        ResultRecycleViewAdapter adapter = new ResultRecycleViewAdapter(map,this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The retest callback ignores the view and position. It reopens MainActivity with the
        // extra detectionFragment set to 2, clearing activities above it, and then finishes this
        // screen.
        adapter.setAgainOnClickListener(new ResultRecycleViewAdapter.TestAgainOnClickListener() {

            @Override
            public void testagain(View v, int position) {
                Intent intent = new Intent(MonitorResultActivity.this,MainActivity.class);
                intent.putExtra("detectionFragment",2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * 排卵状态分析
     */
    private String getOvueLongConsolar(){
        // Two independent bands are combined into two lines joined by a newline. An ovulation
        // level below 80 picks the bad first line, and 80 or more picks the well one. bodyScore
        // above 60, 56 to 60, 36 to 55 or 0 to 35 picks the second line. Example: level 85 with
        // score 58 gives the well line followed by long_consolar_not_good. A negative score
        // matches no branch, so the single-space default is returned.
        int status_ovue = persionDataModel.getMonitorOvuLever();
        Log.e("statu_ovue_ovue",""+ persionDataModel.getMonitorOvuLever());
        String longConsolar = " ";
        if (status_ovue < 80){
            if (bodyScore > 60){
                longConsolar = getString(R.string.long_consolar_ovue_bad) + "\n" + getString(R.string.long_consolar_god);
            }else if (bodyScore > 55){
                longConsolar = getString(R.string.long_consolar_ovue_bad) + "\n" + getString(R.string.long_consolar_not_good);
            }else if (bodyScore > 35){
                longConsolar = getString(R.string.long_consolar_ovue_bad) + "\n" + getString(R.string.long_consolar_bad);
            }else if (bodyScore >= 0){
                longConsolar = getString(R.string.long_consolar_ovue_bad) + "\n" + getString(R.string.long_consolar_so_bad);
            }
        }else {
            if (bodyScore > 60){
                longConsolar = getString(R.string.long_consolar_ovue_well) + "\n" + getString(R.string.long_consolar_god);
            }else if (bodyScore > 55){
                longConsolar = getString(R.string.long_consolar_ovue_well) + "\n" + getString(R.string.long_consolar_not_good);
            }else if (bodyScore > 35){
                longConsolar = getString(R.string.long_consolar_ovue_well) + "\n" + getString(R.string.long_consolar_bad);
            }else if (bodyScore >= 0){
                longConsolar = getString(R.string.long_consolar_ovue_well) + "\n" + getString(R.string.long_consolar_so_bad);
            }
        }

        return longConsolar;
    }

    /**
     * 身体状态反馈分析（随机选取一条）
     */
    private String getBodyLongConsolar(){

        // nextInt(14) yields 0 to 13, so random is 1 to 14 and every case is covered; the
        // single-space default is never returned. A new Random is created on each call.
        int random = new Random().nextInt(14) + 1;
        String longConsolar = " ";
        switch (random){
            case 1:
                longConsolar = getString(R.string.long_consolar_body1);
                break;
            case 2:
                longConsolar = getString(R.string.long_consolar_body2);
                break;
            case 3:
                longConsolar = getString(R.string.long_consolar_body3);
                break;
            case 4:
                longConsolar = getString(R.string.long_consolar_body4);
                break;
            case 5:
                longConsolar = getString(R.string.long_consolar_body5);
                break;
            case 6:
                longConsolar = getString(R.string.long_consolar_body6);
                break;
            case 7:
                longConsolar = getString(R.string.long_consolar_body7);
                break;
            case 8:
                longConsolar = getString(R.string.long_consolar_body8);
                break;
            case 9:
                longConsolar = getString(R.string.long_consolar_body9);
                break;
            case 10:
                longConsolar = getString(R.string.long_consolar_body10);
                break;
            case 11:
                longConsolar = getString(R.string.long_consolar_body11);
                break;
            case 12:
                longConsolar = getString(R.string.long_consolar_body12);
                break;
            case 13:
                longConsolar = getString(R.string.long_consolar_body13);
                break;
            case 14:
                longConsolar = getString(R.string.long_consolar_body14);
                break;
        }
        return longConsolar;
    }

    /**
     * 心理状态反馈分析（随机选取一条）
     */
    private String getMentalLongConsolar(){
        // nextInt(4) plus one gives 1 to 4, matching the four cases, so one of the four mental
        // texts is always returned.
        int random = new Random().nextInt(4) + 1;
        String longConsolar = " ";
        switch (random){
            case 1:
                longConsolar = getString(R.string.long_consolar_mental1);
                break;
            case 2:
                longConsolar = getString(R.string.long_consolar_mental2);
                break;
            case 3:
                longConsolar = getString(R.string.long_consolar_mental3);
                break;
            case 4:
                longConsolar = getString(R.string.long_consolar_mental4);
                break;
        }
        return longConsolar;
    }

    /**
     * 排卵得分高低的分析
     */
    private String getPregnantScoreLongConsolar(){
        // The bands differ slightly from getOvueLongConsolar: above 80 gives state3, 60 to 80
        // gives state2, 0 to 59 gives state1, and a negative level gives the empty string. At
        // exactly 80 this method returns state2, while getOvueLongConsolar already uses the well
        // text.
        int ovue_status = persionDataModel.getMonitorOvuLever();
        Log.e("statu_ovue_Pregnant",""+ persionDataModel.getMonitorOvuLever());
        String msg = "";
        if (ovue_status > 80){
            msg = getString(R.string.tip_ovue_state3);
        }else if (ovue_status >= 60){
            msg = getString(R.string.tip_ovue_state2);
        }else if (ovue_status >= 0){
            msg = getString(R.string.tip_ovue_state1);
        }

        return msg;
    }

    /**
     * 返回按钮点击事件
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MonitorResultActivity.this.finish();
        }
    };
}
