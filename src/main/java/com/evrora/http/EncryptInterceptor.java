/*
 * Rewrites every outgoing OkHttp request before it is sent. It reads the body as UTF-8 text and
 * AES-encrypts it with the key given to the constructor. Form bodies become one form field holding
 * the ciphertext, other bodies are replaced by the ciphertext typed as JSON, and multipart bodies
 * pass through unchanged. It then adds headers for the app version code, the key encrypted with
 * RSA, the stored token, the locale and the platform name.
 */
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

public class EncryptInterceptor implements Interceptor {

    /**
     * AES key for the request bodies; the same string is also sent, RSA-encrypted, in the AES
     * header of every request.
     */
    private String respsd;
    /**
     * Name of the single form field that replaces all original form fields.
     */
    private static final String AES_POST_KEY = "args";

    public EncryptInterceptor(String psd) {
        respsd = psd;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Only the rewritten request goes on, so interceptors added after this one, such as
        // TokenInterceptor, see the encrypted body and the added headers.
        return chain.proceed(initRequestBody(chain));
    }

    /**
     * A null body, as on GET, skips encryption; only the headers are added, and
     * method(request.method(), null) keeps the method.
     */
    private Request initRequestBody(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body != null) {
            // 创建一个Buffer
            Buffer buffer = new Buffer();
            // 将body写入到这个buffer中
            body.writeTo(buffer);

            // For a FormBody, OkHttp writes the URL-encoded pairs joined by '&', so the whole
            // "a=1&b=2" string is encrypted as one value.
            String paramsStr = buffer.readUtf8();// 将请求数据转换成string
            String args = "";
            // 判断是不是form表单
            if (body instanceof FormBody) {
                // For example, fields user and pwd become one field, args, holding the ciphertext.
                args = ScanResultDecoder.encryptAes(paramsStr, respsd);
                FormBody.Builder builder = new FormBody.Builder();
                builder.add(AES_POST_KEY, args);
                body = builder.build();
            } else if (body instanceof MultipartBody) {
                // 如果是multipart，则不进行params改动
            } else {
                // 其余的json格式，或者其他自定义格式
                args = ScanResultDecoder.encryptAes(paramsStr, respsd);
                // The media type is always application/json, whatever type the original body had.
                body = RequestBody.create(MediaType.parse("application/json"), args);
            }
        }
        // The Locale header is language-country, such as "en-US" when the language is "en" and the
        // country code is "US", or just "en" when locale is null.
        return request.newBuilder().
                addHeader("Versioncode", String.valueOf(AppUtils.getVersionCode(KWalletApp.getInstance()))).
                addHeader("AES", RsaUtils.encryptRsa(respsd)).
                addHeader("KingToke", PrefsUtils.getString2("pre_token", "Kingo")).
                addHeader("Locale", KWalletApp.getInstance().locale == null ? "en" : KWalletApp.getInstance().locale.getLanguage()+"-"+KWalletApp.getInstance().getCountryCode()).
                addHeader("From", "Android").method(request.method(), body).build();
    }
}
