/*
 * Wraps the JPush SDK as a lazily created singleton: it stores the receiver that incoming intents
 * go to, and sends tag and alias changes with retry. Tags and aliases each keep their own sequence
 * number, attempt counter and map from sequence to request bean. Every call bumps both numbers,
 * caches the bean under the new sequence and passes that sequence to JPush. The result callbacks
 * look the sequence up and clear everything on success. On failure they post the same bean to a
 * handler that replays the matching call three seconds later, if a network is connected.
 */
package com.mirito.push;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.mirito.push.bean.TagAliasBean;

import java.util.HashMap;

public class DefaultPush implements IPush {

    private static final String TAG = "YJP_PUSH";
    private static DefaultPush instance;
    /**
     * Message.what value for a delayed replay; the handler ignores any other value.
     */
    private final int DELAY_SEND_ACTION = 1;
    private IPushReceiver mIReceiver;
    /**
     * Attempts since the last reset, shared by setting and deleting aliases and kept across
     * separate operations until a success, an unknown sequence or an overflow resets it.
     */
    private int mAliasRetryConut = 0;
    private int mTagRetryCount = 0;
    /**
     * With 5, the first call makes the count 1 and the sixth makes it 6 > 5, so at most five JPush
     * calls go out before counters, sequence and cache are wiped.
     */
    private int mRetry = 5;// 最大重试次数
    private Context mContext;
    private int mSequenceTAG = 0;
    /**
     * Keyed by the sequence given to JPush, so the result callback can find the bean to replay;
     * entries leave only when the whole map is cleared.
     */
    private HashMap<Integer, TagAliasBean> mTagActionCache = new HashMap<>();
    private int mSequenceAlias = 0;
    private HashMap<Integer, TagAliasBean> mAliasActionCache = new HashMap<>();
    /**
     * Made with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first builds the singleton, and that thread must have one.
     */
    private Handler mDelaySendHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DELAY_SEND_ACTION:
                    if (msg.obj != null && msg.obj instanceof TagAliasBean) {
                        Log.i(TAG, "on delay time");
                        TagAliasBean tagAliasBean = (TagAliasBean) msg.obj;
                        // mContext is set only by an earlier operation or result callback that had
                        // a non-null context; without it the replay is dropped.
                        if (mContext != null) {
                            if (tagAliasBean.action == TagAliasBean.ActionEnum.添加Tag) {
                                // 添加标识 TAG
                                registerTag(mContext, tagAliasBean);
                            } else if (tagAliasBean.action == TagAliasBean.ActionEnum.移除Tag) {
                                // 删除标识 TAG
                                unregisterTag(mContext, tagAliasBean);
                            } else if (tagAliasBean.action == TagAliasBean.ActionEnum.添加Alias) {
                                // 新增标识 ALIAS
                                registerAlias(mContext, tagAliasBean);
                            } else if (tagAliasBean.action == TagAliasBean.ActionEnum.移除Alias) {
                                // 移除标识 ALIAS
                                unregisterAlias(mContext, tagAliasBean);
                            }
                        } else {
                            Log.e(TAG, "#unexcepted - context was null");
                        }
                    } else {
                        Log.w(TAG, "#unexcepted - msg obj was incorrect");
                    }
                    break;
            }
        }
    };

    public static DefaultPush getInstance() {

        if (null == instance) {
            synchronized (DefaultPush.class) {
                if (null == instance) {
                    instance = new DefaultPush();
                }
            }

        }
        return instance;
    }

    @Override
    public void instantiation(Context context, IPushReceiver animationDrawable) {
        mIReceiver = animationDrawable;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context.getApplicationContext());
    }

    @Override
    public void instantiation(Context context, IPushReceiver animationDrawable, boolean isDebug) {
        mIReceiver = animationDrawable;
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(context.getApplicationContext());
    }

    @Override
    public void registerTag(Context context, TagAliasBean tagAliasBean) {
        // The sequence advances even on the abort path below, where it is reset to zero. A null
        // bean also takes that path and wipes all pending tag state.
        mSequenceTAG++;

        mTagRetryCount++;
        if (null == tagAliasBean || mTagRetryCount > mRetry) {
            mTagRetryCount = 0;
            mSequenceTAG = 0;
            mTagActionCache.clear();
            Log.i(TAG, "ATG Retry " + mRetry + " ,clean Retry ");
            return;
        }
        // Cached before calling JPush, so the result callback finds the bean under this sequence.
        doCachePutTAG(mSequenceTAG, tagAliasBean);
        doContextIsNull(context);
        JPushInterface.setTags(context, mSequenceTAG, tagAliasBean.tags);

    }

    @Override
    public void unregisterTag(Context context, TagAliasBean tagAliasBean) {
        mSequenceTAG++;

        mTagRetryCount++;
        if (null == tagAliasBean || mTagRetryCount > mRetry) {
            mTagRetryCount = 0;
            mSequenceTAG = 0;
            mTagActionCache.clear();
            Log.i(TAG, "ATG Retry " + mRetry + " ,clean Retry ");
            return;
        }

        doCachePutTAG(mSequenceTAG, tagAliasBean);
        doContextIsNull(context);
        JPushInterface.deleteTags(context, mSequenceTAG, tagAliasBean.tags);
    }

    @Override
    public void registerAlias(Context context, TagAliasBean tagAliasBean) {
        mSequenceAlias++;

        mAliasRetryConut++;
        if (null == tagAliasBean || mAliasRetryConut > mRetry) {
            mAliasRetryConut = 0;
            mSequenceAlias = 0;
            mAliasActionCache.clear();
            Log.i(TAG, "Alias Retry " + mRetry + " ,clean Retry ");
            return;
        }
        doCachePutAlias(mSequenceAlias, tagAliasBean);
        doContextIsNull(context);
        JPushInterface.setAlias(context, mSequenceAlias, tagAliasBean.alias);
    }

    @Override
    public void unregisterAlias(Context context, TagAliasBean tagAliasBean) {
        mSequenceAlias++;

        mAliasRetryConut++;
        if (null == tagAliasBean || mAliasRetryConut > mRetry) {
            mAliasRetryConut = 0;
            mSequenceAlias = 0;
            mAliasActionCache.clear();
            Log.i(TAG, "Alias Retry " + mRetry + " ,clean Retry ");
            return;
        }
        doCachePutAlias(mSequenceAlias, tagAliasBean);
        doContextIsNull(context);
        // Deleting an alias sends only the sequence; the bean is still cached so a failure can be
        // replayed.
        JPushInterface.deleteAlias(context, mSequenceAlias);
    }

    @Override
    public void receiver(Context context, Intent intent) {

        if (mIReceiver != null) {

            mIReceiver.onReceive(context, intent);

        }
    }

    private void doContextIsNull(Context context) {
        if (context == null) return;
        mContext = context.getApplicationContext();
    }

    private void doCachePutTAG(int sequence, TagAliasBean action) {
        mTagActionCache.put(sequence, action);
    }

    private void doCachePutAlias(int sequence, TagAliasBean action) {
        mAliasActionCache.put(sequence, action);
    }

    private boolean doIsConnected(Context context) {

        //获取手机的连接服务管理器；这里是连接管理器类
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        //判断当前网络是否已经连接
        return info != null && info.isConnected();
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());

        doContextIsNull(context);

        TagAliasBean action = mAliasActionCache.get(sequence);
        // An unknown sequence, such as one whose entry an overflow reset cleared, resets the
        // counters without retrying.
        if (null == action) {
            mAliasRetryConut = 0;
            mSequenceAlias = 0;
            return;
        }

        // Error code 0 counts as success: the cache and both counters are reset, so the next
        // operation starts at sequence 1 with a fresh attempt budget.
        if (jPushMessage.getErrorCode() == 0) {

            Log.i(TAG, "action - modify alias Success,sequence:" + sequence);
            mAliasActionCache.clear();
            mAliasRetryConut = 0;
            mSequenceAlias = 0;
        } else {
            String logs = "Failed to  alias, errorCode:" + jPushMessage.getErrorCode();
            Log.e(TAG, logs);
            // Replays the same bean; with no network nothing is scheduled and the counters stay
            // where they are.
            doRetryAction(jPushMessage.getErrorCode(), action);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i(TAG, "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags());

        doContextIsNull(context);

        TagAliasBean action = mTagActionCache.get(sequence);
        if (null == action) {
            mTagRetryCount = 0;
            mSequenceTAG = 0;
            return;
        }

        if (jPushMessage.getErrorCode() == 0) {
            Log.i(TAG, "action - modify tag Success,sequence:" + sequence);
            mTagActionCache.clear();
            mTagRetryCount = 0;
            mSequenceTAG = 0;
        } else {
            doRetryAction(jPushMessage.getErrorCode(), action);
        }
    }

    /**
     * Returns whether a replay was scheduled; the network check uses the stored application
     * context.
     */
    private boolean doRetryAction(int code, TagAliasBean action) {
        if (!doIsConnected(mContext)) {
            Log.w(TAG, "no network");
            return false;
        }

        Log.d(TAG, "need retry code" + code);
        if (action != null) {
            Message message = new Message();
            message.what = DELAY_SEND_ACTION;
            message.obj = action;
            // 3000 ms: a failure at time t is replayed at t + 3 s by the handler, which calls the
            // register or unregister method again and so raises the attempt count.
            mDelaySendHandler.sendMessageDelayed(message, 1000 * 3);// 3秒后自动重试一次
            return true;
        }
        return false;
    }

}
