// Part of the stand-in wallet server (see WalletServer): the fiat balance endpoints (money/...):
// balances per currency, recharge orders (Submit -> paid with a proof image: Inprogress -> the
// operator confirms receipt: Complete, credited; or Cancel by the user, Discard once the payment
// window has passed), withdrawals (the amount is held at once: Inprogress -> Complete when the
// operator has paid out) and the user's payout accounts. Fields as the app's wallet/entry classes
// parse them; times in Unix seconds.
package walletserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Money {
    /** The fiat currencies: id, official name, symbol. */
    static final String[][] CURRENCIES = {
            {"1", "US Dollar", "USD"}, {"2", "Euro", "EUR"}, {"3", "Chinese Yuan", "CNY"}};

    /** Payment methods per currency: symbol, method, recharge min, max, withdraw min, max. */
    static final Object[][] METHODS = {
            {"USD", "Paypal", 10, 5000, 20, 5000},
            {"USD", "WesternUnion", 100, 20000, 100, 20000},
            {"USD", "NationalBank", 50, 50000, 50, 50000},
            {"EUR", "Paypal", 10, 5000, 20, 5000},
            {"EUR", "NationalBank", 50, 50000, 50, 50000},
            {"CNY", "Alipay", 50, 20000, 100, 20000},
            {"CNY", "Wechat", 50, 20000, 100, 20000},
            {"CNY", "NationalBank", 100, 100000, 100, 100000}};

    /** The company's receiving accounts shown for a recharge: method -> account fields. */
    static final String[][] RECEIVERS = {
            {"Paypal", "AccountName", "Evrora Ltd", "AccountNumber", "pay@evrora.example"},
            {"WesternUnion", "AccountName", "Evrora Ltd", "CollectionAddress", "1 Harbour Road, Hong Kong"},
            {"NationalBank", "AccountName", "Evrora Ltd", "BankName", "Harbour Bank", "BankBranchName", "Central",
                    "BankAccountNumber", "6222 0000 1234 5678"},
            {"Alipay", "AccountName", "Evrora Ltd", "AccountNumber", "alipay@evrora.example", "QrcodeUrl", ""},
            {"Wechat", "AccountName", "Evrora Ltd", "AccountNumber", "evrora_pay", "QrcodeUrl", ""}};

    static final int PAYMENT_WINDOW_MINUTES = 30;

    /** One recharge or withdrawal. */
    public static class Order {
        public String txid, number, symbol, method, type, status;
        public BigDecimal amount;
        public long created, modified, paid;
        public int id, pid;
        public byte[] proof;
        public JsonObject payAccount;
    }

    private final WalletServer server;
    private final Map<String, Map<String, BigDecimal>> balances = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> payAccounts = new LinkedHashMap<>();
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private int lastId;

    private Money(WalletServer server) {
        this.server = server;
    }

    /** The account's balance in each currency (0 until money comes in). */
    public synchronized Map<String, BigDecimal> balances(String number) {
        Map<String, BigDecimal> map = balances.get(number);
        if (map == null) {
            map = new LinkedHashMap<>();
            for (String[] c : CURRENCIES) map.put(c[2], BigDecimal.ZERO.setScale(2));
            balances.put(number, map);
        }
        return map;
    }

    /** The operator's side: a paid recharge has been received (credited), a withdrawal paid out. */
    public void confirm(String txid) {
        synchronized (server) {
            Order order = orders.get(txid);
            if (order == null || !"Inprogress".equals(order.status)) throw new IllegalStateException("not in progress: " + txid);
            if ("Recharge".equals(order.type)) balances(order.number).merge(order.symbol, order.amount, BigDecimal::add);
            order.status = "Complete";
            order.modified = now();
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Object[] method(String symbol, String method) {
        for (Object[] m : METHODS) if (m[0].equals(symbol) && m[1].equals(method)) return m;
        return null;
    }

    static String[] currency(String symbol) throws WalletServer.Failure {
        for (String[] c : CURRENCIES) if (c[2].equals(symbol)) return c;
        throw new WalletServer.Failure(400, "unknown currency: " + symbol);
    }

    static Map<String, Object> status(boolean status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }

    static Map<String, Object> limit(String symbol, String method, int column) {
        Object[] m = method(symbol, method);
        if (m == null) return status(false, method + " is not available for " + symbol);
        Map<String, Object> answer = status(true, "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Min", m[column]);
        data.put("Max", m[column + 1]);
        answer.put("data", data);
        return answer;
    }

    static String inLimit(String symbol, String method, BigDecimal amount, int column) {
        Object[] m = method(symbol, method);
        if (m == null) return method + " is not available for " + symbol;
        if (amount.compareTo(BigDecimal.valueOf((Integer) m[column])) < 0 || amount.compareTo(BigDecimal.valueOf((Integer) m[column + 1])) > 0) {
            return "The amount must be between " + m[column] + " and " + m[column + 1] + " " + symbol;
        }
        return null;
    }

    static BigDecimal amount(WalletServer.Call call) throws WalletServer.Failure {
        try {
            return new BigDecimal(call.field("Amount")).setScale(2, RoundingMode.DOWN);
        } catch (RuntimeException e) {
            throw new WalletServer.Failure(400, "bad amount");
        }
    }

    Map<String, Object> balance(String number, String symbol) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("Symbol", symbol);
        entry.put("Amount", balances(number).get(symbol).toPlainString());
        return entry;
    }

    /** The caller's order; a Submit order past its payment window is discarded first. */
    Order order(WalletServer.Call call) throws WalletServer.Failure {
        Order order = orders.get(call.field("Txid"));
        if (order == null || !order.number.equals(call.account.number)) throw new WalletServer.Failure(400, "no such order");
        if ("Submit".equals(order.status) && now() > order.modified + PAYMENT_WINDOW_MINUTES * 60) {
            order.status = "Discard";
        }
        return order;
    }

    Order newOrder(String number, String symbol, String method, String type, BigDecimal amount, String status) {
        Order order = new Order();
        order.id = ++lastId;
        order.txid = type.substring(0, 1) + now() + server.randomText(8).toUpperCase();
        order.number = number;
        order.symbol = symbol;
        order.method = method;
        order.type = type;
        order.amount = "Withdraw".equals(type) ? amount.negate() : amount;
        order.status = status;
        order.created = order.modified = now();
        orders.put(order.txid, order);
        return order;
    }

    Map<String, Object> details(Order order, boolean one) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Id", order.id);
        d.put("Kingcoinno", order.number);
        d.put("Symbol", order.symbol);
        d.put("Amount", order.amount);
        d.put("Paymentmethod", order.method);
        d.put("Ttype", order.type);
        d.put("Txid", order.txid);
        d.put("Txstatus", order.status);
        d.put("Createtime", order.created);
        d.put("payment_window_minutes", PAYMENT_WINDOW_MINUTES);
        d.put("WAccountid", order.pid);
        if (one) {
            d.put("Modifytime", order.modified);
            d.put("Paidtime", order.paid);
        } else {
            d.put("CurrentBalance", balances(order.number).get(order.symbol));
        }
        return d;
    }

    /** A payout account's number as the list shows it. */
    static String accountNumber(JsonObject a) {
        for (String name : new String[]{"BankAccountNumber", "CollectionAddress", "AccountNumber"}) {
            if (a.has(name) && !a.get(name).isJsonNull()) return a.get(name).getAsString();
        }
        return "";
    }

    /** Checks a payout account sent by the app; null when it may be stored. */
    static String invalidPayAccount(JsonObject a) {
        String symbol = text(a, "Symbol"), method = text(a, "Paymentmethod");
        if (method(symbol, method) == null) return method + " is not available for " + symbol;
        if (text(a, "AccountName").trim().isEmpty()) return "Please enter the account name";
        switch (method) {
            case "NationalBank":
                if (text(a, "BankName").trim().isEmpty() || text(a, "BankBranchName").trim().isEmpty()) return "Please enter the bank";
                if (text(a, "BankAccountNumber").trim().isEmpty() || !text(a, "BankAccountNumber").equals(text(a, "ConfirmAccountNumber"))) {
                    return "The account numbers do not match";
                }
                return null;
            case "WesternUnion":
                return text(a, "CollectionAddress").trim().isEmpty() ? "Please enter the address" : null;
            default:
                if (text(a, "AccountNumber").trim().isEmpty()) return "Please enter the account";
                if (("Alipay".equals(method) || "Wechat".equals(method)) && text(a, "QrcodeUrl").isEmpty()) return "Please add the QR code";
                return null;
        }
    }

    static String text(JsonObject a, String name) {
        return a.has(name) && !a.get(name).isJsonNull() ? a.get(name).getAsString() : "";
    }

    JsonObject ownPayAccount(WalletServer.Call call) throws WalletServer.Failure {
        JsonObject a;
        try {
            a = payAccounts.get(Integer.valueOf(call.field(call.json != null ? "Id" : "Pid")));
        } catch (RuntimeException e) {
            a = null;
        }
        if (a == null || !call.account.number.equals(text(a, "Kingcoinno"))) throw new WalletServer.Failure(400, "no such account");
        return a;
    }

    static Money register(final WalletServer server) {
        final Money money = new Money(server);
        server.signedIn("money/Balance", call -> {
            List<Object> list = new ArrayList<>();
            for (String symbol : money.balances(call.account.number).keySet()) list.add(money.balance(call.account.number, symbol));
            return list;
        });
        server.signedIn("money/BalanceBySymbol", call -> money.balance(call.account.number, currency(call.field("Symbol"))[2]));
        server.signedIn("money/BillingDetails", call -> {
            List<Object> list = new ArrayList<>();
            for (Order order : money.orders.values()) {
                if (order.number.equals(call.account.number) && order.symbol.equals(call.field("Symbol"))) list.add(0, money.details(order, false));
            }
            return list;
        });
        server.signedIn("money/BillingDetailsOne", call -> {
            Order order = money.order(call);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("message", "");
            if ("Withdraw".equals(order.type)) {
                answer.put("accountinfo", order.payAccount);
            } else {
                Map<String, Object> info = new LinkedHashMap<>();
                for (String[] r : RECEIVERS) {
                    if (!r[0].equals(order.method)) continue;
                    for (int i = 1; i < r.length; i += 2) info.put(r[i], r[i + 1]);
                }
                info.put("Symbol", order.symbol);
                info.put("Paymentmethod", order.method);
                answer.put("accountinfo", info);
            }
            answer.put("details", money.details(order, true));
            return answer;
        });
        server.open("money/GetCurrencys", call -> {
            List<Object> list = new ArrayList<>();
            for (String[] c : CURRENCIES) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("Id", Integer.parseInt(c[0]));
                entry.put("OfficialName", c[1]);
                entry.put("Symbol", c[2]);
                list.add(entry);
            }
            return list;
        });
        server.signedIn("money/GetPaymentmethod", call -> {
            String symbol = currency(call.field("Symbol"))[2];
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < METHODS.length; i++) {
                if (!METHODS[i][0].equals(symbol)) continue;
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("Id", i + 1);
                entry.put("OfficialName", METHODS[i][1]);
                entry.put("Symbol", symbol);
                list.add(entry);
            }
            return list;
        });
        server.signedIn("money/RechargeLimit", call -> limit(call.field("Symbol"), call.field("Paymentmethod"), 2));
        server.signedIn("money/WithdrawLimit", call -> limit(call.field("Symbol"), call.field("Paymentmethod"), 4));
        server.signedIn("money/Recharge", call -> {
            BigDecimal amount = amount(call);
            String refused = inLimit(call.field("Symbol"), call.field("Paymentmethod"), amount, 2);
            if (refused != null) return status(false, refused);
            Order order = money.newOrder(call.account.number, call.field("Symbol"), call.field("Paymentmethod"), "Recharge", amount, "Submit");
            Map<String, Object> answer = status(true, "");
            answer.put("txid", order.txid);
            return answer;
        });
        server.signedIn("money/PaidTX", call -> {
            Order order = money.order(call);
            byte[] proof = call.files.get("PayImage");
            if (!"Recharge".equals(order.type) || !"Submit".equals(order.status)) return status(false, "This order can no longer be paid");
            if (proof == null || proof.length == 0) return status(false, "Please add the payment proof");
            order.proof = proof;
            order.status = "Inprogress";
            order.paid = order.modified = now();
            Map<String, Object> answer = status(true, "");
            answer.put("txid", order.txid);
            return answer;
        });
        server.signedIn("money/CancelTX", call -> {
            Order order = money.order(call);
            if (!"Recharge".equals(order.type) || !"Submit".equals(order.status)) return status(false, "This order can no longer be cancelled");
            order.status = "Cancel";
            order.modified = now();
            Map<String, Object> answer = status(true, "");
            answer.put("txid", order.txid);
            return answer;
        });
        server.signedIn("money/Withdraw", call -> {
            BigDecimal amount = amount(call);
            String symbol = call.field("Symbol"), method = call.field("Paymentmethod");
            JsonObject account = money.payAccounts.get(Integer.valueOf(call.field("Pid")));
            if (account == null || !call.account.number.equals(text(account, "Kingcoinno"))
                    || !symbol.equals(text(account, "Symbol")) || !method.equals(text(account, "Paymentmethod"))) {
                return status(false, "Please choose a receiving account");
            }
            String refused = inLimit(symbol, method, amount, 4);
            if (refused != null) return status(false, refused);
            Map<String, BigDecimal> balances = money.balances(call.account.number);
            if (balances.get(symbol).compareTo(amount) < 0) return status(false, "The balance is not enough");
            balances.put(symbol, balances.get(symbol).subtract(amount));
            Order order = money.newOrder(call.account.number, symbol, method, "Withdraw", amount, "Inprogress");
            order.pid = account.get("Id").getAsInt();
            order.payAccount = account;
            Map<String, Object> answer = status(true, "");
            answer.put("txid", order.txid);
            return answer;
        });
        server.signedIn("money/UploadPayImage", call -> {
            byte[] image = call.files.get("PayImage");
            if (image == null || image.length == 0) return status(false, "No image");
            String name = "payimage/" + server.randomText(16) + ".jpg";
            money.images.put(name, image);
            Map<String, Object> answer = status(true, "");
            answer.put("QrcodeUrl", server.url() + name);
            return answer;
        });
        server.signedIn("money/AddPayAccount", call -> {
            JsonObject account = call.json.deepCopy();
            String refused = invalidPayAccount(account);
            if (refused != null) return status(false, refused);
            account.addProperty("Id", ++money.lastId);
            account.addProperty("Kingcoinno", call.account.number);
            account.remove("ConfirmAccountNumber");
            money.payAccounts.put(account.get("Id").getAsInt(), account);
            return status(true, "");
        });
        server.signedIn("money/UpdatePayAccount", call -> {
            JsonObject old = money.ownPayAccount(call);
            JsonObject account = call.json.deepCopy();
            String refused = invalidPayAccount(account);
            if (refused != null) return status(false, refused);
            account.addProperty("Kingcoinno", call.account.number);
            account.remove("ConfirmAccountNumber");
            money.payAccounts.put(old.get("Id").getAsInt(), account);
            return status(true, "");
        });
        server.signedIn("money/PayAccountList", call -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject a : money.payAccounts.values()) {
                if (!call.account.number.equals(text(a, "Kingcoinno")) || !text(a, "Symbol").equals(call.field("Symbol"))) continue;
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("account_number", accountNumber(a));
                entry.put("id", text(a, "Id"));
                entry.put("logourl", text(a, "Logourl"));
                entry.put("paymentmethod", text(a, "Paymentmethod"));
                list.add(entry);
            }
            return list;
        });
        server.signedIn("money/PayAccountDetails", call -> {
            JsonObject a = money.ownPayAccount(call);
            if (!text(a, "Paymentmethod").equals(call.field("Paymentmethod"))) throw new WalletServer.Failure(400, "no such account");
            return a;
        });
        server.signedIn("money/DeletePayAccount", call -> {
            JsonObject a = money.ownPayAccount(call);
            if (!text(a, "Paymentmethod").equals(call.field("Paymentmethod"))) return status(false, "No such account");
            money.payAccounts.remove(a.get("Id").getAsInt());
            return status(true, "");
        });
        return money;
    }
}
