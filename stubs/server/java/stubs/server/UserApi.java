// Stand-in for the hospital backend (not reachable here): sign-in, the session check, login counts, captchas, password change and role switch.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import static stubs.server.DoctorApi.string;

/**
 * Users live in data/users.json (UserInfo fields plus account and password), doctors' profiles in
 * data/doctors.json (by user_id). A login decrypts login_info with dpim_private.pem (the app
 * encrypts with the asset dpim_public.pem), checks the account (or phone) and password and hands
 * out a fresh access token. Wrong passwords of an account are counted in login_counts (answer
 * MSUser.28, the code the login screen counts): from REACHED_CAPTCHA_TIMES failures a login needs
 * a passed captcha, from BE_LOCKED_TIMES the account is locked. A successful login clears the
 * count. A signed-in doctor can change his password (old and new RSA-encrypted like login_info)
 * and his default role (one of his role_list).
 */
class UserApi {

    static final int REACHED_CAPTCHA_TIMES = 3;
    static final int BE_LOCKED_TIMES = 5;

    private static final String SYSTEM = "/admin-api/system-api/webapi/user/";
    private static final String HOSPITAL_INTERNET = "/admin-api/hospital-internet-api/webapi/user/";
    private static final String APP_INTERNET = "/admin-api/hospital-internet-api/webapi/app-internet/";

    static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private final Store store;
    private final PrivateKey loginKey;
    private final SecureRandom random = new SecureRandom();

    UserApi(StandInServer server) throws Exception {
        store = server.getStore();
        String pem = new String(Files.readAllBytes(new File(server.getHome(), "dpim_private.pem").toPath()), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        loginKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));

        server.route(SYSTEM + "login", new StandInServer.Handler() {
            @Override
            public Object handle(Request request) throws ApiError {
                return login(request);
            }
        });
        server.route(SYSTEM + "check-login", new StandInServer.Handler() {
            @Override
            public Object handle(Request request) throws ApiError {
                return userInfo(caller(request));
            }
        });
        server.route(HOSPITAL_INTERNET + "get-doctor-basic-info", new StandInServer.Handler() {
            @Override
            public Object handle(Request request) throws ApiError {
                JsonObject doctor = store.find("doctors", "user_id", caller(request).get("user_id").getAsString());
                if (doctor == null) {
                    throw new ApiError(400, "User.400.05", "医生信息不存在");
                }
                return doctor;
            }
        });
        server.route(APP_INTERNET + "doctorApp-change-password", new StandInServer.Handler() {
            @Override
            public Object handle(Request request) throws ApiError {
                return changePassword(request);
            }
        });
        server.route(HOSPITAL_INTERNET + "change-default-role", new StandInServer.Handler() {
            @Override
            public Object handle(Request request) throws ApiError {
                return changeDefaultRole(request);
            }
        });
        server.route(SYSTEM + "select-loginCount", new StandInServer.Handler() {
            @Override
            public Object handle(Request request) throws ApiError {
                JsonObject counts = new JsonObject();
                counts.addProperty("failedCount", failedCount(required(request, "telephone")));
                counts.addProperty("reachedCaptchaTimes", REACHED_CAPTCHA_TIMES);
                counts.addProperty("beLockedTimes", BE_LOCKED_TIMES);
                return counts;
            }
        });
        server.route(SYSTEM + "captcha", new StandInServer.Handler() {
            @Override
            public Object handle(Request request) throws ApiError {
                String telephone = required(request, "telephone");
                String uuid = request.param("uuid");
                return uuid == null ? issueCaptcha(telephone) : checkCaptcha(telephone, uuid, request.param("res"));
            }
        });
    }

    private Object login(Request request) throws ApiError {
        JsonObject credentials;
        try {
            credentials = new JsonParser().parse(decrypt(request, "login_info")).getAsJsonObject();
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(400, "User.400.04", "登录信息无法解密");
        }
        String account = string(credentials, "account");
        String password = string(credentials, "password");
        if (account == null || password == null) {
            throw new ApiError(400, "User.400.03", "账号和密码不能为空");
        }
        int failed = failedCount(account);
        if (failed >= BE_LOCKED_TIMES) {
            throw new ApiError(400, "MSUser.29", "登录失败次数过多，账号已锁定");
        }
        if (failed >= REACHED_CAPTCHA_TIMES) {
            // A passed captcha is good for one attempt
            JsonObject counts = store.find("login_counts", "telephone", account);
            boolean passed = counts != null && counts.has("captchaPassed") && counts.get("captchaPassed").getAsBoolean();
            JsonObject used = new JsonObject();
            used.addProperty("captchaPassed", false);
            store.update("login_counts", "telephone", account, used);
            if (!passed) {
                throw new ApiError(400, "MSUser.30", "请先输入验证码");
            }
        }
        JsonObject user = store.find("users", "account", account);
        if (user == null) {
            user = store.find("users", "phone", account);
        }
        if (user == null) {
            throw new ApiError(400, "MSUser.14", "用户不存在");
        }
        if (!password.equals(string(user, "password"))) {
            countFailure(account, failed);
            throw new ApiError(400, "MSUser.28", "用户名或密码不正确");
        }
        store.delete("login_counts", "telephone", account);
        JsonObject session = new JsonObject();
        session.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        store.update("users", "user_id", string(user, "user_id"), session);
        user.add("access_token", session.get("access_token"));
        return userInfo(user);
    }

    /** Sets a new password when old_password is the caller's; both come RSA-encrypted. */
    private Object changePassword(Request request) throws ApiError {
        JsonObject user = caller(request);
        String oldPassword;
        String newPassword;
        try {
            oldPassword = decrypt(request, "old_password");
            newPassword = decrypt(request, "new_password");
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(400, "User.400.04", "密码无法解密");
        }
        if (!oldPassword.equals(string(user, "password"))) {
            throw new ApiError(400, "User.400.06", "旧密码不正确");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("password", newPassword);
        store.update("users", "user_id", string(user, "user_id"), changes);
        return new JsonObject();
    }

    /**
     * Makes role_id, one of the caller's roles, his default role; answers the updated user. A
     * request without user_id and role_id (the personal tab's refresh) keeps the caller's default role.
     */
    private Object changeDefaultRole(Request request) throws ApiError {
        JsonObject user = caller(request);
        if (request.param("user_id") != null && !string(user, "user_id").equals(required(request, "user_id"))) {
            throw new ApiError(403, "User.403.01", "无权修改其他用户的角色");
        }
        String roleId = request.param("role_id") == null ? string(user, "default_role_id") : required(request, "role_id");
        boolean own = false;
        if (user.has("role_list")) {
            for (JsonElement role : user.getAsJsonArray("role_list")) {
                own |= roleId.equals(string(role.getAsJsonObject(), "id"));
            }
        }
        if (!own) {
            throw new ApiError(400, "User.400.07", "用户没有该角色");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("default_role_id", roleId);
        store.update("users", "user_id", string(user, "user_id"), changes);
        user.addProperty("default_role_id", roleId);
        return userInfo(user);
    }

    /** A parameter the app RSA-encrypted with dpim_public.pem and Base64-encoded, as text. */
    private String decrypt(Request request, String name) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, loginKey);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(required(request, name))), StandardCharsets.UTF_8);
    }

    /** The user whose access token the request carries; else 401 User.401.01. */
    private JsonObject caller(Request request) throws ApiError {
        return DoctorApi.caller(store, request);
    }

    /** The user as the app's UserInfo reads it: the record without its sign-in secrets. */
    private static JsonObject userInfo(JsonObject user) {
        user.remove("account");
        user.remove("password");
        return user;
    }

    private int failedCount(String telephone) {
        JsonObject counts = store.find("login_counts", "telephone", telephone);
        return counts == null ? 0 : counts.get("failedCount").getAsInt();
    }

    private void countFailure(String telephone, int failed) {
        JsonObject counts = new JsonObject();
        counts.addProperty("failedCount", failed + 1);
        if (!store.update("login_counts", "telephone", telephone, counts)) {
            counts.addProperty("telephone", telephone);
            counts.addProperty("captchaPassed", false);
            store.insert("login_counts", counts);
        }
    }

    /** A new four-digit code for the account: {img: a PNG data URI, text: the uuid to answer with}. */
    private Object issueCaptcha(String telephone) {
        String code = String.format("%04d", random.nextInt(10000));
        JsonObject captcha = new JsonObject();
        captcha.addProperty("uuid", UUID.randomUUID().toString());
        captcha.addProperty("telephone", telephone);
        captcha.addProperty("code", code);
        store.insert("captchas", captcha);
        JsonObject answer = new JsonObject();
        answer.addProperty("img", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code)));
        answer.addProperty("text", string(captcha, "uuid"));
        return answer;
    }

    /** Checks an answer; each captcha is good for one check. A pass lets the next login through. */
    private Object checkCaptcha(String telephone, String uuid, String res) throws ApiError {
        JsonObject captcha = store.find("captchas", "uuid", uuid);
        store.delete("captchas", "uuid", uuid);
        if (captcha == null || !telephone.equals(string(captcha, "telephone")) || !string(captcha, "code").equalsIgnoreCase(res)) {
            throw new ApiError(400, "MSUser.27", "验证码不正确");
        }
        JsonObject passed = new JsonObject();
        passed.addProperty("captchaPassed", true);
        if (!store.update("login_counts", "telephone", telephone, passed)) {
            passed.addProperty("telephone", telephone);
            passed.addProperty("failedCount", 0);
            store.insert("login_counts", passed);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("passed", true);
        return answer;
    }

    /** The code drawn in a 3x5 pixel font, six pixels to a dot. */
    private static byte[] png(String code) {
        int scale = 6;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xEEF3F8);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            for (int dot = 0; dot < glyph.length(); dot++) {
                if (glyph.charAt(dot) == '1') {
                    int left = (1 + i * 4 + dot % 3) * scale;
                    int top = (1 + dot / 3) * scale;
                    for (int x = left; x < left + scale; x++) {
                        for (int y = top; y < top + scale; y++) {
                            image.setRGB(x, y, 0x1F4E79);
                        }
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String required(Request request, String name) throws ApiError {
        String value = request.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, "User.400.03", name + " 不能为空");
        }
        return value.trim();
    }
}
