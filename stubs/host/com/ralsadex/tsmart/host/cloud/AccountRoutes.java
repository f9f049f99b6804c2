// Host stand-in (test scope): the cloud stand-in's account paths (/v1/auth/...): captcha, SMS codes, register, logins, tokens, password and phone changes.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The account jobs of the cloud: passwords arrive as the SDK's md5 hex and are kept so; a login
 * or register makes a new session (and replaces the user's earlier one), whose reply names the
 * broker; SMS codes are kept per purpose and account.
 */
final class AccountRoutes {

    private static final String SMS_REGISTER = "register";
    private static final String SMS_RESET = "reset";
    private static final String SMS_OLD_PHONE = "old";
    private static final String SMS_NEW_PHONE = "new";

    private final Cloud cloud;
    private final CloudData data;

    private AccountRoutes(Cloud cloud) {
        this.cloud = cloud;
        this.data = cloud.data;
    }

    static void install(Cloud cloud) {
        AccountRoutes r = new AccountRoutes(cloud);
        cloud.route("/v1/auth/captcha", r::captcha);
        cloud.route("/v1/auth/send_verifycode", r::sendVerifyCode);
        cloud.route("/v1/auth/user_register", r::register);
        cloud.route("/v1/auth/user_login", r::login);
        cloud.route("/v1/auth/th_user_login", r::thirdLogin);
        cloud.route("/v1/auth/send_safecode", r::sendSafeCode);
        cloud.route("/v1/auth/user_resetpassword", r::resetPassword);
        cloud.route("/v1/auth/check_token", r::checkToken);
        cloud.route("/v1/auth/refresh_token", r::refreshToken);
        cloud.route("/v1/auth/user_updatepwd", r::updatePassword);
        cloud.route("/v1/auth/send_old_validcode", r::sendOldPhoneCode);
        cloud.route("/v1/auth/check_old_validcode", r::checkOldPhoneCode);
        cloud.route("/v1/auth/send_new_validcode", r::sendNewPhoneCode);
        cloud.route("/v1/auth/account_changebind", r::changePhone);
        cloud.route("/v1/auth/report_info", r::reportInfo);
    }

    /** GET: a new picture code: {captchaKey, url}. */
    private JsonElement captcha(Call call) {
        return newCaptcha();
    }

    /** {account}: the register SMS code, for an account not registered yet. */
    private JsonElement sendVerifyCode(Call call) throws CloudException {
        String account = call.need("account");
        if (data.findByAccount(account) != null) {
            throw new CloudException(CloudException.ACCOUNT_EXISTS, "该账号已注册");
        }
        data.sendSms(SMS_REGISTER, account);
        return null;
    }

    /** {account, password (md5), smsCode, captcha, captchaKey, sysInfo}: a new account, logged in. */
    private JsonElement register(Call call) throws CloudException {
        String account = call.need("account");
        String password = call.need("password");
        String captchaKey = checkCaptcha(call);
        if (data.findByAccount(account) != null) {
            throw new CloudException(CloudException.ACCOUNT_EXISTS, "该账号已注册");
        }
        if (!isMd5(password)) {
            throw new CloudException(CloudException.BAD_PARAM, "密码格式错误");
        }
        data.useSms(SMS_REGISTER, account, call.str("smsCode"));
        data.captchas.remove(captchaKey);
        CloudData.Account a = data.newAccount();
        a.account = account;
        a.passwordMd5 = password.toLowerCase(Locale.ROOT);
        return loginReply(data.newSession(a.userId, phoneModel(call)));
    }

    /**
     * {account, passwordMD5, passwordSHA1, captcha?, captchaKey?, sysInfo}. After
     * {@link CloudData#CAPTCHA_AFTER_FAILURES} wrong passwords the account needs a picture code;
     * the failure then carries a fresh one: {captchaRule: true, captchaKey, url}.
     */
    private JsonElement login(Call call) throws CloudException {
        String account = call.need("account");
        String passwordMd5 = call.need("passwordMD5");
        CloudData.Account a = data.findByAccount(account);
        if (a == null || a.passwordMd5 == null) {
            throw new CloudException(CloudException.NO_ACCOUNT, "账号未注册");
        }
        String captchaKey = null;
        if (a.failedLogins >= CloudData.CAPTCHA_AFTER_FAILURES) {
            captchaKey = checkCaptcha(call);
            data.captchas.remove(captchaKey);
        }
        if (!a.passwordMd5.equalsIgnoreCase(passwordMd5)) {
            a.failedLogins++;
            throw new CloudException(CloudException.WRONG_PASSWORD, "账号或密码错误",
                    a.failedLogins >= CloudData.CAPTCHA_AFTER_FAILURES ? newCaptcha() : null);
        }
        a.failedLogins = 0;
        return loginReply(data.newSession(a.userId, phoneModel(call)));
    }

    /**
     * {type, unionId (type "2"), thirdPartyId, thirdPartyToken, ...}: logs in the account made from
     * that third-party account, making it on the first login.
     */
    private JsonElement thirdLogin(Call call) throws CloudException {
        String type = call.need("type");
        String id = "2".equals(type) ? call.need("unionId") : call.need("thirdPartyId");
        call.need("thirdPartyToken");
        String thirdKey = type + ":" + id;
        CloudData.Account a = data.findByThird(thirdKey);
        if (a == null) {
            a = data.newAccount();
            a.thirdKey = thirdKey;
        }
        return loginReply(data.newSession(a.userId, phoneModel(call)));
    }

    /** {account, captcha, captchaKey}: the password-reset SMS code of a registered account. */
    private JsonElement sendSafeCode(Call call) throws CloudException {
        String account = call.need("account");
        String captchaKey = checkCaptcha(call);
        CloudData.Account a = data.findByAccount(account);
        if (a == null || a.passwordMd5 == null) {
            throw new CloudException(CloudException.NO_ACCOUNT, "账号未注册");
        }
        data.captchas.remove(captchaKey);
        data.sendSms(SMS_RESET, account);
        return null;
    }

    /** {account, password (md5), safeCode}: sets the password with the reset SMS code. */
    private JsonElement resetPassword(Call call) throws CloudException {
        String account = call.need("account");
        String password = call.need("password");
        CloudData.Account a = data.findByAccount(account);
        if (a == null || a.passwordMd5 == null) {
            throw new CloudException(CloudException.NO_ACCOUNT, "账号未注册");
        }
        if (!isMd5(password)) {
            throw new CloudException(CloudException.BAD_PARAM, "密码格式错误");
        }
        data.useSms(SMS_RESET, account, call.str("safeCode"));
        a.passwordMd5 = password.toLowerCase(Locale.ROOT);
        a.failedLogins = 0;
        return null;
    }

    /**
     * {refreshToken} of any session of the user, also a replaced one: who is logged in now,
     * {userId, phoneModel, loginTime}.
     */
    private JsonElement checkToken(Call call) throws CloudException {
        CloudData.Session s = data.sessionsByRefresh.get(call.need("refreshToken"));
        if (s == null) {
            throw new CloudException(CloudException.TOKEN_REFUSED, "登录已失效，请重新登录");
        }
        CloudData.Session current = data.currentSession(s.userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", current.userId);
        o.addProperty("phoneModel", current.phoneModel == null ? "" : current.phoneModel);
        o.addProperty("loginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(current.loginTime)));
        return o;
    }

    /** {userId, refreshToken}: a new access token and expiry for the user's current session. */
    private JsonElement refreshToken(Call call) throws CloudException {
        CloudData.Session s = data.sessionsByRefresh.get(call.need("refreshToken"));
        if (s == null || !s.userId.equals(call.need("userId"))) {
            throw new CloudException(CloudException.TOKEN_REFUSED, "登录已失效，请重新登录");
        }
        if (s.replaced) {
            throw new CloudException(CloudException.TOKEN_REFUSED, "账号已在其他设备登录");
        }
        data.renewAccessToken(s);
        JsonObject o = new JsonObject();
        o.addProperty("userId", s.userId);
        o.addProperty("accessToken", s.accessToken);
        o.addProperty("refreshToken", s.refreshToken);
        o.addProperty("expiryDate", String.valueOf(s.expiry));
        return o;
    }

    /** {oldPwd, newPwd} (both md5), logged in. */
    private JsonElement updatePassword(Call call) throws CloudException {
        CloudData.Account a = call.account();
        String oldPwd = call.need("oldPwd");
        String newPwd = call.need("newPwd");
        if (a.passwordMd5 == null) {
            throw new CloudException(CloudException.BAD_PARAM, "该账号未设置密码");
        }
        if (!a.passwordMd5.equalsIgnoreCase(oldPwd)) {
            throw new CloudException(CloudException.WRONG_PASSWORD, "原密码错误");
        }
        if (!isMd5(newPwd)) {
            throw new CloudException(CloudException.BAD_PARAM, "密码格式错误");
        }
        a.passwordMd5 = newPwd.toLowerCase(Locale.ROOT);
        return null;
    }

    /** {account}: an SMS code to the logged-in user's own phone, the first step of a phone change. */
    private JsonElement sendOldPhoneCode(Call call) throws CloudException {
        String account = ownPhone(call, call.account());
        data.sendSms(SMS_OLD_PHONE, account);
        return null;
    }

    /** {account, validCode}: checks the old phone's code; the session may then change the phone. */
    private JsonElement checkOldPhoneCode(Call call) throws CloudException {
        CloudData.Session s = call.session();
        String account = ownPhone(call, data.accounts.get(s.userId));
        data.useSms(SMS_OLD_PHONE, account, call.str("validCode"));
        s.oldPhoneChecked = true;
        return null;
    }

    /** {account}: an SMS code to the new phone, which must not be registered. */
    private JsonElement sendNewPhoneCode(Call call) throws CloudException {
        call.session();
        String account = call.need("account");
        if (data.findByAccount(account) != null) {
            throw new CloudException(CloudException.ACCOUNT_EXISTS, "该账号已注册");
        }
        data.sendSms(SMS_NEW_PHONE, account);
        return null;
    }

    /** {account, newAccount, smsCode}: moves the account to the new phone, after the old one was checked. */
    private JsonElement changePhone(Call call) throws CloudException {
        CloudData.Session s = call.session();
        CloudData.Account a = data.accounts.get(s.userId);
        ownPhone(call, a);
        if (!s.oldPhoneChecked) {
            throw new CloudException(CloudException.BAD_PARAM, "请先验证原手机号");
        }
        String newAccount = call.need("newAccount");
        if (data.findByAccount(newAccount) != null) {
            throw new CloudException(CloudException.ACCOUNT_EXISTS, "该账号已注册");
        }
        data.useSms(SMS_NEW_PHONE, newAccount, call.str("smsCode"));
        a.account = newAccount;
        s.oldPhoneChecked = false;
        return null;
    }

    /** {sysInfo}: the device facts of the caller's session. */
    private JsonElement reportInfo(Call call) throws CloudException {
        CloudData.Session s = call.session();
        String model = phoneModel(call);
        if (model != null) {
            s.phoneModel = model;
        }
        return null;
    }

    private String ownPhone(Call call, CloudData.Account a) throws CloudException {
        String account = call.need("account");
        if (!account.equals(a.account)) {
            throw new CloudException(CloudException.BAD_PARAM, "手机号与当前账号不符");
        }
        return account;
    }

    /**
     * Checks {captcha, captchaKey} and returns the key, which the caller drops once the request
     * succeeds. A missing or wrong answer drops the key and carries a fresh picture code.
     */
    private String checkCaptcha(Call call) throws CloudException {
        String key = call.str("captchaKey");
        String answer = call.str("captcha");
        if (key == null || key.isEmpty() || answer == null || answer.trim().isEmpty()) {
            throw new CloudException(CloudException.WRONG_CAPTCHA, "请输入图形验证码", newCaptcha());
        }
        String expected = data.captchas.get(key);
        if (expected == null || !expected.equals(answer.trim())) {
            data.captchas.remove(key);
            throw new CloudException(CloudException.WRONG_CAPTCHA, "图形验证码错误", newCaptcha());
        }
        return key;
    }

    /** A new picture code: {captchaRule: true, captchaKey, url of its PNG}. */
    private JsonObject newCaptcha() {
        String key = data.token();
        data.captchas.put(key, data.digits(4));
        JsonObject o = new JsonObject();
        o.addProperty("captchaRule", true);
        o.addProperty("captchaKey", key);
        o.addProperty("url", cloud.baseUrl() + Cloud.CAPTCHA_IMAGES + key + ".png");
        return o;
    }

    private JsonObject loginReply(CloudData.Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", s.userId);
        o.addProperty("accessToken", s.accessToken);
        o.addProperty("refreshToken", s.refreshToken);
        o.addProperty("expiryDate", String.valueOf(s.expiry));
        o.addProperty("loadBalance", cloud.brokerUri());
        return o;
    }

    private static String phoneModel(Call call) {
        JsonObject sysInfo = call.obj("sysInfo");
        JsonElement model = sysInfo == null ? null : sysInfo.get("model");
        return model == null || model.isJsonNull() ? null : model.getAsString();
    }

    private static boolean isMd5(String s) {
        return s.matches("[0-9a-fA-F]{32}");
    }
}
