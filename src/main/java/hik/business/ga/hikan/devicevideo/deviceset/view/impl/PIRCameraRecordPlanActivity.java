/*
 * Edits a PIR camera's recording plan on two tabs: a primary plan whose type is 1 or 3, and a
 * secondary plan whose type is 1, 2 or 4. onCreate binds the widgets, builds the presenter, asks
 * it for both plans, and then attaches the adapters to the lists. The presenter reports back
 * through the PirRecordPlanView callbacks. Selected day and slot indices are stored as fields on
 * the presenter before its slot and delete methods are called. The title-bar action saves the
 * visible tab along with that tab's current type.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.device.info.ToastUtils;
import app.common.constant.ColorIds;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import ui.adapter.SingleChoiceAdapter;
import ui.adapter.TextItemAdapter;
import ui.picker.DateRangePopup;
import ui.picker.SelectionConfirmListener;
import ui.picker.TimePopup;
import app.device.settings.pir.RecordPlanPresenter;
import app.device.storage.view.PirRecordPlanView;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.common.widget.recyclerview.GridSpaceItemDecoration;
import hik.business.ga.hikan.common.widget.recyclerview.SpaceItemDecoration2;
import hik.business.ga.hikan.devicevideo.data.bean.PIRRecordPlanInfo;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for every control it registers and as the view the presenter drives,
 * so UI state changes come through onClick or the presenter callbacks.
 */
public class PIRCameraRecordPlanActivity extends BaseActivity implements View.OnClickListener, PirRecordPlanView {

    /**
     * Read from the "intent_camera_info" extra in initPresenters; the second-tab click calls
     * isLowPowerMode on it.
     */
    protected DX_CameraInfo cameraInfo;
    /**
     * Created in initPresenters and released in onDestroy.
     */
    protected RecordPlanPresenter presenter;
    // 0：主计划页，1：子计划页.
    protected int tabIndex = 0;
    // 主计划录像类型（1 或 3）.
    protected int dayModeType = 1;
    // 子计划录像类型（1、2 或 4）.
    protected int recordSubType = 1;

    /**
     * Lists the primary plan's days from getDayPlans(true); picking one stores the position in
     * presenter.weekIndex and reloads the primary slot grid.
     */
    protected SingleChoiceAdapter primaryTimeAdapter;
    /**
     * Shows the slots of the chosen primary day; a long press stores presenter.weekSlotIndex and
     * opens the delete prompt.
     */
    protected TextItemAdapter primaryRangeAdapter;
    /**
     * Secondary counterpart of primaryTimeAdapter; a pick writes presenter.holidayIndex and
     * reloads getSlots(false).
     */
    protected SingleChoiceAdapter secondaryTimeAdapter;
    /**
     * Secondary slot grid; a long press writes presenter.holidaySlotIndex before the delete prompt
     * opens.
     */
    protected TextItemAdapter secondaryRangeAdapter;
    /**
     * Built on the first primary delete request and reused after that, so its callback is created
     * only once.
     */
    protected CustomPromptDialog promptDialog;
    protected CustomPromptDialog secondaryPromptDialog;
    /**
     * Created lazily by showError and hidden by dismissLoading.
     */
    protected CustomLoadingDialog loadingDialog;
    /**
     * Required by PirRecordPlanView; a plan switch report changes nothing on this screen.
     */
    @Override
    public void showPlanSwitch(int planType) {

    }

    /**
     * 重写Presenter的数据回调函数.
     */
    @Override
    public void showRecordPlan(int planType, PIRRecordPlanInfo record) {
        // The record type picks which tab's selector to update. Type 1 goes to the secondary
        // selector when planType is 1 and to the primary one otherwise. Types 2 and 4 always go to
        // the secondary selector, type 3 to the primary one, and any other value is ignored.
        // Example: planType 0 with recordType 3 sets dayModeType to 3, shows its panel and reloads
        // both primary lists.
        switch (record.recordType) {
            case 1:
                if (planType == 1) {
                    selectRecordSubType(1);
                } else {
                    selectDayMode(1);
                }
                break;
            case 2:
                selectRecordSubType(2);
                break;
            case 3:
                selectDayMode(3);
                // Only the timed types 3 and 4 reload their lists from the presenter, because only
                // their panels show those lists. The reload runs even when selectDayMode returned
                // early because the type was already set.
                primaryTimeAdapter.setItems(presenter.getDayPlans(true));
                primaryRangeAdapter.setItems(presenter.getSlots(true));
                break;
            case 4:
                selectRecordSubType(4);
                secondaryTimeAdapter.setItems(presenter.getDayPlans(false));
                secondaryRangeAdapter.setItems(presenter.getSlots(false));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog with msg as its text. A null or empty msg falls back to the
     * standard loading message. The dialog is created once and reused on later calls.
     */
    @Override
    public void showError(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(activityContext);
        }
        String showMsg = TextUtils.isEmpty(msg) ? getResources().getString(StringRes.loadingMessage) : msg;
        loadingDialog.setMessageText(showMsg);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        // dismissLoading can arrive before showError has ever created the dialog, hence the null
        // check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(activityContext, msg);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // 一、公共部分.
        if (viewId == IdRes.titleBack) {
            finish();
        } else if (viewId == IdRes.titleRight) {
            // Saves only the visible tab, passing that tab's own type: tab 1 with sub type 4 calls
            // saveRecordPlan(1, 4), and tab 0 with day mode 3 calls saveRecordPlan(0, 3).
            if (tabIndex == 1) {
                presenter.saveRecordPlan(1, recordSubType);
            } else {
                presenter.saveRecordPlan(0, dayModeType);
            }
        }
        // 二、左右切换部分.
        else if (viewId == IdRes.tabOneText) {
            selectTab(0);
        } else if (viewId == IdRes.tabTwoText) {
            // In low power mode the second tab can't be opened; a toast is shown and tabIndex
            // stays 0, so saves keep targeting the primary plan.
            if (cameraInfo.isLowPowerMode()) {
                ToastUtils.show(activityContext, "当前模式无法配置全功率");
            } else {
                selectTab(1);
            }
        }
        // 三、主计划时间部分.
        else if (viewId == IdRes.dayModeOneLayout) {
            selectDayMode(1);
        } else if (viewId == IdRes.dayModeTwoLayout) {
            selectDayMode(3);
        } else if (viewId == IdRes.primaryPlanButton) {
            // 增加.
            showPrimaryPlanPopup();
        }
        // 四、子计划时间部分.
        else if (viewId == IdRes.subTwoLayout) {
            selectRecordSubType(2);
        } else if (viewId == IdRes.subOneLayout) {
            selectRecordSubType(1);
        } else if (viewId == IdRes.subFourLayout) {
            selectRecordSubType(4);
        } else if (viewId == IdRes.secondaryPlanButton) {
            // 增加.
            showSecondaryPlanPopup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, because findViewById needs the inflated
        // layout. setupRecyclerViews runs last because it needs both the bound views and the
        // adapters that initPresenters builds.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initPresenters();
        initViews(this);
        setupRecyclerViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its work and its reference to this view once the activity is
        // destroyed.
        presenter.release();
    }

    /**
     * Binds every widget by its id and registers this activity as the click listener for the tabs,
     * the type rows and both add buttons. Every view field is null until this has run.
     */
    protected void initViews() {
        // The root layout is the parent used when the add popups are shown at the bottom of the
        // screen.
        anchorLayout = ((LinearLayout)findViewById(IdRes.rootLayout));
        tabOneText = ((TextView)findViewById(IdRes.tabOneText));
        tabTwoText = ((TextView)findViewById(IdRes.tabTwoText));
        tabOnePanel = ((LinearLayout)findViewById(IdRes.tabOnePanel));
        tabTwoPanel = ((LinearLayout)findViewById(IdRes.tabTwoPanel));
        dayModeOneLayout = ((RelativeLayout)findViewById(IdRes.dayModeOneLayout));
        dayModeOneCheck = ((ImageView)findViewById(IdRes.dayModeOneCheck));
        dayModeTwoLayout = ((RelativeLayout)findViewById(IdRes.dayModeTwoLayout));
        dayModeTwoCheck = ((ImageView)findViewById(IdRes.dayModeTwoCheck));
        dayModeTwoPanel = ((LinearLayout)findViewById(IdRes.dayModeTwoPanel));
        primaryPlanButton = ((TextView)findViewById(IdRes.primaryPlanButton));
        primaryTimeList = ((RecyclerView)findViewById(IdRes.primaryTimeList));
        primaryRangeList = ((RecyclerView)findViewById(IdRes.primaryRangeList));
        sub2Layout = ((RelativeLayout)findViewById(IdRes.subTwoLayout));
        sub2Check = ((ImageView)findViewById(IdRes.subTwoCheck));
        sub1Layout = ((RelativeLayout)findViewById(IdRes.subOneLayout));
        sub1Check = ((ImageView)findViewById(IdRes.subOneCheck));
        sub4Layout = ((RelativeLayout)findViewById(IdRes.subFourLayout));
        sub4Check = ((ImageView)findViewById(IdRes.subFourCheck));
        sub4Panel = ((LinearLayout)findViewById(IdRes.subFourPanel));
        secondaryPlanButton = ((TextView)findViewById(IdRes.secondaryPlanButton));
        secondaryTimeList = ((RecyclerView)findViewById(IdRes.secondaryTimeList));
        secondaryRangeList = ((RecyclerView)findViewById(IdRes.secondaryRangeList));

        // 公共响应事件.
        tabOneText.setOnClickListener(this);
        tabTwoText.setOnClickListener(this);

        // 主计划响应事件.
        dayModeOneLayout.setOnClickListener(this);
        dayModeTwoLayout.setOnClickListener(this);
        primaryPlanButton.setOnClickListener(this);

        // 子计划响应事件.
        sub2Layout.setOnClickListener(this);
        sub1Layout.setOnClickListener(this);
        sub4Layout.setOnClickListener(this);
        secondaryPlanButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return LayoutRes.pirCameraRecordPlan;
    }

    /**
     * Plan 0 is the primary plan and plan 1 the secondary one, matching the first argument onClick
     * passes to saveRecordPlan. Each plan gets a day adapter and a slot adapter, each filled
     * straight from the presenter.
     */
    protected void initPresenters() {
        cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
        presenter = new RecordPlanPresenter(cameraInfo, this);
        presenter.fetchRecordPlan(0);
        presenter.fetchRecordPlan(1);
        primaryTimeAdapter = new SingleChoiceAdapter(activityContext, new SingleChoiceAdapter.SelectionListener() {
            @Override
            public void onSelected(int position) {
                // The index is stored on the presenter before getSlots(true) is called, the same
                // order the long-press handler uses before removeSlot.
                presenter.weekIndex = position;
                primaryRangeAdapter.setItems(presenter.getSlots(true));
            }
        });
        primaryTimeAdapter.setItems(presenter.getDayPlans(true));
        primaryRangeAdapter = new TextItemAdapter(activityContext, new TextItemAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {
                // removeSlot takes only the plan flag, so this field is the only way the pressed
                // position reaches the delete.
                presenter.weekSlotIndex = position;
                showPrimaryDeleteDialog();
            }
        });
        primaryRangeAdapter.setItems(presenter.getSlots(true));
        secondaryTimeAdapter = new SingleChoiceAdapter(activityContext, new SingleChoiceAdapter.SelectionListener() {
            @Override
            public void onSelected(int position) {
                presenter.holidayIndex = position;
                secondaryRangeAdapter.setItems(presenter.getSlots(false));
            }
        });
        secondaryTimeAdapter.setItems(presenter.getDayPlans(false));
        secondaryRangeAdapter = new TextItemAdapter(activityContext, new TextItemAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemLongClick(int position) {
                // Same hand-off as the primary grid: the dialog's removeSlot(false) relies on
                // holidaySlotIndex being set here first.
                presenter.holidaySlotIndex = position;
                showSecondaryDeleteDialog();
            }
        });
        secondaryRangeAdapter.setItems(presenter.getSlots(false));
    }

    protected void setupRecyclerViews() {
        // The starting visibility must match the field defaults (tab 0, day mode 1, sub type 1).
        // The select methods return early when asked for the type that is already stored, so a
        // mismatch here would never be corrected by a click on that same type.
        titleText.setText(StringRes.recordPlanTitle);
        rightText.setText(StringRes.recordPlanAction);
        rightText.setVisibility(View.VISIBLE);
        dayModeOneCheck.setVisibility(View.VISIBLE);
        dayModeTwoCheck.setVisibility(View.GONE);
        sub2Check.setVisibility(View.GONE);
        sub1Check.setVisibility(View.VISIBLE);
        sub4Check.setVisibility(View.GONE);
        dayModeTwoPanel.setVisibility(View.GONE);
        sub4Panel.setVisibility(View.GONE);
        tabOnePanel.setVisibility(View.VISIBLE);
        tabTwoPanel.setVisibility(View.GONE);
        LinearLayoutManager primaryTimeLayoutManager = new LinearLayoutManager(activityContext);
        primaryTimeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        primaryTimeList.setLayoutManager(primaryTimeLayoutManager);
        primaryTimeList.addItemDecoration(new SpaceItemDecoration2(16));
        primaryTimeList.setAdapter(primaryTimeAdapter);
        GridLayoutManager primaryRangeLayoutManager = new GridLayoutManager(activityContext, 2);
        primaryRangeList.setLayoutManager(primaryRangeLayoutManager);
        // Turns 10 density units into pixels, truncated: density 3.0 gives 30 px, and 1.5 gives 15
        // px.
        int spacing = (int) (activityContext.getResources().getDisplayMetrics().density * 10);
        // The first argument, 2, matches the span count of the grid layout manager above.
        primaryRangeList.addItemDecoration(new GridSpaceItemDecoration(2,spacing,false));
        primaryRangeList.setAdapter(primaryRangeAdapter);

        LinearLayoutManager secondaryTimeLayoutManager = new LinearLayoutManager(activityContext);
        secondaryTimeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondaryTimeList.setLayoutManager(secondaryTimeLayoutManager);
        secondaryTimeList.addItemDecoration(new SpaceItemDecoration2(16));
        secondaryTimeList.setAdapter(secondaryTimeAdapter);
        GridLayoutManager secondaryRangeLayoutManager = new GridLayoutManager(activityContext, 2);
        secondaryRangeList.setLayoutManager(secondaryRangeLayoutManager);
        secondaryRangeList.addItemDecoration(new GridSpaceItemDecoration(2,spacing,false));
        secondaryRangeList.setAdapter(secondaryRangeAdapter);
    }

    /**
     * 添加子计划.
     */
    protected void showSecondaryPlanPopup() {
        // The popup gets the secondary day plans. On confirm it adds the slot to the secondary
        // plan and refreshes both adapters, since the day list and the slot grid may both change.
        PopupWindow popupWindow = new DateRangePopup(activityContext, presenter.getDayPlans(false), new SelectionConfirmListener() {
            @Override
            public void onConfirm(List<Integer> weeks, Calendar beginTime, Calendar endTime) {
                presenter.addTimeSlot(false, weeks, beginTime, endTime);
                secondaryTimeAdapter.notifyDataSetChanged();
                secondaryRangeAdapter.notifyDataSetChanged();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        // The window is dimmed to half alpha after the popup opens, and the dismiss listener
        // restores full alpha however the popup closes.
        popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * 删除子计划.
     */
    protected void showSecondaryDeleteDialog() {
        // Reusing one dialog works because the callback holds no position of its own; at confirm
        // time it deletes whatever holidaySlotIndex the latest long press stored.
        if (secondaryPromptDialog == null) {
            secondaryPromptDialog = new CustomPromptDialog(activityContext, new DialogCallback() {
                @Override
                public void onConfirm() {
                    presenter.removeSlot(false);
                    // Only the slot grid is refreshed after a delete; the day list is left as it
                    // was.
                    secondaryRangeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {

                }
            });
            secondaryPromptDialog.setMessageText("确定要删除此条计划？");
        }
        secondaryPromptDialog.show();
    }

    /**
     * 添加主计划.
     */
    protected void showPrimaryPlanPopup() {
        // Uses TimePopup rather than the date-range popup, but otherwise follows the same add,
        // refresh and dim steps as the secondary case.
        PopupWindow popupWindow = new TimePopup(
                activityContext, presenter.getDayPlans(true), new SelectionConfirmListener() {
            @Override
            public void onConfirm(List<Integer> weeks, Calendar beginTime, Calendar endTime) {
                presenter.addTimeSlot(true, weeks, beginTime, endTime);
                primaryTimeAdapter.notifyDataSetChanged();
                primaryRangeAdapter.notifyDataSetChanged();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        popupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * 删除主计划.
     */
    protected void showPrimaryDeleteDialog() {
        // Built on first use like the secondary dialog; confirm removes the slot at
        // presenter.weekSlotIndex.
        if (promptDialog == null) {
            promptDialog = new CustomPromptDialog(activityContext, new DialogCallback() {
                @Override
                public void onConfirm() {
                    presenter.removeSlot(true);
                    primaryRangeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {

                }
            });
            promptDialog.setMessageText("确定要删除此条计划？");
        }
        promptDialog.show();
    }

    /**
     * Root layout bound in initViews.
     */
    LinearLayout anchorLayout;

    TextView secondaryPlanButton;
    RecyclerView secondaryTimeList;
    RecyclerView secondaryRangeList;
    RelativeLayout sub2Layout;
    ImageView sub2Check;
    RelativeLayout sub1Layout;
    ImageView sub1Check;
    RelativeLayout sub4Layout;
    ImageView sub4Check;
    LinearLayout sub4Panel;

    /**
     * Returns early if the tab is already shown; only indices 0 and 1 change anything. The chosen
     * tab's label becomes bold in the selected colour, the other label goes back to normal, and
     * their panels swap visibility.
     */
    private void selectTab(int index) {
        if (tabIndex == index) {
            return;
        }
        if (index == 0) {
            tabIndex = 0;
            tabOneText.setTextColor(getResources().getColor(ColorIds.tabSelectedText));
            tabOneText.setTypeface(null, Typeface.BOLD);
            tabTwoText.setTextColor(getResources().getColor(ColorIds.tabNormalText));
            tabTwoText.setTypeface(null, Typeface.NORMAL);
            tabOnePanel.setVisibility(View.VISIBLE);
            tabTwoPanel.setVisibility(View.GONE);
        } else if (index == 1) {
            tabIndex = 1;
            tabOneText.setTextColor(getResources().getColor(ColorIds.tabNormalText));
            tabOneText.setTypeface(null, Typeface.NORMAL);
            tabTwoText.setTextColor(getResources().getColor(ColorIds.tabSelectedText));
            tabTwoText.setTypeface(null, Typeface.BOLD);
            tabOnePanel.setVisibility(View.GONE);
            tabTwoPanel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only types 1 and 3 are handled; any other value leaves dayModeType and the views as they
     * are. Type 3 shows the panel holding the primary day and slot lists.
     */
    private void selectDayMode(int type) {
        if (dayModeType == type) {
            return;
        }
        if (type == 1) {
            dayModeType = 1;
            dayModeOneCheck.setVisibility(View.VISIBLE);
            dayModeTwoCheck.setVisibility(View.GONE);
            dayModeTwoPanel.setVisibility(View.GONE);
        } else if (type == 3) {
            dayModeType = 3;
            dayModeOneCheck.setVisibility(View.GONE);
            dayModeTwoCheck.setVisibility(View.VISIBLE);
            dayModeTwoPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles types 1, 2 and 4; any other value changes nothing. Each type shows only its own
     * check mark, and only type 4 shows the panel with the secondary lists.
     */
    private void selectRecordSubType(int type) {
        if (recordSubType == type) {
            return;
        }
        if (type == 2) {
            recordSubType = 2;
            sub2Check.setVisibility(View.VISIBLE);
            sub1Check.setVisibility(View.GONE);
            sub4Check.setVisibility(View.GONE);
            sub4Panel.setVisibility(View.GONE);
        } else if (type == 1) {
            recordSubType = 1;
            sub2Check.setVisibility(View.GONE);
            sub1Check.setVisibility(View.VISIBLE);
            sub4Check.setVisibility(View.GONE);
            sub4Panel.setVisibility(View.GONE);
        } else if (type == 4) {
            recordSubType = 4;
            sub2Check.setVisibility(View.GONE);
            sub1Check.setVisibility(View.GONE);
            sub4Check.setVisibility(View.VISIBLE);
            sub4Panel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tab labels, tab panels and day mode rows, all bound in initViews.
     */
    TextView tabOneText;
    TextView tabTwoText;
    LinearLayout tabOnePanel;
    LinearLayout tabTwoPanel;
    RelativeLayout dayModeOneLayout;
    ImageView dayModeOneCheck;
    RelativeLayout dayModeTwoLayout;
    ImageView dayModeTwoCheck;
    LinearLayout dayModeTwoPanel;


    /**
     * Primary add button and lists; setupRecyclerViews gives the time list a horizontal layout and
     * the range list a two-column grid.
     */
    TextView primaryPlanButton;
    RecyclerView primaryTimeList;
    RecyclerView primaryRangeList;
}
