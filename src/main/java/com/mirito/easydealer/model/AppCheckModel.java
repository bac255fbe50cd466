package com.mirito.easydealer.model;

import java.io.Serializable;

/**
 * One post-login check: its type, title, state (0 running, 1 failed, 2 passed) the server answer, and
 * whether the page has taken its result.
 */
public class AppCheckModel implements Serializable {
    private int type;
    private String title;
    private int state;
    private Object result;
    private boolean complete;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
