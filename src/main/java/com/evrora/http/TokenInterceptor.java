/*
 * Retries a request once when the server answers 401. First it gets a new token: email accounts
 * log in again with the stored email and password, and other accounts register the device id
 * again. The new token is stored under "pre_token" and sent in the KingToke header of the retry.
 * If no token comes back, the original 401 response is returned unchanged. The token calls run
 * synchronously through the shared CoinService, on the thread that runs this interceptor.
 */
package com.evrora.http;

import com.evrora.Logger;
import com.evrora.activity.LoginActivity;
import com.evrora.app.KWalletApp;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * TokenInterceptor
 */

public class TokenInterceptor implements Interceptor {

    private final String TAG = "TokenInterceptor";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();//请求

        // First attempt, using the request as EncryptInterceptor built it.
        Response response = chain.proceed(originalRequest);
        if (isTokenExpired(response)) {
            Logger.debug(TAG, "token过时");
            String newToken = getNewToken();
            if(newToken!=null) {
                Logger.debug(TAG, "重新获取token成功 重新请求");
                // Stored so that EncryptInterceptor adds it to later requests.
                PrefsUtils.putString2("pre_token", newToken);
                // The first response is closed before proceeding again so its body and connection
                // are released.
                response.close();
                // header() replaces the existing KingToke value, where addHeader would add a
                // second one.
                Request newRequest = originalRequest.newBuilder()
                        .header("KingToke", newToken)
                        .build();
                // The retry is not checked again, so a second 401 goes back to the caller.
                return chain.proceed(newRequest);
            }
        }
        return response;
    }

    /**
     * 根据Response，判断Token是否失效
     */
    private boolean isTokenExpired(Response response) {
        // Only status 401 counts as an expired token; every other code passes through.
        if (response.code() == 401) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the stored password is missing, or when the call's body is null, which
     * Retrofit gives for non-2xx responses.
     */
    private String getNewToken() throws IOException {
        if(PrefsUtils.getBoolean2("is_email_rigister",false)){
           String password = PrefsUtils.getString2("login_password_key",null);
           if(password==null){
               // With a foreground activity, the logout is started for a result from it; otherwise
               // it starts from the application context.
               if(KWalletApp.getInstance().getCurrentActivity()!=null) {
                   LoginActivity.logoutAndStartForResult(KWalletApp.getInstance().getCurrentActivity(),16);//注销登录
               }else {
                   LoginActivity.logoutAndStart(KWalletApp.getInstance());
               }
            return null;
           }
           // The email may be null and is passed to the login call as is.
           String email = PrefsUtils.getString2("user_email",null);
           retrofit2.Response<RequestBean.LoginResult> resultCall = ServicesFactory.getInstance().getCoinService()
               .CallMemberLogin(email, password).execute();
            RequestBean.LoginResult result = resultCall.body();
            return result != null ? result.Toke : null;
        }else {
            RequestBean.RegisterInfo requestBean = new RequestBean.RegisterInfo();
            // The stored device id is preferred; the device identifier is only read when none is
            // stored.
            requestBean.Deviceid =PrefsUtils.getString2("device_id", null);
            if(requestBean.Deviceid==null){
                requestBean.Deviceid = AppUtils.getDeviceIdentifier(KWalletApp.getInstance());
            }
            retrofit2.Response<RequestBean.RegisterResponsesEntry> resultCall = ServicesFactory.getInstance().getCoinService()
                    .CallRegisterInfo(requestBean).execute();
            RequestBean.RegisterResponsesEntry resultEntry = resultCall.body();
            return resultEntry != null ? resultEntry.Toke : null;
        }


    }
}
