/*
 * Lists the cached live classes, lets the user pick one and returns the pick to the caller. The
 * caller's current choice arrives in the RESULT_POSITION, RESULT_ID and RESULT_NAME extras. Item
 * clicks update those three fields and the adapter's highlight, and the back button sends them
 * back with RESULT_OK. onCreate must run initData before initList, because the list uses the
 * adapter built there.
 */
package hik.business.ga.hikan.livingshow.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_LiveClassInfo;

import app.res.LayoutIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.res.adapter.ClassAdapter;
import app.res.cache.LiveClassCache;

import java.util.List;

/**
 * @类名: VideoClassifyActivity
 * @描述: 分类页面
 */
public class VideoClassifyActivity extends AppCompatActivity {
    protected List<DX_LiveClassInfo> classes = null;
    protected ClassAdapter classAdapter = null;
    protected TextView titleText;
    protected RelativeLayout hintLayout;
    protected RelativeLayout backLayout;
    protected ListView classListView;

    protected int selectedId;
    protected int selectedPosition;
    protected String selectedName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        initList();
    }

    public int getLayoutId() {
        return LayoutIds.activityVideoClassify;
    }

    protected void initViews() {
        titleText = findViewById(ViewIds.titleText);
        hintLayout = findViewById(ViewIds.noticeLayout);
        backLayout = findViewById(ViewIds.backLayout);
        classListView = findViewById(ViewIds.classListView);
        // This is the only place a result is set; it returns whatever the selection fields hold,
        // unchanged if no item was clicked.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("RESULT_NAME", selectedName);
                intent.putExtra("RESULT_ID", selectedId);
                intent.putExtra("RESULT_POSITION", selectedPosition);
                setResult(RESULT_OK, intent);
                VideoClassifyActivity.this.finish();
            }
        });
    }


    protected void initData() {
        // Position and id default to 0 when the extras are absent.
        selectedPosition = getIntent().getIntExtra("RESULT_POSITION", 0);
        selectedId = getIntent().getIntExtra("RESULT_ID", 0);
        selectedName = getIntent().getStringExtra("RESULT_NAME");
        classes = LiveClassCache.getInstance().getClassList();
        // With no name passed, the first cached class supplies the name and id, while the position
        // keeps its passed or default value.
        if (selectedName == null || selectedName.length() == 0) {
            selectedName = classes.get(0).className;
            selectedId = classes.get(0).classId;
        }
        // The adapter gets the same list used for clicks, so click positions index classes
        // directly.
        classAdapter = new ClassAdapter(this, classes);
        classAdapter.setSelectedIndex(selectedPosition);
    }

    protected void initList() {
        titleText.setText(StringResIds.classifyTitle);
        hintLayout.setVisibility(View.GONE);
        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the clicked list position, so the name, id and position stay in step with
                // the highlighted row.
                selectedName = classes.get(i).className;
                selectedId = classes.get(i).classId;
                selectedPosition = i;
                classAdapter.selectIndex(i);
            }
        });
    }
}
