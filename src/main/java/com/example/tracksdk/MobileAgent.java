/*
 * An analytics agent kept as a process-wide singleton. The first init builds it, which starts
 * LocationService, schedules an "sdk_broad_cast_post" alarm and registers a PostReceiver for that
 * action. Page views and clicks become rows of the "analytics" table through AnalyticsDBHelper.
 * Every insert, update, delete and queryData runs under syncLockObj. pageStart and pageStop share
 * the current-page fields and pageStartSeq, so a stop cancels any start still pending and then
 * stores the open page's dwell time. queryAllData turns the rows into RequestBean objects,
 * refreshAlarmManager schedules the next broadcast, and stopAgent stops the service, unregisters
 * the receiver and drops the singleton.
 */
package com.example.tracksdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.example.tracksdk.db.AnalyticsDBHelper;
import com.example.tracksdk.db.InfoBean;
import com.example.tracksdk.db.OnlyOneThreadDBPool;
import com.example.tracksdk.location.LocationService;
import com.example.tracksdk.net.PostReceiver;
import com.example.tracksdk.net.RequestBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MobileAgent {
	
	private static MobileAgent INSTANCE; // 单例对象
	/**
	 * Static, so setFirsInterval changes it for the whole process. alarmPostRequest uses it, and
	 * so does refreshAlarmManager while user info is incomplete.
	 */
	private static int firsInterval = 10 * 1000;  // 闹钟包启动后，到上传数据时间，默认十秒
	/**
	 * Used by refreshAlarmManager only once appCode, userSystem and userName are all set.
	 */
	private static int interval = 60 * 1000;      // 闹钟周期延时，默认一分钟上传一次
	private static final String TABLE_NAME = "analytics";
	final private String TAG = "MobileAgent";
	
	AnalyticsDBHelper dbHelper;
	/**
	 * Public and static, so code outside this class can hold the same lock around its own table
	 * access.
	 */
	public static final Object syncLockObj = new Object(); // 数据库访问同步对象

	private Context context;
	private Intent serviceIntent;
	AlarmManager am;
	BroadcastReceiver receiver;

	/**
	 * Pager position whose page start was last requested. updateCurentPageInfo compares against it
	 * so that repeated reports of the same page are skipped.
	 */
	private int recordPageIndex = 0;    // 记录上一界面
	ViewPager vpCurrent;
	private String[] fragmentsName;
	private String[] details;
	private String parentName;
	private int[] vpFunctionType;
	private String[] fragmentsCode;

	private String appName,userName;
	private int appCode,userSystem = -1;
	private long id = -1;
	
	/**
	 * Decides the function_usage_count of page rows: 1 when true, -3 when false.
	 */
	private boolean collectCount = false;
	/**
	 * Zero means no page is open. A delayed pageStart fills the page fields only while it is zero,
	 * and pageStop resets it to zero after writing the row.
	 */
	private long pageStartTime = 0;
	/**
	 * Incremented by each pageStop. A pending pageStart compares it with the value it captured to
	 * learn whether a stop came in between.
	 */
	private int pageStartSeq = 0;
	private String curPageCode = "";
	private String curPageName = "";
	private String parentPageCode = "";
	private String parentPageName = "";
	private String detail = "";
	private int functionType = -1;
	private String functionName = "";
	private String url = "http://collector.example/track/saveData";
	/**
	 * Stamped on every row inserted here and copied back out by queryAllData. It stays empty until
	 * setAppkey is called.
	 */
	private String appkey = "";
	
	public final static int INFO_REQUIRED_HAVE = 1; //代表参数齐全
	public final static int INFO_REQUIRED_LACK = 0; //代表参数不齐全

	/**
	 * Last location handed in through setRecordLocation. Only queryAllData reads its coordinates.
	 */
	private  Location recordLocation;


	// 单例模式构造函数
	private MobileAgent(Context context, int appCode,int userSystem) {
		// Resolved once here, then copied into every RequestBean built by queryAllData.
		appName = getApplicationName(context);
		this.appCode = appCode;
		this.userSystem = userSystem;
		this.context = context;
		dbHelper = new AnalyticsDBHelper(context);

		// 启动定位服务
		serviceIntent = new Intent(context, LocationService.class);
		// Started here and stopped only by stopAgent through the same serviceIntent.
		context.startService(serviceIntent);

		// 后台闹钟包启动，计时firsInterval后，后台开始发送请求
		alarmPostRequest(context);

		//注册广播接收器
		receiver = new PostReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("sdk_broad_cast_post");
		// Registering for the alarm's action lets each broadcast reach PostReceiver; stopAgent
		// unregisters this same receiver object.
		context.registerReceiver(receiver,filter);
	}

	// 设置闹钟包，设置时长，启动请求后台服务
	private void alarmPostRequest(Context context) {
		Intent intent = new Intent();
		intent.setAction("sdk_broad_cast_post");
		// Request code 0 and the same action give the PendingIntent that refreshAlarmManager
		// builds, so a later setWindow replaces this alarm. It does not add a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Type 0 is RTC_WAKEUP and the window length is 0, so the broadcast is due firsInterval ms
		// from now, 10 s with the default.
		am.setWindow(0, System.currentTimeMillis() + firsInterval, 0, pi);
	}

	// SDK关闭时清除agent对象内的缓存数据
	private void clearAgentCache(){
		userName= null;
		userSystem= -1;
		appCode= -1;
		id= -1;
		// With INSTANCE null, getInstance returns null and the next init builds a fresh agent.
		INSTANCE = null;
	}

	// VP数据清零
	private void clearVpCache(){
		// The name arrays are cleared, so setViewPager must run again before startViewPager or
		// updateCurentPageInfo index into them.
		fragmentsCode= null;
		fragmentsName= null;
		parentName= null;
		recordPageIndex = 0;
	}

	// 供外部调用获取当前接口对象
	public static MobileAgent getInstance() {
		// Null before the first init and after stopAgent.
		return INSTANCE;
	}

	// 供外部调用创建接口对象
	public static MobileAgent init(Context context, int appCode,int userSystem) {
		// Later calls return the existing agent and ignore their arguments.
		if (INSTANCE == null) {
			INSTANCE = new MobileAgent(context, appCode,userSystem);
		}
		return INSTANCE;
	}

	// 记录点击事件
	public void clickEventRecord(final String pageName, final String parentPageName,
								   final String eventName, final int functionType,
								   final String detail) {
		// The insert is handed to OnlyOneThreadDBPool as a task, so the row may not exist yet when
		// this returns.
		OnlyOneThreadDBPool.getInstance().runTask(new Runnable() {
			@Override
			public void run() {
				insertClickData(pageName, parentPageName, eventName, functionType, detail);
			}
		});
	}

	// InsertDB参数赋值，公共方法
	public void insertClickData(String pageName, String parentPageName,
			String eventName, int functionType, String detail) {
		synchronized (syncLockObj) {
			ContentValues cv = new ContentValues();
			// Click rows get no page_code, page_start_time or strand_time, and their usage count
			// is fixed at 1.
			cv.put("collect_time", new Date().getTime());
			cv.put("page_name", pageName);
			cv.put("parent_page_name", parentPageName);
			cv.put("function_name", eventName);
			cv.put("function_type", functionType);
			cv.put("function_usage_count", 1);
			cv.put("detail", detail);
			cv.put("appkey", appkey);
			dbHelper.getWritableDatabase().insert(TABLE_NAME, null, cv);
		}
	}

	public String getAppkey() {
		return appkey;
	}

	public String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		// The label comes from the manifest through PackageManager and is cast to String.
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);

		return applicationName;
	}

	public String getCurPageCode() {
		return curPageCode;
	}

	public String getCurPageName() {
		return curPageName;
	}

	public String getDetail() {
		return detail;
	}

	public String getFunctionName() {
		return functionName;
	}

	public int getFunctionType() {
		return functionType;
	}

	public long getPageStartTime() {
		return pageStartTime;
	}

	public String getParentPageCode() {
		return parentPageCode;
	}

	public String getParentPageName() {
		return parentPageName;
	}

	public Location getRecordLocation() {
		return recordLocation;
	}

	public String getUrl() {
		return url;
	}

	// InsertDB参数赋值，公共方法
	public void insertPageData(String pageCode, String pageName,
			String parentPageCode, String parentPageName, long pageStartTime,
							   long strandTime, String detail, int functionType,
							   String functionName) {
		synchronized (syncLockObj) {
			ContentValues cv = new ContentValues();
			cv.put("collect_time", new Date().getTime());
			cv.put("page_code", pageCode);
			cv.put("page_name", pageName);
			cv.put("parent_page_code", parentPageCode);
			cv.put("parent_page_name", parentPageName);
			cv.put("page_start_time", pageStartTime);
			cv.put("detail", detail);
			cv.put("strand_time", strandTime);
			cv.put("function_type", functionType);
			cv.put("function_name", functionName);
			// Page rows carry 1 or -3 here depending on setCollectCount, whereas click rows always
			// carry 1.
			if (isCollectCount()) {
				cv.put("function_usage_count", 1);
			} else {
				cv.put("function_usage_count", -3);
			}
			cv.put("appkey", appkey);
			dbHelper.getWritableDatabase().insert(TABLE_NAME, null, cv);
		}
	}

	public boolean isCollectCount() {
		return collectCount;
	}

	public void pageStart(final Context context, final String curPageCode,
			final String curPageName, final String parentPageCode,
			final String parentPageName, final int functionType,
			final String functionName, final String detail) {
		Handler handler = new Handler();
		final int startSeq = pageStartSeq;
		// The page start is recorded 800 ms after this call, and only if no page is open
		// (pageStartTime is 0) and no pageStop came after this call. A start that fires while
		// another page is still open is dropped.
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: pageStart at t=0 captures seq 5, and pageStop at t=500 makes it 6, so
				// the run at t=800 changes nothing. Without a stop, the fields are filled at
				// t=800, provided no page is still open.
				if (startSeq == pageStartSeq && getPageStartTime()==0) {
					setPageStartTime(new Date().getTime());
					setFunctionType(functionType);
					setCurPageCode(curPageCode);
					setCurPageName(curPageName);
					setParentPageCode(parentPageCode);
					setParentPageName(parentPageName);
					setFunctionName(functionName);
					setDetail(detail);
				}
			}
		}, 800);

	}

	public void pageStop() {
		// The increment comes before the check, so even a stop with no open page cancels a start
		// that is still pending.
		pageStartSeq++;
		if (getPageStartTime() == 0) {
			return;
		}
		// The recorded start lags the pageStart call by 800 ms, which this adds back. Example:
		// start 10000, now 13500 gives (3500+800)/1000 = 4 s, since integer division drops the
		// rest.
		long strandTime = (new Date().getTime() - getPageStartTime() + 800)/1000;
		insertPageData(getCurPageCode(), getCurPageName(), getParentPageCode(),
				getParentPageName(), getPageStartTime(), strandTime,
				getDetail(), getFunctionType(), getFunctionName());
		// Cleared only after the insert, so the row gets the true start time and the next delayed
		// start may record.
		setPageStartTime(0);
	}
	
	 // 遍历所有数据
	 public List<RequestBean> queryAllData() {
		 List<RequestBean> rl = new ArrayList<RequestBean>();
		 // Runs without syncLockObj and reads every row. appCode, appName, userName, userSystem
		 // and location come from the agent's current state, not from the row.
		 Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
		 while (cursor.moveToNext()) {
			//请求体封装数据，然后加入list
			 RequestBean requestBean = new RequestBean();
			 requestBean.appCode = appCode;
			 requestBean.appName = appName;
			 requestBean.userName = userName;
			 requestBean.userSystem = userSystem;
			 requestBean.collectTime = cursor.getLong(cursor.getColumnIndex("collect_time"));
			 requestBean.strandTime = cursor.getLong(cursor.getColumnIndex("strand_time"));
			 requestBean.functionType = cursor.getInt(cursor.getColumnIndex("function_type"));
			 requestBean.functionName = cursor.getString(cursor.getColumnIndex("function_name"));
			 requestBean.functionDetail = cursor.getString(cursor.getColumnIndex("detail"));
			 if (getRecordLocation()!=null) {
				 requestBean.longitude = String.valueOf(getRecordLocation().getLongitude());
				 requestBean.latitude = String.valueOf(getRecordLocation().getLatitude());
			 }
			 requestBean.appkey = cursor.getString(cursor.getColumnIndex("appkey"));
			 rl.add(requestBean);
		 }
		 // Closed after the loop; the list holds copies of the values, so it stays valid.
		 cursor.close();
		 return rl;
	}

	// 用数组传入参数及参数值
	// 传入"page_code：abc" , "name：def"
	// 代表查询page_code等于"abc"并且name等于"def"的页面的所有相关数据
	public InfoBean queryData(String[] param, String[] value) {
		synchronized (syncLockObj) {
			// When either array is null or empty, the whole table is walked and closed, and
			// InfoBean(-2) is returned.
			if (param == null || param.length == 0 || value == null
					|| value.length == 0) {
				// -2代表未传入查询条件
				Cursor cursorAll = dbHelper.getReadableDatabase().query(
						TABLE_NAME, null, null, null, null, null, null);
				while (cursorAll.moveToNext()) {
					String collecTime = "collect:   "
							+ cursorAll.getLong(cursorAll
									.getColumnIndex("collect_time"));
					String funType = "type:   "
							+ cursorAll.getString(cursorAll
									.getColumnIndex("function_type"));
					String countTime = "count:   "
							+ cursorAll.getLong(cursorAll
									.getColumnIndex("function_usage_count"));
					String fullDetail = "functionDetail:   "
							+ cursorAll.getString(cursorAll
									.getColumnIndex("detail"));
					String fullfunType = "functionType:   "
							+ cursorAll.getString(cursorAll
									.getColumnIndex("function_type"));
					String fullfunName = "functionName:   "
							+ cursorAll.getString(cursorAll
									.getColumnIndex("function_name"));
					String fullfunTime = "strandTime:   "
							+ cursorAll.getLong(cursorAll
									.getColumnIndex("strand_time"));
					String pstartTime = "pageStartTime:   "
							+ cursorAll.getLong(cursorAll
									.getColumnIndex("page_start_time"));
					String appkey = "appkey:   "
							+ cursorAll.getString(cursorAll
									.getColumnIndex("appkey"));
				}
				cursorAll.close();
				InfoBean errorResult = new InfoBean(-2);
				return errorResult;
			} else {
				// Each column needs exactly one value, so mismatched lengths return InfoBean(-4)
				// before any query.
				if (param.length != value.length) {
					// -4代表请求数据对应错误
					InfoBean resultError = new InfoBean(-4);
					return resultError;
				} else {
					// Example: param {"page_code","page_name"} builds "page_code=? AND
					// page_name=?", and value is bound to the placeholders in order. Column names
					// go into the SQL text as given.
					StringBuilder selection = new StringBuilder();
					int paramCount = param.length;
					for (int i = 0; i < paramCount; i++) {
						selection.append(param[i]);
						selection.append("=?");
						if (i < paramCount - 1) {
							selection.append(" AND ");
						}
					}
					Cursor cursor = dbHelper.getReadableDatabase().query(
							TABLE_NAME, null, selection.toString(), value,
							null, null, null);
					// Only the first matching row is returned, and no ORDER BY is given; with no
					// match the result is InfoBean(-1).
					if (cursor.moveToFirst()) {
						InfoBean result = new InfoBean();
						result.collectTime = cursor.getLong(cursor
								.getColumnIndex("collect_time"));
						result.parentPageCode = cursor.getString(cursor
								.getColumnIndex("parent_page_code"));
						result.parentPageName = cursor.getString(cursor
								.getColumnIndex("parent_page_name"));
						result.pageCode = cursor.getString(cursor
								.getColumnIndex("page_code"));
						result.pageName = cursor.getString(cursor
								.getColumnIndex("page_name"));
						result.strandTime = cursor.getLong(cursor
								.getColumnIndex("strand_time"));
						result.functionType = cursor.getInt(cursor
								.getColumnIndex("function_type"));
						result.functionName = cursor.getString(cursor
								.getColumnIndex("function_name"));
						result.usageCount = cursor.getLong(cursor
								.getColumnIndex("function_usage_count"));
						result.pageStartTime = cursor.getLong(cursor
								.getColumnIndex("page_start_time"));
						result.functionDetail = cursor.getString(cursor
								.getColumnIndex("detail"));
						result.appkey = cursor.getString(cursor
								.getColumnIndex("appkey"));
						cursor.close();
						return result;
					} else {
						cursor.close();
						// -1代表未查到数据
						InfoBean errorResult = new InfoBean(-1);
						return errorResult;
					}
				}
			}
		}
	}

	/**
	 * Builds the same PendingIntent as alarmPostRequest, so this replaces the pending alarm.
	 */
	public int refreshAlarmManager() {
		Intent intent = new Intent();
		intent.setAction("sdk_broad_cast_post");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// 这里判断appCode、userSystem和用户名是否进行过设定，如有则按interval间隔上传数据，
		// 如无则按firsInterval间隔上传
		if (appCode != -1 && userSystem != -1 && !TextUtils.isEmpty(userName)) {
			// Example: once appCode, userSystem and userName are set, the next broadcast is due in
			// 60 s by default and this returns 1.
			am.setWindow(0, System.currentTimeMillis() + interval, 0, pi);
			return 1;
		} else {
			// Example: with userName null, the next broadcast is due in 10 s by default and this
			// returns 0.
			am.setWindow(0, System.currentTimeMillis() + firsInterval, 0, pi);
			return 0;
		}
	}

	public void removeData() {
		synchronized (syncLockObj) {
			// Removes every row but keeps the table.
			dbHelper.getWritableDatabase().execSQL("delete from " + TABLE_NAME);
		}
	}
	
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	
	public void setCollectCount(boolean collectCount) {
		this.collectCount = collectCount;
	}

	public void setCurPageCode(String curPageCode) {
		this.curPageCode = curPageCode;
	}

	public void setCurPageName(String curPageName) {
		this.curPageName = curPageName;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setFirsInterval(int firsInterval) {
		// Writes the static field, and the new value applies from the next alarm scheduled.
		this.firsInterval = firsInterval;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public void setFunctionType(int functionType) {
		this.functionType = functionType;
	}

	public void setInterval(int interval) {
		// Also static; it applies from the next refreshAlarmManager call that finds full user
		// info.
		this.interval = interval;
	}

	public void setPageStartTime(long pageStartTime) {
		this.pageStartTime = pageStartTime;
	}

	public void setParentPageCode(String parentPageCode) {
		this.parentPageCode = parentPageCode;
	}

	public void setParentPageName(String parentPageName) {
		this.parentPageName = parentPageName;
	}
	
	public void setRecordLocation(Location recordLocation) {
		this.recordLocation = recordLocation;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserInfo(String userName) {
		this.userName = userName;
	}
	
	// VP实例---------------------------------------------------------------------------------------

	// VP初始化传参
	public void setViewPager(ViewPager viewPager,String[] fragmentsCode,String[] fragmentsName,
							 int[] vpFunctionType,String parentName,String[] details) {
		// The arrays are indexed by pager position, so fragmentsName and vpFunctionType need an
		// entry for every position later passed in or shown.
		vpCurrent = viewPager;
		this.fragmentsName = fragmentsName;
		this.vpFunctionType = vpFunctionType;
		this.fragmentsCode = fragmentsCode;
		this.details = details;
		this.parentName = parentName;
	}

	// VP开始记数
	public void startViewPager(int index){
		recordPageIndex = index;
		// Calls pageStart with null page code, parent code and detail, so the 800 ms delay and the
		// need for a Looper thread apply here too.
		pageStart(null,null,fragmentsName[index],
				null,parentName,vpFunctionType[index],
				"",null);
	}

	// Service结束运行
	public void stopAgent(){
		// Uses the serviceIntent and receiver created in the constructor; calling this a second
		// time would unregister a receiver that is already gone.
		context.stopService(serviceIntent);
		context.unregisterReceiver(receiver);
		clearAgentCache();
	}

	// VP结束统计
	public void stopViewPager(){
		// The open page is written first, because clearVpCache then clears parentName and the name
		// arrays.
		pageStop();
		clearVpCache();
	}

	// VP数据库SWITCH、更新
	public void updateCurentPageInfo(int currentType) {
		if (vpCurrent != null) {
			int position = vpCurrent.getCurrentItem();
			// Example: recordPageIndex 0, the pager shows 2, and currentType 2 means page 0 is
			// stopped and page 2 starts. The same call with currentType 1 does nothing.
			if (position == currentType && recordPageIndex != position) {
				pageStop();
				pageStart(null,null,fragmentsName[position],
						null,parentName,vpFunctionType[position],
						"",null);
				recordPageIndex = position;
			}
		}
	}

	// 供其他功能对数据库的更新操作
	public void updateData(String[] columnNames,String[] columnValues,String[] whereColumn,String[] whereValue) {
		synchronized (syncLockObj) {
			ContentValues cv = new ContentValues();
			// Without a where clause it returns and changes nothing, so no call here updates the
			// whole table.
			if (whereColumn == null || whereColumn.length == 0 ||
					whereValue == null || whereValue.length == 0) {
				return;
			} else {
				// 只更新列名与列值能一一对应的部分
				int count = 0;
				// Only the paired prefix is applied. Example: three names and two values update
				// the first two columns, each stored as a string.
				if (columnNames.length<columnValues.length) {
					count = columnNames.length;
				}else {
					count = columnValues.length;
				}
				for (int i=0;i<count;i++) {
					cv.put(columnNames[i], columnValues[i]);
				}
			}
			// The selection is built as in queryData, with whereValue bound to the placeholders in
			// order.
			StringBuilder selection = new StringBuilder();
			int whereColumnCount = whereColumn.length;
			for (int i = 0; i < whereColumnCount; i++) {
				selection.append(whereColumn[i]);
				selection.append("=?");
				if (i < whereColumnCount - 1) {
					selection.append(" AND ");
				}
			}
			dbHelper.getWritableDatabase().update(TABLE_NAME, cv, selection.toString(), whereValue);
		}
	}
}
