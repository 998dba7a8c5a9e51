// Stand-in for the hospital backend (not reachable here): one HTTP request as it reached the stand-in.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The method, path, headers and body of one request. The parameters merge the query string and
 * the body: a form, a JSON object or the text fields of a multipart form. Files of a multipart
 * form are kept by field name.
 */
public class Request {

    public String method;
    /** The request target as sent: a full URL through the proxy, a path inside a tunnel. */
    public String target;
    public String path;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    public byte[] body = new byte[0];
    public JsonElement json;

    public String param(String name) {
        return params.get(name);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The caller's access token: the Authorization or access_token header, else the same names
     * among the parameters (NetworkRequest packs them into both).
     */
    public String token() {
        String authorization = header("Authorization");
        if (authorization == null || authorization.isEmpty()) {
            authorization = param("Authorization");
        }
        if (authorization != null && authorization.startsWith("Bearer ")) {
            String token = authorization.substring("Bearer ".length()).trim();
            if (!token.isEmpty()) {
                return token;
            }
        }
        String token = header("access_token");
        if (token == null || token.isEmpty()) {
            token = param("access_token");
        }
        return token == null || token.isEmpty() ? null : token;
    }

    /** Reads one request; null at the end of the stream. */
    static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + line);
        }
        Request request = new Request();
        request.method = parts[0];
        request.target = parts[1];
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                request.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
            }
        }
        if ("CONNECT".equals(request.method)) {
            return request;
        }
        // A full URL (plain http through the proxy) or a path (inside a tunnel)
        String target = request.target;
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int question = target.indexOf('?');
        request.path = question < 0 ? target : target.substring(0, question);
        if (question >= 0) {
            parseForm(target.substring(question + 1), request.params);
        }
        request.body = readBody(in, request);
        request.parseBody();
        return request;
    }

    private static byte[] readBody(InputStream in, Request request) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(request.header("Transfer-Encoding"))) {
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int semicolon = size.indexOf(';');
                int length = Integer.parseInt((semicolon < 0 ? size : size.substring(0, semicolon)).trim(), 16);
                if (length == 0) {
                    for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
                    }
                    break;
                }
                copy(in, out, length);
                readLine(in);
            }
        } else {
            String contentLength = request.header("Content-Length");
            if (contentLength != null) {
                copy(in, out, Integer.parseInt(contentLength.trim()));
            }
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int length) throws IOException {
        byte[] buffer = new byte[8192];
        while (length > 0) {
            int read = in.read(buffer, 0, Math.min(buffer.length, length));
            if (read < 0) {
                throw new IOException("body ended early");
            }
            out.write(buffer, 0, read);
            length -= read;
        }
    }

    /** Reads a CRLF-ended line byte by byte, so nothing past the line is consumed. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, length, StandardCharsets.UTF_8);
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString("UTF-8");
    }

    private void parseBody() {
        if (body.length == 0) {
            return;
        }
        String contentType = header("Content-Type");
        contentType = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (contentType.startsWith("application/json")) {
            json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value.isJsonPrimitive()) {
                        params.put(entry.getKey(), value.getAsString());
                    }
                }
            }
        } else if (contentType.startsWith("multipart/form-data")) {
            String boundary = header("Content-Type").replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            parseMultipart(boundary);
        }
    }

    private void parseMultipart(String boundary) {
        // ISO-8859-1 maps every byte to one char, so offsets in the text are offsets in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length();
            if (text.startsWith("--", headersStart)) {
                break;
            }
            headersStart += 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String partHeaders = text.substring(headersStart, headersEnd);
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = partHeaders.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (partHeaders.matches("(?is).*\\bfilename=\".*")) {
                files.put(name, content);
                fileNames.put(name, new String(partHeaders.replaceFirst("(?is).*\\bfilename=\"([^\"]*)\".*", "$1")
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(name, value);
            }
        }
    }
}
