/*
 * Shows a form field as a title plus a tappable content label, and turns a tap into a picker
 * chosen by the item's value: "select", "yesOrNo", "date" or "location". Each picker writes its
 * choice into the shared value field and the label, and getResult later reports that value with an
 * error code when it is empty. Only the select and location pickers also push a FormResult to the
 * optional callback at once. For location, a worker thread parses an asset JSON into three aligned
 * lists, then posts a message that a weakly-referencing Handler turns into a three-level picker.
 */
package com.eldavan.mmmy.center.otherInfoWidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExAppUtils;
import com.eldavan.lib.base.utils.ExFileUtils;
import com.eldavan.lib.base.utils.ExLogUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.mmmy.center.bean.FormResult;
import com.eldavan.mmmy.center.bean.JsonBean;
import com.eldavan.mmmy.center.otherInfoWidget.helper.OtherInfoConfigManager;
import com.eldavan.mmmy.welcome.bean.ConfigInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectItemView extends FrameLayout implements View.OnClickListener, IItemViewResultCallback {

    /**
     * Message code posted once the address lists are ready; the handler's switch acts only on this
     * code.
     */
    private static final int LOAD_JSON_SUCCESS = 100;

    /**
     * Optional listener, called only by the select and location pickers; yesOrNo and date only set
     * value and the label.
     */
    private OnSelectCallback onSelectCallback;

    /**
     * Field descriptor: memo is the title and error label, value picks the picker type, key names
     * the field and looks up its options.
     */
    private IndexItem indexItem;

    private Context context;

    private TextView mTvTitle, mTvContent;
    /**
     * Chosen value read by getResult; it stays null until a picker confirms a choice.
     */
    private String value;
    private ConfigInfo configInfo;

    public SelectItemView(@NonNull Context context, IndexItem indexItem, ConfigInfo configInfo) {
        super(context);
        this.indexItem = indexItem;
        this.configInfo = configInfo;
        this.context = context;
        // init reads indexItem, so the fields above must be assigned first.
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, then added to this FrameLayout, so the layout root's own layout
        // params are not applied.
        View view = inflater.inflate(R.layout.layout_select_item, null);
        addView(view);
        mTvTitle = findViewById(com.eldavan.lib.pay.R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvTitle.setText(indexItem.getMemo());
        mTvContent.setOnClickListener(this);
    }

    public TextView getmTvTitle() {
        return mTvTitle;
    }

    public void setmTvTitle(TextView mTvTitle) {
        this.mTvTitle = mTvTitle;
    }

    @Override
    public void onClick(View view) {
        // Cast fails with ClassCastException if the view was built with a non-Activity context.
        Activity activity = (Activity) context;
        ExLogUtils.e("activity=" + activity);
        ExAppUtils.hideSoftInput(activity);
        int id = view.getId();
        if (id == R.id.tv_content) {
            String selectType = indexItem.getValue();
            // Picker labels; for "select" each index matches the same index in options, which the
            // select listener relies on.
            final List<String> labelList = new ArrayList<>();//最终传到pickerView的数据
            if ("select".equalsIgnoreCase(selectType)) {//Options： 显示一个选择器
                // Options configured for this field's key in the config.
                final List<IndexItem> options = OtherInfoConfigManager.getConfigOption(configInfo, indexItem.getKey());
                if (options == null || options.size() == 0) {
                    ExToastUtils.show("暂无选项数据");
                    value = "null";
                    return;
                }
                labelList.clear();
                for (IndexItem item : options) {
                    labelList.add(item.getMemo());
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        value = options.get(options1).getValue();
                        // options1 is the picked row, valid both for labelList and options because
                        // they were filled in the same order.
                        String tx = labelList.get(options1);
                        mTvContent.setText(tx);
                        if (onSelectCallback != null) {
                            FormResult result = new FormResult();
                            result.setKey(indexItem.getKey());
                            // nextKey carries the chosen option's own key, while key stays this
                            // field's key.
                            result.setNextKey(options.get(options1).getKey());
                            result.setValue(value);
                            result.setName(indexItem.getMemo());
                            onSelectCallback.onSelect(result);
                        }
                    }
                })
                        .setSubmitText("确定")
                        .setSubmitColor(Color.parseColor("#FFAE00"))
                        .setCancelText("取消")
                        .setCancelColor(Color.parseColor("#FFAE00"))
                        .setContentTextSize(15)
                        .build();
                pvOptions.setPicker(labelList);
                pvOptions.show();
            } else if ("yesOrNo".equalsIgnoreCase(selectType)) {//Names： 显示一个选择器，只能是一级选择
                labelList.clear();
                // Row 0 is 否 and row 1 is 是, which fixes the numbers stored below.
                labelList.add("否");
                labelList.add("是");
                OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        ExLogUtils.e("选中了=" + labelList.get(options1));
                        String s = labelList.get(options1);
                        mTvContent.setText(s);
                        // Stores the row index plus one as text, so 否 gives "1" and 是 gives "2".
                        value = options1 + 1 + "";
                    }
                })
                        .setSubmitText("确定")
                        .setSubmitColor(Color.parseColor("#FFAE00"))
                        .setCancelText("取消")
                        .setCancelColor(Color.parseColor("#FFAE00"))
                        .setContentTextSize(15)
                        .build();
                pvOptions.setPicker(labelList);
                pvOptions.show();
            } else if ("date".equalsIgnoreCase(selectType)) {//Date： 显示一个时间选择器
                new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Stored as a four-digit year, two-digit month and two-digit day joined by
                        // hyphens, the same text shown in the label.
                        value = DateFormat.format("yyyy-MM-dd", date).toString();
                        mTvContent.setText(value);
                    }
                })
                        .setSubmitText("确定")
                        .setSubmitColor(Color.parseColor("#FFAE00"))
                        .setCancelText("取消")
                        .setCancelColor(Color.parseColor("#FFAE00"))
                        .setContentTextSize(15)
                        .build()
                        .show();

            } else if ("location".equalsIgnoreCase(selectType)) {//Location：显示一个地址选择器
                // Ignores taps while a load thread is still running, so two threads never append
                // to the lists together.
                if (addressLoading) {
                    return;
                }
                // Lists are filled only once; later taps find them non-empty and reuse them.
                if (ExUtils.isEmpty(options1Items)) {
                    addressLoading = true;
                    // Reads and parses the asset off the calling thread; the picker is built only
                    // after the handler gets the message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //获取json数据
                            String JsonData = getJson(context, "province.json");
                            //解析数据
                            List<JsonBean> list = JSON.parseArray(JsonData, JsonBean.class);

                            options1Items.addAll(list);  //三级联动效果
                            //遍历省份
                            for (int i = 0; i < list.size(); i++) {
                                // For province i, collects city names and each city's area list,
                                // so options2Items[i][c] and options3Items[i][c] line up with
                                // province i, city c.
                                ArrayList<String> cityTemp = new ArrayList<>();
                                ArrayList<ArrayList<String>> cityThreeTemp = new ArrayList<>();
                                //遍历省份底下的城市
                                for (int c = 0; c < list.get(i).getCity().size(); c++) {
                                    cityTemp.add(list.get(i).getCity().get(c).getName());
                                    //遍历城市底下的县区
                                    ArrayList<String> areaTemp = new ArrayList<>(list.get(i).getCity().get(c).getArea());
                                    cityThreeTemp.add(areaTemp);
                                }
                                options2Items.add(cityTemp);
                                options3Items.add(cityThreeTemp);
                            }

                            // Runs the picker on the handler's thread after all three lists are
                            // filled.
                            handler.sendEmptyMessage(LOAD_JSON_SUCCESS);
                        }
                    }).start();
                } else {
                    // Data already cached, so it goes straight through the same handler path to
                    // show the picker.
                    handler.sendEmptyMessage(LOAD_JSON_SUCCESS);
                }
            }
        }
    }

    //---------------选择地址-----start-----------------------------
    List<JsonBean> options1Items = new ArrayList<>();
    /**
     * True from the start of the load thread until the handler receives its message.
     */
    private boolean addressLoading;
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Created with the field, so it uses the looper of the thread that constructs the view.
     */
    private LoadJsonHandler handler = new LoadJsonHandler(this);

    static class LoadJsonHandler extends Handler {
        /**
         * Weak reference, so a queued message does not hold the view strongly.
         */
        private WeakReference<SelectItemView> viewRef;

        LoadJsonHandler(SelectItemView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final SelectItemView selectItemView = viewRef.get();

            switch (msg.what) {
                case LOAD_JSON_SUCCESS://选择地址数据
                    // Cleared first, so the next tap can show the picker again.
                    selectItemView.addressLoading = false;
                    //选项选择器
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(selectItemView.getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            String tx = (selectItemView.options1Items.size() > 0 ?
                                    selectItemView.options1Items.get(options1).getPickerViewText() : "") +
                                    "-" + (selectItemView.options2Items.size() > 0
                                    && selectItemView.options2Items.get(options1).size() > 0 ? selectItemView.options2Items.get(options1).get(option2) : "") +
                                    "-" + (selectItemView.options2Items.size() > 0
                                    && selectItemView.options3Items.get(options1).size() > 0
                                    && selectItemView.options3Items.get(options1).get(option2).size() > 0 ? selectItemView.options3Items.get(options1).get(option2).get(options3) : "");
                            // Value is the joined text; unlike select, no nextKey is set.
                            selectItemView.value = tx;
                            selectItemView.mTvContent.setText(tx);
                            if (selectItemView.onSelectCallback != null) {
                                FormResult result = new FormResult();
                                result.setKey(selectItemView.indexItem.getKey());
                                result.setValue(tx);
                                result.setName(selectItemView.indexItem.getMemo());
                                selectItemView.onSelectCallback.onSelect(result);
                            }
                        }
                    })
                            .setSubmitText("确定")
                            .setSubmitColor(Color.parseColor("#FFAE00"))
                            .setCancelText("取消")
                            .setCancelColor(Color.parseColor("#FFAE00"))
                            .setContentTextSize(15)
                            .build();
                    // Three-level linked picker: the second and third columns follow the row
                    // picked in the column before.
                    pvOptions.setPicker(selectItemView.options1Items, selectItemView.options2Items, selectItemView.options3Items);
                    pvOptions.show();
                    break;
            }
        }
    }
    //---------------选择地址-----end-----------------------------

    public interface OnSelectCallback {
        /**
         * Called on the UI event of confirming a pick, before getResult is asked.
         */
        void onSelect(FormResult result);
    }

    @Override
    public FormResult getResult() {
        FormResult result = new FormResult();
        result.setKey(indexItem.getKey());
        result.setName(indexItem.getMemo());
        result.setValue(value);
        // TextUtils.isEmpty is true for both null and "", so a field never picked fails here.
        if (TextUtils.isEmpty(value)) {
            result.setCode(1);
            result.setErrorMsg("请选择" + indexItem.getMemo());
        } else {
            result.setCode(0);
            result.setErrorMsg("");
        }
        return result;
    }

    public void setOnSelectCallback(OnSelectCallback onSelectCallback) {
        this.onSelectCallback = onSelectCallback;
    }

    public IndexItem getIndexItem() {
        return indexItem;
    }

    /**
     * 读取本地JSON文件
     */
    public String getJson(Context context, String fileName) {
        // Lines are joined without their line breaks, which JSON parsing tolerates since breaks
        // are only whitespace.
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // Reads the asset with the platform default charset; on IOException the text read so
            // far, possibly empty, is returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the reader on every path; bf is still null if opening the asset failed.
            ExFileUtils.closeQuietly(bf);
        }
        return stringBuilder.toString();
    }
}
