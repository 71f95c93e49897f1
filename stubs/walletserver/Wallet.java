// Part of the stand-in wallet server (see WalletServer): the crypto wallet endpoints (prices,
// assets and the shown-assets list, deposit addresses, sends between accounts and to outside
// addresses, the transaction history, wallet-number lookups, coin passwords).
package walletserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Wallet {

    /** One coin of the server's market data, under the JSON names PriceEntry parses. */
    public static class Price {
        public int Id;
        public String Name;
        public String Currency;
        public double Buyprice;
        public double Sellprice;
        public double Feesrate;          // the network fee of a send, in the coin
        public double Exfeesrate;
        public String Extype;
        public String Iconurl = "";
        public long Last_updated;
        public float Percent_change_1h;
        public double Minsendnum;
        public String Website_slug;
        transient float change24h;       // 24 h change in percent, for assets/marketvalue
        transient boolean memo;          // deposits go to one shared address, told apart by a memo

        Price(int id, String name, String currency, double buy, double sell, double fee, double exFee,
                String exType, float change1h, float change24h, double minSend, boolean memo) {
            Id = id;
            Name = name;
            Currency = currency;
            Buyprice = buy;
            Sellprice = sell;
            Feesrate = fee;
            Exfeesrate = exFee;
            Extype = exType;
            Percent_change_1h = change1h;
            this.change24h = change24h;
            Minsendnum = minSend;
            Website_slug = name.toLowerCase();
            Last_updated = System.currentTimeMillis() / 1000;
            this.memo = memo;
        }
    }

    /** The market data: the coins the server keeps wallets for, with their USD prices. */
    public static final List<Price> PRICES = Collections.unmodifiableList(Arrays.asList(
            new Price(1, "Bitcoin", "BTC", 9000, 9000, 0.0005, 0.001, "percentage", 0.21f, 1.8f, 0.001, false),
            new Price(2, "Ethereum", "ETH", 200, 200, 0.005, 0.001, "percentage", -0.35f, -2.4f, 0.01, false),
            new Price(3, "Litecoin", "LTC", 60, 60, 0.001, 0.001, "percentage", 0.10f, 0.9f, 0.01, false),
            new Price(4, "EOS", "EOS", 4, 4, 0.1, 0.001, "percentage", -0.12f, -1.1f, 1, true)));

    /** The shared deposit account of memo coins (EOS): each wallet's memo is its number. */
    static final String MEMO_ADDRESS = "evrorawallet";

    /** Coin passwords the server knows: the code, and the title, page, icon and page text it leads to. */
    static final String[][] COIN_PASSWORDS = {
            {"EVRORA2018", "Join the Evrora airdrop", "coincode/airdrop", "", "The Evrora airdrop gives free KC to the wallets that join the campaign."},
    };

    /** One transaction row, under the JSON names WalletHistoryEntry parses. */
    public static class History {
        public int Id;
        public long Createtime;
        public String Ttype;
        public String Currency;
        public String Kingcoinno;
        public String Blockchainaddress;
        public double Value;
        public double Feesvalue;
        public double Feesrate;
        public double Amount;
        public String Txstatus;
        public String Txid;
        public boolean Freezing;
        public String Fromaddress;
    }

    private static final Map<WalletServer, Wallet> WALLETS = Collections.synchronizedMap(new WeakHashMap<>());

    final WalletServer server;
    final Map<String, Map<String, String>> addresses = new HashMap<>();
    final Map<String, Map<String, Boolean>> shown = new HashMap<>();
    final List<History> history = new ArrayList<>();

    private Wallet(WalletServer server) {
        this.server = server;
    }

    /** The wallet state of a running server. */
    public static Wallet of(WalletServer server) {
        return WALLETS.get(server);
    }

    public static Price price(String currency) {
        for (Price p : PRICES) {
            if (p.Currency.equalsIgnoreCase(String.valueOf(currency))) return p;
        }
        return null;
    }

    public synchronized double balance(String number, String currency) {
        WalletServer.Account account = server.accounts.get(number);
        Double amount = account == null ? null : account.balances.get(currency);
        return amount == null ? 0 : amount;
    }

    /** Adds (or with a negative amount takes) coin to an account's balance. */
    public synchronized void add(String number, String currency, double amount) {
        server.accounts.get(number).balances.merge(currency, amount, Double::sum);
    }

    /** A deposit from outside arriving at the account's deposit address: credited and recorded. */
    public synchronized History deposit(String number, String currency, double amount, String fromAddress) {
        add(number, currency, amount);
        // The txid is 64 random letters and digits, lowercased, so unlike a Bitcoin or Ethereum
        // transaction hash it is not hex and names no transaction on any chain; wallet/cash builds
        // its txids the same way.
        return record(number, currency, "Deposit", depositAddress(number, currency), fromAddress, amount, 0, "Complete", server.randomText(64).toLowerCase());
    }

    synchronized String depositAddress(String number, String currency) {
        Price coin = price(currency);
        if (coin.memo) return MEMO_ADDRESS;
        // Addresses are random characters in each coin's usual shape. Bitcoin and Litecoin
        // addresses are Base58Check and end in a checksum that these random strings almost never
        // match, so a wallet that checks it would refuse them. The Ethereum one is plain lowercase
        // hex, which Ethereum accepts as an address without the mixed-case checksum.
        return addresses.computeIfAbsent(number, n -> new HashMap<>()).computeIfAbsent(coin.Currency, c -> {
            switch (c) {
                case "ETH":
                    return "0x" + hex(40);
                case "LTC":
                    return "L" + base58(33);
                default:
                    return "1" + base58(33);
            }
        });
    }

    private String hex(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append("0123456789abcdef".charAt(server.random.nextInt(16)));
        return text.toString();
    }

    private String base58(int length) {
        String chars = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(chars.charAt(server.random.nextInt(chars.length())));
        return text.toString();
    }

    /** The account a wallet number, or one of the server's own deposit addresses (with its memo), names. */
    WalletServer.Account recipient(String text, String currency, String memo) {
        if (text == null) return null;
        WalletServer.Account account = server.accounts.get(text.trim());
        if (account != null) return account;
        Price coin = price(currency);
        if (coin != null && coin.memo) return MEMO_ADDRESS.equals(text.trim()) ? server.accounts.get(String.valueOf(memo).trim()) : null;
        for (Map.Entry<String, Map<String, String>> entry : addresses.entrySet()) {
            if (text.trim().equals(entry.getValue().get(currency))) return server.accounts.get(entry.getKey());
        }
        return null;
    }

    /**
     * An account's transactions in one coin, oldest first: DatabaseManager.saveWalletHistory
     * spreads the rows' Createtime keys by 5 s per position, which keeps them apart only in this
     * order, and the wallet screen shows them reversed.
     */
    public synchronized List<History> historyOf(String number, String currency) {
        List<History> list = new ArrayList<>();
        for (History h : history) {
            if (h.Kingcoinno.equals(number) && h.Currency.equals(currency)) list.add(h);
        }
        return list;
    }

    History record(String number, String currency, String type, String to, String from, double amount, double fee, String status, String txid) {
        History row = new History();
        row.Id = history.size() + 1;
        row.Createtime = System.currentTimeMillis() / 1000;
        row.Ttype = type;
        row.Currency = currency;
        row.Kingcoinno = number;
        row.Blockchainaddress = to;
        row.Fromaddress = from;
        row.Amount = amount;
        row.Feesrate = fee;
        row.Feesvalue = fee;
        row.Value = Math.abs(amount) - fee;
        row.Txstatus = status;
        row.Txid = txid;
        history.add(row);
        return row;
    }

    static Map<String, Object> result(boolean status, String text) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("txstatus", status);
        answer.put("result", text);
        return answer;
    }

    /** The caller's own number: the app sends it, and it must be the signed-in account's. */
    private static String own(WalletServer.Call call) throws WalletServer.Failure {
        String number = call.field("Kingcoinno");
        if (number != null && !number.equals(call.account.number)) throw new WalletServer.Failure(403, "not your wallet");
        return call.account.number;
    }

    private static Price coin(WalletServer.Call call) throws WalletServer.Failure {
        Price coin = price(call.field("Currency"));
        if (coin == null) throw new WalletServer.Failure(400, "unknown currency: " + call.field("Currency"));
        return coin;
    }

    /** Whether the account shows the coin in its wallet list (all coins are shown at first). */
    public synchronized boolean shown(String number, String currency) {
        return isShown(number, currency);
    }

    private boolean isShown(String number, String currency) {
        Boolean show = shown.computeIfAbsent(number, n -> new HashMap<>()).get(currency);
        return show == null || show;
    }

    private List<Map<String, Object>> coinSearch(List<Price> coins) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Price p : coins) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Id", p.Id);
            item.put("Currency", p.Currency);
            item.put("Iconurl", p.Iconurl);
            item.put("Ethereum", "");
            item.put("Icoaddr", "");
            list.add(item);
        }
        return list;
    }

    static void register(final WalletServer server) {
        final Wallet wallet = new Wallet(server);
        WALLETS.put(server, wallet);
        final int pageSize = 20;

        server.open("price", call -> PRICES);
        // a new account holds nothing: coin comes in by deposits and transfers
        server.signedIn("assets/getall", call -> {
            String number = own(call);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Price p : PRICES) {
                Map<String, Object> asset = new LinkedHashMap<>();
                asset.put("Id", p.Id);
                asset.put("Currency", p.Currency);
                asset.put("Amount", wallet.balance(number, p.Currency));
                asset.put("Kingcoinno", number);
                Map<String, String> made = wallet.addresses.get(number);
                asset.put("Storageaddress", p.memo ? MEMO_ADDRESS : made != null && made.containsKey(p.Currency) ? made.get(p.Currency) : "");
                asset.put("Showlist", wallet.isShown(number, p.Currency));
                asset.put("Memo", p.memo ? number : "");
                list.add(asset);
            }
            return list;
        });
        // the wallet's value at today's prices, and how much it moved in 24 hours
        server.signedIn("assets/marketvalue", call -> {
            String number = own(call);
            double value = 0, change = 0;
            for (Price p : PRICES) {
                double now = wallet.balance(number, p.Currency) * p.Sellprice;
                value += now;
                change += now - now / (1 + p.change24h / 100);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Changevalue", Math.round(change * 100) / 100.0);
            answer.put("Marketvalue", Math.round(value * 100) / 100.0);
            return answer;
        });
        server.signedIn("assets/getshowlist", call -> {
            String number = own(call);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Price p : PRICES) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Currency", p.Currency);
                item.put("Iconurl", p.Iconurl);
                item.put("Showlist", wallet.isShown(number, p.Currency));
                list.add(item);
            }
            return list;
        });
        server.signedIn("assets/updateshowList", call -> {
            String number = own(call);
            Price coin = coin(call);
            wallet.shown.computeIfAbsent(number, n -> new HashMap<>()).put(coin.Currency, Boolean.parseBoolean(call.field("Showlist")));
            return result(true, "Success");
        });
        server.signedIn("wallet/SearchCurrencyByPage", call -> {
            int page;
            try {
                page = Integer.parseInt(call.field("Page"));
            } catch (NumberFormatException e) {
                throw new WalletServer.Failure(400, "bad page");
            }
            int from = Math.max(0, (page - 1) * pageSize);
            return wallet.coinSearch(from >= PRICES.size() ? Collections.emptyList() : PRICES.subList(from, Math.min(PRICES.size(), from + pageSize)));
        });
        server.signedIn("wallet/SearchCurrency", call -> {
            String key = String.valueOf(call.field("Currency")).trim().toLowerCase();
            List<Price> found = new ArrayList<>();
            for (Price p : PRICES) {
                if (p.Currency.toLowerCase().contains(key) || p.Name.toLowerCase().contains(key)) found.add(p);
            }
            return wallet.coinSearch(found);
        });
        server.signedIn("wallet/deposit", call -> {
            String number = own(call);
            Price coin = coin(call);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("Kingcoinno", number);
            entry.put("Currency", coin.Currency);
            entry.put("Storageaddress", wallet.depositAddress(number, coin.Currency));
            entry.put("Memo", coin.memo ? number : "");
            return Collections.singletonList(entry);
        });
        // who a typed wallet number or address belongs to; sends inside the wallet cost no fee
        server.signedIn("wallet/QRcode", call -> {
            Price coin = coin(call);
            String text = call.field("QRcode");
            WalletServer.Account to = wallet.recipient(text, coin.Currency, text);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Nickname", to == null || to.nickname == null ? "" : to.nickname);
            answer.put("QRcode", text == null ? "" : text.trim());
            answer.put("kingcoinno", to == null ? "" : to.number);
            answer.put("result", to == null ? "No wallet has this number or address" : "Success");
            answer.put("Feesrate", to == null ? coin.Feesrate : 0);
            return answer;
        });
        // send: inside the wallet the amount moves at once; to an outside address it waits for
        // the network (in progress), less the coin's fee
        server.signedIn("wallet/cash", call -> {
            String number = own(call);
            Price coin = coin(call);
            double amount;
            try {
                amount = Double.parseDouble(call.field("Amount"));
            } catch (RuntimeException e) {
                throw new WalletServer.Failure(400, "bad amount");
            }
            String address = String.valueOf(call.field("Blockchainaddress")).trim();
            if (address.isEmpty() || "null".equals(address)) return result(false, "The address is empty");
            if (amount < coin.Minsendnum) return result(false, "The least you can send is " + coin.Minsendnum + " " + coin.Currency);
            if (amount > wallet.balance(number, coin.Currency)) return result(false, "Your " + coin.Currency + " balance is too low");
            WalletServer.Account to = wallet.recipient(address, coin.Currency, call.field("Memo"));
            if (to == call.account) return result(false, "You can't send to your own wallet");
            String txid = server.randomText(64).toLowerCase();
            String from = wallet.depositAddress(number, coin.Currency);
            wallet.add(number, coin.Currency, -amount);
            if (to == null) {
                wallet.record(number, coin.Currency, "Cash", address, from, -amount, coin.Feesrate, "Inprogress", txid);
            } else {
                wallet.add(to.number, coin.Currency, amount);
                wallet.record(number, coin.Currency, "Cash", address, from, -amount, 0, "Complete", txid);
                wallet.record(to.number, coin.Currency, "Deposit", wallet.depositAddress(to.number, coin.Currency), number, amount, 0, "Complete", txid);
            }
            return result(true, "Success");
        });
        server.signedIn("wallet/history", call -> {
            String number = own(call);
            return wallet.historyOf(number, coin(call).Currency);
        });
        server.signedIn("wallet/historyByTxid", call -> {
            String number = own(call);
            for (History h : wallet.history) {
                if (h.Kingcoinno.equals(number) && h.Txid.equals(call.field("Txid"))) return h;
            }
            throw new WalletServer.Failure(404, "no such transaction");
        });
        for (String[] known : COIN_PASSWORDS) {
            server.http.createContext("/v1/" + known[2], exchange -> Rewards.answer(exchange, 200, Rewards.page(known[1], known[4])));
        }
        server.signedIn("coincode/ParseCoincode", call -> {
            own(call);
            String code = String.valueOf(call.field("CoinPassword")).trim();
            Map<String, Object> answer = new LinkedHashMap<>();
            for (String[] known : COIN_PASSWORDS) {
                if (known[0].equalsIgnoreCase(code)) {
                    answer.put("Stauts", true);
                    answer.put("Title", known[1]);
                    answer.put("Url", server.url() + known[2]);
                    answer.put("Ico", known[3]);
                    return answer;
                }
            }
            answer.put("Stauts", false);
            return answer;
        });
    }
}
