/*
 * Lets a user type a query, choose one of two search types and run the search, while keeping a
 * per-user search history. onCreate binds the views and restores the last query text and the last
 * type from SharedPrefs. It then builds the history list and attaches listeners, and onResume
 * reloads the history from SearchHistoryDao each time the screen comes back. A search is validated
 * and sent as a "broad_cast_search_result" broadcast carrying the type and text; it is saved to
 * history unless it came from history, and the screen closes itself 1.5 seconds later. The back
 * button instead sends "broad_cast_search_back" and finishes at once.
 */
package hik.business.ga.hikan.map.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import app.module.home.detector.data.model.ConfigRecord;
import app.device.info.SharedPrefs;
import app.device.info.ToastUtils;
import app.camera.res.CameraIds;
import app.core.common.lib.camera.DrawableIds;
import app.core.common.lib.camera.LayoutIds;
import app.core.common.lib.camera.StringIds;
import app.core.common.lib.camera.ViewIds;
import app.camera.adapter2.SearchHistoryAdapter;
import d.a.a.a.a.h.NetworkUtils;

import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for both tabs, the search, clear and back buttons, and the history
 * footer's clear text; the history adapter is also handed this instance.
 */
public class MapSearchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in initHistoryList, so reloadHistory and clearHistory must not run before onCreate
     * has finished.
     */
    protected SearchHistoryAdapter historyAdapter;

    protected TextView firstTypeTab;

    protected ImageView backButton;

    protected TextView secondTypeTab;

    protected ListView historyList;

    protected TextView statusText;

    protected Context context;

    protected AutoCompleteTextView searchInput;

    protected ImageView clearButton;

    protected RelativeLayout emptyView;

    protected SearchHistoryDao searchHistoryDao;

    /**
     * reloadHistory replaces this with the DAO result, reversed in place, and points the adapter
     * at the new list each time.
     */
    protected List<ConfigRecord> historyRecords = new ArrayList<>();

    protected InputMethodManager inputMethodManager;

    protected TextView searchButton;

    /**
     * Built lazily by showLoadingDialog and reused afterwards; the delayed task in doSearch
     * dismisses it if it is still showing.
     */
    protected CustomLoadingDialog loadingDialog;

    /**
     * Needs context, which initData assigns, so it must not be called before onCreate.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(context);
        }
        loadingDialog.setMessage(StringIds.loading);
        loadingDialog.show();
    }

    /**
     * Filled from UserInfo in initData; every history query, insert and delete is scoped by it.
     */
    protected long userId = 0;

    /**
     * True means the first tab is selected; both select methods keep it in step with the
     * "searchType" preference so the choice survives a restart.
     */
    protected boolean searchTypeFlag = true;

    /**
     * Comes from the "showContent" intent extra, default true; when false, the saved query is not
     * put back into the input.
     */
    protected boolean showContent = true;

    /**
     * Holds the text submitted through the keyboard action, set just before doSearch runs.
     */
    protected String pendingSearchText;

    /**
     * Turns a successful tip result into a dropdown of tip names on searchInput; any other result
     * code shows a toast with that code.
     */
    Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {

        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (rCode == 1000) {// 正确返回
                // A fresh adapter is built for each result, so old suggestions are replaced rather
                // than merged.
                List listString = new ArrayList();
                for (int i = 0; i < tipList.size(); i++) {
                    listString.add(tipList.get(i).getName());
                }
                ArrayAdapter adapter = new ArrayAdapter(
                        MapSearchActivity.this.context, LayoutIds.tipItem, listString);
                searchInput.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(MapSearchActivity.this.context, "查询失败：" + rCode, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    };

    /**
     * Gives the first tab the selected background and color and the second the normal ones, then
     * records the choice in the field and in SharedPrefs.
     */
    protected void selectFirstSearchType() {
        firstTypeTab.setBackgroundResource(DrawableIds.firstTabSelected);
        firstTypeTab.setTextColor(getResources().getColor(CameraIds.alarmColor));
        secondTypeTab.setBackgroundResource(DrawableIds.secondTabNormal);
        secondTypeTab.setTextColor(getResources().getColor(CameraIds.cameraColor));
        searchTypeFlag = true;
        SharedPrefs.putValue(this, "searchType", true);
    }

    /**
     * Deletes only the current user's records, one at a time, then empties the adapter directly
     * instead of querying again.
     */
    protected void clearHistory() {
        List<ConfigRecord> list = searchHistoryDao.queryByUser(userId);
        for (ConfigRecord record : list) {
            searchHistoryDao.delete(record);
        }
        this.historyAdapter.clearItems();
        this.historyAdapter.notifyDataSetChanged();
    }

    /**
     * Rejects input in this order: null or empty, whitespace only, then longer than 32 characters.
     * For example, "   " passes the first check and fails the second, and a 33-character query
     * fails the third. The searchTypeFlag parameter goes into the broadcast, while
     * saveSearchHistory reads the field of the same name.
     */
    public void doSearch(String text, boolean openedFromHistory, boolean searchTypeFlag) {
        if (text == null || text.length() == 0) {
            ToastUtils.showText(this.context, "请输入内容");
            return;
        }

        if (text.trim().length() == 0) {
            ToastUtils.showText(this.context, "请输入有效内容");
            return;
        }

        if (text.length() > 32) {
            ToastUtils.showText(this.context, "搜索内容过长，请重新输入");
            return;
        }

        // Writes the accepted text back so that text passed in by a caller shows in the input.
        searchInput.setText(text);
        // When offline, nothing is broadcast or saved, yet the screen still closes and the text is
        // still stored below.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showTextRes(context, StringIds.networkUnavailable);
        } else {
            showLoadingDialog();
            // Nothing in this class listens for this action; the query leaves the screen only
            // through the "searchType" and "searchContent" extras.
            Intent intent = new Intent("broad_cast_search_result");
            intent.putExtra("searchType", searchTypeFlag);
            intent.putExtra("searchContent", text);
            sendBroadcast(intent);

            // A search replayed from history is not saved again, so replaying leaves the history
            // as it was.
            if (!openedFromHistory) {
                saveSearchHistory(text);
            }
        }
        // Runs on every path past validation, online or not: after 1500 ms it dismisses the dialog
        // if it is showing and closes the screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                finish();
            }
        }, 1500);

        // Stored even when offline, so initData can put the text back into the input next time
        // unless showContent is false.
        SharedPrefs.putValue(this, "searchContent", text);
    }

    /**
     * Must run before initData and bindListeners, which both dereference these fields.
     */
    protected void bindViews() {
        this.searchInput = (AutoCompleteTextView) this.findViewById(ViewIds.searchInput);
        this.clearButton = (ImageView) this.findViewById(ViewIds.clearButton);
        this.searchButton = (TextView) this.findViewById(ViewIds.searchButton);
        this.firstTypeTab = (TextView) this.findViewById(ViewIds.firstTypeTab);
        this.secondTypeTab = (TextView) this.findViewById(ViewIds.secondTypeTab);
        this.historyList = (ListView) this.findViewById(ViewIds.historyList);
        this.statusText = (TextView) this.findViewById(ViewIds.statusText);
        this.emptyView = (RelativeLayout) this.findViewById(ViewIds.emptyView);
        this.backButton = (ImageView) this.findViewById(ViewIds.backButton);
    }

    /**
     * The clearHistoryButton id belongs to the history footer, whose listener is set in
     * initHistoryList rather than in bindListeners.
     */
    public void onClick(View clickedView)
    {
        int id = clickedView.getId();
        if (id == ViewIds.firstTypeTab)
        {
            this.selectFirstSearchType();
        }
        else if (id == ViewIds.secondTypeTab)
        {
            this.selectSecondSearchType();
        }
        else if (id == ViewIds.searchButton)
        {
            this.hideOrShowKeyboard(this.searchInput, this.context, true);
            this.doSearch(this.searchInput.getText().toString(), false, this.searchTypeFlag);
        }
        else if (id == ViewIds.clearHistoryButton)
        {
            this.clearHistory();
        }
        else if (id == ViewIds.clearButton)
        {
            this.searchInput.setText("");
        }
        else if (id == ViewIds.backButton)
        {
            // Back does not go through doSearch, so no dialog appears, no history entry is made
            // and no text is saved.
            this.sendBroadcast(new Intent("broad_cast_search_back"));
            this.finish();
        }
    }

    /**
     * Order matters: views are bound before initData writes to them, initData sets context before
     * initHistoryList inflates with it, and the adapter exists before onResume calls
     * reloadHistory.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(32);
        this.setContentView(LayoutIds.activitySearch);
        this.bindViews();
        this.initData();
        this.initHistoryList();
        this.bindListeners();
    }

    protected void onResume()
    {
        super.onResume();
        // History is reloaded on every resume, so changes made while the screen was hidden appear.
        this.reloadHistory();
        this.hideOrShowKeyboard(this.searchInput, this.context, true);
    }

    /**
     * With hidden true it hides the soft keyboard for editText's window; with false it asks to
     * show it for editText. The manager is fetched on first use and then cached.
     */
    public void hideOrShowKeyboard(EditText editText, Context context, boolean hidden)
    {
        if (this.inputMethodManager == null)
        {
            this.inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
        }
        if ((editText == null) || (context == null))
        {
            return;
        }
        if (hidden)
        {
            this.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        else
        {
            this.inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Restores the saved query when showContent is true, with the cursor at its end and the clear
     * button shown only if the query is non-empty. It always restores the saved tab, defaulting to
     * the first when nothing is stored.
     */
    protected void initData()
    {
        this.context = this;
        this.userId = UserInfo.getInstance().getAccountInfo().userId;
        if (this.searchHistoryDao == null)
        {
            this.searchHistoryDao = SearchHistoryDao.getInstance(this);
        }
        this.showContent = this.getIntent().getBooleanExtra("showContent", true);
        String content;
        if (this.showContent)
        {
            content = (String)SharedPrefs.getValue(this, "searchContent", "");
            this.searchInput.setText(content);
            this.searchInput.setSelection(content.length());
            if (!TextUtils.isEmpty(content)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
        else
        {
            this.searchInput.setText("");
        }
        Boolean savedType = (Boolean)SharedPrefs.getValue(this, "searchType", true);
        if (savedType.booleanValue()) {
            this.selectFirstSearchType();
        } else {
            this.selectSecondSearchType();
        }
    }

    /**
     * Every editor action hides the keyboard and is reported as handled, but only action id 3, or
     * a key event with key code 66, starts a search.
     */
    protected void bindListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == 3 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
                    pendingSearchText = searchInput.getText().toString();
                    doSearch(pendingSearchText, false, searchTypeFlag);
                }
                hideOrShowKeyboard(searchInput, context, true);
                return true;
            }
        });

        // Only the clear button's visibility depends on the text: it shows whenever the input is
        // non-empty, whitespace included.
        searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int s, int start, int before) {
                if (!TextUtils.isEmpty(charSequence.toString().trim())) {
                    boolean typeFlag = searchTypeFlag;
                }
                if (searchInput.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void afterTextChanged(Editable s) {
            }
        });

        firstTypeTab.setOnClickListener(this);
        secondTypeTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * The list shows emptyView while the adapter has no rows; the footer holding the clear-history
     * text is added before setAdapter.
     */
    protected void initHistoryList() {
        this.historyList.setEmptyView(this.emptyView);

        View footerView = View.inflate(this.context, LayoutIds.historyFooter, (ViewGroup)null);
        this.historyList.addFooterView(footerView);
        TextView clearText = (TextView)footerView.findViewById(ViewIds.clearHistoryButton);
        clearText.setOnClickListener(this);

        // The adapter starts on the still-empty historyRecords; reloadHistory fills it during
        // onResume.
        this.historyAdapter = new SearchHistoryAdapter(this.context, this, this.historyRecords);
        this.historyList.setAdapter(this.historyAdapter);
    }

    /**
     * The DAO list is reversed in place, so the record it returns last appears at the top.
     */
    public void reloadHistory() {
        this.hideOrShowKeyboard(this.searchInput, this.context, true);
        this.historyRecords = this.searchHistoryDao.queryByUser(this.userId);
        Collections.reverse(this.historyRecords);
        this.historyAdapter.setItems(this.historyRecords);
        this.historyAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of selectFirstSearchType: the second tab gets the selected look, and false is stored
     * in the field and under "searchType".
     */
    protected void selectSecondSearchType() {
        firstTypeTab.setBackgroundResource(DrawableIds.firstTabNormal);
        firstTypeTab.setTextColor(getResources().getColor(CameraIds.cameraColor));

        secondTypeTab.setBackgroundResource(DrawableIds.secondTabSelected);
        secondTypeTab.setTextColor(getResources().getColor(CameraIds.alarmColor));

        searchTypeFlag = false;
        SharedPrefs.putValue(this, "searchType", false);
    }

    /**
     * Looks up the user's records, all records, and any record matching this user, text and the
     * current searchTypeFlag field.
     */
    protected void saveSearchHistory(String recordName) {
        List<ConfigRecord> existingRecords = searchHistoryDao.queryByUser(userId);
        List<ConfigRecord> allRecords = searchHistoryDao.queryAll();
        List<ConfigRecord> newRecord = searchHistoryDao.queryByContent(userId, recordName, searchTypeFlag);

        // The new id is one past the id of the last record queryAll returns, or 0 when there are
        // none; for example, a last id of 41 gives 42.
        long id = 0;
        if (allRecords.size() == 0) {
            id = 0;
        } else {
            id = allRecords.get(allRecords.size() - 1).id + 1;
        }

        // If exactly one record matches, it is deleted and reinserted under the new id, so it
        // moves after the other records instead of being duplicated.
        if (newRecord.size() == 1) {
            searchHistoryDao.delete(newRecord.get(0));
            newRecord.get(0).setId(id);
            searchHistoryDao.insert(newRecord.get(0));
        } else if (existingRecords.size() == 10) {
            ConfigRecord oldest = existingRecords.get(0);
            ConfigRecord added = new ConfigRecord(Long.valueOf(id), userId, recordName, -1.0, -1.0, -1, searchTypeFlag);
            searchHistoryDao.insert(added);
            searchHistoryDao.delete(oldest);
        } else {
            ConfigRecord added = new ConfigRecord(Long.valueOf(id), userId, recordName, -1.0, -1.0, -1, searchTypeFlag);
            searchHistoryDao.insert(added);
        }
    }
}
