/*
 * Builds one sliding-menu row. The XML constructor reads icon name, icon colour, top and bottom
 * gap sizes, flag visibility and title from the SlidingMenuItemView styleable, then inflates
 * item_sliding_menu into this layout. bindViews then copies those values into the child views.
 * Only that constructor inflates, so a row made with the single-Context constructor has no
 * children for showFlag or loadUserIcon to use. The plain setters only store fields, and their
 * values reach the screen only when bindViews runs again.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.AppResources;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppUiApi;

import welderex.hub.DensityUtils;
import welderex.hub.StringUtils2;

public class SlidingMenuItemView extends LinearLayout {

    private FontTextView iconView;
    private TextView titleView;
    private View flagView;

    /**
     * Built from the XML attributes, so the inflated row takes this view's layout parameters.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    private String iconName;

    private int iconColor;

    private boolean largeTopGap;
    private boolean largeBottomGap;

    private boolean flagVisible;

    private String title;

    private ImageView userIconView;

    public SlidingMenuItemView(Context context) {
        super(context);
    }

    private void inflateLayout() {
        // The row is inflated without a parent and then added with itemLayoutParams, so the params
        // come from this view's attributes rather than the layout's root.
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_sliding_menu, null);
        addView(view, itemLayoutParams);
        bindViews();
    }

    public void bindViews() {
        iconView = (FontTextView) findViewById(R.id.fontIconView);
        userIconView = (ImageView) findViewById(R.id.userIconView);
        titleView = (TextView) findViewById(R.id.sliding_menu_text);
        flagView = findViewById(R.id.sliding_menu_flag);
        View top = findViewById(R.id.sliding_menu_top_gap);
        View bottom = findViewById(R.id.sliding_menu_bottom_gap);
        View bottomLine = findViewById(R.id.sliding_menu_bottom_line);

        // Icon name and colour are read from the fields, so they reflect setIconName only when
        // this runs after it.
        iconView.setIconColor(iconColor);
        iconView.setIconName(iconName);
        iconView.invalidate();

        // Without a title attribute, the layout's own text stays.
        if (!StringUtils2.isEmpty(title)) {
            titleView.setText(title);
        }

        if (flagVisible) {
            flagView.setVisibility(View.VISIBLE);
        } else {
            flagView.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) top.getLayoutParams();
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottom.getLayoutParams();

        // Each gap is 28dp when its flag is set and 14dp otherwise, and the bottom divider shows
        // only with a large bottom gap. For example, largeTopGap alone gives a 28dp top, a 14dp
        // bottom and no line.
        if (largeTopGap && largeBottomGap) {
            topParams.height = DensityUtils.dpToPx(getContext(), 28);
            bottomParams.height = DensityUtils.dpToPx(getContext(), 28);

            bottomLine.setVisibility(View.VISIBLE);
        } else if (largeTopGap && !largeBottomGap) {
            topParams.height = DensityUtils.dpToPx(getContext(), 28);
            bottomParams.height = DensityUtils.dpToPx(getContext(), 14);

            bottomLine.setVisibility(View.GONE);
        } else if (!largeTopGap && largeBottomGap) {
            topParams.height = DensityUtils.dpToPx(getContext(), 14);
            bottomParams.height = DensityUtils.dpToPx(getContext(), 28);

            bottomLine.setVisibility(View.VISIBLE);
        } else {
            topParams.height = DensityUtils.dpToPx(getContext(), 14);
            bottomParams.height = DensityUtils.dpToPx(getContext(), 14);

            bottomLine.setVisibility(View.GONE);
        }

        // The params are set back so the new heights take effect.
        top.setLayoutParams(topParams);
        bottom.setLayoutParams(bottomParams);
    }

    /**
     * Does nothing on a row that was never inflated.
     */
    public void setTitleText(CharSequence charSequence) {
        if (titleView != null) {
            titleView.setText(charSequence);
        }
    }

    public void showFlag(boolean visible) {
        if (visible) {
            flagView.setVisibility(VISIBLE);
        } else {
            flagView.setVisibility(GONE);
        }
    }

    /**
     * A null or empty url hides the avatar. Otherwise the avatar is shown and loaded from the url,
     * with icon_user_default passed as the default image.
     */
    public void loadUserIcon(String url) {
        if (StringUtils2.isEmpty(url)) {
            userIconView.setVisibility(View.GONE);
        } else {
            userIconView.setVisibility(View.VISIBLE);
            WelderexAppUiApi.Companion.loadNetImage(userIconView, url, R.drawable.icon_user_default, false, true, 0, false, 0, 0);
        }
    }

    public SlidingMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayoutParams = generateLayoutParams(attrs);

        // Indexes 0 to 5 must follow the attribute order of this styleable: 0 colour, 1 icon name,
        // 2 large bottom gap, 3 flag, 4 large top gap, 5 title.
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppResources.Styleables.SlidingMenuItemView);
        iconName = attributes.getString(1);
        // The default -1 is the colour int 0xFFFFFFFF, opaque white.
        iconColor = attributes.getInt(0, -1);
        largeBottomGap = attributes.getBoolean(2, false);
        largeTopGap = attributes.getBoolean(4, false);
        flagVisible = attributes.getBoolean(3, false);
        title = attributes.getString(5);

        attributes.recycle();
        // Inflation comes after the attributes are read, because bindViews uses these fields.
        inflateLayout();
    }

    public boolean isLargeBottomGap() {
        return largeBottomGap;
    }

    public boolean isFlagVisible() {
        return flagVisible;
    }

    public boolean isLargeTopGap() {
        return largeTopGap;
    }

    /**
     * Resolves the string through the application instance, not this view's context.
     */
    public void setTitleRes(int resId) {
        setTitleText(DigitizeApplication.getInstance().getString(resId));
    }

    public void setIconNameRes(int iconNameRes) {
        setIconName(DigitizeApplication.getInstance().getString(iconNameRes));
    }

    /**
     * Only stores the name; bindViews must run again to redraw the icon.
     */
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setLargeBottomGap(boolean largeBottomGap) {
        this.largeBottomGap = largeBottomGap;
    }

    public void setFlagVisible(boolean flagVisible) {
        this.flagVisible = flagVisible;
    }

    public void setLargeTopGap(boolean largeTopGap) {
        this.largeTopGap = largeTopGap;
    }
}
