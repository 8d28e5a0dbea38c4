/*
 * Holds the presenter's view through a WeakReference so the presenter does not keep the view
 * reachable. setView must come before clear, since viewRef starts null.
 */
package app.login.presenter;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有 MVP 中的 View
 */
public class WeakViewRef <V>{
    protected WeakReference<V> viewRef;

    public void setView(V view) {
        this.viewRef = new WeakReference<V>(view);
    }

    public void clear() {
        this.viewRef.clear();
    }
}
