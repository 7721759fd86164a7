/*
 * Bottom popup with two choices that serves as a sex picker when type is 1, or as a photo-source
 * picker when type is 0. init inflates the layout, dims the host window to 0.7 alpha, hides the
 * unused options and wires the buttons. Each choice reports through
 * OnResponseUIListener.onResponse and then dismisses. dismiss restores the alpha to 1, so every
 * close path undoes the dimming. The context must be an Activity, because both init and dismiss
 * cast it.
 */
package com.mimeren.readypregnant.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimeren.readypregnant.R;
import com.mimeren.readypregnant.listener.OnResponseUIListener;

public class ChooseSexAndPicPopView extends PopupWindow{

    /**
     * With any value other than 0 or 1, the labels keep their layout defaults, but clicks still
     * take the non-1 branch and send 101 or 100.
     */
    private int type = 0;

    // 底部按钮父窗口
    private Context mContext;

    // 外部传递的回调接口，用于用户界面执行
    private OnResponseUIListener uiListener;


    public ChooseSexAndPicPopView(Context context, int type, OnResponseUIListener uiListener) {
        super();
        this.mContext = context;
        this.type = type;
        this.uiListener = uiListener;
        init();
    }

    public void init() {
        View view = View.inflate(mContext, R.layout.choosesexandpic, null);
        setContentView(view);

        setAnimationStyle(R.style.AnimBottom);  // 设置动画
        setFocusable(true);  // 设置弹出窗体可点击
        // A non-null background lets a focusable PopupWindow close on an outside touch on older
        // Android versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));  // 实例化一个ColorDrawable颜色为透明
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);  // 设置弹出窗体的宽和高
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        // Dims the whole activity while the popup shows; it stays dimmed until dismiss resets it.
        lp.alpha = 0.7f;
        ((Activity)mContext).getWindow().setAttributes(lp);

        TextView choice1 = (TextView) view.findViewById(R.id.choice1_tv);
        choice1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(type == 1){
                    // Code 1 carries the chosen sex as its text argument.
                    uiListener.onResponse(1, "男");
                }
                else//拍照部分，需要跳转到系统拍照
                {
                    // The listener tells camera (101) from gallery (100) by code alone, since no
                    // text is sent.
                    uiListener.onResponse(101, null);
                }
                // Closing after the report also restores the window alpha through the overridden
                // dismiss.
                dismiss();
            }
        });
        TextView choice2 = (TextView) view.findViewById(R.id.choice2_tv);
        choice2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(type == 1){
                    uiListener.onResponse(1, "女");
                }
                else//图片库部分，需要跳转到图片库选择头像
                {
                    uiListener.onResponse(100, null);
                }
                dismiss();
            }
        });
        // Only two options are used here, so the layout's third and fourth options are hidden.
        view.findViewById(R.id.choice3_tv).setVisibility(View.GONE);
        view.findViewById(R.id.choice4_tv).setVisibility(View.GONE);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_tv);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if(type == 1){
            choice1.setText("男");
            choice2.setText("女");
        }
        else if(type == 0){
            choice1.setText("拍照");
            choice2.setText("图片库");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The reset happens here rather than in the click handlers, so that back-key,
        // outside-touch and cancel closes also undo the dimming set in init.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity)mContext).getWindow().setAttributes(lp);
    }
}
