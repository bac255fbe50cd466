package com.mirito.network.model;

/**
 * The stage a request is in, handed to AbstractResponse.onResponseState for the state layouts.
 */
public class ResponseModel {
    public enum State {
        开始, 成功, 失败
    }

    private final State state;

    public ResponseModel(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
