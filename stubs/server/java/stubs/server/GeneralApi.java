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
import java.util.Arrays;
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
        // Hospital reports by health card: cards (general_health_cards, by patient_id), their
        // report kinds (general_report_categories, by bind_id = card id), the reports of a kind
        // (general_reports, by item_id and bind_id) and the indicators of a report
        // (general_report_items, by bigitem_id; a card's history by health_card_id and
        // item_eg_name). Follows of an indicator: general_item_focus.
        server.route("/new-dpim/webapi/hospital/get-patient-card", request -> {
            caller(request);
            String patientId = required(request, "patient_id");
            JsonArray cards = new JsonArray();
            for (JsonObject card : store.list("general_health_cards", r -> patientId.equals(r.get("patient_id").getAsString()))) {
                card.addProperty("name_hide", hide(card.get("name").getAsString(), 1, 0));
                card.addProperty("health_card_id_hide", hide(card.get("health_card_id").getAsString(), 4, 4));
                card.addProperty("mobile_hide", hide(card.get("mobile").getAsString(), 3, 4));
                card.addProperty("remark_hide", card.get("remark").getAsString());
                cards.add(card);
            }
            JsonObject answer = new JsonObject();
            answer.add("bind_health_card", cards);
            return answer;
        });
        server.route("/new-dpim/webapi/hospital/get-item-name", request -> {
            caller(request);
            String bindId = required(request, "bind_id");
            return wrap("item_name", store.list("general_report_categories", r -> bindId.equals(r.get("bind_id").getAsString())));
        });
        server.route("/new-dpim/webapi/hospital/get-big-item", request -> {
            caller(request);
            String itemId = required(request, "item_id");
            String bindId = required(request, "bind_id");
            return wrap("big_item", store.list("general_reports", r -> itemId.equals(r.get("item_id").getAsString())
                    && bindId.equals(r.get("bind_id").getAsString())));
        });
        server.route("/new-dpim/webapi/hospital/get-small-item", request -> {
            caller(request);
            String bigitemId = required(request, "bigitem_id");
            return wrap("small_item", store.list("general_report_items", r -> bigitemId.equals(r.get("bigitem_id").getAsString())));
        });
        // One indicator of a card over time, newest first, and whether it is followed. The card
        // is a health card or a medical card (a shared report's medical_card_id) of one
        server.route("/new-dpim/webapi/hospital/Inspection/get-by-item", request -> {
            caller(request);
            String card = healthCard(required(request, "health_card_id"));
            String item = required(request, "item_eg_name");
            List<JsonObject> items = store.list("general_report_items", r -> card.equals(r.get("health_card_id").getAsString())
                    && item.equals(r.get("item_eg_name").getAsString()));
            items.sort((a, b) -> b.get("check_time").getAsString().compareTo(a.get("check_time").getAsString()));
            JsonObject answer = wrap("items", items);
            answer.addProperty("focus_flag", focus(card, item));
            return answer;
        });
        server.route("/new-dpim/webapi/hospital/Inspection/set-focus", request -> {
            caller(request);
            String card = healthCard(required(request, "health_card_id"));
            String item = required(request, "item_eg_name");
            String flag = required(request, "focus_flag");
            if (!"0".equals(flag) && !"1".equals(flag)) {
                throw new ApiError(400, "User.400.03", "focus_flag 只能是 0 或 1");
            }
            store.delete("general_item_focus", "key", card + "/" + item);
            JsonObject focus = new JsonObject();
            focus.addProperty("key", card + "/" + item);
            focus.addProperty("focus_flag", Integer.parseInt(flag));
            store.insert("general_item_focus", focus);
            return new JsonObject();
        });
        // Operating-room teleconsultations the caller takes part in (general_or_consultations,
        // members by user_id with their state), newest first; onlinePeople counts the online ones
        server.route("/api/consultation/query-consultation-list", request -> {
            String userId = caller(request).get("user_id").getAsString();
            List<JsonObject> orders = store.list("general_or_consultations", r -> member(r, userId) != null);
            orders.sort((a, b) -> b.get("startTime").getAsString().compareTo(a.get("startTime").getAsString()));
            JsonArray array = new JsonArray();
            for (JsonObject order : Store.page(orders, integer(request, "pageNo", 1), integer(request, "pageSize", 10))) {
                int online = 0;
                for (JsonElement member : order.getAsJsonArray("members")) {
                    online += "online".equals(member.getAsJsonObject().get("state").getAsString()) ? 1 : 0;
                }
                order.remove("members");
                order.remove("operation");
                order.remove("recordUrl");
                order.addProperty("onlinePeople", String.valueOf(online));
                array.add(order);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", orders.size());
            data.add("array", array);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // One consultation for a member: the operation, who is online and who is not ("self" for
        // the asking consultant, type 发起人 for the organizer)
        server.route("/api/consultation/query-consultation-detail", request -> {
            caller(request);
            JsonObject order = store.find("general_or_consultations", "id", required(request, "orderId"));
            String consultant = required(request, "consultantId");
            if (order == null || member(order, consultant) == null) {
                throw new ApiError(400, "Consultation.400.01", "不是该会诊的成员");
            }
            JsonArray online = new JsonArray();
            JsonArray offline = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("members")) {
                JsonObject member = element.getAsJsonObject();
                JsonObject user = new JsonObject();
                user.addProperty("self", consultant.equals(member.get("user_id").getAsString()));
                user.add("name", member.get("name"));
                user.addProperty("type", order.get("organizer").getAsString().equals(member.get("user_id").getAsString()) ? "发起人" : "参会人");
                ("online".equals(member.get("state").getAsString()) ? online : offline).add(user);
            }
            JsonObject detail = new JsonObject();
            detail.add("operation", order.get("operation"));
            detail.add("onlinePeople", online);
            detail.add("offlinePeople", offline);
            JsonObject answer = new JsonObject();
            answer.add("data", detail);
            return answer;
        });
        // The recording of an ended consultation: data.url (empty while there is none)
        server.route("/api/zego/query-record", request -> {
            caller(request);
            JsonObject order = store.find("general_or_consultations", "id", required(request, "orderId"));
            if (order == null) {
                throw new ApiError(404, "Consultation.404.01", "会诊不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", order.has("recordUrl") ? order.get("recordUrl").getAsString() : "");
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        server.route("/api/consultation/update-person-state", request -> {
            caller(request);
            String state = required(request, "state");
            JsonObject order = store.find("general_or_consultations", "id", required(request, "orderId"));
            JsonObject member = order == null ? null : member(order, required(request, "consultantId"));
            if (member == null) {
                throw new ApiError(400, "Consultation.400.01", "不是该会诊的成员");
            }
            if (!"会诊中".equals(order.get("state").getAsString())) {
                throw new ApiError(400, "Consultation.400.02", "会诊已结束");
            }
            member.addProperty("state", state);
            JsonObject changes = new JsonObject();
            changes.add("members", order.get("members"));
            store.update("general_or_consultations", "id", order.get("id").getAsString(), changes);
            return new JsonObject();
        });
        // Home readings of a patient (general_indication_records, kind Bp, Glu, Temperature or
        // HNw, by user_id; without one the caller's own), newest first; one by uniqueId; deletion
        for (String kind : new String[]{"Bp", "Glu", "Temperature", "HNw"}) {
            String base = "/new-dpim/webapi/Record" + kind + "/";
            server.route(base + "GetRecordsByAccount", request -> {
                JsonObject me = caller(request);
                String userId = request.param("user_id") != null ? request.param("user_id") : me.get("user_id").getAsString();
                List<JsonObject> records = store.list("general_indication_records", r -> kind.equals(r.get("kind").getAsString())
                        && userId.equals(r.get("user_id").getAsString()));
                records.sort((a, b) -> b.get("checkTime").getAsString().compareTo(a.get("checkTime").getAsString()));
                return wrap("data", records);
            });
            server.route(base + "FindById", request -> {
                caller(request);
                JsonObject answer = new JsonObject();
                answer.add("data", reading(kind, required(request, "unique_id")));
                return answer;
            });
            server.route(base + "DeleteRecord" + kind, request -> {
                caller(request);
                store.delete("general_indication_records", "uniqueId", reading(kind, required(request, "unique_id")).get("uniqueId").getAsString());
                return new JsonObject();
            });
        }
        // Reports a patient shared by key (general_shared_reports, by key, hospital_id and
        // report_type jianyan or jiancha): a bare list of CheckReport. An unknown key is refused.
        StandInServer.Handler share = request -> {
            caller(request);
            String key = required(request, "key");
            String hospitalId = required(request, "hospital_id");
            String type = required(request, "report_type");
            if (store.find("general_shared_reports", "key", key) == null) {
                throw new ApiError(400, "Share.400.01", "分享已失效");
            }
            return store.list("general_shared_reports", r -> key.equals(r.get("key").getAsString())
                    && hospitalId.equals(r.get("hospital_id").getAsString()) && type.equals(r.get("report_type").getAsString()));
        };
        server.route("/patient-api/webapi/hospital_share/get-share", share);
        server.route("/new-dpim/webapi/hospital-new/get-share", share);
        // The hospital's report center: a lab report's items (a bare list of CheckReport,
        // general_report_center_items by report_id), an imaging report's findings (one CheckReport,
        // general_report_center_images by report_id); both of the given hospital and card
        server.route("/patient-api/webapi/report-center/get-report-items", request -> {
            caller(request);
            String reportId = required(request, "report_id");
            String hospitalId = required(request, "hospital_id");
            String card = required(request, "medical_card_id");
            Store.Filter ofReport = r -> reportId.equals(r.get("report_id").getAsString())
                    && hospitalId.equals(r.get("hospital_id").getAsString()) && card.equals(r.get("medical_card_id").getAsString());
            if ("jianyan".equals(required(request, "report_type"))) {
                return store.list("general_report_center_items", ofReport);
            }
            List<JsonObject> images = store.list("general_report_center_images", ofReport);
            if (images.isEmpty()) {
                throw new ApiError(404, "Report.404.01", "报告不存在");
            }
            return images.get(0);
        });
        // Patients' consultation orders with a doctor (general_ask_bills, by doctorHuanxinId; an
        // empty askState lists all), newest first; page_num counts from 0
        server.route("/admin-api/test/api/hospital-wechat-api/webapi/askBill/listDoctorAskBill", request -> {
            caller(request);
            String huanxinId = required(request, "huanxinId");
            String askState = request.param("askState") == null ? "" : request.param("askState");
            List<JsonObject> bills = store.list("general_ask_bills", r -> huanxinId.equals(r.get("doctorHuanxinId").getAsString())
                    && (askState.isEmpty() || askState.equals(r.get("askState").getAsString())));
            bills.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            JsonObject answer = wrap("list", Store.page(bills, integer(request, "page_num", 0) + 1, integer(request, "page_size", 10)));
            answer.addProperty("total", bills.size());
            return answer;
        });
        // A cloud film shared by token (general_cloud_films): the patient's part and the image's
        server.route("/cloud-film-api/webapi/common/get-image-by-token", request -> {
            caller(request);
            JsonObject film = store.find("general_cloud_films", "token", required(request, "token"));
            if (film == null) {
                throw new ApiError(404, "Film.404.01", "胶片不存在或分享已过期");
            }
            JsonObject answer = new JsonObject();
            answer.add("patient_info", film.get("patient_info"));
            answer.add("image_info", film.get("image_info"));
            return answer;
        });
        // A patient's family-doctor contract (general_family_contracts, by the agent's dpim id) with
        // its team (general_family_doctor_teams) and family (general_family_members); 未签约 without one
        server.route("/new-dpim/webapi/gfd-contract/get-contract-info", request -> {
            caller(request);
            JsonObject contract = store.find("general_family_contracts", "family_agent_dpim_id", required(request, "fried_id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("contract_status", contract == null ? "未签约" : contract.get("contract_status").getAsString());
            if (contract != null) {
                String team = contract.get("gfd_doctor_team_id").getAsString(), id = contract.get("id").getAsString();
                answer.add("contract_data", contract);
                answer.add("teams_data", DoctorApi.array(store.list("general_family_doctor_teams", r -> team.equals(r.get("gfd_doctor_team_id").getAsString()))));
                answer.add("member_data", DoctorApi.array(store.list("general_family_members", r -> id.equals(r.get("gdf_contract_id").getAsString()))));
            }
            return answer;
        });
        // Categories of examinations and tests (general_treatment_categories, of the caller's
        // hospital); the ones the caller prescribed (general_yj_treatments) with their category's
        // name and type, of the asked statuses, category types and (when given) categories, latest first
        server.route("/admin-api/system-api/webapi/dd-treatment-group-category/list-search", request -> {
            String hospitalId = caller(request).get("hospital_id").getAsString();
            List<JsonObject> categories = store.list("general_treatment_categories", r -> hospitalId.equals(r.get("hospital_id").getAsString()));
            return DoctorApi.pageAnswer(categories, 1, categories.size());
        });
        server.route("/admin-api/treatment-api/webapi/yj-treatment/get-yj-treatments", request -> {
            String userId = caller(request).get("user_id").getAsString();
            List<String> statuses = Arrays.asList(required(request, "status").split(","));
            List<String> types = Arrays.asList(required(request, "group_category_types").split(","));
            String ids = request.param("group_category_ids");
            List<JsonObject> treatments = store.list("general_yj_treatments", r -> userId.equals(r.get("prescriber_id").getAsString())
                    && statuses.contains(r.get("status").getAsString())
                    && (ids == null || Arrays.asList(ids.split(",")).contains(r.get("group_category_id").getAsString())));
            for (JsonObject treatment : treatments) {
                JsonObject category = store.find("general_treatment_categories", "id", treatment.get("group_category_id").getAsString());
                treatment.add("group_category_name", category.get("name"));
                treatment.add("group_category_type", category.get("type"));
            }
            treatments.removeIf(r -> !types.contains(r.get("group_category_type").getAsString()));
            treatments.sort((a, b) -> b.get("check_time_pre").getAsString().compareTo(a.get("check_time_pre").getAsString()));
            return DoctorApi.pageAnswer(treatments, integer(request, "page_num", 1), integer(request, "page_size", 10));
        });
        // The caller's hospital's departments (general_departments) as a tree from the top ones,
        // each with the users whose doctor profile (doctors.json) names it
        server.route("/admin-api/system-api/webapi/department/get-tree-with-user", request ->
                departments(caller(request).get("hospital_id").getAsString(), ""));
    }

    private JsonArray departments(String hospitalId, String parentId) {
        List<JsonObject> departments = store.list("general_departments", r -> hospitalId.equals(r.get("hospital_id").getAsString())
                && parentId.equals(r.get("parent_id").getAsString()));
        for (JsonObject department : departments) {
            JsonArray users = new JsonArray();
            for (JsonObject user : store.list("users", r -> hospitalId.equals(r.get("hospital_id").getAsString()))) {
                JsonObject doctor = store.find("doctors", "user_id", user.get("user_id").getAsString());
                if (doctor != null && department.get("name").getAsString().equals(doctor.get("departmentName").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("id", user.get("user_id"));
                    for (String field : new String[]{"huanxin_id", "name", "gender_code"}) {
                        row.add(field, user.get(field));
                    }
                    users.add(row);
                }
            }
            department.add("users", users);
            department.add("children", departments(hospitalId, department.get("id").getAsString()));
        }
        return DoctorApi.array(departments);
    }

    private JsonObject reading(String kind, String uniqueId) throws ApiError {
        JsonObject reading = store.find("general_indication_records", "uniqueId", uniqueId);
        if (reading == null || !kind.equals(reading.get("kind").getAsString())) {
            throw new ApiError(404, "Record.404.01", "记录不存在");
        }
        return reading;
    }

    private static JsonObject member(JsonObject order, String userId) {
        for (JsonElement member : order.getAsJsonArray("members")) {
            if (userId.equals(member.getAsJsonObject().get("user_id").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    private static int integer(Request request, String name, int otherwise) throws ApiError {
        String value = request.param(name);
        try {
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "User.400.03", name + " 不是数字");
        }
    }

    /** The health card id of a card id: the health card whose medical_card_id it is, else itself. */
    private String healthCard(String id) {
        JsonObject card = store.find("general_health_cards", "medical_card_id", id);
        return card == null ? id : card.get("health_card_id").getAsString();
    }

    private int focus(String card, String item) {
        JsonObject focus = store.find("general_item_focus", "key", card + "/" + item);
        return focus == null ? 0 : focus.get("focus_flag").getAsInt();
    }

    private static JsonObject wrap(String key, List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add(key, array);
        return answer;
    }

    /** The text with all but the first `head` and last `tail` characters starred. */
    private static String hide(String text, int head, int tail) {
        StringBuilder hidden = new StringBuilder(text);
        for (int i = head; i < text.length() - tail; i++) {
            hidden.setCharAt(i, '*');
        }
        return hidden.toString();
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
        return DoctorApi.caller(store, request);
    }

    private static String required(Request request, String name) throws ApiError {
        String value = request.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, "User.400.03", name + " 不能为空");
        }
        return value.trim();
    }
}
