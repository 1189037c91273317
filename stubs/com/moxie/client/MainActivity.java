/* Stand-in for Moxie's carrier page: it says which phone's carrier data was asked for and that
 * the service can't be reached, then reports that through MoxieSDK. */
package com.moxie.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MxParam param = MoxieSDK.getInstance().getParam();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("运营商认证" + (param == null ? "" : "（" + param.getPhone() + "）") + "\n数据服务暂不可用");
        setContentView(text);
        MoxieSDK.getInstance().onPageShown(this);
    }
}
