/*
 * Consent view for a protocol pop-up. It inflates view_protocol_pop, turns the two bracketed
 * titles in its notice text into blue clickable links, and offers decline and agree buttons.
 * Declining calls the application's exit; agreeing records consent in shared preferences and
 * dismisses the dialog passed to setPopDialog.
 */
package cn.valsavel.utils.view.protocolview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valsavel.app.R;
import cn.valsavel.app.application.MyApplication;

public class LEProtocolPopView extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private AlertDialog popDialog;
    private TextView detail_tv;
    private TextView do_not_use_tv;
    private TextView agree_tv;

    public LEProtocolPopView(Context context) {
        super(context);
        mContext = context;
        inflate(mContext, R.layout.view_protocol_pop, this);

        detail_tv = findViewById(R.id.detail_tv);
        do_not_use_tv = findViewById(R.id.do_not_use_tv);
        agree_tv = findViewById(R.id.agree_tv);

        do_not_use_tv.setOnClickListener(this);
        agree_tv.setOnClickListener(this);

            SpannableString spannableString = new SpannableString("您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
            // Characters 4 to 9 (end index 10 is exclusive) are the first bracketed title,
            // brackets included; a tap calls goProtocol with 0.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    goProtocol(0);
                }
            }, 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Characters 11 to 16 cover the second bracketed title; a tap calls goProtocol with 1.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    goProtocol(1);
                }
            }, 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 11, 17, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            detail_tv.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            detail_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Must be called before agree is tapped, otherwise consent is saved but the dialog stays open.
     */
    public void setPopDialog(AlertDialog popDialog) {
        this.popDialog = popDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_not_use_tv:
                MyApplication.getInstance().exit();
                break;
            case R.id.agree_tv:
                // Stores 1 under key protocolPop in the private preferences file of the same name,
                // written asynchronously by apply.
                mContext.getSharedPreferences("protocolPop", Context.MODE_PRIVATE).edit().putInt("protocolPop", 1).apply();
                if (popDialog != null)
                    popDialog.dismiss();
                break;
        }
    }

    private void goProtocol(int flag) {
    }
}
