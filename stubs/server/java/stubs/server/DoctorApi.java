// Stand-in for the hospital backend (not reachable here): DoctorApi.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The internet-hospital doctor's own screens. Online follow-up appointments live in
 * data/ih_appointments.json (one record per sheet: the waiting-list row, plus the medical record
 * that WorkbenchApi's update-outpatient-record writes, and the prescription's auditStatus); their chat history is in ih_im_records
 * (served by ReceptionApi), withdrawal reasons among the configuration items (ih_configuration_items).
 * The caller is the user whose access token the request carries.
 */
class DoctorApi {

    private static final String HIA = "/admin-api/hospital-internet-api/webapi/";
    private static final String DAI_JIU_ZHEN = "待就诊", JIU_ZHEN_ZHONG = "就诊中", YI_JIU_ZHEN = "已就诊",
            YI_TUI_ZHEN = "已退诊", YI_BO_HUI = "已驳回", DAI_SHEN_HE = "待审核";

    private final Store store;

    DoctorApi(StandInServer server) {
        store = server.getStore();

        // Online follow-up appointments of one day range, split into morning and afternoon;
        // pageNum counts from 0 here
        server.route(HIA + "video-interrogation/selectWaitingListForApp", request -> {
            String doctorId = callerId(request);
            String begin = required(request, "register_date_begin"), end = required(request, "register_date_end");
            int pageNum = intParam(request, "pageNum", 0), pageSize = intParam(request, "pageSize", 10);
            JsonObject answer = new JsonObject();
            for (String half : new String[]{"上午", "下午"}) {
                List<JsonObject> rows = store.list("ih_appointments", r -> doctorId.equals(string(r, "doctorId"))
                        && half.equals(string(r, "amPm"))
                        && string(r, "scheduleDate").compareTo(begin) >= 0 && string(r, "scheduleDate").compareTo(end) <= 0);
                rows.sort((a, b) -> Integer.compare(Integer.parseInt(string(a, "sn")), Integer.parseInt(string(b, "sn"))));
                String prefix = "上午".equals(half) ? "am" : "pm";
                answer.addProperty(prefix + "Total", rows.size());
                answer.add(prefix + "WaitingList", array(Store.page(rows, pageNum + 1, pageSize)));
            }
            return answer;
        });
        server.route(HIA + "video-interrogation/updateDiagnosisStatus", request -> {
            JsonObject sheet = ownSheet(request, required(request, "id"));
            if (!JIU_ZHEN_ZHONG.equals(required(request, "diagnosis_status")) || !DAI_JIU_ZHEN.equals(string(sheet, "diagnosisStatus"))) {
                throw new ApiError(400, "VideoInterrogation.400.102", "当前状态不能接诊");
            }
            String doctorId = string(sheet, "doctorId");
            if (!store.list("ih_appointments", r -> doctorId.equals(string(r, "doctorId")) && JIU_ZHEN_ZHONG.equals(string(r, "diagnosisStatus"))).isEmpty()) {
                throw new ApiError(400, "VideoInterrogation.400.101", "您有正在就诊中的患者，请先结束问诊后再接诊");
            }
            return setSheet(sheet, "diagnosisStatus", JIU_ZHEN_ZHONG);
        });
        server.route(HIA + "video-interrogation/endOfConsultation", request -> {
            JsonObject sheet = ownSheet(request, required(request, "id"));
            if (!JIU_ZHEN_ZHONG.equals(string(sheet, "diagnosisStatus"))) {
                throw new ApiError(400, "VideoInterrogation.400.103", "问诊未在进行中");
            }
            return setSheet(sheet, "diagnosisStatus", YI_JIU_ZHEN);
        });
        server.route(HIA + "video-interrogation/cancelDiagnosisStatus", request -> {
            JsonObject sheet = ownSheet(request, required(request, "id"));
            String status = string(sheet, "diagnosisStatus");
            if (!YI_TUI_ZHEN.equals(required(request, "diagnosis_status")) || !(DAI_JIU_ZHEN.equals(status) || JIU_ZHEN_ZHONG.equals(status))) {
                throw new ApiError(400, "VideoInterrogation.400.104", "当前状态不能退诊");
            }
            setSheet(sheet, "cancelReason", required(request, "reason"));
            return setSheet(sheet, "diagnosisStatus", YI_TUI_ZHEN);
        });
        // The medical record and prescription go to review: they need a complaint and a remark
        server.route(HIA + "video-interrogation/sendMedicalRecord", request -> {
            JsonObject sheet = ownRecord(request, required(request, "outpatient_record_id"));
            if (!required(request, "patient_id").equals(string(sheet, "userId"))) {
                throw new ApiError(400, "VideoInterrogation.400.105", "患者与病历不符");
            }
            if (isEmpty(string(sheet, "complaint")) || isEmpty(string(sheet, "remark"))) {
                throw new ApiError(400, "VideoInterrogation.400.106", "请先写病历诊断");
            }
            return setSheet(sheet, "auditStatus", DAI_SHEN_HE);
        });
        // Which buttons the visit allows: end while in progress; send, change and save the
        // prescription while in progress or finished and not under review
        server.route(HIA + "outpatient-record-prescription/get-show-or-not", request -> {
            JsonObject sheet = ownRecord(request, required(request, "outpatientRecordId"));
            String status = string(sheet, "diagnosisStatus"), audit = string(sheet, "auditStatus");
            boolean open = (JIU_ZHEN_ZHONG.equals(status) || YI_JIU_ZHEN.equals(status)) && (isEmpty(audit) || YI_BO_HUI.equals(audit));
            JsonObject answer = new JsonObject();
            answer.addProperty("canShowJswz", JIU_ZHEN_ZHONG.equals(status));
            answer.addProperty("canShowFsbl", open);
            answer.addProperty("canShowXgcf", open);
            answer.addProperty("canShowBccf", open);
            answer.addProperty("auditStatus", audit);
            return answer;
        });
        server.route(HIA + "outpatient-record/get-outpatient-info", request -> {
            JsonObject sheet = ownSheet(request, required(request, "sheetId"));
            JsonObject answer = new JsonObject();
            if (!isEmpty(string(sheet, "complaint")) || !isEmpty(string(sheet, "remark"))) {
                JsonObject record = new JsonObject();
                record.addProperty("outpatient_record_id", string(sheet, "outpatientRecordId"));
                record.addProperty("complaint", string(sheet, "complaint"));
                record.addProperty("remark", string(sheet, "remark"));
                record.addProperty("history_of_past_illness", string(sheet, "history_of_past_illness"));
                record.addProperty("doctor_id", string(sheet, "doctorId"));
                answer.add("outpatientRecord", record);
            }
            if (sheet.has("listOrd")) {
                answer.add("listOrd", sheet.get("listOrd"));
            }
            // The visit's saved prescriptions (ih_prescriptions), each with its drugs
            JsonArray prescriptions = new JsonArray();
            for (JsonObject prescription : store.list("ih_prescriptions", r -> string(sheet, "outpatientRecordId").equals(string(r, "outpatient_record_id")))) {
                JsonObject row = new JsonObject();
                row.add("listOrpd", prescription.remove("listOrpd"));
                row.add("outpatientRecordPrescription", prescription);
                prescriptions.add(row);
            }
            answer.add("listOrpAndOrpDetails", prescriptions);
            return answer;
        });
        server.route(HIA + "internet-bill/get-appointment-payment-page", request -> {
            JsonObject sheet = ownSheet(request, required(request, "sheetId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("patientCondition", string(sheet, "patientCondition"));
            answer.add("imageUrl", sheet.has("imageUrl") ? sheet.get("imageUrl") : new JsonArray());
            return answer;
        });
        server.route(HIA + "configuration-item/list-search", request -> {
            String itemCode = required(request, "itemCode");
            List<JsonObject> rows = store.list("ih_configuration_items", r -> itemCode.equals(string(r, "itemCode")));
            return pageAnswer(rows, intParam(request, "pageNum", 1), intParam(request, "pageSIze", 10));
        });
        // My schedule: the marked days of online shifts and clinic shifts (ih_schedules, online
        // true or false; WorkbenchApi serves the shifts of a day)
        server.route(HIA + "scheduling/get-available-dates", request ->
                scheduleDates(true, ownDoctor(request, "doctorId"), required(request, "startDate")));
        server.route(HIA + "triage/list-doctor-schedule-zone", request ->
                scheduleDates(false, ownDoctor(request, "doctor_user_id"), required(request, "start_date")));
        server.route(HIA + "scheduling/stop-doctor-schedule", request -> planFlag(request, "出诊", "临时停诊"));
        server.route(HIA + "scheduling/start-doctor-schedule", request -> planFlag(request, "临时停诊", "出诊"));
        // The doctor's consultation services (ih_service_items): open is set by the hospital,
        // online (taking requests) by the doctor, for an open service only
        server.route(HIA + "health-doctor-service/get-service-items-for-app", request -> {
            String doctorId = ownDoctor(request, "doctorId");
            return array(store.list("ih_service_items", r -> doctorId.equals(string(r, "doctorId"))));
        });
        server.route(HIA + "health-doctor-service/update-service-items-for-app", request -> {
            String doctorId = ownDoctor(request, "doctorId");
            JsonArray changed = new JsonArray();
            for (String[] service : new String[][]{{"pic", "图文咨询"}, {"video", "视频咨询"}}) {
                String online = request.param(service[0]);
                if (online == null) {
                    continue;
                }
                List<JsonObject> items = store.list("ih_service_items", r -> doctorId.equals(string(r, "doctorId")) && service[1].equals(string(r, "businessType")));
                if (items.isEmpty() || !items.get(0).get("open").getAsBoolean()) {
                    throw new ApiError(400, "DoctorService.400.01", service[1] + "未开通");
                }
                JsonObject changes = new JsonObject();
                changes.addProperty("online", Boolean.parseBoolean(online));
                store.update("ih_service_items", "id", string(items.get(0), "id"), changes);
                changed.add(store.find("ih_service_items", "id", string(items.get(0), "id")));
            }
            return changed;
        });
        // System notifications (ih_notifications) of the receiver, newest first; filter_name
        // names a kind of notification left out of the list
        server.route(HIA + "newsCenter/selectAll", request -> {
            String receiver = ownDoctor(request, "receive_person");
            String leftOut = request.param("filter_name");
            List<JsonObject> rows = store.list("ih_notifications", r -> receiver.equals(string(r, "receivePerson"))
                    && !string(r, "newsType").equals(leftOut));
            rows.sort((a, b) -> string(b, "creatTime").compareTo(string(a, "creatTime")));
            return pageAnswer(rows, intParam(request, "pageNumber", 1), intParam(request, "pageSize", 10));
        });
        server.route(HIA + "newsCenter/updateReadSign", request -> {
            String receiver = callerId(request);
            for (String id : required(request, "ids").split(",")) {
                JsonObject notification = store.find("ih_notifications", "id", id.trim());
                if (notification == null || !receiver.equals(string(notification, "receivePerson"))) {
                    throw new ApiError(404, "NewsCenter.404.01", "通知不存在");
                }
                store.update("ih_notifications", "id", id.trim(), read());
            }
            return message("ok");
        });
        server.route(HIA + "newsCenter/updateAllReadSignForApp", request -> {
            String receiver = ownDoctor(request, "doctorId");
            for (JsonObject notification : store.list("ih_notifications", r -> receiver.equals(string(r, "receivePerson")))) {
                store.update("ih_notifications", "id", string(notification, "id"), read());
            }
            return message("ok");
        });
        // Drugs (ih_medicines, with their stock) and prescriptions by outpatient record
        // (ih_prescriptions, the drugs in listOrpd; ReceptionApi serves a record's prescription
        // and the dose dictionaries). Past visits' prescriptions carry the patient's card,
        // department and time
        server.route(HIA + "dd-dictionary/fuzzy-query-medicine", request -> {
            callerId(request);
            String parameter = required(request, "parameter");
            List<String> categories = java.util.Arrays.asList(required(request, "categoryId").split(","));
            JsonObject answer = new JsonObject();
            answer.add("list", array(store.list("ih_medicines", r -> string(r, "commonName").contains(parameter) && categories.contains(string(r, "categoryId")))));
            return answer;
        });
        // The patient's latest prescription in the department
        server.route(HIA + "app-internet/get-patient-last-prescription", request -> {
            callerId(request);
            String card = required(request, "innerCardNumber"), department = required(request, "departmentId");
            List<JsonObject> rows = store.list("ih_prescriptions", r -> card.equals(string(r, "inner_card_number")) && department.equals(string(r, "department_id")));
            rows.sort((a, b) -> string(b, "create_time").compareTo(string(a, "create_time")));
            JsonObject answer = new JsonObject();
            if (!rows.isEmpty()) {
                answer.addProperty("outpatientRecordId", string(rows.get(0), "outpatient_record_id"));
                answer.add("prescription", array(rows.subList(0, 1)));
            }
            return answer;
        });
        // Copies the drugs of one record's prescription into another's: drugs no longer in the
        // dictionary or out of stock are left out and named in the answer
        server.route(HIA + "outpatient-record/copy-outpatient-record", request -> {
            JsonObject target = ownRecord(request, required(request, "outpatient_record_id"));
            if (!"prescription".equals(required(request, "point_to_copy"))) {
                throw new ApiError(400, "OutpatientRecord.400.01", "不支持的复制内容");
            }
            JsonObject source = store.find("ih_prescriptions", "outpatient_record_id", required(request, "outpatient_record_id_copy"));
            if (source == null || !string(target, "innerCardNumber").equals(string(source, "inner_card_number"))) {
                throw new ApiError(404, "OutpatientRecord.404.01", "被复制的处方不存在");
            }
            JsonArray copied = new JsonArray();
            List<String> notFound = new java.util.ArrayList<>(), notStore = new java.util.ArrayList<>();
            for (JsonElement element : source.getAsJsonArray("listOrpd")) {
                JsonObject drug = element.getAsJsonObject();
                JsonObject medicine = store.find("ih_medicines", "medicineId", string(drug, "medicine_id"));
                if (medicine == null) {
                    notFound.add(string(drug, "medicine_name"));
                } else if (medicine.get("stock").getAsInt() <= 0) {
                    notStore.add(string(drug, "medicine_name"));
                } else {
                    copied.add(drug);
                }
            }
            String recordId = string(target, "outpatientRecordId");
            JsonObject prescription = store.find("ih_prescriptions", "outpatient_record_id", recordId);
            if (prescription == null) {
                prescription = new JsonObject();
                prescription.addProperty("outpatient_record_id", recordId);
                prescription.addProperty("user_id", string(target, "userId"));
                prescription.addProperty("prescriber_id", string(target, "doctorId"));
                prescription.add("listOrpd", new JsonArray());
                prescription = store.insert("ih_prescriptions", prescription);
            }
            JsonArray drugs = prescription.getAsJsonArray("listOrpd");
            drugs.addAll(copied);
            JsonObject changes = new JsonObject();
            changes.add("listOrpd", drugs);
            store.update("ih_prescriptions", "id", string(prescription, "id"), changes);
            JsonObject answer = new JsonObject();
            answer.addProperty("medicine_not_found", String.join("、", notFound));
            answer.addProperty("medicine_not_store", String.join("、", notStore));
            return answer;
        });
        // Patients' reviews of a doctor (ih_comments): the one doctorId names, else the caller's,
        // newest first, and the count of each tag across them (any signed-in doctor may read them)
        server.route(HIA + "comment/select-commentlist-by-doctorId", request -> {
            String caller = callerId(request);
            String doctorId = isEmpty(request.param("doctorId")) ? caller : required(request, "doctorId");
            List<JsonObject> rows = store.list("ih_comments", r -> doctorId.equals(string(r, "doctorId")));
            rows.sort((a, b) -> string(b, "commentTime").compareTo(string(a, "commentTime")));
            JsonObject answer = new JsonObject();
            answer.addProperty("total", rows.size());
            answer.add("comment", array(Store.page(rows, intParam(request, "pageNo", 1), intParam(request, "pageSize", 10))));
            return answer;
        });
        server.route(HIA + "comment/select-comment-count-by-doctor_id", request -> {
            String doctorId = required(request, "doctorId");
            callerId(request);
            java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JsonObject comment : store.list("ih_comments", r -> doctorId.equals(string(r, "doctorId")))) {
                for (String tag : string(comment, "commentContent").split(",")) {
                    if (!tag.trim().isEmpty()) {
                        counts.merge(tag.trim(), 1, Integer::sum);
                    }
                }
            }
            JsonArray answer = new JsonArray();
            for (java.util.Map.Entry<String, Integer> count : counts.entrySet()) {
                JsonObject label = new JsonObject();
                label.addProperty("content", count.getKey());
                label.addProperty("total", count.getValue());
                answer.add(label);
            }
            return answer;
        });
    }

    /** The doctor id the parameter names, which must be the caller's own. */
    private String ownDoctor(Request request, String name) throws ApiError {
        String doctorId = required(request, name);
        if (!doctorId.equals(callerId(request))) {
            throw new ApiError(403, "Scheduling.403.01", "无权查看其他医生的排班");
        }
        return doctorId;
    }

    /** [{date}]: each day from startDate on that has a shift of the doctor's. */
    private JsonArray scheduleDates(boolean online, String doctorId, String startDate) {
        java.util.TreeSet<String> dates = new java.util.TreeSet<>();
        for (JsonObject shift : store.list("ih_schedules", r -> r.get("online").getAsBoolean() == online
                && doctorId.equals(string(r, "doctor_id")) && string(r, "schedule_date").compareTo(startDate) >= 0)) {
            dates.add(string(shift, "schedule_date"));
        }
        JsonArray answer = new JsonArray();
        for (String date : dates) {
            JsonObject day = new JsonObject();
            day.addProperty("date", date);
            answer.add(day);
        }
        return answer;
    }

    /** Suspends or resumes the online shift the parameters name; it must be in the state from. */
    private JsonObject planFlag(Request request, String from, String to) throws ApiError {
        String doctorId = ownDoctor(request, "doctor_id");
        String department = required(request, "sch_department_id"), shift = required(request, "shift"), date = required(request, "schedule_date");
        List<JsonObject> found = store.list("ih_schedules", r -> r.get("online").getAsBoolean() && doctorId.equals(string(r, "doctor_id"))
                && department.equals(string(r, "department_id")) && shift.equals(string(r, "shift")) && date.equals(string(r, "schedule_date")));
        if (found.isEmpty()) {
            throw new ApiError(404, "Scheduling.404.01", "排班不存在");
        }
        JsonObject schedule = found.get(0);
        if (!from.equals(string(schedule, "plan_flag"))) {
            throw new ApiError(400, "Scheduling.400.01", "排班当前为" + string(schedule, "plan_flag"));
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("plan_flag", to);
        store.update("ih_schedules", "id", string(schedule, "id"), changes);
        schedule.addProperty("plan_flag", to);
        return schedule;
    }

    /** The user the request's token belongs to; else 401 User.401.01. */
    static JsonObject caller(Store store, Request request) throws ApiError {
        String token = request.token();
        JsonObject user = token == null ? null : store.find("users", "access_token", token);
        if (user == null) {
            throw new ApiError(401, "User.401.01", "用户未登录");
        }
        return user;
    }

    /** The caller's user_id; else 401 User.401.01. */
    private String callerId(Request request) throws ApiError {
        return string(caller(store, request), "user_id");
    }

    private JsonObject ownSheet(Request request, String sheetId) throws ApiError {
        return own(request, store.find("ih_appointments", "sheetId", sheetId));
    }

    private JsonObject ownRecord(Request request, String outpatientRecordId) throws ApiError {
        return own(request, store.find("ih_appointments", "outpatientRecordId", outpatientRecordId));
    }

    private JsonObject own(Request request, JsonObject sheet) throws ApiError {
        if (sheet == null || !callerId(request).equals(string(sheet, "doctorId"))) {
            throw new ApiError(404, "VideoInterrogation.404.01", "预约单不存在");
        }
        return sheet;
    }

    private JsonObject setSheet(JsonObject sheet, String field, String value) {
        JsonObject changes = new JsonObject();
        changes.addProperty(field, value);
        store.update("ih_appointments", "sheetId", string(sheet, "sheetId"), changes);
        sheet.addProperty(field, value);
        return sheet;
    }

    private static JsonObject read() {
        JsonObject changes = new JsonObject();
        changes.addProperty("readSign", "已读");
        return changes;
    }

    private static JsonObject message(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return answer;
    }

    /** {total, list} of one page. */
    static JsonObject pageAnswer(List<JsonObject> rows, int pageNum, int pageSize) {
        JsonObject answer = new JsonObject();
        answer.addProperty("total", rows.size());
        answer.add("list", array(Store.page(rows, pageNum, pageSize)));
        return answer;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    static String required(Request request, String name) throws ApiError {
        String value = request.param(name);
        if (isEmpty(value)) {
            throw new ApiError(400, "400.01", name + " 不能为空");
        }
        return value.trim();
    }

    static int intParam(Request request, String name, int otherwise) throws ApiError {
        String value = request.param(name);
        try {
            return isEmpty(value) ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "400.02", name + " 不是数字");
        }
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
