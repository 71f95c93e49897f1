// Part of the stand-in wallet server (see WalletServer): rewards, invitations, the Discover
// campaign banners and the notices. A daily reward of each type can be claimed once a day and is
// credited to the account's balance; every account has an invitation code whose link, followed
// by a new account, credits the inviter; the campaign pages are served by this server itself.
package walletserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Keeps every credited reward, invitation code, invitee link, banner and notice in in-memory
 * collections; register builds the one instance, adds two campaigns and two notices, and binds the
 * reward, invitation and notice endpoints plus the /campaign/ and /invite/ HTTP contexts to it. A
 * daily claim is counted from the history entries dated since local midnight, and AddReward
 * credits a type only while that count is zero. Each credit appends a history entry and adds the
 * amount to the account's KC balance. Following an invitation link with the number of an account
 * that is neither the inviter nor already invited records the link and credits the inviter 5 KC.
 * The invitation totals and the top-ten ranking are sums of the "Invite" history entries. Campaign
 * pages are built from the stored title and text, and every banner image is the same solid-colour
 * PNG, encoded on first request and then reused.
 */
class Rewards {
    static final String CURRENCY = "KC";
    /** What one KC is worth in USD, for the value of the invitation rewards. */
    static final double PRICE_USD = 0.2;
    /** The daily reward types and the amount each credits. */
    static final Map<String, Double> DAILY = new LinkedHashMap<>();
    static final double INVITE_REWARD = 5;

    static {
        DAILY.put("Click", 0.5);
        DAILY.put("Video", 1.0);
    }

    /** One credited reward (the fields are the JSON names of ReWardHistoryEntry). */
    static class Reward {
        int Id;
        String Kingcoinno;
        String Type;
        String Currency;
        double Amount;
        long Createtime; // seconds
    }

    final WalletServer server;
    final List<Reward> history = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>(); // invitation code -> inviter's number
    final Map<String, String> invitedBy = new HashMap<>(); // invitee's number -> inviter's number
    final List<Map<String, Object>> banners = new ArrayList<>();
    final Map<Integer, String[]> pages = new HashMap<>(); // campaign id -> title, text
    final List<Map<String, Object>> notices = new ArrayList<>();

    private Rewards(WalletServer server) {
        this.server = server;
    }

    static void register(final WalletServer server) {
        final Rewards rewards = new Rewards(server);
        rewards.campaign("Invite friends, earn KC", "Every friend who joins through your invitation link earns you 5 KC.");
        rewards.campaign("Daily gift", "Open the gift every day, or watch a video, to collect free KC.");
        rewards.notice("Welcome", "Welcome to the wallet.\\nClaim your daily gift from the floating gift box.");
        rewards.notice("Service notice", "Deposits and withdrawals run as usual.");
        server.http.createContext("/campaign/", rewards::servePage);
        server.http.createContext("/invite/", rewards::serveInvite);

        server.signedIn("reward/AddReward", call -> {
            String type = call.field("Type");
            Map<String, Object> answer = new LinkedHashMap<>();
            boolean ok = DAILY.containsKey(type) && rewards.claimedToday(call.account.number, type) == 0;
            if (ok) rewards.credit(call.account, type, DAILY.get(type));
            answer.put("result", ok);
            return answer;
        });
        server.signedIn("reward/GetReWardTypeCounts", call -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            int id = 0;
            for (Map.Entry<String, Double> type : DAILY.entrySet()) {
                Map<String, Object> count = new LinkedHashMap<>();
                count.put("Id", ++id);
                count.put("Type", type.getKey());
                count.put("Reward", "+" + type.getValue() + " " + CURRENCY);
                count.put("DayCounts", 1 - rewards.claimedToday(call.account.number, type.getKey()));
                answer.add(count);
            }
            return answer;
        });
        server.signedIn("reward/GetReWardSUM", call -> {
            Map<String, Reward> sums = new LinkedHashMap<>();
            for (Reward r : rewards.history) {
                if (!r.Kingcoinno.equals(call.account.number)) continue;
                Reward sum = sums.get(r.Currency);
                if (sum == null) {
                    sum = new Reward();
                    sum.Id = sums.size() + 1;
                    sum.Kingcoinno = r.Kingcoinno;
                    sum.Type = "Sum";
                    sum.Currency = r.Currency;
                    sums.put(r.Currency, sum);
                }
                sum.Amount += r.Amount;
                sum.Createtime = r.Createtime;
            }
            return new ArrayList<>(sums.values());
        });
        server.signedIn("reward/GetReWardHistory", call -> {
            List<Reward> answer = new ArrayList<>();
            for (Reward r : rewards.history) {
                if (r.Kingcoinno.equals(call.account.number)) answer.add(r);
            }
            return answer;
        });

        server.open("invitation/Bannerlist", call -> rewards.banners);
        server.signedIn("invitation/QRurl", call -> {
            if (!"NewUser".equals(call.field("InvitationType"))) throw new WalletServer.Failure(400, "unknown invitation type");
            Map<String, Object> answer = new LinkedHashMap<>();
            String code = rewards.code(call.account);
            answer.put("Stauts", true);
            answer.put("QRurl", server.url().replace("/v1/", "/invite/") + code);
            answer.put("Inviteshareall", code);
            return answer;
        });
        server.signedIn("invitation/MyInvitAndTop", call -> {
            if (!"NewUser".equals(call.field("InvitationType"))) throw new WalletServer.Failure(400, "unknown invitation type");
            Map<String, Object> mine = new LinkedHashMap<>();
            double amount = rewards.invitationRewards(call.account.number);
            mine.put("Kingcoinno", call.account.number);
            mine.put("Count", rewards.invitees(call.account.number));
            mine.put("Value", amount * PRICE_USD);
            mine.put("Amount", amount);
            mine.put("Currency", CURRENCY);
            List<Map<String, Object>> top = new ArrayList<>();
            List<WalletServer.Account> ranked = new ArrayList<>();
            for (WalletServer.Account a : server.accounts.values()) {
                if (rewards.invitees(a.number) > 0) ranked.add(a);
            }
            ranked.sort((a, b) -> Double.compare(rewards.invitationRewards(b.number), rewards.invitationRewards(a.number)));
            for (int i = 0; i < ranked.size() && i < 10; i++) {
                WalletServer.Account a = ranked.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Id", Integer.parseInt(a.number) - 10000000);
                item.put("Userimgurl", "");
                item.put("NickName", a.nickname != null ? a.nickname : a.number);
                item.put("Rank", i + 1);
                item.put("Rewards", rewards.invitationRewards(a.number));
                item.put("Currency", CURRENCY);
                top.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("MyInvitation", mine);
            answer.put("TopList", top);
            return answer;
        });

        server.open("notices/MsgList", call -> rewards.notices);
    }

    int claimedToday(String number, String type) {
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int count = 0;
        for (Reward r : history) {
            if (r.Kingcoinno.equals(number) && r.Type.equals(type) && r.Createtime >= dayStart) count++;
        }
        return count;
    }

    void credit(WalletServer.Account account, String type, double amount) {
        Reward r = new Reward();
        r.Id = history.size() + 1;
        r.Kingcoinno = account.number;
        r.Type = type;
        r.Currency = CURRENCY;
        r.Amount = amount;
        r.Createtime = System.currentTimeMillis() / 1000;
        history.add(r);
        account.balances.merge(CURRENCY, amount, Double::sum);
    }

    String code(WalletServer.Account account) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getValue().equals(account.number)) return e.getKey();
        }
        String code = server.randomText(8);
        codes.put(code, account.number);
        return code;
    }

    int invitees(String number) {
        int count = 0;
        for (String inviter : invitedBy.values()) {
            if (inviter.equals(number)) count++;
        }
        return count;
    }

    double invitationRewards(String number) {
        double amount = 0;
        for (Reward r : history) {
            if (r.Kingcoinno.equals(number) && r.Type.equals("Invite")) amount += r.Amount;
        }
        return amount;
    }

    void campaign(String title, String text) {
        int id = banners.size() + 1;
        pages.put(id, new String[] {title, text});
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("Id", id);
        banner.put("BannerTitle", title);
        banner.put("BannerUrl", server.url().replace("/v1/", "/campaign/") + id + ".png");
        banner.put("Url", server.url().replace("/v1/", "/campaign/") + id);
        banners.add(banner);
    }

    void notice(String title, String text) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("Id", notices.size() + 1);
        notice.put("Title", title);
        notice.put("Msgtxt", text);
        notice.put("Createtime", System.currentTimeMillis() - notices.size() * 86400000L);
        notices.add(notice);
    }

    /** A campaign's page, /campaign/<id>, and its banner image, /campaign/<id>.png (a plain colour). */
    private void servePage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/campaign/".length());
        boolean image = name.endsWith(".png");
        String[] page = null;
        try {
            page = pages.get(Integer.parseInt(image ? name.substring(0, name.length() - 4) : name));
        } catch (NumberFormatException ignored) {
        }
        if (page == null) {
            answer(exchange, 404, "<html><body>No such campaign</body></html>");
        } else if (image) {
            byte[] png = bannerPng();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        } else {
            answer(exchange, 200, page(page[0], page[1]));
        }
    }

    private byte[] bannerPng;

    /** Every banner's image, encoded once: a plain colour. */
    private synchronized byte[] bannerPng() throws IOException {
        if (bannerPng == null) {
            BufferedImage banner = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) banner.getRaster().getDataBuffer()).getData(), 0x5C6BC0);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(banner, "png", png);
            bannerPng = png.toByteArray();
        }
        return bannerPng;
    }

    static String page(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    /**
     * The invitation link /invite/<code>: a new account that follows it (?Kingcoinno=<its number>)
     * becomes the inviter's invitee, once, and the inviter is credited.
     */
    private void serveInvite(HttpExchange exchange) throws IOException {
        String code = exchange.getRequestURI().getPath().substring("/invite/".length());
        Map<String, String> query = new HashMap<>();
        WalletServer.parseForm(String.valueOf(exchange.getRequestURI().getRawQuery()), query);
        String message;
        synchronized (server) {
            String inviter = codes.get(code);
            WalletServer.Account invitee = server.accounts.get(query.get("Kingcoinno"));
            if (inviter == null) {
                message = "This invitation is not valid.";
            } else if (invitee == null) {
                message = "Install the wallet to accept the invitation.";
            } else if (invitee.number.equals(inviter) || invitedBy.containsKey(invitee.number)) {
                message = "This account cannot accept the invitation.";
            } else {
                invitedBy.put(invitee.number, inviter);
                credit(server.accounts.get(inviter), "Invite", INVITE_REWARD);
                message = "Invitation accepted.";
            }
        }
        answer(exchange, 200, "<html><body>" + message + "</body></html>");
    }

    static void answer(HttpExchange exchange, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
