// Part of the stand-in for the vendor's servers (see VendorServer): accounts, SMS codes, tokens,
// game roles, WeChat and sync QR codes, kept in memory. Codes are printed on the console, since no
// phone receives them, and "code PHONE" reads the last one.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoginRoutes {
    static final int WRONG_PASSWORD = 1001;
    static final int PHONE_REGISTERED = 1002;
    static final int PHONE_UNKNOWN = 1003;
    static final int PHONE_BOUND = 1004;
    static final int WRONG_CODE = 1005;
    static final int NOT_SCANNED = 1013;
    static final int QR_EXPIRED = 2003;
    static final int TOKEN_UNKNOWN = 2005;
    static final int SYNC_EXPIRED = 3002;
    static final int SYNC_DONE = 3003;

    static class Account {
        final String name;
        /** MD5 (hex) of the password. */
        String password;
        String phone = "";
        String email = "";
        String identity = "";
        String headPortrait = "";
        final int userType;

        String nickName = "";

        Account(String name, String password, int userType) {
            this.name = name;
            this.password = VendorServer.md5(password);
            this.userType = userType;
        }

        boolean passwordIs(String plain) {
            return password.equals(VendorServer.md5(plain));
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final String base;
    final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> wxQr = new HashMap<>();
    private final Map<String, String> syncQr = new HashMap<>();
    private String lastWxQr;
    private String lastSync;
    final List<String> roles = new ArrayList<>();

    LoginRoutes(String base) {
        this.base = base;
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("data", data);
    }

    static JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    /** An account by its name or its bound phone. */
    private Account find(String nameOrPhone) {
        Account account = accounts.get(nameOrPhone);
        return account != null ? account : byPhone(nameOrPhone);
    }

    private boolean codeMatches(String target, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(target));
    }

    /** A new session for the account, in the form the SDK's InitInfo reads. */
    private JSONObject session(Account account) throws JSONException {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account.name);
        return new JSONObject().put("userName", account.name).put("userTk", token)
                .put("userType", account.userType).put("accessToken", token).put("fastLogin", 1);
    }

    private Account account(Map<String, String> params) {
        String name = tokens.get(params.get("userTk"));
        return name == null ? null : accounts.get(name);
    }

    void register(Map<String, VendorServer.Handler> handlers) {
        handlers.put("/sdk-login/usDeviceInfoAction_sendMessageCode.action", (p, body) -> {
            String phone = p.get("phone");
            String type = p.get("sendType");
            if ("init".equals(type) && byPhone(phone) != null) {
                return fail(PHONE_REGISTERED, "该手机号已注册");
            }
            if ("reset".equals(type) && byPhone(phone) == null) {
                return fail(PHONE_UNKNOWN, "该手机号未注册");
            }
            String code = digits(6);
            codes.put(phone, code);
            VendorServer.say("code " + code + " sent to " + phone + " (" + type + ")");
            return ok("验证码已发送");
        });
        handlers.put("/sdk-login/usDeviceInfoAction_savePhonePassword.action", (p, body) -> {
            String phone = p.get("phone");
            if (!codeMatches(phone, p.get("code"))) {
                return fail(WRONG_CODE, "验证码错误");
            }
            if ("init".equals(p.get("sendType"))) {
                if (byPhone(phone) != null || accounts.containsKey(phone)) {
                    return fail(PHONE_REGISTERED, "该手机号已注册");
                }
                Account account = new Account(phone, p.get("password"), 3);
                account.phone = phone;
                accounts.put(phone, account);
            } else {
                Account account = byPhone(phone);
                if (account == null) {
                    return fail(PHONE_UNKNOWN, "该手机号未注册");
                }
                account.password = VendorServer.md5(p.get("password"));
            }
            codes.remove(phone);
            return ok("成功");
        });
        handlers.put("/sdk-login/usDeviceInfoAction_setNewPassworByCode.action", (p, body) -> {
            String phone = p.get("phone");
            Account account = find(p.get("xYAccount"));
            if (account == null || !account.phone.equals(phone)) {
                return fail(PHONE_UNKNOWN, "账号未绑定该手机号");
            }
            if (!codeMatches(phone, p.get("code"))) {
                return fail(WRONG_CODE, "验证码错误");
            }
            account.password = VendorServer.md5(p.get("password"));
            codes.remove(phone);
            return ok("密码已修改");
        });
        handlers.put("/sdk-login/usDeviceInfoAction_smsInfo.action", (p, body) -> {
            String phone = p.get("phone");
            if ("code".equals(p.get("loginType"))) {
                if (!codeMatches(phone, p.get("code"))) {
                    return fail(WRONG_CODE, "验证码错误");
                }
                codes.remove(phone);
                Account account = byPhone(phone);
                if (account == null) {
                    account = new Account(phone, "", 3);
                    account.phone = phone;
                    accounts.put(phone, account);
                }
                return ok(session(account));
            }
            Account account = find(phone);
            if (account == null || !account.passwordIs(p.get("password"))) {
                return fail(WRONG_PASSWORD, "账号或密码错误");
            }
            return ok(session(account));
        });
        handlers.put("/sdk-login/usDeviceInfoAction_thirdLogin", (p, body) -> {
            String name = "third_" + p.get("thirdId");
            accounts.putIfAbsent(name, new Account(name, "", 4));
            return ok(session(accounts.get(name)));
        });
        handlers.put("/sdk-login/usDeviceInfoAction_generateXyAccount.action", (p, body) -> {
            String name;
            do {
                name = (char) ('a' + random.nextInt(26)) + digits(7);
            } while (accounts.containsKey(name));
            return ok(new JSONObject().put("account", name).put("vMacNum", digits(6)));
        });
        handlers.put("/sdk-login/usDeviceInfoAction_xyFastLogin.action", (p, body) -> {
            String name = p.get("userName");
            Account account = accounts.get(name);
            if (account == null) {
                account = new Account(name, p.get("password"), 2);
                accounts.put(name, account);
            } else if (!account.passwordIs(p.get("password"))) {
                return fail(WRONG_PASSWORD, "账号已存在");
            }
            return ok(session(account));
        });
        handlers.put("/sdk-login/usDeviceInfoAction_userAutoLogin", (p, body) -> {
            Account account = account(p);
            if (account == null) {
                return fail(TOKEN_UNKNOWN, "登录已失效，请重新登录");
            }
            tokens.remove(p.get("userTk"));
            return ok(session(account));
        });
        handlers.put("/sdk-login/usDeviceInfoAction_userExitLogin", (p, body) -> {
            tokens.remove(p.get("userTk"));
            return ok("已注销");
        });
        handlers.put("/sdk-login/usDeviceInfoAction_uploadGameUserInfo.action", (p, body) -> {
            String role = p.get("userName") + " " + p.get("playerId") + " " + p.get("playerRoleName")
                    + " level " + p.get("playerLevel") + " server " + p.get("serverId");
            roles.add(role);
            VendorServer.say("role " + role);
            return ok("上传成功");
        });
        handlers.put("/syhd/user/getUserInfo", (p, body) -> {
            Account account = account(p);
            if (account == null) {
                return fail(TOKEN_UNKNOWN, "登录已失效，请重新登录");
            }
            return ok(new JSONObject().put("xyAccount", account.name).put("phone", account.phone)
                    .put("email", account.email).put("identity", account.identity).put("headPortrait", account.headPortrait)
                    .put("nickName", account.nickName));
        });
        handlers.put("/syhd/user/getPhoneBindByXYAccount", (p, body) -> {
            Account account = find(p.get("xYAccount"));
            boolean bound = account != null && !account.phone.isEmpty();
            return ok(new JSONObject().put("flag", "success").put("isExist", bound).put("phone", bound ? account.phone : ""));
        });
        handlers.put("/syhd/user/checkSmsCode", (p, body) -> codeMatches(p.get("userName"), p.get("code"))
                ? ok("验证成功") : fail(WRONG_CODE, "验证码错误"));
        handlers.put("/syhd/user/phoneBind.action", (p, body) -> {
            Account account = accounts.get(p.get("xYAccount"));
            String phone = p.get("phone");
            String oldPhone = p.get("bindPhone");
            if (account == null) {
                return fail(TOKEN_UNKNOWN, "账号不存在");
            }
            if (!codeMatches(phone, p.get("code"))
                    || (oldPhone != null && !oldPhone.isEmpty() && (!oldPhone.equals(account.phone) || !codeMatches(oldPhone, p.get("bindPhoneCode"))))) {
                return fail(WRONG_CODE, "验证码错误");
            }
            Account holder = byPhone(phone);
            if (holder != null && holder != account) {
                return fail(PHONE_BOUND, "该手机号已绑定其他账号");
            }
            codes.remove(phone);
            account.phone = phone;
            return ok("绑定成功");
        });
        handlers.put("/sdk-login/usDeviceInfoAction_wxPhoneLogin", (p, body) -> {
            String name = "wx_" + VendorServer.md5(p.get("code")).substring(0, 8);
            accounts.putIfAbsent(name, new Account(name, "", 1));
            return ok(session(accounts.get(name)));
        });
        handlers.put("/sdk-login/weiXinAction_webChatPublicQrCode", (p, body) -> {
            String id = digits(8);
            wxQr.put(id, "");
            lastWxQr = id;
            return ok(new JSONObject().put("eventId", id)
                    .put("qrCodeUrl", URLEncoder.encode(base + "wx/qr?qrCodeId=" + id, "UTF-8")));
        });
        handlers.put("/sdk-login/usDeviceInfoAction_userWXLogin", (p, body) -> {
            String who = wxQr.get(p.get("qrCodeId"));
            if (who == null) {
                return fail(QR_EXPIRED, "二维码已失效");
            }
            if (who.isEmpty()) {
                return fail(NOT_SCANNED, "等待扫码");
            }
            wxQr.remove(p.get("qrCodeId"));
            accounts.putIfAbsent(who, new Account(who, "", 1));
            return ok(session(accounts.get(who)));
        });
        handlers.put("/sdk-login/gameSdkAction_appQrcodeInfo", (p, body) -> {
            Account account = account(p);
            if (account == null) {
                return fail(TOKEN_UNKNOWN, "登录已失效，请重新登录");
            }
            String id = digits(8);
            syncQr.put(id, account.name);
            lastSync = id;
            return ok(new JSONObject().put("eventId", id).put("url", base + "sync?app=" + p.get("appName")));
        });
        handlers.put("/sdk-login/gameSdkAction_appQrcodeScan", (p, body) -> {
            String name = syncQr.get(p.get("eventId"));
            if (name == null || name.startsWith("scanned:")) {
                return fail(SYNC_EXPIRED, "二维码已失效");
            }
            syncQr.put(p.get("eventId"), "scanned:" + name);
            return ok(session(accounts.get(name)));
        });
        handlers.put("/sdk-login/gameSdkAction_appQrcodeQuery", (p, body) -> {
            String state = syncQr.get(p.get("eventId"));
            if (state == null) {
                return fail(SYNC_EXPIRED, "二维码已失效");
            }
            return state.startsWith("scanned:") ? fail(SYNC_DONE, "账号已同步到手机") : ok("等待扫码");
        });
    }

    /** The user-centre endpoints: password, e-mail, real name, avatar, customer service, orders, QR codes. */
    void registerUserCentre(Map<String, VendorServer.Handler> handlers, JSONObject config, Map<String, byte[]> files) {
        handlers.put("/syhd/user/updatePwdByName", (p, body) -> {
            Account account = account(p);
            if (account == null || !account.name.equals(p.get("name"))) {
                return fail(TOKEN_UNKNOWN, "登录已失效，请重新登录");
            }
            if (!account.password.equals(p.get("oldPwd"))) {
                return fail(WRONG_PASSWORD, "原密码错误");
            }
            account.password = p.get("pwd");
            tokens.remove(p.get("userTk"));
            return ok(new JSONObject().put("userTk", session(account).getString("userTk")));
        });
        handlers.put("/syhd/user/sendEmailCode", (p, body) -> {
            String email = p.get("email");
            String code = digits(6);
            codes.put(email, code);
            VendorServer.say("code " + code + " sent to " + email + " (e-mail " + p.get("sendType") + ")");
            return ok("验证码已发送");
        });
        handlers.put("/syhd/user/emailBind", (p, body) -> {
            Account account = account(p);
            String email = p.get("email");
            if (account == null) {
                return fail(TOKEN_UNKNOWN, "登录已失效，请重新登录");
            }
            if (!codeMatches(email, p.get("code"))) {
                return fail(WRONG_CODE, "验证码错误");
            }
            codes.remove(email);
            if ("1".equals(p.get("sendType"))) {
                return email.equals(account.email) ? ok("验证成功") : fail(WRONG_CODE, "不是已绑定的邮箱");
            }
            account.email = email;
            return ok("绑定成功");
        });
        handlers.put("/syhd/user/userAuthentication", (p, body) -> {
            Account account = account(p);
            if (account == null) {
                return fail(TOKEN_UNKNOWN, "登录已失效，请重新登录");
            }
            if (!idCardValid(p.get("idcard")) || p.get("realname") == null || p.get("realname").isEmpty()) {
                return fail(1006, "姓名或身份证号不正确");
            }
            account.identity = p.get("realname");
            return ok("认证成功");
        });
        handlers.put("/syhd/user/upUserInfo", (p, body) -> {
            Account account = account(p);
            if (account == null) {
                return fail(TOKEN_UNKNOWN, "登录已失效，请重新登录");
            }
            if (p.get("headPortrait") != null && !p.get("headPortrait").isEmpty()) {
                account.headPortrait = p.get("headPortrait");
            }
            if (p.get("nickName") != null && !p.get("nickName").isEmpty()) {
                account.nickName = p.get("nickName");
            }
            return ok("修改成功");
        });
        handlers.put("/syhd/game/uploadFiles", (p, body) -> {
            String name = "f" + digits(8) + ".jpg";
            files.put("/files/" + name, VendorServer.firstFilePart(body));
            return ok(new JSONObject().put("imgUrl", base + "files/" + name));
        });
        handlers.put("/sdk-login/customerAction_customList", (p, body) -> {
            JSONObject service = config.optJSONObject("customerService");
            return ok(new JSONObject().put("list", new org.json.JSONArray().put(service != null ? service : new JSONObject().put("status", 0))));
        });
        handlers.put("/sdk-login/payOrderAction_userPayOrder", (p, body) -> {
            int page = Integer.parseInt(p.get("startPage"));
            int size = Integer.parseInt(p.get("pageSet"));
            List<JSONObject> mine = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject order = orders.get(i);
                if (order.getString("user").equals(p.get("uname")) && order.getString("flag").equals(p.get("orderFlag"))) {
                    mine.add(order);
                }
            }
            org.json.JSONArray list = new org.json.JSONArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                list.put(mine.get(i));
            }
            return ok(new JSONObject().put("list", list));
        });
        handlers.put("/sdk-login/gameSdkAction_dh5", (p, body) -> ok(new JSONObject().put("url", base + "download?app=game")));
    }

    /** Orders as the recharge history lists them; flag 1 unpaid, 2 paid, 3 failed. */
    final List<JSONObject> orders = new ArrayList<>();

    void addOrder(String user, String orderNo, String prop, String amount, String flag) throws JSONException {
        orders.add(new JSONObject().put("user", user).put("orderNo", orderNo).put("orderProp", prop)
                .put("orderAmount", amount).put("orderTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
                .put("flag", flag));
    }

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 18 characters, the last the check digit (or X) of the first 17. */
    static boolean idCardValid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }

    /**
     * "code PHONE": the last code sent there. "account NAME PASSWORD [PHONE]": make an account.
     * "wxscan [ID]": a person scans the WeChat QR (the last one shown if no ID). "roles": the game
     * roles uploaded. "sync NAME": a sync QR for the account, as its TV would show; answers the
     * event id. "syncscan": a phone scans the last sync QR shown. "head NAME", "contact NAME" (phone
     * and e-mail), "check NAME PASSWORD": what the account holds. "order NAME FLAG AMOUNT [PROP]": an order in NAME's history (FLAG 1 unpaid, 2 paid,
     * 3 failed). Null for other commands.
     */
    String command(String[] words) {
        switch (words[0]) {
            case "code":
                return codes.containsKey(words[1]) ? codes.get(words[1]) : "no code for " + words[1];
            case "account": {
                Account account = new Account(words[1], words[2], 3);
                account.phone = words.length > 3 ? words[3] : "";
                accounts.put(words[1], account);
                return "account " + words[1];
            }
            case "wxscan": {
                String id = words.length > 1 ? words[1] : lastWxQr;
                if (id == null || !wxQr.containsKey(id)) {
                    return "no WeChat QR " + id;
                }
                wxQr.put(id, "wx_" + VendorServer.md5("qr" + id).substring(0, 8));
                return "scanned " + id;
            }
            case "roles":
                return roles.toString();
            case "order":
                try {
                    addOrder(words[1], "NO" + digits(10), URLEncoder.encode(words.length > 4 ? words[4] : "道具", "UTF-8"), words[3], words[2]);
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
                return "order for " + words[1];
            case "syncscan": {
                String name = syncQr.get(lastSync);
                if (name == null || name.startsWith("scanned:")) {
                    return "no sync QR to scan";
                }
                syncQr.put(lastSync, "scanned:" + name);
                return "scanned " + lastSync;
            }
            case "head":
                return accounts.get(words[1]).headPortrait;
            case "check":
                return String.valueOf(accounts.get(words[1]).passwordIs(words[2]));
            case "contact":
                return accounts.get(words[1]).phone + " " + accounts.get(words[1]).email;
            case "sync": {
                String id = digits(8);
                syncQr.put(id, words[1]);
                return id;
            }
            default:
                return null;
        }
    }
}
