// Stand-in for the hospital backend (not reachable here): WorkbenchApi.
package stubs.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stubs.server.DoctorApi.string;
import static stubs.server.DoctorApi.required;

/**
 * The internet-hospital home and the screens it opens. Schedules of a day live in ih_schedules
 * (online true for the internet clinic, false for the hospital's own), a doctor's consultation
 * service switch in ih_health_services, pregnant-steward orders in ih_steward_orders (an order
 * waiting to be taken has no managerId; msgStatue holds its last message and unread count), a
 * doctor's patients in ih_patients with their archives, visits and reports in
 * ih_patient_archives, ih_diagnosis_records and ih_reports, quick replies in ih_sentences, record
 * and prescription templates in ih_templates. Health consultations are read from
 * ih_health_consultations, their messages from ih_im_records; medical records are written onto
 * ih_appointments. The caller is the user whose access token the request carries.
 */
class WorkbenchApi {

    private static final String HIA = "/admin-api/hospital-internet-api/webapi/";
    private static final String DAI_JIE_DAN = "待接单", FU_WU_ZHONG = "服务中";

    private final Store store;

    WorkbenchApi(StandInServer server) {
        store = server.getStore();

        // Today's schedule rows of a doctor, internet clinic or hospital
        server.route(HIA + "scheduling/get-doctor-schedule-infos", request -> {
            caller(request);
            return schedules(true, required(request, "doctor_id"), required(request, "schedule_date"));
        });
        server.route(HIA + "triage/list-doctor-schedule", request -> {
            caller(request);
            return schedules(false, required(request, "doctor_user_id"), required(request, "schedule_date"));
        });
        // Whether the doctor's consultation service is open, and how many consultations are current
        server.route(HIA + "health-doctor-service/get-health-service-state-for-app", request -> {
            String doctorId = required(request, "doctorId");
            caller(request);
            JsonObject service = store.find("ih_health_services", "doctorId", doctorId);
            JsonObject answer = new JsonObject();
            answer.addProperty("open", service != null && service.get("open").getAsBoolean());
            answer.addProperty("online", service != null && service.get("online").getAsBoolean());
            answer.addProperty("personNum", String.valueOf(store.list("ih_health_consultations", r -> doctorId.equals(string(r, "doctorId"))
                    && ("咨询中".equals(string(r, "diagnosisStatus")) || "待答复".equals(string(r, "diagnosisStatus")))).size()));
            return answer;
        });
        // The doctor's consultations of one kind that are neither ended nor cancelled
        server.route(HIA + "health-consultation-sheet/select-consultation-list-for-app", request -> {
            String doctorId = caller(request);
            String businessType = required(request, "business_type");
            String huanxinId = string(store.find("users", "user_id", doctorId), "huanxin_id");
            List<JsonObject> rows = store.list("ih_health_consultations", r -> doctorId.equals(string(r, "doctorId"))
                    && businessType.equals(string(r, "businessType"))
                    && !"已结束".equals(string(r, "diagnosisStatus")) && !"已取消".equals(string(r, "diagnosisStatus")));
            for (JsonObject row : rows) {
                row.add("msgStatue", msgStatue(string(row, "outpatientRecordId"), huanxinId));
            }
            return rows;
        });
        // Pregnant-steward orders: the caller's in service, by status, unread counts by status
        server.route(HIA + "subject-service-order/count-in-service-for-app", request -> {
            String managerId = caller(request);
            JsonObject data = new JsonObject();
            data.addProperty("personNum", String.valueOf(orders(FU_WU_ZHONG, managerId).size()));
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        server.route(HIA + "subject-service-order/get-list-for-app", request -> {
            caller(request);
            return orders(required(request, "orderStatus"), request.param("managerId"));
        });
        server.route(HIA + "subject-service-order/get-list-unread-count-for-app", request -> {
            caller(request);
            String managerId = required(request, "managerId");
            JsonObject answer = new JsonObject();
            for (String status : new String[]{DAI_JIE_DAN, FU_WU_ZHONG}) {
                int unread = 0;
                for (JsonObject order : orders(status, DAI_JIE_DAN.equals(status) ? null : managerId)) {
                    unread += order.getAsJsonObject("msgStatue").get("msgCount").getAsInt();
                }
                answer.addProperty(status, unread);
            }
            return answer;
        });
        // The doctor's patients, and one patient's records by card number
        server.route(HIA + "app-internet/get-patients-by-doctors", request -> {
            String doctorId = required(request, "doctorId");
            caller(request);
            return store.list("ih_patients", r -> doctorId.equals(string(r, "doctorId")));
        });
        server.route(HIA + "app-internet/create-doctor-qrcode", request -> {
            String doctorId = required(request, "doctorId");
            caller(request);
            if (store.find("doctors", "user_id", doctorId) == null) {
                throw new ApiError(400, "User.400.05", "医生信息不存在");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("qrcode", "https://files.example/hyinternet-sdfy/hospital_internet/qrcode/doctor-" + doctorId + ".png");
            return answer;
        });
        server.route(HIA + "fileManagement/selectArchives", request -> {
            caller(request);
            return store.list("ih_patient_archives", equal("innerCardNumber", required(request, "inner_card_id")));
        });
        server.route(HIA + "app-internet/get-patient-historical-for-app", request -> {
            caller(request);
            return store.list("ih_diagnosis_records", equal("innerCardNumber", required(request, "innerCardNumber")));
        });
        server.route(HIA + "internet-report/get-list", request -> {
            caller(request);
            String card = required(request, "innerCardNumber"), mold = required(request, "mold");
            return store.list("ih_reports", r -> card.equals(string(r, "innerCardNumber")) && mold.equals(string(r, "mold")));
        });
        // Quick replies (flag 1) and auto replies (flag 0, for the first (before) or the end
        // (after) of a consultation) of the caller; indexShow (first or end) marks the auto reply
        // in use, one of each kind
        server.route(HIA + "internet-sentence/get-sentence", request -> {
            String userId = caller(request);
            String flag = required(request, "flag");
            String beforeOrAfter = request.param("beforeOrAfter");
            return store.list("ih_sentences", r -> userId.equals(string(r, "userId")) && flag.equals(string(r, "flag"))
                    && (beforeOrAfter == null || beforeOrAfter.equals(string(r, "beforeOrAfter"))));
        });
        server.route(HIA + "internet-sentence/del-sentence", request -> {
            ownSentence(request, required(request, "id"));
            store.delete("ih_sentences", "id", request.param("id"));
            return new JsonObject();
        });
        server.route(HIA + "internet-sentence/create-sentence", request -> {
            JsonObject sentence = new JsonObject();
            sentence.addProperty("userId", caller(request));
            sentence.addProperty("flag", required(request, "flag"));
            sentence.addProperty("fregUsedSentence", required(request, "fregUsedSentence"));
            if (request.param("beforeOrAfter") != null) {
                sentence.addProperty("beforeOrAfter", request.param("beforeOrAfter"));
            }
            return store.insert("ih_sentences", sentence);
        });
        server.route(HIA + "internet-sentence/update-sentence", request -> {
            JsonObject sentence = ownSentence(request, required(request, "id"));
            JsonObject changes = new JsonObject();
            changes.addProperty("fregUsedSentence", required(request, "fregUsedSentence"));
            String indexShow = request.param("indexShow");
            if (indexShow != null) {
                changes.addProperty("indexShow", indexShow);
                JsonObject cleared = new JsonObject();
                cleared.addProperty("indexShow", "");
                for (JsonObject other : store.list("ih_sentences", r -> !indexShow.isEmpty() && indexShow.equals(string(r, "indexShow"))
                        && string(sentence, "userId").equals(string(r, "userId")))) {
                    store.update("ih_sentences", "id", string(other, "id"), cleared);
                }
            }
            store.update("ih_sentences", "id", string(sentence, "id"), changes);
            return store.find("ih_sentences", "id", string(sentence, "id"));
        });
        // A call's start, answer, hang-up or miss: kept in the consultation's chat history for the patient
        server.route(HIA + "imTemplate/send-media-metting-oper-msg-for-app", request -> {
            JsonObject doctor = store.find("users", "user_id", caller(request));
            String outpatientRecordId = required(request, "outpatientRecordId");
            String operType = required(request, "operType");
            JsonObject patient = store.find("users", "user_id", required(request, "toUserId"));
            JsonObject sheet = store.find("ih_health_consultations", "outpatientRecordId", outpatientRecordId);
            List<JsonObject> history = store.list("ih_im_records", equal("outpatientRecordId", outpatientRecordId));
            JsonObject message = new JsonObject();
            message.addProperty("outpatientRecordId", outpatientRecordId);
            message.add("medicalChannels", history.isEmpty() ? null : history.get(0).get("medicalChannels"));
            message.add("from", doctor.get("huanxin_id"));
            message.add("to", patient != null ? patient.get("huanxin_id") : sheet != null ? sheet.get("huanxinId") : null);
            message.addProperty("msg", operType);
            message.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonObject ext = new JsonObject();
            ext.addProperty("extType", operType);
            ext.addProperty("roomId", required(request, "roomId"));
            ext.addProperty("streamId", required(request, "streamId"));
            ext.addProperty("videoMettingEndTimeLen", required(request, "videoMettingEndTimeLen"));
            message.add("ext", ext);
            return store.insert("ih_im_records", message);
        });
        // A consultation's medical record: complaint, past illness, advice and diagnoses, on its appointment
        server.route(HIA + "outpatient-record/update-outpatient-record", request -> {
            String doctorId = caller(request);
            String outpatientRecordId = required(request, "id");
            JsonObject sheet = store.find("ih_appointments", "outpatientRecordId", outpatientRecordId);
            if (sheet == null || !doctorId.equals(string(sheet, "doctorId"))) {
                throw new ApiError(404, "OutpatientRecord.404.01", "门诊记录不存在");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("complaint", required(request, "complaint"));
            changes.addProperty("remark", required(request, "remark"));
            changes.addProperty("history_of_past_illness", request.param("historyOfPastIllness"));
            changes.add("listOrd", request.json.getAsJsonObject().get("listOrd"));
            store.update("ih_appointments", "outpatientRecordId", outpatientRecordId, changes);
            return new JsonObject();
        });
        // A doctor's templates of one type (medical record 2): titles, one's content, add, delete
        server.route(HIA + "templates/get-templates-list", request -> {
            caller(request);
            String doctorId = required(request, "doctorId"), tpType = required(request, "tpType");
            List<JsonObject> templates = store.list("ih_templates", r -> doctorId.equals(string(r, "doctor_id")) && tpType.equals(string(r, "tp_type")));
            for (JsonObject template : templates) {
                template.remove("tp_content");
            }
            return templates;
        });
        server.route(HIA + "templates/get-tp-template-by-id", request -> ownTemplate(request, required(request, "id")));
        server.route(HIA + "templates/insert", request -> {
            String doctorId = caller(request);
            String title = required(request, "tp_title"), tpType = required(request, "tp_type");
            if (!store.list("ih_templates", r -> doctorId.equals(string(r, "doctor_id")) && tpType.equals(string(r, "tp_type"))
                    && title.equals(string(r, "tp_title"))).isEmpty()) {
                throw new ApiError(400, "Templates.400.01", "模板名称重复");
            }
            JsonObject template = new JsonObject();
            template.addProperty("doctor_id", doctorId);
            template.addProperty("tp_type", tpType);
            template.addProperty("tp_title", title);
            template.addProperty("tp_content", required(request, "tp_content"));
            return store.insert("ih_templates", template);
        });
        server.route(HIA + "templates/delete", request -> {
            store.delete("ih_templates", "id", string(ownTemplate(request, required(request, "id")), "id"));
            return new JsonObject();
        });
    }

    private JsonObject ownTemplate(Request request, String id) throws ApiError {
        JsonObject template = store.find("ih_templates", "id", id);
        if (template == null || !caller(request).equals(string(template, "doctor_id"))) {
            throw new ApiError(404, "Templates.404.01", "模板不存在");
        }
        return template;
    }

    /** The last message of a consultation (system messages from admin aside) and the doctor's unread count. */
    private JsonObject msgStatue(String outpatientRecordId, String huanxinId) {
        List<JsonObject> messages = store.list("ih_im_records", r -> outpatientRecordId.equals(string(r, "outpatientRecordId"))
                && !"admin".equals(string(r, "from")));
        messages.sort((a, b) -> string(a, "createTime").compareTo(string(b, "createTime")));
        JsonObject statue = new JsonObject();
        int unread = 0;
        for (JsonObject message : messages) {
            JsonObject ext = message.getAsJsonObject("ext");
            if (huanxinId.equals(string(message, "to")) && (ext == null || !"已读".equals(string(ext, "status")))) {
                unread++;
            }
            statue.add("msg", message.get("msg"));
            statue.add("updateTime", message.get("createTime"));
            statue.add("extType", ext == null ? null : ext.get("extType"));
        }
        statue.addProperty("msgCount", unread);
        return statue;
    }

    private List<JsonObject> schedules(boolean online, String doctorId, String date) {
        return store.list("ih_schedules", r -> r.get("online").getAsBoolean() == online
                && doctorId.equals(string(r, "doctor_id")) && date.equals(string(r, "schedule_date")));
    }

    private List<JsonObject> orders(String orderStatus, String managerId) {
        List<JsonObject> orders = store.list("ih_steward_orders", r -> orderStatus.equals(string(r, "orderStatus"))
                && (managerId == null || managerId.equals(string(r, "managerId"))));
        // The chat opened from a row reads the order's status as diagnosisStatus.
        for (JsonObject order : orders) {
            order.addProperty("diagnosisStatus", orderStatus);
        }
        return orders;
    }

    private JsonObject ownSentence(Request request, String id) throws ApiError {
        JsonObject sentence = store.find("ih_sentences", "id", id);
        if (sentence == null || !caller(request).equals(string(sentence, "userId"))) {
            throw new ApiError(404, "InternetSentence.404.01", "回复不存在");
        }
        return sentence;
    }

    /** The caller's user_id; else 401 User.401.01. */
    private String caller(Request request) throws ApiError {
        return string(DoctorApi.caller(store, request), "user_id");
    }

    private static Store.Filter equal(String field, String value) {
        return r -> value.equals(string(r, field));
    }
}
