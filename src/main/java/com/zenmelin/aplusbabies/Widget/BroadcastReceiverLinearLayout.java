package com.zenmelin.aplusbabies.Widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * LinearLayout that listens for broadcasts while it is attached to a window and hands each one
 * to the listener registered for its action, together with this layout.
 */
public class BroadcastReceiverLinearLayout extends LinearLayout {

    public interface OnReceiveListener {
        void onReceive(Intent intent, LinearLayout view);
    }

    private final Map<String, OnReceiveListener> listeners = new HashMap<>();
    private boolean attached;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OnReceiveListener listener = listeners.get(intent.getAction());
            if (listener != null) {
                listener.onReceive(intent, BroadcastReceiverLinearLayout.this);
            }
        }
    };

    public BroadcastReceiverLinearLayout(Context context) {
        super(context);
    }

    public BroadcastReceiverLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binding the same listener to the same action again changes nothing, so list rows may call
     * this on every bind.
     */
    public void registerReceiver(String action, OnReceiveListener listener) {
        if (listeners.put(action, listener) == null && attached) {
            // A new action: register again so the filter holds it.
            unregister();
            register();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        register();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        unregister();
        super.onDetachedFromWindow();
    }

    private void register() {
        if (registered || listeners.isEmpty()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : listeners.keySet()) {
            filter.addAction(action);
        }
        getContext().registerReceiver(receiver, filter);
        registered = true;
    }

    private void unregister() {
        if (registered) {
            getContext().unregisterReceiver(receiver);
            registered = false;
        }
    }
}
