/*
 * Reports an ad click to a stats endpoint by posting act=addcnt with the ad id, allowing one
 * request in flight at a time.
 */
package com.beltevik.util.statistic;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.andnet.api.net.Result;
import com.beltevik.andnet.parser.NoParser;

public class AdsClickUtils {
	private static boolean isUploading = false;

	public synchronized static void click(String aid) {
		// While a post is pending, further clicks are dropped rather than queued; the callback
		// clears the flag whatever the result status.
		if (isUploading)
			return;
		isUploading = true;
		RequestParams params = new RequestParams("act", "addcnt");
		params.add("aid", aid);
		Net.post("http://api.appserver.example//ad/getBanner", params,
				new NoParser(), new Net.Callback<String>() {

					@Override
					public void callback(Result<String> result) {
						isUploading = false;
						if (result.getStatus() == 1) {

						}
					}
				}, "广告点击");

	}
}
