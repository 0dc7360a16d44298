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
        String password;
        String phone = "";
        String email = "";
        String identity = "";
        String headPortrait = "";
        final int userType;

        Account(String name, String password, int userType) {
            this.name = name;
            this.password = password;
            this.userType = userType;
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
            if ("bind".equals(type) && byPhone(phone) != null) {
                return fail(PHONE_BOUND, "该手机号已绑定其他账号");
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
                account.password = p.get("password");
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
            account.password = p.get("password");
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
            if (account == null || !account.password.equals(p.get("password"))) {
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
            } else if (!account.password.equals(p.get("password"))) {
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
                    .put("email", account.email).put("identity", account.identity).put("headPortrait", account.headPortrait));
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

    /**
     * "code PHONE": the last code sent there. "account NAME PASSWORD [PHONE]": make an account.
     * "wxscan [ID]": a person scans the WeChat QR (the last one shown if no ID). "roles": the game
     * roles uploaded. "sync NAME": a sync QR for the account, as its TV would show; answers the
     * event id. Null for other commands.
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
