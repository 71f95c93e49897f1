/*
 * Shows one image, given either as a URL or as a local file path in the intent, and lets the user
 * save it as a JPEG in the public Pictures directory. Save asks for the write-storage permission,
 * then runs saveBitmap on an IO thread and reports the result on the main thread with a toast.
 * saveBitmap writes the file and then calls scanFile, which broadcasts it to the media scanner so
 * it appears in galleries.
 */
package com.evrora.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.ImageZoomBinding;
import com.evrora.manager.DialogManager;
import com.evrora.utils.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class ImageGalleryActivity extends BaseActivity<ImageZoomBinding> {

    private RxPermissions permissions;

    /**
     * Each starter sets one extra; if both extras were present, onCreate would use the URL.
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }

    public static void startWithPath(Context context, String path) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("key_path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("key_url");
        String path = getIntent().getStringExtra("key_path");
        // Empty strings count as missing; with neither extra the activity finishes.
        if (url != null && url.length() > 0) {
            ImageLoader.load(this, url, binding.imageView);
        } else if (path != null && path.length() > 0) {
            com.bumptech.glide.Glide.with(this).load(new File(path)).into(binding.imageView);
        } else {
            // finish does not end onCreate, so the two lines below still run before the activity
            // closes.
            finish();
        }

        getSupportActionBar().setTitle("");
        // Created once here and reused by every Save request.
        permissions = new RxPermissions(this);
    }

    @SuppressLint("CheckResult")
    public void Save(View view) {
        EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SaveImageBtn");
        // Does nothing until a drawable is shown, e.g. while a URL is still loading.
        if (binding.imageView.getDrawable() != null) {
            permissions.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The raw Consumer receives the Boolean grant result for the single
                            // requested permission.
                            onResult((Boolean) o);
                        }

                        public void onResult(Boolean granted) {
                            if (granted) {
                                DialogManager.getInstance().ShowProgressDialog(new WeakReference<>(ImageGalleryActivity.this), true);
                                // save the shown image off the main thread, report on the main thread
                                Observable.create(new ObservableOnSubscribe<Boolean>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Boolean> e) {
                                        // The drawable is converted and written on the IO thread;
                                        // the name is the app name, an underscore, the current
                                        // millisecond count and ".jpg", so each save gets a new
                                        // file.
                                        e.onNext(saveBitmap(ImageLoader.drawableToBitmap(binding.imageView.getDrawable()),
                                                getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".jpg"));
                                        e.onComplete();
                                    }
                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer() {
                                            @Override
                                            public void accept(Object o) throws Exception {
                                                onSaved((Boolean) o);
                                            }

                                            public void onSaved(Boolean result) {
                                                // The progress dialog shown before the save is
                                                // dismissed here on the main thread, then the result
                                                // toast is shown.
                                                DialogManager.getInstance().DismissProgressDialog();
                                                Toast.makeText(ImageGalleryActivity.this, result ? R.string.Success : R.string.Failure, Toast.LENGTH_LONG).show();
                                            }
                                        });
                            } else {
                                Toast.makeText(ImageGalleryActivity.this, R.string.failed_to_get_permission, Toast.LENGTH_LONG).show();
                            }
                        }

                    });
        }
    }

    private boolean saveBitmap(Bitmap bitmap, String name) {
        // The public Pictures directory is created if missing; if it neither exists nor can be
        // made, nothing is written and false is returned.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
        boolean result = appDir.exists();
        if(!result) {
            result = appDir.mkdirs();
        }
        if(!result) {
            return false;
        }
        File file = new File(appDir, name);
        final String filePath = file.getAbsolutePath();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100; a false return from compress makes the save report failure
            // after the stream is closed.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            if (!written) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The scan is requested only after a successful write, and its path is the absolute path
        // of the new file.
        scanFile(filePath);
        return true;
    }

    private void scanFile(String path) {
        // This broadcast asks the system media scanner to index the given file so gallery apps can
        // list it.
        final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(scanIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_imagegallery;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

}
