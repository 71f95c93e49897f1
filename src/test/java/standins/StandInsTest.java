package standins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdsManager;
import com.jungly.gridpasswordview.GridPasswordView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import io.reactivex.functions.Consumer;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

// Checks the stand-ins in stubs/ (outside SDKs no registry serves) do the work their callers rely on.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandInsTest {
    final List<String> log = new ArrayList<>();

    @Test
    public void jpush() {
        Context ctx = RuntimeEnvironment.getApplication();
        IntentFilter f = new IntentFilter("cn.jpush.android.intent.RECEIVE_MESSAGE");
        f.addCategory(ctx.getPackageName());
        ctx.registerReceiver(new JPushMessageReceiver() {
            @Override public void onAliasOperatorResult(Context c, JPushMessage m) { log.add("alias " + m.getSequence() + " " + m.getAlias()); }
            @Override public void onTagOperatorResult(Context c, JPushMessage m) { log.add("tags " + m.getSequence() + " " + m.getTags()); }
        }, f);
        JPushInterface.getAlias(ctx, 18);
        JPushInterface.setAlias(ctx, 18, "K123");
        Set<String> t = new HashSet<>(); t.add("release");
        JPushInterface.setTags(ctx, 19, t);
        JPushInterface.setAlias(ctx, 18, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[alias 18 null, alias 18 K123, tags 19 [release]]", log.toString());
        assertFalse(JPushInterface.isPushStopped(ctx));
        JPushInterface.stopPush(ctx);
        assertTrue(JPushInterface.isPushStopped(ctx));
    }

    @Test
    public void grid() {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material_Light);
        final GridPasswordView v = new GridPasswordView(ctx, null);
        v.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            public void onTextChanged(String p) { log.add("t" + p); }
            public void onInputFinish(String p) { log.add("f" + p); v.clearPassword(); }
        });
        EditText in = (EditText) v.getChildAt(6);
        in.append("12");
        in.append("3456");
        in.append("7");
        assertEquals("[t12, t123456, f123456, t7]", log.toString());
        v.setPasswordVisibility(true);
        assertTrue(v.performClick());
    }

    @Test
    public void luban() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Bitmap b = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int y = 0; y < 2000; y += 4) for (int x = 0; x < 3000; x += 4) b.setPixel(x, y, r.nextInt() | Color.BLACK);
        File src = new File(ctx.getFilesDir(), "big.png");
        FileOutputStream os = new FileOutputStream(src);
        b.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        assertTrue(src.length() > 100 * 1024);
        final File[] out = new File[1];
        Luban.with(ctx).load(src.getPath()).ignoreBy(100).setCompressListener(new OnCompressListener() {
            public void onStart() { log.add("start"); }
            public void onSuccess(File file) { log.add("ok"); out[0] = file; }
            public void onError(Throwable e) { log.add("err " + e); }
        }).launch();
        for (int i = 0; i < 200 && out[0] == null && log.size() < 2; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals("[start, ok]", log.toString());
        assertNotEquals(src, out[0]);
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (java.io.InputStream in = new java.io.FileInputStream(out[0])) { android.graphics.BitmapFactory.decodeStream(in, null, o); }
        assertEquals(750, o.outWidth);
        // small file passes through
        log.clear(); out[0] = null;
        File small = new File(ctx.getFilesDir(), "s.jpg");
        new FileOutputStream(small).close();
        Luban.with(ctx).load(small.getPath()).ignoreBy(100).setCompressListener(new OnCompressListener() {
            public void onStart() { log.add("start"); }
            public void onSuccess(File file) { log.add("ok"); out[0] = file; }
            public void onError(Throwable e) { log.add("err " + e); }
        }).launch();
        for (int i = 0; i < 200 && log.size() < 2; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals(small, out[0]);
    }

    @Test
    public void rxPermissions() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RxPermissions p = new RxPermissions(a);
        assertFalse(p.isGranted(Manifest.permission.CAMERA));
        p.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            public void accept(Boolean g) { log.add("g" + g); }
        });
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertNotNull(req);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{0});
        assertEquals("[gtrue]", log.toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        p.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
            public void accept(Boolean g) { log.add("h" + g); }
        });
        assertEquals("[gtrue, htrue]", log.toString());
    }

    @Test
    public void ads() {
        Context ctx = RuntimeEnvironment.getApplication();
        DuNativeAd ad = new DuNativeAd(ctx, 1, 2);
        ad.setMobulaAdListener(new DuAdListener() {
            public void onError(DuNativeAd a, AdError e) { log.add("err"); }
            public void onAdLoaded(DuNativeAd a) { log.add("loaded " + a.getTitle() + "/" + a.getCallToAction()); }
            public void onClick(DuNativeAd a) { log.add("click"); }
        });
        ad.load();
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        final DuVideoAd[] v = new DuVideoAd[1];
        v[0] = DuVideoAdsManager.getVideoAd(ctx, 2);
        v[0].setListener(new DuVideoAdListener() {
            public void onAdStart() { log.add("start"); }
            public void onAdEnd(AdResult r) { log.add("end " + r.isSuccessfulView()); v[0].clearListener(); }
            public void onAdError(AdError e) { log.add("verr"); }
            public void onAdPlayable() { log.add("playable"); v[0].playAd(null); }
        });
        v[0].load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded Sponsored/Learn more, playable, start, end true]", log.toString());
    }

    @Test
    public void matisse() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Matisse.from(a).choose(MimeType.of(MimeType.PNG, MimeType.JPEG)).countable(true).capture(true)
                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "x.fileprovider"))
                .maxSelectable(1).restrictOrientation(-1).thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine()).forResult(38);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(38, r.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        assertEquals("image/*", r.intent.getType());
        Intent data = new Intent().setData(Uri.fromFile(new File("/sdcard/a.png")));
        assertEquals("[/sdcard/a.png]", Matisse.obtainPathResult(data).toString());
        assertEquals(1, Matisse.obtainResult(data).size());
        assertEquals(0, Matisse.obtainPathResult(null).size());
    }
}
