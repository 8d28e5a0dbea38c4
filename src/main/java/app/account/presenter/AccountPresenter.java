/*
 * Holds the Android context and an EmptyView for an account screen, and adds no behavior beyond
 * keeping both references.
 */
package app.account.presenter;

import android.content.Context;

import app.view.ViewMarker;
import app.account.view.EmptyView;

public class AccountPresenter implements ViewMarker {
    protected Context context;
    protected EmptyView view;

    public AccountPresenter(Context context, EmptyView view) {
        this.context = context;
        this.view = view;
    }

}
