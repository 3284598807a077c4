/*
 * Compound view for one approval list entry that inflates a layout with a title, an icon and a
 * badge into itself. The XML constructors read the title and icon from styled attributes before
 * inflating, so init can apply them to the new child views. The setters later update both the
 * stored field and the child view. The badge appears only for positive counts.
 */
package cn.valsavel.app.contacts.subfunctions.approval.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valsavel.app.R;

/**
 * 审批 列表项
 */
public class StartApprovalListItemView extends RelativeLayout {

    private Context mContext;

    private TextView title_tv;
    private String title;
    private int resId;
    private ImageView image_view;
    private TextView badge_tv;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        title_tv.setText(title);
    }

    public int getResId() {
        return resId;
    }

    /**
     * image_view is already bound here, because every constructor calls init.
     */
    public void setResId(int resId) {
        this.resId = resId;
        image_view.setImageResource(resId);
    }

    /**
     * Code-only construction skips the attributes, so title stays null and resId stays 0, and the
     * inflated layout keeps its own defaults.
     */
    public StartApprovalListItemView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public StartApprovalListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // initAttrs must run before init so the attribute title and icon are in the fields when
        // init applies them; in the reverse order they would not be shown.
        initAttrs(context, attrs);
        init();
    }


    public StartApprovalListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttrs(context, attrs);
        init();
    }

    private void init() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.view_approval_list_item, this);

        //绑定控件
        title_tv = findViewById(R.id.title_tv);
        image_view = findViewById(R.id.image_view);
        badge_tv = findViewById(R.id.badge_tv);

        // These null checks cover construction without attributes and a layout that lacks one of
        // the ids.
        if (title != null && title_tv != null) {
            title_tv.setText(title);
        }
        if (image_view != null) {
            // A resId of 0 is the getResourceId default for a missing icon attribute, so the image
            // keeps whatever the layout sets.
            if (resId > 0) {
                image_view.setImageResource(resId);
            }
        }

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GJ_Title_View);

        title = attributes.getString(R.styleable.GJ_Title_View_gj_title);
        resId = attributes.getResourceId(R.styleable.GJ_Title_View_gj_icon, 0);

        // recycle hands the TypedArray back for reuse, so it must come after every read from it.
        attributes.recycle();
    }

    /**
     * A null, zero or negative badge sets the badge to INVISIBLE, which keeps its space in the
     * layout. For example, 5 shows "5" and 0 hides it.
     */
    public void setBadge(Integer badge) {
        if (badge != null && badge > 0) {
            badge_tv.setVisibility(VISIBLE);
            // The number is concatenated into a String because setText with an int argument would
            // treat it as a string resource id.
            badge_tv.setText("" + badge);
        } else {
            badge_tv.setVisibility(INVISIBLE);
        }
    }
}
