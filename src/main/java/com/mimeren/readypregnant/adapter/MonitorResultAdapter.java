/*
 * A RecyclerView adapter over a map from string keys to lists of ResultRecycleViewModel, with an
 * optional header view that is set after construction. The row count is the map size, plus one
 * when a header is set. Position 0 is typed as the header and every other position as TYPE_OVUE.
 * Three inner holder classes find the reading text views and info icons in an item layout. Each
 * icon opens a tip dialog through showTipDialog, using the context given to the constructor.
 */
package com.mimeren.readypregnant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.mvp.model.ResultRecycleViewModel;
import com.mimeren.readypregnant.view.TipDialog;

import java.util.List;
import java.util.Map;

public class MonitorResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Optional header, null until setHeadView is called. getItemCount reads it on every call, so
     * setting it after layout changes the count without notifying the RecyclerView.
     */
    private View headView;
    /**
     * Keyed groups of results. Only its size is read here, where it gives one row per key.
     */
    private Map<String, List<ResultRecycleViewModel>> map;
    /**
     * TYPE_HEAD goes to position 0 only. TYPE_OVUE goes to every other position.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_OVUE = 1;

    /**
     * Keeps the map reference itself. Later additions to that map change getItemCount, because
     * size() is read on each call.
     */
    public MonitorResultAdapter(Map<String, List<ResultRecycleViewModel>> map, Context context) {
        this.map = map;
        this.context = context;
    }

    public View getHeadView() {
        return headView;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * The choice rests on position alone. For example, position 0 gives TYPE_HEAD even when
     * headView is null, and positions 1, 2 and on give TYPE_OVUE.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_OVUE;
        if (position == 0) {
            type = TYPE_HEAD;
        } else if (headView == null) {

        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One row per map key, plus one when a header is set. For example, 3 keys with a header
        // gives 4 rows.
        return headView != null ? map.size() + 1 : map.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headView != null) {
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Opens a TipDialog showing msg with a single "确认" button that only dismisses it, on the
     * context the adapter was made with.
     */
    public void showTipDialog(String msg){
        TipDialog.Builder dialog = new TipDialog.Builder(context);
        dialog.setMessage(msg).setNegativeButton(
                "确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
    /**
     * Holds two readings, a consolar text view and two info icons. Each icon shows its own tip
     * string resource.
     */
    class PhysicalMentalHolder extends RecyclerView.ViewHolder {
        private TextView tv_balance;
        private TextView tv_mental;
        private TextView tv_consolar_pm;
        private ImageView img_tip_mental;
        private ImageView img_tip_balance;

        public PhysicalMentalHolder(View itemView) {
            super(itemView);
            // The layout must contain img_tip_balance and img_tip_mental, because
            // setOnClickListener is called on them at once. The text views are only stored here.
            tv_balance = (TextView) itemView.findViewById(R.id.tv_state_balance_data);
            tv_mental = (TextView) itemView.findViewById(R.id.tv_state_mental_data);
            tv_consolar_pm = (TextView) itemView.findViewById(R.id.tv_consolar_pm);
            img_tip_mental = (ImageView) itemView.findViewById(R.id.img_tip_mental);
            img_tip_balance= (ImageView) itemView.findViewById(R.id.img_tip_balance);
            // Listeners are attached once, when the holder is created, so they stay in place when
            // the holder is recycled. They read only string resources, never row data, so binding
            // a new row does not need to replace them.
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
     * Same pattern as PhysicalMentalHolder: one tip string resource for each of the four readings.
     */
    class BodyStateHolder extends RecyclerView.ViewHolder {
        private TextView tv_oxygen_data;
        private TextView tv_rate_data;
        private TextView tv_breath_data;
        private TextView tv_physical_data;
        private TextView tv_consolar;
        private ImageView img_tip_oxy,img_tip_rate,img_tip_breath,img_tip_physical;
        /**
         * All four img_tip ids must exist in the item layout, because a listener is attached to
         * each of them right away.
         */
        public BodyStateHolder(View itemView) {
            super(itemView);
            tv_oxygen_data = (TextView) itemView.findViewById(R.id.tv_state_oxygen_data);
            tv_rate_data = (TextView) itemView.findViewById(R.id.tv_state_rate_data);
            tv_breath_data = (TextView) itemView.findViewById(R.id.tv_state_brea_data);
            tv_physical_data = (TextView) itemView.findViewById(R.id.tv_state_physical_data);
            tv_consolar = (TextView) itemView.findViewById(R.id.tv_consolar_bodystate);
            img_tip_oxy= (ImageView) itemView.findViewById(R.id.img_tip_oxygen);
            img_tip_rate = (ImageView) itemView.findViewById(R.id.img_tip_rate);
            img_tip_breath= (ImageView) itemView.findViewById(R.id.img_tip_breath);
            img_tip_physical= (ImageView) itemView.findViewById(R.id.img_tip_physical);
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
     * Holds a single reading with one tip icon.
     */
    class OvueHoulder extends RecyclerView.ViewHolder {
        private TextView tv_state_ovue_data;
        private TextView tv_consolar;
        private ImageView img_tip;

        public OvueHoulder(View itemView) {
            super(itemView);
            tv_state_ovue_data = (TextView) itemView.findViewById(R.id.tv_state_ovue_data);
            tv_consolar = (TextView) itemView.findViewById(R.id.tv_consolar_ovue);
            img_tip = (ImageView) itemView.findViewById(R.id.img_tip);
            img_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This tip text is a literal in the code, not a string resource like the other
                    // tips, so the resource system does not supply or translate it.
                    showTipDialog("这是排卵期");
                }
            });
        }
    }
}
