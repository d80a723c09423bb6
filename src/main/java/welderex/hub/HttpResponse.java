package welderex.hub;

/**
 * HttpRequest 的处理结果
 */
public class HttpResponse {
    /** 请求已得到处理，为 false 时回调 OnHttpError */
    public boolean success = false;
    /** DataBusiness.RESULT_SUCCESS 或 DataBusiness.RESULT_FAIL */
    public String resultCode = null;
    /**
     * Result of the handler; its type depends on the request code.
     */
    public Object data = null;
    /** 发起请求时传入的参数 */
    public Object[] params = null;

    public HttpResponse(Object[] params) {
        this.params = params;
    }
}
