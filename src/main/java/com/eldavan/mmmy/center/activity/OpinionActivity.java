/*
 * Collects feedback text plus pictures, up to the adapter's maxCount. A text watcher enables
 * submit from 10 characters and drives the character counter. A three-column grid of chosen images
 * opens a two-entry dialog for camera or gallery. Picking runs through runtime permission checks
 * chained as camera, then storage, then openPicker, and sourceType carries the chosen source
 * across the asynchronous permission callbacks. Camera shots are written to files and gallery
 * paths are turned into file Uris; both are appended to the adapter's list and the count label is
 * refreshed. Submitting passes content to OpinionModel, and on success a toast is shown and the
 * page goes back.
 */
package com.eldavan.mmmy.center.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExLogUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.adapter.PickerImageAdapter;
import com.eldavan.mmmy.center.dialog.SelectListDialog;
import com.eldavan.mmmy.center.model.OpinionModel;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.common.helper.CharCountAnimHelper;
import com.eldavan.mmmy.request.BaseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 意见反馈页面.
 * <br>
 */

public class OpinionActivity extends XyBaseActivity {

    /**
     * A logged-in user opens the page directly; otherwise it is routed through FakeActivity with
     * the key "opinion".
     */
    public static void launch(Activity context) {
        if (AppAdminUser.getInstance().isLogin()) {
            context.startActivity(new Intent(context, OpinionActivity.class));
        } else {
            FakeActivity.startPage(context, "opinion");
        }
    }

    private EditText inputEdit;
    private TextView charCountText, submitText;

    private CharCountAnimHelper charCountHelper;
    /**
     * Holds the latest text set by the watcher. It is null before the first edit, but submit
     * cannot be clicked then because the button starts disabled.
     */
    private String content;

    private OpinionModel opinionModel;
    private PickerImageAdapter imageAdapter;
    private SelectListDialog pickDialog;
    /**
     * Stored in a field because the permission result arrives later in onRequestPermissionsResult,
     * which must still know which picker to open.
     */
    private int sourceType = SOURCE_CAMERA;


    /**
     * REQUEST_CAMERA and REQUEST_STORAGE tag permission requests, and REQUEST_CAPTURE and
     * REQUEST_SELECT tag activity results. Each code only has to be distinct within its own
     * callback.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_STORAGE = 101;
    private static final int SOURCE_CAMERA = 1;
    private static final int SOURCE_GALLERY = 2;
    private static final int REQUEST_CAPTURE = 111;
    private static final int REQUEST_SELECT = 112;
    private RecyclerView imageList;
    private TextView imageCountText;
    private List<Uri> selectedUris;


    @Override
    protected void bindModels(List<BaseModel> list) {
        super.bindModels(list);
        opinionModel = new OpinionModel();
        list.add(opinionModel);
    }

    @Override
    protected boolean shouldShowNavigation() {
        return false;
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    protected void initNavigation(ExNavigation titleBarLayout) {
        super.initNavigation(titleBarLayout);
        titleBarLayout.setTitle(R.string.opinion_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void initViews() {
        inputEdit = (EditText) findViewById(R.id.et_opinion_input);
        charCountText = (TextView) findViewById(R.id.tv_opinion_char_number);
        submitText = (TextView) findViewById(R.id.tv_opinion_submit);
        imageList = (RecyclerView) findViewById(R.id.rvImage);
        submitText.setOnClickListener(submitListener);
        inputEdit.addTextChangedListener(contentWatcher);
        // Shows a count of 0 before any typing, and submit stays disabled until the watcher sees
        // 10 characters.
        updateCharCount(0);
        submitText.setEnabled(false);
        // Created after the initial count is set; from then on the watcher passes it the new
        // length on every edit.
        charCountHelper = new CharCountAnimHelper(activity, charCountText, 240);

        //初始化图片多选器
        //recyclerView相关
        imageList = (RecyclerView) findViewById(R.id.rvImage);
        // Three columns, scrolling vertically, with no reversed layout.
        GridLayoutManager imageManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imageList.setLayoutManager(imageManager);
        // This list becomes the adapter's imageUris, and every later add or remove in this class
        // goes through imageAdapter.imageUris followed by notifyDataSetChanged.
        ArrayList imageDatas = new ArrayList<Uri>();

        imageAdapter = new PickerImageAdapter(this, imageDatas);
        imageAdapter.setItemClickListener(new PickerImageAdapter.OnImageItemClick() {
            @Override
            public void onImageClick(int position) {

            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the entry at the clicked position, then redraws the grid and rewrites
                // the "count/max" label so both match the list.
                imageAdapter.imageUris.remove(position);
                imageAdapter.notifyDataSetChanged();
                //更新已存在图片数量
                imageCountText.setText(String.format("%s/%s", imageAdapter.imageUris.size(), imageAdapter.maxCount));
            }

            @Override
            public void onAddClick(int position) {
                //下电弹框
                pickDialog.show();
            }
        });

        imageList.setAdapter(imageAdapter);


        //下电弹框
        final List<String> items = new ArrayList<>();
        items.add("相机");
        items.add("照片");

        // Built once and reused. Each add click only shows it again, and each item click dismisses
        // it before acting.
        pickDialog = new SelectListDialog(this, R.style.WhiteDialog, items);

        pickDialog.itemClickListener = new SelectListDialog.OnItemClick() {
            @Override
            public void onItemClick(int position) {

                pickDialog.dismiss();
                ExLogUtils.e(items.get(position));
                // The positions follow the order of items: 0 is the camera entry and 1 is the
                // photo entry. Each branch records sourceType before starting the permission
                // chain.
                if (position == 0) {
                    //拍照
                    sourceType = SOURCE_CAMERA;
                    requestCamera();
                } else if (1 == position) {
                    //选照片
                    sourceType = SOURCE_GALLERY;
                    requestStorage();
                }
            }
        };

//添加图片已选数量
        imageCountText = (TextView) findViewById(R.id.tvImageCount);
        // Starts as "0/maxCount", because the adapter list is empty at this point.
        imageCountText.setText(String.format("%s/%s", imageAdapter.imageUris.size(), imageAdapter.maxCount));
    }

    @Override
    public void update(Observable o, Object arg) {
        // Both outcomes hide the loading indicator. Only success shows a toast and goes back; a
        // failure leaves the page as it is.
        if (opinionModel == o) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) arg;
            if (updateInfo.success) {
                ExToastUtils.show(R.string.opinion_toast_success);
                goBack();
            }
        }
    }

    private void submit() {
        showLoading();
        // Loading is shown until the OpinionModel reply reaches update().
        opinionModel.load(content);
    }


    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submit();
        }
    };

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            content = s.toString();
            updateCharCount(content.length());
            // The threshold uses the untrimmed length, so spaces count. Nine characters leave
            // submit disabled, and the tenth enables it.
            submitText.setEnabled(content.length() >= 10);
            charCountHelper.updateCount(content.length());
        }
    };

    private void updateCharCount(int length) {
        charCountText.setText(getString(R.string.opinion_char_count, length));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera grant only moves on to the storage request, because saving the shot needs
        // write access; a denial ends the chain silently.
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //申请存储权限
                requestStorage();
            }
        } else if (requestCode == REQUEST_STORAGE) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the sourceType field, since this callback has no other record of which
                // source the user picked.
                openPicker(sourceType);
            }
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No output Uri is passed to the capture intent, so under the standard
        // ACTION_IMAGE_CAPTURE contract the camera app returns a small Bitmap in the "data" extra.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {

            Bitmap bm = (Bitmap) data.getExtras().get("data");
            byte[] data1 = ExConvertUtils.bitmapToBytes(bm);
            if (bm != null) {
                //将bitmap对象写入到本地存储中
                try {
                    // The current time in milliseconds names the file, giving
                    // feedback_<millis>.png at the root of external storage.
                    String fileName = System.currentTimeMillis() + "";

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/feedback_" + fileName + ".png");

                    FileOutputStream fos = new FileOutputStream(file);
                    // The finally block closes the stream even when the write fails. Such a
                    // failure is then caught by the outer catch, which shows the parse-failure
                    // toast.
                    try {
                        fos.write(data1, 0, data1.length);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    Uri uri = Uri.fromFile(file);
                    //添加图片，并刷新
                    imageAdapter.imageUris.add(uri);
                    imageAdapter.notifyDataSetChanged();
                    //添加图片已选数量
                    imageCountText.setText(String.format("%s/%s", imageAdapter.imageUris.size(), imageAdapter.maxCount));
                } catch (Exception e) {
                    e.printStackTrace();
                    ExToastUtils.show("图片解析失败");
                }
            }
        }

        // The selector returns absolute file paths under "select_result". Each path becomes a file
        // Uri and is appended after any images already in the list.
        if (requestCode == REQUEST_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            Uri uri;
            List<Uri> uris = new ArrayList<>();
            for (String str : paths) {
                uri = Uri.fromFile(new File(str));
                uris.add(uri);
            }
            imageAdapter.imageUris.addAll(uris);
            imageAdapter.notifyDataSetChanged();
            //添加图片已选数量
            imageCountText.setText(String.format("%s/%s", imageAdapter.imageUris.size(), imageAdapter.maxCount));

        }
    }

    private void requestCamera() {
        // Runtime permission checks exist only from API 23. Below that, permissions are granted at
        // install time, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            } else {
                //保存图片需要写磁盘权限
                requestStorage();
            }
        } else {
            openPicker(sourceType);
        }
    }

    /**
     * Final step of the permission chain. It is reached directly for the gallery, or after the
     * camera grant for the camera.
     */
    private void requestStorage() {
        if (Build.VERSION.SDK_INT >= 23) {
            int storagePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            } else {
                openPicker(sourceType);
            }
        } else {
            openPicker(sourceType);
        }
    }


    /**
     * Opens the camera or the multi-image selector depending on sourceType. The selector is
     * limited to the remaining slots: with maxCount 9 and 3 images already chosen, at most 6 more
     * can be picked. The camera is not offered inside the selector, since it has its own entry.
     */
    private void openPicker(int sourceType) {
        if (SOURCE_CAMERA == sourceType) {
            Intent intent;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 确认有可处理拍照的应用
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CAPTURE);
            }

        } else if (SOURCE_GALLERY == sourceType) {

            // 启动多图选择器
            MultiImageSelector.create()
                    // 是否显示照片拍摄按钮
                    .showCamera(false)
                    // 要求的最大选择图片数量
                    .count(imageAdapter.maxCount - imageAdapter.imageUris.size())
                    // 启动模式
                    .multi()
                    // 要求的请求码 requestCode
                    .start(this, REQUEST_SELECT);

        }

    }
}
