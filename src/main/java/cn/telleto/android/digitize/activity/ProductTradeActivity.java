/*
 * Shows a product purchase page: price lines, validity dates, a scrolling banner and a grid of
 * payment choices, all filled from a ProductInfo. The ProductInfo comes first from
 * ProductInfoCache and then from a network reply. onCreate binds the views, initViews renders any
 * cached product at once, and loadData sends the request whose OnHttpResponse reply runs
 * refreshProductUi again. The buy and restore buttons both hand the selected PayItem to startPay,
 * and a successful pay result continues in handleBindOrAccount. Back and title presses share a
 * counter in AppSettings that decides when a follow dialog shows instead of leaving, and onResume
 * closes the page with RESULT_OK once the account is authorized.
 */
package cn.telleto.android.digitize.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.imagecache.AsyncImageView;
import cn.telleto.android.digitize.view.FlowLayout;

import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppEnvApi;
import com.welderex.framework.api.WelderexAppStringApi;
import com.welderex.framework.repo.pay.pojo.AppPurchaseResultInfo;
import com.welderex.log.api.WelderexLogApi;
import com.welderex.pay.api.WelderexAppPayApi;
import com.welderex.viewpagerindicator.CirclePageIndicator;

import welderex.hub.AppSettings;
import welderex.hub.AppProductHelper;
import welderex.hub.BannerPagerAdapter;
import welderex.hub.DataBusiness;
import welderex.hub.DensityUtil;
import welderex.hub.DialogHelper;
import welderex.hub.HttpListener;
import welderex.hub.HttpRequest;
import welderex.hub.HttpResponse;
import welderex.hub.ImageDownloader;
import welderex.hub.Logger;
import welderex.hub.NetworkUtil;
import welderex.hub.PayItem;
import welderex.hub.PriceItem;
import welderex.hub.ProductInfo;
import welderex.hub.ProductInfoCache;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;
import kotlin.Unit;

import java.util.List;

/**
 * Replies to pendingRequest arrive through the HttpListener callbacks OnHttpResponse and
 * OnHttpError, and both clear pendingRequest so a later cancel does not touch a finished request.
 */
public class ProductTradeActivity extends NavbarActivity implements HttpListener {
    @BindView(R.id.trade_title)
    TextView tradeTitleText;
    @BindView(R.id.trade_sm)
    TextView tradeSmText;
    @BindView(R.id.trade_valid)
    TextView validText;
    @BindView(R.id.product_trade_pager)
    ViewPager mPager;
    @BindView(R.id.product_trade_indicator)
    CirclePageIndicator mIndicator;

    @BindView(R.id.free_active_frame)
    FrameLayout freeframelayout;

    @BindView(R.id.trade_method_choose)
    FlowLayout tradeChooseView;

    @BindView(R.id.bug_unlock)
    Button mBuyBtn;

    @BindView(R.id.bug_free_active)
    Button freeActiveBtn;

    /**
     * Created in initViews before any product is rendered, because setupBanner hands it URLs and
     * startBannerAutoScroll reads its page count.
     */
    private BannerPagerAdapter pagerAdapter = null;

    @BindView(R.id.account_detail)
    View mAccountView;

    @BindView(R.id.account_name)
    TextView mAccountNameText;

    @BindView(R.id.trade_viewpager_layout)
    View tradeViewpagerLayout;
    @BindView(R.id.trade_layout)
    View tradeLayout;


    @BindView(R.id.price_list)
    LinearLayout priceLinearLayout;


    @BindView(R.id.to_call)
    TextView phoneText;
    @BindView(R.id.service_time)
    TextView timeText;
    @BindView(R.id.trade_restore_order)
    TextView mRestoreBtn;

    private final Dialog loadingDialog2 = null;

    private Dialog bindPhoneDialog = null;
    private Dialog tipDialog = null;
    /**
     * Holds the price of the final row of the price list, which fillProductInfo draws as the
     * current price.
     */
    private String lastPrice = "";
    /**
     * Amount sent to the pay call: the product's own pay amount, or the first price item's price
     * when that is empty.
     */
    private String payAmount = null;

    private final String defaultText = null;
    private String productCode = null;
    private String buyNotice = null;
    private final String defaultNote = null;
    private String freeActiveText = null;
    private String validFrom = null;
    private String validTo = null;
    private ProductInfo productInfo = null;
    private List<String> payTypeNames = null;
    private List<PayItem> payItems = null;
    private List<String> bannerUrls = null;
    /**
     * Index into payItems that is also the view id of the matching tile in tradeChooseView; it
     * starts at 0 and is kept across refreshes.
     */
    private int selectedPayIndex = 0;

    /**
     * Pixel sizes filled by initScreenSize, which must run before the banner height and the pay
     * tile width are computed.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * At most one request is tracked; every new request and every cancel path cancels the old one
     * and sets this to null.
     */
    private HttpRequest pendingRequest;

    @OnClick({R.id.bug_unlock, R.id.trade_restore_order, R.id.bug_free_active, R.id.title_view, R.id.right_text_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bug_free_active: {
                handleFreeActive();
            }

            break;
            case R.id.bug_unlock:
            case R.id.trade_restore_order:
                startPay(getSelectedPayItem());
                break;
            case R.id.title_view: {
                // On educational devices the title press only closes the page and leaves the
                // stored counter untouched.
                if (WelderexAppEnvApi.Companion.isEducationalDevices()) {
                    finish();
                } else {
                    // Stays 0 when an authorized account exists, so the write below resets the
                    // stored count to 1 in that case.
                    int userNotActive = 0;
                    if (accountInfo == null || !isAuthorized()) {
                        int quitNum = AppSettings.getInstance().getQuitAppTimes();
                        userNotActive = AppSettings.getInstance().getUserNotActiveTime();

                        // Example: quit times 3 and stored count 3 shows the dialog and the page
                        // stays open; a stored count of 2 closes the page instead. Both cases then
                        // store count plus one.
                        if (quitNum == userNotActive) {  //弹出退出框的次数等于选择优惠后的次数
                            DialogHelper.getInstance().showFollowWeixinDialog(this);
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                    AppSettings.getInstance().setUserNotActiveTime(userNotActive + 1);
                }
                break;
            }
            case R.id.right_text_btn:
                // The right text button carries the activation code label set in initViews.
                Intent intent = new Intent(this, LicenseActivity.class);
                startActivity(intent);
                break;
        }
    }



    /**
     * Passed as the result callback to the pay API in startPay; the null return satisfies the
     * Kotlin Unit function type. Only a true pay status moves on to the bind or account step, and
     * a false status does nothing here.
     */
    private Unit onPayResult(AppPurchaseResultInfo info) {
        if (info.getPayStatus()) {
            handleBindOrAccount();
        }
        return null;
    }

    /**
     * Without a network it shows the no-network toast and stops; otherwise it cancels and clears
     * any pending request.
     */
    private void handleFreeActive() {
        if (!NetworkUtil.isNetworkAvailable()) {
            DialogHelper.getInstance().showToast(this, R.string.no_network, 1000);
            return;
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }


    /**
     * Cancelling first means only the newest reply is tracked. Request id 31 is the id that
     * OnHttpResponse and OnHttpError treat as the product info request.
     */
    private void requestProductInfo() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        pendingRequest = new HttpRequest(31, this);
        pendingRequest.send("");

    }

    /**
     * Reads the default display's metrics; the width feeds the banner height in loadBanner and the
     * pay tile width in buildPayItemViews.
     */
    private void initScreenSize() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    /**
     * Requires a non-null productInfo, which every caller checks. It copies the text fields and
     * rebuilds the price rows from scratch, so running it again after the network reply replaces
     * rows instead of adding to them.
     */
    private void fillProductInfo() {
        payAmount = productInfo.getPayAmount();
        buyNotice = productInfo.getBuyNotice();
        validFrom = productInfo.getValidFrom();
        validTo = productInfo.getValidTo();

        tradeSmText.setText("购买说明：\n" + buyNotice);

        List<PriceItem> priceItems = productInfo.getPriceList();
        // Clearing the old rows first is what keeps a second render from duplicating them.
        priceLinearLayout.removeAllViews();
        if (!StringUtils2.isListEmpty(priceItems)) {
            int size = priceItems.size();
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            for (int i = 0; i < size; i++) {
                PriceItem priceItem = priceItems.get(i);

                TextView priceText = new TextView(this);

                priceText.clearComposingText();

                priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                if (i != 0) { // 不是第一个需要设置上间距
                    linearParams.setMargins(0, DensityUtil.dpToPx(this, 12), 0, 0);
                } else {
                    linearParams.setMargins(0, 0, 0, 0);
                }

                priceText.setLayoutParams(linearParams);
                priceText.setTextColor(getResources().getColor(R.color.base_black));

                String note = priceItem.getNote();
                String title = priceItem.getTitle();
                String price = "￥" + priceItem.getPrice();

                // Only the first item can fill an empty amount, because later items find payAmount
                // already set. Example: no product amount and prices 30 then 20 give payAmount
                // "30".
                if (TextUtils.isEmpty(payAmount)) {
                    payAmount = priceItem.getPrice();
                }

                // A missing note becomes empty; otherwise it is wrapped in grey HTML, and only the
                // last row uses it.
                if (note == null) {//说明此字段位空
                    note = "";
                } else {
                    note = " <font color=#aaaaaa>(" + note + ")</font>";
                }

                // Every row but the last is drawn as a struck-through earlier price, with the
                // title plus a colon and then the price, both in black; these rows never show the
                // note.
                if (i != size - 1) { //说明不是最后一个，需要加中划线
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    title += "：";
                    builder.append(title);

                    // Span bounds come from string lengths. Example: title "Old：" has length 4 and
                    // price "￥30" has length 3, so the price spans cover 4 to 7.
                    int end = title.length();
                    // A relative size of 1.0 keeps the text at the 16 sp set above.
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.0f);
                    builder.setSpan(sizeSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
                    builder.setSpan(colorSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(price);

                    int end2 = end + price.length();
                    RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.0f);
                    builder.setSpan(sizeSpan2, end, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.BLACK);
                    builder.setSpan(colorSpan2, end, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    builder.setSpan(strikethroughSpan, end, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    priceText.setText(builder);
                } else {
                    // The last row is the current price: the title, then the price in bold red,
                    // then the grey note, all built as HTML and parsed by Html.fromHtml.
                    lastPrice = priceItem.getPrice();
                    title += "：";
                    title += "<b><font color=#f03c3c>" + price + "</font></b>";
                    title += note;

                    priceText.setText(Html.fromHtml(title));
                }
                priceLinearLayout.addView(priceText);
            }
        }

        // The validity line shows only when both dates are non-empty, with validTo on the first
        // line in red and validFrom below it in green.
        if (!StringUtils2.isStringEmpty(validFrom) && !StringUtils2.isStringEmpty(validTo)) {

            validText.clearComposingText();
            validText.setVisibility(View.VISIBLE);
            validText.setText(WelderexAppStringApi.Companion.text2Html("有效期：<font color=#f03c3c>" + validTo + "</font><br><font color=#00952a>" + validFrom + "</font>", null, null));
        } else {
            validText.setVisibility(View.GONE);
        }

        // Service phone and hours come from AppSettings, not from the product.
        phoneText.setText(AppSettings.getInstance().getServicePhone());
        timeText.setText(AppSettings.getInstance().getServiceTime());
    }

    /**
     * Requires a non-empty bannerUrls. It sizes the banner container from the first image's aspect
     * ratio at a width of the screen minus 8 dp. Example: 1080 px screen at density 3 gives width
     * 1056, so a 720×360 image gives height 360*1056/720 = 528.
     */
    private void loadBanner() {
        tradeViewpagerLayout.setVisibility(View.VISIBLE);
        AsyncImageView asyncImageView = new AsyncImageView(this);
        asyncImageView.imageUrl = bannerUrls.get(0);
        asyncImageView.defaultResId = -1;
        asyncImageView.errorResId = -1;
        Bitmap bitmap = ImageDownloader.getInstance().loadBitmap(asyncImageView);

        // When the downloader returns no bitmap, the bundled default banner image sets the ratio.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trade_viewpager_default);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = screenWidth - DensityUtil.dpToPx(this, 8);
        // Multiplying before dividing keeps integer precision, so 360*1056 is computed before the
        // division by 720.
        int newHeight = height * newWidth / width;

        ViewGroup.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
        tradeViewpagerLayout.setLayoutParams(buttonLayoutParams);
    }

    /**
     * The dialog cannot be cancelled, so its sure button is the only way out; that button opens
     * the account module with the bind label and finishes this page.
     */
    private void showBindAccountDialog() {
        tipDialog = new Dialog(this, R.style.MyDialog);
        View tipContentView = View.inflate(this, R.layout.dialog_bind_account, null);
        TextView note1 = (TextView) tipContentView.findViewById(R.id.tv_note1);
        // The first note line is built as HTML so its text shows in red.
        String titleStr1 = "1、<font color=#ff2424>" + getString(R.string.go_and_bind_note1) + "</font>。";
        note1.setText(Html.fromHtml(titleStr1));

        tipDialog.setContentView(tipContentView);
        tipDialog.setCancelable(false);
        tipDialog.show();

        Button sureBtn = (Button) tipContentView.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    DigitizeApplication.getInstance().openAccountModule(ProductTradeActivity.this, getString(R.string.bind_account_now));
                    finish();
                }
            }
        });
    }

    /**
     * Created during activity construction, so it runs on the main thread. The auto-scroll thread
     * only sends message 0, and the page change itself happens here on the UI thread.
     */
    private final Handler bannerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mPager.setCurrentItem(bannerPageIndex);
                    break;

            }
        }
    };

    /**
     * Written by the auto-scroll thread and read by bannerHandler when message 0 arrives.
     */
    private int bannerPageIndex = 0;
    /**
     * Set by stopBannerAutoScroll; the scroll loop checks it before and after each sleep.
     */
    private boolean autoScrollStopped = false;
    private Thread autoScrollThread = null;

    /**
     * Needs pagerAdapter already holding URLs: with fewer than two pages it returns without
     * scrolling. It clears the stop flag and starts a thread only while autoScrollThread is null.
     */
    private void startBannerAutoScroll() {
        if (mPager == null) {
            return;
        }

        int bannerSize = pagerAdapter.getCount();

        if (bannerSize < 2) { // 只有一个Banner，则不需要自动滚动
            return;
        }

        autoScrollStopped = false;

        if (autoScrollThread == null) {
            autoScrollThread = new Thread(new AutoScrollTask());
            autoScrollThread.start();
        }
    }

    private void stopBannerAutoScroll() {
        autoScrollStopped = true;
    }

    /**
     * Every 6 seconds it takes the pager's current page and moves to the next one, wrapping at the
     * end. Example: with 3 pages, page 2 becomes (2+1)%3 = 0. Any exception, including an
     * interrupt during sleep, is logged and ends the loop.
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            try {
                while (!autoScrollStopped) {
                    Thread.sleep(6000);

                    // Checking again after the sleep keeps a stop that arrives mid-sleep from
                    // causing one more page change.
                    if (autoScrollStopped) {
                        return;
                    }

                    // Starting from the pager's current page means a manual swipe resets the
                    // sequence.
                    bannerPageIndex = mPager.getCurrentItem();
                    bannerPageIndex = (bannerPageIndex + 1) % pagerAdapter.getCount();

                    bannerHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                WelderexLogApi.INSTANCE.exception(TAG, e);
            }
        }
    }

    /**
     * Checks run in order: network, then forced login when the product requires it (opening the
     * login page and returning), then pay type adjustment, then the pay API call with payAmount.
     * The result comes back through onPayResult.
     */
    private void startPay(PayItem payItem) {
        if (!NetworkUtil.isNetworkAvailable()) {
            DialogHelper.getInstance().showToast(this, R.string.no_network, 1000);
            return;
        }

        if (productInfo != null && productInfo.isNeedLogin()) {//这是是否强制登录的交易监测
            if (!WelderexAppAccountApi.Companion.isLogin()) {//如果未绑定账号
                DigitizeApplication.getInstance().openLoginPage(this);
                return;
            }
        }

        String payType = payItem.getPayType();

        try {
            String value = payItem.getPayValue();

            // Only the two types "wxpay" and "nowwxpay" are remapped: a pay value of "0" gives
            // "wxpay" and any other non-empty value gives "nowwxpay". An empty value and all other
            // types keep the item's type.
            if (!TextUtils.isEmpty(value)) {
                if ("nowwxpay".equals(payType) || "wxpay".equals(payType)) {
                    payType = value.equals("0") ? "wxpay" : "nowwxpay";
                }
            }
        } catch (Exception e) {
            // An exception while reading the value is logged and the unadjusted pay type is used.
            WelderexLogApi.INSTANCE.exception(TAG, e);
        }

        WelderexAppPayApi.INSTANCE.startPay(
                this,
                WelderexAppEnvApi.Companion.getAppGrant(),
                payType,
                payAmount,
                "1",
                null,
                null,
                false,
                null,
                null,
                info -> onPayResult(info)
        );
    }

    /**
     * Runs after a successful payment. It may first show the survey, then either shows the bind
     * dialog when not logged in or opens AccountManagerActivity.
     */
    private void handleBindOrAccount() {
        AppProductHelper.Companion.showUserSurveyIfNeeded(this);
        if (!loggedIn) {//没有绑定帐号的话就显示绑定窗口
            showBindAccountDialog();
        } else {
            Intent intent = new Intent(this, AccountManagerActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Order matters: screen size is read before any width is computed, and pagerAdapter exists
     * before refreshProductUi reaches setupBanner. The trade layout stays hidden until product
     * data exists, and a cached product renders at once.
     */
    private void initViews() {
        initScreenSize();
        setTitleRes(R.string.trade_title);
        setRightTextRes(R.string.have_activation_code);

        pagerAdapter = new BannerPagerAdapter(this);

        tradeLayout.setVisibility(View.GONE);

        productInfo = ProductInfoCache.get();

        if (productInfo != null) {
            refreshProductUi();
        }

        // The free trial frame shows only when a product exists and allows free activation; its
        // text is kept in freeActiveText.
        if (productInfo != null && productInfo.canFreeActive()) { // 如果支持试用开启才显示试用
            freeframelayout.setVisibility(View.VISIBLE);
            freeActiveText = productInfo.getFreeActiveText();
        } else {
            freeframelayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until payItems has been loaded; otherwise it returns the item at
     * selectedPayIndex.
     */
    private PayItem getSelectedPayItem() {
        PayItem selectedPayItem = null;

        if (payItems != null) {
            selectedPayItem = payItems.get(selectedPayIndex);
        }

        return selectedPayItem;
    }

    /**
     * Both buttons dismiss the dialog and go back to MainActivity; sure passes true for
     * show_bind_dialog and cancel passes false.
     */
    private void showBindPhoneDialog() {
        bindPhoneDialog = new Dialog(this, R.style.MyDialog);

        View view = View.inflate(this, R.layout.dialog_bindphone, null);

        bindPhoneDialog.setContentView(view);
        bindPhoneDialog.setCancelable(false);
        bindPhoneDialog.show();

        Button sureBtn = (Button) view.findViewById(R.id.sureBtn);

        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindPhoneDialog != null) {
                    bindPhoneDialog.dismiss();
                }
                returnToMain(true);
            }
        });

        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindPhoneDialog != null) {
                    bindPhoneDialog.dismiss();
                }
                returnToMain(false);
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and removes the activities
     * above it, and this page then finishes. The two extras tell MainActivity not to take the home
     * path and whether to show the bind dialog.
     */
    private void returnToMain(boolean showBindPhoneDialog) {
        Intent intent = new Intent();
        intent.putExtra("extra_for_home", false);
        intent.putExtra("show_bind_dialog", showBindPhoneDialog);
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * With no network it shows the network settings dialog and sends nothing; otherwise it sends
     * the product request.
     */
    public void loadData() {
        if (!NetworkUtil.isNetworkAvailable()) {
            DialogHelper.getInstance().showNetworkSettingDialog(this);
        } else {
            requestProductInfo();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_product_trade);
        ButterKnife.bind(this);
        initViews();
        loadData();
        Logger.log(TAG, "onCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        // Setting the stop flag does not interrupt the thread; it exits after its current sleep.
        stopBannerAutoScroll();
        super.onStop();
        Logger.log(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume");

        // Any resume while isAuthorized is true, including the first one, reports RESULT_OK to the
        // caller and closes the page.
        if (isAuthorized()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
    }

    /**
     * Back handling runs in order: educational devices use the default behaviour, a visible
     * loading indicator is dismissed together with its request, and otherwise the shared counter
     * decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (WelderexAppEnvApi.Companion.isEducationalDevices()) {
                return super.onKeyDown(keyCode, event);
            }

            // While loading, the first back press only dismisses the indicator and cancels the
            // request; the key is consumed and the page stays.
            if (isLoadingShowing()) {
                dismissLoading();

                if (pendingRequest != null) {
                    pendingRequest.cancel();
                    pendingRequest = null;
                }

                return true;
            }

            // Same counter as the title press, but when the follow dialog shows, the key is
            // consumed and the page stays. In every other case the count is incremented and
            // default back handling runs.
            int userNotActive = 0;
            if (accountInfo == null || !isAuthorized()) {
                int quitNum = AppSettings.getInstance().getQuitAppTimes();
                userNotActive = AppSettings.getInstance().getUserNotActiveTime();

                if (quitNum == userNotActive) {  //弹出退出框的次数等于选择优惠后的次数
                    DialogHelper.getInstance().showFollowWeixinDialog(this);
                    AppSettings.getInstance().setUserNotActiveTime(userNotActive + 1);

                    return true;
                }
            }
            AppSettings.getInstance().setUserNotActiveTime(userNotActive + 1);

            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Clears the tracked request and the loading indicator; ids 31 and 40 show the same error
     * toast, and other ids fail silently.
     */
    @Override
    public void OnHttpError(int requestId) {
        pendingRequest = null;
        dismissLoading();

        if (requestId == 31) { // 获取产品信息失败
            DialogHelper.getInstance().showToast(this, R.string.net_requesting_error, 1000);
        } else if (requestId == 40) {
            DialogHelper.getInstance().showToast(this, R.string.net_requesting_error, 1000);
        }
    }

    /**
     * For id 31, success casts the data to ProductInfo and re-renders the page, while failure
     * expects an Integer code. Code 1 opens a non-cancelable error dialog whose button returns to
     * MainActivity with extra_for_home set to true. Other codes and result values leave the page
     * as is, and pendingRequest is cleared for every id.
     */
    @Override
    public void OnHttpResponse(int requestId, HttpResponse hr) {
        if (requestId == 31) { // 获取产品信息
            if (DataBusiness.RESULT_SUCCESS.equalsIgnoreCase(hr.resultCode)) {
                productInfo = (ProductInfo) hr.data;

                if (productInfo != null) {
                    refreshProductUi();
                }
            } else if (DataBusiness.RESULT_FAIL.equalsIgnoreCase(hr.resultCode)) { // 产品码有误
                int code = (Integer) hr.data;
                if (code == 1) {
                    final Dialog dialog = new Dialog(this, R.style.MyDialog);
                    View v = View.inflate(this, R.layout.dialog_trade_error, null);
                    dialog.setContentView(v);
                    dialog.setCancelable(false);

                    TextView dialogTitle = (TextView) v.findViewById(R.id.dialog_title_text);
                    TextView resultTV = (TextView) v.findViewById(R.id.trade_result);

                    dialogTitle.setText(R.string.category_item_tip04);
                    resultTV.setText(getString(R.string.trade_license_active_fail2));

                    View button = v.findViewById(R.id.sureBtn);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("extra_for_home", true);
                            intent.setClass(ProductTradeActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });

                    dialog.show();
                }
            }
        } else if (requestId == 40) {
            dismissLoading();
        }

        pendingRequest = null;
    }

    /**
     * The message is joined from resource strings around oldPhone. Sure opens the login page and
     * finishes this page; cancel goes ahead with payment using the selected item and then
     * dismisses the dialog.
     */
    public void showBoughtDialog(String oldPhone) {
        tipDialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_have_buyed, null);
        tipDialog.setContentView(view);
        tipDialog.setCancelable(false);
        tipDialog.show();

        Button sureBtn = (Button) view.findViewById(R.id.sureBtn);

        TextView haveBuyed = (TextView) view.findViewById(R.id.tip_have_buyed);
        String str = getString(R.string.have_account) + "（" + oldPhone + "）" + getString(R.string.account_have_buy) + "“" + getString(com.mobile.auth.R.string.app_name) + "”，" + getString(R.string.login_for_user);
        haveBuyed.setText(str);

        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DigitizeApplication.getInstance().openLoginPage(ProductTradeActivity.this);
                finish();
            }
        });

        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay(getSelectedPayItem());
                tipDialog.dismiss();
            }
        });
    }


    /**
     * Both lists come straight from productInfo, so it must already be set.
     */
    private void loadPayItems() {
        payItems = productInfo.getPayItems(this);
        payTypeNames = productInfo.getPayTypeNames();
    }

    /**
     * Each tile is half the screen width minus 40 dp wide and 60 dp tall. Example: 1080 px at
     * density 3 gives 540−120 = 420 px by 180 px. Each tile's view id is its list index, so a
     * click maps straight to selectPayItem and the icon is the drawable named "trade_" plus the
     * pay type.
     */
    private void buildPayItemViews() {
        tradeChooseView.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = screenWidth / 2 - DensityUtil.dpToPx(this, 40);
        layoutParams.height = DensityUtil.dpToPx(this, 60);

        if (payItems != null) {
            for (int i = 0; i < payItems.size(); i++) {
                View tradeView = View.inflate(this, R.layout.trade_type_item, null);

                View imageView = tradeView.findViewById(R.id.trade_pay_image);
                int imageId = ResourceUtils.getDrawableId(this, "trade_" + payItems.get(i).getPayType());
                imageView.setBackgroundResource(imageId);

                tradeView.setId(i);
                tradeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPayItem(v.getId());
                        // Picking any pay tile also hides the restore button.
                        mRestoreBtn.setVisibility(View.GONE);
                    }
                });

                tradeChooseView.addView(tradeView, layoutParams);
            }
        }
    }

    /**
     * Needs buildPayItemViews to have run, since tiles are found by their index ids. Only the
     * matching tile's radio is selected; an out-of-range index clears all tiles and leaves
     * selectedPayIndex unchanged.
     */
    private void selectPayItem(int index) {
        if (payItems != null) {
            for (int i = 0; i < payItems.size(); i++) {
                View tradeChooseView_Small = tradeChooseView.findViewById(i);
                View imageView = tradeChooseView_Small.findViewById(R.id.trade_pay_radiobtn);
                if (i == index) {
                    imageView.setSelected(true);
                    selectedPayIndex = i;
                } else {
                    imageView.setSelected(false);
                }
            }
        }
    }


    /**
     * Runs for cached data and again for each successful reply. The pay views are rebuilt before
     * selectPayItem because selection looks tiles up by id, and the buy button appears only after
     * a product is rendered.
     */
    private void refreshProductUi() {
        tradeLayout.setVisibility(View.VISIBLE);
        showAccountName();
        fillProductInfo();
        productCode = productInfo.getProductCode();
        setupBanner();
        loadPayItems();
        buildPayItemViews();
        selectPayItem(selectedPayIndex);
        mBuyBtn.setVisibility(View.VISIBLE);
    }


    /**
     * loadBanner sizes the container before the adapter and indicator are attached; an empty URL
     * list hides the banner area.
     */
    private void setupBanner() {
        bannerUrls = productInfo.getBannerUrls();

        if (!StringUtils2.isListEmpty(bannerUrls)) {
            loadBanner();
            pagerAdapter.setUrls(bannerUrls);
            mPager.setAdapter(pagerAdapter);
            mIndicator.setViewPager(mPager);
            startBannerAutoScroll();
        } else {
            tradeViewpagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The shown name falls back from name to nickname to the formatted username, taking the first
     * that is not empty; the account row is hidden when not logged in.
     */
    private void showAccountName() {
        if (loggedIn) {
            String showName = accountInfo.getName();

            if (TextUtils.isEmpty(showName)) {
                showName = accountInfo.getNickname();
            }

            if (TextUtils.isEmpty(showName)) {
                showName = StringUtils2.formatUsername(accountInfo.getUsername());
            }

            mAccountNameText.setText(showName);

            mAccountView.setVisibility(View.VISIBLE);
        } else {
            mAccountView.setVisibility(View.GONE);
        }
    }


    /**
     * Tag used in every Logger and exception log call here.
     */
    private static final String TAG = "ProductTradeActivity";
}
