/*
 * Network callback for behavior-statistic uploads: it releases the upload flag in
 * BehaviorStatisticUtils and, on status 1, stores the server's lastid for later requests.
 */
package com.beltevik.util.statistic;

import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.Result;

import org.json.JSONException;
import org.json.JSONObject;

final class BehaviorStatisticCallback implements Net.Callback<String> {
	final int action;

	BehaviorStatisticCallback(int action) {
		this.action = action;
	}

	@Override
	public void callback(Result<String> result) {
		// Cleared before parsing, so a failed status or bad JSON still lets the next upload start.
		BehaviorStatisticUtils.isUploading = false;
		if (result.getStatus() == 1) {
			try {
				JSONObject resultJSON = new JSONObject(result.getResult());
				if (resultJSON.has("lastid")) {
					TJLastid.TJ_LAST_ID = resultJSON.getInt("lastid");
					// Enter actions also record the id as TJ_LAST_enid, e.g. action 4 updates both
					// fields while action 30 updates only TJ_LAST_ID; a reply without lastid
					// changes neither.
					if(TJAction.isEnter(action)){
						TJLastid.TJ_LAST_enid = resultJSON.getInt("lastid");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
