// Stand-in for the UCloud UFile Android SDK (cn.ucloud.ufilesdk), not served. putFile signs the request
// (HMAC-SHA1 of "METHOD\nMD5\nContent-Type\nDate\n/bucket/key", keyed by the request's token, else by the URL the
// SDK was given) and sends the file with that method to <origin of the given URL>/<bucket>/<key>, with the signature
// in the Authorization header; the callback runs on the main thread.
package cn.ucloud.ufilesdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UFileSDK {
    private final String url;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UFileSDK(String url) { this.url = url; }

    public void putFile(UFileRequest request, File file, String keyName, Callback callback) {
        new Thread(() -> {
            try {
                String path = "/" + request.getBucketName() + "/" + keyName;
                String toSign = request.getHttpMethod() + "\n" + request.getContentMD5() + "\n" + request.getContentType() + "\n" + request.getDate() + "\n" + path;
                String key = request.getToken().isEmpty() ? url : request.getToken();
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
                URL u = new URL(url);
                String fileUrl = u.getProtocol() + "://" + u.getAuthority() + path;
                HttpURLConnection c = (HttpURLConnection) new URL(fileUrl).openConnection();
                if (c instanceof HttpsURLConnection && request.getSocketFactory() != null) ((HttpsURLConnection) c).setSSLSocketFactory(request.getSocketFactory());
                c.setRequestMethod(request.getHttpMethod());
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(file.length());
                c.setRequestProperty("Authorization", "UCloud " + signature);
                c.setRequestProperty("Content-Type", request.getContentType());
                c.setRequestProperty("Content-MD5", request.getContentMD5());
                for (Map.Entry<String, String> h : request.getHeaders().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                long sent = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        final long done = sent += n;
                        main.post(() -> callback.onProcess(done));
                    }
                }
                int code = c.getResponseCode();
                c.disconnect();
                if (code / 100 != 2) throw new Exception("HTTP " + code);
                request.setFileUrl(fileUrl, fileUrl + "?Signature=" + URLEncoder.encode(signature, "UTF-8"));
                JSONObject ok = new JSONObject().put("url", fileUrl);
                main.post(() -> callback.onSuccess(ok));
            } catch (Exception e) {
                JSONObject error = new JSONObject();
                try { error.put("message", String.valueOf(e.getMessage())); } catch (Exception ignored) {}
                main.post(() -> callback.onFail(error));
            }
        }, "ufile-upload").start();
    }
}
