/*
 * Upload screen that fills a spinner with certificate types, asks for storage and camera
 * permissions, opens a Matisse picker limited to one item, and previews the chosen image. The
 * picker is started with request code 38, and onActivityResult only handles that code with
 * RESULT_OK, storing the returned Uris in selectedImages. The RxPermissions instance is created in
 * onCreate, and OnClick relies on it being set.
 */
package com.evrora.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.UploadBinding;
import com.evrora.utils.PrefsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.functions.Consumer;

import java.util.List;

public class VerifiedActivity extends BaseActivity<UploadBinding> {
    /**
     * Labels from R.array.type_certificate, shown by the spinner adapter.
     */
    String[] certificateTypes;
    /**
     * Result of the last successful pick; kept as a list although at most one item can be chosen.
     */
    private List<Uri> selectedImages;
    private RxPermissions permissions;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VerifiedActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        certificateTypes = getResources().getStringArray(R.array.type_certificate);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.set_spinner_text_layout, certificateTypes);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.set_spinner_text_item_layout);
        binding.typeSpinner.setAdapter(adapter);
        permissions = new RxPermissions(this);
    }

    @SuppressLint("CheckResult")
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.upload_btn:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "UploadBtnClick");
                // On JELLY_BEAN and later the runtime permissions are requested first; older
                // versions open the picker directly. Both branches build the same picker, so a
                // change to one must be made in the other as well.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // RxPermissions emits one Boolean for this combined request, true only when
                    // every listed permission is granted.
                    permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    // The raw Consumer receives an Object, so the value is cast
                                    // back to Boolean here.
                                    handlePermissionResult((Boolean) o);
                                }

                                public void handlePermissionResult(Boolean granted) {
                                    // When granted, the picker allows one item, offers camera
                                    // capture through the app's file provider, and picks its theme
                                    // from the "nightmode" preference.
                                    if (granted) {
                                        // Opens the image picker; the result comes back with request code 38
                                        Matisse.from(VerifiedActivity.this)
                                                .choose(MimeType.ofAll())
                                                .countable(true)
                                                .maxSelectable(1)
                                                .theme(PrefsUtils.getBoolean2("nightmode", false)
                                                        ? R.style.Matisse_Dracula : R.style.Matisse_Zhihu)
                                                .restrictOrientation(-1)
                                                .thumbnailScale(0.85f)
                                                .capture(true)
                                                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.evrora.fileprovider"))
                                                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                                                .forResult(38);
                                    } else {
                                        // Refusing either permission ends here with a toast; no
                                        // picker is opened and the preview is unchanged.
                                        Toast.makeText(VerifiedActivity.this, R.string.unable_get_file_read_per, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    // Same configuration as the granted branch above; keep the two in step.
                    Matisse.from(VerifiedActivity.this)
                            .choose(MimeType.ofAll())
                            .countable(true)
                            .maxSelectable(1)
                            .theme(PrefsUtils.getBoolean2("nightmode", false)
                                    ? R.style.Matisse_Dracula : R.style.Matisse_Zhihu)
                            .restrictOrientation(-1)
                            .thumbnailScale(0.85f)
                            .capture(true)
                            .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.evrora.fileprovider"))
                            .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                            .forResult(38);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored, leaving the previous list and
        // preview untouched.
        if (requestCode == 38 && resultCode == RESULT_OK) {
            selectedImages = Matisse.obtainResult(data);
            // Guards against a null or empty result; only the first Uri is previewed, matching
            // maxSelectable(1).
            if (selectedImages != null && selectedImages.size() > 0)
                binding.previewView.setImageURI(selectedImages.get(0));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verified;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }
}
