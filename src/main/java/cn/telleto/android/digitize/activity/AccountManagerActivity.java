/*
 * Shows the account screen in one of two layouts, chosen by login and authorization state, and
 * sends its buttons to binding, purchase or closing. onCreate binds the shared views once through
 * initViews. onResume then calls refreshAccountInfo on every return to the screen, so state
 * changed elsewhere, such as after binding or buying, is redrawn at that point. Text for roles,
 * expiry, notices and service contact comes from the AppSettings singleton. Purchase goes through
 * buyIfNetworkOk, which checks connectivity first, and both the back key and the title view finish
 * the activity.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import com.welderex.framework.api.WelderexAppAccountApi;

import welderex.hub.AppSettings;
import welderex.hub.DialogHelper;
import welderex.hub.NetworkUtil;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

/**
 * 账号管理界面
 */
public class AccountManagerActivity extends NavbarActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view and views are bound before super.onCreate runs, and initViews must run
		// before any refreshAccountInfo call because that method uses the fields it sets without
		// null checks.
		setContentView(R.layout.main_account_manager_layout);
		accountManagerView = findViewById(R.id.account_manager);
        setTitleText(getString(R.string.sliding_menu_active));
        setTitleBackClickListener(this);

		accountChildLoggedIn = findViewById(R.id.accout_child1);
		accountChildLoggedOut =  findViewById(R.id.accout_child2);


        initViews();
        initData();
		super.onCreate(savedInstanceState);

	}

	private View accountChildLoggedIn;  //已登录视图
	private View accountChildLoggedOut; //未登录视图
	View accountManagerView; 
	
	private TextView  expireDateText; //有效期至
	private TextView  expireDateText2; //有效期至

	private TextView buyStateText ;   //是否购买状态
	private TextView buyStateText2 ;   //是否购买状态

	/**
	 * Picks one of three outcomes from login and authorization. Logged in shows
	 * accountChildLoggedIn with a bought or not-bought status; logged out but authorized shows
	 * accountChildLoggedOut with a notice and service contact; logged out and not authorized
	 * closes the screen.
	 */
	private void refreshAccountInfo(){

        boolean isAuthorized = isAuthorized();

        loggedIn = WelderexAppAccountApi.Companion.isLogin();

		if (loggedIn) {
			accountChildLoggedIn.setVisibility(View.VISIBLE);
			accountChildLoggedOut.setVisibility(View.GONE);

			// Hidden first and shown again only when an authorized account has a non-empty expiry
			// date, so a date from an earlier refresh does not stay visible.
			expireDateText.setVisibility(View.GONE);

			String name =  accountInfo.getName();
			String tip = name;
			if(TextUtils.isEmpty(tip)){
				tip = accountInfo.getNickname();
			}
			if(TextUtils.isEmpty(tip)){
				tip = StringUtils2.formatUsername(accountInfo.getUsername());
			}

			if(isAuthorized){
				toBuyText.setVisibility(View.GONE);
				View accountRoleLayout = findViewById(R.id.account_role_layout);
				accountRoleLayout.setVisibility(View.VISIBLE);
				AppSettings appPreferences = AppSettings.getInstance();

				authorityInstrumentText.setText(appPreferences.getAuthorityRole1());

				String expiredDate =AppSettings.getInstance().getExpireDate();
				if( ! StringUtils2.isEmpty(expiredDate)){
					expireDateText.setVisibility(View.VISIBLE);//有效期至
					// Html.fromHtml renders the font tag, so only the date part appears green
					// after the plain label.
					expireDateText.setText(Html.fromHtml("有效期至："+"<font color=#00952a>" + expiredDate + "</font>"));

				}
			}else{
				toBuyText.setVisibility(View.VISIBLE);
				authorityInstrumentText.setText(AppSettings.getInstance().getAuthorityRole2());
			}

			// Both buy state views get the same text: the green bought label when authorized, the
			// red not-bought label otherwise.
			if(isAuthorized){
				buyStateText.setText(Html.fromHtml(""+"<font color=#00952a>" +getString(R.string.login_isbuyed)+ "</font>"));
				buyStateText2.setText(Html.fromHtml(""+"<font color=#00952a>" +getString(R.string.login_isbuyed)+ "</font>"));
			}else{
				buyStateText.setText(Html.fromHtml(""+"<font color=#f03c3c>" +getString(R.string.login_not_buy)+ "</font>"));
				buyStateText2.setText(Html.fromHtml(""+"<font color=#f03c3c>" +getString(R.string.login_not_buy)+ "</font>"));
			}
		}else{
            // Without login or authorization there is nothing to show, so the activity closes.
            if(!isAuthorized){
                finish();
            }else{
                accountChildLoggedIn.setVisibility(View.GONE);
                accountChildLoggedOut.setVisibility(View.VISIBLE);
                expireDateText2.setVisibility(View.GONE);
                // Logged-out views are looked up on each refresh rather than in initViews, so they
                // are bound only when this branch is reached.
                noticeText = (TextView)findViewById(R.id.notice_text);

                bindNowText = (TextView)findViewById(R.id.bind_now);
                bindNowText.setBackgroundColor(DigitizeApplication.getInstance().getResources().getColor(ResourceUtils.getColorId("main_color")));
                bindNowText.setOnClickListener(this);

                String expiredDate =AppSettings.getInstance().getExpireDate();
                if( ! StringUtils2.isEmpty(expiredDate)){
                    expireDateText2.setVisibility(View.VISIBLE);//有效期至
                    // Authorization is queried again here. When it holds, the date is green and
                    // the buy button is hidden; otherwise the date is labelled as an expiry time
                    // in red and buyStateView2 is shown.
                    if(isAuthorized()){
                        expireDateText2.setText(Html.fromHtml("有效期至："+"<font color=#00952a>" + expiredDate + "</font>"));
                        toBuyText.setVisibility(View.GONE);
                    }else{
                        expireDateText2.setText(Html.fromHtml("过期时间："+"<font color=#f03c3c>" + expiredDate + "</font>"));
                        buyStateView2.setVisibility(View.VISIBLE);
                    }
                }

                authorityBelongText = (TextView)findViewById(R.id.authority_belong);
                toCallText = (TextView)findViewById(R.id.to_call);
                serviceTimeText = (TextView)findViewById(R.id.service_time);

               AppSettings appPreferences = AppSettings.getInstance();
               noticeText.setText(appPreferences.getAuthoritySm());
               authorityBelongText.setText(appPreferences.getAuthorityRole4());
               toCallText.setText(appPreferences.getServicePhone());
               serviceTimeText.setText(appPreferences.getServiceTime());
            }
		}
	}
	
	// 提示需要重新登录
	public void showReloginDialog() {
		// Builds a one-button dialog whose confirm button dismisses it and closes the activity;
		// the cancel button is hidden.
		final Dialog alertDialog = new Dialog(AccountManagerActivity.this, R.style.MyDialog);
		View dialogView = View.inflate(AccountManagerActivity.this,R.layout.dialog_text, null);
		// 提示
		TextView dialogContentText = (TextView) dialogView.findViewById(R.id.dialog_content_text);
		dialogContentText.setText(R.string.account_relogin);
		dialogView.findViewById(R.id.sureBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				AccountManagerActivity.this.finish();
			}
		});
		Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
		cancelBtn.setVisibility(View.GONE);

		// Pressing back while the dialog is up finishes the activity and consumes the event; other
		// keys fall through to default handling.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					AccountManagerActivity.this.finish();
					return true;
				}
				return false;
			}
		});
		alertDialog.show();
		alertDialog.setContentView(dialogView);
	}
	
	public void initViews() {
		//有效期至
		expireDateText = (TextView)findViewById(R.id.expire_date);
		expireDateText2 = (TextView)findViewById(R.id.expire_date_2);

		//是否购买状态
		buyStateText = (TextView)findViewById(R.id.buy_state);
		buyStateText2 = (TextView)findViewById(R.id.buy_state_2);


		toBuyText = (TextView)findViewById(R.id.to_buy);
		// The background colour is looked up by the resource name main_color through ResourceUtils
		// rather than by a fixed colour id.
		toBuyText.setBackgroundColor(DigitizeApplication.getInstance().getResources().getColor(ResourceUtils.getColorId("main_color")));
		toBuyText.setOnClickListener(this);

		// buyStateView2 is bound to the same buy_state_2 view as buyStateText2, so the click
		// listener and the status text share one view.
		buyStateView2 = (TextView)findViewById(R.id.buy_state_2);
		buyStateView2.setOnClickListener(this);

		authorityInstrumentText =(TextView) findViewById(R.id.authority_instrument);
	}

	private void buyIfNetworkOk(){
		//点击去购买
		if(!NetworkUtil.isNetworkAvailable()){
			DialogHelper.getInstance().showToast(this.getApplicationContext(), R.string.net_requesting_error, 1000);
			return;
		}
		openProductTrade();
	}

	private TextView toBuyText;
	private TextView buyStateView2;
	
	// 仪器型号
	private TextView authorityInstrumentText ; 
	//要用作未绑定前用
	private TextView bindNowText; //立即绑定
	
	private TextView noticeText;//提示
	private TextView authorityBelongText;//授权归属单位
	private TextView toCallText;//拨打电话
	private TextView serviceTimeText;//服务时间

	@Override
	public void onClick(View v) {
		// to_buy and to_buy_2 share the network-checked purchase path, bind_now opens the account
		// module labelled with the login_bind string, and the title view closes the screen.
		switch (v.getId()) {
		case R.id.bind_now: {
			DigitizeApplication.getInstance().openAccountModule(this,this.getString(R.string.login_bind));
			break;
		}
		//点击去购买
		case R.id.to_buy:
		case R.id.to_buy_2:{
			buyIfNetworkOk();
			break;
		}
		case R.id.title_view: {
			AccountManagerActivity.this.finish();
			break;
		}

		default:
			break;
		}
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The refresh runs after super.onResume on every resume, so returning from the account
		// module or a purchase redraws the layout from current state.
		refreshAccountInfo();
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// loadLoginUser runs before super.onNewIntent when the activity is reused for a new
		// intent; the redraw itself happens in the onResume that follows.
		loadLoginUser();
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the key; any other key goes to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
	    	this.finish();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
