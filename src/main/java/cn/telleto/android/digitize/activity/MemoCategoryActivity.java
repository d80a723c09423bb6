/*
 * Shows the memo categories for the current account, or the device-local ones when nobody is
 * logged in. From here the user can add a category, open one that has words, go to the category
 * editor, or sync with the server. initControl binds views and listeners after onCreate has set
 * the navbar-wrapped layout. onResume, each successful add and each successful sync call
 * refreshCategoryList, which reads from FileUtil and switches between the list and the empty view.
 * A sync sends request 26 through HttpRequest with this activity as listener; pendingRequest holds
 * the request in flight and either callback clears it.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.CategoryListAdapter;
import cn.telleto.android.digitize.memo.MemoCategory;

import com.welderex.framework.api.WelderexAppEnvApi;

import welderex.hub.DataBusiness;
import welderex.hub.FileUtil;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.LoginManager;
import welderex.hub.NetworkUtil;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;
import welderex.hub.AppSettings;
import kotlin.Unit;

import java.util.List;

public class MemoCategoryActivity extends NavbarActivity implements View.OnClickListener, HttpListener {

    private ListView categoryListView;
    private CategoryListAdapter categoryAdapter;
    private View noCategoryView;
    private TextView noCategoryTipText;
    private TextView noCategoryActionText;
    private View addCategoryButton;

    /**
     * The sync request in flight, or null. syncCategories cancels any earlier one before replacing
     * it, both HTTP callbacks reset it, and onKeyDown checks it to decide whether back may close
     * the loading indicator.
     */
    private HttpRequest pendingRequest = null;

    /**
     * Needs the navbar views, so it must run after setContentView in onCreate. The title area and
     * the left text button both route their clicks to onClick in this activity.
     */
    public void initControl() {
        setLeftTextRes(R.string.memo_edit);
        setTitleBackClickListener(this);

        setLeftClickListener(this);

        categoryListView = findViewById(R.id.categoryListView);
        noCategoryView = findViewById(R.id.noCategoryView);

        noCategoryTipText = findViewById(R.id.noCategoryTV01);
        noCategoryActionText = findViewById(R.id.noCategoryTV02);

        addCategoryButton = findViewById(R.id.addScbBtn01);
        // The colour is looked up by resource name at runtime through ResourceUtils, not by a
        // compiled R.color id.
        addCategoryButton.setBackgroundColor(DigitizeApplication.getInstance().getResources().getColor(ResourceUtils.getColorId("main_color")));
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows below the last adapter position open. With four entries, positions 0
                // to 2 qualify and a tap on position 3 does nothing; the view id check limits this
                // to category rows.
                if (view.getId() == R.id.categoryItem && position < (categoryAdapter.getCategoryLsit().size() - 1)){
                    MemoCategory category = (MemoCategory) categoryAdapter.getItem(position);
                    if (category != null){
                        // A category with no words shows a toast instead of opening the word list.
                        if (category.getWordCount() > 0) {
                            Intent intent = new Intent(MemoCategoryActivity.this,
                                    MemoWordActivity.class);
                            // The id is sent as a string extra, made by concatenating it onto an
                            // empty string; the owner goes under extra_uid.
                            intent.putExtra("extra_cate_id", ""
                                    + category.getCategoryID());
                            intent.putExtra("extra_uid",
                                    category.getAuth());
                            startActivity(intent);
                        } else {
                            LoginManager.getInstance().showToast(MemoCategoryActivity.this,
                                    R.string.category_no_word, 1000);
                        }

                    }
                }
            }
        });

        categoryAdapter = new CategoryListAdapter(this, this);
        categoryListView.setAdapter(categoryAdapter);

        noCategoryActionText.setOnClickListener(this);
        addCategoryButton.setOnClickListener(this);

        // The lambda forwards the login flag to onAccountChanged, whose Unit return type matches
        // the Kotlin function type the listener takes.
        addUserLoginListener(isLogin -> {
            return onAccountChanged(isLogin);
        });
    }

    /**
     * Does not read its argument. It re-reads the login state through loadLoginUser, so loggedIn
     * and uid describe the new account, and only a logged-in user gets a refreshed list followed
     * by a server sync.
     */
    private Unit onAccountChanged(Boolean isLogin) {
        loadLoginUser();
        if(loggedIn) {
            refreshCategoryList();
            syncCategories();
        }
        return null;
    }

    /**
     * Builds a one-off dialog for naming a new category. An empty name, an overlong name or a
     * duplicate name keeps the dialog open so the user can correct it. The dialog is dismissed
     * only after an insert was attempted, whether it succeeded or not.
     */
    private void showAddCategoryDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);

        View inflater = View.inflate(this, R.layout.dialog_edittext, null);
        final EditText editText = inflater.findViewById(R.id.dialog_content_edittext);
        TextView titleText = (TextView) inflater.findViewById(R.id.dialog_title_text);
        editText.setSelectAllOnFocus(true);
        editText.setHint(R.string.create_word);
        titleText.setText(R.string.memo_category_add);
        Button btn = inflater.findViewById(R.id.sureBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cateName = StringUtils2.normalize(editText.getText().toString());
                // A name made only of spaces counts as empty, and the field is cleared.
                if (cateName == null || cateName.trim().length() == 0) {
                    editText.setText("");
                    LoginManager.getInstance().showToast(MemoCategoryActivity.this,
                            R.string.category_add_cateName_isNull, 1000);
                } else if (cateName.getBytes().length > 24) {
                    LoginManager.getInstance().showToast(MemoCategoryActivity.this,
                            R.string.category_add_cateName_maxLength, 1000);
                } else {
                    String auth;
                    // A user without an id stores categories under owner "0", and the duplicate
                    // check below uses the same owner key.
                    if (StringUtils2.isEmpty(uid)) {
                        auth = "0";
                    } else {
                        auth = uid;
                    }
                    //查询分类名是否已经存在
                    if (FileUtil.categoryExists(auth, cateName)) {
                        LoginManager.getInstance().showToast(MemoCategoryActivity.this,
                                R.string.category_exists, 1000);
                    } else {
                        // New ids come from a counter in AppSettings that counts down: a category
                        // created with id N leaves N-1 for the next one. The counter moves only
                        // after addCategory succeeds, so a failed insert reuses the same id.
                        int cateId = AppSettings.getInstance().getDefaultIdForCreate();
                        MemoCategory category = new MemoCategory();
                        category.setCategoryID(cateId);
                        category.setCategoryName(cateName);
                        category.setAuth(auth);
                        category.setVersion("0");
                        category.setTime(StringUtils2.getCurrentTime());
                        category.setWordCount(0);
                        category.setAddCount(0);
                        category.setStat(1);
                        // The table name takes the current time in milliseconds as its suffix.
                        category.setTableName("scb" + System.currentTimeMillis());

                        boolean addResult = FileUtil.addCategory(category);
                        if (addResult) {
                            AppSettings.getInstance().setDefaultIdForCreate(cateId - 1);
                            LoginManager.getInstance().showToast(MemoCategoryActivity.this,
                                    R.string.category_add_success, 1000);
                            // Reloads from storage so the new row, and the switch away from the
                            // empty view, appear at once.
                            refreshCategoryList();
                        } else {
                            LoginManager.getInstance().showToast(MemoCategoryActivity.this,
                                    R.string.category_add_fail, 1000);
                        }
                        dialog.dismiss();
                    }
                }
            }
        });
        Button cancelBtn = inflater.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflater);
        dialog.show();
    }

    /**
     * On the educational free build it only hides the action link and returns, so the right sync
     * button is never set up there. Otherwise the right navbar button is labelled for sync and
     * routed to onClick. When refreshTip is true an HTML prompt is shown whose underlined middle
     * part differs between logged-in and logged-out users; when false the prompt is hidden.
     */
    private void updateEmptyTip(boolean refreshTip) {
        if(WelderexAppEnvApi.Companion.isEducationalDevicesFreeApp()) {
            noCategoryActionText.setVisibility(View.GONE);
            return;
        }
        setRightTextRes(R.string.memo_sync);
        setRightClickListener(this);
        if (refreshTip) {
            noCategoryActionText.setVisibility(View.VISIBLE);
            String html;
            if (loggedIn){
                html = "<font color='#999999'>" + getString(R.string.no_category_tip03)
                        + "</font>"
                        + "&nbsp;<font color='#60b1f0'><u>"
                        + getString(R.string.no_category_tip07)
                        + "</u></font>&nbsp;<font color='#999999'>"
                        + getString(R.string.no_category_tip06) + "</font>";
                noCategoryActionText.setText(Html.fromHtml(html));
            } else {
                html = "<font color='#999999'>" + getString(R.string.no_category_tip03)
                        + "</font>"
                        + "&nbsp;<font color='#60b1f0'><u>"
                        + getString(R.string.no_category_tip04)
                        + "</u></font>&nbsp;<font color='#999999'>"
                        + getString(R.string.no_category_tip06) + "</font>";
            }
            noCategoryActionText.setText(Html.fromHtml(html));
        } else {
            noCategoryActionText.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-in users see the categories read for uid, and everyone else sees the local list. An
     * empty result clears the adapter, swaps in the empty view with a tip chosen by login state,
     * and shows the action link. A non-empty result hides both.
     */
    private void refreshCategoryList() {

        setTitleRes(R.string.memo);
        if (loggedIn){
            List<MemoCategory> datalist = FileUtil.getCategoryList(uid, false, false);
            if (!StringUtils2.isEmptyList(datalist)) {
                categoryAdapter.setCategoryLsit(datalist);
                categoryListView.setVisibility(View.VISIBLE);
                noCategoryView.setVisibility(View.GONE);
                updateEmptyTip(false);
            } else {
                noCategoryTipText.setText(R.string.no_category_tip02);
                updateEmptyTip(true);
                categoryAdapter.setCategoryLsit(null);
                categoryListView.setVisibility(View.GONE);
                noCategoryView.setVisibility(View.VISIBLE);
            }
        } else {
            List<MemoCategory> datalist = FileUtil.getLocalCategoryList();
            if (!StringUtils2.isEmptyList(datalist)) {
                categoryAdapter.setCategoryLsit(datalist);
                categoryListView.setVisibility(View.VISIBLE);
                noCategoryView.setVisibility(View.GONE);
                updateEmptyTip(false);
            } else {
                noCategoryTipText.setText(R.string.no_category_tip01);
                updateEmptyTip(true);
                categoryAdapter.setCategoryLsit(null);
                categoryListView.setVisibility(View.GONE);
                noCategoryView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Without a network it only shows a toast and sends nothing. Otherwise it cancels any earlier
     * request so that only one is tracked, shows the loading indicator, and sends request 26
     * carrying uid and the inherited auth value. The result arrives in OnHttpResponse or
     * OnHttpError.
     */
    private void syncCategories() {
        if (!NetworkUtil.isNetworkAvailable()) {
            LoginManager.getInstance().showToast(MemoCategoryActivity.this, R.string.no_network, 1000);
            return;
        }

        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        showLoadingRes(R.string.syncing);
        // 26: category sync request
        pendingRequest = new HttpRequest(26, new Object[] { uid, auth }, this);
        pendingRequest.execute("");
    }

    /**
     * Clears the pending request and the loading indicator for any request code, but reports a
     * failure only for the sync request.
     */
    @Override
    public void OnHttpError(int requestCode) {
        pendingRequest = null;
        dismissLoading();

        if (requestCode == 26) {
            //更新分类表信息失败
            LoginManager.getInstance().showToast(MemoCategoryActivity.this, R.string.sync_fail, 1000);
        }
    }

    /**
     * The server's data text is shown as a toast whether or not the sync succeeded. The list is
     * reloaded only when resultCode equals DataBusiness.RESULT_SUCCESS.
     */
    @Override
    public void OnHttpResponse(int requestCode, HttpResponse r) {
        pendingRequest = null;
        dismissLoading();
        if (requestCode == 26) {
            //更新分类表信息
            LoginManager.getInstance().showToastText(MemoCategoryActivity.this, String.valueOf(r.data), 1000);
            if(DataBusiness.RESULT_SUCCESS.equals(r.resultCode)) {
                refreshCategoryList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_view:
                finish();
                break;
            case R.id.right_text_btn:
                // Sync requires a login; a logged-out user is sent to the account module with a
                // prompt instead.
                if(loggedIn) {
                    syncCategories();
                } else {
                    DigitizeApplication.getInstance().openAccountModule(MemoCategoryActivity.this, getString(R.string.login_sync_scb_tip));
                }
                break;
            case R.id.noCategoryTV02:
                // The empty-view link replays the right navbar button, so it follows the same
                // login-or-sync choice. That button's listener is this activity, set in
                // updateEmptyTip.
                rightTextButton.performClick();
                break;
            case R.id.left_text_btn: {
                List<MemoCategory> categories = categoryAdapter.getCategoryLsit();
                // The editor opens only when the adapter holds more than one entry, which matches
                // the item-click rule that ignores the last position. A null list left by an empty
                // refresh also lands in the toast branch.
                if (categories == null || categories.size() <= 1) {
                    LoginManager.getInstance().showToast(MemoCategoryActivity.this, R.string.no_category, 1000);
                } else {
                    Intent intent = new Intent(this, EditCategoryActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.addScbBtn01:
            case R.id.addScbBtn02:
                showAddCategoryDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NavbarActivity overrides setContentView to wrap this layout in the navbar and bind the
        // views that initControl uses, so this call must come first.
        setContentView(R.layout.memo_category);
        initControl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed while loading is showing. During a sync it only shows a tip and
        // the indicator stays; in any other case it closes the indicator. The activity is not
        // finished in either case.
        if (keyCode == KeyEvent.KEYCODE_BACK && isLoadingShowing()) {
            if (pendingRequest != null && pendingRequest.requestCode == 26) {
                LoginManager.getInstance().showToast(this, R.string.sync_tip, 1000);
            } else {
                dismissLoading();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up any changes made to stored categories while another
        // screen was in front.
        refreshCategoryList();
    }

}
