/*
 * Parses a notification-list response into a MessageListVo. retMsg, retCode and userId come from
 * the top level, paging from notificationList, and one Message is made per entry of
 * notificationList.results, each with its embedded personal letters. Unlike the other parsers
 * here, the list sits at the top level rather than under data. parse delegates to
 * parseMessageList.
 */
package com.zenmelin.aplusbabies.parser;

import com.zenmelin.aplusbabies.Vo.BaseVo;
import com.zenmelin.aplusbabies.Vo.MessageListVo;
import com.zenmelin.aplusbabies.Vo.PersonalLetters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListParser extends ResponseParser {

	@Override
	public BaseVo parse(String json) throws JSONException {
		return parseMessageList(json);
	}

	public MessageListVo parseMessageList(String json) throws JSONException {

		MessageListVo vo = new MessageListVo();

		JSONObject itemObj = new JSONObject(json);

		if (itemObj != null) {
			
			vo.retMsg = itemObj.optString("retMsg");
			vo.retCode = itemObj.optInt("retCode");
			vo.userId = itemObj.optInt("userId");
			JSONObject notificationListObj = itemObj.optJSONObject("notificationList");

			if (notificationListObj != null) {
				vo.count = notificationListObj.optInt("count");
				vo.next = notificationListObj.optString("next");
				vo.previous = notificationListObj.optString("previous");

				JSONArray resultArray = notificationListObj.optJSONArray("results");

				// messageList is replaced with a fresh empty list before the emptiness check, so a
				// notificationList without results gives an empty, non-null list.
				vo.messageList = new ArrayList<MessageListVo.Message>();

				if (resultArray == null || resultArray.length() == 0) {
					return vo;
				}

				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject obj = resultArray.optJSONObject(i);

					// A non-object entry returns early with the messages gathered so far, so
					// entries after it are not read.
					if (obj == null) {
						return vo;
					}

					MessageListVo.Message message = new MessageListVo.Message();

					message.id = obj.optInt("id");
					message.senderUser = obj.optInt("senderUser");
					// Notification keys map onto message-named fields: notificationType to
					// messageType, notificationTitle to messageTitle, and notificationUrl to
					// messsageUrl.
					message.messageType = obj.optInt("notificationType");
					message.messageTitle = obj.optString("notificationTitle");
					message.messsageUrl = obj.optString("notificationUrl");
					message.relatedId = obj.optInt("relatedId");
					message.postId = obj.optInt("postId");
					message.postTitle = obj.optString("postTitle");
					message.isRead = obj.optBoolean("isRead");

					message.senderAvatarUrl = obj.optString("senderAvatarUrl");
					message.senderName = obj.optString("senderName");

					// timestamp uses getString, so a message without it throws JSONException and
					// the whole list fails to parse.
					message.timestamp = obj.getString("timestamp");
					message.link = obj.optString("link");
					message.postType = obj.optInt("postType");

					JSONObject userObj = obj.optJSONObject("labourChecklistOwner");
					if (userObj != null) {

						// The owner fields are written into message.labourChecklistOwner as it
						// stands; nothing is created here when the object is absent.
						message.labourChecklistOwner.status = userObj.optInt("status");
						message.labourChecklistOwner.id = userObj.optInt("id");
						message.labourChecklistOwner.displayName = userObj.optString("displayName");
						message.labourChecklistOwner.avatarUrl = userObj.optString("avatarUrl");

					}

					JSONObject personalLettersObj = obj.optJSONObject("personalLetters");

					// personalLetters is read without a null check and its list array is iterated
					// directly, so each message must carry a personalLetters object with a list.
					message.personalLetters = new PersonalLetters();

					message.personalLetters.count = personalLettersObj.optInt("count");

					message.personalLetters.moreLetters = personalLettersObj.optInt("moreLetters");

					JSONArray personalLettersArray = personalLettersObj.optJSONArray("list");

					for (int j = 0; j < personalLettersArray.length(); j++) {
						JSONObject jsonObj = personalLettersArray.optJSONObject(j);
						
						PersonalLetters.Letter letter = new PersonalLetters.Letter();
						
						letter.imgWidth = jsonObj.optInt("imgWidth");
						letter.timestamp = jsonObj.optString("timestamp");
						letter.isRead = jsonObj.optInt("isRead");
						letter.letter = jsonObj.optString("letter");
						letter.imgHeight = jsonObj.optInt("imgHeight");
						letter.type = jsonObj.optInt("type");
						letter.id = jsonObj.optInt("id");
						
						JSONObject senderObj = jsonObj.optJSONObject("sender");
						// The sender object is read directly, so each letter must include a
						// sender.
						letter.senderStatus = senderObj.optInt("status");
						letter.senderDisplayName = senderObj.optString("displayName");
						letter.senderId = senderObj.optInt("id");
						
						letter.senderAvatarUrl = senderObj.optString("avatarUrl");
						
						// Letters are appended to message.personalLetters.list; this method does
						// not create that list.
						message.personalLetters.list.add(letter);
					}

					vo.messageList.add(message);
				}

			}
		}

		return vo;
	}

}
