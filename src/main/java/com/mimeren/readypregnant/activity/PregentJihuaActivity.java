/*
 * Lets the user pick a pregnancy-preparation plan length of one to six months on a wheel, then
 * saves and uploads it. Pressing the confirm button stores the chosen count in Preferences and
 * posts it, together with the user id, to updateUserInfo.do through HttpUtil. A response code of 1
 * shows a confirmation dialog and a code of 2 shows a failure toast. Confirming the dialog records
 * today's date as the plan creation time, sends the refresh-plan broadcast, returns the count as
 * the activity result and finishes.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.config.Preferences;
import com.mimeren.readypregnant.listener.OnResponseUIListener;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.utils.HttpUtil;
import com.mimeren.readypregnant.view.TipDialog;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 备孕计划界面
 */
public class PregentJihuaActivity extends Activity {
    private WheelView wheelView_plan;
    private ImageView img_back;
    private Button sure_bt;
    private RadioGroup rg_tab;

    /**
     * Zero until the confirm button is pressed, then the wheel position plus one (1 to 6);
     * showTipDialog reads it later for the result extra.
     */
    private int jihuaCount = 0;

    private String finishDay;

    private SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregentjihua);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.transparent);

        //小米状态栏深色字体
        Class clazz = this.getWindow().getClass();
        // Every step is reflective, so on a system without that window class, field or method the
        // exception is caught and ignored, and the status bar keeps its default text color.
        try{
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags",int.class,int.class);
            extraFlagField.invoke(this.getWindow(),darkModeFlag,darkModeFlag);
        }catch (Exception E){

        }

        init();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void init(){
        wheelView_plan = (WheelView) findViewById(R.id.wheelView_plan);
        // createMonths supplies six labels; setSelection(2) preselects the third one, 3个月, and
        // setWheelSize(3) shows three rows at once.
        wheelView_plan.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelView_plan.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView_plan.setWheelData(createMonths());  // 数据集合
        wheelView_plan.setSelection(2);
        wheelView_plan.setStyle(setStyle());// 修改风格
        wheelView_plan.setWheelSize(3);
        img_back = (ImageView)findViewById(R.id.img_back_preplan);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        sure_bt = (Button)findViewById(R.id.sure_bt);
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Positions 0 to 5 map to counts 1 to 6; for example, position 2 gives 3 and
                // stores plan 3. The chain writes Preferences only for these six values; any other
                // count skips storage but is still posted.
                jihuaCount = wheelView_plan.getCurrentPosition()+1;
                if (jihuaCount == 1){
                    jihuaCount = 1;
                    Preferences.getInstance().setPlan(1);
                }else if (jihuaCount == 2){
                    jihuaCount = 2;
                    Preferences.getInstance().setPlan(2);
                }else if (jihuaCount == 3){
                    jihuaCount = 3;
                    Preferences.getInstance().setPlan(3);
                }else if (jihuaCount == 4){
                    jihuaCount = 4;
                    Preferences.getInstance().setPlan(4);
                }else if (jihuaCount == 5){
                    jihuaCount = 5;
                    Preferences.getInstance().setPlan(5);
                }else if (jihuaCount == 6){
                    jihuaCount = 6;
                    Preferences.getInstance().setPlan(6);
                }
                // A failing put is swallowed, so the request is still sent with whatever fields
                // were added.
                JSONObject obj = new JSONObject();
                try{
                    obj.put("userId",Preferences.getInstance().getUserId());
                    obj.put("plan",jihuaCount);
                }catch (Exception e){

                }

                // The local plan has already been saved above before this request goes out,
                // whatever the server later answers.
                HttpUtil.postRequest(PregentJihuaActivity.this,obj,"updateUserInfo.do",new OnResponseUIListener(){
                    @Override
                    public void onResponse(int code, Object result) {
                        Log.e("","code==="+code+"result=="+result);
                        // Only codes 1 and 2 are handled. Each UI step is posted through
                        // runOnUiThread so the dialog and toast are built on the main thread,
                        // whichever thread delivers the callback; other codes do nothing.
                        switch (code) {
                            case 1:
                                PregentJihuaActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTipDialog();
                                    }
                                });

                                break;

                            case 2:
                                PregentJihuaActivity.this.runOnUiThread(new Runnable() {


                                    @Override
                                    public void run() {
                                        Toast.makeText(PregentJihuaActivity.this,"计划失败",Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                        }
                    }
                });
            }
        });
    }

    private void showTipDialog(){
        TipDialog.Builder dialog = new TipDialog.Builder(PregentJihuaActivity.this);
        dialog.setTitle("制定计划")
                .setMessage("计划制定成功，记得要坚持不懈才有好的收获，祝好孕！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The creation date is saved before the refresh broadcast is sent, so the
                        // stored date is already in place when the broadcast goes out.
                        Preferences.getInstance().setPlanCreateTime(createTime());
                        Log.e("","jihuacount"+jihuaCount);
                        Log.e("","jihuacountpre"+Preferences.getInstance().getPlan());
                        PregentJihuaActivity.this.sendBroadcast(new Intent("com.mimeren.readypregnant.refreshplan"));
                        Intent intent = new Intent();
                        // The caller reads the chosen month count, 1 to 6, from the pregentjihua
                        // extra.
                        intent.putExtra("pregentjihua",jihuaCount);
                        // The result is set before finish so the caller receives it.
                        setResult(RESULT_OK, intent);
                        dialogInterface.dismiss();
                        PregentJihuaActivity.this.finish();
                    }
                }).create().show();
    }


    private ArrayList<String> createMonths(){
        ArrayList<String> list = new ArrayList<String>();
        // Labels 1个月 to 6个月, whose positions 0 to 5 the confirm handler maps back to counts 1 to
        // 6.
        for (int i = 1; i <= 6; i++) {
            list.add(i+"个月");
        }
        return list;
    }

    private WheelView.WheelViewStyle setStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // The selected row is drawn at size 20 in black and the other rows at 15 in gray, with a
        // light gray Holo border.
        style.selectedTextSize = 20;
        style.textSize = 15;
        style.textColor = Color.GRAY;
        style.selectedTextColor = Color.parseColor("#000000");
        style.holoBorderColor = Color.parseColor("#BEBEBE");
        return style;
    }

    private String createTime(){
        // Produces the current date, zero-padded, as year-month-day with hyphens in the default
        // time zone; this is the value stored by setPlanCreateTime.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String createTime = simpleDateFormat.format(calendar.getTime());
        return createTime;
    }

}
