// Stand-in for the UCloud UFile Android SDK (cn.ucloud.ufilesdk), not served: one upload's parameters and, after
// UFileSDK.putFile, its file URL (and the signed URL) or its error.
package cn.ucloud.ufilesdk;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class UFileRequest {
    private String httpMethod = "PUT", contentMD5 = "", contentType = "", date = "", keyName = "", appversion = "", bucketName = "", token = "";
    private int fileType;
    private Map<String, String> headers = new HashMap<>();
    private SSLSocketFactory socketFactory;
    private String error, fileUrl, urlWithSignature;

    public void setHttpMethod(String httpMethod) { this.httpMethod = httpMethod; }
    public void setContentMD5(String contentMD5) { this.contentMD5 = contentMD5; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public void setDate(String date) { this.date = date; }
    public void setKeyName(String keyName) { this.keyName = keyName; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public void setAppversion(String appversion) { this.appversion = appversion; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public void setToken(String token) { this.token = token; }
    public void setHeaders(Map<String, String> headers) { this.headers = headers; }
    public void setSocketFactory(SSLSocketFactory socketFactory) { this.socketFactory = socketFactory; }
    public void setError(String error) { this.error = error; }
    void setFileUrl(String fileUrl, String urlWithSignature) { this.fileUrl = fileUrl; this.urlWithSignature = urlWithSignature; }

    public String getHttpMethod() { return httpMethod; }
    public String getContentMD5() { return contentMD5; }
    public String getContentType() { return contentType; }
    public String getDate() { return date; }
    public String getKeyName() { return keyName; }
    public String getBucketName() { return bucketName; }
    public String getToken() { return token; }
    public Map<String, String> getHeaders() { return headers; }
    public SSLSocketFactory getSocketFactory() { return socketFactory; }
    public String getError() { return error; }
    public String getFileUrl() { return fileUrl; }
    public String getUrlWithSignature() { return urlWithSignature; }
}
