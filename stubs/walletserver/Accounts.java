// Part of the stand-in wallet server (see WalletServer): the account endpoints.
package walletserver;

import java.util.LinkedHashMap;
import java.util.Map;

class Accounts {

    static void register(final WalletServer server) {
        // the device's account, made on its first call; an account secured by an e-mail login
        // gets no token here (the app then asks for the login)
        server.open("member/register", call -> {
            String deviceId = call.field("Deviceid");
            if (deviceId == null || deviceId.isEmpty()) throw new WalletServer.Failure(400, "no device id");
            WalletServer.Account account = null;
            for (WalletServer.Account a : server.accounts.values()) {
                if (deviceId.equals(a.deviceId)) account = a;
            }
            if (account == null) account = server.newAccount(deviceId);
            Map<String, Object> answer = new LinkedHashMap<>();
            boolean secure = account.email != null;
            answer.put("Toke", secure ? "demo" : server.issueToken(account));
            answer.put("Kingcoinno", account.number);
            answer.put("Secure", secure);
            answer.put("Threshold", 100);
            return answer;
        });
        server.open("member/login", call -> {
            String email = call.field("Email");
            Map<String, Object> answer = new LinkedHashMap<>();
            for (WalletServer.Account a : server.accounts.values()) {
                if (email != null && email.equalsIgnoreCase(a.email) && a.loginPwd != null && a.loginPwd.equals(call.field("Loginpwd"))) {
                    answer.put("Toke", server.issueToken(a));
                    answer.put("Kingcoinno", a.number);
                    answer.put("result", "Success");
                    return answer;
                }
            }
            answer.put("result", "Wrong e-mail or password");
            return answer;
        });
        server.signedIn("secure/getsecure", call -> {
            WalletServer.Account account = call.account;
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Id", Integer.parseInt(account.number) - 10000000);
            answer.put("Kingcoinno", account.number);
            answer.put("Deviceid", account.deviceId);
            answer.put("Loginpwd", account.loginPwd == null ? "" : "set");
            answer.put("Tranpwd", account.tranPwd == null ? "" : account.tranPwd);
            answer.put("Email", account.email == null ? "" : account.email);
            return answer;
        });
    }
}
