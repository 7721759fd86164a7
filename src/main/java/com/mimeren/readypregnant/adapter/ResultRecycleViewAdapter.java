/*
 * Shows a results screen as a RecyclerView of five fixed rows: a header score ring, a status_ovue
 * bar row, a row of four body-state bars, a row of two balance and mental bars, and a footer
 * button. Position alone picks each row's type, and each type gets its own layout and holder. Each
 * holder styles its gauges and wires its tip icons once, when it is created. Binding then reads a
 * list from the shared map under a fixed key and pushes the values into text views and gauges. Tip
 * icons open a one-button dialog through showTipDialog, and the footer button forwards clicks to
 * an optional TestAgainOnClickListener.
 */
package com.mimeren.readypregnant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.mvp.model.ResultRecycleViewModel;
import com.mimeren.readypregnant.view.GradientScaleBar;
import com.mimeren.readypregnant.view.IndicatorProgressBar;
import com.mimeren.readypregnant.view.TipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResultRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. getItemViewType gives them to positions 0 through 4 in this same order, so
     * each value equals its row's position.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_OVUE = 1;
    public static final int TYPE_BODY = 2;
    public static final int TYPE_PM = 3;
    public static final int TYPE_TEST_AGAIN = 4;
    /**
     * Read when the button is clicked, not when the row is bound, so it may be set or replaced
     * after binding. While it is null, footer clicks do nothing.
     */
    public TestAgainOnClickListener againOnClickListener;
    /**
     * Used for layout inflation, for color and string resources, and as the owner of tip dialogs.
     */
    private Context context;
    /**
     * Row data keyed by section name. Binding reads status_headview, status_ovue, status_body and
     * status_pm, and the map's size sets the item count.
     */
    private Map<String, List<ResultRecycleViewModel>> map;


    public void setAgainOnClickListener(TestAgainOnClickListener againOnClickListener) {
        this.againOnClickListener = againOnClickListener;
    }

    /**
     * Keeps the given map reference as it is, so later changes to that map show up on the next
     * count or bind.
     */
    public ResultRecycleViewAdapter( Map<String, List<ResultRecycleViewModel>> map,Context context) {
        this.map = map;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each known type inflates its own layout and holder. Any type not matched below,
        // TYPE_HEAD included, falls through to the header layout.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_OVUE) {
            view = LayoutInflater.from(context).inflate(R.layout.tri_item_recycleview, parent, false);
            holder = new OvueHoulder(view);
        } else if (viewType == TYPE_BODY) {
            view = LayoutInflater.from(context).inflate(R.layout.tri_item2_recycleview, parent, false);
            holder = new BodyStateHolder(view);
        } else if (viewType == TYPE_PM) {
            view = LayoutInflater.from(context).inflate(R.layout.tri_item3_recycleview, parent, false);
            holder = new PhysicalMentalHolder(view);
        } else if (viewType == TYPE_TEST_AGAIN) {
            view = LayoutInflater.from(context).inflate(R.layout.tri_foot_view, parent, false);
            holder = new FootViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.tri_header_view, parent, false);
            holder = new HeadViewHoulder(view);
        }
        return holder;
    }

    /**
     * Position decides the type: 0 header, 1 status_ovue row, 2 body row, 3 balance and mental
     * row, 4 footer.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = TYPE_HEAD;
        } else if (position == 1) {
            viewType = TYPE_OVUE;
        } else if (position == 2) {
            viewType = TYPE_BODY;
        } else if (position == 3) {
            viewType = TYPE_PM;
        } else if (position == 4) {
            viewType = TYPE_TEST_AGAIN;
        } else viewType = getItemViewType(position);
        return viewType;
    }


    /**
     * Each branch checks both the holder class and the position's type, then reads elements by
     * index from the map list for that row. A missing key, or a list shorter than the indices
     * used, throws when the row is bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeadViewHoulder) {
            if (getItemViewType(position) == TYPE_HEAD) {
                // Only element 0 is read. The score is appended to an empty string because
                // TextView.setText with an int treats the int as a string resource id. The same
                // score also drives the ring gauge.
                List<ResultRecycleViewModel> list = map.get("status_headview");

                ((HeadViewHoulder) holder).tv_data.setText(list.get(0).getData().getMonitorScore()+"");
                ((HeadViewHoulder) holder).tv_longConsolar.setText(list.get(0).getConsolar());
                ((HeadViewHoulder) holder).indicatorProgressBar.setValue(list.get(0).getData().getMonitorScore());
            }
        } else if (holder instanceof OvueHoulder) {
            if (getItemViewType(position) == TYPE_OVUE) {

                // Element 0 supplies both the summary text and the level, which is shown as text
                // and on the bar.
                List<ResultRecycleViewModel> list = map.get("status_ovue");

                ((OvueHoulder) holder).tv_consolar.setText(list.get(0).getConsolar());
                ((OvueHoulder) holder).tv_state_ovue_data.setText(list.get(0).getData().getMonitorOvuLever()+"");
                ((OvueHoulder) holder).process_ovue.setValue(list.get(0).getData().getMonitorOvuLever());
            }
        } else if (holder instanceof BodyStateHolder) {
            if (getItemViewType(position) == TYPE_BODY) {
                // Needs at least four elements: 0 oxygen, 1 rate, 2 breath and 3 fatigue. The
                // summary text comes from element 2. Fatigue is cast to int for both its text and
                // its bar.
                List<ResultRecycleViewModel> list = map.get("status_body");

                ((BodyStateHolder) holder).tv_oxygen_data.setText(list.get(0).getData().getMonitorOxygen()+"");
                ((BodyStateHolder) holder).tv_rate_data.setText(list.get(1).getData().getMonitorRate()+"");
                ((BodyStateHolder) holder).tv_breath_data.setText(list.get(2).getData().getMonitorBreath()+"");
                ((BodyStateHolder) holder).tv_physical_data.setText((int) list.get(3).getData().getMonitorFati()+"");
                ((BodyStateHolder) holder).tv_consolar.setText(list.get(2).getConsolar());

                ((BodyStateHolder) holder).process_oxygen.setValue(list.get(0).getData().getMonitorOxygen());
                ((BodyStateHolder) holder).process_rate.setValue(list.get(1).getData().getMonitorRate());
                ((BodyStateHolder) holder).process_breath.setValue(list.get(2).getData().getMonitorBreath());
                ((BodyStateHolder) holder).process_physical.setValue((int) list.get(3).getData().getMonitorFati());
            }
        } else if (holder instanceof PhysicalMentalHolder) {
            if (getItemViewType(position) == TYPE_PM) {
                // Needs two elements: 0 balance and 1 pressure, with the summary from element 0.
                // Balance is halved in floating point and then truncated. For example, 75 becomes
                // 37.5, shows as 37, and the same 37 sets the bar.
                List<ResultRecycleViewModel> list = map.get("status_pm");

                ((PhysicalMentalHolder) holder).tv_balance.setText((int)(list.get(0).getData().getMonitorBalance()/2.0)+"");
                ((PhysicalMentalHolder) holder).tv_mental.setText((int) list.get(1).getData().getMonitorPres()+"");
                ((PhysicalMentalHolder) holder).tv_consolar_pm.setText(list.get(0).getConsolar());
                ((PhysicalMentalHolder) holder).progressbar.setValue( (int)(list.get(0).getData().getMonitorBalance()/2.0));
                ((PhysicalMentalHolder) holder).progressbar_mental.setValue( (int)list.get(1).getData().getMonitorPres());

            }

        } else if (holder instanceof FootViewHolder) {
            // The listener is attached on every bind and replaces the button's previous one.
            // Because position is captured, at position 4 the callback's second argument is
            // TYPE_TEST_AGAIN (4), a view type rather than an adapter index.
            if (getItemViewType(position) == TYPE_TEST_AGAIN) {
                ((FootViewHolder) holder).btn_test_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (againOnClickListener != null) {
                            againOnClickListener.testagain(view, getItemViewType(position));
                        }
                    }
                });
            }
        }

    }



    /**
     * One row per map entry, plus the footer. With the four section keys this gives 5, matching
     * positions 0 to 4.
     */
    @Override
    public int getItemCount() {
        return map.size()+1;
    }



    /**
     * Header row: a ring gauge styled once per holder, a score text, summary texts and a tip icon.
     */
    class HeadViewHoulder extends RecyclerView.ViewHolder {

        private IndicatorProgressBar indicatorProgressBar;
        private TextView tv_data, tv_shortConsolar, tv_longConsolar;
        private ImageView img_tip;

        public HeadViewHoulder(View itemView) {
            super(itemView);

            // Labels, unit, sizes, colors and offsets are set here, once per holder. Binding only
            // changes the value.
            indicatorProgressBar= (IndicatorProgressBar) itemView.findViewById(R.id.headViewprogressbar);

            indicatorProgressBar.setShowAxis(false); //设置显示边框刻度

            indicatorProgressBar.setRingAxisOff(2);//外圆向内偏移多少
            indicatorProgressBar.setLowTv("不好");  //设置不好文本
            indicatorProgressBar.setNormalTv("一般"); //设置一般文本
            indicatorProgressBar.setHighTv("好"); //设置好文本
            indicatorProgressBar.setSubDesTv("优孕指数");
            indicatorProgressBar.setTvUnit("%");
            indicatorProgressBar.setIndicatorWidth(24);

            indicatorProgressBar.setRingValueColor(context.getResources().getColor(R.color.gray));
            indicatorProgressBar.setRingValueSize(15);
            indicatorProgressBar.setValueYoff(-5);
            indicatorProgressBar.setValueDesYoff(10);
            indicatorProgressBar.setRangeColor(context.getResources().getColor(R.color.gray));
            indicatorProgressBar.setRangeSize(15);

            indicatorProgressBar.setShowAxis(false);
            indicatorProgressBar.setCenterTextColor(context.getResources().getColor(R.color.black));

            indicatorProgressBar.setCenterTextSize(25);    //设置中间文本大小
            indicatorProgressBar.setCenterSubColor(context.getResources().getColor(R.color.gray));
            indicatorProgressBar.setCenterSubSize(14);

            indicatorProgressBar.refresh();

            tv_data = (TextView) itemView.findViewById(R.id.tv_pailuanScore);
            tv_shortConsolar = (TextView) itemView.findViewById(R.id.tv_short_consolar);
            tv_longConsolar = (TextView) itemView.findViewById(R.id.tv_longConsolar);
            img_tip = (ImageView) itemView.findViewById(R.id.img_tip_pailuanScore);
            // Each tap opens a new dialog, through showTipDialog, with the text from a string
            // resource.
            img_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog(context.getString(R.string.tip_pregnantScore));
                }
            });
        }
    }

    /**
     * ovue
     */
    class OvueHoulder extends RecyclerView.ViewHolder {

        /**
         * One gradient bar with its value text, plus a summary text and a tip icon.
         */
        private GradientScaleBar process_ovue;
        private TextView tv_state_ovue_data, tv_consolar;
        private ImageView img_tip;

        public OvueHoulder(View itemView) {
            super(itemView);
            process_ovue = (GradientScaleBar) itemView.findViewById(R.id.scalebar_ovue);
            // Marks at 60 and 80 on a 0 to 100 bar, with three labels. setStyle takes max before
            // min.
            setStyle(process_ovue, 60, 80, "不好", "一般", "好", 100, 0);
            tv_state_ovue_data = (TextView) itemView.findViewById(R.id.tv_state_ovue_data);
            tv_consolar = (TextView) itemView.findViewById(R.id.tv_consolar_ovue);
            img_tip = (ImageView) itemView.findViewById(R.id.img_tip);
            img_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog(context.getString(R.string.tip_ovue_explain));
                }
            });
        }
    }

    /**
     * body state
     */
    class BodyStateHolder extends RecyclerView.ViewHolder {


        /**
         * Four bars, each paired with a value text and a tip icon, and one summary text shared by
         * all four.
         */
        private GradientScaleBar process_oxygen, process_rate, process_breath, process_physical;
        private TextView tv_oxygen_data, tv_rate_data, tv_breath_data, tv_physical_data, tv_consolar;
        private ImageView img_tip_oxy, img_tip_rate, img_tip_breath, img_tip_physical;

        public BodyStateHolder(View itemView) {
            super(itemView);
            process_oxygen = (GradientScaleBar) itemView.findViewById(R.id.scalebar_oxygen);
            // Each bar gets its own marks and range: oxygen 90 and 95 of 100, rate 60 and 100 of
            // 150, breath 12 and 20 of 40, fatigue 40 and 60 of 100. The oxygen bar's middle label
            // is a single space.
            setStyle(process_oxygen, 90, 95, "不好", " ", "好", 100, 0);
            process_rate = (GradientScaleBar) itemView.findViewById(R.id.scalebar_rate);
            setStyle(process_rate, 60, 100, "不好", "好", "不好", 150, 0);
            process_breath = (GradientScaleBar) itemView.findViewById(R.id.scalebar_breath);
            setStyle(process_breath, 12, 20, "不好", "好", "不好", 40, 0);
            process_physical = (GradientScaleBar) itemView.findViewById(R.id.scalebar_physical);
            setStyle(process_physical, 40, 60, "好", "一般", "不好", 100, 0);
            tv_oxygen_data = (TextView) itemView.findViewById(R.id.tv_state_oxygen_data);
            tv_rate_data = (TextView) itemView.findViewById(R.id.tv_state_rate_data);
            tv_breath_data = (TextView) itemView.findViewById(R.id.tv_state_brea_data);
            tv_physical_data = (TextView) itemView.findViewById(R.id.tv_state_physical_data);
            tv_consolar = (TextView) itemView.findViewById(R.id.tv_consolar_bodystate);
            img_tip_oxy = (ImageView) itemView.findViewById(R.id.img_tip_oxygen);
            img_tip_rate = (ImageView) itemView.findViewById(R.id.img_tip_rate);
            img_tip_breath = (ImageView) itemView.findViewById(R.id.img_tip_breath);
            img_tip_physical = (ImageView) itemView.findViewById(R.id.img_tip_physical);

            // Each tip icon opens the dialog with its own string resource.
            img_tip_oxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog(context.getString(R.string.tip_oxygen));
                }
            });
            img_tip_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog(context.getString(R.string.tip_rate));
                }
            });
            img_tip_breath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog(context.getString(R.string.tip_breath));
                }
            });
            img_tip_physical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog(context.getString(R.string.tip_physical));
                }
            });
        }
    }

    /**
     * physical balance and mental state
     */
    class PhysicalMentalHolder extends RecyclerView.ViewHolder {
        /**
         * progressbar shows balance and progressbar_mental shows pressure, matching the element
         * indices used in onBindViewHolder.
         */
        private GradientScaleBar progressbar_mental;
        private GradientScaleBar progressbar;
        private TextView tv_balance, tv_mental,tv_consolar_pm;
        private ImageView img_tip_mental, img_tip_balance;

        public PhysicalMentalHolder(View itemView) {
            super(itemView);

            progressbar_mental = (GradientScaleBar) itemView.findViewById(R.id.scalebar_mental);
            progressbar = (GradientScaleBar) itemView.findViewById(R.id.scalebar_balance);

            // Both bars use marks at 40 and 60 on a 0 to 100 range. The balance labels put 好 in
            // the middle, while the mental labels run from 好 to 不好.
            setStyle(progressbar, 40, 60, "不好", "好", "不好", 100, 0);
            setStyle(progressbar_mental, 40, 60, "好", "一般", "不好", 100, 0);
            tv_balance = (TextView) itemView.findViewById(R.id.tv_state_balance_data);
            tv_mental = (TextView) itemView.findViewById(R.id.tv_state_mental_data);

            tv_consolar_pm = (TextView) itemView.findViewById(R.id.tv_consolar_pm);
            img_tip_mental = (ImageView) itemView.findViewById(R.id.img_tip_mental);
            img_tip_balance = (ImageView) itemView.findViewById(R.id.img_tip_balance);

            img_tip_balance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog(context.getString(R.string.tip_balance));
                }
            });
            img_tip_mental.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTipDialog(context.getString(R.string.tip_mental));
                }
            });
        }
    }


    /**
     * foot
     * 再测一次
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only looks up the button. Its click listener is attached in onBindViewHolder.
         */
        private Button btn_test_again;

        public FootViewHolder(View itemView) {
            super(itemView);
            btn_test_again = (Button) itemView.findViewById(R.id.test_again);
        }
    }


    /**
     * Applies the shared colors, text sizes, bar height, offsets and scale width, then the per-bar
     * range, two scale marks and three labels. Each holder constructor calls it once per bar. The
     * parameters run start, end, the three labels, then max before min.
     */
    private void setStyle(GradientScaleBar progressbar, int start, int end, String startx, String centerx, String endx, int max, int min) {
        progressbar.setValueTvColor(context.getResources().getColor(R.color.soft_text_gray));
        progressbar.setDesTvColor(context.getResources().getColor(R.color.soft_text_gray));
        progressbar.setBkgBarColor(context.getResources().getColor(R.color.gradient_bkg));
        progressbar.setGradientStartColor(context.getResources().getColor(R.color.gradient_start));
        progressbar.setGradientEndColor(context.getResources().getColor(R.color.gradient_end));
        progressbar.setValueMax(max);
        progressbar.setValueMin(min);
        progressbar.setValueTvSize(11);
        progressbar.setDesTvSize(11);
        progressbar.setBarHeight(15);
        progressbar.setValueYOff(3);
        progressbar.setDesYOff(4);
        progressbar.setScaleWidth(3);
        // Each call builds new lists through the helpers below, so no two bars share one list
        // instance.
        progressbar.setScaleArray( createScaleArray(start, end));
        progressbar.setDesArray( createDesArray(startx, centerx, endx));
    }

    /**
     * Returns a new two-element list [start, end] in the given order, with no check that start is
     * below end or inside the bar's range.
     */
    private List<Integer> createScaleArray(int start, int end) {
        List<Integer> scales = new ArrayList<Integer>();
        scales.add(start);
        scales.add(end);
        return scales;
    }

    /**
     * Returns a new three-element list holding the labels in the order given.
     */
    private List<String> createDesArray(String start, String center, String end) {
        List<String> dess = new ArrayList<String>();
        dess.add(start);
        dess.add(center);
        dess.add(end);
        return dess;
    }



    /**
     * 再测一次点击回调接口
     */

    public interface TestAgainOnClickListener {
        /**
         * Called from the footer button with the clicked view. The second argument carries the
         * footer's view type, TYPE_TEST_AGAIN, not an adapter index.
         */
        public void testagain(View view, int position);

    }

    /***
     * 解释pop
     */
    public void showTipDialog(String msg) {
        // Builds a new TipDialog on every call, showing the message with a single negative button
        // labeled 确认. It is public, so other code can show the same kind of tip.
        TipDialog.Builder dialog = new TipDialog.Builder(context);
        // The button's handler only dismisses the dialog and reports nothing back to the adapter.
        dialog.setMessage(msg).setNegativeButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
