/*
 * Runs one numbered request on a shared background pool. perform picks the handler for
 * requestCode, and deliver posts its result to the main thread. There the listener gets
 * OnHttpResponse when the response is marked success and OnHttpError otherwise, including when a
 * handler threw. cancel clears the listener, so a result that arrives afterwards is dropped. For
 * the codes that fetch text themselves, a non-empty reply sets success before the reply is parsed.
 */
package welderex.hub;

import android.os.Handler;
import android.os.Looper;

import com.welderex.framework.api.WelderexAppAccountApi;
import com.welderex.framework.api.WelderexAppRequestApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按请求编号在后台线程执行 DataBusiness 中对应的处理，结果在主线程交给 HttpListener。
 * send/execute/start/request 均为发起请求，url 只有部分编号使用。
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";

    /**
     * A cached pool starts or reuses a thread for each send, so several requests run at once and
     * their results can come back in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * All deliveries go through this handler, so callbacks run one at a time in the order their
     * results were posted.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public final int requestCode;
    private final Object[] params;
    /**
     * Volatile so a cancel from another thread is seen by the posted delivery.
     */
    private volatile HttpListener listener;
    private volatile boolean cancelled = false;

    public HttpRequest(int requestCode, HttpListener listener) {
        this(requestCode, null, listener);
    }

    public HttpRequest(int requestCode, Object[] params, HttpListener listener) {
        this.requestCode = requestCode;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Each call queues a new run with its own HttpResponse, so calling it twice performs the
     * request twice. A null url suits only codes that don't need one: for codes 10, 11 and 20
     * fetch gives null and the listener gets OnHttpError.
     */
    public void send(final String url) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                try {
                    response = perform(url);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                // Reached with null when perform threw, which deliver turns into OnHttpError.
                deliver(response);
            }
        });
    }

    public void execute() {
        send(null);
    }

    public void execute(String url) {
        send(url);
    }

    public void start() {
        send(null);
    }

    public void start(String url) {
        send(url);
    }

    public void request(String url) {
        send(url);
    }

    /**
     * Only stops delivery; work already queued or running still completes.
     */
    public void cancel() {
        cancelled = true;
        listener = null;
    }

    private void deliver(final HttpResponse response) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                HttpListener l = listener;
                // Checked at delivery time, so a cancel made after the work finished but before
                // this runnable runs still suppresses the callback.
                if (cancelled || l == null) {
                    return;
                }
                // Only the success flag picks the callback: a response with success true and
                // resultCode RESULT_FAIL, as code 31 gives when parsing fails, still goes to
                // OnHttpResponse.
                if (response != null && response.success) {
                    l.OnHttpResponse(requestCode, response);
                } else {
                    l.OnHttpError(requestCode);
                }
            }
        });
    }

    private HttpResponse perform(String url) {
        // A fresh response carrying the caller's params; whatever the chosen handler returns is
        // what deliver receives.
        HttpResponse resp = new HttpResponse(params);
        switch (requestCode) {
            case 1:
                return DataBusiness.downloadSound(url, resp);
            case 2:
                return DataBusiness.queryWordByAppType(resp);
            case 10: {
                String src = fetch(url);
                if (StringUtils2.isEmpty(src)) {
                    return resp;
                }
                // Success comes from the non-empty reply alone, set before syncServerTime sees it;
                // an empty reply returns the response still unsuccessful.
                resp.success = true;
                return DataBusiness.syncServerTime(src, resp);
            }
            case 11: {
                String src = fetch(url);
                if (StringUtils2.isEmpty(src)) {
                    return resp;
                }
                resp.success = true;
                return DataBusiness.parseRecommendList(src, resp);
            }
            case 24:
                // 无地址时为离线词库列表，否则为用户信息
                if (StringUtils2.isEmpty(url)) {
                    return DataBusiness.fetchOfflineCikuList(resp);
                }
                return fetchOnly(url, resp);
            case 20:
                return fetchOnly(url, resp);
            case 25: {
                // A null url is passed on as an empty string to ApiUrls.getBuyRoleUrl.
                String src = fetch(ApiUrls.getBuyRoleUrl(url == null ? "" : url));
                if (StringUtils2.isEmpty(src)) {
                    return resp;
                }
                resp.success = true;
                DataBusiness.parseUserRole(src, resp, WelderexAppAccountApi.Companion.isLogin());
                // When parseUserRole stored a UserRole, the listener gets only its status; any
                // other data is left as it is.
                if (resp.data instanceof UserRole) {
                    resp.data = ((UserRole) resp.data).status;
                }
                return resp;
            }
            case 26:
                return DataBusiness.syncUserData(resp);
            case 31: {
                // Without a url the subscription address from ApiUrls is used.
                String src = fetch(StringUtils2.isEmpty(url) ? ApiUrls.getSubscriptionUrl() : url);
                if (StringUtils2.isEmpty(src)) {
                    return resp;
                }
                resp.success = true;
                ProductInfo info = ProductInfo.parse(src);
                if (info != null) {
                    resp.resultCode = DataBusiness.RESULT_SUCCESS;
                    resp.data = info;
                } else {
                    resp.resultCode = DataBusiness.RESULT_FAIL;
                    resp.data = JsonUtil.getInt(JsonUtil.parseJsonObject(src), "code");
                }
                return resp;
            }
            case 33:
                // 公告: 推广存入本地公告表, 再更新启动图
                PurchaseViewFactory.Companion.refreshNotices();
                return DataBusiness.updateStartImage2(resp);
            case 40:
                return DataBusiness.activateLicense(resp);
            case 38:
                return DataBusiness.installBuiltInLesson(resp);
            case 39:
                return DataBusiness.verifyAndInstallCikus(resp);
            case 32769:
                return DataBusiness.authorizeApp(resp);
            case 32770:
                return DataBusiness.getPronTrainHtml(resp);
            case 32771:
                return DataBusiness.prepareOcrData(resp);
            case 32772:
                return DataBusiness.verifyAndInstallCikuList(resp);
            case 32773:
                return DataBusiness.installOfflinePackage(resp);
            // An unknown code returns the untouched response, whose success is false, so the
            // listener gets OnHttpError.
            default:
                Logger.info(TAG, "unknown request " + requestCode);
                return resp;
        }
    }

    /**
     * A null or empty address skips the network and gives null, which each caller in this class
     * treats like an empty reply.
     */
    private static String fetch(String url) {
        if (StringUtils2.isEmpty(url)) {
            return null;
        }
        return WelderexAppRequestApi.Companion.request(url, false, true);
    }

    /**
     * Marks success only for a non-empty reply and hands the raw text to the listener as data;
     * otherwise the response stays unsuccessful.
     */
    private static HttpResponse fetchOnly(String url, HttpResponse resp) {
        String src = fetch(url);
        if (!StringUtils2.isEmpty(src)) {
            resp.success = true;
            resp.resultCode = DataBusiness.RESULT_SUCCESS;
            resp.data = src;
        }
        return resp;
    }
}
