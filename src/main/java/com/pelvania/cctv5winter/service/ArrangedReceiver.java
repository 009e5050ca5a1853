/*
 * Turns a scheduled-match broadcast into a status-bar notification. It reads the match
 * description, start time and key id from the intent extras, builds a reminder sentence with
 * AppSettings.dateFormat, and passes it with a resource title to NotificationHelper.
 */
package com.pelvania.cctv5winter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5winter.util.AppSettings;
import com.pelvania.cctv5winter.util.NotificationHelper;

import java.util.Date;

import org.fenvedor.library.util.Logger;

public class ArrangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("cctv.action.cctv5.wc.ACTION_ARRANGED")) {

			Logger.log("ArrangedReceiver", "onReceive " );
			
			String desc = intent.getStringExtra("match_desc");
			// A missing start extra defaults to 0, so the reminder then shows the epoch instant.
			Long matchstart = intent.getLongExtra("match_start", 0l);

			String text = "您预约的\"" + desc + "\"将在" + AppSettings.dateFormat.format(new Date(matchstart)) + "开始";
			
			String matchid = intent.getStringExtra("keyid"); 

			String tmp_title = (String) context.getText(R.string.sochi_arranged);

			// The first text joins the resource title and the reminder with a newline; the match
			// id goes along so the notification can refer to that match.
			NotificationHelper.showNotification(context, tmp_title + "\n" + text, text, matchid);
		}
	}
}
