/*
 * Sends one request and turns every outcome into a ResponseWrapper. submitRequest builds the URL
 * from the base url setting, the endpoint and the encoded query, then adds the Accept, bearer
 * token and request headers, and writes a body for POST or MULTI. It maps 401 and 403 to
 * NOT_AUTHORIZED, other non-2xx statuses to SERVER_ERROR with the server's message, and parses a
 * 2xx body with Gson into the request's type. IOException becomes NO_CONNECTION. encode and
 * writeForm share appendPair's null-skipping rule, and read and the file upload share copy.
 */
package com.calbenex.missio.network;

import android.text.TextUtils;

import com.calbenex.missio.App;
import com.calbenex.missio.R;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.network.request.MissioRequest;
import com.calbenex.missio.network.response.MissioResponse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends a MissioRequest to the API server (the api_base_url setting) and parses the answer. It
 * blocks, so the services call it on an io thread. It never throws: a failure comes back as the
 * wrapper's NetworkError.
 */
public class RequestManager {

    /**
     * Charset name used by URLEncoder, getBytes and ByteArrayOutputStream.toString, so the query,
     * form, multipart text and the response body are all UTF-8.
     */
    private static final String UTF_8 = "UTF-8";
    /**
     * Multipart syntax needs CR LF after each header, a blank CRLF line before each part's
     * content, and CRLF after the content.
     */
    private static final String CRLF = "\r\n";

    private static RequestManager instance;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * GET sends the query parameters; POST also sends the body parameters as a form; MULTI sends
     * them and the request's file as multipart/form-data. Parameters whose value is null are
     * left out. The session's token goes in an Authorization header.
     */
    public <T> ResponseWrapper<T> submitRequest(MissioRequest request) {
        // Declared outside the try so finally can disconnect it; it stays null if building the URL
        // or openConnection fails.
        HttpURLConnection connection = null;
        try {
            // The shown endpoints have no leading slash, so the setting must end with "/": a base
            // ending in "/" plus "api/news" gives ".../api/news".
            String url = baseUrl() + request.getEndPoint();
            // Each value becomes its own pair, e.g. limit 20 and offset 40 give
            // "limit=20&offset=40", in the map's iteration order.
            String query = encode(request.getQueryParams());
            if (!query.isEmpty()) {
                // An endpoint that already carries a query is joined with "&" rather than a second
                // "?".
                url += (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Accept", "application/json");
            // Read on each call, so a token stored after sign-in applies to the next request; a
            // null or empty token sends no header.
            String authToken = SessionManager.getInstance().getAuthToken();
            if (!TextUtils.isEmpty(authToken)) {
                connection.setRequestProperty("Authorization", "Bearer " + authToken);
            }
            // Set after Accept and Authorization, so a request header with the same name
            // overwrites them.
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Both writers call setDoOutput(true), which makes HttpURLConnection send POST; GET
            // sends no body.
            if (request.getMethod() == MissioRequest.Method.POST) {
                writeForm(connection, request.getBodyParams());
            } else if (request.getMethod() == MissioRequest.Method.MULTI) {
                writeMultipart(connection, request.getBodyParams(), request.getMissioFile());
            }

            // Sends the request and blocks until the status line arrives, after any body has been
            // written.
            int status = connection.getResponseCode();
            // getInputStream throws for 4xx and 5xx, so the error stream is read instead; read
            // turns a null stream into "".
            String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            // Tested before the 2xx check so that 401 and 403 get their own error type.
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                return new ResponseWrapper<>(new NetworkError(NetworkErrorType.NOT_AUTHORIZED, serverMessage(body, status)));
            }
            if (status < 200 || status >= 300) {
                return new ResponseWrapper<>(new NetworkError(NetworkErrorType.SERVER_ERROR, serverMessage(body, status)));
            }
            // request.getType() is the Gson target for the envelope; a null result is reported
            // next as SERVER_ERROR.
            MissioResponse response = GsonManager.getInstance().fromJson(body, request.getType());
            if (response == null) {
                return new ResponseWrapper<>(new NetworkError(NetworkErrorType.SERVER_ERROR, "Empty response"));
            }
            return new ResponseWrapper<>(response);
        } catch (IOException e) {
            // Covers any I/O failure, including writing the body or reading an upload file, not
            // only an unreachable host.
            return new ResponseWrapper<>(new NetworkError(NetworkErrorType.NO_CONNECTION, "No connection"));
        } catch (RuntimeException e) {
            // a body that does not have the expected shape
            return new ResponseWrapper<>(new NetworkError(NetworkErrorType.SERVER_ERROR, String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String baseUrl() {
        return App.getContext().getString(R.string.api_base_url);
    }

    /**
     * Buffers the whole stream and decodes it as UTF-8; the stream is closed even when reading
     * fails.
     */
    static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString(UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * The "message" of the error body, else the HTTP status.
     */
    private static String serverMessage(String body, int status) {
        try {
            MissioResponse response = GsonManager.getInstance().fromJson(body, MissioResponse.class);
            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                return response.getMessage();
            }
        } catch (RuntimeException e) {
            // not JSON: fall back on the status
        }
        // For example, status 500 with an HTML body gives "HTTP 500".
        return "HTTP " + status;
    }

    /**
     * A key with several values repeats: "subcategory[]" with "a" and "b" gives
     * "subcategory%5B%5D=a&subcategory%5B%5D=b".
     */
    private static String encode(Map<String, List<String>> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) {
                appendPair(query, param.getKey(), value);
            }
        }
        return query.toString();
    }

    /**
     * A null value drops the whole pair, and "&" goes only between pairs; URLEncoder turns "a b"
     * into "a+b".
     */
    private static void appendPair(StringBuilder query, String key, String value) throws IOException {
        if (value == null) {
            return;
        }
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode(key, UTF_8)).append('=').append(URLEncoder.encode(value, UTF_8));
    }

    private static void writeForm(HttpURLConnection connection, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            appendPair(form, param.getKey(), param.getValue());
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Headers must be set before this call, because getOutputStream starts the connection.
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes(UTF_8));
        out.close();
    }

    private static void writeMultipart(HttpURLConnection connection, Map<String, String> params,
                                       MissioRequest.MissioFile file) throws IOException {
        // A random UUID as boundary makes it unlikely to occur inside a value or the file.
        String boundary = UUID.randomUUID().toString();
        connection.setDoOutput(true);
        // 0 selects the default chunk size; chunked mode streams the file without buffering it to
        // learn its length.
        connection.setChunkedStreamingMode(0);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        // Null values are skipped, as in appendPair; names and values are written without
        // escaping.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                write(out, "--" + boundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + CRLF
                        + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                        + param.getValue() + CRLF);
            }
        }
        if (file != null) {
            write(out, "--" + boundary + CRLF
                    + "Content-Disposition: form-data; name=\"" + file.getFormName()
                    + "\"; filename=\"" + file.getFileName() + "\"" + CRLF
                    + "Content-Type: " + file.getContentType() + CRLF + CRLF);
            // In-memory bytes take precedence; only when getData is null is getDataFile read, and
            // it must then name a readable file.
            if (file.getData() != null) {
                out.write(file.getData());
            } else {
                InputStream in = new FileInputStream(file.getDataFile());
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
            }
            // Ends the file content before the next delimiter.
            write(out, CRLF);
        }
        // The closing delimiter is written even when there were no parts.
        write(out, "--" + boundary + "--" + CRLF);
        out.close();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(UTF_8));
    }

    /**
     * Copies in 8 KB reads until -1; it does not close either stream, so callers do.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
