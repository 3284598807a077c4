/*
 * Opens a screen whose only work is to give its meter view one fixed set of three values.
 */
package cn.valsavel.app.workshop.subfunctions.index;

import android.os.Bundle;

import cn.valsavel.app.R;
import cn.valsavel.app.workshop.view.MeterView;
import cn.valsavel.utils.baseactivity.GJBaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gallery)
public class GalleryActivity extends GJBaseActivity {


    @ViewInject(R.id.meter_view)
    private MeterView meter_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The values are constants, so the meter shows the same reading each time the screen
        // opens.
        meter_view.setData(0,100,32);

    }
}
