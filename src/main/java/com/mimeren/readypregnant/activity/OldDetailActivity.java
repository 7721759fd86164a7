/*
 * Displays one stored record. The four vital readings from the RecordBean passed as the detailbean
 * extra go into text views, and five of its scores go into a CreditScoreView. It also builds a
 * weekly bar chart dataset from randomly generated values; onCreate fills the series through
 * initData before getBarData reads them.
 */
package com.mimeren.readypregnant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.entity.RecordBean;
import com.mimeren.readypregnant.manager.SystemBarTintManager;
import com.mimeren.readypregnant.view.CreditScoreView;

import java.util.ArrayList;

@Deprecated
public class OldDetailActivity extends Activity {

    private BarChart barChart;
    private BarData barData;
    private TextView rate_tv,ox_tv,brath_tv,pi_tv;
    private CreditScoreView csview;
    /**
     * Never changed from 0, so csview.setData always receives 0 as its second argument.
     */
    private int painuanCore = 0;

    /**
     * Seven labels and three parallel series of entries, filled once by initData; getBarData
     * builds its datasets from the first two series only.
     */
    private ArrayList<String> xDatas = new ArrayList<>();
    private ArrayList<BarEntry> yDatas1 = new ArrayList<>();
    private ArrayList<BarEntry> yDatas2 = new ArrayList<>();
    private ArrayList<BarEntry> yDatas3 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence this check and @TargetApi
        // below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.login_color);


        rate_tv = (TextView) findViewById(R.id.rate_tv1);
        ox_tv = (TextView)findViewById(R.id.ox_tv1);
        brath_tv = (TextView)findViewById(R.id.brath_tv1);
        pi_tv = (TextView)findViewById(R.id.pi_tv1);

        csview = (CreditScoreView)findViewById(R.id.csview1);
        barChart = (BarChart) findViewById(R.id.multibarchart1);

        initData();
        barData = getBarData();

        // The extra is cast straight to RecordBean, and its getters are read immediately after the
        // cast.
        RecordBean recordBean = (RecordBean) getIntent().getSerializableExtra("detailbean");
        rate_tv.setText(""+recordBean.getMonitorRate());
        ox_tv.setText(""+recordBean.getMonitorOx());
        brath_tv.setText(""+recordBean.getMonitorBreath());
        pi_tv.setText(""+recordBean.getMonitorPI());

        // Each score is cast to int and then widened back to float, so fractions are dropped: a
        // score of 72.6 is passed as 72.0. The array order is score, hrv, balance, physical,
        // pressure.
        float []getData = {(int)recordBean.getMonitorScore(),(int)recordBean.getMonitorHrv(),(int)recordBean.getMonitorBalance(),(int)recordBean.getMonitorPhysical(),(int)recordBean.getMonitorPressure()};
        csview.setData(getData, painuanCore);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // When on is true the translucent-status bit is set with OR; otherwise only that bit is
        // cleared with AND NOT, leaving the other window flags as they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void initData(){
        // Each day i from 0 to 6 gets the label 周1 to 周7 and, in each series, an entry at x index
        // i with a random value in [0, 100).
        for (int i = 0; i < 7; i++) {
            xDatas.add("周"+(i+1));
            yDatas1.add(new BarEntry((float) (Math.random() * 100), i));
            yDatas2.add(new BarEntry((float) (Math.random() * 100), i));
            yDatas3.add(new BarEntry((float) (Math.random() * 100), i));
        }
    }

    /**
     * 生成柱状图数据
     */
    public BarData getBarData() {

        BarDataSet barDataSet1 = new BarDataSet(yDatas1, "");
        // A bar space of 0 percent draws the bars of this set without gaps between them.
        barDataSet1.setBarSpacePercent(0);
        barDataSet1.setColor(Color.GREEN);

        BarDataSet barDataSet2 = new BarDataSet(yDatas2, "");
        barDataSet2.setBarSpacePercent(0);
        barDataSet2.setColor(Color.YELLOW);

        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet1);
        barDataSets.add(barDataSet2);

        BarData barData = new BarData(xDatas, barDataSets);
        return barData;
    }

}
