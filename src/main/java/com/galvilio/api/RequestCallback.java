package com.galvilio.api;

/**
 * Listens for the outcome of a particular request
 */
public interface RequestCallback {
    /**
     * Every method takes the ApiRequest it concerns, so one callback object can serve several
     * requests.
     */
    public void onRequest(ApiRequest request);

	/**
     * Called when the request has received a response
     * @param request the request for which the response is received
     * @param code the http code received
     * @param response the response from the api server
     */
	public void onResponse(ApiRequest request, int code, String response);

    /**
     * Called when a complete http body is received from the api server
     * @param request the request for which the response is received
     * @param body the body received
     */
    public void onResponseBody(ApiRequest request, String body);

   /**
    * Called when there was an error receiving response from the api server
    * @param request the request for which the response is received
    * @param not the exception that occured
    */
	public void onFailure(ApiRequest request, Exception not);
	
}
