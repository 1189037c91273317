/*
 * Callback base for scheme launches. The package-private startApp saves the scheme data under
 * QCACTION_SCHEME in the private "loan_Share" preferences, then calls the subclass startApp, which
 * can read it back with getData. clearData blanks the stored value.
 */
package com.priralia.qcframework.webviewlib.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Scheme 接口回调类
 */
public abstract class QCActionInterface {

    public abstract void startApp(Context context);
    public abstract void jumpScheme(Context context);

    void startApp(Context context,String data){
        SharedPreferences sp = context.getSharedPreferences("loan_Share",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(QCActionUtil.QCACTION_SCHEME,data);
        // commit writes synchronously, so the value is stored before the subclass startApp runs
        // and reads it.
        editor.commit();
        startApp(context);
    }

    public void clearData(Context context){
        SharedPreferences sp = context.getSharedPreferences("loan_Share",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(QCActionUtil.QCACTION_SCHEME,"");
        editor.commit();
    }

    public String getData(Context context){
        SharedPreferences sp = context.getSharedPreferences("loan_Share",
                Context.MODE_PRIVATE);
        return sp.getString(QCActionUtil.QCACTION_SCHEME,"");

    }
}
