/*
 * Handles JPush broadcasts by first logging every extra, then branching on the action string.
 * Registration, custom messages, received notifications, rich push callbacks and connection
 * changes are only logged. Opening a notification starts WelcomeActivity in a new task with the
 * push extras copied over. Exceptions from any step are caught and logged, so they do not escape
 * onReceive.
 */
package com.eldavan.mmmy.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldavan.mmmy.welcome.activity.WelcomeActivity;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Tag for every log line written by onReceive and dumpExtras.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // A null extras bundle makes dumpExtras throw; the catch then logs it and ends handling
            // with nothing started.
            String toLog = "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle);
            Logger.debug(TAG, toLog);

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is logged here and not kept anywhere.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.debug(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.debug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.debug(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the id key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.debug(TAG, "[MyReceiver] 用户点击打开了通知");
                Intent i = new Intent(context, WelcomeActivity.class);
                // Copying the whole bundle lets WelcomeActivity read the same push keys as this
                // receiver.
                i.putExtras(bundle);
                // NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP
                // removes activities above an existing WelcomeActivity in that task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.debug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            }  else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent with a default of false, so a missing flag reads as
                // disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.warn(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                // Unknown actions are logged and otherwise ignored.
                Logger.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.error(TAG, "[MyReceiver] onReceive failed for " + intent.getAction() + ": " + e);

        }

    }

    // 打印所有的 intent extra 数据
    private static String dumpExtras(Bundle extras){
        StringBuilder sb = new StringBuilder();
        // Builds one newline-prefixed line per key, using typed getters for the keys whose type is
        // known.
        Set<String> keys = extras.keySet();
        Iterator<String> it = keys.iterator();

        while (it.hasNext()){
            String key = it.next();
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")){
                // The notification id is read as an int and the connection flag as a boolean,
                // matching how onReceive reads them.
                sb.append("\nkey:" + key + ", value:" + extras.getInt(key));
            }
            else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + extras.getBoolean(key));
            }
            else if (key.equals("cn.jpush.android.EXTRA")){
                // An empty or missing EXTRA string adds no line and moves on to the next key.
                if (TextUtils.isEmpty(extras.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info(TAG,"This message has no Extra data");
                    continue;
                }

                try {
                    // Each JSON field gets its own line: EXTRA {"a":1,"b":"x"} gives "value: [a -
                    // 1]" and "value: [b - x]", because optString turns 1 into "1".
                    JSONObject json = new JSONObject(extras.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> json_it = json.keys();

                    while (json_it.hasNext()){
                        String json_key = json_it.next();
                        Object json_value = json.optString(json_key);
                        sb.append("\nkey:" + key + ", value: [" +
                                json_key + " - " + json_value + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON keeps the lines already appended and continues with the next
                    // bundle key.
                    Logger.error(TAG,"Get message extra JSON error!");
                }

            }
            else {
                // Other values are printed through string concatenation, so a null value appears
                // as "null".
                sb.append("\nkey:" + key + ", value:" + extras.get(key));
            }
        }
        return sb.toString();
    }

}
