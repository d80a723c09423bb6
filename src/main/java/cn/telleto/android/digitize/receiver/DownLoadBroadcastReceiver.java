/*
 * Stops DictService when a broadcast's EXTRA_ID extra equals a fixed service ID, setting the
 * dictionary stop flag in AppSettings before the stop call. Any other ID, or a missing extra, is
 * ignored.
 */
package cn.telleto.android.digitize.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telleto.android.digitize.service.DictService;

import welderex.hub.AppSettings;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {
	
	public static final String EXTRA_ID = "hdlg_ryfyrm_ID";

	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra(EXTRA_ID);
		// With the literal on the left, a missing extra (null) simply fails the match instead of
		// throwing.
		if ("hdlg_ryfyrm_service_id".equals(id)) {
			Intent dictService = new Intent(context, DictService.class);
			AppSettings.getInstance().setDictStopFlag(true);
			context.stopService(dictService);
		}
	}

}
