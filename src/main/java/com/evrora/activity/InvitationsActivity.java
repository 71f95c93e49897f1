/*
 * Shows the user's invitation stats and a ranking list, and lets the user share an invite link
 * either as plain text or as a QR-code image. onCreate sets up the toolbar, the list layout and an
 * optional translucent OpenGL effect view, then initViews fetches the stats from coinService and
 * fills the views and an InvitationRankAdapter. The invite button in OnClick and the share menu
 * item both fetch the invite URL with the same preference value and "NewUser" argument. The button
 * shares text through a chooser, while the menu opens a dialog whose rendered view is saved to
 * storage and shared as an image. glRendererSet records whether the GL view got a renderer, and
 * the lifecycle methods forward pause and resume only in that case.
 */
package com.evrora.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.WriterException;
import com.evrora.adapter.InvitationRankAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.InviteBinding;
import com.evrora.R;
import com.evrora.entry.UserCenterEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.DialogManager;
import com.evrora.qrcode.BitmapDecoder;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ImageLoader;
import com.evrora.utils.PrefsUtils;
import com.evrora.view.gl.GLRendererCompat;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.lang.ref.WeakReference;

public class InvitationsActivity extends BaseActivity<InviteBinding> {
    /**
     * Created only when the rank list arrives in initViews, so it stays null until then.
     */
    private InvitationRankAdapter adapter;
    private RxPermissions rxPermissions;
    /**
     * Guards the GLSurfaceView lifecycle calls, which need a renderer to have been set first.
     */
    private boolean glRendererSet;

    /**
     * Launches this screen from any Context, with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, InvitationsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitations;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 means OpenGL ES
        // 2.0 or newer; other devices hide the effect view.
        boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        if (supportsEs2) {
            // The client version must be chosen before setRenderer is called, which is why it
            // comes first.
            binding.surfaceView.setEGLContextClientVersion(2);
            GLRendererCompat glRendererCompat = new GLRendererCompat(binding.surfaceView);
            try {
                // Asks for an 8-bit RGBA surface with a 16-bit depth buffer and no stencil; the
                // alpha channel lets the TRANSLUCENT format and setZOrderOnTop show the layout
                // behind the effect.
                binding.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                binding.surfaceView.setRenderer(glRendererCompat);
                // Set as soon as the renderer is attached, so lifecycle forwarding depends only on
                // setRenderer having succeeded.
                glRendererSet = true;
                binding.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                binding.surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                binding.surfaceView.setZOrderOnTop(true);
            } catch (Exception e) {
                // Hide the effect view when the GL setup is rejected
                e.printStackTrace();
                binding.surfaceView.setVisibility(View.GONE);
            }
        } else {
            binding.surfaceView.setVisibility(View.GONE);
        }
        // Status and navigation bar colors can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0xFF0A1672);
            getWindow().setNavigationBarColor(0xFF1E2A84);
        }
        // Runs after the layout manager is in place, because the response handler writes to the
        // views and sets the adapter.
        initViews();
    }

    public void initViews() {

        // Requests the invitation summary for the stored "pre_kingcoinno" string (null if unset)
        // with the "NewUser" argument.
        requestHttp(coinService.getInvitationsData(PrefsUtils.getString("pre_kingcoinno", null), "NewUser"), new HttpCallBack() {
            @Override
            public void onFailed(Throwable error) {

            }

            @Override
            public void onResponse(Observable call, retrofit2.Response response) {
                // A null body leaves every view untouched.
                RequestBean.InvitationEntry entry = (RequestBean.InvitationEntry) response.body();
                // The two sections are checked separately, so a response carrying only
                // MyInvitation or only TopList still fills its part.
                if (entry != null && entry.MyInvitation != null) {
                    binding.invitesNumber.setText(String.valueOf(entry.MyInvitation.Count));
                    // Shows the amount formatted by AppUtils.formatTwoDecimals with Currency
                    // appended and no space between.
                    binding.rewardNumber.setText(AppUtils.formatTwoDecimals(entry.MyInvitation.Amount) + entry.MyInvitation.Currency);
                    binding.remainingNumber.setText(getString(R.string.price_format, AppUtils.formatTwoDecimals(entry.MyInvitation.Value)));
                }
                if (entry != null && entry.TopList != null) {
                    // Each successful load creates a new adapter rather than updating an existing
                    // one.
                    adapter = new InvitationRankAdapter(InvitationsActivity.this, entry.TopList);
                    binding.recyclerView.setAdapter(adapter);
                }

            }
        }, true);
    }

    public void OnClick(View v) {
        int i = v.getId();
        // Only the view with id invitations_btn is handled; clicks from other ids do nothing.
        if (i == R.id.invitations_btn) {
            //邀请
            requestHttp(coinService.getInvitationsUrl(PrefsUtils.getString("pre_kingcoinno", null), "NewUser"), new HttpCallBack() {
                @Override
                public void onFailed(Throwable error) {

                }

                @Override
                public void onResponse(Observable call, retrofit2.Response response) {
                    RequestBean.QRurl qrResponse = (RequestBean.QRurl) response.body();
                    // Sharing goes ahead only when the body exists and its Stauts flag is true;
                    // otherwise a short failure toast is shown.
                    if (qrResponse != null && qrResponse.Stauts) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // The sender name defaults to the app name and is replaced by the nickname
                        // when a "pre_usercenter" object is stored.
                        UserCenterEntry userCenterEntry = PrefsUtils.getObject("pre_usercenter", UserCenterEntry.class);
                        String name = getString(R.string.app_name);
                        if (userCenterEntry != null) {
                            name = userCenterEntry.getNickname();
                        }
                        // invitation_share_text takes three arguments in order: the sender name,
                        // Inviteshareall and the QR URL.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.invitation_share_text),
                                name, qrResponse.Inviteshareall, qrResponse.QRurl));
                        shareIntent.setType("text/plain");
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_text)));
                    } else {
                        Toast.makeText(InvitationsActivity.this, R.string.Failure, Toast.LENGTH_SHORT).show();
                    }
                }
            }, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.invitations_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.share_btn:
                // Fetches the same invite URL as the button, but shows the QR dialog instead of
                // sharing text directly.
                requestHttp(coinService.getInvitationsUrl(PrefsUtils.getString("pre_kingcoinno", null), "NewUser"), new HttpCallBack() {
                    @Override
                    public void onFailed(Throwable error) {

                    }

                    @Override
                    public void onResponse(Observable call, retrofit2.Response response) {
                        RequestBean.QRurl qrResponse = (RequestBean.QRurl) response.body();
                        if (qrResponse != null && qrResponse.Stauts) {
                            showInviteDialog(qrResponse);
                        } else {
                            Toast.makeText(InvitationsActivity.this, R.string.Failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, true);
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    /**
     * Fills the invite text and title, draws qrResponse.QRurl as a QR bitmap sized by
     * scan_code_size, and on the positive button saves the whole dialog view as an image and
     * shares it.
     */
    private void showInviteDialog(RequestBean.QRurl qrResponse) {

        // Inflated without a parent because MaterialDialog attaches it as its custom view; the
        // same view is later drawn to a bitmap, so whatever it shows ends up in the shared image.
        final View dialogView = LayoutInflater.from(InvitationsActivity.this).inflate(R.layout.invitation_code_layout, null);
        TextView inviteValue = dialogView.findViewById(R.id.invitation_value);
        inviteValue.setText(qrResponse.Inviteshareall);
        TextView title = dialogView.findViewById(R.id.title);
        UserCenterEntry userCenterEntry = PrefsUtils.getObject("pre_usercenter", UserCenterEntry.class);
        if (userCenterEntry != null) {
            title.setText(getString(R.string.lilei_invite_to_share_title, userCenterEntry.getNickname()));
        } else {
            // Without cached user data the title is formatted with an empty name.
            title.setText(getString(R.string.lilei_invite_to_share_title, ""));
        }
        // getDimension returns pixels as a float, and the cast truncates it to the whole-pixel
        // size passed to createQrCode.
        float size = getResources().getDimension(R.dimen.scan_code_size);
        ImageView imageView = dialogView.findViewById(R.id.img);

        try {
            imageView.setImageBitmap(BitmapDecoder.createQrCode(qrResponse.QRurl, (int) size));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        new MaterialDialog.Builder(InvitationsActivity.this)
                .customView(dialogView, false)
                .canceledOnTouchOutside(false)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.share_text)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        // Storage write permission is requested first because the bitmap is
                        // written to shared storage; if it is denied, a long toast is shown and
                        // nothing is saved.
                        rxPermissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .subscribe(new Consumer<Boolean>() {
                                    @SuppressLint("CheckResult")
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            // The progress dialog gets only a weak reference to
                                            // the activity and is dismissed in the main-thread
                                            // callback once saving ends.
                                            DialogManager.getInstance().ShowProgressDialog(new WeakReference<>(InvitationsActivity.this), true);
                                            Observable.create(new ObservableOnSubscribe<Boolean>() {
                                                @Override
                                                public void subscribe(ObservableEmitter<Boolean> emitter) {
                                                    // Drawing the view and writing the file run on the
                                                    // io scheduler, which keeps disk work off the main
                                                    // thread; the result comes back on the main thread,
                                                    // where starting an activity is allowed.
                                                    Bitmap bitmap = ImageLoader.viewToBitmap(dialogView);
                                                    // saveBitmap's Boolean result is emitted as the only
                                                    // item, and then the stream completes.
                                                    emitter.onNext(ImageLoader.saveBitmap(bitmap
                                                            , "kwallet_invitation_img.jpg"));
                                                    emitter.onComplete();
                                                }
                                            })
                                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean aBoolean) throws Exception {
                                                            DialogManager.getInstance().DismissProgressDialog();
                                                            // Sharing runs only if saveBitmap reported success;
                                                            // on failure the progress dialog is dismissed and
                                                            // nothing else happens.
                                                            if (aBoolean) {
                                                                Intent intent = new Intent(Intent.ACTION_SEND);
                                                                intent.setType("image/*");
                                                                // The path is rebuilt from the public Pictures
                                                                // directory plus the same file name given to
                                                                // saveBitmap, so the two must stay in step.
                                                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
                                                                Uri uri = AppUtils.getImageUriFromFile(new File(file, "kwallet_invitation_img.jpg"));
                                                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                                                // The QR URL is sent as text alongside the image.
                                                                intent.putExtra(Intent.EXTRA_TEXT, qrResponse.QRurl);
                                                                startActivity(Intent.createChooser(intent, "Share"));
                                                            }
                                                        }
                                                    });
                                        } else {
                                            Toast.makeText(InvitationsActivity.this, R.string.failed_to_get_permission, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView needs a renderer before onPause and onResume can be forwarded, so the flag
        // guards both.
        if (glRendererSet) {
            binding.surfaceView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (glRendererSet) {
            binding.surfaceView.onResume();
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        // Reports no toolbar to BaseActivity; this screen installs its own through
        // setSupportActionBar in onCreate.
        return false;
    }
}
