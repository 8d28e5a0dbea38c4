/*
 * Modal dialog that shows a grid of hour durations and tells a DialogCallback whether the user
 * cancelled or confirmed. The constructor sets the layout, binds the two buttons, builds the
 * duration list and its adapter, then attaches the adapter to a three-column grid. The callback
 * receives no value, so a caller that needs the choice reads it through getSelectedHours, which
 * asks the adapter.
 */
package hik.business.ga.hikan.message.alarmlist.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import app.res2.LayoutRes;
import app.hikan.lib.modules.message.ViewIds;
import app.hikan.lib.modules.base.util.DpUtils;
import app.hikan.lib.modules.common.ThemeRes;

import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.common.widget.recyclerview.SpaceItemDecoration;
import hik.business.ga.hikan.message.alarmlist.bean.PagingState;

import java.util.ArrayList;
import java.util.List;

import ui.adapter2.AlarmAdapter;

public class RevokeDefenceDialog extends Dialog implements View.OnClickListener {
    protected RecyclerView recyclerView;
    protected Button cancelButton;
    protected Button confirmButton;
    protected AlarmAdapter adapter;
    protected List<PagingState> durations;

    private Context context;
    private DialogCallback listener;

    public RevokeDefenceDialog(Context context, DialogCallback listener) {
        super(context, ThemeRes.customDialog);
        this.context = context;
        this.listener = listener;
        //初始化dialog及控件
        setContentView(LayoutRes.revokeDefenceDialog);
        // initViews needs the content view set above for findViewById to work. initData must run
        // before initRecyclerView because it creates the adapter that the grid attaches.
        initViews();
        initData();
        initRecyclerView();
    }

    private void initViews() {
        this.recyclerView = (RecyclerView) findViewById(ViewIds.durationList);
        cancelButton = (Button) findViewById(ViewIds.cancelButton);
        confirmButton = (Button) findViewById(ViewIds.confirmButton);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initData() {
        // selectable durations, the first one preselected
        this.durations = new ArrayList<PagingState>();
        // Each value doubles the one before it: 3, 6, 12, 24, 48, 96 and 192 hours, seven items in
        // all.
        durations.add(new PagingState(3, true));
        durations.add(new PagingState(6, false));
        durations.add(new PagingState(12, false));
        durations.add(new PagingState(24, false));
        durations.add(new PagingState(48, false));
        durations.add(new PagingState(96, false));
        durations.add(new PagingState(192, false));
        adapter = new AlarmAdapter(durations);
    }

    private void initRecyclerView() {
        // Outside touches do not close the dialog, but the back key still can. That path goes
        // through Dialog's own cancel handling rather than onClick, so the callback is not told.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this.context);
        // 10 dp is converted to pixels for the current screen density and used as the gap between
        // grid cells.
        itemDecoration.setSpace(DpUtils.dp2px(this.context, 10.0F));
        // Three columns lay the seven durations out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    public int getSelectedHours() {
        // The dialog keeps no selection of its own; the answer comes entirely from the adapter
        // built over durations.
        return adapter.getSelectedHours();
    }

    @Override
    public void onClick(View v) {
        // The listener is optional. Each button notifies it first and then dismisses, so the
        // callback runs while the dialog is still showing.
        if (v.getId() == ViewIds.cancelButton) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == ViewIds.confirmButton) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }

    }
}
