/*
 * Holds chat UI flags and draws participants from an optional ChatSource; without a source the
 * item list is empty and the state counts as disabled. DelegatingChatState is an inner class, so
 * creating one needs an enclosing ChatState. It forwards most reads and setVisible to its delegate
 * but takes the typing flag from the enclosing instance.
 */
package co.lorbemex.android;

import java.util.ArrayList;
import java.util.List;

public class ChatState {
    public final ChatSource source;
    public boolean loading;
    public boolean ready;
    public boolean isTyping;
    public long timestamp;
    public boolean visible;

    /**
     * Its constructor implicitly runs ChatState(), so its own source is null and its own flags are
     * bypassed by the overridden getters.
     */
    public final class DelegatingChatState extends ChatState {
        public final ChatState delegate;

        public DelegatingChatState(ChatState delegate) {
            this.delegate = delegate;
        }

        @Override
        public final boolean isVisible() {
            // Reads the delegate's field directly, so an isVisible override in the delegate is not
            // consulted.
            return delegate.visible;
        }

        // Reads the enclosing instance's flag
        @Override
        public final boolean isTypingNow() {
            return ChatState.this.isTyping;
        }

        @Override
        public final long getTimestamp() {
            return delegate.getTimestamp();
        }

        @Override
        public final void setVisible(boolean visible) {
            delegate.setVisible(visible);
        }

        @Override
        public final List<Participant2> getItems() {
            return delegate.getItems();
        }

        @Override
        public final boolean isEnabled() {
            return delegate.isEnabled();
        }

        @Override
        public final boolean isLoading() {
            return delegate.isLoading();
        }

        @Override
        public final boolean isReady() {
            return delegate.isReady();
        }
    }

    public ChatState() {
        this.source = null;
    }

    public ChatState(ChatSource source) {
        this.source = source;
        this.loading = false;
        this.ready = false;
        this.timestamp = 0;
        this.visible = false;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<Participant2> getItems() {
        if (source == null) {
            // A fresh empty list is returned on each call, so changes made to it affect nothing.
            return new ArrayList<>();
        }

        return source.getItems();
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTypingNow() {
        return isTyping;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return source != null && source.isEnabled();
    }
}
