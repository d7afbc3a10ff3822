package com.galvilio.api;

import com.galvilio.policy.NetworkType2;
import com.galvilio.util.Url;

import java.util.HashMap;
import java.util.Map;

/**
 * A URL request to the api server.  Wraps all the necessary communication data 
 * 
 */
public class ApiRequest {
  /**
   * Created once in each constructor and handed out by getExtraHeaders, so callers add headers to
   * this same map.
   */
  private final Map<String, String> extraHeaders;
  private String body;
  private Map<String, String> headers;
  private String path;
  private String host;
  private final Url fixedUrl;
  private Url dynamicUrl;
  private long maxSize;
  private long startTime;
  private long endTime;
  private String suffix;
  private boolean complete;
  private String requestId;
  private RequestPriority priority;
  private String tag;
  private RequestCallback callback;
  private NetworkType2 httpClient;

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /**
   * Initialize with a callback.  The url is taken from the current policy server url.
   * @param callback the callback to use for this request
   */
  public ApiRequest(RequestCallback callback){
    // No fixed url, so the host, port and full url come from the policy server url captured here.
    // Later policy url changes do not reach this request.
    this.fixedUrl = null;
    this.callback = callback;
    this.extraHeaders = new HashMap<String, String>();
    // Size limit of 1048576 bytes, i.e. 1024 * 1024 (1 MiB).
    this.maxSize = 1048576;
    this.complete = false;
    this.requestId = null;
    // May be null if no policy url has been picked yet. The url getters then return "" or 0.
    this.dynamicUrl = UrlPolicy.getInstance().getPolicyServerUrl();
    this.suffix = null;
  }

  /**
   * Initialize with a priority, an endpoint and a callback.
   * @param priority the priority of this request
   * @param fixedUrl the url to use
   * @param callback the callback to use
   */
  public ApiRequest(RequestPriority priority, Url fixedUrl, RequestCallback callback) {
    this.priority = priority;

    this.fixedUrl = fixedUrl;
    this.callback = callback;

    this.extraHeaders = new HashMap<String, String>();
    this.maxSize = 1048576;
    this.complete = false;
    this.requestId = null;
    this.dynamicUrl = null;
    this.suffix = null;
  }

  /**
   * Returns the host for the request.
   * @return the host for the request
   */
  public String getUrlBase() {
	  if(fixedUrl != null) {
		  return fixedUrl.getHost();
	  }
	  if(dynamicUrl != null) {
		  return dynamicUrl.getHost();
	  }
	  return "";
  }

  /**
   * Sets the http client used for this request
   * @param network the http client used for this request
   */
  public void setHttpClient(NetworkType2 network) {
    this.httpClient = network;
  }

  /**
   * Returns the scheme of the request url
   * @return the scheme of the request url
   */
  public String getPath() {
    // Takes the scheme from the fixed url first, then the dynamic url, and returns "" when neither
    // is set.
    return fixedUrl != null ? fixedUrl.getScheme() :
    		(dynamicUrl != null ? dynamicUrl.getScheme() : "");
  }

  /**
   * Sets the tag of the request
   * @param tag the tag used to identify re-requests
   */
  public void setTag(String tag) {
    this.tag = tag;
  }

  /**
   * Returns the http client used for this request
   * @return the http client used for this request
   */
  public NetworkType2 getHttpClient() {
    return httpClient;
  }
  public void setDynamicUrl(String dynamicUrl) {
  	this.dynamicUrl = new Url(dynamicUrl);
  }

  /**
   * Returns the priority of the request
   * @return the priority of the request
   */
  public RequestPriority getLogSink() {
    return priority;
  }

  /**
   * Sets the priority and the url suffix of the request.  Ignored when the request has a fixed url.
   * @param priority the priority for this request
   * @param suffix the suffix appended to the dynamic url
   */
  public void setLogSink(RequestPriority priority, String suffix) {
	  // A fixed-url request keeps the priority given to its constructor, so this call changes
	  // nothing for it.
	  if(fixedUrl == null){
		  this.priority = priority;
		  this.suffix = suffix;
	  }
  }

  /**
   * Returns the full url of the request
   * @return the full url of the request
   */
  public String getFullUrl() {
	  if(fixedUrl != null){
		  return fixedUrl.getPath(); 
	  }
	  if(dynamicUrl != null) {
		  // Only the dynamic url gets the suffix; a fixed url is used as given.
		  return dynamicUrl.getPath() + (suffix != null ? suffix : "");
	  }
	  return "";
  }
  
  /**
   * Sets the data to be used as the body of the request.
   * <b>Note:</b> Setting this field will be overwritten by setHeaders
   * @param data the data to be used as the body of the request
   */
  public void setBody(String data) {
    // Body and headers are mutually exclusive. Setting one clears the other.
    this.body = data;
    this.headers = null;
  }

  /**
   * Sets the map to be used instead of the body.
   * <b>Note:</b> Setting this field will be overwritten by setBody
   * @param headers the data to be used to generate the post body of the request
   */
  public void setHeaders(Map<String, String> headers) {
    this.body = null;
    this.headers = headers;
  }

  public String getContentType() {
    // Returns the first value passed to setHeader. ApiClient passes the username there.
    return this.path;
  }

  /**
   * Sets the username and device id of the request.
   */
  public void setHeader(String path, String host) {
    // ApiClient calls this with the username and device id as they are when the request is
    // created.
    this.path = path;
    this.host = host;
  }

  public String getContentEncoding() {
    // Returns the second value passed to setHeader. ApiClient passes the device id there.
    return this.host;
  }

  /**
   * Returns the body data for this request
   * @return the body data for this request
   */
  public String getBody() {
    return body;
  }

  /**
   * Returns the header data for this request
   * @return the header data for this request
   */
  public Map<String, String> getHeaders() {
    return headers;
  }

  /**
   * Returns any additional headers to be used for this request
   * @return any additional headers to be used for this request
   */
  public Map<String, String> getExtraHeaders() {
    return extraHeaders;
  }

  /**
   * Returns the callback for this exchange.
   * @return the callback for this exchange
   */
  public RequestCallback getCallback() {
    return callback;
  }

  /**
   * Returns the tag for this exchange.
   * @return the tag for this exchange
   */
  public String getTag(){
    return tag;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
  }

  public boolean isComplete() {
    return complete;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getRequestId() {
    return requestId;
  }

  public long getMaxSize() {
    return maxSize;
  }

  public int getPort() {
	  // Port 0 means neither a fixed nor a dynamic url is set.
	  return fixedUrl != null ? fixedUrl.getPort() :
		  (dynamicUrl != null ? dynamicUrl.getPort() : 0);
  }

  public long getStartTime() {
    return startTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public String toFullString() {
	// ApiWorker uses this string as the de-duplication key for HIGH requests. A dynamic url
	// without a suffix gives "".
	return	  fixedUrl != null ? fixedUrl.toString() :
		  (dynamicUrl != null && suffix != null? dynamicUrl.toString() + suffix : "");
  }
  public String toDynamicString() {
      return dynamicUrl != null ? dynamicUrl.toString() : "";
    }

  public boolean isDirect()
  {
	  // True exactly when the request was built without a fixed url.
	  return fixedUrl == null;
  }
}
