package com.evrora.http;

import com.evrora.app.KWalletApp;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.RsaUtils;
import com.evrora.utils.ScanResultDecoder;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.O00000Oo.O000O0o0;

public class EncryptInterceptor implements Interceptor {

    private String respsd;
    private static final String AES_POST_KEY = "args";

    public EncryptInterceptor(String psd) {
        respsd = psd;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(initRequestBody(chain));
    }

    private Request initRequestBody(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body != null||request.method().equalsIgnoreCase(O000O0o0.class.getSimpleName())) {
            // 创建一个Buffer
            Buffer buffer = new Buffer();
            // 将body写入到这个buffer中
            body.writeTo(buffer);

            String paramsStr = buffer.O0000o0o();// 将请求数据转换成string
            String args = "";
            // 判断是不是form表单
            if (body instanceof FormBody) {
                args = ScanResultDecoder.encryptAes(paramsStr, respsd);
                FormBody.Builder builder = new FormBody.Builder();
                builder.O000000o(AES_POST_KEY, args);
                body = builder.build();
            } else if (body instanceof MultipartBody) {
                // 如果是multipart，则不进行params改动
            } else {
                // 其余的json格式，或者其他自定义格式
                args = ScanResultDecoder.encryptAes(paramsStr, respsd);
                body = RequestBody.create(MediaType.O000000o("application/json"), args);
            }
        }
        return request.newBuilder().
                O00000Oo("Versioncode", String.valueOf(AppUtils.getVersionCode(KWalletApp.getInstance()))).
                O00000Oo("AES", RsaUtils.encryptRsa(respsd)).
                O00000Oo("KingToke", PrefsUtils.getString2("pre_token", "Kingo")).
                O00000Oo("Locale", KWalletApp.getInstance().locale == null ? "en" : KWalletApp.getInstance().locale.getLanguage()+"-"+KWalletApp.getInstance().getCountryCode()).
                O00000Oo("From", "Android").method(request.method(), body).build();
    }
}
