// Stand-in for the hospital backend (not reachable here): ReceptionApi.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.DoctorApi.string;

/**
 * Endpoints of the internet-hospital doctor's screens: health consultations (ih_health_consultations,
 * by sheetId and outpatientRecordId, owned by doctorId), their chat history (ih_im_records) and the
 * configuration items (ih_configuration_items, by itemCode).
 */
class ReceptionApi {

    private static final String WEBAPI = "/admin-api/hospital-internet-api/webapi/";
    private static final String SHEET = WEBAPI + "health-consultation-sheet/";

    private final Store store;

    ReceptionApi(StandInServer server) {
        store = server.getStore();

        // The functions a doctor may use in a consultation business (100 graphic, 101 video)
        server.route(WEBAPI + "business-function/get-function-items-for-app", request -> {
            caller(request);
            String doctorId = required(request, "doctorId");
            String businessCodes = request.param("businessCodes");
            return store.list("ih_business_functions", r -> doctorId.equals(string(r, "doctorId"))
                    && (businessCodes == null || Arrays.asList(businessCodes.split(",")).contains(string(r, "businessCode"))));
        });
        server.route(WEBAPI + "imRecord/listSearchByOutpatientRecord", request -> {
            caller(request);
            String outpatientRecordId = required(request, "outpatientRecordId");
            String medicalChannels = request.param("medicalChannels");
            List<JsonObject> records = store.list("ih_im_records", r -> outpatientRecordId.equals(string(r, "outpatientRecordId"))
                    && (medicalChannels == null || medicalChannels.equals(string(r, "medicalChannels"))));
            records.sort(Comparator.comparing(r -> string(r, "createTime")));
            return page(request, records);
        });
        server.route(SHEET + "get-consultation-detail-info-for-app", request -> sheet(caller(request), "sheetId", required(request, "sheetId")));
        server.route(SHEET + "get-sheet-surplus-time-count-for-app", request -> {
            JsonObject sheet = sheet(caller(request), "outpatientRecordId", required(request, "outpatientRecordId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("time", sheet.get("surplusTime").getAsLong());
            answer.addProperty("count", sheet.get("surplusCount").getAsInt());
            return answer;
        });
        server.route(SHEET + "change-health-status-for-app", request -> {
            JsonObject sheet = sheet(caller(request), "sheetId", required(request, "sheetId"));
            String healthStatus = required(request, "healthStatus");
            // Only a waiting consultation can be taken up
            if (!"咨询中".equals(healthStatus) || !"待答复".equals(string(sheet, "diagnosisStatus"))) {
                throw new ApiError(400, "Health.400.02", "当前状态为" + string(sheet, "diagnosisStatus") + "，不能改为" + healthStatus);
            }
            return setStatus(sheet, healthStatus, null);
        });
        server.route(WEBAPI + "health-bill/refund-pay-for-app", request -> {
            JsonObject sheet = sheet(caller(request), "sheetId", required(request, "sheetId"));
            String status = string(sheet, "diagnosisStatus");
            if (!"待答复".equals(status) && !"咨询中".equals(status)) {
                throw new ApiError(400, "Bill.400.01", "当前状态为" + status + "，不能退费");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("reFundType", required(request, "reFundType"));
            refund.addProperty("refundReason", required(request, "refundReason"));
            return setStatus(sheet, "已退费", refund);
        });
        server.route(WEBAPI + "configuration-item/list-search-for-app", request -> {
            String itemCode = required(request, "itemCode");
            return page(request, store.list("ih_configuration_items", r -> itemCode.equals(string(r, "itemCode"))));
        });

        // Pregnant-steward orders (ih_steward_orders): accept a waiting one, close one in service
        server.route(WEBAPI + "bindcard/get-medical-card-for-app", request -> {
            caller(request);
            String userId = required(request, "userId");
            String relationship = request.param("relationship");
            return store.list("ih_bind_cards", r -> userId.equals(string(r, "userId"))
                    && (relationship == null || relationship.equals(string(r, "relationship"))));
        });
        server.route(WEBAPI + "subject-service-order/receivied-order-for-app", request -> {
            String managerId = string(caller(request), "user_id");
            if (!managerId.equals(required(request, "managerId"))) {
                throw new ApiError(400, "Order.400.03", "只能以本人身份接单");
            }
            JsonObject order = order(required(request, "serviceOrderId"), "待接单", null);
            JsonObject changes = new JsonObject();
            changes.addProperty("orderStatus", "服务中");
            changes.addProperty("managerId", managerId);
            changes.addProperty("sheetId", "PS" + string(order, "id"));
            store.update("ih_steward_orders", "id", string(order, "id"), changes);
            JsonObject data = new JsonObject();
            data.addProperty("serviceOrderId", string(order, "id"));
            data.add("sheetId", changes.get("sheetId"));
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        server.route(WEBAPI + "subject-service-order/close-service-order-for-app", request -> {
            JsonObject order = order(required(request, "serviceOrderId"), "服务中", string(caller(request), "user_id"));
            JsonObject changes = new JsonObject();
            changes.addProperty("orderStatus", "已结束");
            changes.addProperty("closeNote", required(request, "closeNote"));
            store.update("ih_steward_orders", "id", string(order, "id"), changes);
            return store.find("ih_steward_orders", "id", string(order, "id"));
        });
        server.route(WEBAPI + "subject-plan/get-purchased-package-service-list-for-app", request -> {
            caller(request);
            JsonObject order = store.find("ih_steward_orders", "id", required(request, "serviceOrderId"));
            if (order == null) {
                throw new ApiError(400, "Order.400.01", "服务订单不存在");
            }
            return order.has("purchasedPackageService") ? order.get("purchasedPackageService") : new JsonArray();
        });
        // The hospital's service packages (ih_service_packages)
        server.route(WEBAPI + "subject-plan-order/list-for-app", request -> {
            caller(request);
            String hospitalId = required(request, "hospital_id");
            return store.list("ih_service_packages", r -> hospitalId.equals(string(r, "hospital_id")));
        });

        // Diagnoses: a patient's earlier ones by card (ih_patient_diagnoses), the caller's most
        // used ones, and the ICD-10 dictionary (ih_icd10) searched by name or code
        server.route(WEBAPI + "outpatient-diagnosis-record/get-diagnosis-by-innercardnumber", request -> {
            caller(request);
            String innerCardNumber = required(request, "innerCardNumber");
            List<JsonObject> diagnoses = store.list("ih_patient_diagnoses", r -> innerCardNumber.equals(string(r, "innerCardNumber")));
            diagnoses.sort(Comparator.comparing((JsonObject r) -> string(r, "create_time")).reversed());
            return diagnoses;
        });
        server.route(WEBAPI + "outpatient-diagnosis-record/select-common-diagnosis", request -> {
            String doctorId = string(caller(request), "user_id");
            Map<String, JsonObject> byCode = new LinkedHashMap<>();
            Map<String, Integer> counts = new HashMap<>();
            for (JsonObject diagnosis : store.list("ih_patient_diagnoses", r -> doctorId.equals(string(r, "doctor_id")))) {
                String code = string(diagnosis, "icd10_code");
                byCode.putIfAbsent(code, diagnosis);
                counts.merge(code, 1, Integer::sum);
            }
            List<JsonObject> common = new ArrayList<>(byCode.values());
            common.sort((a, b) -> counts.get(string(b, "icd10_code")) - counts.get(string(a, "icd10_code")));
            return Store.page(common, 1, 10);
        });
        server.route(WEBAPI + "dd-dictionary/fuzzy-query-icd10hospital", request -> {
            caller(request);
            String parameter = required(request, "parameter");
            List<JsonObject> found = store.list("ih_icd10", r -> string(r, "diseaseCodeName").contains(parameter)
                    || string(r, "diseaseCode").toUpperCase().startsWith(parameter.toUpperCase()));
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            for (int i = 0; i < found.size(); i++) {
                found.get(i).addProperty("index", i);
                list.add(found.get(i));
            }
            answer.add("list", list);
            return answer;
        });

        // Electronic prescriptions (ih_prescriptions: the prescription's fields plus its drugs,
        // listOrpd) and the dictionaries the drug dialog picks from
        server.route(WEBAPI + "app-internet/get-prescription-by-record-id", request -> {
            caller(request);
            String outpatientRecordId = required(request, "outpatientRecordId");
            JsonArray answer = new JsonArray();
            for (JsonObject prescription : store.list("ih_prescriptions", r -> outpatientRecordId.equals(string(r, "outpatient_record_id")))) {
                JsonObject row = new JsonObject();
                row.add("listOrpd", prescription.remove("listOrpd"));
                row.add("outpatientRecordPrescription", prescription);
                answer.add(row);
            }
            return answer;
        });
        server.route(WEBAPI + "dd-dictionary/drug-frequency-list", request -> store.list("ih_drug_frequencies", null));
        server.route(WEBAPI + "dd-dictionary/medicine-route-list", request -> store.list("ih_medicine_routes", null));
        server.route(WEBAPI + "outpatient-record-prescription/create", request -> {
            String doctorId = string(caller(request), "user_id");
            JsonObject body = request.json == null || !request.json.isJsonObject() ? new JsonObject() : request.json.getAsJsonObject();
            String outpatientRecordId = required(request, "outpatientRecordId");
            JsonArray details = body.has("detailList") ? body.getAsJsonArray("detailList") : new JsonArray();
            if (details.size() == 0) {
                throw new ApiError(400, "Prescription.400.01", "处方药品不能为空");
            }
            for (JsonElement detail : details) {
                for (String field : new String[]{"medicine_id", "each_dose", "outpatient_frequency_code", "prescription_effective_days", "drug_usage_total_dose", "outpatient_medicine_way_code"}) {
                    if (string(detail.getAsJsonObject(), field) == null) {
                        throw new ApiError(400, "Prescription.400.02", string(detail.getAsJsonObject(), "medicine_name") + "缺少" + field);
                    }
                }
                complete(detail.getAsJsonObject());
            }
            JsonObject prescription = new JsonObject();
            prescription.addProperty("outpatient_record_id", outpatientRecordId);
            prescription.addProperty("user_id", request.param("userId"));
            prescription.addProperty("prescriber_id", doctorId);
            prescription.addProperty("prescriber_full_name", request.param("prescriberFullName"));
            prescription.addProperty("prescription_type", request.param("prescriptionType"));
            prescription.addProperty("is_special", request.param("isSpecial"));
            prescription.addProperty("doctor_advice", request.param("doctorAdvice"));
            prescription.addProperty("save_status", request.param("saveStatus"));
            prescription.add("listOrpd", details);
            String id = request.param("prescriptionId");
            if (id == null || id.isEmpty()) {
                id = string(store.insert("ih_prescriptions", prescription), "id");
            } else if (!store.update("ih_prescriptions", "id", id, prescription)) {
                throw new ApiError(400, "Prescription.400.03", "处方不存在");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("prescriptionId", id);
            return answer;
        });

        // Online schedules the doctor publishes (ih_schedules with online true, which My schedule
        // reads; by doctor, department, date and half day), the doctor's departments and the
        // hospital's working hours
        server.route(WEBAPI + "scheduling/get-schedule-date", request -> {
            String hospitalId = string(caller(request), "hospital_id");
            JsonObject hours = store.find("ih_schedule_times", "hospital_id", hospitalId);
            if (hours == null) {
                throw new ApiError(400, "Schedule.400.01", "医院未配置执业时间");
            }
            return hours;
        });
        server.route(WEBAPI + "department/get-doctor-department-list", request -> {
            String doctorId = string(caller(request), "user_id");
            return store.list("ih_doctor_departments", r -> doctorId.equals(string(r, "doctorId")));
        });
        server.route(WEBAPI + "scheduling/get-doctor-sch-list", request -> {
            String doctorId = string(caller(request), "user_id");
            String departmentId = required(request, "departmentId");
            String scheduleDate = required(request, "scheduleDate");
            return store.list("ih_schedules", r -> r.get("online").getAsBoolean() && doctorId.equals(string(r, "doctor_id"))
                    && departmentId.equals(string(r, "department_id")) && scheduleDate.equals(string(r, "schedule_date")));
        });
        server.route(WEBAPI + "scheduling/insert", request -> {
            JsonObject doctor = caller(request);
            String doctorId = string(doctor, "user_id");
            JsonObject hours = store.find("ih_schedule_times", "hospital_id", string(doctor, "hospital_id"));
            if (request.json == null || !request.json.isJsonArray() || request.json.getAsJsonArray().size() == 0) {
                throw new ApiError(400, "Schedule.400.02", "排班不能为空");
            }
            List<JsonObject> schedules = new ArrayList<>();
            for (JsonElement element : request.json.getAsJsonArray()) {
                JsonObject shift = element.getAsJsonObject();
                String half = "0".equals(string(shift, "shift")) ? "上午" : "1".equals(string(shift, "shift")) ? "下午" : null;
                int registerNumber = number(string(shift, "registerNumber"), 0);
                String departmentId = string(shift, "departmentId"), scheduleDate = string(shift, "scheduleDate");
                List<JsonObject> departments = store.list("ih_doctor_departments", r -> doctorId.equals(string(r, "doctorId")) && string(r, "id").equals(departmentId));
                if (half == null || registerNumber <= 0 || !doctorId.equals(string(shift, "doctorId")) || departments.isEmpty()) {
                    throw new ApiError(400, "Schedule.400.03", "排班信息不正确");
                }
                if (!store.list("ih_schedules", r -> r.get("online").getAsBoolean() && doctorId.equals(string(r, "doctor_id")) && half.equals(string(r, "shift"))
                        && departmentId.equals(string(r, "department_id")) && scheduleDate.equals(string(r, "schedule_date"))).isEmpty()) {
                    throw new ApiError(400, "Schedule.400.04", scheduleDate + half + "的排班已经发布");
                }
                boolean morning = "上午".equals(half);
                JsonObject schedule = new JsonObject();
                schedule.addProperty("online", true);
                schedule.addProperty("doctor_id", doctorId);
                schedule.addProperty("department_id", departmentId);
                schedule.add("department_name", departments.get(0).get("name"));
                schedule.addProperty("schedule_date", scheduleDate);
                schedule.addProperty("shift", half);
                schedule.add("bgn_time", hours.get(morning ? "AM_START" : "PM_START"));
                schedule.add("end_time", hours.get(morning ? "AM_END" : "PM_END"));
                schedule.addProperty("max_register_num", registerNumber);
                schedule.addProperty("remaining_num", registerNumber);
                schedule.addProperty("plan_flag", "出诊");
                schedules.add(schedule);
            }
            for (JsonObject schedule : schedules) {
                store.insert("ih_schedules", schedule);
            }
            return schedules;
        });

        // The doctor's past online visits (ih_appointments, by visit date) and health
        // consultations (ih_health_consultations, by application time) within the chosen period
        server.route(WEBAPI + "app-internet/get-doctor-historical-records", request -> {
            String doctorId = string(caller(request), "user_id");
            return history(request, store.list("ih_appointments", r -> doctorId.equals(string(r, "doctorId"))), "scheduleDate");
        });
        server.route(SHEET + "get-doctor-historical-records-for-app", request -> {
            String doctorId = string(caller(request), "user_id");
            return history(request, store.list("ih_health_consultations", r -> doctorId.equals(string(r, "doctorId"))), "createTime");
        });

        // A doctor's public profile, from the doctors' records
        server.route(WEBAPI + "RecommendedDoctor/selectRecommendedDoctorForApp", request -> {
            caller(request);
            JsonObject doctor = store.find("doctors", "user_id", required(request, "doc_id"));
            if (doctor == null) {
                throw new ApiError(400, "Doctor.400.01", "医生不存在");
            }
            JsonObject practice = new JsonObject();
            practice.add("departmentName", doctor.get("departmentName"));
            practice.add("practiceSite", doctor.get("practiceSite"));
            practice.add("adept", doctor.get("goodAt"));
            practice.add("briefIntroduction", doctor.get("introduction"));
            JsonArray interbsList = new JsonArray();
            interbsList.add(practice);
            JsonObject answer = new JsonObject();
            answer.add("id", doctor.get("user_id"));
            answer.add("realName", doctor.get("doctorName"));
            answer.add("careerName", doctor.get("careerName"));
            answer.add("avatarUrl", doctor.get("avatarUrl"));
            answer.add("departmentName", doctor.get("departmentName"));
            answer.add("fansCount", doctor.get("concernCount"));
            answer.add("healthCount", doctor.get("consultationsCount"));
            answer.add("onlineConsultationVol", doctor.get("visitsCount"));
            answer.add("interbsList", interbsList);
            return answer;
        });
    }

    /**
     * Fills a drug line from the drug dictionary (ih_medicines) and the routes (ih_medicine_routes),
     * as the app sends only the drug's id, doses and days. The cost follows the drug dialog: the
     * total times the price, split by the package number when the drug is not dispensed by package.
     */
    private void complete(JsonObject line) throws ApiError {
        JsonObject medicine = store.find("ih_medicines", "medicineId", string(line, "medicine_id"));
        if (medicine == null) {
            throw new ApiError(400, "Prescription.400.04", string(line, "medicine_name") + "不在药品目录中");
        }
        String[][] fields = {{"retail_price", "retailPrice"}, {"dispensing_unit", "dispensingUnitName"}, {"standard_small_unit", "standardSmallUnitName"},
                {"standard_package_num", "standardPackageNum"}, {"standard_package_unit", "standardPackageUnitName"},
                {"standard_small_dosage", "standardSmallDosage"}, {"standard_dosage_unit", "standardDosageUnitName"}};
        for (String[] field : fields) {
            line.addProperty(field[0], string(medicine, field[1]));
        }
        JsonObject route = store.find("ih_medicine_routes", "id", string(line, "outpatient_medicine_way_code"));
        line.addProperty("outpatient_medicine_way", route == null ? null : string(route, "name"));
        BigDecimal cost = new BigDecimal(string(line, "drug_usage_total_dose")).multiply(new BigDecimal(string(medicine, "retailPrice")));
        if (!string(medicine, "dispensingUnitName").equals(string(medicine, "standardPackageUnitName"))) {
            cost = cost.divide(new BigDecimal(string(medicine, "standardPackageNum")), 2, RoundingMode.HALF_UP);
        }
        line.addProperty("toll_cost", cost.setScale(2, RoundingMode.HALF_UP).toString());
    }

    private JsonObject setStatus(JsonObject sheet, String status, JsonObject changes) {
        if (changes == null) {
            changes = new JsonObject();
        }
        changes.addProperty("diagnosisStatus", status);
        store.update("ih_health_consultations", "sheetId", string(sheet, "sheetId"), changes);
        return store.find("ih_health_consultations", "sheetId", string(sheet, "sheetId"));
    }

    private static final String[] PERIODS = {"近半个月", "近一个月", "近三个月", "近半年", "近一年"};
    private static final int[] PERIOD_DAYS = {15, 30, 90, 182, 365};

    /**
     * The records of the period (historicalDate, counted back from today on the date field) in the
     * status (all when none is given), newest first, as the record lists read them.
     */
    private JsonArray history(Request request, List<JsonObject> records, String dateField) throws ApiError {
        JsonObject hours = store.find("ih_schedule_times", "hospital_id", string(caller(request), "hospital_id"));
        int period = Arrays.asList(PERIODS).indexOf(required(request, "historicalDate"));
        if (period < 0) {
            throw new ApiError(400, "Param.400.02", "historicalDate 不正确");
        }
        String from = LocalDate.now().minusDays(PERIOD_DAYS[period]).toString();
        String status = request.param("status");
        records.removeIf(r -> string(r, dateField).compareTo(from) < 0 || (status != null && !status.equals(string(r, "diagnosisStatus"))));
        records.sort(Comparator.comparing((JsonObject r) -> string(r, dateField)).reversed());
        JsonArray answer = new JsonArray();
        for (JsonObject r : records) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"sheetId", "outpatientRecordId", "name", "gender", "age", "diagnosisStatus", "businessType",
                    "scheduleDate", "huanxinId", "innerCardNumber", "departmentId", "contactPhone", "patientCondition", "applyTime", "sn"}) {
                row.add(field, r.get(field));
            }
            row.add("patientUserId", r.get("userId"));
            row.addProperty("createTime", string(r, r.has("createTime") ? "createTime" : "applyTime"));
            if (r.has("amPm") && hours != null) {
                boolean morning = "上午".equals(string(r, "amPm"));
                row.add("bgn", hours.get(morning ? "AM_START" : "PM_START"));
                row.add("end", hours.get(morning ? "AM_END" : "PM_END"));
            }
            String outpatientRecordId = string(r, "outpatientRecordId");
            List<JsonObject> messages = store.list("ih_im_records", m -> outpatientRecordId.equals(string(m, "outpatientRecordId")) && !"admin".equals(string(m, "from")));
            messages.sort(Comparator.comparing(m -> string(m, "createTime")));
            if (!messages.isEmpty()) {
                row.add("imMsg", messages.get(messages.size() - 1).get("msg"));
            }
            answer.add(row);
        }
        return answer;
    }

    /** The order in the given status (of the given manager, when one is given); else 400. */
    private JsonObject order(String id, String status, String managerId) throws ApiError {
        JsonObject order = store.find("ih_steward_orders", "id", id);
        if (order == null || (managerId != null && !managerId.equals(string(order, "managerId")))) {
            throw new ApiError(400, "Order.400.01", "服务订单不存在");
        }
        if (!status.equals(string(order, "orderStatus"))) {
            throw new ApiError(400, "Order.400.02", "订单" + string(order, "orderStatus") + "，不能操作");
        }
        return order;
    }

    /** The consultation whose field equals the value, if it is the caller's; else 400. */
    private JsonObject sheet(JsonObject doctor, String field, String value) throws ApiError {
        JsonObject sheet = store.find("ih_health_consultations", field, value);
        if (sheet == null || !string(doctor, "user_id").equals(string(sheet, "doctorId"))) {
            throw new ApiError(400, "Health.400.01", "咨询单不存在");
        }
        return sheet;
    }

    /** {list, total}: the page given by pageNum (from 1) and pageSize; all when there is no pageSize. */
    private static JsonObject page(Request request, List<JsonObject> records) {
        int pageNum = number(request.param("pageNum"), 1);
        int pageSize = number(request.param("pageSize"), records.size());
        JsonArray list = new JsonArray();
        for (JsonObject record : Store.page(records, pageNum, pageSize)) {
            list.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", records.size());
        return answer;
    }

    /** The signed-in user the request's access token belongs to; else 401. */
    private JsonObject caller(Request request) throws ApiError {
        return DoctorApi.caller(store, request);
    }

    private static String required(Request request, String name) throws ApiError {
        String value = request.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, "Param.400.01", name + " 不能为空");
        }
        return value.trim();
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
