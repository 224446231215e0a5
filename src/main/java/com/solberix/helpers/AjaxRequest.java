/*
 * Builds and sends a form-encoded HTTP request through one Volley queue that every instance
 * shares. Callers add string parameters with putParam, can change the method (POST by default) or
 * the callback flag, and then call execute. That call checks the network, adds fixed session and
 * client fields, appends a time value to the URL and queues a ParamStringRequest that reads this
 * object's params map as its body.
 */
package com.solberix.helpers;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solberix.callbacks.VolleyAjaxCallbacks;
import com.solberix.utils.ErrorResponses;
import com.solberix.utils.SessionData;

import java.util.HashMap;

public class AjaxRequest {
	    private String url;
	    private int method=Request.Method.POST;
	    private boolean callbackEnabled=true;
	    /**
	     * Static, so every AjaxRequest shares it. It is created on the first constructor call.
	     */
	    private static RequestQueue requestQueue;
	    private Context context;
	    /**
	     * Raw map that ParamStringRequest returns as the form body. execute writes its fixed keys
	     * after the caller's, so those keys replace any caller value with the same name.
	     */
	    HashMap params=new HashMap();
	    VolleyAjaxCallbacks callbacks;
	    
	    public AjaxRequest(Context context, String url){
	    	requestQueue = getRequestQueue(context);
	    	this.url=url;
	    }
	    public AjaxRequest(Context context, String url, VolleyAjaxCallbacks callbacks){
	    	this.callbacks		=	callbacks;
	    	this.context		=	context;
	    	requestQueue		=	getRequestQueue(context);
	    	this.url			=	url;
	    }
	    /**
	     * Synchronized so that concurrent first calls create only one queue. The context matters
	     * only for that first creation.
	     */
	    public static synchronized RequestQueue getRequestQueue(Context context) {
	    	if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
	    	}
            return requestQueue;
	    }
	    public void putParam(String key, String value){
	    	// Null is stored as an empty string, so the key is still sent.
	    	if(value==null){
	    		params.put(key, "");
	    	}
	    	else{
	    		params.put(key, value);
	    	}
	    	
	    }
	    
	    public void putParam(String key, Integer val){
	    	if(val==null){
	    		params.put(key, "");
	    	}
	    	else{
	    		params.put(key, String.valueOf(val));
	    	}
	    	
	    }
	    
	    public void putParam(String key, Long val){
	    	if(val==null){
	    		params.put(key, "");
	    	}
	    	else{
	    		params.put(key, String.valueOf(val));
	    	}
	    	
	    }
	    
	    public void execute(){
	    	try {
	    		 // Without a network, the request is not queued and only noInternetCallback runs.
	    		 if(ErrorResponses.isNetworkAvailable()){
                     if(url.startsWith("https")){
                         ErrorResponses.setupHttps();
                     }

					params.put("basedata", SessionData.getInstance().getBaseData());
					params.put("callbackfn", "mobileapp");
					params.put("v2", "1");
					params.put("v3", "1");
					params.put("platform", "a");
	                  params.put("cc_sdk", "1");
	                 if(callbackEnabled){
		    		// The value ends with the current milliseconds, so it differs on each call.
		    		params.put("callback", "jqcc17108543446448165930_"+System.currentTimeMillis());
	                 }
		    		// timestamp parameter keeps each request URL unique
		    		final StringBuilder stringBuilder = new StringBuilder(url);
		    		// An existing query string gets "&t=<millis>", and a bare URL gets
		    		// "?t=<millis>".
		    		if(url.contains("?")){
		    			stringBuilder.append("&t="+System.currentTimeMillis());
		    		}
		    		else{
		    			stringBuilder.append("?t="+System.currentTimeMillis());
		    		}
		    		ParamStringRequest request = new ParamStringRequest(this, method, stringBuilder.toString(),
		    				new AjaxSuccessListener(this, stringBuilder),
		    				new AjaxErrorListener(this, stringBuilder));
		    		// Zero retries, so a failed attempt is not sent again.
		    		request.setRetryPolicy(new DefaultRetryPolicy(0,  0,  1));
		    		requestQueue.add(request);
		    	}
		    	else{
		    		// Clearing drops the caller's parameters, so a later execute needs them put
		    		// again.
		    		params.clear();
		    		if(callbacks!=null){
	    				callbacks.noInternetCallback();
	    			}
		    	}
	    		
			} catch (Exception e) {
				// Any exception is passed as text to failCallback when callbacks were given.
				e.printStackTrace();
				if(callbacks!=null){
					callbacks.failCallback(String.valueOf(e));
				}
			}
			
	    	
	    }
	    public void setCallbackEnabled(Boolean flag){
	    	callbackEnabled = flag;
	    }
	    public void setMethod(int method){
	    	this.method=method;
	    }
	}
