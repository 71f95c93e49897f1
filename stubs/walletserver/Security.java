// Part of the stand-in wallet server (see WalletServer): the account's e-mail login, profile and
// security endpoints (member/*, passwordrest/*, secure/*) called by the sign-up, login, user
// centre, security centre and payment password screens. Codes the real server would e-mail are
// printed on the console (and kept in Account.mailedCode).
package walletserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Binds the member, passwordrest and secure endpoints to one instance that reads and writes fields
 * on the server's Account objects. Mailed codes are six-digit numbers stored on the account with a
 * 60-second expiry and printed to the console; codeMatches accepts one only before it expires, and
 * the reset handlers clear it after a successful reset. Login passwords are stored as given and
 * payment passwords as MD5 hex, and e-mail lookups ignore case.
 */
class Security {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final long CODE_LIFE_MS = 60_000L;

    private final WalletServer server;

    private Security(WalletServer server) {
        this.server = server;
    }

    static void register(final WalletServer server) {
        Security security = new Security(server);
        server.signedIn("member/emailregister", security::emailRegister);
        server.open("passwordrest/forgot", security::forgotLoginPassword);
        server.open("passwordrest/reset", security::resetLoginPassword);
        server.signedIn("member/update", security::updateNickname);
        server.signedIn("member/Getinfo/{}", security::info);
        server.open("member/logo/{}", call -> {
            WalletServer.Account account = server.accounts.get(call.pathTail);
            if (account == null || account.logo == null) throw new WalletServer.Failure(404, "no logo");
            return account.logo;
        });
        server.signedIn("secure/setloginpwd", call -> {
            String password = call.field("Loginpwd");
            if (password == null || password.length() < 6) return result("The password needs at least 6 characters");
            call.account.loginPwd = password;
            return result("Success");
        });
        server.signedIn("secure/settranpwd", call -> {
            String password = call.field("Tranpwd");
            if (password == null || !password.matches("\\d{6}")) return result("The payment password is six digits");
            call.account.tranPwd = md5(password);
            return result("Success");
        });
        server.signedIn("secure/setemail", security::setEmail);
        server.signedIn("secure/ForgotTranPWD", security::forgotTranPassword);
        server.signedIn("secure/CheckVerificationCode", call -> status(security.codeMatches(call.account, call.field("VerificationCode")), "Wrong or expired code"));
        server.signedIn("secure/ResetTranPWDCode", call -> {
            WalletServer.Account account = call.account;
            String password = call.field("NewTranpwd");
            if (!security.codeMatches(account, call.field("VerificationCode"))) return status(false, "Wrong or expired code");
            if (password == null || !password.matches("\\d{6}")) return status(false, "The payment password is six digits");
            account.tranPwd = md5(password);
            account.mailedCode = null;
            return status(true, "Success");
        });
        server.signedIn("secure/UploadUserlogo", call -> {
            byte[] logo = call.files.get("LOGO");
            if (logo == null || logo.length == 0) return status(false, "No LOGO file");
            call.account.logo = logo;
            return status(true, "Success");
        });
    }

    /** Attaches an e-mail and login password to the caller's (device) account. */
    private Object emailRegister(WalletServer.Call call) {
        WalletServer.Account account = call.account;
        String email = call.field("Email");
        String password = call.field("Loginpwd");
        if (!account.number.equals(call.field("Kingcoinno"))) return result("Wrong wallet number");
        if (account.email != null) return result("This wallet already has an e-mail");
        if (email == null || !EMAIL.matcher(email).matches()) return result("Malformed e-mail address");
        if (byEmail(email) != null) return result("This e-mail is already registered");
        if (password == null || password.length() < 6) return result("The password needs at least 6 characters");
        account.email = email;
        account.loginPwd = password;
        return result("Success");
    }

    /** Mails (prints) a code with which the login password can be reset. */
    private Object forgotLoginPassword(WalletServer.Call call) {
        WalletServer.Account account = byEmail(call.field("Email"));
        if (account == null) return result("No account has this e-mail");
        mailCode(account, "login password reset");
        System.out.println("[wallet server] reset link: " + server.url() + "passwordrest/reset (Email="
                + account.email + ", Code=" + account.mailedCode + ", Loginpwd=the new password)");
        return result("Success");
    }

    /** The reset link's form: the mailed code and a new login password. */
    private Object resetLoginPassword(WalletServer.Call call) {
        WalletServer.Account account = byEmail(call.field("Email"));
        String password = call.field("Loginpwd");
        if (account == null || !codeMatches(account, call.field("Code"))) return result("Wrong or expired code");
        if (password == null || password.length() < 6) return result("The password needs at least 6 characters");
        account.loginPwd = password;
        account.mailedCode = null;
        return result("Success");
    }

    private Object updateNickname(WalletServer.Call call) {
        String nickname = call.field("Nickname");
        if (!call.account.number.equals(call.field("Kingcoinno"))) return result("Wrong wallet number");
        if (nickname == null || nickname.trim().isEmpty() || nickname.length() > 20) return result("The nickname needs 1 to 20 characters");
        call.account.nickname = nickname;
        return result("Success");
    }

    /** The profile (UserCenterEntry) of the wallet number in the path. */
    private Object info(WalletServer.Call call) throws WalletServer.Failure {
        WalletServer.Account account = server.accounts.get(call.pathTail);
        if (account == null) throw new WalletServer.Failure(404, "no such wallet: " + call.pathTail);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Id", Integer.parseInt(account.number) - 10000000);
        answer.put("Kingcoinno", account.number);
        answer.put("Deviceid", account.deviceId);
        answer.put("Nickname", account.nickname == null ? account.number : account.nickname);
        answer.put("Logourl", account.logo == null ? "" : server.url() + "member/logo/" + account.number);
        answer.put("Secure", String.valueOf(account.email != null));
        return answer;
    }

    private Object setEmail(WalletServer.Call call) {
        String email = call.field("Email");
        if (email == null || !EMAIL.matcher(email).matches()) return result("Malformed e-mail address");
        WalletServer.Account owner = byEmail(email);
        if (owner != null && owner != call.account) return result("This e-mail is already registered");
        call.account.email = email;
        return result("Success");
    }

    /**
     * Mails (prints) a code for resetting the payment password; answers when it expires. The app
     * warns with the message when result is true, so only a code that can't be sent answers true.
     */
    private Object forgotTranPassword(WalletServer.Call call) {
        WalletServer.Account account = call.account;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (account.email == null) {
            answer.put("result", true);
            answer.put("message", "This wallet has no e-mail to send a code to");
            return answer;
        }
        mailCode(account, "payment password reset");
        answer.put("expiretime", account.mailedCodeExpires / 1000L);
        answer.put("result", false);
        answer.put("message", "A verification code was sent to " + account.email);
        answer.put("safecodelen", account.mailedCode.length());
        return answer;
    }

    private void mailCode(WalletServer.Account account, String what) {
        account.mailedCode = String.format("%06d", server.random.nextInt(1000000));
        account.mailedCodeExpires = System.currentTimeMillis() + CODE_LIFE_MS;
        System.out.println("[wallet server] e-mail to " + account.email + ": your " + what + " code is " + account.mailedCode);
    }

    private boolean codeMatches(WalletServer.Account account, String code) {
        return account.mailedCode != null && account.mailedCode.equals(code)
                && System.currentTimeMillis() < account.mailedCodeExpires;
    }

    private WalletServer.Account byEmail(String email) {
        for (WalletServer.Account a : server.accounts.values()) {
            if (email != null && email.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    private static Map<String, Object> result(String text) {
        return Wallet.result("Success".equals(text), text);
    }

    private static Map<String, Object> status(boolean ok, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", ok);
        answer.put("message", message);
        return answer;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
