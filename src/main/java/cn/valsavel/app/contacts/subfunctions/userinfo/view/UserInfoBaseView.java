/*
 * Label row with a title and a subtitle. Values come from the gj_title and gj_subtitle XML
 * attributes, which are read before the layout is inflated and applied once the text views exist.
 * They can also be set later through the setters, which update both the stored string and the
 * shown text.
 */
package cn.valsavel.app.contacts.subfunctions.userinfo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valsavel.app.R;

public class UserInfoBaseView extends RelativeLayout {
    private Context mContext;
    private TextView title_tv, subtitle_tv;
    private String title, subtitle;

    public void setTitle(String title) {
        this.title = title;
        title_tv.setText(title);
    }

    /**
     * Needs the inflated view, which every constructor provides; a null value shows empty text.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        subtitle_tv.setText(subtitle);
    }

    /**
     * Built in code, no attributes are read, so both texts start empty until a setter runs.
     */
    public UserInfoBaseView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public UserInfoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Attributes must be read before init, because init copies them into the text views.
        initAttrs(context, attrs);
        init();
    }

    public UserInfoBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_user_info_base, this);
        subtitle_tv = findViewById(R.id.subtitle_tv);
        title_tv = findViewById(R.id.title_tv);
        if (title != null && title_tv != null) {
            title_tv.setText(title);
        }
        if (subtitle != null && subtitle_tv != null) {
            subtitle_tv.setText(subtitle);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GJ_Title_View);
        title = typedArray.getString(R.styleable.GJ_Title_View_gj_title);
        subtitle = typedArray.getString(R.styleable.GJ_Title_View_gj_subtitle);

        typedArray.recycle();
    }
}
