/*
 * Screen that parses the url intent extra into a Uri and only logs it.
 */
package cn.valsavel.app.web;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.valsavel.app.R;
import cn.valsavel.utils.baseactivity.GJBaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_v_p_p_d_f_read)
public class VPPDFReadActivity extends GJBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uri.parse throws NullPointerException when the url extra is absent.
        Uri url=Uri.parse(getIntent().getStringExtra("url"));
        Log.i("gj_app","uri = "+url);
    }
}
