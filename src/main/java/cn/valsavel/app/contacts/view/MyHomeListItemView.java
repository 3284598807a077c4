/*
 * Home list row with a title, an optional trailing arrow and a numeric badge on the title. The
 * gj_title and gj_show_arrow attributes are read before inflation and applied in init; the badge
 * view is created only when setBadge is first called.
 */
package cn.valsavel.app.contacts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valsavel.app.R;

import q.rorbin.badgeview.QBadgeView;

public class MyHomeListItemView extends RelativeLayout {
    private Context mContext;
    private ImageView arrow_iv;
    private TextView title_tv;
    private String title;
    private boolean showArrow;
    /**
     * Last number set; kept for getBadge.
     */
    private int badge;
    private QBadgeView qBadgeView;

    public int getBadge() {
        return badge;
    }

    /**
     * The first call creates the badge and binds it to the title's end, centred vertically and
     * without shadow; later calls only change the number.
     */
    public void setBadge(int badge) {
        this.badge = badge;
        if (qBadgeView == null) {
            qBadgeView = new QBadgeView(mContext);
            qBadgeView.bindTarget(title_tv)
                    .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                    .setShowShadow(false);
        }
        qBadgeView.setBadgeNumber(badge);
    }

    /**
     * No attributes here, so showArrow keeps its field default of false and the arrow is hidden,
     * unlike the XML default of true.
     */
    public MyHomeListItemView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MyHomeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAttrs(context, attrs);
        init();
    }

    public MyHomeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_my_home_list_item, this);
        title_tv = findViewById(R.id.title_tv);
        arrow_iv = findViewById(R.id.arrow_iv);
        if (title != null && title_tv != null) {
            title_tv.setText(title);
        }

        if (arrow_iv != null && !showArrow) {
            // INVISIBLE hides the arrow but keeps its layout space.
            arrow_iv.setVisibility(INVISIBLE);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GJ_Title_View);
        title = typedArray.getString(R.styleable.GJ_Title_View_gj_title);
        showArrow = typedArray.getBoolean(R.styleable.GJ_Title_View_gj_show_arrow, true);

        typedArray.recycle();
    }
}
