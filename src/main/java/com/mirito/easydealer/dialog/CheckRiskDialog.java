/*
 * Shows one logged network call as text. setData formats the log's url, request body, response and
 * headers on a worker thread, pretty-printing any JSON, then posts the combined text to the view
 * on the UI thread. A copy button puts the shown text on the clipboard and closes the dialog.
 */
package com.mirito.easydealer.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;

import com.mirito.component.developmode.config.model.LogModel;
import com.mirito.core.basic.base.BaseDialog;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.dialog.vh.CheckRiskVH;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRiskDialog extends BaseDialog<CheckRiskVH,String> {
    public CheckRiskDialog(Context context) {
        super(context);
    }

    @Override
    protected int getWidth() {
        // Eighty percent of the cached screen width, with the division done first: a width of 1080
        // gives 108 * 8 = 864, and 1085 also gives 864.
        return AppConfig.getInstance().getInt(AppConfig.CacheName.屏幕宽.name) / 10 * 8;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_dialog_check_risk;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mVH.tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the text view holds at that moment, so a tap before the worker
                // thread has posted its result copies the earlier text.
                Utils.copy(mActivity,mVH.tv_data.getText().toString());
                dismiss();
            }
        });
    }

    /**
     * Returns at once while the formatting runs on a new thread, so the text appears later; each
     * call starts its own thread.
     */
    public CheckRiskDialog setData(final LogModel data) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer param = new StringBuffer();
                try {
                    // Pretty JSON is split on the system line separator and rejoined with
                    // newlines; a null param makes stringToJson throw, which lands in the catch
                    // and shows the noNull form instead.
                    String[] ps = stringToJson(data.getParam()).split(System.getProperty("line.separator"));
                    for (String p : ps) {
                        param.append(p);
                        param.append("\n");
                    }
                } catch (Exception e) {
                    param = new StringBuffer();
                    param.append(Utils.noNull(data.getParam()));
                }

                StringBuffer result = new StringBuffer();
                try {
                    String[] ps = stringToJson(data.getResult()).split(System.getProperty("line.separator"));
                    for (String p : ps) {
                        result.append(p);
                        result.append("\n");
                    }
                } catch (Exception e) {
                    result = new StringBuffer();
                    result.append(Utils.noNull(data.getResult()));
                }

                StringBuffer headers = new StringBuffer();
                // Headers are formatted only when the map is non-null and non-empty; otherwise the
                // headers section stays blank.
                if (data.getHeaders() != null && data.getHeaders().size() != 0) {
                    try {
                        String[] ps = stringToJson(new JSONObject(data.getHeaders()).toString()).split(System.getProperty("line.separator"));
                        for (String p : ps) {
                            headers.append(p);
                            headers.append("\n");
                        }
                    } catch (Exception e) {
                        headers = new StringBuffer();
                        headers.append(new JSONObject(data.getHeaders()).toString());
                    }
                }

                final String str = "url:\n"+data.getUrl()+"\n"+
                        "param:\n"+param.toString()+"\n"+
                        "result:\n"+result.toString()+"\n"+
                        "headers:\n"+headers.toString();
    
                // Views may only be touched on the UI thread, hence the post from the worker.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVH.tv_data.setText(str);
                        mVH.tv_data.setMovementMethod(ScrollingMovementMethod.getInstance());
                    }
                });
            }
        }).start();

        return this;
    }


    /**
     * Re-indents text starting with { or [ by two spaces, e.g. {"a":1} becomes three lines with
     * "a": 1 indented; text that fails to parse or starts with anything else comes back unchanged,
     * and null throws, which the callers catch.
     */
    private String stringToJson(String s) {
        if(s.startsWith("{")) {
            try {
                return new JSONObject(s).toString(2);
            } catch (JSONException e) {
                e.printStackTrace();
                return s;
            }
        }else if(s.startsWith("[")) {
            try {
                return new JSONArray(s).toString(2);
            } catch (JSONException e) {
                e.printStackTrace();
                return s;
            }
        }
        return s;
    }
}
