// Stand-in for bilibili Boxing's Boxing: starts the picker activity and reads its result.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;

public class Boxing {
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";
    public static final String EXTRA_PLACEHOLDER = "com.bilibili.boxing.Boxing.placeholder";
    private final BoxingConfig config;
    private Intent intent;

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        // Only the placeholder resource goes into the intent here. Boxing passes the whole config,
        // so this picker never sees the mode or camera icon.
        intent = new Intent(context, cls).putExtra(EXTRA_PLACEHOLDER, config.getMediaPlaceHolderRes());
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked media, or null when the intent holds none. */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
        if (paths == null) return null;
        ArrayList<BaseMedia> medias = new ArrayList<>();
        for (String p : paths) medias.add(new ImageMedia(p));
        return medias;
    }
}
