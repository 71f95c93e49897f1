// Part of the stand-in wallet server (see WalletServer): the OTC ("otclbc") endpoints. Sellers'
// ads per country come from a small table; an order made from an ad (a "contact") moves through
// the states the app shows: 0 unpaid, 1 paid (waiting for the seller's release), 2 cancelled,
// 3 completed. An unpaid order past its payment window is cancelled by the server. The seller is
// this server: it posts the ad's terms as the order chat's first message and keeps the chat; it
// releases a paid order's coin when the operator says the payment arrived (release).
package walletserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class Otc {
    private static final Map<WalletServer, Otc> OTCS = java.util.Collections.synchronizedMap(new WeakHashMap<>());
    static final int PAGE_SIZE = 10;

    /** Country: iso code, English name, currency, BTC price in that currency, payment providers. */
    static final Object[][] COUNTRIES = {
            {"US", "United States", "USD", 43250.0, new String[] {"NATIONAL_BANK", "PAYPAL", "CASH_DEPOSIT", "INTERNATIONAL_WIRE_SWIFT"}},
            {"GB", "United Kingdom", "GBP", 34120.0, new String[] {"NATIONAL_BANK", "PAYPAL", "INTERNATIONAL_WIRE_SWIFT"}},
            {"DE", "Germany", "EUR", 39840.0, new String[] {"SEPA", "PAYPAL", "NATIONAL_BANK"}},
            {"CN", "China", "CNY", 309500.0, new String[] {"ALIPAY", "WECHAT", "NATIONAL_BANK"}},
            {"NG", "Nigeria", "NGN", 35800000.0, new String[] {"NATIONAL_BANK", "CASH_DEPOSIT"}},
    };

    static final Map<String, String> PROVIDER_NAMES = new LinkedHashMap<>();

    static {
        PROVIDER_NAMES.put("NATIONAL_BANK", "National bank transfer");
        PROVIDER_NAMES.put("PAYPAL", "Paypal");
        PROVIDER_NAMES.put("CASH_DEPOSIT", "Cash deposit");
        PROVIDER_NAMES.put("INTERNATIONAL_WIRE_SWIFT", "International Wire (SWIFT)");
        PROVIDER_NAMES.put("SEPA", "SEPA (EU) bank transfer");
        PROVIDER_NAMES.put("ALIPAY", "Alipay");
        PROVIDER_NAMES.put("WECHAT", "WeChat");
    }

    /** Seller: name, feedback score (0..100), trades, payment window in minutes, local office. */
    static final Object[][] SELLERS = {
            {"satoshi_trader", 98, "1200+", 30, false},
            {"bitbroker", 95, "500+", 15, false},
            {"coincorner_desk", 100, "3000+", 60, true},
            {"quickbtc", 88, "100+", 30, false},
            {"hodl_exchange", 92, "700+", 45, false},
            {"lightning_lee", 76, "50+", 20, false},
            {"blockmart", 99, "2000+", 30, true},
            {"cryptonest", 90, "300+", 30, false},
            {"btc_bazaar", 85, "150+", 15, false},
            {"ledger_lane", 97, "900+", 60, false},
            {"sat_stacker", 81, "80+", 30, false},
            {"mempool_max", 94, "400+", 30, false},
    };

    static class Ad {
        String city = "";
        String countrycode;
        String min_amount;
        boolean is_local_office;
        String currency;
        String max_amount;
        String trade_count;
        String trade_type = "ONLINE_SELL";
        String username;
        int feedback_score;
        String public_view;
        String location_string;
        String online_provider;
        String temp_price;
        boolean next;
        String msg;
        int payment_window_minutes;
        int ad_id;
        transient String accountInfo;
    }

    static class Order {
        int payment_window_minutes;
        int intStatus;
        double amount_btc;
        int contact_id;
        String trade_type;
        String sellerusername;
        int sellserfeedback_score;
        String reference_code;
        String payment_method;
        String fiatcurrency;
        String amount;
        long created_at;
        String account_info;
        long canceled_at;
        long payment_completed_at;
        long released_at;
        long closed_at;
        transient String buyer;
        transient List<Map<String, Object>> messages = new ArrayList<>();
    }

    final WalletServer server;
    final Map<String, List<Ad>> adsByCountry = new LinkedHashMap<>();
    final Map<Integer, Ad> ads = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    int lastOrderId = 50000;
    int lastDocument = 0;

    Otc(WalletServer server) {
        this.server = server;
        int adId = 1000;
        for (Object[] country : COUNTRIES) {
            String[] providers = (String[]) country[4];
            double price = (Double) country[3];
            List<Ad> list = new ArrayList<>();
            // every seller trades in the first country, and a few in the others
            int sellers = adsByCountry.isEmpty() ? SELLERS.length : 3 + providers.length;
            for (int i = 0; i < sellers; i++) {
                Object[] seller = SELLERS[i];
                Ad ad = new Ad();
                ad.ad_id = ++adId;
                ad.countrycode = (String) country[0];
                ad.currency = (String) country[2];
                ad.location_string = (String) country[1];
                ad.public_view = "/ad/" + ad.ad_id;
                ad.username = (String) seller[0];
                ad.feedback_score = (Integer) seller[1];
                ad.trade_count = (String) seller[2];
                ad.payment_window_minutes = (Integer) seller[3];
                ad.is_local_office = (Boolean) seller[4];
                ad.online_provider = providers[i % providers.length];
                ad.temp_price = String.format(Locale.US, "%.2f", price * (1 + (i % 5) * 0.005));
                // limits in whole units of the currency, scaled to its BTC price
                long unit = Math.max(1, Math.round(price / 43250.0));
                ad.min_amount = String.valueOf(50 * unit * (1 + i % 4));
                ad.max_amount = String.valueOf(1000 * unit * (1 + i % 3));
                ad.msg = "Pay by " + PROVIDER_NAMES.get(ad.online_provider)
                        + " within " + ad.payment_window_minutes + " minutes and put the reference code in the payment note.";
                ad.accountInfo = ad.online_provider.equals("PAYPAL") ? ad.username + "@pay.example"
                        : ad.online_provider.equals("ALIPAY") || ad.online_provider.equals("WECHAT") ? ad.username + " (" + ad.online_provider + " id)"
                        : "Account " + ad.countrycode + String.format(Locale.US, "%08d", ad.ad_id * 7919L % 100000000) + ", holder " + ad.username;
                list.add(ad);
                ads.put(ad.ad_id, ad);
            }
            adsByCountry.put((String) country[0], list);
        }
    }

    /** The OTC state of a running server. */
    public static Otc of(WalletServer server) {
        return OTCS.get(server);
    }

    /** The operator: the seller got the buyer's payment, so the paid order's coin goes to the buyer and the order is completed. */
    public void release(int contactId) {
        synchronized (server) {
            Order order = orders.get(contactId);
            if (order == null || status(order) != 1) throw new IllegalStateException("not paid: " + contactId);
            Wallet.of(server).deposit(order.buyer, "BTC", order.amount_btc, order.sellerusername);
            order.intStatus = 3;
            order.released_at = order.closed_at = System.currentTimeMillis();
        }
    }

    static void register(final WalletServer server) {
        final Otc otc = new Otc(server);
        OTCS.put(server, otc);

        server.open("otclbc/CountryList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < COUNTRIES.length; i++) {
                Map<String, Object> country = new LinkedHashMap<>();
                country.put("Id", i + 1);
                country.put("isocode", COUNTRIES[i][0]);
                country.put("country_en", COUNTRIES[i][1]);
                list.add(country);
            }
            return list;
        });
        // one page of the country's sell ads; the first ad of a page says whether another follows
        server.open("otclbc/ADlistByCountry", call -> {
            List<Ad> all = otc.adsByCountry.get(call.field("CountryCode"));
            int page = parse(call.field("Page"), 1);
            List<Object> list = new ArrayList<>();
            if (all == null || page < 1) return list;
            boolean next = page * PAGE_SIZE < all.size();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                all.get(i).next = next;
                list.add(all.get(i));
            }
            // The first page opens with a head entry that carries only the paging flag: the app
            // shows position 0 as the quick-buy row, whose dialog prices at the ad after it.
            if (page == 1 && !list.isEmpty()) list.add(0, java.util.Collections.singletonMap("next", next));
            return list;
        });
        server.open("otclbc/PaymentMethods", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Ad> all = otc.adsByCountry.get(call.field("CountryCode"));
            List<String> seen = new ArrayList<>();
            for (int i = 0; all != null && i < all.size(); i++) {
                String code = all.get(i).online_provider;
                if (seen.contains(code)) continue;
                seen.add(code);
                Map<String, Object> method = new LinkedHashMap<>();
                method.put("code", code);
                method.put("name", PROVIDER_NAMES.get(code));
                method.put("paymethod", code);
                list.add(method);
            }
            return list;
        });
        server.signedIn("otclbc/ContactCreate", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            Ad ad = otc.ads.get(parse(call.field("Ad_id"), 0));
            int amount = parse(call.field("Amount"), 0);
            String error = null;
            if (!call.account.number.equals(call.field("Kingcoinno"))) error = "This wallet number is not yours";
            else if (call.account.email == null) error = "Attach an e-mail to your wallet before trading";
            else if (ad == null) error = "This ad is no longer available";
            else if (amount < Integer.parseInt(ad.min_amount) || amount > Integer.parseInt(ad.max_amount))
                error = "The amount must be between " + ad.min_amount + " and " + ad.max_amount + " " + ad.currency;
            if (error != null) {
                answer.put("contact_id", 0);
                answer.put("funded", false);
                answer.put("error_code", 1);
                answer.put("error_message", error);
                return answer;
            }
            Order order = new Order();
            order.contact_id = ++otc.lastOrderId;
            order.buyer = call.account.number;
            order.payment_window_minutes = ad.payment_window_minutes;
            order.amount = String.valueOf(amount);
            double price = Double.parseDouble(ad.temp_price);
            order.amount_btc = Math.round(amount / price * 1e8) / 1e8;
            order.trade_type = ad.trade_type;
            order.sellerusername = ad.username;
            order.sellserfeedback_score = ad.feedback_score;
            order.reference_code = server.randomText(8).toUpperCase(Locale.US);
            order.payment_method = ad.online_provider;
            order.fiatcurrency = ad.currency;
            order.account_info = ad.accountInfo;
            order.created_at = System.currentTimeMillis();
            otc.orders.put(order.contact_id, order);
            otc.post(order, ad.username, ad.msg, null);
            answer.put("contact_id", order.contact_id);
            answer.put("funded", true);
            answer.put("error_code", 0);
            answer.put("error_message", "");
            return answer;
        });
        server.signedIn("otclbc/ContactList", call -> {
            int type = parse(call.field("Listtype"), -1);
            if (type < 0 || type > 3) throw new WalletServer.Failure(400, "no such list type");
            List<Order> list = new ArrayList<>();
            for (Order order : otc.orders.values()) {
                if (order.buyer.equals(call.account.number) && otc.status(order) == type) list.add(0, order);
            }
            return list;
        });
        server.signedIn("otclbc/ContactInfo", call -> {
            Order order = otc.order(call);
            otc.status(order);
            return order;
        });
        server.signedIn("otclbc/ContactMarkPaid", call -> {
            Order order = otc.order(call);
            if (otc.status(order) != 0) return status(false, "Only an unpaid order can be marked paid");
            order.intStatus = 1;
            order.payment_completed_at = System.currentTimeMillis();
            return status(true, "");
        });
        server.signedIn("otclbc/ContactCancel", call -> {
            Order order = otc.order(call);
            if (otc.status(order) > 1) return status(false, "The order is already closed");
            order.intStatus = 2;
            order.canceled_at = order.closed_at = System.currentTimeMillis();
            return status(true, "");
        });
        server.signedIn("otclbc/AllContactMessages", call -> otc.order(call).messages);
        // a text (Msg) or an image (the file part "Document"), kept with the order
        server.signedIn("otclbc/SendtContactMessages", call -> {
            Order order = otc.order(call);
            String text = call.field("Msg");
            final byte[] image = call.files.get("Document");
            if ((text == null || text.isEmpty()) && image == null) return status(false, "The message is empty");
            String url = null;
            if (image != null) {
                String path = "otclbc/ContactDocument/" + ++otc.lastDocument;
                server.open(path, c -> image);
                url = server.url() + path;
            }
            WalletServer.Account account = call.account;
            otc.post(order, account.nickname != null ? account.nickname : account.number, text == null ? "" : text, url);
            return status(true, "");
        });
    }

    /** The caller's order named by Contact_id (and its Kingcoinno), or a 404. */
    Order order(WalletServer.Call call) throws WalletServer.Failure {
        Order order = orders.get(parse(call.field("Contact_id"), 0));
        if (order == null || !order.buyer.equals(call.account.number) || !order.buyer.equals(call.field("Kingcoinno")))
            throw new WalletServer.Failure(404, "no such order");
        return order;
    }

    /** The order's state, after cancelling it if it is still unpaid past its payment window. */
    int status(Order order) {
        long deadline = order.created_at + order.payment_window_minutes * 60000L;
        if (order.intStatus == 0 && System.currentTimeMillis() > deadline) {
            order.intStatus = 2;
            order.canceled_at = order.closed_at = deadline;
        }
        return order.intStatus;
    }

    void post(Order order, String username, String text, String imageUrl) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("username", username);
        message.put("msg", text);
        message.put("created_at", System.currentTimeMillis());
        message.put("img_url", imageUrl == null ? "" : imageUrl);
        order.messages.add(message);
    }

    static Map<String, Object> status(boolean ok, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("message", message);
        answer.put("status", ok);
        return answer;
    }

    static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }
}
