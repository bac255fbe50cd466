package com.zensatra.base.state;

/** A screen whose shown state can be read and switched; each state has its own layout hook. */
public interface IBaseUIView {
    EBaseViewStatus getBaseViewStatus();

    void setBaseViewStatus(EBaseViewStatus baseViewStatus);

    default void showLoadingLayout() {
    }

    default void showSuccessLayout() {
    }

    default void showErrorLayout(String errorMsg) {
    }
}
