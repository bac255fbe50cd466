package com.just.agentweb;

/** Stand-in for AgentWeb 4.x (not served here): only the members the shell calls. */
public class AgentWebSettingsImpl implements IAgentWebSettings {
    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }
}
