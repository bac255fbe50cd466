/*
 * Fetches one request URL through the APHttpClient and turns a 200 response body into a string,
 * un-gzipping it when the response says Content-Encoding gzip. getData calls connectAPI, which
 * writes its results into the instance fields recvData and connectStat, and then wraps those
 * fields in a GetInfoResult. Because the fields are reused, one task instance carries the state of
 * its most recent request. On success the DTN-related response headers are also joined into one
 * string and sent to the optional listener.
 */
package com.youku.playerservice.data.request;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.zhttpclient.APHttpClient;
import com.alipay.mobile.common.transport.zhttpclient.APHttpUrlRequest;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.network.ErrorConstants;
import com.youku.upsplayer.network.INetworkTask;
import com.youku.upsplayer.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * INetworkTask的实现：通过APHttpClient获取数据
 * 
 */
public class DTNHttpTask implements INetworkTask {
	private static final String TAG = "DTNHttpTask";
    /**
     * Response body text. It is reset to null before each request, so a non-200 response or a
     * failed request leaves it null.
     */
    private String recvData = null;
    /**
     * Status, timing and header record for the latest request. Each request overwrites its url,
     * success flag, code and times; errMsg is written only on failure paths.
     */
    private ConnectStat connectStat = new ConnectStat();
    private Map<String, List<String>> header = null;

    private IStateInfoListener infoListener;
    /**
     * Callback for DTN routing details. It fires at most once per request, and only after a 200
     * body has been read successfully.
     */
    public interface IStateInfoListener{
        void onInfo(String juncInfo);
    }

    public DTNHttpTask(IStateInfoListener infoListener){
        this.infoListener = infoListener;
    }
    
    /**
     * Returns null only when requestData is null. An empty URL still yields a result, built from
     * whatever the fields already hold.
     */
    @Override
    public GetInfoResult getData(RequestData requestData) {
        if (requestData != null) {
            connectAPI(requestData);
            return new GetInfoResult(recvData, header, connectStat);
        }
        return null;
    }

    /**
     * An empty URL returns at once, so neither recvData nor connectStat is touched.
     */
    private void connectAPI(final RequestData requestData) {
        if(TextUtils.isEmpty(requestData.url)){
            return;
        }
        long startTime, endTime;
        recvData = null;
        connectStat.url = requestData.url;
        connectStat.connect_success = false;
        Logger.d(TAG, "connectAPI, url=" + requestData.url);
        APHttpUrlRequest request = new APHttpUrlRequest(connectStat.url);
            
        // The caller's connect_timeout becomes the timeout for the whole request.
        request.setTimeout(requestData.connect_timeout);
        request.addTags("bizId", "mediapt_player");
            
        if (!TextUtils.isEmpty(requestData.host)) {
            Logger.d(TAG, "connectAPI, Host=" + requestData.host);
            request.addHeader("Host",requestData.host);
        }

        if (!TextUtils.isEmpty(requestData.cookie)) {
            Logger.d(TAG, "connectAPI, Cookie set");
            request.addHeader("Cookie",requestData.cookie);
        }

        if (!TextUtils.isEmpty(requestData.agent)) {
            Logger.d(TAG, "connectAPI, User-Agent=" + requestData.agent);
            request.addHeader("User-Agent",requestData.agent);
        }

        Logger.d(TAG, "connectAPI, before http connect");
        try {
            startTime = System.currentTimeMillis();
            // The cast assumes the client returns an H5HttpUrlResponse. Any exception here,
            // including a failed cast, falls through to the Throwable handler below.
            H5HttpUrlResponse response = (H5HttpUrlResponse)APHttpClient.getInstance().execute(request);
            endTime = System.currentTimeMillis();
            // connect_time covers only execute(). startTime is reset just after, so read_time
            // measures body reading alone; for non-200 codes that is near zero.
            connectStat.connect_time = (endTime-startTime);
            connectStat.response_code = response.getCode();
            Logger.e(TAG, "connectAPI, http connect status :" + connectStat.response_code+", connect_cost="+connectStat.connect_time);
            startTime = System.currentTimeMillis();
            if(connectStat.response_code == 200){
                connectStat.connect_success = true;
                InputStream inputStream = response.getInputStream();
                ByteArrayOutputStream contents = new ByteArrayOutputStream();
                try {
                	String contentEncoding = response.getHeader().getHead("Content-Encoding");
            		// For example, "GZIP" matches too, because the comparison ignores case; the
            		// raw stream is then wrapped so the loop reads decompressed bytes.
            		if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {
            			inputStream  = new GZIPInputStream(inputStream);
            		}
            		
            		byte[] buf = new byte[4096];
                    int bytes_read = 0;
                    int total_bytes = 0;

                    // Reads in 4096-byte chunks until read returns -1. An EOFException, which
                    // GZIPInputStream raises on truncated data, is treated as end of stream, so a
                    // cut-off body keeps the bytes already read.
                    while (true) {
                        try {
                            bytes_read = inputStream.read(buf);
                        } catch (EOFException e) {
                            Logger.d(TAG, "EOFException = " + e.toString());
                            bytes_read = -1;
                        }
                        
                        if(bytes_read == -1){
                            break;
                        }else{
                            contents.write(buf, 0, bytes_read);
                            total_bytes += bytes_read;
                        }
                    }
                    Logger.d(TAG," connectAPI, httpUrlResponse: contentLength="+total_bytes);
                    // Decodes the collected bytes with the platform default charset.
                    recvData  = contents.toString();
                    
                    final HttpUrlHeader dtnHeader = response.getHeader();
                    if (dtnHeader != null){
                        String useDtn = dtnHeader.getHead("x-mass-use-dtn");
                        String dtnVer = dtnHeader.getHead("x-mass-dtn-ver");
                        String reuseLink = dtnHeader.getHead("x-mass-reuselink");
                        String provider = dtnHeader.getHead("x-mass-provider");
                        String grayGroup = dtnHeader.getHead("x-mass-gray-group");
                        Logger.d(TAG, "connectAPI, x-mass-use-dtn=" + useDtn + ", x-mass-dtn-ver="
                                + dtnVer + ", x-mass-reuselink=" + reuseLink + ", x-mass-provider="
                                + provider +", x-mass-gray-group="+grayGroup);
                        if (infoListener != null){
                            // Builds the text as key:value pairs separated by semicolons, in a
                            // fixed order such as
                            // use_dtn:…;dtn_ver:…;reuselink:…;provider:…;gray_group:….
                            String info = "use_dtn:"+useDtn+";dtn_ver:"+dtnVer+";reuselink:"+reuseLink+";provider:"+provider+";gray_group:"+grayGroup;
                            infoListener.onInfo(info);
                        }
                    }
                } catch (IOException e) {
                    // A read error marks the request failed. errMsg is looked up from the raw
                    // read-error code before converRespondCode replaces that code, so the message
                    // and the final code come from different values.
                    e.printStackTrace();
                    connectStat.connect_success = false;
                    connectStat.response_code = ErrorConstants.getReadResponseErrorCode();
                    connectStat.errMsg = ErrorConstants.getErrorMsg(connectStat.response_code) + ":" + e.getMessage();
                    connectStat.response_code = ErrorConstants.converRespondCode(connectStat.response_code);
                    
                }finally{
                    try{
                        // Closing the gzip wrapper also closes the network stream under it.
                        if(inputStream != null){
                            inputStream.close();
                        }
                    } catch (Exception ee) {
                        Logger.e(TAG, ee.toString());
                    }
                    contents.close();
                }
            }
            endTime = System.currentTimeMillis();
            connectStat.read_time = (endTime-startTime);
            long total_cost = connectStat.read_time + connectStat.connect_time;
            Logger.e(TAG, "connectAPI, read_time=" + connectStat.read_time +", total_time=" + total_cost);
            // Header multimap is stored for every response code, not only 200.
            connectStat.header = response.getHeader().toMultimap();
        } catch (Throwable e) {
            // Any Throwable, whether network, cast or a null header, maps to code 3000 before
            // conversion. When the error table gives no message, the exception's own message is
            // used instead.
            try{
                Logger.e("TestRequest", "", e);
                request.cancel();
                connectStat.connect_success = false;
                connectStat.response_code = 3000;
                connectStat.errMsg = ErrorConstants.getErrorMsg(connectStat.response_code);
                connectStat.response_code = ErrorConstants.converRespondCode(connectStat.response_code);
                if (TextUtils.isEmpty(connectStat.errMsg)) {
                    connectStat.errMsg = e.getMessage();
                }
                Logger.e(TAG, Log.getStackTraceString(e));
            }finally{
                // Cancelling again in finally ensures the request is released even if the logging
                // above throws.
                request.cancel();
            }
            return;
        }
        // Releases the request after a normal completion of any status.
        request.cancel();
    }

}
