// Stand-in for the hospital backend (not reachable here): the general doctor screens' endpoints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Endpoints of the general (hospital) doctor screens: the signed-in user's profile, role,
 * password and status (data/users.json), draft department schedules
 * (data/general_department_schedules.json) and the cash account (data/general_cash_records.json),
 * each by user_id.
 */
class GeneralApi {

    private static final String SYSTEM = "/admin-api/system-api/webapi/user/";

    private final Store store;
    private final PrivateKey loginKey;

    GeneralApi(StandInServer server) throws Exception {
        store = server.getStore();
        String pem = new String(Files.readAllBytes(new File(server.getHome(), "dpim_private.pem").toPath()), StandardCharsets.US_ASCII);
        loginKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));

        // Switches the default role to one of the user's roles; answers the user as UserInfo
        server.route(SYSTEM + "change-default-role", request -> {
            JsonObject user = caller(request);
            String roleId = required(request, "role_id");
            boolean held = false;
            for (JsonElement role : user.getAsJsonArray("role_list")) {
                held |= roleId.equals(role.getAsJsonObject().get("id").getAsString());
            }
            if (!held || !user.get("user_id").getAsString().equals(required(request, "user_id"))) {
                throw new ApiError(400, "User.400.06", "无此角色");
            }
            return change(user, "default_role_id", roleId);
        });
        // The caller's profile as Person
        server.route(SYSTEM + "get-entity-for-app", request -> {
            JsonObject user = caller(request);
            JsonObject person = new JsonObject();
            for (String field : new String[]{"phone", "name", "gender_code", "id_card_code"}) {
                if (user.has(field)) {
                    person.add(field, user.get(field));
                }
            }
            return person;
        });
        server.route(SYSTEM + "update", request -> {
            JsonObject user = caller(request);
            if (!user.get("user_id").getAsString().equals(required(request, "id"))) {
                throw new ApiError(403, "User.403.01", "无权修改");
            }
            JsonObject changes = new JsonObject();
            for (String field : new String[]{"name", "id_card_code"}) {
                if (request.param(field) != null) {
                    changes.addProperty(field, request.param(field));
                }
            }
            store.update("users", "user_id", user.get("user_id").getAsString(), changes);
            return new JsonObject();
        });
        // Passwords come RSA-encrypted and Base64-encoded, as in login_info
        server.route(SYSTEM + "change-password", request -> {
            JsonObject user = caller(request);
            if (!decrypt(required(request, "old_password")).equals(user.get("password").getAsString())) {
                throw new ApiError(400, "MSUser.03", "旧密码不正确");
            }
            change(user, "password", decrypt(required(request, "new_password")));
            return new JsonObject();
        });
        server.route(SYSTEM + "change-status", request -> {
            JsonObject user = caller(request);
            if (!user.get("user_id").getAsString().equals(required(request, "userId"))) {
                throw new ApiError(403, "User.403.01", "无权修改");
            }
            change(user, "status", required(request, "status"));
            return new JsonObject();
        });
        // The draft department schedules the user made (a bare list of ScheduleDraft)
        server.route("/admin-api/schedule-api/webapi/sch-department-schedule/get-sch-department-schedules-by-status-and-userid", request -> {
            caller(request);
            String userId = required(request, "user_id");
            return store.list("general_department_schedules", r -> userId.equals(r.get("user_id").getAsString())
                    && "草稿".equals(r.get("status").getAsString()));
        });
        // Balance (top-ups less spending, in yuan) and the caller's transactions, newest first
        server.route("/payment-api/webapi/cash/get-cashs", request -> {
            String userId = caller(request).get("user_id").getAsString();
            List<JsonObject> records = store.list("general_cash_records", r -> userId.equals(r.get("user_id").getAsString()));
            records.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            BigDecimal balance = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (JsonObject record : records) {
                BigDecimal amount = new BigDecimal(record.get("amount").getAsString());
                balance = "1".equals(record.get("transaction_des").getAsString()) ? balance.add(amount) : balance.subtract(amount);
                record.remove("user_id");
                list.add(record);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("available_balance_yuan_str", balance.setScale(2).toPlainString());
            answer.add("records", list);
            return answer;
        });
    }

    /** Sets one field of the user and answers the user as UserInfo (without sign-in secrets). */
    private JsonObject change(JsonObject user, String field, String value) {
        JsonObject changes = new JsonObject();
        changes.addProperty(field, value);
        store.update("users", "user_id", user.get("user_id").getAsString(), changes);
        user.add(field, new JsonPrimitive(value));
        user.remove("account");
        user.remove("password");
        return user;
    }

    private String decrypt(String value) throws ApiError {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, loginKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, "User.400.04", "无法解密");
        }
    }

    /** The user whose access token the request carries; else 401 User.401.01. */
    private JsonObject caller(Request request) throws ApiError {
        String token = request.token();
        JsonObject user = token == null ? null : store.find("users", "access_token", token);
        if (user == null) {
            throw new ApiError(401, "User.401.01", "用户未登录");
        }
        return user;
    }

    private static String required(Request request, String name) throws ApiError {
        String value = request.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, "User.400.03", name + " 不能为空");
        }
        return value.trim();
    }
}
