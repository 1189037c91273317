/*
 * Lists the bill categories for credit cards or loans and opens the create form for the one
 * tapped. The type arrives as an int extra and picks both the title and whether the list comes
 * from AppConfig's credit or loan types. The tapped item's key is passed on to CreateBillActivity
 * as the channel.
 */
package com.eldavan.mmmy.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.mmmy.application.AppConfig;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.bill.adapter.SelectBillTypeAdapter;
import com.eldavan.mmmy.common.adapter.XySimpleAdapter;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

public class SelectBillTypeActivity extends XyBaseActivity {
    public static final int TYPE_CREDIT = 0;
    public static final int TYPE_LOAN = 1;
    private static final String ARG_TYPE = "arg_type";

    public RecyclerView recyclerView;   // RecyclerView

    private SelectBillTypeAdapter adapter;
    private int billType;  // 账单类型

    {
        // Defaults to credit, and initData also falls back to credit when the extra is absent.
        billType = TYPE_CREDIT;
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, SelectBillTypeActivity.class);
        intent.putExtra(ARG_TYPE, type);

        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        billType = intent.getIntExtra(ARG_TYPE, TYPE_CREDIT);
    }

    @Override
    protected void initNavigation(ExNavigation exNavigation) {
        super.initNavigation(exNavigation);
        // Any value other than TYPE_CREDIT is handled as a loan, here and in the list and click
        // handling below.
        if (billType == TYPE_CREDIT) {
            exNavigation.setTitle(R.string.select_bill_type_credit);
        } else {
            exNavigation.setTitle(String.format("%s%s分类", AppConfig.getInstance().getTextConfig().getNetLoan(),
                    AppConfig.getInstance().getTextConfig().getBill()));
        }
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        adapter = new SelectBillTypeAdapter(activity);
        adapter.setOnItemClickListener(new XySimpleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter's item is cast to ConfigInfo.Item. A null item means the tap is
                // ignored.
                ConfigInfo.Item item = (ConfigInfo.Item) adapter.getItem(position);
                // 进入下一步
                if (item != null) {
                    // billType is read when the tap happens and chooses which create form to open.
                    if (SelectBillTypeActivity.this.billType == TYPE_CREDIT) {
                        // 添加信用卡
                        CreateBillActivity.startCreditCard(activity, item.key);
                    } else {
                        // 添加贷款
                        CreateBillActivity.startLoan(activity, item.key);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The items are set after the adapter is attached, taken from the app-wide config list for
        // the chosen type.
        if (billType == TYPE_CREDIT) {
            adapter.setItems(AppConfig.getInstance().getCreditBillTypes());
        } else {
            adapter.setItems(AppConfig.getInstance().getLoanBillTypes());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_bill_type;
    }
}
