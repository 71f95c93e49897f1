/*
 * Groups the data holders that serve as request and response payloads of CoinService. Gson reads
 * and writes them by field name. The static nested classes can be created directly with new
 * RequestBean.X(), as TokenInterceptor does with RegisterInfo. The non-static inner classes need
 * an enclosing RequestBean instance to be created with new.
 */
package com.evrora.http;

import java.util.List;

/**
 * request
 */
public class RequestBean {

    public class StatusInfo {
        public String message;//信息
        public boolean status;
    }

    public class CodePassword {
        /**
         * Gson matches field names exactly, so spellings such as Stauts and Toke here and below
         * have to match the JSON keys and cannot be renamed alone.
         */
        public boolean Stauts;
        public String Title;
        public String Url;
        public String Ico;//图片
    }

    public class InviteCode {
        public boolean Stauts;
        public String Code;
    }

    public class ResultBooleanEntry {
        public boolean result;
    }

    /**
     * Static nested class, so it can be created without an enclosing RequestBean.
     */
    public static class CoinSearch {
        public int Id;
        public String Currency;
        public String Iconurl;
        public String Ethereum;
        public String Icoaddr;
    }

    public class ContactInfo {

        public int contact_id;
        public boolean funded;
        public int error_code;//错误码
        public String error_message;

    }

    public class QRurl {

        public boolean Stauts;
        public String QRurl;
        public String Inviteshareall;
    }

    /**
     * Request body of the device registration call; TokenInterceptor fills Deviceid from the
     * stored "device_id" or from the device identifier.
     */
    public static class RegisterInfo {
        public String Deviceid;
    }

    public class PaymentMethod {
        public String code;
        public String name;
        public String paymethod;//支付方式
    }

    /**
     * Amount is a double, so decimal amounts go through binary floating point during
     * serialization.
     */
    public static class CashEntry {
        public String Kingcoinno;
        public String Blockchainaddress;
        public double Amount;//大小
        public String Currency;//币种
        public String Memo;
    }

    /**
     * Describes one trade: the buy currency and amount against the sell currency and amount, plus
     * the device id.
     */
    public static class BusinessEntry {
        public String Kingcoinno;
        public String Buycurrency;
        public double Buyamount;
        public String Sellcurrency;
        public double Sellamount;
        public String Deviceid;//设备号
    }

    /**
     * Toke from this response becomes the new stored token when TokenInterceptor refreshes a
     * device-registered account.
     */
    public class RegisterResponsesEntry {
        public String Toke;
        public String Kingcoinno;
        public boolean Secure;
        public int Threshold;
    }

    /**
     * Toke from this response becomes the new stored token when TokenInterceptor logs an email
     * account in again.
     */
    public class LoginResult {
        public String Toke;
        public String Kingcoinno;
        public String result;//返回消息
    }

    public class QrcodeMessage {
        public String Nickname;
        public String QRcode;
        public String kingcoinno;
        public String result;
        public double Feesrate;
    }

    public class ResultEntry {
        public boolean txstatus;
        public String result;
    }

    public class AddressEntry {
        public String Kingcoinno;
        public String Currency;
        public String Storageaddress;//地址
        public String Memo;
    }

    /**
     * Frommin and Frommax bound the From amount, and ExchangeRate converts From into To.
     */
    public class ExchangeRateEntry {
        public String From;
        public String To;
        public double Frommax;//最大数量
        public double Frommin;//最小数量
        public double ExchangeRate;//汇率值

    }


    public class GuideUrl {
        public String URL;//教程链接
    }


    public class AssetsValueChange{
        public float Changevalue;//涨幅
        public float Marketvalue;//资产价值
    }




    /**
     * Pairs one InvitationData record with a list of ranked InvitationItem entries.
     */
    public class InvitationEntry{
        public InvitationData MyInvitation;
        public List<InvitationItem> TopList;
    }

    public class InvitationData{
        public String Kingcoinno;
        public int Count;//邀请人数
        public double Value;
        public double Amount;//奖励数额
        public String Currency;
    }

    public class InvitationItem{
        public int Id;
        public String Userimgurl;//用户头像
        public String NickName;//用户昵称
        public int Rank;
        public double Rewards;
        public String Currency;//奖励币种
        
    }


}
