/*
 * Shows a header with a back icon and a left text button that opens the system Settings screen.
 * Both clicks go to one NetworkClickListener, and both end by finishing this activity.
 */
package cn.telleto.android.digitize.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

/**
 * @功能：当前网络异常，打开应用提示界面，以便用户手动设置网络
 */
public class NetworkSettingActivity extends BaseActivity {


    private TextView titleTextView;
    private TextView leftTextButton;
    private ImageView backButton;

    /**
     * Looks up its views in activity_net_setting, so it must run after setContentView in onCreate.
     */
    @SuppressLint("JavascriptInterface")
	private void initViews() {
        backButton = findViewById(R.id.back);
        leftTextButton = findViewById(R.id.left_text_btn);
        leftTextButton.setVisibility(View.VISIBLE);
        leftTextButton.setText(getText(R.string.set_network_text));

        titleTextView = findViewById(R.id.title_text_view);
        titleTextView.setText(R.string.not_attach_network);

        NetworkClickListener clickListener = new NetworkClickListener();
        backButton.setOnClickListener(clickListener);
        leftTextButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_setting);
        initViews();
    }
       
    /**
     * Switches on the clicked view id. The Settings intent is started before finish, so returning
     * from Settings does not come back to this screen.
     */
    class NetworkClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
        	switch(v.getId()){
        	case R.id.back: 
        			NetworkSettingActivity.this.finish(); 
        			break;
        	case R.id.left_text_btn:
        			Intent intent = new Intent(Settings.ACTION_SETTINGS);
        			startActivity(intent);
        			NetworkSettingActivity.this.finish();
        			break;
        	}
        }
    }
}
