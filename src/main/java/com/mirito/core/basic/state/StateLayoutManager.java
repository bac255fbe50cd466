/*
 * Built once from a Builder holding a context, a LinearLayout container and up to three state
 * objects; it then swaps which of them fills the container. Every public show method goes through
 * show, which clears the old state, inflates the new state's layout into the container and lets it
 * bind its views. Passing null hides the container instead. A state the Builder was never given
 * stays null, so showing it acts like showContent.
 */
package com.mirito.core.basic.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows one of the loading, empty and network-error views in a page's state container, or hides
 * the container to show the content.
 */
public class StateLayoutManager {
    private final Context context;
    private final LinearLayout layout;
    private final EmptyState emptyState;
    private final LoadingState loadingState;
    private final NetworkState networkState;
    /**
     * The state shown now, or null while the content is shown; getters compare it by identity to
     * avoid inflating again.
     */
    private StateAbstract current;

    private StateLayoutManager(Builder builder) {
        context = builder.context;
        layout = builder.layout;
        emptyState = builder.emptyState;
        loadingState = builder.loadingState;
        networkState = builder.networkState;
    }

    /**
     * The old state clears first through its own removeViews hook. The container is then emptied
     * in every case, so an override of removeViews cannot leave stale children behind.
     */
    private void show(StateAbstract state) {
        if (current != null) {
            current.removeViews(layout);
        }
        layout.removeAllViews();
        current = state;
        if (state == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        // The layout is inflated with attachToRoot false and added by hand. The cast requires the
        // root of every state layout to be a LinearLayout; any other root throws
        // ClassCastException.
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(state.onCreateView(), layout, false);
        layout.addView(root);
        state.onViewCreated(context, root);
        layout.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingState);
    }

    public void showEmpty() {
        show(emptyState);
    }

    public void showNetwork() {
        show(networkState);
    }

    /**
     * Shows the empty view first if it is not current, so the returned state's views are already
     * inflated. If it is already shown, nothing is inflated again and earlier changes are kept.
     */
    public EmptyState getEmptyState() {
        if (current != emptyState) show(emptyState);
        return emptyState;
    }

    public NetworkState getNetworkState() {
        if (current != networkState) show(networkState);
        return networkState;
    }

    /**
     * Takes the container and the optional states; any state left unset stays null.
     */
    public static class Builder {
        private final Context context;
        private final LinearLayout layout;
        private EmptyState emptyState;
        private LoadingState loadingState;
        private NetworkState networkState;

        public Builder(Context context, LinearLayout layout) {
            this.context = context;
            this.layout = layout;
        }

        public Builder emptyStateView(EmptyState emptyState) {
            this.emptyState = emptyState;
            return this;
        }

        public Builder loadingStateView(LoadingState loadingState) {
            this.loadingState = loadingState;
            return this;
        }

        public Builder networkStateView(NetworkState networkState) {
            this.networkState = networkState;
            return this;
        }

        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }
    }
}
