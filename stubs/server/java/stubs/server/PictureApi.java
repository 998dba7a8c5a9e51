// Stand-in for the hospital backend (not reachable here): the pictures the app shows, drawn when asked.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static stubs.server.DoctorApi.string;
import static stubs.server.DoctorApi.required;

/**
 * Pictures made at request time (headless AWT, sent as PNG) from the records: a report's sheet
 * with its id drawn (general_reports by bigitem_id and item_id, general_shared_reports by id),
 * QR codes of a user's card and of a doctor's internet-hospital card (whose page the user's
 * apiHost serves), a plain picture for each doctor's photo (doctors.json avatarUrl), each banner
 * of the work tab (configuration item 1033) and each service package (ih_service_packages).
 */
class PictureApi {

    private static final String FILES = "/hyinternet-sdfy/hospital_internet/";

    private final Store store;

    PictureApi(StandInServer server) {
        store = server.getStore();

        server.route("/new-dpim/webapi/hospital/get-report-picture", request -> {
            caller(request);
            String id = required(request, "id"), itemId = required(request, "item_id");
            if (store.list("general_reports", r -> id.equals(string(r, "bigitem_id")) && itemId.equals(string(r, "item_id"))).isEmpty()) {
                throw new ApiError(404, "Report.404.01", "报告不存在");
            }
            return sheet(id);
        });
        server.route("/new-dpim/webapi/hospital-new/get-report-picture", request -> {
            caller(request);
            String id = required(request, "report_id"), hospitalId = required(request, "hospital_id");
            if (store.list("general_shared_reports", r -> id.equals(string(r, "id")) && hospitalId.equals(string(r, "hospital_id"))).isEmpty()) {
                throw new ApiError(404, "Report.404.01", "报告不存在");
            }
            return sheet(id);
        });
        // A user's card: who he is and where he works
        server.route("/admin-api/system-api/webapi/qrcode/generate-qrcode-user-card", request -> {
            caller(request);
            JsonObject user = store.find("users", "user_id", required(request, "user_id"));
            if (user == null || !required(request, "hospital_id").equals(string(user, "hospital_id"))) {
                throw new ApiError(404, "User.404.01", "用户不存在");
            }
            JsonObject card = new JsonObject();
            for (String field : new String[]{"user_id", "name", "hospital_id", "hospital_name"}) {
                card.add(field, user.get(field));
            }
            return qrcode(card.toString());
        });
        // doctor-<user_id>.png (create-doctor-qrcode names it): the doctor's page for patients to follow
        server.route(FILES + "qrcode/", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            JsonObject user = name.matches("doctor-.*\\.png") ? store.find("users", "user_id", name.substring(7, name.length() - 4)) : null;
            if (user == null || store.find("doctors", "user_id", string(user, "user_id")) == null) {
                throw new ApiError(404, "404", "文件不存在");
            }
            return qrcode(string(user, "apiHost") + "?doctorId=" + string(user, "user_id"));
        });
        server.route(FILES + "user/photo/", request -> {
            JsonObject doctor = store.find("doctors", "avatarUrl", request.path.substring(request.path.lastIndexOf('/') + 1));
            if (doctor == null) {
                throw new ApiError(404, "404", "文件不存在");
            }
            return png(picture(160, 160, 0x9DB8D2, ""));
        });
        server.route(FILES + "banner/", request -> {
            List<String> urls = new java.util.ArrayList<>();
            for (JsonObject item : store.list("ih_configuration_items", r -> "1033".equals(string(r, "itemCode")))) {
                for (JsonElement banner : new JsonParser().parse(string(item, "configurationContent")).getAsJsonArray()) {
                    urls.add(string(banner.getAsJsonObject(), "url"));
                }
            }
            for (int i = 0; i < urls.size(); i++) {
                if (urls.get(i).endsWith(request.path)) {
                    return png(picture(1000, 400, 0x2E7D9A, String.valueOf(i + 1)));
                }
            }
            throw new ApiError(404, "404", "文件不存在");
        });
        server.route(FILES + "package/", request -> {
            if (store.list("ih_service_packages", r -> string(r, "packageServiceImageUrl").endsWith(request.path)).isEmpty()) {
                throw new ApiError(404, "404", "文件不存在");
            }
            return png(picture(240, 160, 0xE8A87C, ""));
        });
    }

    /** A white report sheet with the report's id large at its head, a JPEG as scans are (the viewer turns only those). */
    private static byte[] sheet(String id) {
        return write(picture(600, 800, 0xFFFFFF, id), "jpg");
    }

    /** A plain picture of one colour, with the digits drawn dark in a 3x5 dot font near its top. */
    private static BufferedImage picture(int width, int height, int colour, String digits) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, colour);
            }
        }
        int scale = height / 20;
        for (int i = 0; i < digits.length(); i++) {
            String glyph = UserApi.DIGITS[digits.charAt(i) - '0'];
            for (int dot = 0; dot < glyph.length(); dot++) {
                if (glyph.charAt(dot) == '1') {
                    int left = (2 + i * 4 + dot % 3) * scale, top = (2 + dot / 3) * scale;
                    for (int x = left; x < Math.min(width, left + scale); x++) {
                        for (int y = top; y < top + scale; y++) {
                            image.setRGB(x, y, 0x1F2D3D);
                        }
                    }
                }
            }
        }
        return image;
    }

    /** The text as a QR code, eight pixels to a module, black on white. */
    private static byte[] qrcode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int scale = 8;
            BufferedImage image = picture(matrix.getWidth() * scale, matrix.getHeight() * scale, 0xFFFFFF, "");
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    if (matrix.get(x / scale, y / scale)) {
                        image.setRGB(x, y, 0x000000);
                    }
                }
            }
            return png(image);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(BufferedImage image) {
        return write(image, "png");
    }

    private static byte[] write(BufferedImage image, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The caller's user_id; else 401 User.401.01. */
    private String caller(Request request) throws ApiError {
        return string(DoctorApi.caller(store, request), "user_id");
    }
}
