// Part of the stand-in wallet server (see WalletServer): the exchange and market endpoints (the
// rate between two coins with its limits, exchanges between an account's balances and their
// history, a coin's price trend and its introduction).
package walletserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Exchange {

    /** The coins the server trades: currency, name (their prices are the wallet endpoints' table). */
    static final Object[][] COINS = {
            {"BTC", "Bitcoin"},
            {"ETH", "Ethereum"},
            {"LTC", "Litecoin"},
            {"EOS", "EOS"},
    };

    /** Each coin's introduction: launch date, launch price, supply, circulation, text, site, Twitter, Facebook. */
    static final String[][] INTRODUCTIONS = {
            {"2009-01-03", "$0", "21,000,000", "18,000,000",
                    "Bitcoin is the first decentralised digital currency.\\r\\nPayments are made person to person, without a bank, and recorded on a public ledger.",
                    "https://bitcoin.org", "bitcoin", ""},
            {"2015-07-30", "$0.31", "no cap", "105,000,000",
                    "Ethereum is a blockchain that runs programs (smart contracts).\\r\\nIts coin, ether, pays for the work.",
                    "https://ethereum.org", "ethereum", "ethereumproject"},
            {"2011-10-07", "$0", "84,000,000", "58,000,000",
                    "Litecoin is a peer-to-peer currency derived from Bitcoin, with faster blocks.",
                    "https://litecoin.org", "litecoin", "Litecoin"},
            {"2017-06-26", "$0.99", "1,000,000,000", "900,000,000",
                    "EOS is a blockchain for decentralised applications.",
                    "https://eos.io", "block_one_", ""},
    };

    /** The exchange fee, a part of the coin sold. */
    static final double FEE_RATE = 0.001;
    /** The smallest and largest exchange, in USD worth of the coin sold. */
    static final double MIN_USD = 10, MAX_USD = 100000;

    /** One exchange, under the JSON names ExchangeHistoryEntry parses. */
    static class Record {
        int Id;
        String Buycurrency;
        double Buyamount;
        String Sellcurrency;
        double Sellamount;
        String Kingcoinno;
        String Deviceid;
        double Feesrate;
        double Feesvalue;
        long Createtime;
        String Txid;
        String Txstatus;
    }

    final List<Record> history = new ArrayList<>();
    long lastTime;

    static int coin(String currency) {
        for (int i = 0; i < COINS.length; i++) {
            if (COINS[i][0].equals(currency)) return i;
        }
        return -1;
    }

    static double price(String currency) {
        return Wallet.price((String) COINS[coin(currency)][0]).Sellprice;
    }

    static double round8(double value) {
        return Math.round(value * 1e8) / 1e8;
    }

    static Map<String, Object> rate(String from, String to) throws WalletServer.Failure {
        if (coin(from) < 0 || coin(to) < 0) throw new WalletServer.Failure(400, "unknown currency");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("From", from);
        answer.put("To", to);
        answer.put("Frommax", round8(MAX_USD / price(from)));
        answer.put("Frommin", round8(MIN_USD / price(from)));
        answer.put("ExchangeRate", price(from) / price(to));
        return answer;
    }

    static void register(final WalletServer server) {
        final Exchange exchange = new Exchange();

        // how much of To one From buys, and how much From one exchange may sell
        server.open("price/exchangerate", call -> rate(call.field("From"), call.field("To")));

        // sells Sellamount of Sellcurrency for Buycurrency at the server's rate, less the fee
        server.signedIn("business/buy", call -> {
            if (!call.account.number.equals(call.field("Kingcoinno"))) throw new WalletServer.Failure(403, "not your wallet");
            String sell = call.field("Sellcurrency");
            String buy = call.field("Buycurrency");
            if (coin(sell) < 0 || coin(buy) < 0) return Wallet.result(false, "Unknown currency");
            if (sell.equals(buy)) return Wallet.result(false, "The two currencies are the same");
            double amount;
            try {
                amount = Double.parseDouble(call.field("Sellamount"));
            } catch (RuntimeException e) {
                return Wallet.result(false, "No amount");
            }
            Map<String, Object> limits = rate(sell, buy);
            if (amount < (Double) limits.get("Frommin")) return Wallet.result(false, "The least you can exchange is " + limits.get("Frommin") + " " + sell);
            if (amount > (Double) limits.get("Frommax")) return Wallet.result(false, "The most you can exchange is " + limits.get("Frommax") + " " + sell);
            double held = call.account.balances.getOrDefault(sell, 0.0);
            if (amount > held) return Wallet.result(false, "Insufficient balance");
            Record record = new Record();
            record.Feesrate = FEE_RATE;
            record.Feesvalue = round8(amount * FEE_RATE);
            record.Sellcurrency = sell;
            record.Sellamount = amount;
            record.Buycurrency = buy;
            record.Buyamount = round8((amount - record.Feesvalue) * (Double) limits.get("ExchangeRate"));
            call.account.balances.put(sell, round8(held - amount));
            call.account.balances.merge(buy, record.Buyamount, Double::sum);
            record.Id = exchange.history.size() + 1;
            record.Kingcoinno = call.account.number;
            record.Deviceid = call.field("Deviceid");
            // seconds, one apart at least: the app keeps the history keyed by this time
            exchange.lastTime = Math.max(System.currentTimeMillis() / 1000, exchange.lastTime + 1);
            record.Createtime = exchange.lastTime;
            record.Txid = server.randomText(64).toLowerCase();
            record.Txstatus = "Complete";
            exchange.history.add(record);
            return Wallet.result(true, "Success");
        });

        server.signedIn("business/history", call -> {
            if (!call.account.number.equals(call.field("Kingcoinno"))) throw new WalletServer.Failure(403, "not your wallet");
            List<Record> list = new ArrayList<>();
            for (Record r : exchange.history) {
                if (r.Kingcoinno.equals(call.account.number)) list.add(r);
            }
            return list;
        });

        // the price over the period the TrendType names (points 30 minutes, a day, a week or a
        // month apart), a wave ending at today's price
        server.open("price/pricetrendv2", call -> {
            String currency = call.field("Currency");
            String type = String.valueOf(call.field("TrendType"));
            if (coin(currency) < 0) throw new WalletServer.Failure(400, "unknown currency");
            long minute = 60 * 1000L, day = 24 * 60 * minute;
            long step;
            int points;
            double swing;
            switch (type) {
                case "30m": step = 30 * minute; points = 48; swing = 0.02; break;
                case "1d": step = day; points = 30; swing = 0.05; break;
                case "1y": step = 7 * day; points = 52; swing = 0.15; break;
                case "all": step = 30 * day; points = 60; swing = 0.4; break;
                default: throw new WalletServer.Failure(400, "unknown trend type");
            }
            long now = System.currentTimeMillis() / step * step;
            double price = price(currency);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = points - 1; i >= 0; i--) {
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("Time", now - i * step);
                point.put("Currency", currency);
                point.put("Price", round8(price * (1 - swing * Math.sin(2 * Math.PI * i / points))));
                point.put("TrendType", type);
                list.add(point);
            }
            return list;
        });

        server.open("price/CurrencyIntroduction", call -> {
            int i = coin(call.field("Currency"));
            if (i < 0) throw new WalletServer.Failure(400, "unknown currency");
            String[] text = INTRODUCTIONS[i];
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Id", i + 1);
            answer.put("Name", COINS[i][1]);
            answer.put("Currency", COINS[i][0]);
            answer.put("Website_slug", ((String) COINS[i][1]).toLowerCase());
            answer.put("Publishtime", text[0]);
            answer.put("Publishprice", text[1]);
            answer.put("Publishnumber", text[2]);
            answer.put("Totalcirculation", text[3]);
            answer.put("Introduction", text[4]);
            answer.put("Officiawebsite", text[5]);
            answer.put("Twitter_screen_name", text[6]);
            answer.put("Facebook_username", text[7]);
            return answer;
        });
    }
}
