/*
 * Screen shown when access has lapsed, offering login or purchase. The host must implement
 * OnDeadlineListener, and the login and trade buttons forward their clicks to it. On every resume,
 * refreshContent sets the login button by login state and fills the title with a hint from
 * PurchaseDialogs for users who are not VIP. VIP users get an empty title.
 */
package cn.telleto.android.digitize.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.AppConfig;
import welderex.hub.PurchaseDialogs;
import welderex.hub.StringUtils2;

public class DeadlineFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = DeadlineFragment.class.getSimpleName();

    public interface OnDeadlineListener {
        void onLoginClick(boolean hasTrialed);
        void onTradeClick();
    }

    private OnDeadlineListener listener = null;

    private View deadlineView;

    private TextView loginNowView;

    private TextView tradeNowView;

    private TextView loginNowActiveView;

    private TextView tradeNowActiveView;

    /**
     * 标题
     */
    private TextView titleTextView;

    private View tradeLoginView;

    private View tradeLoginActiveView;

    /**
     * Binds the views and sets the first state: the plain trade/login group is visible and the
     * active group is hidden. All four buttons route to onClick.
     */
    private void bindViews(View view) {
        this.deadlineView = view.findViewById(R.id.word_detail_deadline);
        this.loginNowView = (TextView) view.findViewById(R.id.login_now);
        this.tradeNowView = (TextView) view.findViewById(R.id.trade_now);
        this.loginNowActiveView = (TextView) view.findViewById(R.id.login_now_active);
        this.tradeNowActiveView = (TextView) view.findViewById(R.id.trade_now_active);
        this.titleTextView = (TextView) view.findViewById(R.id.deadLineTitleTV);
        this.tradeLoginView = view.findViewById(R.id.trade_login);
        this.tradeLoginActiveView = view.findViewById(R.id.trade_login_active);
        loginNowView.setOnClickListener(this);
        tradeNowView.setOnClickListener(this);
        tradeNowActiveView.setOnClickListener(this);
        loginNowActiveView.setOnClickListener(this);
        // When trading is hidden, only the trade button is removed. refreshContent never changes
        // its visibility, so it stays hidden.
        if (AppConfig.isTradeHidden()) {
            tradeNowView.setVisibility(View.GONE);
        }
        tradeLoginView.setVisibility(View.VISIBLE);
        tradeLoginActiveView.setVisibility(View.GONE);
    }

    /**
     * Uses an empty argument bundle; this fragment reads no arguments.
     */
    public static DeadlineFragment newInstance() {
        DeadlineFragment fragment = new DeadlineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新页面内容
     */
    private void refreshContent() {
        deadlineView.setVisibility(View.VISIBLE);

        // The login button is hidden for logged-in users and shown otherwise. The groups are reset
        // only on the logged-in branch.
        if (isLoggedIn()) {
            tradeLoginView.setVisibility(View.VISIBLE);
            tradeLoginActiveView.setVisibility(View.GONE);
            loginNowView.setVisibility(View.GONE);
        } else {
            loginNowView.setVisibility(View.VISIBLE);
        }

        // Starts empty so that VIP users end up with a cleared title.
        String htmlString = "";

        if (!isVip()) {
            htmlString = PurchaseDialogs.buildDeadlineHint(getActivity(), isLoggedIn(), false);
        }

        // HTML is parsed only when there is a hint; an empty string is set as is.
        if (!StringUtils2.isEmpty(htmlString)) {
            titleTextView.setText(Html.fromHtml(htmlString));
        } else {
            titleTextView.setText(htmlString);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.listener = (OnDeadlineListener)activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDeadlineListener");
        }
    }

    @Override
    public void onClick(View view) {
        // Both trade ids open purchase. login_now_active reports hasTrialed true and login_now
        // reports false.
        switch (view.getId()) {
            case R.id.trade_now_active:
            case R.id.trade_now: {
                // 去购买
                if (listener != null) {
                    listener.onTradeClick();
                }

                break;
            }
            case R.id.login_now_active: {
                if (listener != null) {
                    listener.onLoginClick(true);
                }

                break;
            }
            case R.id.login_now: {
                if (listener != null) {
                    listener.onLoginClick(false);
                }

                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_deadline, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so that login or VIP changes made elsewhere show up.
        refreshContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取当前Fragement名称
     */
    @Override
    String getFragmentName() {
        return DeadlineFragment.class.getSimpleName();
    }
}
