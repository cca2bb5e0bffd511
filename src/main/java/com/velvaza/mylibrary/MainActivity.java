/*
 * Hosts the Unity player and connects game requests to Android services: avatar picking and
 * cropping, LINE and Google sign-in, Google Play in-app billing, clipboard access, app restart and
 * store links. Each request method starts a system or SDK activity with its own request code.
 * onActivityResult then dispatches by that code to the crop, save or login handlers, which report
 * back to the GameManager object through UnityPlayer.UnitySendMessage. Avatar saving depends on
 * chooseHead having set imageCachePath first. Billing runs from charge to a product query, then
 * the purchase flow and a NotifyServer message, and each purchase stays in purchaseMap under its
 * token until consume(token) is called.
 */
package com.velvaza.mylibrary;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.velvaza.mylibrary.google.GoogleBillingHelper;
import com.velvaza.mylibrary.google.GoogleBillingListener;
import com.velvaza.mylibrary.google.GoogleBillingManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Created with the activity, so it is bound to the main looper and showMsg's posted toasts run
     * there whatever thread calls showMsg.
     */
    private Handler mHandler = new Handler();

    /**
     * The camera writes its full-size photo to this name under the external storage root, and the
     * camera result case rebuilds the same path to crop it.
     */
    private static final String FILE_NAME_HEAD_ICON_TEMP = "user_head_icon_temp_file.jpg";
    private static final int REQUEST_CODE_CAMERA = 101;// 摄像头标识
    private static final int REQUEST_CODE_GALLERY = 102;// 相册标识
    private static final int REQUEST_CODE_PHOTO_CUT = 103;// 截图后的图片请求标识
    /**
     * Set by chooseHead and read by saveBitmap, so it is null until chooseHead has run.
     */
    private String imageCachePath;// 图片保存路径

    private static final int REQUEST_WRITE_PERMISSION = 201;//权限

    /**
     * Rows are languages, and chooseHead picks row languageValue - 1. Columns are the dialog
     * title, the album item, the camera item and the cancel button.
     */
    private static String[][] textArr = new String[][]{
            {"Select Avatar", "Album", "Camera", "Cancel"},
            {"选择头像", "从相册选择", "拍照上传", "取消"},
            {"เลือกอวาตาร์", "อัลบั้ม", "กล้อง", "ยกเลิก"}
    };

    /**
     * Login type codes accepted by login and logout and echoed back as loginType in the JSON sent
     * to Unity.
     */
    private static int LOGIN_TYPE_LINE = 6;
    private static int LOGIN_TYPE_GOOGLE = 7;

    /**
     * Request codes share one switch in onActivityResult with the 101–103 photo codes, so they
     * must stay distinct from them.
     */
    private static final int REQUEST_LINE_LOGIN = 301;
    private GoogleSignInClient googleSignInClient;
    private static final int REQUEST_GOOGLE_LOGIN = 302;

    private LineApiClient lineApiClient;

    /**
     * Passed both to the API client builder and to the login intent, so both always use the same
     * channel.
     */
    private final static String LINE_CHANNEL_LOGIN_ID = "YOUR_LINE_CHANNEL_ID";

    /**
     * Holds purchases reported as OK, keyed by purchase token, so that consume(token) can find the
     * Purchase object later. It is static, so entries outlive this activity instance.
     */
    public static Map<String, Purchase> purchaseMap = new HashMap<>();

    private final GoogleBillingHelper billingHelper = new GoogleBillingHelper();

    private final GoogleBillingListener billingListener = new GoogleBillingListenerImpl();

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features can only be requested before content is added, so this call must come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(bundle);

        // If creating the billing client fails, the exception is only logged and the activity
        // still starts.
        try {
            GoogleBillingManager.getInstance().createBillingClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initPhotoError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the billing connection that onCreate opened through the same singleton.
        GoogleBillingManager.getInstance().endConn();
    }

    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }


    /**
     * 打开相机拍照
     */
    private void openCameraForResult() {
        // The photo is written to a file rather than returned in the result, so onActivityResult
        // rebuilds this same path to find it.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定调用相机拍照后照片的储存路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), FILE_NAME_HEAD_ICON_TEMP)));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            Toast.makeText(this, "打开相机失败！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 打开相册
     */
    private void openGalleryForResult() {
        try {
            // ACTION_PICK on the external images table returns the chosen image's content Uri in
            // the result intent's data.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
        } catch (Exception e) {
            Toast.makeText(this, "打开相机失败！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 打开系统裁剪（并生成对应大小的缓存bitmap）
     */
    private void startPhotoZoom(Uri uri) {
        // With no Uri there is nothing to crop, and no result reaches Unity.
        if (uri == null) {
            return;
        }
        //外部存储器是否可用
        boolean isSDCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Without mounted external storage only a toast is shown, and the crop is still attempted.
        if (!isSDCardExist){
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
        }

        // Requests a square 1:1 crop scaled to 256×256 and returned as a Bitmap under the "data"
        // extra (return-data). The REQUEST_CODE_PHOTO_CUT case reads that extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // From Android 7 the crop app must be granted read access to the Uri it receives.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//7.0及以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        }
        //crop：true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX,aspectY :裁剪框的宽 / 高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置保存的大小
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        //允许缩放
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 不进行人脸识别
        intent.putExtra("noFaceDetection", true);
        //return-data : 是否返回在data(return)中
        intent.putExtra("return-data", true);
        // If no activity handles the crop action, the exception is only logged and no avatar
        // result follows.
        try {
            startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request, the login ones included, stops here unless the result is RESULT_OK, so
        // the handlers below only see successful returns.
        if (resultCode != RESULT_OK) {
            return;
        }

        Bitmap bm;
        Uri uri;
        switch (requestCode) {
            // 调用系统照相机
            case REQUEST_CODE_CAMERA:
                // The same path the camera was told to write to in openCameraForResult.
                uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/"+FILE_NAME_HEAD_ICON_TEMP));
                startPhotoZoom(uri);
                break;
            // 选择相册
            case REQUEST_CODE_GALLERY:
                // data may be null, and the resulting exception is caught here. A null Uri makes
                // startPhotoZoom return without cropping.
                try {
                    startPhotoZoom(data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_PHOTO_CUT:
                // The cropped bitmap comes only in the extras, so without them nothing is saved
                // and Unity is not notified.
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                bm = extras.getParcelable("data");
                saveBitmap(bm);
                break;
            case REQUEST_LINE_LOGIN:
                onLineLogin(data);
                break;
            case REQUEST_GOOGLE_LOGIN:
                onGoogleLogin(data);
                break;
            default:
                break;
        }
    }


    /**
     * 保存figure，处理回调
     *
     * @param bm bitmap
     */
    public void saveBitmap(Bitmap bm) {
        // The file name is the current time in milliseconds, so each save gets a new name; for
        // example, 12345 ms gives 12345.jpg.
        Log.d("Save Bitmap", "Ready to save picture");
        //指定我们想要存储文件的名字
        String fileName = System.currentTimeMillis() + ".jpg";
        Log.d("Save Bitmap", "Save Path=" + imageCachePath);
        //判断指定文件夹的路径是否存在
        if (!FileUtil.fileIsExist(imageCachePath)) {
            Log.e("Save Bitmap", "savePath isn't exist");
        } else {
            //以我们想要保存的文件名为参数在获取一个文件对象
            File saveFile = new File(imageCachePath, fileName);
            // The JPEG is written at quality 100. After a successful write Unity receives only the
            // file name, not the full path, so it must join the name with the cache path it passed
            // to chooseHead.
            try (FileOutputStream saveImgOut = new FileOutputStream(saveFile)) {
                // compress - 压缩的意思
                bm.compress(Bitmap.CompressFormat.JPEG, 100, saveImgOut);
                //存储完成后刷新并关闭输出流
                saveImgOut.flush();
                saveImgOut.close();
                Log.d("Save Bitmap", "The picture is save to your phone!");
                //图片保存到手机后，通知Unity上传头像
                notifyUploadHeadImage(fileName);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public wrapper called by the chooseHead dialog's camera item.
     */
    public void openCamera() {
        openCameraForResult();
    }

    /**
     * Public wrapper called by the chooseHead dialog's album item.
     */
    public void openGallery() {
        openGalleryForResult();
    }

    /**
     * Built lazily on the first LINE login. Before that, logout has nothing to call.
     */
    private void initLineApiClient() {
        lineApiClient = new LineApiClientBuilder(this, LINE_CHANNEL_LOGIN_ID).build();
    }

    /**
     * Maps the LINE response to code 0 with id, nickname and avatar on SUCCESS, code -1 on CANCEL,
     * and code 1 otherwise with msg set to "message(RESPONSE_CODE)". The JSON is sent to Unity
     * even if a put failed partway.
     */
    private void onLineLogin(Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginType", LOGIN_TYPE_LINE);

            Log.d(Constant.DUMMY_GO_TAG, "Line login resp Code:" + result.getResponseCode());
            switch (result.getResponseCode()) {
                case SUCCESS:
                    LineProfile profile = result.getLineProfile();
                    jsonObject.put("code", 0);
                    jsonObject.put("id", profile.getUserId());
                    jsonObject.put("nickname", profile.getDisplayName());
                    jsonObject.put("avatar", profile.getPictureUrl());
                    break;
                case CANCEL:
                    jsonObject.put("code", -1);
                    break;
                default:
                    String errorMsg = result.getErrorData().getMessage() + "(" + result.getResponseCode() + ")";
                    Log.d(Constant.DUMMY_GO_TAG, "Line login Error Code:" + result.getErrorData().getErrorCode());
                    Log.d(Constant.DUMMY_GO_TAG, "Line login Error Message:" + result.getErrorData().getMessage());
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", errorMsg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.d(Constant.DUMMY_GO_TAG, jsonObject.toString());
        notifyLogin(jsonObject.toString());
    }

    /**
     * DEFAULT_SIGN_IN asks for the user id and basic profile, which is all that
     * dealWithGoogleAccountInfo reads.
     */
    private void initGoogleSignInClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void onGoogleLogin(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleGoogleSignInResult(task);
    }

    /**
     * getResult rethrows a failed task as ApiException. A cancelled sign-in gives code -1, and any
     * other error gives code 1 with the exception message, both tagged with the Google login type.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            try {
                GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
                dealWithGoogleAccountInfo(acct);
            } catch (ApiException e) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("loginType", LOGIN_TYPE_GOOGLE);
                if (e.getStatus() == Status.RESULT_CANCELED) {
                    jsonObject.put("code", -1);
                } else {
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", e.getMessage());
                }

                Log.d(Constant.DUMMY_GO_TAG, jsonObject.toString());
                notifyLogin(jsonObject.toString());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void dealWithGoogleAccountInfo(GoogleSignInAccount acct) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginType", LOGIN_TYPE_GOOGLE);
            jsonObject.put("code", 0);
            jsonObject.put("id", acct.getId());
            jsonObject.put("nickname", acct.getDisplayName());
            // getPhotoUrl is null for accounts without a picture, and in that case avatar is sent
            // as an empty string.
            jsonObject.put("avatar", acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "");
            Log.d(Constant.DUMMY_GO_TAG, jsonObject.toString());
            notifyLogin(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Types other than LOGIN_TYPE_LINE and LOGIN_TYPE_GOOGLE do nothing. The outcome arrives later
     * through onActivityResult and notifyLogin, not from this call.
     */
    public void login(int type) {
        if (type == LOGIN_TYPE_LINE) {
            if (lineApiClient == null) {
                initLineApiClient();
            }

            // Only the profile scope is requested, which covers the user id, display name and
            // picture that onLineLogin reads.
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    this,
                    LINE_CHANNEL_LOGIN_ID,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build());

            startActivityForResult(loginIntent, REQUEST_LINE_LOGIN);
        } else if (type == LOGIN_TYPE_GOOGLE) {
            if (googleSignInClient == null) {
                initGoogleSignInClient();
            }

            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, REQUEST_GOOGLE_LOGIN);
        }
    }

    /**
     * Signs out only a client created by an earlier login in this activity; otherwise the call
     * only logs.
     */
    public void logout(final int type) {
        Log.d(Constant.DUMMY_GO_TAG, "Invoke logout:" + type);
        if (type == LOGIN_TYPE_LINE) {
            if (lineApiClient != null) {
                lineApiClient.logout();
                Log.d(Constant.DUMMY_GO_TAG, "logout:" + type);
            }
        } else if (type == LOGIN_TYPE_GOOGLE) {
            if (googleSignInClient != null) {
                googleSignInClient.signOut()
                        .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                Log.d(Constant.DUMMY_GO_TAG, "logout:" + type);
                            }
                        });
            }
        }
    }

    /**
     * data must be JSON with a productId field. Input that cannot be parsed returns silently, and
     * no PayResult is sent to Unity.
     */
    public void charge(String data) {
        Log.d(Constant.DUMMY_GO_TAG, data);

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(data);
        } catch (Exception exception) {
            return;
        }

        final String productId = JsonParser.getString(jsonObject, "productId");

        // The product query is started on the UI thread, and its answer arrives in
        // GoogleBillingListenerImpl.onProductDetailsResult.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                billingHelper.onQuerySkuDetailsAsync(billingListener,
                        BillingClient.ProductType.INAPP, productId);
            }
        });

    }

    public void doExit() {//退出游戏

        Log.d("unity", "doExit");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                killSelf();
            }
        });
    }

    /**
     * After a 100 ms delay, starts the app's launch activity in a fresh task and then kills this
     * process. The start comes before the kill so that the app comes back up.
     */
    public void doRestart() {

        Log.d("unity", "doRestart");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(MainActivity.this.getApplication().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 100);
    }

    /**
     * Posts to mHandler so the toast is shown on the main thread even when the caller is on
     * another thread.
     */
    public void showMsg(final String value) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, value, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void doBeforeExit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Finishes the activity and then kills the whole process.
     */
    private void killSelf() {
        this.finish();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Stores the text as a plain-text clip with an empty label and always returns true.
     */
    public boolean setClipboardContent(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.getApplicationContext()
                .getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
        return true;
    }

    public String getClipboardContent() {
        ClipboardManager clipboard = (ClipboardManager) this.getApplicationContext()
                .getSystemService(CLIPBOARD_SERVICE);
        // 剪切板为空，防止崩溃
        if (!clipboard.hasPrimaryClip()) {
            return "";
        }
        // 如果剪切板内容不是文本，则不处理。
        if (!(clipboard.getPrimaryClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN))) {
            return "";
        }
        ClipData cdText = clipboard.getPrimaryClip();
        // 这里仅处理文本
        ClipData.Item item = cdText.getItemAt(0);
        return item.getText().toString();
    }

    /**
     * 选择头像
     *
     * @param languageValue 语言  Int 值，将进行对应语言的切换
     * @param cachePath     Unity缓存路径，头像缓存至stream中，需确定具体缓存路径
     */
    public void chooseHead(int languageValue, String cachePath) {
        Log.e("choose head", "language : " + languageValue + ", cache path:" + cachePath);
        // languageValue is 1-based: 1 selects the English row of textArr, 2 the Chinese row and 3
        // the Thai row, so it must be between 1 and 3.
        int languageIndex = languageValue - 1;
        // Stored before the dialog opens so that the later crop result is saved into this
        // directory.
        imageCachePath = cachePath;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        //点击外部不可取消
        builder.setCancelable(false);
        builder.setTitle(textArr[languageIndex][0])
                .setSingleChoiceItems(new String[]{textArr[languageIndex][1], textArr[languageIndex][2]}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which follows the item array order: 0 is the album and 1 is the camera.
                        switch (which) {
                            case 0:
                                openGallery();
                                break;
                            case 1:
                                openCamera();
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(textArr[languageIndex][3], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 设置取消按钮
                        dialog.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * 获取手机名称
     */
    public String getPhoneInfo() {
        return SystemUtil.getDeviceName();
    }

    /**
     * 安装包
     *
     * @param path Apk安装包路径
     */
    public void installApk(final String path) {
        Log.d(Constant.DUMMY_GO_TAG, "Invoke install:" + path);

        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PackageUtil.installFromPath(MainActivity.this, path);
            }
        });
    }

    public void openGooglePlay() {
        try {
            if (getPackageName() != null) {//正常情况下这里不会是空，应为这个是app本身的包名
                // The market Uri is limited to the Play Store package. If starting it throws, the
                // catch block opens the same app's web store page in a browser instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                //跳转到Google Play
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");//应用商店包名
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //此处处理如果手机没有安装Google Play
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * All Unity callbacks target the GameManager object, and the second argument selects the
     * handler method that receives data.
     */
    public void payResult(String data) {
        UnityPlayer.UnitySendMessage("GameManager", "PayResult", data);
    }

    public void notifyServer(String data) {
        UnityPlayer.UnitySendMessage("GameManager", "NotifyServer", data);
    }

    public void notifyLogin(String data) {
        UnityPlayer.UnitySendMessage("GameManager", "LoginResult", data);
    }

    public void notifyUploadHeadImage(String data) {
        UnityPlayer.UnitySendMessage("GameManager", "UploadHeadImage", data);
    }

    public void gamePause() {
    }

    /**
     * Only tokens stored by onPurchasesUpdated in this process are found; an unknown token is
     * ignored without any message to Unity.
     */
    public void consume(String token) {
        Log.e(Constant.DUMMY_GO_TAG, "通知消耗：" + token);
        Purchase purchase = purchaseMap.get(token);

        if (purchase != null) {
            billingHelper.onConsumeAsync(purchase);
        }
    }

    public void query() {
        // Delegates to the billing manager singleton created in onCreate.
        GoogleBillingManager.getInstance().query();
    }

    /**
     * Listener passed to the billing helper. Product details start the purchase flow, purchases
     * are forwarded to Unity, and consume results are only logged.
     */
    private class GoogleBillingListenerImpl implements GoogleBillingListener {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.e(Constant.DUMMY_GO_TAG, "buy result:" + billingResult.getResponseCode());
            // On OK, each purchase is stored by token and sent to NotifyServer as
            // {"token":"…","productId":"…"} using the first product id. Any other response sends
            // only its numeric code to PayResult.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchases != null && purchases.size() > 0) {
                    for (Purchase purchase:purchases) {
                        purchaseMap.put(purchase.getPurchaseToken(),purchase);
                        //账号的token  商品的productId
                        UnityPlayer.UnitySendMessage("GameManager", "NotifyServer",
                                "{\"token\":\"" + purchase.getPurchaseToken() + "\", \"productId\":\""
                                        +purchase.getProducts().get(0)+"\"}"
                        );
                    }
                }
            } else {
                payResult(String.valueOf(billingResult.getResponseCode()));
            }
        }

        @Override
        public void onProductDetailsResult(BillingResult billingResult, List<ProductDetails> productDetailsList) {
            if  (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    // Only the first product's details are used to launch the purchase flow, whose
                    // outcome returns through onPurchasesUpdated.
                    billingHelper.onOpenGooglePlay(this,MainActivity.this,productDetails);
                } else {
                    Log.e(Constant.DUMMY_GO_TAG, "no product");
                    // PayResult receives -999 both when the query succeeds with no products and
                    // when the query fails.
                    payResult("-999");
                }
            } else {
                payResult("-999");
                Log.e(Constant.DUMMY_GO_TAG, "Product Details Result:" + billingResult.getResponseCode());
            }
        }

        @Override
        public void onConsumeResult(BillingResult billingResult, String purchaseToken) {
            Log.e(Constant.DUMMY_GO_TAG, "Consume Result:" + billingResult.getResponseCode());
        }
    }
}
