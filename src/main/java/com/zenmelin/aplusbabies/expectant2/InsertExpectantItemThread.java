/*
 * Inserts one item into the store on a background thread. It then tells the caller by sending its
 * Handler a message whose what is MSG_INSERT_DONE, so the handler learns on its own looper thread
 * when the write has finished.
 */
package com.zenmelin.aplusbabies.expectant2;

import android.os.Handler;
import android.os.Message;

import com.zenmelin.aplusbabies.Vo.ExpectantItemComVo;
import com.zenmelin.aplusbabies.expectant.ExpectantItemManager;
import com.zenmelin.aplusbabies.util.Logger;

public class InsertExpectantItemThread extends Thread{
    public static final int MSG_INSERT_DONE = 2;
    private ExpectantItemManager store;
    private Handler handler;
    private ExpectantItemComVo item;
    public InsertExpectantItemThread(ExpectantItemManager store , ExpectantItemComVo item, Handler handler){
        this.store = store;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The message is sent only after insertExpectantItems returns; if the insert throws, no
        // message is sent.
        store.insertExpectantItems(item);
        Logger.info("insertExpectantItemList", "本地数据插入成功");
        Message msg = Message.obtain();
        msg.what = MSG_INSERT_DONE;
        handler.sendMessage(msg);
    }
}
