/*
 * Collects a feedback message with one of three categories and an optional contact, then submits
 * them through FeedbackRequest. The category is held in feedbackType (1, 2 or 3) and set by the
 * three category buttons. selectType repaints those buttons so only the chosen one looks pressed.
 * Submitting trims both text fields and stops an empty message with a toast.
 */
package com.garnevan.snail.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevan.snail.R;
import com.garnevan.snail.util.SecondActivity;

import api.FeedbackRequest;

/**
 * 反馈界面
 */

public class FeedBackActivity extends SecondActivity {


    @BindView(R.id.feed_back_button1)
    Button mFeedBackButton1;
    @BindView(R.id.feed_back_button2)
    Button mFeedBackButton2;
    @BindView(R.id.feed_back_button3)
    Button mFeedBackButton3;
    @BindView(R.id.feed_back_edit_text_content)
    EditText mFeedBackEditTextContent;
    @BindView(R.id.feed_back_edit_text_contact)
    EditText mFeedBackEditTextContact;
    @BindView(R.id.feed_back_button)
    Button mFeedBackButton;
    /**
     * Sent as a string, so 2 becomes "2". It starts at 1 to match the selectType(1) call in
     * onCreate.
     */
    private int feedbackType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        //初始化导行条，添加返回按钮及标题
        toolbar = initHomeToolbar();
        // Paints the default selection after binding, because the button fields are still null
        // before ButterKnife.bind.
        selectType(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_feedback));
    }

    @OnClick({R.id.feed_back_button1, R.id.feed_back_button2, R.id.feed_back_button3, R.id.feed_back_button})
    public void onViewClicked(View view) {
        // One handler serves all four buttons. The three category buttons change the selection,
        // and the fourth submits.
        switch (view.getId()) {
            case R.id.feed_back_button1:
                feedbackType = 1;
                selectType(1);
                break;
            case R.id.feed_back_button2:
                feedbackType = 2;
                selectType(2);
                break;
            case R.id.feed_back_button3:
                feedbackType = 3;
                selectType(3);
                break;
            case R.id.feed_back_button:
                String content = mFeedBackEditTextContent.getText().toString().trim();
                String contact = mFeedBackEditTextContact.getText().toString().trim();
                // Both fields are trimmed, so a message of only spaces counts as empty and is
                // rejected. The contact may be empty and is still sent.
                if (content == null || content.isEmpty()) {
                    Toast.makeText(this, "请您填写反馈内容", Toast.LENGTH_LONG).show();
                } else {
                    // 发送网络请求
                    new FeedbackRequest(this, String.valueOf(feedbackType), content, contact).submitFeedback();
                }
                break;
        }
    }

    /**
     * 选择分类
     */
    private void selectType(int index) {
        // Each case styles the chosen button with button_press and text_black, and the other two
        // with button_nopress and textGrayColor. An index outside 1 to 3 updates feedbackType but
        // changes no styling.
        feedbackType = index;
        switch (index) {
            case 1:
                mFeedBackButton1.setBackgroundResource(R.drawable.button_press);
                mFeedBackButton1.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                mFeedBackButton2.setBackgroundResource(R.drawable.button_nopress);
                mFeedBackButton2.setTextColor(ContextCompat.getColor(this, R.color.textGrayColor));
                mFeedBackButton3.setBackgroundResource(R.drawable.button_nopress);
                mFeedBackButton3.setTextColor(ContextCompat.getColor(this, R.color.textGrayColor));
                break;
            case 2:
                mFeedBackButton2.setBackgroundResource(R.drawable.button_press);
                mFeedBackButton2.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                mFeedBackButton1.setBackgroundResource(R.drawable.button_nopress);
                mFeedBackButton1.setTextColor(ContextCompat.getColor(this, R.color.textGrayColor));
                mFeedBackButton3.setBackgroundResource(R.drawable.button_nopress);
                mFeedBackButton3.setTextColor(ContextCompat.getColor(this, R.color.textGrayColor));
                break;
            case 3:
                mFeedBackButton3.setBackgroundResource(R.drawable.button_press);
                mFeedBackButton3.setTextColor(ContextCompat.getColor(this, R.color.text_black));
                mFeedBackButton2.setBackgroundResource(R.drawable.button_nopress);
                mFeedBackButton2.setTextColor(ContextCompat.getColor(this, R.color.textGrayColor));
                mFeedBackButton1.setBackgroundResource(R.drawable.button_nopress);
                mFeedBackButton1.setTextColor(ContextCompat.getColor(this, R.color.textGrayColor));
                break;
        }
    }
}
