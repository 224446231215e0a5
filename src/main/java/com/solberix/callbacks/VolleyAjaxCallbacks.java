/*
 * Callback trio for string responses: success, failure, or no connectivity.
 */
package com.solberix.callbacks;

public interface VolleyAjaxCallbacks {

	public void successCallback(String info);
	public void failCallback(String info);
	public void noInternetCallback();
}
