/*
 * Declares the app's Retrofit HTTP API: each method maps one server path, relative to the base URL
 * of the Retrofit instance that builds this interface, to a typed result, grouped by screen
 * (sign-in, over-the-counter trading, rewards, assets, trading, withdrawal, wallet, security, user
 * centre, balance and payment accounts). Most methods return an RxJava Observable that wraps a
 * Retrofit Response, so callers can read the HTTP status and error body as well as the parsed
 * body. The request is only sent once that Observable is subscribed. CallRegisterInfo and
 * CallMemberLogin return a plain Call instead, which the caller runs with execute or enqueue. Form
 * methods send @Field pairs, @Body methods send an object serialized by the configured converter,
 * @Multipart methods send parts that can carry files, and @Path fills the URL. Methods typed with
 * JsonElement leave parsing of the body to the caller.
 */
package com.evrora.http;

import com.google.gson.JsonElement;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.CoinIntroductionEntry;
import com.evrora.entry.DiscoverEntry;
import com.evrora.entry.ExchangeHistoryEntry;
import com.evrora.entry.NoticeMsgEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.entry.PriceTrendEntry;
import com.evrora.entry.ReWardHistoryEntry;
import com.evrora.entry.ReWardSUMEntry;
import com.evrora.entry.ReWardTypeCountsEntry;
import com.evrora.entry.SecureEntry;
import com.evrora.entry.ShowAssetsListEntry;
import com.evrora.entry.UserCenterEntry;
import com.evrora.entry.WalletHistoryEntry;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.entry.otc.CountryEntry;
import com.evrora.entry.otc.LbcContactEntry;
import com.evrora.entry.otc.MessageEntry;
import com.evrora.wallet.entry.BalanceEntry;
import com.evrora.wallet.entry.BalanceLimitEntry;
import com.evrora.wallet.entry.BillingDetailsEntry;
import com.evrora.wallet.entry.ForgotPayPsdEntry;
import com.evrora.wallet.entry.PayAccountEntry;
import com.evrora.wallet.entry.RechargeInputEntry;
import com.evrora.wallet.entry.RechargeSubmitEntry;
import com.evrora.wallet.entry.UploadPayQrcodeEntry;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * 请求服务器相关接口定义
 */
public interface CoinService {
    /**
     * ===============================
     ****           授权             ****
     * ===============================
     */

    // 注册
    @POST("member/register")
    Observable<Response<RequestBean.RegisterResponsesEntry>> RegisterInfo(@Body RequestBean.RegisterInfo registerEntry);

    // 注册
    @POST("member/register")
    Call<RequestBean.RegisterResponsesEntry> CallRegisterInfo(@Body RequestBean.RegisterInfo registerEntry);


    // 登录
    @FormUrlEncoded
    @POST("member/login")
    Observable<Response<RequestBean.LoginResult>> MemberLogin(@Field("Email") String Email, @Field("Loginpwd") String Loginpwd);

    // 登录
    @FormUrlEncoded
    @POST("member/login")
    Call<RequestBean.LoginResult> CallMemberLogin(@Field("Email") String Email, @Field("Loginpwd") String Loginpwd);


    // 修改用户名   资料中
    @FormUrlEncoded
    @POST("member/update")
    Observable<Response<RequestBean.ResultEntry>> GotoUpdateUserName(@Field("Kingcoinno") String Kingcoinno,
                                                                         @Field("Deviceid") String Deviceid,
                                                                         @Field("Nickname") String Nickname);

    // 完成会员(或游客)的账号密码注册api
    @FormUrlEncoded
    @POST("member/emailregister")
    Observable<Response<RequestBean.ResultEntry>> EmailRegister(@Field("Kingcoinno") String Kingcoinno, @Field("Email") String Email
            , @Field("Loginpwd") String loginpwd, @Field("Code") String code);

    // 忘记密码
    @FormUrlEncoded
    @POST("passwordrest/forgot")
    Observable<Response<RequestBean.ResultEntry>> ForgotPassword(@Field("Email") String Email);

    //货币搜索
    @FormUrlEncoded
    @POST("wallet/SearchCurrency")
    Observable<Response<List<RequestBean.CoinSearch>>> SearchCoinByName(@Field("Currency") String Currency);

    //更新资产显示列表
    @FormUrlEncoded
    @POST("assets/updateshowList")
    Observable<Response<RequestBean.ResultEntry>> UpdateShowList(@Field("Kingcoinno") String Kingcoinno, @Field("Currency") String Currency, @Field("Showlist") boolean Showlist);

    /**
     * ===============================
     ****           场外 等     ****
     * ===============================
     */

    //拿到国家  列表
    @GET("otclbc/CountryList")
    Observable<Response<List<CountryEntry>>> getOTCCoutryList();

    // 获得买单列表
    @FormUrlEncoded
    @POST("otclbc/ADlistByCountry")
    Observable<Response<List<BuyAdEntry>>> getBuyAdList(@Field("CountryCode") String code, @Field("Page") String Page);

    // 获得支付方法
    @FormUrlEncoded
    @POST("otclbc/PaymentMethods")
    Observable<Response<List<RequestBean.PaymentMethod>>> getPaymentMethods(@Field("CountryCode") String code);


    // 获得联系人列表
    @FormUrlEncoded
    @POST("otclbc/ContactList")
    Observable<Response<List<LbcContactEntry>>> getContactList(@Field("Kingcoinno") String evroRaNo,
                                                                   @Field("Listtype") int Listtype);

    // ContactCreate 创建联系人
    @FormUrlEncoded
    @POST("otclbc/ContactCreate")
    Observable<Response<RequestBean.ContactInfo>> ContactCreate(@Field(value = "Kingcoinno") String value1,
                                            @Field(value = "Ad_id") int value2,
                                             @Field(value = "Amount") int value3);

    // MakeContactPaid  标识已支付
    @FormUrlEncoded
    @POST("otclbc/ContactMarkPaid")
    Observable<Response<RequestBean.StatusInfo>> MakeContactPaid(@Field("Kingcoinno") String evroRaNo, @Field("Contact_id") int id);

    // 取消联系人
    @FormUrlEncoded
    @POST("otclbc/ContactCancel")
    Observable<Response<RequestBean.StatusInfo>> cancelLbcContactEntry(@Field("Kingcoinno") String evroRaNo, @Field("Contact_id") int id);

    // 发送联系消息     Kingcoinno  Msg   Contact_id 附件
    @POST("otclbc/SendtContactMessages")
    @Multipart
    Observable<Response<RequestBean.StatusInfo>> sendContactMessage(@Part("Kingcoinno") String evroRaNo,
                                                                        @Part("Msg") String msg,
                                                                        @Part("Contact_id") int Contact_id,
                                                                        @Part MultipartBody.Part file);

    // 获得对话消息
    @FormUrlEncoded
    @POST("otclbc/AllContactMessages")
    Observable<Response<List<MessageEntry>>> getContactMessages(@Field("Kingcoinno") String evroRaNo,
                                                                    @Field("Contact_id") int id);

    // 获得联系人详细
    @FormUrlEncoded
    @POST("otclbc/ContactInfo")
    Observable<Response<LbcContactEntry>> getLbcContactEntry(@Field("Kingcoinno") String evroRaNo,
                                                                 @Field("Contact_id") int id);

    /**
     * ===============================
     ****           币赚取页面                ****
     * ===============================
     */
    //获取币坊资产变化
    @FormUrlEncoded
    @POST("assets/marketvalue")
    Observable<Response<RequestBean.AssetsValueChange>> getAssetsChange(@Field("Kingcoinno") String Kingcoinno);

    //获取所有代币信息
    @FormUrlEncoded
    @POST("wallet/SearchCurrencyByPage")
    Observable<Response<List<RequestBean.CoinSearch>>> getCoinByPage(@Field("Page") int Page);

    //获取代币信息
    @FormUrlEncoded
    @POST("assets/getall")
    Observable<Response<List<AssetsEntry>>> getAllAssets(@Field("Kingcoinno") String Kingcoinno);

    //获取公告消息列表
    @GET("notices/MsgList")
    Observable<Response<List<NoticeMsgEntry>>> getMsgList();


    //提交任务获取币
    @FormUrlEncoded
    @POST("reward/AddReward")
    Observable<Response<RequestBean.ResultBooleanEntry>> ObtainReward(@Field("Kingcoinno") String Kingcoinno, @Field("Type") String Type);

    //赚币汇总数据
    @FormUrlEncoded
    @POST("reward/GetReWardSUM")
    Observable<Response<List<ReWardSUMEntry>>> getRewardSumData(@Field("Kingcoinno") String Kingcoinno);

    //获得赚币历史
    @FormUrlEncoded
    @POST("reward/GetReWardHistory")
    Observable<Response<List<ReWardHistoryEntry>>> getRewardHistoryData(@Field("Kingcoinno") String Kingcoinno);

    //赚币历史 tab数据
    @FormUrlEncoded
    @POST("reward/GetReWardTypeCounts")
    Observable<Response<List<ReWardTypeCountsEntry>>> getRewardTypeCount(@Field("Kingcoinno") String Kingcoinno);

    @GET("invitation/Bannerlist")
    Observable<Response<List<DiscoverEntry>>> getDiscoverBannerList();

    //获得发现-邀请码
    @FormUrlEncoded
    @POST("invitation/MyInvitAndTop")
    Observable<Response<RequestBean.InvitationEntry>> getInvitationsData(@Field("Kingcoinno") String Kingcoinno, @Field("InvitationType") String InvitationType);

    //获得发现-邀请二维码链接
    @FormUrlEncoded
    @POST("invitation/QRurl")
    Observable<Response<RequestBean.QRurl>> getInvitationsUrl(@Field("Kingcoinno") String Kingcoinno, @Field("InvitationType") String InvitationType);

    /**
     * ===============================
     ****           资产                 ****
     * ===============================
     */
    //获取所有代币价格
    @GET("price")
    Observable<Response<List<PriceEntry>>> getPrice();

    //获取指定资产
    @FormUrlEncoded
    @POST("assets/getshowlist")
    Observable<Response<List<ShowAssetsListEntry>>> getShowAssetsList(@Field("Kingcoinno") String Kingcoinno);


    //根据currency获得链接数据
    @FormUrlEncoded
    @POST("wallet/QRcode")
    Observable<Response<RequestBean.QrcodeMessage>> getMessageById(@Field("QRcode") String qrcode, @Field("Currency") String Currency);


    /**
     * ===============================
     *****       交易                       ****
     * ===============================
     */
    //交易历史
    @FormUrlEncoded
    @POST("business/history")
    Observable<Response<List<ExchangeHistoryEntry>>> getExchangeHistoryData(@Field("Kingcoinno") String Kingcoinno);

    //交易
    @POST("business/buy")
    Observable<Response<RequestBean.ResultEntry>> goToBuyBusiness(@Body RequestBean.BusinessEntry businessEntry);

    //获得基础货币和定价货币转化率
    @FormUrlEncoded
    @POST("price/exchangerate")
    Observable<Response<RequestBean.ExchangeRateEntry>> getExchangeRate(@Field("From") String From, @Field("To") String To);


    /**
     * ===============================
     *****       提现                  ****
     * ===============================
     */
    //提币
    @POST("wallet/cash")
    Observable<Response<RequestBean.ResultEntry>> goToCashCoin(@Body RequestBean.CashEntry cashEntry);

    //获取币种介绍
    @FormUrlEncoded
    @POST("price/CurrencyIntroduction")
    Observable<Response<CoinIntroductionEntry>> getCoinIntroduction(@Field("Currency") String Currency, @Field("Website_slug") String Website_slug);

    /**
     * ===============================
     *****       钱包                  ****
     * ===============================
     */
    //获得代币客户的所有交易历史
    @FormUrlEncoded
    @POST("wallet/history")
    Observable<Response<List<WalletHistoryEntry>>> getWalletHistory(@Field("Kingcoinno") String Kingcoinno, @Field("Currency") String Currency);

    //获得代币客户的某一次交易历史
    @FormUrlEncoded
    @POST("wallet/historyByTxid")
    Observable<Response<WalletHistoryEntry>> getWalletHistoryByTxid(@Field("Kingcoinno") String Kingcoinno, @Field("Txid") String Txid);

    //用户存款和地址
    @FormUrlEncoded
    @POST("wallet/deposit")
    Observable<Response<List<RequestBean.AddressEntry>>> getReceiverAddress(@Field("Kingcoinno") String Kingcoinno, @Field("Currency") String Currency);


    @FormUrlEncoded
    @POST("price/pricetrendv2")
    Observable<Response<List<PriceTrendEntry>>> getPriceTrendDataV2(@Field("Currency") String Currency, @Field("Website_slug") String Website_slug, @Field("TrendType") String TrendType);


    /**
     * ===============================
     ****           安全中心              ****
     * ===============================
     */

    //修改登陆密码
    @FormUrlEncoded
    @POST("secure/setloginpwd")
    Observable<Response<RequestBean.ResultEntry>> setLoginPassword(@Field("Loginpwd") String Password
    );

    //安全认证等级
    @FormUrlEncoded
    @POST("secure/getsecure")
    Observable<Response<SecureEntry>> getSecure(@Field("Kingcoinno") String Kingcoinno);

    //解析币口令
    @FormUrlEncoded
    @POST("coincode/ParseCoincode")
    Observable<Response<RequestBean.CodePassword>> parsePassword(@Field("Kingcoinno") String Kingcoinno, @Field("CoinPassword") String CoinPassword);

    /**
     * ===============================
     ****              个人中心        ****
     * ===============================
     */
    @POST("secure/UploadUserlogo")
    @Multipart
    Observable<Response<RequestBean.StatusInfo>> setUserLogo(@Part MultipartBody.Part body);

    // 修改支付密码
    @FormUrlEncoded
    @POST("secure/settranpwd")
    Observable<Response<RequestBean.ResultEntry>> setTranPassword(@Field("Tranpwd") String Tranpwd
    );

    // 设置安全邮箱
    @FormUrlEncoded
    @POST("secure/setemail")
    Observable<Response<RequestBean.ResultEntry>> setSafeEmail(@Field("Email") String email);

    // 获得账号信息
    @GET("member/Getinfo/{Kingcoinno}")
    Observable<Response<UserCenterEntry>> getUserMessageByEvroRa(@Path("Kingcoinno") String evroRaNo);


    /**
     * ===============================
     **          用户界面   （钱包/账户充值，提现账户）    ****
     **==============================
     **/
    //查询余额
    @FormUrlEncoded
    @POST("money/BalanceBySymbol")
    Observable<Response<BalanceEntry>> getBalanceBySymbol(@Field("Kingcoinno") String evroRaNo,
                                                              @Field("Symbol") String Symbol);

    //查询余额
    @FormUrlEncoded
    @POST("money/Balance")
    Observable<Response<List<BalanceEntry>>> getBalanceList(@Field("Kingcoinno") String evroRaNo);

    //获得账单明细
    @FormUrlEncoded
    @POST("money/BillingDetails")
    Observable<Response<List<BillingDetailsEntry>>> getBalanceDetailList(@Field("Kingcoinno") String evroRaNo,
                                                                             @Field("Symbol") String Symbol);

    //获得账单明细1
    @FormUrlEncoded
    @POST("money/BillingDetailsOne")
    Observable<Response<JsonElement>> getBillingDetailsOne(@Field("Kingcoinno") String evroRaNo,
                                                               @Field("Txid") String Txid);

    //获得充值支持的货币种类
    @GET("money/GetCurrencys")
    Observable<Response<List<RechargeInputEntry>>> getRechargeCurrency();

    //支付方式支持的充值金额
    @FormUrlEncoded
    @POST("money/RechargeLimit")
    Observable<Response<BalanceLimitEntry>> getRechargeLimit(@Field("Symbol") String Symbol,
                                                                 @Field("Paymentmethod") String Paymentmethod);

    //对应资产的支付方式
    @FormUrlEncoded
    @POST("money/GetPaymentmethod")
    Observable<Response<List<RechargeInputEntry>>> getBalancePayMetheds(@Field("Kingcoinno") String evroRaNo,
                                                                            @Field("Symbol") String Symbol);

    //提交充值金额
    @FormUrlEncoded
    @POST("money/Recharge")
    Observable<Response<RechargeSubmitEntry>> submitRechargeRequest(@Field("Kingcoinno") String evroRaNo,
                                                                        @Field("Symbol") String Symbol,
                                                                        @Field("Paymentmethod") String Paymentmethod,
                                                                        @Field("Amount") double Amount);

    //添加支付帐号
    @POST("money/AddPayAccount")
    Observable<Response<RequestBean.StatusInfo>> addPaymentAccount(@Body Object map);

    //上传支付二维码图片
    @POST("money/UploadPayImage")
    @Multipart
    Observable<Response<UploadPayQrcodeEntry>> uploadPayQrcodeImage(@Part MultipartBody.Part body);

    //获取支持的支付列表
    @FormUrlEncoded
    @POST("money/PayAccountList")
    Observable<Response<List<PayAccountEntry>>> getPayAccountList(@Field("Kingcoinno") String evroRaNo,
                                                                      @Field("Symbol") String Symbol);

    // 删除支付账户
    @FormUrlEncoded
    @POST("money/DeletePayAccount")
    Observable<Response<RequestBean.StatusInfo>> deletePayAccount(@Field("Pid") String pid,
                                                                      @Field("Paymentmethod") String Paymentmethod);

    // 获得支付账号详细信息
    @FormUrlEncoded
    @POST("money/PayAccountDetails")
    Observable<Response<JsonElement>> getPayAccountDetalis(@Field("Kingcoinno") String evroRaNo,
                                                               @Field("Pid") String pid,
                                                               @Field("Paymentmethod") String Paymentmethod);

    // 更新支付账户
    @POST("money/UpdatePayAccount")
    Observable<Response<RequestBean.StatusInfo>> updatePaymentAccount(@Body Object map);

    // 创建提现工单
    @FormUrlEncoded
    @POST("money/Withdraw")
    Observable<Response<RechargeSubmitEntry>> creatWithdraw(@Field("Kingcoinno") String evroRaNo,
                                                                @Field("Symbol") String Symbol,
                                                                @Field("Paymentmethod") String Paymentmethod,
                                                                @Field("Amount") double Amount,
                                                                @Field("Pid") int Pid);
    //支持的提现金额和范围
    @FormUrlEncoded
    @POST("money/WithdrawLimit")
    Observable<Response<BalanceLimitEntry>> getWithdrawLimit(@Field("Symbol") String Symbol,
                                                                 @Field("Paymentmethod") String Paymentmethod);

    //ForgotTranPWD
    //忘记支付密码发送邮箱
    @POST("secure/ForgotTranPWD")
    Observable<Response<ForgotPayPsdEntry>> forgotPayPsdEntry();

    //检查校验码
    @FormUrlEncoded
    @POST("secure/CheckVerificationCode")
    Observable<Response<RequestBean.StatusInfo>> checkVerificationCode(@Field("VerificationCode") String VerificationCode);

    //重置支付密码
    @FormUrlEncoded
    @POST("secure/ResetTranPWDCode")
    Observable<Response<RequestBean.StatusInfo>> resetTranPsdByCode(@Field("NewTranpwd") String NewTranpwd,
                                                                        @Field("VerificationCode") String VerificationCode);

    //CancelTX
    //取消充值
    @FormUrlEncoded
    @POST("money/CancelTX")
    Observable<Response<RechargeSubmitEntry>> cancelRechargeTX(@Field("Kingcoinno") String evroRaNo,
                                                                   @Field("Txid") String Txid);

    // 已付款
    @POST("money/PaidTX")
    @Multipart
    Observable<Response<RechargeSubmitEntry>> setRechargePaidTX(@Part("Kingcoinno") RequestBody Kingcoinno,
                                                                    @Part("Txid") RequestBody Txid,
                                                                    @Part MultipartBody.Part body);

}
