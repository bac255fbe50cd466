/*
 * Holds the developer-mode settings that DevelopMode reads when it builds its panel: the
 * environment list and an optional hook for extra views. The Builder writes straight into one
 * DevelopConfig, so build returns that same object on every call, and later setter calls still
 * change it.
 */
package com.mirito.component.developmode.config;

import android.content.Context;

import com.mirito.component.developmode.config.model.SystemApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the developer mode, made with {@link Builder}.
 */
public class DevelopConfig {
    public enum Mode {WINDOW}

    boolean debug;
    Mode mode = Mode.WINDOW;
    /**
     * Starts empty, so the panel then shows only the log row; DevelopMode reads its size, so it
     * must not be set to null.
     */
    List<SystemApiModel> systemApi = new ArrayList<>();
    CustomRootListener customRoot;

    public static class Builder {
        private final DevelopConfig config = new DevelopConfig();

        public Builder(Context context) {
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder mode(Mode mode) {
            config.mode = mode;
            return this;
        }

        public Builder systemApi(List<SystemApiModel> systemApi) {
            config.systemApi = systemApi;
            return this;
        }

        public Builder customRoot(CustomRootListener customRoot) {
            config.customRoot = customRoot;
            return this;
        }

        public DevelopConfig build() {
            return config;
        }
    }
}
