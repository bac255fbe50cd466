package com.just.agentweb;

/** Stand-in for AgentWeb 4.x (not served here): only the members the shell calls. */
public interface IAgentWebSettings {
}
