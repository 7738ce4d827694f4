package co.lorbemex.android;

/**
 * Handle backend api response
 */
public interface ApiCallback<T> {

    /**
     * Called when server respond for request
     *
     * @param request  The initial made request
     * @param response The response to be processed for getting response data
     */
    void onResponse(HttpRequest request, HttpResponse<T> response);

    /**
     * Called when an error occurred during the request
     *
     * @param request The initial made request
     * @param e       An exception that appeared
     */
    void onFailure(HttpRequest request, Throwable e);
}
