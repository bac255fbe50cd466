/*
 * Produces a device ID from the OAID reported by the MdidSdkHelper SDK, reshaped into a UUID-style
 * string. The callback path starts one SDK query at a time, guarded by the static isRunning flag.
 * Callers that arrive during a query are queued in WAITING and receive the same DeviceId when the
 * SDK answers. The SDK's OAID is saved through SPUtil, and the blocking path polls that store,
 * re-triggering the callback path between checks. Results reach each caller on the main looper if
 * that caller was on the main thread.
 */
package com.mirito.deviceid2.lib.generaters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.mirito.deviceid2.lib.IDeviceIdGenerater;
import com.mirito.deviceid2.lib.bean.DeviceId;
import com.mirito.deviceid2.lib.tools.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MSAGenerater implements IDeviceIdGenerater {

    /**
     * Highest retry index for the blocking poll: indexes 0 to 8 give nine reads of the stored
     * OAID, each followed by a 100 ms sleep, so about 900 ms at most.
     */
    private static final int TIME = 8;
    /**
     * Static, so shared by every instance: set when an SDK query starts, cleared under the WAITING
     * lock once waiters are taken, and also cleared when the poll gives up.
     */
    private static boolean isRunning = false;
    // Callers that came while the SDK was still asked; they get the same answer.
    private static final List<IDeviceIDResult> WAITING = new ArrayList<>();
    /**
     * Preference file and key handed to SPUtil; the SDK callback writes with this pair and the
     * poll reads with it, so both must stay identical.
     */
    private static final String MSA_SP = "";
    private static final String MSA_KEY_SP = "";

    @Override
    public DeviceId generateDeviceId(Context context) {
        // Starts the poll at retry index 0.
        return generateDeviceId(context, 0);
    }

    /**
     * Blocks the calling thread: each round fires the asynchronous query with no listener, then
     * reads the saved OAID, returning on a hit or else sleeping 100 ms and recursing with time +
     * 1. Example: if the SDK saves the OAID 250 ms in, the check at time 3 (about 300 ms) finds
     * it.
     */
    public DeviceId generateDeviceId(Context context, int time) {
        if (time > TIME) {
            // Clearing the flag on giving up lets a later call start a fresh SDK query even if
            // this one never answered.
            isRunning = false;
            return null;
        }

        // With a null listener, a query already running adds nothing to WAITING; an OAID saved by
        // any earlier query is found at once, because preferences persist.
        generateDeviceId(context, null);
        DeviceId d = getDeviceId(SPUtil.get(context, MSA_SP, MSA_KEY_SP));
        if (d != null) {
            return d;
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return generateDeviceId(context, time + 1);
    }

    @Override
    public void generateDeviceId(final Context context, final IDeviceIDResult deviceIDResult) {
        if (isRunning) {
            if (deviceIDResult != null) {
                // The waiter's thread is recorded now, because its result arrives later on
                // whatever thread the SDK calls back on.
                final boolean waiterOnMain = Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
                synchronized (WAITING) {
                    WAITING.add(new IDeviceIDResult() {
                        @Override
                        public void onResult(DeviceId deviceId) {
                            MSAGenerater.this.onResult(waiterOnMain, deviceIDResult, deviceId);
                        }
                    });
                }
            }
            return;
        }

        isRunning = true;
        final boolean isMainThread = Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
        // Until this listener runs, isRunning stays true and every new caller with a listener is
        // queued rather than starting another query.
        MdidSdkHelper.InitSdk(context.getApplicationContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                DeviceId deviceId = null;
                // The OAID must be non-null and non-blank; otherwise deviceId stays null, and the
                // caller and all waiters get null.
                if (isSupport && isIdSupplierLegal(_supplier)) {
                    String oaid = _supplier.getOAID();
                    if (oaid != null) {
                        // Saving here is what makes the OAID visible to the blocking poll.
                        SPUtil.set(context, oaid, MSA_SP, MSA_KEY_SP);
                    }
                    deviceId = getDeviceId(oaid);
                    onResult(isMainThread, deviceIDResult, deviceId);
                } else {
                    onResult(isMainThread, deviceIDResult, null);
                }

                List<IDeviceIDResult> waiters;
                // Waiters are copied and cleared under the lock, with isRunning reset inside it,
                // and then called outside it, so a waiter that calls generateDeviceId again starts
                // a new query instead of joining the list being walked.
                synchronized (WAITING) {
                    waiters = new ArrayList<>(WAITING);
                    WAITING.clear();
                    isRunning = false;
                }
                for (IDeviceIDResult waiter : waiters) {
                    waiter.onResult(deviceId);
                }
            }
        });
    }

    /**
     * A null OAID gives null; otherwise the DeviceId is stamped with the current time and type
     * MSA.
     */
    private DeviceId getDeviceId(String oaid) {
        if (oaid == null) {
            return null;
        }
        DeviceId deviceId = new DeviceId();
        deviceId.setTime(System.currentTimeMillis());
        deviceId.setDeviceId(getDeviceIdByOAID(oaid));
        deviceId.setType(Type.MSA.type);
        deviceId.setDesc(deviceId.toString());
        return deviceId;
    }

    /**
     * For a main-thread caller the result is posted to the main looper and arrives in a later
     * message, not within this call; otherwise it is delivered on the current thread. A null
     * listener is skipped.
     */
    private void onResult(boolean isMainThread, final IDeviceIDResult deviceIDResult, final DeviceId deviceId) {
        if (isMainThread) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (deviceIDResult != null) {
                        deviceIDResult.onResult(deviceId);
                    }
                }
            });
        } else {
            if (deviceIDResult != null) {
                deviceIDResult.onResult(deviceId);
            }
        }
    }

    // Normalizes the OAID into a UUID-formatted string
    private String getDeviceIdByOAID(String oaid) {
        if (oaid == null) {
            return null;
        }
        String baseStr = oaid.trim();
        int length = baseStr.length();
        if (length <= 0) {
            return null;
        }
        // 36 characters are returned as they are, taken to be 8-4-4-4-12 already; the content is
        // not checked.
        if (baseStr != null && length == 36) {
            return baseStr;
        }

        // Exactly 32 characters get hyphens inserted after positions 8, 12, 16 and 20.
        if (baseStr != null && length == 32) {
            return baseStr.substring(0, 8)
                    + "-" + baseStr.substring(8, 12)
                    + "-" + baseStr.substring(12, 16)
                    + "-" + baseStr.substring(16, 20)
                    + "-" + baseStr.substring(20);
        }

        // Shorter input is repeated 1 + 32/length times, then cut to 32 and hyphenated. Example:
        // length 10 gives time 3 and a 40-char builder.
        if (length < 32) {
            int time = 32 / length;
            StringBuilder sb = new StringBuilder(baseStr);
            for (int i = 0; i < time; i++) {
                sb.append(baseStr);
            }
            return sb.substring(0, 8)
                    + "-" + sb.substring(8, 12)
                    + "-" + sb.substring(12, 16)
                    + "-" + sb.substring(16, 20)
                    + "-" + sb.substring(20, 32);
        }

        // For 33 to 63 characters the input is repeated to at least 64, e.g. length 40 gives 80.
        // The hashCodes of the two 32-char halves become the UUID's high and low bits. A negative
        // int hash sign-extends, filling its half with f's. replace() then swaps every "ffffffff"
        // for the first 8 input chars and every remaining "ffff" for the last 4.
        if (length < 64) {
            int time = 64 / length;
            StringBuilder sb = new StringBuilder(baseStr);
            for (int i = 0; i < time; i++) {
                sb.append(baseStr);
            }
            UUID uuid = new UUID(sb.substring(0, 32).hashCode(), sb.substring(32, 64).hashCode());
            return uuid.toString().replace("ffffffff", baseStr.substring(0, 8)).replace("ffff", baseStr.substring(length - 4, length));
        }

        // 64 or more characters: only the first 64 are hashed, without repetition, followed by the
        // same replacements.
        UUID uuid = new UUID(baseStr.substring(0, 32).hashCode(), baseStr.substring(32, 64).hashCode());
        return uuid.toString().replace("ffffffff", baseStr.substring(0, 8)).replace("ffff", baseStr.substring(length - 4, length));
    }

    /**
     * The supplier must be non-null and its OAID non-null and non-blank after trimming.
     */
    private boolean isIdSupplierLegal(IdSupplier id) {
        return id != null && id.getOAID() != null && id.getOAID().trim().length() > 0;
    }
}
