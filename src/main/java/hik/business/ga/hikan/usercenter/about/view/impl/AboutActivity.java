/*
 * About screen that shows the logo, hotline and version and routes taps to guide, feedback, QR
 * code, terms, web pages, sharing, the update check and a hotline call. onCreate finds the views,
 * fills the header, attaches listeners and fills the content last, which is where the context
 * field used by toasts and the loading dialog is set. Sharing looks up a download link once
 * through DXOpenSDK, caches it in shareUrl and hands it to the system chooser. The update check
 * compares the server's version code with the installed one and may open an upgrade dialog.
 */
package hik.business.ga.hikan.usercenter.about.view.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_AppInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_ProjectNameRspModel;
import com.hikvision.dxopensdk.model.DX_AppInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import app.device.info.AppVersion;
import app.device.info.ToastUtils;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.hikan.lib.modules.usercenter.ViewIds;

import app.hikan.lib.modules.common.config.AppConfig;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.view.CommonWebViewActivity;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.common.widget.dialog.UpgradeDialog;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
	protected ImageView logoImage;
	protected ImageView titleIcon;
	protected RelativeLayout backLayout;
	protected TextView titleView;
	protected TextView titleText;
	protected TextView subtitleView;
	protected TextView hotlinePhone;
	protected TextView versionText;
	protected RelativeLayout guideLayout;
	protected RelativeLayout feedbackLayout;
	protected RelativeLayout shareLayout;
	protected RelativeLayout settingsLayout;
	protected RelativeLayout updateLayout;
	protected RelativeLayout serviceProtocolLayout;
	protected RelativeLayout privacyLayout;
	protected RelativeLayout qrCodeLayout;
	protected TextView serviceTermsText;
	/**
	 * Empty until fetchShareUrl sets it on either its success or its error path. After that, share
	 * skips the network lookup.
	 */
	protected String shareUrl;
	/**
	 * Created on the first showLoading call and reused for every later loading message.
	 */
	protected CustomLoadingDialog loadingDialog= null;
	/**
	 * Set only in initContent, so toasts or showLoading that run before onCreate reaches that step
	 * would see null.
	 */
	protected Context context;
	/**
	 * Shares through the platform the user picked, with shareListener receiving the outcome.
	 */
	protected ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platformName) {
			ShareAction action = new ShareAction(AboutActivity.this);
			action.setPlatform(platformName);
			action.setCallback(shareListener);
			action.share();
		}
	};
	protected UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			String log = "share onResult:" + platform;
			// Success is reported with one fixed message, whatever the platform.
			ToastUtils.showToast(context, StringRes.shareSucceeded);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// The toast text is the failure message followed directly, with no separator, by the
			// throwable's message when it has a non-empty one.
			StringBuilder sb = new StringBuilder(getString(StringRes.shareFailed));
			if (t != null) {
				String msg = t.getMessage();
				if (!TextUtils.isEmpty(msg)) {
					String log = "share onError:" + t.getMessage();
					sb.append(msg);
				}
			}

			ToastUtils.showText(context, sb.toString());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showToast(context, StringRes.shareCanceled);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initHeader, setListeners and initContent, which all use the
		// views it finds.
		setContentView(getLayoutId());
		initViews();

		initHeader();

		setListeners();

		// Runs last and sets the context field that the share callbacks, toasts and showLoading
		// rely on.
		initContent();
	}

	public int getLayoutId() {
		return LayoutIds.aboutActivity;
	}

	protected void initViews() {
		this.logoImage = (ImageView) findViewById(ViewIds.logoImage);
		this.backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);

		this.titleView = (TextView) findViewById(ViewIds.titleView);
		this.titleText = (TextView) findViewById(ViewIds.titleText);
		this.titleIcon = (ImageView) findViewById(ViewIds.titleIcon);

		this.subtitleView = (TextView) findViewById(ViewIds.subtitleView);

		this.hotlinePhone = (TextView) findViewById(ViewIds.hotlinePhone);
		this.versionText = (TextView) findViewById(ViewIds.versionText);

		this.guideLayout = (RelativeLayout) findViewById(ViewIds.guideLayout);
		this.shareLayout = (RelativeLayout) findViewById(ViewIds.shareLayout);
		this.settingsLayout = (RelativeLayout) findViewById(ViewIds.settingsLayout);
		this.feedbackLayout = (RelativeLayout) findViewById(ViewIds.feedbackLayout);
		this.updateLayout = (RelativeLayout) findViewById(ViewIds.updateLayout);
		this.qrCodeLayout = (RelativeLayout) findViewById(ViewIds.qrCodeLayout);
		this.serviceTermsText = (TextView) findViewById(ViewIds.serviceTermsText);
		this.serviceProtocolLayout = (RelativeLayout) findViewById(ViewIds.serviceProtocolLayout);
		this.privacyLayout = (RelativeLayout) findViewById(ViewIds.privacyLayout);
	}

	protected void setListeners() {
		this.guideLayout.setOnClickListener(this);
		this.shareLayout.setOnClickListener(this);
		this.settingsLayout.setOnClickListener(this);
		this.feedbackLayout.setOnClickListener(this);
		this.updateLayout.setOnClickListener(this);
		this.qrCodeLayout.setOnClickListener(this);
		this.serviceTermsText.setOnClickListener(this);
		this.hotlinePhone.setOnClickListener(this);
		this.serviceProtocolLayout.setOnClickListener(this);
		this.privacyLayout.setOnClickListener(this);
	}

	protected void initHeader() {
		this.logoImage.setVisibility(View.VISIBLE);
		this.logoImage.setImageResource(DrawableIds.headerLogo);
		this.titleIcon.setVisibility(View.GONE);
		this.titleView.setVisibility(View.GONE);
		this.titleText.setText(StringRes.aboutTitle);
		this.subtitleView.setVisibility(View.GONE);
		this.backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The header's back area behaves like the system back key.
				onBackPressed();
			}
		});
	}

	protected void initContent() {
		this.context = this;

		String phone = String.format(this.getString(StringRes.hotlineFormat),
				getString(StringRes.hotlineNumber));
		hotlinePhone.setText(phone);

		String versionName = AppVersion.getVersionName(this);
		int versionCode = AppVersion.getVersionCode(this);

		// For version name 1.2.0 and code 120, the text reads V1.2.0_120.
		String info = "V" + versionName + "_" + versionCode;
		this.versionText.setText(info);
		// The share entry is visible only when AppConfig.wxShareShow is set.
		if (AppConfig.wxShareShow) {
			shareLayout.setVisibility(View.VISIBLE);
		} else {
			shareLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Each branch starts its screen or action and returns, so at most one runs per tap.
		if (view.getId() == ViewIds.guideLayout) {
			Intent intent = new Intent(AboutActivity.this,GuideActivity.class);
			intent.putExtra("GUIDE_FROM",2);
			startActivity(intent);
			return;
		}
		if (view.getId() == ViewIds.shareLayout) {
			share();
			return;
		}
		if (view.getId() == ViewIds.feedbackLayout) {
			Intent intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			return;
		}
		if (view.getId() == ViewIds.updateLayout) {
			checkUpdate();
			return;
		}
		if (view.getId() == ViewIds.qrCodeLayout) {
			Intent intent = new Intent(this, QRCodeActivity.class);
			startActivity(intent);
			return;
		}
		if (view.getId() == ViewIds.serviceTermsText) {
			Intent intent = new Intent(this, ServiceTermsActivity.class);
			startActivity(intent);
			return;
		}
		if (view.getId() == ViewIds.hotlinePhone) {
			callPhone();
			return;
		}
		if (view.getId() == ViewIds.serviceProtocolLayout) {// 查看服务协议
			// Both web entries reuse CommonWebViewActivity, passing a title and a page URL that
			// DXOpenSDK provides.
			Intent intent = new Intent(this, CommonWebViewActivity.class);
			intent.putExtra("intent_key_webview_title",
					getString(StringRes.serviceProtocolTitle));
			intent.putExtra("intent_key_webview_url",
					DXOpenSDK.getInstance().serviceProtocolPage());
			startActivity(intent);
			return;
		}
		if (view.getId() == ViewIds.privacyLayout) {
			Intent intent = new Intent(this, CommonWebViewActivity.class);
			intent.putExtra("intent_key_webview_title",
					getString(StringRes.privacyPolicyTitle));
			intent.putExtra("intent_key_webview_url",
					DXOpenSDK.getInstance().privacyPolicyPage());
			startActivity(intent);
			return;
		}
	}

	protected void share() {
		// The first tap looks up the link; later taps reuse the cached one and go straight to the
		// chooser.
		if (TextUtils.isEmpty(shareUrl)) {
			fetchShareUrl();
		} else {
			startShare();
		}
	}

	protected void fetchShareUrl() {
		showLoading(StringRes.loadingShareInfo);
		DXOpenSDK.getInstance().getProjectName(new DXCallBack() {
			@Override
			public void onError(int i, String s) {
				// The share still goes ahead on error, using the download page built from a null
				// project name.
				dismissLoading();
				shareUrl = DXOpenSDK.getInstance().appDownloadPage(null);
				startShare();
			}

			@Override
			public void onSuccess(int i, Object o) {
				dismissLoading();
				DX_ProjectNameRspModel model = (DX_ProjectNameRspModel) o;
				// A missing model or an empty project name falls back to an empty string, whereas
				// the error path passes null.
				String projectName = "";
				if (model != null && !TextUtils.isEmpty(model.projectName)) {
					projectName = model.projectName;
				}
				shareUrl = DXOpenSDK.getInstance().appDownloadPage(projectName);
				startShare();
			}
		});
	}

	protected void startShare() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra("android.intent.extra.TEXT", shareUrl);
		// A plain-text ACTION_SEND is wrapped in a chooser so the user picks the target app. The
		// shared text is only the link.
		startActivity(Intent.createChooser(shareIntent, "分享到"));
	}

	protected void checkUpdate() {
		// The loading dialog is closed in both handlers and again in onRequestFinished.
		// dismissLoading only checks for null, so repeated calls just call dismiss again.
		showLoading(StringRes.checkingUpdate);
		DXOpenSDK.getInstance().getVersionInfo(this.getPackageName(),
				new SdkResponseHandler(this.context) {
					@Override
					public void handleSuccess(int i, Object o) {
						dismissLoading();
						DX_AppInfoRspModel model = (DX_AppInfoRspModel) o;
						if (model == null) {
							Toast.makeText(AboutActivity.this.context, StringRes.checkUpdateFailed, Toast.LENGTH_SHORT)
									.show();
							return;
						}
						int versionCode = AppVersion.getVersionCode(AboutActivity.this.context);
						// A version code of -1 is treated as unreadable and ends the check with
						// its own toast.
						if (-1 == versionCode) {
							Toast.makeText(AboutActivity.this.context, StringRes.getVersionFailed, Toast.LENGTH_SHORT).show();
							return;
						}

						final DX_AppInfo appInfo = model.appInfo;
						int newVersionCode;
						// A null appInfo and a version code that is not a whole number both throw
						// here and end in the failure toast.
						try {
							newVersionCode = Integer.parseInt(appInfo.versionCode);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showToast(AboutActivity.this.context, StringRes.checkUpdateFailed);
							return;
						}
						// An update is offered only when the server's version is strictly newer.
						// For example, "121" against an installed 120 opens the dialog, while
						// "120" shows the already-latest message.
						if (newVersionCode > versionCode) {
							UpgradeDialog dialog = new UpgradeDialog(AboutActivity.this.context, new DialogCallback() {
								@Override
								public void onCancel() {

								}

								@Override
								public void onConfirm() {
									// Confirm opens the download URL with ACTION_VIEW in whatever
									// app handles it. An empty URL, or a failure to start that
									// app, shows the invalid-URL toast.
									String downloadUrl = appInfo.downloadUrl;
									if (TextUtils.isEmpty(downloadUrl)) {
										ToastUtils.showToast(AboutActivity.this.context, StringRes.downloadUrlInvalid);
										return;
									} else {
										try {
											Uri uri = Uri.parse(downloadUrl);
											Intent intent = new Intent(Intent.ACTION_VIEW, uri);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
											ToastUtils.showToast(AboutActivity.this.context, StringRes.downloadUrlInvalid);
										}
									}
								}
							});
							// The message has three lines: the new version name, the app size and
							// the update description, each after its label.
							String part1 = getString(StringRes.newVersionLabel) + appInfo.versionName + "\n";
							String part2 = getString(StringRes.appSizeLabel) + appInfo.appSize + "\n";
							String part3 = getString(StringRes.updateDescriptionLabel) + appInfo.updateDescription;
							dialog.setMessage(part1 + part2 + part3);
							// For a mandatory update, the cancel button is hidden and dismissal is
							// disabled. In every case, outside touches and the back key cannot
							// close this dialog.
							if (appInfo.isMustUpdate()) {
								dialog.hideCancelButton();
								dialog.disableDismiss();
							}
							dialog.setCanceledOnTouchOutside(false);
							dialog.setCancelable(false);
							dialog.show();
						} else {
							Toast.makeText(AboutActivity.this.context, StringRes.alreadyLatestVersion, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void handleError(int i, String s) {
						dismissLoading();
						String msg;
						// The server's message is shown as is; the generic failure text is used
						// only when that message is null or empty.
						if (TextUtils.isEmpty(s)) {
							msg = getString(StringRes.checkUpdateFailed);
						} else {
							msg = s;
						}
						Toast.makeText(AboutActivity.this.context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onRequestFinished() {
						dismissLoading();
					}
				});
	}

	protected void callPhone() {
		int promptId = StringRes.hotlineNumber;
		// Hyphens are removed for dialling, so 123-456 becomes 123456. The prompt below still
		// shows the unmodified string resource.
		final String phone = this.getString(promptId).replace("-", "");
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(context, StringRes.callFailed);
			return;
		}
		CustomPromptDialog promptDialog = new CustomPromptDialog(this, new DialogCallback() {
			@Override
			public void onConfirm() {
				try {
					Intent intent = new Intent(Intent.ACTION_CALL);
					// ACTION_CALL dials directly and needs the CALL_PHONE permission. A
					// SecurityException or a missing dialler lands in the catch and shows the
					// call-failed toast.
					intent.setData(Uri.parse("tel:" + phone));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(context, StringRes.callFailed);
				}
			}

			@Override
			public void onCancel() {

			}
		});
		promptDialog.setMessage(promptId);
		promptDialog.setConfirmText(StringRes.callConfirm);
		promptDialog.show();
	}

	protected void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected void showLoading(int textId) {
		if (loadingDialog == null) {
			// The dialog is built with the context field, so showLoading only works after
			// initContent has run.
			loadingDialog = new CustomLoadingDialog(this.context);
		}
		loadingDialog.setMessage(textId);
		loadingDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the normal handling, activity results are forwarded so the share SDK receives
		// them.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
