/*
 * Sends a trimmed activation code and the product id to the server, and keeps at most one request
 * pending. A new tap cancels the previous request, and onDestroy cancels whatever is still
 * running. Both callbacks clear the pending request and the loading indicator. Any text from the
 * server is shown as a toast, and a success result code sets RESULT_OK and closes the page.
 */
package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.DataBusiness;
import welderex.hub.DialogHelper;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.StringUtils2;

/**
 * 激活码激活
 * <p/>
 * The code goes to the server with request 40 (DataBusiness.activateLicense); the page closes
 * once the app is authorised.
 */
public class LicenseActivity extends NavbarActivity implements OnClickListener, HttpListener {

    public static final int REQUEST_ACTIVATE = 40;

    //产品在后台的应用程序id
    private int productId = 12008;

    private EditText codeEdit;

    /**
     * The request in flight, or null; it is tracked so that a newer request or onDestroy can
     * cancel it.
     */
    private HttpRequest pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        initViews();
    }

    public void initViews() {
        setTitleRes(R.string.have_activation_code);
        setTitleBackClickListener(this);
        codeEdit = (EditText) findViewById(R.id.license_code_edit);
        findViewById(R.id.license_active_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_view) {
            finish();
        } else if (id == R.id.license_active_btn) {
            activate();
        }
    }

    private void activate() {
        String code = StringUtils2.trim(codeEdit.getText().toString());
        // A blank code is rejected locally without sending any request.
        if (StringUtils2.isEmpty(code)) {
            DialogHelper.getInstance().showToast(this, R.string.trade_license_active_fail2, 1000);
            return;
        }
        if (pendingRequest != null) {
            // Only the latest request is tracked; an earlier one is cancelled before it is
            // replaced.
            pendingRequest.cancel();
        }
        showLoadingRes(R.string.activating);
        pendingRequest = new HttpRequest(REQUEST_ACTIVATE,
                new Object[]{code, String.valueOf(productId)}, this);
        pendingRequest.execute();
    }

    @Override
    public void OnHttpError(int requestId) {
        pendingRequest = null;
        dismissLoading();
        DialogHelper.getInstance().showToast(this, R.string.net_requesting_error, 1000);
    }

    @Override
    public void OnHttpResponse(int requestId, HttpResponse response) {
        pendingRequest = null;
        dismissLoading();
        // The server's message is shown on failure and success alike, whenever the data is a
        // string.
        if (response.data instanceof String) {
            DialogHelper.getInstance().showToastText(this, (String) response.data, 1000);
        }
        // Calling equalsIgnoreCase on the constant tolerates a null resultCode, which simply
        // counts as failure and leaves the page open.
        if (DataBusiness.RESULT_SUCCESS.equalsIgnoreCase(response.resultCode)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        super.onDestroy();
    }
}
