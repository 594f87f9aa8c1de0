/*
 * Receives push messages and turns the custom payload into a MessageVo. A notification is posted
 * unless the user's per-account switch for that kind of message is off, or the letter page is
 * already in front. Each notification carries click and delete PendingIntents aimed at
 * StatisticsReceiver, with the raw push JSON and the MessageVo attached, so taps and dismissals
 * are handled there. Every parsed message also raises a per-user unread counter stored in
 * preferences, and when the count is on screen a refresh is broadcast.
 */
package com.zenmelin.aplusbabies.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.MessageVo;
import com.zenmelin.aplusbabies.receiver.StatisticsReceiver;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.Logger;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageIntentService extends UmengBaseIntentService {
	
	private static final String TAG = MessageIntentService.class.getName();

	/**
	 * Sent both as a serializable extra and as the intent's action name, telling
	 * StatisticsReceiver whether the notification was tapped or swiped away.
	 */
	public enum Action {
		CLICK, DELETE
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		// The body extra is the full push JSON. It is kept as a string and passed unchanged into
		// the notification intents.
		String message = intent.getStringExtra("body");
		Logger.log(TAG, String.format("guan message:%s", message));
		try {
			UMessage msg = new UMessage(new JSONObject(message));
			MessageVo mv = parseMessageVo(msg.custom);
			
			// mv is null when the custom field is empty or not valid JSON. In that case nothing is
			// shown and the counter is untouched.
			if (mv != null) {
				switch (mv.type) {
				case "0":
					// Type 0 titles containing this text fall under the new-follow switch, and
					// other type 0 messages use the comment switch. Preference keys are prefixed
					// with the user id, so switches are per account and default to on.
					if (mv.title.contains("关注")) {
						if ((Boolean) SpUtil.getInstance().getConfig(context, SpUtil.getInstance().getUserId(context)+"_aplusbaby_push_new_follow", true)) {
							showNotification(context, mv, message);
						}
					}else {
						if ((Boolean) SpUtil.getInstance().getConfig(context, SpUtil.getInstance().getUserId(context)+"_aplusbaby_push_comm", true)) {
							showNotification(context, mv, message);
						}
					}
					break;
				default:
					// All other types share the system-info switch.
					if ((Boolean) SpUtil.getInstance().getConfig(context, SpUtil.getInstance().getUserId(context)+"_aplusbaby_push_sys_info", true)) {
						if (mv.type.equals("6")) {
							// letter page already showing: notify it instead of posting a notification
							if (CommonUtils.isLetterPageActive(context)) {
								Intent intent_ = new Intent("broadcast_key_new_letter");
								intent_.putExtra("intent_key_notifiation_id", mv.notifiationId);
								context.sendBroadcast(intent_);
								break;
							}
						}
						showNotification(context, mv, message);
					}
					break;
				}
				// This runs for every parsed message, including ones a switch kept from being
				// shown: the stored count rises, and the main window shows it if in front.
				String countKey = SpUtil.getInstance().getUserId(context) + "_sp_key_new_message_count";
				SpUtil.getInstance().putConfig(context, countKey, (Integer) SpUtil.getInstance().getConfig(context, countKey, 0) + 1);
				if (CommonUtils.isMessageCountVisible(context)) {
					context.sendBroadcast(new Intent("broadcast_action_message_count_refresh"));
				}
			}
		} catch (JSONException e) {
			Logger.log(TAG, e.getMessage());
		}
	}
	
	private void showNotification(Context context, MessageVo msgVo, String msg){
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle("天才宝宝");
		builder.setContentText(msgVo.title);
		builder.setSmallIcon(R.drawable.icon_app_small);
		builder.setAutoCancel(true);
		builder.setTicker(msgVo.title);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_app_round));
		
		// The same id names the notification and is the click request code, while the delete
		// intent uses id+1. Posting again with the same id replaces the notification, and
		// FLAG_UPDATE_CURRENT swaps the extras of any matching pending intent.
		int nofifiationId = getNotificationId(msgVo);
		
		Intent intent = new Intent(MessageIntentService.this, StatisticsReceiver.class);
		intent.putExtra(StatisticsReceiver.JSON_EXTRA, msg);
		intent.putExtra(StatisticsReceiver.ACTION_EXTRA, Action.CLICK);
		intent.putExtra(StatisticsReceiver.MESSAGE_EXTRA, msgVo);
		intent.setAction(Action.CLICK.name());
		// FLAG_ONE_SHOT lets each PendingIntent fire only once.
		builder.setContentIntent(PendingIntent.getBroadcast(context, nofifiationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
		
		Intent intent2 = new Intent(MessageIntentService.this, StatisticsReceiver.class);
		intent2.putExtra(StatisticsReceiver.JSON_EXTRA, msg);
		intent2.putExtra(StatisticsReceiver.MESSAGE_EXTRA, msgVo);
		intent2.putExtra(StatisticsReceiver.ACTION_EXTRA, Action.DELETE);
		intent2.setAction(Action.DELETE.name());
		builder.setDeleteIntent(PendingIntent.getBroadcast(context, nofifiationId+1, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
		manager.notify(nofifiationId, builder.build());

	}

	private int getNotificationId(MessageVo msgVo) {
		int index = 0;
		try {
			// Takes the digits after the first dot in pushTime, so "12.345" gives 345. With no
			// dot, indexOf returns -1 and the whole string is parsed. Non-numeric or too-large
			// text leaves the id at 0.
			index = Integer.parseInt(msgVo.pushTime.substring(msgVo.pushTime.indexOf(".")+1));
		} catch (NumberFormatException e){
			e.printStackTrace();
		}
		Logger.log(TAG, String.format("guan notifiation id:%d", index));
		return index;
	}
	
	/**
	 * Missing keys give empty strings or 0 through optString and optInt rather than throwing. So
	 * only a malformed document reaches the catch, and that happens before mv is created, leaving
	 * it null.
	 */
	private MessageVo parseMessageVo(String json_message){
		MessageVo mv = null;
		if (!TextUtils.isEmpty(json_message)) {
			try {
				JSONObject json = new JSONObject(json_message);
				mv = new MessageVo();
				mv.id = json.optString("id");
				mv.messageId = json.optString("messageId");
				mv.title = json.optString("title");
				mv.type = json.optString("type");
				mv.url = json.optString("url");
				mv.pushTime = json.optString("pushTime");
				if (mv.type.equals("6")) {
					// Only letter pushes carry notificationId, which later rides on the new-letter
					// broadcast.
					mv.notifiationId = json.optInt("notificationId");
				}
				if (mv.type.equals("7")) {
					// For type 7, the checklist owner is copied from extKwargs into the MessageVo,
					// which StatisticsReceiver hands to the other-user screen.
					JSONObject extKwargs = json.optJSONObject("extKwargs");
					JSONObject labourChecklistWOwner = extKwargs.optJSONObject("labourChecklistWOwner");
					mv.labourChecklistWOwner.id = labourChecklistWOwner.optInt("id");
					mv.labourChecklistWOwner.status = labourChecklistWOwner.optInt("status");
					mv.labourChecklistWOwner.displayName = labourChecklistWOwner.optString("displayName");
					mv.labourChecklistWOwner.avatarUrl = labourChecklistWOwner.optString("avatarUrl");
				}
			} catch (JSONException e) {
				Logger.log(TAG, String.format("guan parseJsonToMessageVo error:%s", e.getMessage()));
			}
		}
		return mv;
	}
}
