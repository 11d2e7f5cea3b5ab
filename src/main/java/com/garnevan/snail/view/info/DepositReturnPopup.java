/*
 * A confirmation popup for returning the deposit, with a cancel button and a confirm button that
 * ButterKnife binds against the inflated content view. Confirm sends DepositReturnRequest for the
 * owning activity and closes the popup; cancel only closes it. Both highlight their own button
 * through selectButton before closing, and the popup opens with confirm highlighted.
 */
package com.garnevan.snail.view.info;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevan.snail.R;

import api.DepositReturnRequest;

public class DepositReturnPopup extends PopupWindow {

    @BindView(R.id.deposit_return_button_cancel)
    Button mCancelBtn;
    @BindView(R.id.deposit_return_button_confirm)
    Button mConfirmBtn;

    private Activity activity;
    private View contentView;

    public DepositReturnPopup(final Activity activity) {
        // The window is sized to its content in both directions.
        super(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setFocusable(true);
        // Being focusable as well as outside-touchable lets a touch outside the window close it.
        setOutsideTouchable(true);
        // Inflated without a parent, because the popup window, not a view group, holds this view.
        contentView = activity.getLayoutInflater().inflate(R.layout.layout_popup_deposit_return, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        // 加载动画
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.translate_in));
        // Confirm starts out highlighted.
        selectButton(2);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Passes through to PopupWindow unchanged.
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // The exit animation is started and then cleared in the same call, and super.dismiss
        // removes the window straight away.
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.translate_out));
        contentView.clearAnimation();
        super.dismiss();
    }

    @OnClick({R.id.deposit_return_button_cancel, R.id.deposit_return_button_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.deposit_return_button_cancel:
                selectButton(1);
                // overridePendingTransition sets the animation for the activity's next transition.
                activity.overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
                dismiss();
                break;
            case R.id.deposit_return_button_confirm:
                selectButton(2);
                // The request is sent before dismiss runs, and the popup does not wait for its
                // reply.
                new DepositReturnRequest(activity).requestDepositReturn();
                activity.overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
                dismiss();
                break;
        }
    }

    /**
     * 1 highlights cancel and 2 highlights confirm, turning the other button grey; other values
     * change nothing; colors are resolved through the owning activity.
     */
    private void selectButton(int clickedButton) {
        switch (clickedButton) {
            case 1:
                mCancelBtn.setBackgroundResource(R.color.theme_yellow);
                mCancelBtn.setTextColor(ContextCompat.getColor(activity, R.color.text_black));
                mConfirmBtn.setBackgroundResource(R.drawable.button_nopress);
                mConfirmBtn.setTextColor(ContextCompat.getColor(activity, R.color.textGrayColor));
                break;
            case 2:
                mConfirmBtn.setBackgroundResource(R.color.theme_yellow);
                mConfirmBtn.setTextColor(ContextCompat.getColor(activity, R.color.text_black));
                mCancelBtn.setBackgroundResource(R.drawable.button_nopress);
                mCancelBtn.setTextColor(ContextCompat.getColor(activity, R.color.textGrayColor));
                break;
        }
    }
}
