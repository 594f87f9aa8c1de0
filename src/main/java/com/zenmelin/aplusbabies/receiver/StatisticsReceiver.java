/*
 * Handles taps and dismissals of the push notifications that MessageIntentService posts. Each
 * broadcast carries an Action, a MessageVo and the raw push JSON. The JSON is rebuilt into a
 * UMessage so the push library can record the click or dismissal. On a click, the message type
 * then picks which screen to open, or which in-app broadcast to send instead.
 */
package com.zenmelin.aplusbabies.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenmelin.aplusbabies.Activity.ExpectantActivity;
import com.zenmelin.aplusbabies.Activity.MessageActivity;
import com.zenmelin.aplusbabies.Activity.MyExpectantActivity;
import com.zenmelin.aplusbabies.Activity.NewTopicActivity;
import com.zenmelin.aplusbabies.Activity.OthersExpectantActivity;
import com.zenmelin.aplusbabies.Activity.PocketActivity;
import com.zenmelin.aplusbabies.Activity.PostActivity;
import com.zenmelin.aplusbabies.Activity.TopicActivity;
import com.zenmelin.aplusbabies.Vo.MessageVo;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.StatsReporter;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.service.MessageIntentService;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReceiver extends BroadcastReceiver {

	private final static String TAG = StatisticsReceiver.class.getName();

	/**
	 * Extra keys that MessageIntentService fills when it builds the click and delete
	 * PendingIntents, so both classes must use the same constants.
	 */
	public final static String MESSAGE_EXTRA = "intent_key_notifiation_message";
	public final static String ACTION_EXTRA = "intent_key_notifiation_action";
	public final static String JSON_EXTRA = "intent_key_notifiation_json";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// A broadcast with no action or no MessageVo is dropped without logging. Only JSON
			// that fails to parse is logged before returning.
			MessageIntentService.Action action = (MessageIntentService.Action) intent.getSerializableExtra(ACTION_EXTRA);
			if (action != null) {
				MessageVo messageVo = (MessageVo) intent.getSerializableExtra(MESSAGE_EXTRA);
				if (messageVo != null) {
					String jsonString = intent.getStringExtra(JSON_EXTRA);
					UMessage msg;
					try {
						msg = new UMessage(new JSONObject(jsonString));
					} catch (JSONException e) {
						Logger.log(TAG, String.format("message receiver error json:%s,error:%s", jsonString, e.getMessage()));
						return;
					}
					switch (action) {
					case CLICK:
						UTrack.getInstance(context).trackMsgClick(msg);
						Intent nIntent = null;
						// Every click is tracked and reported before routing, so it counts even
						// when no screen opens. For example, an unknown type leaves nIntent null
						// and nothing starts.
						StatsReporter.reportPushVisit(context, messageVo);
						if (messageVo.type.equals("0")) {
							nIntent = new Intent(context, MessageActivity.class);
							// message page already showing: let it refresh instead of opening it again
							if (CommonUtils.isMessagePageActive(context)) {
								context.sendBroadcast(new Intent("broadcast_action_refreshing"));
								// This break leaves the CLICK case, so the startActivity block
								// below is skipped.
								break;
							}
						}else if (messageVo.type.equals("1")) {
							nIntent = new Intent(context, PostActivity.class);
							nIntent.putExtra("postId", Integer.parseInt(messageVo.id));
						}else if (messageVo.type.equals("2")) {
							nIntent = new Intent(context, PocketActivity.class);
							nIntent.putExtra("pocket_id", Integer.parseInt(messageVo.id));
						}else if (messageVo.type.equals("3")) {
							nIntent = new Intent(context, TopicActivity.class);
							nIntent.putExtra("key_id_topic", Integer.parseInt(messageVo.id));
						}else if (messageVo.type.equals("4")) {
							// Type 4 opens url in whatever app handles ACTION_VIEW for that URI,
							// for example a browser for an http link.
							Uri uri = Uri.parse(messageVo.url);
							nIntent = new Intent(Intent.ACTION_VIEW, uri);
						}else if (messageVo.type.equals("5")) {
							nIntent = new Intent(context, MessageActivity.class);
						}else if (messageVo.type.equals("6")) {
							// With the letter page in front, only the new-letter broadcast is sent
							// and nIntent stays null, so nothing starts. Otherwise this behaves
							// like type 0.
							if (!CommonUtils.isLetterPageActive(context)) {
								nIntent = new Intent(context, MessageActivity.class);
								if (CommonUtils.isMessagePageActive(context)) {
									context.sendBroadcast(new Intent("broadcast_action_refreshing"));
									break;
								}
							}else {
								Intent letterIntent = new Intent("broadcast_key_new_letter");
								letterIntent.putExtra("intent_key_notifiation_id", messageVo.notifiationId);
								context.sendBroadcast(letterIntent);
							}
						}else if (messageVo.type.equals("7")) {
							int expectantId = 0;
							try {
								expectantId = Integer.parseInt(messageVo.id);
							} catch (NumberFormatException e) {
								// A non-numeric id ends the click here without opening a screen.
								break;
							}
							// A push about the current user's own checklist opens the owner view.
							// Any other id opens the other-user view, which also receives the
							// owner info parsed from the push.
							if (expectantId == SpUtil.getInstance().getUserId(context)) {
								nIntent = new Intent(context, MyExpectantActivity.class);
								nIntent.putExtra("intent_key_expectant_id", expectantId);
							}else {
								nIntent = new Intent(context, OthersExpectantActivity.class);
								nIntent.putExtra("intent_key_user_info", messageVo.labourChecklistWOwner);
								nIntent.putExtra("intent_key_expectant_id", expectantId);
							}
						}else if (messageVo.type.equals("8")) {
							nIntent = new Intent(context, ExpectantActivity.class);
						}else if (messageVo.type.equals("9")) {
							nIntent = new Intent(context, NewTopicActivity.class);
							nIntent.putExtra("intent_key_topic_id", Integer.parseInt(messageVo.id));
						}
						
						if (nIntent != null) {
							// Required because the activity is started from a receiver context,
							// which has no task of its own.
							nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(nIntent);
						}
						break;
					case DELETE:
						// A dismissal is only tracked; nothing is opened or reported.
						UTrack.getInstance(context).trackMsgDismissed(msg);
						break;
					}
				}
			}
		}
	}
}
