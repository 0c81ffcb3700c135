// Stands in for the app's API server, which can't be had: answers every ApiService call (POST api/<name>)
// from the data file stubs/server/data.json and from what the app posts, kept in memory.
package com.evnedex.app.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The API stand-in on 127.0.0.1. Replies are {"result","message"} plus "data" (always a JSON text
 * string), "list" or "dynamic". SMS codes are "sent" by printing them; payments are paid only by
 * {@link #markPaid(String)}.
 */
public class ApiServer {
    /**
     * Calls named here get result 0 "请先登录" unless the request carries a token issued by login in
     * this run; tokens live only in memory, so a restart signs every user out.
     */
    private static final Set<String> NEED_TOKEN = new HashSet<>(Arrays.asList("getMemberInfo",
            "getApplyLoanStatus", "getLoanDetailById", "getMyApplyLoan", "getLoanMoneyInfo",
            "commitRepaymnetLoanApply", "getMyMessage", "sendMemberLocation", "getMyBankInfo",
            "bankCardCert", "bankCardPay", "getPayStatus", "trueNameCert", "idCartCert", "certSetInfo",
            "getCertState", "getTDMobileCertUrl", "getAliPayCertUrl", "addTaoBaoInfo", "addAliPayInfo"));
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final MockWebServer server = new MockWebServer();
    private final Data data;
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private int renewCount;

    private ApiServer(Data data) {
        this.data = data;
        // Apply times are counted back from the start moment, so each loan keeps the same age in
        // days on every run.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (User u : data.users) {
            if (u.Loan != null) {
                u.Loan.applyTime = now.minusDays(u.Loan.ApplyDaysAgo);
            }
            if (u.Bank != null) {
                // Cards from the data file carry only ids; the names are filled in from the bank
                // and area lists.
                nameCard(u.Bank);
            }
        }
    }

    /** Starts on the port from the system property "api.port" (default 8089). */
    public static ApiServer start() throws IOException {
        return start(Integer.getInteger("api.port", 8089));
    }

    /** Loads the data file named by "api.data" and listens on 127.0.0.1:port. */
    public static ApiServer start(int port) throws IOException {
        String file = System.getProperty("api.data", "stubs/server/data.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        final ApiServer api = new ApiServer(new Gson().fromJson(text, Data.class));
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return api.answer(request);
            }
        });
        api.server.start(InetAddress.getByName("127.0.0.1"), port);
        return api;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API stand-in at " + start().url());
    }

    /** The base URL, e.g. http://127.0.0.1:8089/ */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The billing stand-in: marks the payment opened for loanId as paid. */
    public synchronized void markPaid(String loanId) {
        Payment p = payments.get(loanId);
        if (p == null) {
            throw new IllegalArgumentException("未找到支付订单 " + loanId);
        }
        p.paid = true;
    }

    /**
     * Only POST to /api/<name> is answered; other paths or methods, and names the switch does not
     * know, get a bare 404. Being synchronized together with markPaid, the maps change on one
     * thread at a time.
     */
    private synchronized MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        JsonObject reply = null;
        if (path.startsWith("/api/") && "POST".equals(request.getMethod())) {
            String name = path.substring(5);
            JsonObject req = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            JsonObject dyn = req.has("dynamic") ? req.getAsJsonObject("dynamic") : new JsonObject();
            User user = tokens.get(str(req, "token"));
            reply = NEED_TOKEN.contains(name) && user == null ? reply(0, "请先登录", null) : answer(name, dyn, user);
        }
        if (reply == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(reply.toString());
    }

    private JsonObject answer(String name, JsonObject dyn, User user) {
        switch (name) {
            case "login":
                return login(str(dyn, "mobile"), str(dyn, "password"));
            case "sendSmsCode":
                return sendSmsCode(str(dyn, "mobile"), num(dyn, "type", 0));
            case "getAdvertisePic":
                return reply(1, "", obj("ImgUrl", data.banner));
            case "getLoanProductList":
                return withList(reply(1, "", null), data.products);
            case "getTermInfo":
                List<JsonObject> terms = new ArrayList<>();
                for (String t : data.terms) {
                    terms.add(obj("Name", t));
                }
                return withList(reply(1, "", null), terms);
            case "checkAppUpdate":
                return reply(1, "", data.version == null ? "" : data.version);
            case "getTipsInfo":
                return reply(1, "", obj("FHCX", data.tips));
            case "getProvinceArea":
                JsonObject rows = obj("rows", data.provinces);
                return withDynamic(reply(1, "", null), rows);
            case "getBankCardList":
                return withList(reply(1, "", null), data.banks);
            case "getMemberInfo":
                return reply(1, "", obj("NickName", user.NickName, "HeadImg", user.HeadImg,
                        "TrueName", user.TrueName, "CardNo", user.CardNo, "Mobile", user.Mobile));
            case "getApplyLoanStatus":
                Loan own = user.Loan;
                return reply(1, "", obj("Status", own == null ? -1 : own.Status, "ApplyID", own == null ? 0 : own.ID));
            case "getLoanDetailById":
            case "getMyApplyLoan":
            case "getLoanMoneyInfo":
                return loanInfo(name, ownLoan(user, num(dyn, "loanid", 0)));
            case "commitRepaymnetLoanApply":
                // The reply's data counts successful submissions across all users, starting at 1.
                return ownLoan(user, num(dyn, "recordid", 0)) == null ? reply(0, "未找到该订单", null)
                        : reply(1, "提交成功", String.valueOf(++renewCount));
            case "getMyMessage":
                return myMessage(user, num(dyn, "rows", 10), num(dyn, "page", 1));
            case "sendMemberLocation":
                user.location = dyn.deepCopy();
                return reply(1, "位置已上传", null);
            case "getMyBankInfo":
                return user.Bank == null ? reply(0, "未绑定银行卡", null) : reply(1, "", user.Bank);
            case "bankCardCert":
                return bankCardCert(user, dyn);
            case "bankCardPay":
                return bankCardPay(user, dyn);
            case "getPayStatus":
                Payment p = payments.get(str(dyn, "loanid"));
                if (p == null || p.user != user) {
                    return reply(2, "未找到支付订单", null);
                }
                return p.paid ? reply(3, "支付成功", null) : reply(1, "支付处理中", null);
            case "trueNameCert":
                if (str(dyn, "cardno").length() != 18) {
                    return reply(0, "身份证号码格式不正确", null);
                }
                user.TrueName = str(dyn, "truename");
                user.CardNo = str(dyn, "cardno");
                return reply(1, "实名认证成功", null);
            case "idCartCert":
                if (user.CardNo.isEmpty() || !user.CardNo.equals(str(dyn, "id_no"))) {
                    return reply(0, "身份证信息与实名信息不一致", null);
                }
                user.certifiedCardNo = user.CardNo;
                return reply(1, "身份认证成功", null);
            case "certSetInfo":
                return withList(reply(1, "", data.faceKey), data.certs);
            case "getCertState":
                return reply(1, "", obj("TrueName", user.TrueName, "CardNo", user.CardNo,
                        "IdCard", flag(!user.CardNo.isEmpty() && user.CardNo.equals(user.certifiedCardNo)),
                        "Bank", flag(user.Bank != null), "Mobile", flag(user.taoBaoTask != null),
                        "AliPay", flag(user.aliPayTask != null)));
            case "getTDMobileCertUrl":
                return reply(1, "", data.mobileCertUrl);
            case "getAliPayCertUrl":
                return reply(1, "", data.aliPayCertUrl);
            case "addTaoBaoInfo":
            case "addAliPayInfo":
                String task = str(dyn, "taskid");
                if (task.isEmpty()) {
                    return reply(0, "任务编号不能为空", null);
                }
                if (name.equals("addTaoBaoInfo")) {
                    user.taoBaoTask = task;
                } else {
                    user.aliPayTask = task;
                }
                return reply(1, "认证信息已提交", null);
            default:
                return null;
        }
    }

    private JsonObject login(String mobile, String password) {
        User u = userByMobile(mobile);
        if (u == null || !u.Password.equals(password)) {
            return reply(0, "手机号或密码错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return reply(1, "登录成功", obj("Token", token, "UID", u.UID, "Mobile", u.Mobile, "NickName", u.NickName));
    }

    private JsonObject sendSmsCode(String mobile, int type) {
        boolean known = userByMobile(mobile) != null;
        if (!mobile.matches("\\d{11}")) {
            return reply(0, "手机号格式不正确", null);
        }
        if (type == 1 && known) {
            return reply(0, "该手机号已注册", null);
        }
        if (type == 2 && !known) {
            return reply(0, "该手机号未注册", null);
        }
        if (type != 1 && type != 2) {
            return reply(0, "验证码类型不正确", null);
        }
        return sendCode(mobile, mobile);
    }

    private JsonObject loanInfo(String name, Loan loan) {
        if (loan == null) {
            return reply(0, "未找到该订单", null);
        }
        if (name.equals("getLoanDetailById")) {
            return reply(1, "", obj("ID", loan.ID, "ProductID", loan.ProductID, "ApplyDay", loan.ApplyDay,
                    "ApplyTime", loan.applyTime.format(TIME), "AdoptMoney", loan.AdoptMoney));
        }
        if (name.equals("getMyApplyLoan")) {
            return reply(1, "", obj("AdoptMoney", loan.AdoptMoney,
                    "AdoptBackTime", loan.applyTime.plusDays(loan.SendDays).format(TIME)));
        }
        // Only whole days count: with AdoptMoney 1000, feeRate 0.01 and 3 days used, back is
        // round(1000 × 1.03 × 100) / 100 = 1030.0 and SYDays is ApplyDay − 3.
        long used = ChronoUnit.DAYS.between(loan.applyTime, LocalDateTime.now());
        double back = Math.round(loan.AdoptMoney * (1 + data.feeRate * used) * 100) / 100.0;
        return reply(1, "", obj("BackMoney", back, "TotalDays", loan.ApplyDay, "SYDays", loan.ApplyDay - used));
    }

    private JsonObject myMessage(User user, int rows, int page) {
        List<Message> all = new ArrayList<>(user.Messages);
        all.sort((a, b) -> b.AddTime.compareTo(a.AddTime));
        // Pages start at 1: with 25 messages and rows 10, page 3 gives the last 5, page 4 an empty
        // list, and page 0 or less the first page.
        int from = Math.min(all.size(), Math.max(0, (page - 1) * rows));
        JsonObject dynamic = obj("rows", all.subList(from, Math.min(all.size(), from + rows)), "total", all.size());
        return withDynamic(reply(1, "", null), dynamic);
    }

    private JsonObject bankCardCert(User user, JsonObject dyn) {
        // A call without code only sends one, keyed by UID; bank binding and payment share that
        // key, so a code sent for either is accepted by both, once.
        if (str(dyn, "code").isEmpty()) {
            return sendCode(user.UID, str(dyn, "mobile"));
        }
        if (!checkCode(user.UID, str(dyn, "code"))) {
            return reply(0, "验证码错误", null);
        }
        Card card = new Card();
        card.BankID = num(dyn, "bankid", 0);
        card.OpenBankName = str(dyn, "openbankname");
        card.ProvinceID = num(dyn, "provinceid", 0);
        card.CityID = num(dyn, "cityid", 0);
        card.DisID = num(dyn, "disid", 0);
        card.BankNo = str(dyn, "bankno");
        card.Mobile = str(dyn, "mobile");
        user.Bank = nameCard(card);
        return reply(1, "银行卡认证成功", null);
    }

    private JsonObject bankCardPay(User user, JsonObject dyn) {
        if (str(dyn, "code").isEmpty()) {
            return sendCode(user.UID, user.Bank != null ? user.Bank.Mobile : user.Mobile);
        }
        if (!checkCode(user.UID, str(dyn, "code"))) {
            return reply(0, "验证码错误", null);
        }
        String loanId = str(dyn, "loanid");
        payments.put(loanId, new Payment(user));
        return reply(1, "支付已提交", loanId);
    }

    private JsonObject sendCode(String key, String phone) {
        // Six digits with leading zeros, e.g. 42 gives 000042; a new code replaces the earlier one
        // for that key.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(key, code);
        System.out.println("[ApiServer] 短信验证码 " + code + " 发往 " + phone);
        return reply(1, "验证码已发送", null);
    }

    private boolean checkCode(String key, String code) {
        boolean right = code.equals(smsCodes.get(key));
        if (right) {
            smsCodes.remove(key);
        }
        return right;
    }

    /** Fills the bank and area names of a card from its ids. */
    private Card nameCard(Card card) {
        Area bank = find(data.banks, card.BankID);
        Area pro = find(data.provinces, card.ProvinceID);
        Area city = pro == null ? null : find(pro.Citys, card.CityID);
        Area dis = city == null ? null : find(city.Districts, card.DisID);
        card.BankName = bank == null ? "" : bank.Name;
        card.ProName = pro == null ? "" : pro.Name;
        card.CityName = city == null ? "" : city.Name;
        card.DisName = dis == null ? "" : dis.Name;
        return card;
    }

    private static Area find(List<Area> areas, int id) {
        for (Area a : areas) {
            if (a.ID == id) {
                return a;
            }
        }
        return null;
    }

    private User userByMobile(String mobile) {
        for (User u : data.users) {
            if (u.Mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static Loan ownLoan(User user, int loanId) {
        return user.Loan != null && user.Loan.ID == loanId ? user.Loan : null;
    }

    /** A reply; data, unless null, is put as a JSON text string (a String as it is). */
    private JsonObject reply(int result, String message, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("result", result);
        r.addProperty("message", message);
        if (data != null) {
            r.addProperty("data", data instanceof String ? (String) data : gson.toJson(data));
        }
        return r;
    }

    private JsonObject withList(JsonObject reply, Object list) {
        reply.add("list", gson.toJsonTree(list));
        return reply;
    }

    private JsonObject withDynamic(JsonObject reply, JsonObject dynamic) {
        reply.add("dynamic", dynamic);
        return reply;
    }

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static int flag(boolean done) {
        return done ? 1 : 0;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key, int absent) {
        String s = str(o, key);
        // Read through the text, so 3, 3.9 and "3" all give 3; text that is not a number throws
        // NumberFormatException.
        return s.isEmpty() ? absent : (int) Double.parseDouble(s);
    }

    /** The data file. */
    static class Data {
        double feeRate;
        String faceKey;
        String mobileCertUrl;
        String aliPayCertUrl;
        String banner;
        String tips;
        JsonObject version;
        List<String> terms;
        JsonArray products;
        List<Area> banks;
        List<Area> provinces;
        JsonArray certs;
        List<User> users;
    }

    static class User {
        String Mobile;
        String Password;
        String UID;
        String NickName;
        String HeadImg;
        String TrueName;
        String CardNo;
        Loan Loan;
        Card Bank;
        List<Message> Messages;
        transient String certifiedCardNo;
        transient String taoBaoTask;
        transient String aliPayTask;
        transient JsonObject location;
    }

    /** A recycle order; it was applied for ApplyDaysAgo days before the server started. */
    static class Loan {
        int ID;
        int ProductID;
        int ApplyDay;
        int ApplyDaysAgo;
        int SendDays;
        double AdoptMoney;
        int Status;
        transient LocalDateTime applyTime;
    }

    /** A bank card, as getMyBankInfo sends it. */
    static class Card {
        int BankID;
        String BankName;
        String OpenBankName;
        int ProvinceID;
        int CityID;
        int DisID;
        String ProName;
        String CityName;
        String DisName;
        String BankNo;
        String Mobile;
    }

    static class Message {
        int ID;
        String Title;
        String Contents;
        String AddTime;
    }

    /** A bank, or a province with its cities, or a city with its districts, or a district. */
    static class Area {
        int ID;
        String Name;
        List<Area> Citys;
        List<Area> Districts;
    }

    static class Payment {
        final User user;
        boolean paid;

        Payment(User user) {
            this.user = user;
        }
    }
}
