/*
 * Gets either a handled response or, on failure, only the request code.
 */
package welderex.hub;

/**
 * HttpRequest 的结果回调，在主线程执行
 */
public interface HttpListener {
    void OnHttpResponse(int id, HttpResponse response);

    void OnHttpError(int id);
}
