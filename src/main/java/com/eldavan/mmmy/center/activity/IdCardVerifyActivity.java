/*
 * Runs a staged identity check: the user photographs the ID card front and back, passes a liveness
 * face check, takes a hand-held card photo, and then submits everything in one save request. Each
 * photo is written to the cache directory and uploaded through imageUpModel. The front and back
 * uploads then trigger OCR through ocrModel, and update routes each reply by currentImageType.
 * Each tap goes through a camera-then-storage permission chain that ends in startAction, which
 * branches on the stored actionType. Boolean flags enforce the order: the back needs front OCR,
 * the face check needs back OCR, the hand-held photo needs the face check, and saving needs all
 * four.
 */
package com.eldavan.mmmy.center.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.megvii.demo.activity.IDCardDetectActivity;
import com.megvii.demo.face.HttpRequestCallBack;
import com.megvii.demo.face.HttpRequestManager;
import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.planet.walletx.R;
import com.eldavan.lib.base.application.ExNavigation;
import com.eldavan.lib.base.security.Base64;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExLogUtils;
import com.eldavan.lib.base.utils.ExToastUtils;
import com.eldavan.mmmy.application.AppAdminUser;
import com.eldavan.mmmy.application.base.XyBaseActivity;
import com.eldavan.mmmy.center.bean.BizTokenBean;
import com.eldavan.mmmy.center.bean.IdCardOcrResult;
import com.eldavan.mmmy.center.bean.ImageUpResult;
import com.eldavan.mmmy.center.dialog.IdCardVerifyDialog;
import com.eldavan.mmmy.center.model.FaceBizTokenModel;
import com.eldavan.mmmy.center.model.IdCardOcrModel;
import com.eldavan.mmmy.center.model.ImageUpModel;
import com.eldavan.mmmy.center.model.SaveIdCardVerifyModel;
import com.eldavan.mmmy.common.activity.FakeActivity;
import com.eldavan.mmmy.request.BaseModel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;

/**
 * 身份验证
 * */
public class IdCardVerifyActivity extends XyBaseActivity implements DetectCallback, PreCallback {

    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult continues to the
     * storage check only when it is granted.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;

    /**
     * Request code for the card detection screen; onActivityResult reads its image bytes only when
     * the result is RESULT_OK.
     */
    private static final int REQUEST_ID_CARD_DETECT = 100;

    /**
     * Request code for the system camera intent used for the hand-held photo.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 111;

    /**
     * Request code for the storage permission prompt; granting it runs startAction with the stored
     * actionType.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 101;

    /**
     * Values of actionType, which is set before the permission chain starts and read again by
     * startAction and onActivityResult after any permission prompts return.
     */
    private static final int TYPE_FACE_VERIFY = 1;

    private static final int TYPE_ID_FRONT = 2;

    private static final int TYPE_ID_BACK = 3;

    private static final int TYPE_HAND_HELD = 4;

    /**
     * Values of currentImageType, which is set just before an upload starts so that the later
     * upload and OCR replies in update can tell which picture they belong to.
     */
    private static final int IMAGE_FRONT = 10;

    private static final int IMAGE_BACK = 11;

    private static final int IMAGE_HAND_HELD = 12;

    /**
     * Algorithm name sent with the sign from the biz token reply when the face data is verified.
     */
    private static final String SIGN_ALGORITHM = "hmac_sha1";

    /**
     * Face detection manager obtained in initViews; the token, pre-detect and detect steps all run
     * through this one instance.
     */
    private MegLiveManager megLiveManager;

    /**
     * Created anew on each checkLicense call and kept in this field so the background license
     * fetch can register and re-check the same instance.
     */
    private IDCardQualityLicenseManager licenseManager;

    private Uri imageUri;

    // 人脸验证签名
    private String sign = "";

    // 民族
    private String nationality;

    // 住址
    private String address;

    // 姓名
    private String userName;

    // 身份证号
    private String idNumber;

    // 性别
    private String gender;

    // 生日
    private String birthday;

    // 签发机关
    private String issuedBy;

    // 有效期开始时间
    private String validDateStart;

    // 有效期结束时间
    private String validDateEnd;

    // 人脸识别提交的照片
    private String facePicture;

    // 身份证正面照片
    private String frontPicture;

    // 身份证背面照片
    private String backPicture;

    /**
     * Set by a successful front OCR reply and required before the back photo can be taken; it is
     * only ever set to true, so retaking a photo keeps earlier progress.
     */
    private boolean frontOcrDone = false;

    /**
     * Set by a successful back OCR reply; the face check requires it.
     */
    private boolean backOcrDone = false;

    /**
     * Set only when the verify reply reports result code 1000; the hand-held photo requires it.
     */
    private boolean faceVerified = false;

    /**
     * Set when the hand-held upload succeeds; it is the last condition checked before saving.
     */
    private boolean handHeldUploaded = false;

    // 保存身份证信息
    private SaveIdCardVerifyModel saveModel;

    // 图片上传
    private ImageUpModel imageUpModel;

    // 身份证OCR
    private IdCardOcrModel ocrModel;

    // 獲取驗證TOKEN
    private FaceBizTokenModel faceBizTokenModel;

    /**
     * One dialog serves all three photo prompts; each tap replaces its text, image and OK listener
     * before showing it, so the listener always matches the last tapped tile.
     */
    private IdCardVerifyDialog verifyDialog;

    public ImageView idCardFontView;

    public ImageView idCardBackView;

    public ImageView faceLiveView;

    public ImageView handHeldView;

    public TextView liveResultText;

    public TextView validityText;

    public TextView saveText;

    // 当前上传图片类型
    private int currentImageType;

    // 动作类型
    private int actionType;

    /**
     * Driven only by showProgress and dismissProgress during the face steps, separately from the
     * base class loading indicator.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initViews() {
        megLiveManager = MegLiveManager.getInstance();
        megLiveManager.setManifestPack(this, "com.planet.walletx");
        idCardFontView = findViewById(R.id.iv_id_card_font);
        idCardBackView = findViewById(R.id.iv_id_card_background);
        faceLiveView = findViewById(R.id.iv_id_card_meg_live);
        liveResultText = findViewById(R.id.tv_meg_live_result);
        handHeldView = findViewById(R.id.iv_id_card_hand_held);
        saveText = findViewById(R.id.tv_save_id_card);
        ImageView backView = findViewById(R.id.iv_back);
        ImageView closeView = findViewById(R.id.iv_close);
        validityText = findViewById(R.id.tv_id_card_validity);
        // All tiles and buttons share this activity's onClick, which routes by view id.
        idCardFontView.setOnClickListener(this);
        idCardBackView.setOnClickListener(this);
        faceLiveView.setOnClickListener(this);
        handHeldView.setOnClickListener(this);
        saveText.setOnClickListener(this);
        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Not cancellable, so the back key can't dismiss it; only dismissProgress closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        verifyDialog = new IdCardVerifyDialog(this, R.style.WhiteRoundDialog);
    }

    @Override
    protected void bindModels(List<BaseModel> models) {
        super.bindModels(models);
        // Each model is added to the base class list; replies reach update, which matches the
        // observable by identity against these fields.
        saveModel = new SaveIdCardVerifyModel();
        imageUpModel = new ImageUpModel();
        ocrModel = new IdCardOcrModel();
        faceBizTokenModel = new FaceBizTokenModel();
        models.add(saveModel);
        models.add(imageUpModel);
        models.add(ocrModel);
        models.add(faceBizTokenModel);
    }

    @Override
    protected void initNavigation(ExNavigation navigation) {
        super.initNavigation(navigation);
        navigation.hide();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_card_verify;
    }

    /**
     * Opens the screen directly for a logged-in user; otherwise passes the "id_card_verify" key to
     * FakeActivity.startPage.
     */
    public static void launch(Activity activity) {
        if (AppAdminUser.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, IdCardVerifyActivity.class));
        } else {
            FakeActivity.startPage(activity, "id_card_verify");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            goBack();
        } else if (id == R.id.iv_close) {
            goBack();
        } else if (id == R.id.iv_id_card_meg_live) {
            // The face check is offered only after back OCR, because the token request sends the
            // name and ID number read from the front.
            if (backOcrDone) {
                actionType = TYPE_FACE_VERIFY;
                requestCameraPermission();
            } else {
                showTipToast();
            }
        } else if (id == R.id.iv_id_card_font) {
            // The front photo has no prerequisite; the OK listener records the action before
            // starting the permission chain, so startAction and onActivityResult know which side
            // is being captured.
            verifyDialog.setData("身份证拍照操作提示", "为了提高通过率，请确保身份证信息真实有效", "请将身份证正面置于取景框内，确保图像文字清洗可见", R.drawable.ic_id_card_font);
            verifyDialog.setOnOkClickListener(new IdCardVerifyDialog.OnOkClickListener() {
                @Override
                public void onOk() {
                    actionType = TYPE_ID_FRONT;
                    requestCameraPermission();
                }
            });
            verifyDialog.show();

        } else if (id == R.id.iv_id_card_background) {
            // The back photo is refused until front OCR has succeeded.
            if (!frontOcrDone) {
                showTipToast();
                return;
            }
            String message = "请将身份证反面置于取景框内，确保图像文字清洗可见";
            verifyDialog.setData("身份证拍照操作提示", "为了提高通过率，请确保身份证信息真实有效", message, R.drawable.ic_id_card_background);
            verifyDialog.setOnOkClickListener(new IdCardVerifyDialog.OnOkClickListener() {
                @Override
                public void onOk() {
                    actionType = TYPE_ID_BACK;
                    requestCameraPermission();
                }
            });
            verifyDialog.show();
        } else if (id == R.id.iv_id_card_hand_held) {
            // The hand-held photo is refused until the face verify reply has succeeded.
            if (!faceVerified) {
                showTipToast();
                return;
            }
            verifyDialog.setData("身份证拍照操作提示", "为了提高通过率，请确保身份证信息真实有效", "请手持身份证正面拍照，确保人脸和证件文字清晰可见", R.drawable.ic_hand_held_id_card);
            verifyDialog.setOnOkClickListener(new IdCardVerifyDialog.OnOkClickListener() {
                @Override
                public void onOk() {
                    actionType = TYPE_HAND_HELD;
                    requestCameraPermission();
                }
            });
            verifyDialog.show();
        } else if (id == R.id.tv_save_id_card) {
            // Saving is refused unless all four flags are set; the request bundles the three
            // uploaded picture paths and the OCR fields under the server's key names.
            if (!frontOcrDone || !backOcrDone || !faceVerified || !handHeldUploaded) {
                showTipToast();
                return;
            }
            showLoading();
            JSONObject params = new JSONObject();
            params.put("face_recognition_picture", facePicture);
            params.put("id_number_z_picture", frontPicture);
            params.put("id_number_f_picture", backPicture);
            params.put("ocr_race", nationality);
            params.put("ocr_address", address);
            params.put("ocr_name", userName);
            params.put("ocr_id_number", idNumber);
            params.put("ocr_sex", gender);
            params.put("ocr_birthday", birthday);
            params.put("ocr_issued_by", issuedBy);
            params.put("ocr_start_time", validDateStart);
            params.put("ocr_end_time", validDateEnd);
            // The reply comes back through update, which hides loading and finishes the activity
            // on success.
            saveModel.submit("xqdc", params);
        }
    }

    /**
     * Second link of the permission chain: it asks for write access and stops if it is missing,
     * resuming from onRequestPermissionsResult. Below API 23 there are no runtime permissions, so
     * it goes straight to startAction.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有写的权限
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            } else {
                startAction(actionType);
            }
        } else {
            startAction(actionType);
        }
    }

    /**
     * First link of the permission chain: a missing camera permission triggers a prompt and the
     * chain resumes in onRequestPermissionsResult; a granted one moves on to the storage check.
     * Below API 23 both checks are skipped.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有相机权限
            int readPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                // 没有相机权限，去申请相机权限
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                requestStoragePermission();
            }
        } else {
            startAction(actionType);
        }
    }

    /**
     * The face type starts the biz token request, the front and back types set the card side and
     * check the license before opening the detect screen, and the hand-held type launches the
     * camera.
     */
    private void startAction(int type) {
        if (type == TYPE_FACE_VERIFY) {
            showLoading();
            faceBizTokenModel.load(userName, idNumber);
        } else if (type == TYPE_ID_FRONT || type == TYPE_ID_BACK) {
            configureCardType(type);
            checkLicense();
        } else if (type == TYPE_HAND_HELD) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app can handle the capture intent, nothing happens and no message is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Writes orientation and card side into Configuration before the detect screen opens;
     * TYPE_ID_FRONT maps to 1 and any other type maps to 2.
     */
    private void configureCardType(int type) {
        // 设置是否竖屏，横屏请设置为false
        Configuration.setIsVertical(this, true);
        // cardType为1 表示身份证正面，否则表示身份证反面
        if (type == TYPE_ID_FRONT) {
            Configuration.setCardType(this, 1);
        } else {
            Configuration.setCardType(this, 2);
        }
    }

    /**
     * 检测授权
     */
    public void checkLicense() {
        licenseManager = new IDCardQualityLicenseManager(this);
        // check cached license, return > 0 means cache available.
        long time = 0;
        // Any Throwable from the cache check leaves time at 0, which sends the flow down the
        // network path.
        try {
            time = licenseManager.checkCachedLicense();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A positive cached value opens the detect screen at once; otherwise the license is
        // fetched on a new worker thread.
        if (time > 0) {
            Intent intent = new Intent(this, IDCardDetectActivity.class);
            startActivityForResult(intent, REQUEST_ID_CARD_DETECT);
            Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "没有缓存的授权信息，开始授权", Toast.LENGTH_SHORT).show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchLicenseFromNetwork();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    /**
     * 联网方式授权，以子线程形式
     */
    private void fetchLicenseFromNetwork() {
        // Runs on the worker thread started by checkLicense. The detect screen opens through
        // runOnUiThread only when the re-check after fetching is positive; otherwise the flow ends
        // with no message.
        Manager manager = new Manager(this);
        manager.registerLicenseManager(licenseManager);
        String uuid = Configuration.getUUID(this);
        manager.takeLicenseFromNetwork(licenseManager.getContext(uuid));
        if (licenseManager.checkCachedLicense() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(IdCardVerifyActivity.this, IDCardDetectActivity.class);
                    startActivityForResult(intent, REQUEST_ID_CARD_DETECT);
                    Toast.makeText(IdCardVerifyActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Posts the token, the face data and the stored sign to the verify endpoint; the progress
     * dialog is shown first and dismissed in both callbacks.
     */
    private void verifyFace(String token, byte[] data) {
        showProgress();
        HttpRequestManager.getInstance().verify(this, "https://api.megvii.com/faceid/v3/sdk/verify", sign, SIGN_ALGORITHM, token, data, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.w("result", result);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);

                    // Result code 1000 is the only success path: the base64 image_best is decoded
                    // to a bitmap and shown on the face tile, and faceVerified is set. Any other
                    // code shows the failure text and leaves the flag unset.
                    if (1000 == jsonObject.optInt("result_code")) {
                        org.json.JSONObject imageObject = jsonObject.optJSONObject("images");
                        String image_best = imageObject.optString("image_best");
                        byte[] data = Base64.decode(image_best);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        faceLiveView.setImageBitmap(bitmap);
                        liveResultText.setVisibility(View.GONE);
                        faceVerified = true;
                        ExToastUtils.show("人脸识别成功");
                    } else {
                        liveResultText.setVisibility(View.VISIBLE);
                        liveResultText.setText("检测失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("0000", "sdfasdfads");
                }
                // Placed after the try, so the dialog also closes when the reply fails to parse as
                // JSON.
                dismissProgress();
            }

            @Override
            public void onFailure(int errorCode, byte[] response) {
                // On failure the raw response is logged and the dialog closed; faceVerified stays
                // false.
                Log.w("result", new String(response));
                dismissProgress();
            }
        });
    }

    @Override
    public void onDetectFinish(String token, int errorCode, String message, String data) {
        // Only code 1000 passes the returned string's bytes on to verifyFace; any other code shows
        // the SDK message.
        if (errorCode == 1000) {
            verifyFace(token, data.getBytes());
        } else {
            ExToastUtils.show(message);
        }
    }

    @Override
    public void onPreStart() {
        // Covers the gap between preDetect and onPreFinish.
        showProgress();
    }

    @Override
    public void onPreFinish(String token, int errorCode, String errorMessge) {
        dismissProgress();
        // Only code 1000 goes on to startDetect, whose outcome arrives in onDetectFinish; any
        // other code just closes the progress dialog.
        if (errorCode == 1000) {
            megLiveManager.setVerticalDetectionType(0);
            megLiveManager.startDetect(this);
        }
    }

    /**
     * Both helpers post to the UI thread, so they can be called from SDK or HTTP callbacks on
     * other threads.
     */
    private void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A denied or empty grant result ends the chain without a message; the user must tap
            // the tile again.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 已授予相机权限
                requestStoragePermission();
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 已授予存储权限
                startAction(actionType);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detect screen returns the card image as bytes under idcardimg_bitmap; they are
        // decoded for the preview, and the same bytes are written unchanged to a cache file for
        // upload.
        if (requestCode == REQUEST_ID_CARD_DETECT && resultCode == RESULT_OK) {
            byte[] bytes = data.getByteArrayExtra("idcardimg_bitmap");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Any actionType other than TYPE_ID_FRONT is handled as the back side here.
            if (TYPE_ID_FRONT == actionType) {
                idCardFontView.setImageBitmap(bitmap);
                currentImageType = IMAGE_FRONT;
                try {
                    File file = new File(getCacheDir(), "idCardFont.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(bytes, 0, bytes.length);
                    //关闭输出流
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Loading stays up through both the upload and the OCR; update hides it after
                    // the OCR reply or after an upload failure.
                    showLoading();
                    imageUpModel.upload(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExToastUtils.show("图片解析失败");
                }
            } else {
                currentImageType = IMAGE_BACK;
                idCardBackView.setImageBitmap(bitmap);
                try {
                    File file = new File(getCacheDir(), "idCardBackground.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(bytes, 0, bytes.length);
                    //关闭输出流
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    showLoading();
                    imageUpModel.upload(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExToastUtils.show("图片解析失败");
                }
            }
        }

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // Without an output URI, the capture intent returns only a small bitmap in the "data"
            // extra, which is re-encoded to bytes before it is written to the cache file.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bitmap = (Bitmap) extras.get("data");
                handHeldView.setImageBitmap(bitmap);
                currentImageType = IMAGE_HAND_HELD;
                byte[] bytes = ExConvertUtils.bitmapToBytes(bitmap);
                if (bitmap != null) {
                    try {
                        File file = new File(getCacheDir(), "idCardHandheld.png");
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(bytes, 0, bytes.length);
                        //关闭输出流
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        showLoading();
                        imageUpModel.upload(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExToastUtils.show("图片解析失败");
                    }
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // The models are matched by identity, so each reply is handled by exactly one of these
        // branches.
        if (saveModel == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success) {
                ExToastUtils.show("保存成功");
                finish();
            } else {
                ExToastUtils.show(updateInfo.message);
            }
        }
        if (imageUpModel == observable) {
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            ExLogUtils.e("upload=" + ExConvertUtils.objectToJson(updateInfo));
            // A front or back upload keeps loading up and chains OCR on the uploaded path, with
            // "0" for the front and "1" for the back; a hand-held upload ends the flow here and
            // stores its path as the face picture sent on save.
            if (updateInfo.success && updateInfo.data != null) {
                ImageUpResult result = (ImageUpResult) updateInfo.data;
                if (IMAGE_FRONT == currentImageType) {
                    frontPicture = result.getFilePath();
                    // 进行身份证ocr识别
                    ocrModel.load("0", frontPicture);
                } else if (IMAGE_BACK == currentImageType) {
                    backPicture = result.getFilePath();
                    // 进行身份证ocr识别
                    ocrModel.load("1", backPicture);
                } else if (IMAGE_HAND_HELD == currentImageType) {
                    hideLoading();
                    handHeldUploaded = true;
                    facePicture = result.getFilePath();
                }
            } else {
                hideLoading();
                ExToastUtils.show(updateInfo.message);
            }
        }

        // OCR replies are routed by currentImageType, which still holds the type of the upload
        // that started them unless another upload began in between.
        if (ocrModel == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            ExLogUtils.e("ocr=" + ExConvertUtils.objectToJson(updateInfo));
            if (updateInfo.success && updateInfo.data != null) {
                IdCardOcrResult result = (IdCardOcrResult) updateInfo.data;
                // The front reply fills the personal fields used later by the face token request
                // and by the save request.
                if (IMAGE_FRONT == currentImageType) {
                    address = result.getAddress();
                    nationality = result.getNationality();
                    gender = result.getGender();
                    birthday = result.getBirthDay();
                    userName = result.getUserName();
                    idNumber = result.getIdcardNumber();
                    frontOcrDone = true;
                    ExToastUtils.show("身份证正面照认证成功");
                } else if (IMAGE_BACK == currentImageType) {
                    issuedBy = result.getIssuedBy();
                    validDateStart = result.getValidDateStart();
                    validDateEnd = result.getValidDateEnd();
                    // Both validity values are parsed as yyyyMMdd and shown as "yyyy.MM.dd -
                    // yyyy.MM.dd". A value with no leading digits throws ParseException and leaves
                    // the text unchanged, but backOcrDone is still set.
                    SimpleDateFormat parse = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date beginDate = parse.parse(validDateStart);
                        Date endDate = parse.parse(validDateEnd);
                        validityText.setVisibility(View.VISIBLE);
                        validityText.setText(String.format("%s - %s", DateFormat.format("yyyy.MM.dd", beginDate), DateFormat.format("yyyy.MM.dd", endDate)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    backOcrDone = true;
                    ExToastUtils.show("身份证反面照认证成功");
                }
            } else {
                ExToastUtils.show(updateInfo.message);
            }
        }

        if (faceBizTokenModel == observable) {
            hideLoading();
            BaseModel.UpdateInfo updateInfo = (BaseModel.UpdateInfo) data;
            if (updateInfo.success && updateInfo.data != null) {
                BizTokenBean result = (BizTokenBean) updateInfo.data;
                sign = result.getSign();
                // Stores the sign for the later verify call and passes the biz token to preDetect
                // with language "zh"; progress then runs through onPreStart and onPreFinish.
                megLiveManager.preDetect(this, result.bizToken, "zh", "https://api.megvii.com", this);
            } else {
                ExToastUtils.show(updateInfo.message);
            }
        }
    }

    private void showTipToast() {
        // Shown whenever a tapped step's prerequisite is missing; it is a centered toast whose
        // content comes entirely from the inflated layout.
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_toast, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
