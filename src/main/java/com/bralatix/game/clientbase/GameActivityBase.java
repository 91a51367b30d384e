/*
 * Hosts the Cocos2d-x game screen, forwards every lifecycle callback and every activity result to
 * ThirdPartManager, keeps the window immersive, and offers public helpers for the clipboard, a
 * launcher shortcut, launching other apps and a web view. Its main flow picks a portrait.
 * showSelectImageDialog leads to the camera or a gallery chooser, and onActivityResult hands the
 * picked image to doCrop. The crop result is then decoded, saved as PNG by saveBitmap and reported
 * through doSelectImageCallback. mSelectedImagePath is the state that flow shares:
 * ensureSelectedImagePath creates it lazily, saveBitmap writes to it, and doSelectImageCallback
 * resets it to null.
 */
package com.bralatix.game.clientbase;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bralatix.coblocks.clientbase.R;
import com.bralatix.game.libthirdpart.ThirdPartManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivityBase extends Cocos2dxActivity {
    private static final String TAG = GameActivityBase.class.getSimpleName();

    /**
     * The three request codes let onActivityResult tell which stage of the portrait flow returned;
     * ThirdPartManager receives the same codes first, so they must not clash with any it uses.
     */
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 513; // 拍照
    private static final int REQUEST_CODE_SELECT_IMAGE = 514; // 选择图片
    private static final int REQUEST_CODE_CROP_IMAGE = 515; // 剪切图片

    /**
     * Sent to the crop activity as outputX/outputY, together with the 1:1 aspect ratio, so a
     * cropped portrait is requested at 360 by 360.
     */
    private static final int MAX_PORTRAIT_WIDTH = 360;
    private static final int MAX_PORTRAIT_HEIGHT = 360;

    /**
     * Delay handed to UIThread.runDelayed before the crop intent is started, so the crop activity
     * does not open straight out of onActivityResult.
     */
    private static final int CROP_DELAY = 500;

    /**
     * Points at the most recently created activity; it is null until the first onCreate runs.
     */
    private static GameActivityBase sInstance;

    public static GameActivityBase getInstance() {
        return sInstance;
    }

    /**
     * Set by doCrop to the file the crop activity writes to, and read back when the crop result
     * arrives; each crop overwrites the same file.
     */
    private Uri userImageUri;

    /**
     * Field initialisers run during construction, before onCreate, so AppConfig must already be
     * initialised when the activity is created; GameApplicationBase.onCreate calls AppConfig.init
     * for this.
     */
    private final File TEMP_CAPTURE_CACHE_DIR = new File(AppConfig.getInstance().getCachePath(
            "portraits"));

    /**
     * The camera writes every capture to this single temp.png, which is then cropped; each capture
     * overwrites the last one.
     */
    private final Uri TEMP_CAPTURE_PATH = Uri.fromFile(TEMP_CAPTURE_CACHE_DIR).buildUpon()
            .appendPath("temp.png").build();

    /**
     * Null between pick operations; once created, the same time-stamped name is reused until
     * doSelectImageCallback clears it.
     */
    private File mSelectedImagePath;
    /**
     * Both permission requests in this class use this one code.
     */
    public static final int MY_PERMISSIONS_REQUEST_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned straight after super.onCreate so that getInstance already returns this activity
        // for the rest of onCreate, including inside ThirdPartManager.onCreate.
        sInstance = this;

        getWindow().getDecorView();

        // If any one of the six permissions is missing, all six are requested together; the
        // request is asynchronous and onCreate carries on without waiting for the answer.
        if(!AppUtils.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                !AppUtils.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)||
                !AppUtils.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS)||
                !AppUtils.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)||
                !AppUtils.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)||
                !AppUtils.checkSelfPermission(this, Manifest.permission.CAMERA)
        )
        {
            // 没有权限，申请权限。
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission
                            .READ_EXTERNAL_STORAGE,Manifest.permission
                            .READ_PHONE_NUMBERS,Manifest.permission
                            .READ_PHONE_STATE,Manifest.permission
                            .ACCESS_COARSE_LOCATION,Manifest.permission
                            .CAMERA},
                    MY_PERMISSIONS_REQUEST_CODE);
        }
        hideBottomUIMenu();
        ThirdPartManager.getInstance().onCreate(sInstance);
        // The channel settings below are only logged, for diagnosis; nothing in onCreate depends
        // on their values.
        String curChannel = AppUtils.getChannelId(sInstance);
        Log.d(TAG, "getChannelId = " + curChannel);
        Log.d(TAG, "getPayment = " + AppUtils.getPayment(sInstance));
        Log.d(TAG, "getLogin = " + AppUtils.getLogin(sInstance));
        Log.d(TAG, "getExit = " + AppUtils.getExit(sInstance));
        Log.d(TAG, "getShopFilter = " + AppUtils.getShopFilter(sInstance));
        Log.d(TAG, "getThirdparts = " + AppUtils.getThirdparts(sInstance));
        Log.d(TAG, "getLoadingSkin = " + AppUtils.getLoadingSkin(sInstance));
        Log.d(TAG, "getGameName = " + AppUtils.getGameName(sInstance));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder =
                    new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e(TAG, "onWindowFocusChanged hasFocus = " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // The system can drop the immersive flags while focus is elsewhere, for example under a
        // dialog, so they are applied again each time focus returns.
        if(hasFocus)
            hideBottomUIMenu();
    }
    //隐藏虚拟按键或者全屏
    protected void hideBottomUIMenu() {
        // HONEYCOMB is API 11 and KITKAT is API 19, so API 12 to 18 can only hide the navigation
        // bar, while 19 and later get the sticky immersive full-screen flags; API 11 and below are
        // left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            );
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override calls the superclass first and then notifies ThirdPartManager,
        // keeping both in the same lifecycle order.
        ThirdPartManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdPartManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThirdPartManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ThirdPartManager.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdPartManager.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThirdPartManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ThirdPartManager sees every result, including cancelled ones and codes unrelated to the
        // portrait flow, before the early return below.
        ThirdPartManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // A cancelled step ends the flow silently with no callback to Lua; a cancelled crop leaves
        // mSelectedImagePath set, so the next saveBitmap reuses that name.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_IMAGE: {
                // The camera was told to write to TEMP_CAPTURE_PATH through EXTRA_OUTPUT, so that
                // file is cropped rather than anything in data.
                doCrop(TEMP_CAPTURE_PATH);
            } break;
            case REQUEST_CODE_SELECT_IMAGE: {
                if (data != null) {
                    // The gallery picker returns the chosen image as the data URI of the result
                    // intent.
                    doCrop(data.getData());
                } else {
                    if (Activity.RESULT_OK != requestCode) {
                        showToast("选择头像失败");
                        doSelectImageCallback(null);
                    }
                }
            } break;
            case REQUEST_CODE_CROP_IMAGE: {
                boolean okay = false;

                // The crop output is read from userImageUri, the EXTRA_OUTPUT set in doCrop; data
                // is only checked to be non-null.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    try {
                        // The bitmap is written as PNG to mSelectedImagePath, and once written that
                        // path is sent to Lua.
                        InputStream is = getContentResolver().openInputStream(userImageUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        if (bitmap != null) {
                            // saveBitmap returns null on any write failure, which leaves okay
                            // false and leads to the null callback below.
                            okay = saveBitmap(bitmap) != null;
                            bitmap.recycle();
                            // The path string is taken before doSelectImageCallback clears
                            // mSelectedImagePath.
                            if (okay) doSelectImageCallback(mSelectedImagePath.toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Any failure to read or save the crop output ends here. A null path dispatches
                // nothing and only clears mSelectedImagePath.
                if (!okay) {
                    doSelectImageCallback(null);
                }
            } break;
        }
    }

    /**
     * While any of the three permissions is missing, this only requests them and shows nothing, so
     * the caller has to call it again once they are granted. Otherwise a device with a camera app
     * gets a two-item dialog, and one without goes straight to the gallery chooser.
     */
    public void showSelectImageDialog() {
        if(!AppUtils.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                !AppUtils.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)||
                !AppUtils.checkSelfPermission(this, Manifest.permission.CAMERA))
        {
            // 没有权限，申请权限。
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission
                            .READ_EXTERNAL_STORAGE,Manifest.permission
                            .CAMERA},
                    MY_PERMISSIONS_REQUEST_CODE);
        }else{
            if (hasCamara()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.change_portrait_prompt);
                builder.setItems(R.array.select_image_dialog_items,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Relies on the order of R.array.select_image_dialog_items: item 0
                                // opens the camera and item 1 opens the gallery.
                                switch (which) {
                                    case 0:
                                        showCamara();
                                        break;
                                    case 1:
                                        showSelectImageChooser();
                                        break;
                                }
                            }
                        });
                // Dismissing or cancelling the dialog sends no callback to Lua, so the Lua side is
                // not told the pick was abandoned.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                showSelectImageChooser();
            }
        }


    }

    /**
     * Creates the name only when none exists. %016x prints the current time in milliseconds as 16
     * zero-padded hex digits; for example, 1,000,000 ms gives 00000000000f4240.png inside the
     * portraits cache directory.
     */
    private void ensureSelectedImagePath() {
        if (mSelectedImagePath == null) {
            mSelectedImagePath = new File(TEMP_CAPTURE_CACHE_DIR,
                    String.format("%016x.png", System.currentTimeMillis()));
        }
    }

    /**
     * Reports whether any installed activity resolves an image-capture intent built the same way
     * as in showCamara.
     */
    private boolean hasCamara() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TEMP_CAPTURE_PATH);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

        return list != null && list.size() > 0;
    }

    /**
     * Asks for a pick from external image content, wrapped in a system chooser; the result comes
     * back under REQUEST_CODE_SELECT_IMAGE.
     */
    protected void showSelectImageChooser() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        Intent chooser = Intent.createChooser(intent, getText(R.string.pick_portrait_title));
        startActivityForResult(chooser, REQUEST_CODE_SELECT_IMAGE);
    }

    /**
     * If no camera activity can be started, only a toast is shown and no callback goes to Lua.
     */
    protected void showCamara() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, TEMP_CAPTURE_PATH);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplication(), R.string.unable_to_use_camara, Toast.LENGTH_LONG)
                    .show();
        }
    }

    protected void showToast(CharSequence text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Writes the bitmap as PNG to mSelectedImagePath, creating the name first if needed. The PNG
     * format ignores the quality argument. It returns the path unless an exception was thrown, and
     * the stream is closed in finally on both paths.
     */
    private String saveBitmap(Bitmap bitmap) {
        String path = null;
        FileOutputStream os = null;
        ensureSelectedImagePath();
        try {
            os = new FileOutputStream(mSelectedImagePath);
            //将要保存图片的路径
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            path = mSelectedImagePath.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Finds the largest power-of-two divisor that still leaves both halved dimensions above the
     * requested size. For a 4000x3000 image and 360x360, the halves are 2000x1500. These divided
     * by 1, 2 and 4 stay above 360, so the value doubles to 8. At 8, 2000/8 = 250 stops the loop,
     * and decoding at 8 gives 500x375, never smaller than requested.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes. The first reads only the bounds to choose inSampleSize, and the
     * second decodes the pixels at that reduced size. It returns null if the URI cannot be opened
     * or reading fails.
     */
    private static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeStream fills options.outWidth, outHeight and
            // outMimeType without allocating pixels.
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            Log.i(TAG, "w:" + options.outWidth + " h:" + options.outHeight + " t:" + options.outMimeType + " s:" + options.inSampleSize);
            options.inJustDecodeBounds = false;
            is = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Starts the system crop activity on the given image after CROP_DELAY, asking for a square PNG
     * of MAX_PORTRAIT_WIDTH by MAX_PORTRAIT_HEIGHT. The result is handled under
     * REQUEST_CODE_CROP_IMAGE. If no activity handles the crop action, a toast is shown and a null
     * callback clears mSelectedImagePath.
     */
    private void doCrop(final Uri path) {
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ensureSelectedImagePath();

                    final Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(path, "image/*");
                    intent.putExtra("crop", "true"); // 可裁剪
                    intent.putExtra("aspectX", 1); // x:y=1:1
                    intent.putExtra("aspectY", 1);

                    intent.putExtra("outputX", MAX_PORTRAIT_WIDTH); // 图片输出大小
                    intent.putExtra("outputY", MAX_PORTRAIT_HEIGHT);
                    // The crop writes to small.png at the root of external storage, a fixed name
                    // that each crop overwrites; onActivityResult reads it back through
                    // userImageUri.
                    userImageUri=Uri.parse("file://"+ Environment.getExternalStorageDirectory().getPath()+"/small.png");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, userImageUri);
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.PNG.toString());

                    startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
                } catch (final ActivityNotFoundException anfe) {
                    showToast(R.string.crop_portrait_failed);
                    doSelectImageCallback(null);
                }
            }
        }, CROP_DELAY);
    }

    /**
     * A null or empty path posts nothing. A real path becomes a LuaJavaEvent carrying the
     * properties path and EventName, passed to EventCenter.dealEvent. In both cases
     * mSelectedImagePath is cleared, so the next pick gets a fresh name.
     */
    private void doSelectImageCallback(String path) {
        Log.d(TAG, "doSelectImageCallback:" + path);
        if (!TextUtils.isEmpty(path)) {
            final Event event = new Event("LuaJavaEvent");
            event.addProperty("path", path);
            event.addProperty("EventName", "doSelectImageCallback");
            EventCenter.dealEvent(event);
        }
        mSelectedImagePath = null;
    }

    /**
     * Runs only on the first launch recorded by AppConfig. The flag is saved as false before the
     * broadcast goes out, so the shortcut is requested at most once even if no launcher handles
     * it. The shortcut opens cls with ACTION_MAIN, and duplicate=false is passed in the broadcast.
     */
    public void installShortcut(int resourceId,Class<?> cls) {
        if (!AppConfig.getInstance().isFirstLaunch()) {
            return;
        }
        AppConfig.getInstance().saveFirstLaunch(false);
        Intent shortcut = new Intent(getApplicationContext(),cls);
        shortcut.setAction(Intent.ACTION_MAIN);
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut).putExtra(
                "duplicate", false)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, getTitle());
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), resourceId);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        getApplicationContext().sendBroadcast(intent);
    }
    /**
     * Puts the text on the clipboard through the legacy android.text ClipboardManager, replacing
     * whatever it held before.
     */
    public void onClickCopy(String message) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(message);
    }
    /**
     * Copies the message first so the user can paste it after the other app opens, then starts a
     * fixed launcher component; if that activity is not found, only a toast is shown.
     */
    public void inviteWX(String message) {
        onClickCopy(message);
        // 判断是否安装微信
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("检查到您的手机没有安装微信，请安装后使用该功能");
        }
    }
    /**
     * Copies the message, then starts the launch intent of a fixed package; any exception while
     * doing so shows the not-installed toast.
     */
    public void inviteQQ(String message) {
        onClickCopy(message);
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            startActivity(intent);
        } catch (Exception e) {
            showToast("检查到您的手机没有安装QQ，请安装后使用该功能");
        }
    }
    /**
     * Only writes a log line and returns nothing.
     */
    public void getInstallParams() {
        Log.d("OpenInstall", "getInstallParams");
    }
    /**
     * Opens WebViewActivity with the address passed as the string extra "url".
     */
    public void openWebView(String url){
        Intent i = new Intent(GameActivityBase.this, WebViewActivity.class);
        i.putExtra("url",url);
        startActivity(i);
    }
}
