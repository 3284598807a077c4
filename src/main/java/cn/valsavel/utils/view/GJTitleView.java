package cn.valsavel.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valsavel.app.R;

/**
 * Title bar: a back button on the left, the title in the middle and an optional text button on
 * the right. A layout may give the title and the right button's text through GJ_Title_View.
 */
public class GJTitleView extends RelativeLayout {
    /**
     * Text of the right button. display() shows it, or hides the button when it is empty.
     */
    public String rightText;
    private TextView left_tv;
    private TextView title_tv;
    private TextView right_tv;
    private GJTitleViewListener mCallBack;

    public GJTitleView(Context context) {
        this(context, null);
    }

    public GJTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setMinimumHeight(dp(44));
        left_tv = addText("‹", 28, ALIGN_PARENT_LEFT);
        title_tv = addText(null, 18, CENTER_IN_PARENT);
        right_tv = addText(null, 15, ALIGN_PARENT_RIGHT);
        right_tv.setVisibility(GONE);
        // Taps go to the listener; before one is set they do nothing.
        left_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.leftAction();
                }
            }
        });
        right_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.rightAction();
                }
            }
        });
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GJ_Title_View);
            title_tv.setText(typedArray.getString(R.styleable.GJ_Title_View_gj_title));
            rightText = typedArray.getString(R.styleable.GJ_Title_View_gj_right_text);
            display();
            typedArray.recycle();
        }
    }

    private TextView addText(String text, int sp, int rule) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), 0, dp(12), 0);
        // A fixed height: MATCH_PARENT in a wrap_content bar would stretch the bar over the screen.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(44));
        params.addRule(rule);
        addView(tv, params);
        return tv;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        title_tv.setText(title);
    }

    public String getTitle() {
        return title_tv.getText().toString();
    }

    /**
     * Applies rightText to the right button.
     */
    public void display() {
        right_tv.setText(rightText);
        right_tv.setVisibility(rightText == null || rightText.isEmpty() ? GONE : VISIBLE);
    }

    public void hideLeftLayout() {
        left_tv.setVisibility(GONE);
    }

    public void setmCallBack(GJTitleViewListener mCallBack) {
        this.mCallBack = mCallBack;
    }
}
