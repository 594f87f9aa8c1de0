/*
 * Chat screen for one personal-letter conversation, started with a serialized message that holds
 * the first page of letters. onCreate binds views, fills a ChatAdapter through showConversation,
 * wires listeners and registers a receiver for new-letter broadcasts. loadLetters pages older or
 * newer letters from the server, using timestamps chosen by resolveTimestamp. Outgoing text and
 * image letters are added to the adapter with negative local ids and status 2, then sent through
 * sendLetter or uploaded on a separate thread. On leaving, the letters are returned as the result,
 * and onDestroy reports the read position to the server.
 */
package com.zenmelin.aplusbabies.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Dialogs.PhotoPickerDialog;
import com.zenmelin.aplusbabies.Vo.MessageListVo;
import com.zenmelin.aplusbabies.Vo.PersonalLetters;
import com.zenmelin.aplusbabies.Widget.RoundImageViewByXfermode;
import com.zenmelin.aplusbabies.adapter.ChatAdapter;
import com.zenmelin.aplusbabies.api.ServerTimeFetcher;
import com.zenmelin.aplusbabies.config.AppConstants;
import com.zenmelin.aplusbabies.parser.PersonalLettersParser;
import com.zenmelin.aplusbabies.parser.SendLetterParser;
import com.zenmelin.aplusbabies.util.ApiRequest;
import com.zenmelin.aplusbabies.util.ApiRequestImpl;
import com.zenmelin.aplusbabies.util.CommonUtils;
import com.zenmelin.aplusbabies.util.SpUtil;
import com.zenmelin.aplusbabies.util.StatusBarUtil;
import com.zenmelin.aplusbabies.util.StoragePaths;
import com.zenmelin.aplusbabies.util.WindowResizeHelper;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The older page size is also the threshold below which showConversation fetches more older
     * letters at once; the direction strings are sent as the direction parameter.
     */
    private static final int PAGE_SIZE_OLDER = 15;
    public static final int PAGE_SIZE_NEWER = 100;
    private static final String DIRECTION_OLDER = "0";
    private static final String DIRECTION_NEWER = "1";
    public static final String ACTION_NEW_LETTER = "broadcast_key_new_letter";
    public static final String EXTRA_MESSAGE = "intent_key_message";

    public static final String EXTRA_NOTIFICATION_ID = "intent_key_notifiation_id";
    ChatAdapter adapter;
    boolean isAtBottom = true;
    boolean isLoadingOlder = false;
    boolean isLoadingNewer = false;
    boolean hasMoreLetters;
    int notificationId;
    /**
     * Timestamp from the opening message, used whenever resolveTimestamp has no letter to take one
     * from.
     */
    private String lastTimestamp;
    /**
     * The other party of the conversation; letters are sent to this user id.
     */
    private int senderUserId;

    private String senderName;
    private String senderAvatarUrl;

    private View rootView;
    private ImageView backButton;
    private TextView titleView;
    ListView chatListView;

    private RoundImageViewByXfermode photoView;
    EditText inputEdit;
    private ImageView sendButton;
    private AlertDialog resendDialog;
    int firstVisibleIndex, lastVisibleIndex;
    Handler handler = new Handler();

    /**
     * Source of ids for letters created here. It is decremented before each use, so the first
     * local letter gets -2, the next -3, and no two local letters share an id.
     */
    private int localLetterId = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Without the message there is nothing to show, so the screen closes before any view,
        // adapter or receiver is set up.
        MessageListVo.Message message = (MessageListVo.Message) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            showToast("消息参数错误");
            finish();
            return;
        }
        bindViews();
        applyStatusBarStyle();
        showConversation(message);
        bindListeners();
        // Registered only after showConversation has created the adapter; onDestroy uses the
        // adapter to decide whether to unregister.
        registerReceiver(newLetterReceiver, new IntentFilter(ACTION_NEW_LETTER));
    }

    private BroadcastReceiver newLetterReceiver = new NotificationReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 会话未初始化时，接收器未注册，也无需通知服务器
        if (adapter == null) {
            return;
        }
        // The base onDestroy has already unregistered its own connectivity receiver; this one is
        // removed separately.
        unregisterReceiver(newLetterReceiver);
        newLetterReceiver = null;

        //告诉服务器退出聊天了。
        ApiRequestImpl request = new ApiRequestImpl(getApplicationContext(), "notifications/personalletter/read/",
                ApiRequest.HttpMethod.post, null);
        // The read position is the newest letter from the other user, or else the opening
        // timestamp. It is sent on its own thread rather than through request, so no progress
        // dialog or ResultCallback is involved.
        request.addParam("notificationId", "" + notificationId).addParam("timestamp", resolveTimestamp(adapter.getLetters(), DIRECTION_NEWER));
        new Thread(new SendRequestTask(this, request)).start();
    }

    /**
     * Hands the current letters and the notification id back to the caller; both back paths use
     * it.
     */
    private void setChatResult() {
        Intent i = new Intent();
        i.putExtra("intent_key_personal_letter", adapter.getPersonalLetters());
        i.putExtra("intent_key_notification_id", notificationId);
        setResult(RESULT_OK, i);
    }

    /**
     * Pads the root view under the translucent status bar and tints the bar grey.
     */
    private void applyStatusBarStyle() {
        rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#c6c6c6"));
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        chatListView.setOnScrollListener(new ChatScrollListener(this));
        adapter.setOnLetterClickListener(new LetterSelectionListener(this));
    }

    /**
     * Sets the letter's status back to 2, the status new letters start with, and repeats the step
     * that failed. A text letter is sent again. An image letter whose text is still empty is
     * uploaded again from its local path; otherwise it is sent as it is.
     */
    void updateLetterStatusAndRetry(PersonalLetters.Letter letter) {
        adapter.updateLetterStatus(letter.id, 2, letter.id);
        // send again
        switch (letter.type) {
            case 1:
                sendLetter(letter);
                break;

            case 2:
                if (TextUtils.isEmpty(letter.letter)) {
                    uploadImage(letter.id, letter.localPath);
                } else {
                    sendLetter(letter);
                }

            default:
                break;
        }
    }

    AlertDialog showResendDialog(PersonalLetters.Letter letter) {
        // Built for each letter, since its resend button holds the letter it sends again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("重发该消息吗？");
        builder.setNegativeButton("重发", new LetterDeleteListener(this, letter));
        builder.setPositiveButton("取消", new DismissClickListener(this));
        return resendDialog = builder.show();
    }

    /**
     * setup activity as conversation
     *
     * @param message
     */
    private void showConversation(MessageListVo.Message message) {
        notificationId = message.id;
        lastTimestamp = message.timestamp;

        senderUserId = message.senderUser;
        senderAvatarUrl = message.senderAvatarUrl;
        senderName = message.senderName;

        // Any non-zero moreLetters means the server has older letters.
        hasMoreLetters = message.personalLetters.moreLetters != 0;
        // Reversed in place before it reaches the adapter, so index 0 is the oldest letter and the
        // last index the newest. resolveTimestamp and the bottom selection depend on this order.
        Collections.reverse(message.personalLetters.list);
        titleView.setText(message.senderName);

        // The adapter is built only on the first call, so later calls keep the existing adapter
        // and its letters.
        if (adapter == null) {
            adapter = new ChatAdapter(this);
            adapter.setPersonalLetters(message.personalLetters);
            chatListView.setAdapter(adapter);
        }

        // Example: 8 letters with moreLetters 1 trigger one older page; 15 or more letters, or
        // moreLetters 0, only scroll to the bottom.
        if (hasMoreLetters && !CommonUtils.isListEmpty(message.personalLetters.list)
                && message.personalLetters.list.size() < PAGE_SIZE_OLDER) {
            // while size < 15, load older letters, if has more
            loadLetters(DIRECTION_OLDER);
        } else {
            // locate listview at the bottom
            chatListView.setSelection(adapter.getCount() - 1);
        }
        ServerTimeFetcher.fetchServerTime(this, new ChatMessageListener(this));

    }

    /**
     * Only the two known directions set a page size and a guard; any other value sends a request
     * with page size 0 and no guard. A call for a direction whose flag is already set returns at
     * once, and this method never clears the flag.
     */
    void loadLetters(String direction) {
        int pageSize = 0;
        if (DIRECTION_OLDER.equals(direction)) {
            pageSize = PAGE_SIZE_OLDER;
            if (isLoadingOlder) {
                return;
            }
            isLoadingOlder = true;

        } else if (DIRECTION_NEWER.equals(direction)) {
            pageSize = PAGE_SIZE_NEWER;
            if (isLoadingNewer) {
                return;
            }
            isLoadingNewer = true;
        }

        ApiRequestImpl request = new ApiRequestImpl(this, "notifications/personalletter/",
                new PersonalLettersParser());
        request.addParam("notificationId", "" + notificationId)
                .addParam("timestamp", resolveTimestamp(adapter.getLetters(), direction))
                .addParam("direction", direction).addParam("postPerPage", pageSize + "");
        // No progress dialog is shown; the result goes to a LettersLoadCallback that knows the
        // direction.
        request(request, false, new LettersLoadCallback(this, direction), "");
    }

    /**
     * The letters argument is only checked for emptiness; the timestamps themselves come from the
     * adapter. For newer letters, it scans from the end for the latest letter not sent by the
     * current user. Example: [A by other at t1, B by me at t2, C by me at t3] gives t1. If every
     * letter is the current user's, lastTimestamp is used.
     */
    private String resolveTimestamp(List<PersonalLetters.Letter> letters, String direction) {
        if (CommonUtils.isListEmpty(letters) || TextUtils.isEmpty(direction)) {
            return lastTimestamp;
        }
        if (DIRECTION_OLDER.equals(direction)) {
            // find timestamp of oldest letters
            return adapter.getLetter(0).timestamp;
        } else if (DIRECTION_NEWER.equals(direction)) {
            // search for the latest letter
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                PersonalLetters.Letter temp = adapter.getLetter(i);
                if (temp != null && temp.senderId != SpUtil.getInstance().getUserId(this)) {
                    return temp.timestamp;
                }
            }
        }
        return lastTimestamp;
    }

    private void bindViews() {
        rootView = findViewById(R.id.root_view);
        backButton = (ImageView) findViewById(R.id.iv_title_back);
        titleView = (TextView) findViewById(R.id.tv_chat_title);
        chatListView = (ListView) findViewById(R.id.lv_chat);
        photoView = (RoundImageViewByXfermode) findViewById(R.id.iv_chat_photo);
        sendButton = (ImageView) findViewById(R.id.iv_chat_send);
        inputEdit = (EditText) findViewById(R.id.et_chat_input);
        // The resize helper is attached only from KitKat, the same level from which the base class
        // uses a translucent status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WindowResizeHelper.assistActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super, which finishes the activity.
        setChatResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                setChatResult();
                finish();
                break;

            case R.id.iv_chat_photo:
                new PhotoPickerDialog(this, StoragePaths.letterPhotoPath()).show();
                break;

            case R.id.iv_chat_send: {
                // Input that is empty after trimming is refused.
                if (inputEdit.getText().toString().trim().length() <= 0){
                    showToast("发送内容不能为空");
                    return;
                }
                // fill model
                PersonalLetters.Letter letter = new PersonalLetters.Letter();
                // A text letter built locally with a new negative id and the sender's stored
                // profile; the status is stored as text and parsed to an int.
                letter.id = --localLetterId;
                letter.type = 1;
                letter.letter = inputEdit.getText().toString().trim();
                letter.senderDisplayName = SpUtil.getInstance().getUserInfo(this, "nickname");
                letter.senderStatus = Integer.parseInt(SpUtil.getInstance().getUserInfo(this, "status"));
                letter.senderAvatarUrl = SpUtil.getInstance().getUserInfo(this, "avatarUrl");
                letter.senderId = SpUtil.getInstance().getUserId(this);
                letter.letterStatus = 2;

                // The request is queued before the letter is added, but its result is handled
                // later on the main thread, after the adapter already holds the letter.
                CommonUtils.hideKeyboard(this, inputEdit);
                inputEdit.setText("");
                sendLetter(letter);

                adapter.addLetter(letter);
                chatListView.setSelection(adapter.getCount() - 1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Posts to the conversation's other user, and image letters also send their width and height.
     * No dialog is shown; SendLetterCallback receives the letter so it can update its state.
     */
    void sendLetter(PersonalLetters.Letter letter) {
        ApiRequestImpl request = new ApiRequestImpl(this, "notifications/personalletter/send/",
                ApiRequest.HttpMethod.post, new SendLetterParser());
        request.addParam("toUserId", "" + senderUserId).addParam("notificationId", "" + notificationId)
                .addParam("type", "" + letter.type).addParam("letter", letter.letter);
        if (letter.type == 2) {
            request.addParam("imgHeight", "" + letter.imgHeight).addParam("imgWidth", "" + letter.imgWidth);
        }
        request(request, false, new SendLetterCallback(this, letter), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture does nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        String imgPath;
        switch (requestCode) {
            case 17:
                Uri pahtUri = data.getData();
                String[] columns = new String[]{"_data"};
                if (pahtUri.toString().contains("file:")) {
                    imgPath = pahtUri.toString().substring(7);
                } else {
                    Cursor cursor = getContentResolver().query(pahtUri, columns, null, null, null);
                    if (cursor != null) {
                        try {
                            int index = cursor.getColumnIndex(columns[0]);
                            // With no row or no such column, the path is null, and the empty check
                            // below turns that into a failure toast.
                            imgPath = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
                        } finally {
                            cursor.close();
                        }
                    } else {
                        return;
                    }
                }
                if (!TextUtils.isEmpty(imgPath)) {
                    // addLocalImageLetter decrements localLetterId, so the upload below gets the
                    // id of the letter just added; swapping the two calls would break that link.
                    addLocalImageLetter(imgPath);
                    uploadImage(localLetterId, imgPath);
                } else {
                    showToast("选取图片失败");
                }
                break;

            case 18:
                // Request 18 reads the fixed path that was given to PhotoPickerDialog.
                imgPath = StoragePaths.letterPhotoPath();
                addLocalImageLetter(imgPath);
                uploadImage(localLetterId, imgPath);
                break;

            default:
                break;
        }
    }

    /**
     * An image letter starts with empty text, which updateLetterStatusAndRetry treats as not yet
     * uploaded. It is marked local and keeps its file path.
     */
    private void addLocalImageLetter(String imgPath) {
        PersonalLetters.Letter letter = new PersonalLetters.Letter();
        letter.id = --localLetterId;
        letter.type = 2;
        letter.letter = "";
        letter.localPath = imgPath;

        letter.senderDisplayName = SpUtil.getInstance().getUserInfo(this, "nickname");
        letter.senderStatus = Integer.parseInt(SpUtil.getInstance().getUserInfo(this, "status"));
        letter.senderAvatarUrl = SpUtil.getInstance().getUserInfo(this, "avatarUrl");
        letter.senderId = SpUtil.getInstance().getUserId(this);
        letter.letterStatus = 2;
        letter.isLocal = true;

        // size of image
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode reads the width and height without loading the pixels; sendLetter
        // sends these sizes with the letter.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);
        letter.imgWidth = opts.outWidth;
        letter.imgHeight = opts.outHeight;

        adapter.addLetter(letter);
        chatListView.setSelection(adapter.getCount() - 1);
    }

    private void uploadImage(int letterId, String path) {
        new Thread(new AvatarUploadTask(this, path, letterId)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics are added on top of the base session reports, under the same
        // enabled test.
        if (!AppConstants.enabled) {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(getApplicationContext(), pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppConstants.enabled) {
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(getApplicationContext(), pageName);
        }
    }

}
