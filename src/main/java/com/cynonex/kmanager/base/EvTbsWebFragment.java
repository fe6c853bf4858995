/*
 * Hosts a web page in a bridge-enabled X5 web view inside a pull-to-refresh container and lets the
 * page's JavaScript reach native features. The page calls the "nativeHandler" bridge handler with
 * a JSON object whose "action" field chooses the feature, such as printing, scanning, sharing,
 * clipboard, dialing, image upload and save, navigation, user session, payment and encryption.
 * dealBridgeACtion dispatches on that field and answers through the supplied CallBackFunction with
 * a JSON map. Native code talks back to the page through sendCMDToH5, which calls "jsHandler" on
 * lifecycle and foreground/background changes. Flows that go through another screen park their
 * callback in a field that onActivityResult consumes and clears. The lifecycle order is: the URL
 * is read in onCreateView, the views and bridge are built in findViews, the page loads in
 * lazyLoadData, and everything is torn down in onDestroy.
 */
package com.cynonex.kmanager.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.api.AuthCheckResponse;
import com.cynonex.kmanager.api.LoginResponse;
import com.cynonex.kmanager.bean.UserInfo;
import com.cynonex.kmanager.bt.PrinterUtils;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.business.OtherBusiness;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.cynonex.kmanager.util.GlideCacheImageAsyncTask;
import com.cynonex.kmanager.util.LanveRixEncryptUtil;
import com.cynonex.kmanager.util.RuntimeRationale;
import com.hjhrq1991.library.tbs.BridgeHandler;
import com.hjhrq1991.library.tbs.CallBackFunction;
import com.hjhrq1991.library.tbs.DefaultHandler;
import com.hjhrq1991.library.tbs.SimpleBridgeWebViewClientListener;
import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.jpay.JPay;
import com.lanverix.commonlib.base.EvEvent;
import com.lanverix.commonlib.base.EvNavgationActivity;
import com.lanverix.commonlib.base.EvPageParam;
import com.lanverix.commonlib.http.EvBaseResponse;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.http.UploadFileResponse;
import com.lanverix.commonlib.util.EvCommonUtil;
import com.lanverix.commonlib.util.EvFileUtil;
import com.lanverix.commonlib.util.EvGsonUtil;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;
import com.lanverix.commonlib.util.EvToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import cpcl.PrinterHelper;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Fragment base that owns the web view, its one-pixel progress bar and the pull-to-refresh frame.
 * It also holds the pending callbacks for file choosing, image upload and scanning between a
 * bridge request and the matching onActivityResult.
 */
public class EvTbsWebFragment extends AppBaseFragment {
	/**
	 * Created from the layout in findViews and set to null in onDestroy. Every method that touches
	 * it after teardown checks for null first.
	 */
	protected TbsBridgeWebView mWebView;

	private String mUrl = null;
	/** 当前显示的页面地址 (页面跳转后随之改变) */
	private String mPageUrl = null;
	private String mTitle = null;
	/**
	 * Gates all progress-bar updates in MyTbsWebChromeClient.onProgressChanged. While it is false
	 * the bar is never shown or advanced.
	 */
	private boolean isEnableProgress = false;
	/**
	 * Read by checkCanDoRefresh on every pull gesture, so changes take effect on the next pull.
	 * The page can switch it through the "ui" action's enablePullToRefresh field.
	 */
	public boolean enablePullToRefresh = false;

	public boolean isEnableProgress() {
		return isEnableProgress;
	}

	/**
	 * Shows or hides the bar at once if findViews has already built it. Before that, only the flag
	 * is stored and onProgressChanged applies it later.
	 */
	public void setEnableProgress(boolean enableProgress) {
		isEnableProgress = enableProgress;
		if (mProgressBar != null) {
			if (enableProgress) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}

	public boolean isEnablePullToRefresh() {
		return enablePullToRefresh;
	}

	public void setEnablePullToRefresh(boolean enablePullToRefresh) {
		this.enablePullToRefresh = enablePullToRefresh;
	}

	/**
	 * Optional receiver for page start, finish, error and title events. Each forwarding call
	 * checks it for null, so leaving it unset is allowed.
	 */
	private EvWebFragmentListener webFragmentListener;

	/**
	 * Written by the web view client: true in onPageFinished and false in onReceivedError.
	 */
	private boolean isWebLoadSuccess = false;

	public EvWebFragmentListener getWebFragmentListener() {
		return webFragmentListener;
	}

	public void setWebFragmentListener(EvWebFragmentListener webFragmentListener) {
		this.webFragmentListener = webFragmentListener;
	}

	/**
	 * Used by the pull-to-refresh handler. It does nothing once onDestroy has cleared mWebView.
	 */
	public void reloadWebView() {
		if (mWebView != null) {
			mWebView.reload();
		}
	}

	/**
	 * Request code passed to the app permission settings screen in setPermission. Its result is
	 * only logged in onActivityResult.
	 */
	protected static final int REQUEST_CODE_SETTING = 1234;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is needed for onEventMainThread to receive AppEvent posts. It is paired
		// with the unregister call at the end of onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments carrying "url". A fragment created without an arguments bundle fails
		// here with a null pointer. mUrl is read before super.onCreateView so it is set before any
		// later load step.
		mUrl = getArguments().getString("url");
		mTitle = getArguments().getString("title");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private PtrClassicFrameLayout mWebViewContainer;
	private ProgressBar mProgressBar;
	private ClipDrawable clipDrawable;

	@Override
	protected View setContentView(LayoutInflater inflater, ViewGroup container) {
		EvLog.i(TAG, "EvWebFragment->onCreateView");
		// The layout must contain the ids bridge_tbs_webview_container and bridge_tbs_webview,
		// which findViews looks up.
		return inflater.inflate(R.layout.fragment_tbs_webview, container, false);
	}

	@Override
	public void findViews() {
		mWebViewContainer = getView(R.id.bridge_tbs_webview_container);
		mWebView = getView(R.id.bridge_tbs_webview);
		// The progress bar is built in code rather than in the layout. Its drawable is a
		// ClipDrawable, so the filled width follows the drawable's level.
		mProgressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		// One pixel high, full width and pinned to the top, so the bar draws as a thin line over
		// the page's top edge.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mProgressBar.setLayoutParams(layoutParams);
		// Left gravity with horizontal clipping reveals the colour from the left edge as the level
		// rises. This replaces any drawable set earlier by setProgressColor.
		clipDrawable = new ClipDrawable(new ColorDrawable(getResources().getColor(R.color.common_theme_color)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
		mProgressBar.setProgressDrawable(clipDrawable);
		// The bar is added as a child of the web view itself, so it sits on top of the page
		// content.
		mWebView.addView(mProgressBar);
		// Settings, clients and the "nativeHandler" bridge are installed here, before lazyLoadData
		// loads any URL, so the first page already has the bridge.
		setupBridgeView();
		// Tuning for the pull gesture: how hard the pull resists, how far past the header height
		// it must go, and the close animations. The header has no "last updated" memory beyond
		// this fragment.
		mWebViewContainer.setResistance(1.7f);
		mWebViewContainer.setRatioOfHeaderHeightToRefresh(1.2f);
		mWebViewContainer.setDurationToClose(200);
		mWebViewContainer.setDurationToCloseHeader(1000);
		mWebViewContainer.setPullToRefresh(false);
		mWebViewContainer.setKeepHeaderWhenRefresh(false);
		mWebViewContainer.setLastUpdateTimeRelateObject(this);
		final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
		int dp15 = PtrLocalDisplay.dp2px(15);// 把15dp 转换成像素
		header.setPadding(0, dp15, 0, 0);//设置下拉刷新头部内边距

		mWebViewContainer.setHeaderView(header);
		mWebViewContainer.addPtrUIHandler(header);
		mWebViewContainer.disableWhenHorizontalMove(true);
		mWebViewContainer.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh is allowed only when the page has enabled it and the web view is
				// scrolled to the very top. Otherwise a downward drag in the middle of a page
				// would start a refresh instead of scrolling the content.
				return enablePullToRefresh && mWebView.getWebScrollY() == 0;
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The reload starts 100 ms after the refresh begins. The header is closed by
				// refreshComplete in onPageFinished, so a reload that never finishes leaves the
				// header open.
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						reloadWebView();
					}
				}, 100);
			}
		});
	}

	@Override
	public void setListeners() {

	}

	/**
	 * 初始化页面数据
	 */
	@Override
	public void initData() {
		// Tells the page it has been loaded by sending
		// {"action":"PageStatusChange","data":"onLoad"} through jsHandler.
		sendCMDToH5("PageStatusChange", "onLoad");
	}

	/**
	 * 设置进度条颜色
	 * @param color
	 */
	public void setProgressColor(int color) {
		// Also replaces the clipDrawable field, so onProgressChanged keeps setting the level on
		// the new drawable. findViews installs a fresh theme-coloured drawable, so a colour only
		// sticks when set after the views exist.
		clipDrawable = new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL);
		if (mProgressBar != null) {
			mProgressBar.setProgressDrawable(clipDrawable);
		}
	}

	@Override
	public void lazyLoadData() {
		EvLog.i(TAG, "Fragment懒加载");
		// Nothing is loaded when the "url" argument is null or empty. The fragment then shows a
		// blank web view.
		if (EvCommonUtil.isNotNullOrZeroLenght(mUrl)) {
			EvLog.i(TAG, "加载网页:" + mUrl);
			mWebView.loadUrl(mUrl);
		}
	}

	@Override
	public void onEvent(EvEvent event) {

	}

	@Override
	public void onResume() {
		// Resumes the web view and its JavaScript timers before the base fragment's own resume,
		// mirroring onPause.
		if (mWebView != null) {
			mWebView.onResume();
			mWebView.resumeTimers();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Pauses rendering and JavaScript timers while the fragment is not visible. onResume
		// undoes this.
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.pauseTimers();
		}
		super.onPause();
	}

	/**
	 * Delivered on the main thread by EventBus because of the onEventMainThread name, and only
	 * while registered between onCreate and onDestroy. App foreground and background changes are
	 * forwarded to the page as PageStatusChange commands.
	 */
	public void onEventMainThread(AppEvent event) {
		if (event.eventType == AppEvent.EVENT_UPLOAD_IMAGE) {

		} else if (event.eventType == AppEvent.EVENT_APP_ENTER_FOREGROUND) {
			sendCMDToH5("PageStatusChange", "onGo2Foreground");
		} else if (event.eventType == AppEvent.EVENT_APP_ENTER_BACKGROUND) {
			sendCMDToH5("PageStatusChange", "onGo2Background");
		}
	}

	@Override
	public void onDestroy() {
		//断开打印机
		PrinterUtils.getInstance().release();

		// Sent before the web view is torn down because sendCMDToH5 does nothing once mWebView is
		// null.
		sendCMDToH5("PageStatusChange", "onUnload");
		if (mWebView != null) {
			//这里加载一个空的页面第一时间结束当前页面的js执行
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			// The web view is detached from its container before being destroyed, and the field is
			// then cleared so later calls become no-ops.
			mWebViewContainer.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}

		// A file chooser still waiting for a result is answered with null so the page's file input
		// is released rather than left pending.
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
		if (uploadImageCallBack != null) {
			uploadImageCallBack = null;
		}

		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Chrome client that forwards the page title to the listener, drives the progress bar and
	 * routes every file-chooser entry point into choosePicture.
	 */
	public class MyTbsWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (webFragmentListener != null) {
				webFragmentListener.onWebViewTitleLoaded(title);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress 100 hides the bar. Any other value reveals it and scales the ClipDrawable
			// level, whose range is 0 to 10000. For example, 35 percent gives level 3500, so 35
			// percent of the width is drawn.
			if (isEnableProgress) {
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
					EvLog.e(TAG, "网页加载进度:" + newProgress);
				} else {
					if (mProgressBar.getVisibility() == View.GONE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					clipDrawable.setLevel(newProgress * 100);
					mProgressBar.setProgress(newProgress);
				}
			}
			super.onProgressChanged(view, newProgress);
		}

		/***************  以下文件选择 **********************/
		/*************** Below file choose **********************/

		public void openFileChooser(ValueCallback<Uri> uploadMessage) {
			// Each chooser entry first answers any earlier pending request with null, because only
			// one request can be held in mUploadMessage at a time.
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			}
			mUploadMessage = uploadMessage;
			choosePicture();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType) {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			}
			mUploadMessage = uploadMessage;
			choosePicture();
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			EvLog.e("!!!!!onShowFileChooser");
			EvLog.i("UPFILE", "file chooser params：" + fileChooserParams.toString());
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			}
			// onShowFileChooser expects an array of Uris, so the array callback is wrapped in a
			// single-Uri callback. The result path in onActivityResult then works the same for
			// every entry point: null stays null, and one Uri becomes a one-element array.
			mUploadMessage = new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri uri) {
					filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
				}
			};
			choosePicture();
			// Returning true tells the engine that the app will deliver the chosen file through
			// the callback later.
			return true;
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			}
			mUploadMessage = uploadMsg;
			choosePicture();
		}
	}

	/**
	 * Pending callback of the page's file input. It is set by the chooser entry points, answered
	 * and cleared in onActivityResult for request 10233, or answered with null in onDestroy. It is
	 * a raw type because it holds single-Uri callbacks.
	 */
	public ValueCallback mUploadMessage;
	/**
	 * Request code for the scan screen started by the "saoyisao" action. The matching result is
	 * handled at the top of onActivityResult.
	 */
	public static final int SAOYISAO_REQUEST_CODE = 7777;


	private void setupBridgeView() {
		// 开启JavaScript支持
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed-content mode only exists from API 21, hence the version check.
			mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		String userAgent = mWebView.getSettings().getUserAgentString();
		// The suffix appended to the engine's user agent lets the page tell that it is running
		// inside this app.
		mWebView.getSettings().setUserAgentString(userAgent + " origin/FzgiSAASApp");
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
		mWebView.setBridgeWebViewClientListener(new SimpleBridgeWebViewClientListener() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// A null URL returns false so the engine handles it itself. Every other URL goes
				// to the bridge client's default handling.
				if (url == null) {
					return false;
				}
				return super.shouldOverrideUrlLoading(webView, url);
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
				// Recorded before listeners run, so any later user_info request checks against the
				// page actually being shown.
				mPageUrl = url;
				if (webFragmentListener != null) {
					webFragmentListener.onPageStarted(webView, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				isWebLoadSuccess = true;
				EvLog.d(TAG, "注入版本信息");
				// After every finished page, window.appVersion is set to the version name, a dot
				// and the version code. For example, name N and code C give the string "N.C".
				webView.loadUrl("javascript:window.appVersion=\"" + EvCommonUtil.getAppVersionName(getActivity()) + "." + EvCommonUtil.getAppVersionCode(getActivity()) + "\";console.log(\"版本信息注入成功\")");
				if (webFragmentListener != null) {
					webFragmentListener.onPageFinished(webView, url);
				}
				if (mWebViewContainer != null) {
					// Closes the pull-to-refresh header that onRefreshBegin opened. This fires for
					// every finished page, not just for refreshes.
					mWebViewContainer.refreshComplete();
				}
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				super.onReceivedError(webView, errorCode, description, failingUrl);
				isWebLoadSuccess = false;
				if (webFragmentListener != null) {
					webFragmentListener.onReceivedError(webView, errorCode, description, failingUrl);
				}
			}

			@Override
			public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				// Maps the engine's primary error code 0 to 4 to a reason text, with a generic
				// text for other codes. The text goes only to the log; the load is cancelled for
				// every certificate error.
				int primary = sslError.getPrimaryError();
				String errorReason = "证书错误";
				switch (primary) {
					case 0:
						errorReason = "证书无效";
						break;
					case 1:
						errorReason = "证书过期";
						break;
					case 2:
						errorReason = "网站名称与证书不一致";
						break;
					case 3:
						errorReason = "证书颁发机构不受信任";
						break;
					case 4:
						errorReason = "证书日期无效";
						break;
				}
				EvLog.e(TAG, "onReceivedSslError:" + errorReason);
				// 证书有误时不继续加载
				sslErrorHandler.cancel();
				return true;
			}
		});
		mWebView.setDefaultHandler(new DefaultHandler());
		mWebView.setWebChromeClient(new MyTbsWebChromeClient());
		// Single entry point for page-to-native calls. The page sends a JSON string, and each
		// call's reply goes back through the given callback.
		mWebView.registerHandler("nativeHandler", new BridgeHandler() {
			@Override
			public void handler(String json, CallBackFunction callBackFunction) {
				EvLog.e(TAG, "js调用参数:" + json);
				// The JSON is decoded into a HashMap. With Gson, nested objects arrive as maps and
				// numbers as Double, which is why later code converts via toString or Double.
				HashMap data = EvGsonUtil.toType(json, HashMap.class);
				String action = (String) data.get("action");
				// A missing or empty action is answered with code "-1" and is never passed to
				// dealBridgeACtion, which relies on the action being non-null.
				if (EvStringUtil.isEmpty(action)) {
					Map response = new HashMap();
					response.put("code", "-1");
					response.put("msg", "暂不支持此功能");
					if (callBackFunction != null) {
						callBackFunction.onCallBack(EvGsonUtil.toJson(response));
					}
				} else {
					dealBridgeACtion(data, callBackFunction);
				}
			}
		});
	}

	/**
	 * 以下文件操作
	 */
	private void selectSystemPhoto() {
		// Opens the same single-image gallery as choosePicture, with the same request code 10233.
		// Which flow handles the result is decided in onActivityResult by whether mUploadMessage
		// is set.
		List<LocalMedia> selectList = new ArrayList<>();
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
				.maxSelectNum(1)// 最大图片选择数量
				.minSelectNum(0)// 最小选择数量
				.videoMaxSecond(0)
				.imageSpanCount(3)// 每行显示个数
				.selectionMode(1)// 单选
				.previewImage(true)// 是否可预览图片
				.isCamera(true)// 是否显示拍照按钮
				.isZoomAnim(true)// 图片列表点击 缩放效果
				.enableCrop(false)// 是否裁剪
				.compress(false)// 是否压缩
				.hideBottomControls(true)// 是否显示uCrop工具栏
				.isGif(false)// 是否显示gif图片
				.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
				.minimumCompressSize(100)// 小于100kb的图片不压缩
				.forResult(10233);//结果回调onActivityResult code
	}

	private void putTextIntoClip(Context context, String text) {
		// Puts the text on the system clipboard as a plain-text clip labelled "bridge_app",
		// replacing the current clip.
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setPrimaryClip(ClipData.newPlainText("bridge_app", text));
	}

	/**
	 * Returns the first clip item's text, or an empty string when the clipboard is empty or holds
	 * no text. It never returns null.
	 */
	private String getTextFromClip(Context context) {
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = clipboardManager.getPrimaryClip();
		if (clipData != null && clipData.getItemCount() > 0) {
			CharSequence text = clipData.getItemAt(0).getText();
			if (text != null) {
				return text.toString();
			}
		}
		return "";
	}

	/**
	 * 分享到微信
	 * @param platformType 0-微信好友 1-微信朋友圈
	 * @param shareType 0-文本 1-图片 2-网页链接 3-小程序
	 */
	private void shareToWechatWithType(final Context context, String platformType, int shareType, String title, String text,
			String url, String image, Map miniProgram, final CallBackFunction callBackFunction) {
		// Builds share parameters for the chosen platform and share type, then shares
		// asynchronously. Errors found up front are answered at once with errno 3 (unknown
		// platform) or 4 (unknown type). The listener later answers 0 for success, 1 for error or
		// 2 for cancel, each with a toast.
		Platform platform;
		// Only the strings "0" (friends) and "1" (moments) select a platform; any other value
		// leaves it null.
		if (platformType.equalsIgnoreCase("0")) {
			platform = ShareSDK.getPlatform(Wechat.NAME);
		} else if (platformType.equalsIgnoreCase("1")) {
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
		} else {
			platform = null;
		}
		if (platform == null) {
			if (callBackFunction != null) {
				Map response = new HashMap();
				response.put("errno", 3);
				response.put("errmsg", "暂不支持此平台");
				callBackFunction.onCallBack(EvGsonUtil.toJson(response));
			}
			return;
		}
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setTitle(title);
		shareParams.setText(text);
		shareParams.setUrl(url);
		shareParams.setImageUrl(image);
		// Type 0 to 3 picks the share type. Types 2 and 3 use raw values 4 and 11. For example,
		// platform "1" with type 2 shares to moments with share type 4.
		if (shareType == 0) {
			shareParams.setShareType(Platform.SHARE_TEXT);
		} else if (shareType == 1) {
			shareParams.setShareType(Platform.SHARE_IMAGE);
		} else if (shareType == 2) {
			shareParams.setShareType(4);
		} else if (shareType == 3) {
			EvLog.e("分享小程序");
			shareParams.setShareType(11);
			if (miniProgram != null) {
				// When a miniprogram map is given, it must contain "id" and "path"; a missing key
				// throws on toString.
				String userName = miniProgram.get("id").toString();
				String path = miniProgram.get("path").toString();
				// Gson decodes JSON numbers as Double, so env is read through its string form. For
				// example, env 2 arrives as 2.0, its string is "2.0", and it becomes the int 2.
				// The default is 0.
				int env = miniProgram.containsKey("env") ? Double.valueOf(miniProgram.get("env").toString()).intValue() : 0;
				Boolean withShareTicket = false;
				// "ticket" must be a JSON boolean, since it is cast to Boolean directly.
				if (miniProgram.containsKey("ticket")) {
					withShareTicket = ((Boolean) miniProgram.get("ticket")).booleanValue();
				}
				shareParams.setWxUserName(userName);
				shareParams.setWxPath(path);
				shareParams.setWxWithShareTicket(withShareTicket);
				shareParams.setWxMiniProgramType(env);
			}
		} else {
			if (callBackFunction != null) {
				Map response = new HashMap();
				response.put("errno", 4);
				response.put("errmsg", "暂不支持此类型");
				callBackFunction.onCallBack(EvGsonUtil.toJson(response));
			}
			return;
		}
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				EvToastUtil.showLong(context, "分享成功");
				if (callBackFunction != null) {
					Map response = new HashMap();
					response.put("errno", 0);
					response.put("errmsg", "分享成功");
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				EvToastUtil.showLong(context, "分享失败");
				if (callBackFunction != null) {
					Map response = new HashMap();
					response.put("errno", 1);
					response.put("errmsg", "分享失败");
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				EvToastUtil.showLong(context, "分享取消");
				if (callBackFunction != null) {
					Map response = new HashMap();
					response.put("errno", 2);
					response.put("errmsg", "分享取消");
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			}
		});
		// The result comes back through the listener set above, not from this call.
		platform.share(shareParams);
	}

	/**
	 * 申请蓝牙权限
	 */
	protected void requestBlueToothPermission(final Runnable runnable) {
		// Asks for the Bluetooth and fine-location permissions needed to scan for printers. The
		// runnable runs only if all are granted.
		AndPermission.with(this)
				.runtime()
				.permission("android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH", "android.permission.ACCESS_FINE_LOCATION")
				.rationale(new RuntimeRationale())
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						Log.e(TAG, "用户同意授权");
						if (runnable != null) {
							runnable.run();
						}
					}
				})
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						Log.e(TAG, "用户拒绝授权");
						// The toast appends the number of denied permissions to the message.
						Toast.makeText(getContext(), "由于您拒绝授权，打印功能无法使用~" + permissions.size(), Toast.LENGTH_SHORT).show();
						// When the user chose never to be asked again, a dialog points to the
						// settings screen, since the system will no longer show the request.
						if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
							Log.w(TAG, "!!!弹窗再次向用户索取权限");
							showSettingDialog(getActivity(), permissions);
						}
					}
				})
				.start();
	}

	/**
	 * 提示用户去设置页授权
	 */
	protected void showSettingDialog(Context context, List<String> permissions) {
		// The message lists the denied permissions in readable form, using AndPermission's
		// transformText.
		String message = "为了您能够正常使用本软件，请授权以下权限\n" + Permission.transformText(context, permissions);
		new MaterialDialog.Builder(getActivity())
				.title(R.string.app_name)
				.iconRes(R.mipmap.ic_launcher)
				.content(message)
				.canceledOnTouchOutside(true)
				.positiveText("设置")
				.negativeText("取消")
				.onAny(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// Every button closes the dialog; only the positive one goes on to the
						// settings screen.
						if (which == DialogAction.POSITIVE) {
							dialog.dismiss();
							setPermission();
						} else if (which == DialogAction.NEGATIVE) {
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}
				})
				.show();
	}

	private void setPermission() {
		// Opens this app's permission settings. The result comes back as REQUEST_CODE_SETTING and
		// is only logged.
		AndPermission.with(this).runtime().setting().start(REQUEST_CODE_SETTING);
	}

	/**
	 * 申请相机权限
	 */
	protected void requestCamarePermission(final Runnable runnable) {
		// Asks for camera and storage-read permission before scanning.
		AndPermission.with(this)
				.runtime()
				.permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
				.rationale(new RuntimeRationale())
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						Log.e(TAG, "用户同意授权");
						// The granted runnable is posted to the UI thread because it starts an
						// activity.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (runnable != null) {
									runnable.run();
								}
							}
						});
					}
				})
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						Log.e(TAG, "用户拒绝授权");
						Toast.makeText(getContext(), "没有权限无法扫描呦~", Toast.LENGTH_SHORT).show();
						if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
							Log.w(TAG, "!!!弹窗再次向用户索取权限");
						}
					}
				})
				.start();
	}

	/**
	 * 申请存储权限
	 */
	protected void requestStoragePermission(final Runnable runnable) {
		// Asks for the storage permission group before picking or saving images. Unlike the camera
		// path, the runnable runs directly in the callback.
		AndPermission.with(this)
				.runtime()
				.permission(Permission.Group.STORAGE)
				.rationale(new RuntimeRationale())
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						Log.e(TAG, "用户同意授权");
						if (runnable != null) {
							runnable.run();
						}
					}
				})
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						Log.e(TAG, "用户拒绝授权");
						Toast.makeText(getActivity(), "由于您拒绝授权，相关功能无法使用~", Toast.LENGTH_SHORT).show();
						if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
							Log.w(TAG, "!!!弹窗再次向用户索取权限");
						}
					}
				})
				.start();
	}


	/**
	 * 以下文件操作
	 */
	private void choosePicture() {
		EvLog.e("使用PhotoPicker打开图片选择器");
		// Without an attached activity no picker opens, and mUploadMessage stays pending until the
		// next chooser request or onDestroy answers it.
		if (getActivity() == null) {
			EvLog.e(TAG, "activity为null");
			return;
		}

		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
				.maxSelectNum(1)// 最大图片选择数量
				.minSelectNum(0)// 最小选择数量
				.videoMaxSecond(0)
				.imageSpanCount(3)// 每行显示个数
				.selectionMode(1)// 单选
				.previewImage(true)// 是否可预览图片
				.isCamera(true)// 是否显示拍照按钮
				.isZoomAnim(true)// 图片列表点击 缩放效果
				.enableCrop(false)// 是否裁剪
				.compress(false)// 是否压缩
				.hideBottomControls(true)// 是否显示uCrop工具栏
				.isGif(false)// 是否显示gif图片
				.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
				.minimumCompressSize(100)// 小于100kb的图片不压缩
				.forResult(10233);//结果回调onActivityResult code
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EvLog.e("fragment onActivityResult处理结果:" + resultCode + " requestCode=" + requestCode);
		// The scan result always produces a reply with errno 0 and the scanned text, or errno 1
		// and empty data. The stored callback is used once and cleared so a later result cannot
		// answer the same request twice.
		if (requestCode == SAOYISAO_REQUEST_CODE) {
			Map response = new HashMap();
			if (resultCode == Activity.RESULT_OK) {
				response.put("errno", 0);
				response.put("errmsg", "扫一扫成功");
				// The scanner returns its text in the "codedContent" extra. A null value becomes
				// the string "null" through concatenation.
				String scanResult = data.getStringExtra("codedContent");
				EvLog.d("###### 扫一扫结果:" + scanResult);
				response.put("data", "" + scanResult);
			} else {
				response.put("errno", 1);
				response.put("errmsg", "扫一扫失败");
				EvLog.d("###### 扫一扫结果:失败");
				response.put("data", "");
			}
			if (saoyisaoCallBack != null) {
				EvLog.e("!!!!回调前端结果");
				saoyisaoCallBack.onCallBack(EvGsonUtil.toJson(response));
				saoyisaoCallBack = null;
			} else {
				EvLog.e("!!!!不回调前端结果");
			}
		} else if (requestCode == 10233 && mUploadMessage != null) {
			//网页选择文件: 选中的图片交给网页, 不上传 (选择结果由选择器给出, 不在data.getData()中)
			List<LocalMedia> pickList = resultCode == Activity.RESULT_OK ? PictureSelector.obtainMultipleResult(data) : null;
			// The picker puts its selection in its own result list. A cancelled pick or an empty
			// list gives a null path, and the page receives null.
			String pickPath = pickList != null && pickList.size() > 0 ? pickList.get(0).getPath() : null;
			mUploadMessage.onReceiveValue(pickPath == null ? null : pickPath.contains("content://") ? Uri.parse(pickPath) : Uri.fromFile(new File(pickPath)));
			mUploadMessage = null;
		} else if (requestCode == 10233) {

			// Upload flow for the "upload_image" action: the image is compressed, uploaded with
			// the stored object key, and the page gets the URL. Errors are reported with errno
			// "-1" (nothing picked), "-2" (compression failed) and "-3" (upload failed).
			if (resultCode == Activity.RESULT_OK) {

				List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
				// A null selection returns without any reply, leaving uploadImageCallBack set.
				if (selectList == null) {
					EvLog.e(TAG, "!!!!选择文件失败");
					return;
				}

				String chooseImagePath = null;
				if (selectList.size() > 0){
					chooseImagePath = selectList.get(0).getPath();
					// Content URIs are turned into file paths because compression needs a File.
					if (chooseImagePath.contains("content://")) {
						chooseImagePath = EvFileUtil.getFilePathByUri_BELOWAPI11(Uri.parse(chooseImagePath), getActivity());
					}
				}
				// When no path could be resolved, nothing is uploaded and no reply is sent.
				if (chooseImagePath != null) {
					File sourceFile = new File(chooseImagePath);
					// Images under 100 KB are passed through uncompressed, and output goes to the
					// app cache directory. onStart shows the progress dialog, which the upload's
					// onCompleted or the compression error later hides.
					Luban.with(getActivity()).load(sourceFile).ignoreBy(100)
							.setTargetDir(EvFileUtil.getCacheDir(getActivity())).filter(new CompressionPredicate() {
						@Override
						public boolean apply(String path) {
							// Empty paths and GIF files are excluded from compression.
							return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
						}
					}).setCompressListener(new OnCompressListener() {
						@Override
						public void onStart() {
							EvLog.e(TAG, "图片压缩开始...");
							showProgressDialog();
						}

						@Override
						public void onSuccess(File file) {
							EvLog.e(TAG, "图片压缩完成...");
							// The object key comes from the "path" field of the upload_image
							// request. The application context is used so the upload does not hold
							// on to the activity.
							OtherBusiness.uploadFile(getActivity().getApplicationContext(), file, uploadImageObjectKey, new EvHttpResponseListener() {
								@Override
								public void onSuccessful(Object response) {
									UploadFileResponse uploadFileResponse = (UploadFileResponse) response;
									String fileUrl = "";
									// Only the first returned URL is used. If the server returns
									// none, the page still gets success with empty data.
									if (uploadFileResponse.data != null && uploadFileResponse.data.size() > 0) {
										EvLog.e(TAG, "文件上传成功:" + uploadFileResponse.data.get(0));
										fileUrl = uploadFileResponse.data.get(0);
									} else {
										EvLog.e(TAG, "文件上传成功,后台未返回文件地址");
									}
									Map uploadImageResponse = new HashMap();
									// In this flow errno is sent as a string, unlike the integer
									// errno of most other actions.
									uploadImageResponse.put("errno", "0");
									uploadImageResponse.put("errmsg", "上传成功");
									uploadImageResponse.put("data", fileUrl);
									if (uploadImageCallBack != null) {
										uploadImageCallBack.onCallBack(EvGsonUtil.toJson(uploadImageResponse));
										uploadImageCallBack = null;
									}
								}

								@Override
								public void onFailure(String errorMsg) {
									EvLog.e(TAG, "文件上传失败:" + errorMsg);
									Map uploadImageResponse = new HashMap();
									uploadImageResponse.put("errno", "-3");
									uploadImageResponse.put("errmsg", "上传失败");
									uploadImageResponse.put("data", errorMsg);
									if (uploadImageCallBack != null) {
										uploadImageCallBack.onCallBack(EvGsonUtil.toJson(uploadImageResponse));
										uploadImageCallBack = null;
									}
								}

								@Override
								public void onCompleted() {
									EvLog.e(TAG, "文件上传结束");
									hideProgressDialog();
								}
							});
						}

						// A compression failure ends the progress dialog here, because no upload
						// starts and so no onCompleted will follow.
						@Override
						public void onError(Throwable e) {
							EvLog.e(TAG, "图片压缩错误... :" + e.getMessage());
							hideProgressDialog();
							Map uploadImageResponse = new HashMap();
							uploadImageResponse.put("errno", "-2");
							uploadImageResponse.put("errmsg", "图片压缩异常");
							if (uploadImageCallBack != null) {
								uploadImageCallBack.onCallBack(EvGsonUtil.toJson(uploadImageResponse));
								uploadImageCallBack = null;
							}
						}
					}).launch();
				}
			} else {
				// A cancelled picker is reported as errno "-1".
				Map response = new HashMap();
				response.put("errno", "-1");
				response.put("errmsg", "图片未选择");
				if (uploadImageCallBack != null) {
					uploadImageCallBack.onCallBack(EvGsonUtil.toJson(response));
					uploadImageCallBack = null;
				}
			}
		}
		// Checked separately from the chain above, so a settings result is always logged.
		if (requestCode == REQUEST_CODE_SETTING) {
			Log.w(TAG, "设置返回权限的结果:" + resultCode);
		}
	}

	/**
	 * Pending reply for "upload_image", set when the request arrives and cleared after its single
	 * reply or in onDestroy.
	 */
	private CallBackFunction uploadImageCallBack = null;
	/**
	 * Object key sent with the next upload, taken from the upload_image request's "path" field.
	 */
	private String uploadImageObjectKey = "";

	/**
	 * Pending reply for the scan action, set after the scanner starts and consumed in
	 * onActivityResult.
	 */
	private CallBackFunction saoyisaoCallBack = null;

	/**
	 * Chooses a feature by the action string and answers through the callback with a JSON map.
	 * Most actions reply with errno/errmsg, while unsupported actions, payment, auth checks and
	 * encryption reply with code/msg. toast, startScanPrinter, stopScanPrinter, push_web, pop_web,
	 * invalid_token, event, ui, navigation and authvertify with null data send no reply.
	 */
	private void dealBridgeACtion(Map params, final CallBackFunction callBackFunction) {
		String action = (String) params.get("action");
		// toast, upload_image, save_image, push_web, invalid_token and event are matched
		// case-sensitively. The other actions ignore case.
		if (action.equals("toast")) {
			String toastText = (String) params.get("data");
			showToast(toastText);

		} else if (action.equalsIgnoreCase("startScanPrinter")) {
			//开始搜索打印机
			requestBlueToothPermission(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "==== 获取蓝牙权限成功 ======");
					// The printer helper is initialised with the activity and this web view before
					// scanning. The scan gets an empty completion runnable, and the bridge call
					// itself gets no reply.
					PrinterUtils.getInstance().init(getActivity(), getmWebView());
					PrinterUtils.getInstance().startScan(new Runnable() {
						@Override
						public void run() {

						}
					});
				}
			});
		} else if (action.equalsIgnoreCase("stopScanPrinter")) {
			//停止搜索打印
			PrinterUtils.getInstance().stopDiscover();
		} else if (action.equalsIgnoreCase("connectPrinter")) {
			//连接打印机
			Map printObj = (Map) params.get("data");
			String name=null,mac=null;
			if (printObj != null) {
				name = (String) printObj.get("name");
				mac = (String) printObj.get("mac");
			}

			// Both "name" and "mac" from the data map are needed. A missing data map leaves both
			// null and is answered with errno 1.
			if (EvStringUtil.isEmpty(name) || EvStringUtil.isEmpty(mac)) {
				Map response = new HashMap();
				response.put("errno", 1);
				response.put("errmsg", "打印机参数有误");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			} else {
				showProgressDialog("正在连接...");
				final String finalName = name;
				final String finalMac = mac;
				// Connecting blocks, so it runs on a new thread. The outcome is posted back to the
				// UI thread to close the dialog and reply with errno 0 or 2.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final boolean isConnectSuccess = PrinterUtils.getInstance().connectPrinter(finalName, finalMac);
						Activity activity = getActivity();
						// If the fragment has left its activity by the time the connection
						// finishes, no reply is sent.
						if (activity == null) {
							//页面已离开
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								if (isConnectSuccess) {
									Map response = new HashMap();
									response.put("errno", 0);
									response.put("errmsg", "连接成功");
									if (callBackFunction != null) {
										callBackFunction.onCallBack(EvGsonUtil.toJson(response));
									}
								} else {
									Map response = new HashMap();
									response.put("errno", 2);
									response.put("errmsg", "打印机连接失败");
									if (callBackFunction != null) {
										callBackFunction.onCallBack(EvGsonUtil.toJson(response));
									}
								}
							}
						});
					}
				}).start();
			}
		} else if (action.equalsIgnoreCase("currentPrinterInfo")) {
			//当前连接的打印机
			try {
				// Reports a printer only when the port is open and the singleton also knows which
				// printer it connected: errno 0 with mac and name, otherwise 1. Any exception is
				// answered with errno 2.
				boolean isOpened = PrinterHelper.IsOpened();
				EvLog.d("当前打印机是否打开了？" + isOpened);
				PrinterUtils.PrinterInfo printerInfo = PrinterUtils.getInstance().currentConnectedPrinter();
				if (isOpened && printerInfo != null) {
					Map response = new HashMap();
					response.put("errno", 0);
					response.put("errmsg", "打印机信息获取成功");

					Map newPrintObj = new HashMap();
					newPrintObj.put("mac", printerInfo.mac);
					newPrintObj.put("name", printerInfo.name);
					response.put("data", newPrintObj);

					if (callBackFunction != null) {
						callBackFunction.onCallBack(EvGsonUtil.toJson(response));
					}
				} else {
					EvLog.d("当前打印机未连接");
					Map response = new HashMap();
					response.put("errno", 1);
					response.put("errmsg", "当前未连接打印机");
					if (callBackFunction != null) {
						callBackFunction.onCallBack(EvGsonUtil.toJson(response));
					}
				}
			} catch (Exception e) {
				EvLog.e("获取打印机信息异常：" + e.toString());
				Map response = new HashMap();
				response.put("errno", 2);
				response.put("errmsg", "获取打印机信息异常");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			}
		} else if (action.equalsIgnoreCase("sendPrintData")) {
			//发送打印数据
			final String printData = (String) params.get("data");
			// Empty print text is rejected with errno 1 before the printer is touched.
			if (EvStringUtil.isEmpty(printData)) {
				Map response = new HashMap();
				response.put("errno", 1);
				response.put("errmsg", "无效的打印数据");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
				return;
			}

			try {
				// Only status 0 lets printing go ahead. Any other status replies errno 5 with the
				// status added to the message, and the user sees a matching toast.
				int status = PrinterHelper.getstatus();
				EvLog.d("当前打印机的状态:" + status);
				if (status != 0) {
					//出现问题了
					Map response = new HashMap();
					response.put("errno", 5);
					response.put("errmsg", "当前打印机状态错误" + status);
					// Status 2 is reported as out of paper and 6 as lid open. Status -1 also drops
					// the stored connection so the page can reconnect.
					if (status == 2) {
						EvToastUtil.showShort(getContext(), "打印机缺纸");
					} else if (status == 6) {
						EvToastUtil.showShort(getContext(), "打印机未合盖");
					} else if (status == -1) {
						EvToastUtil.showShort(getContext(), "打印机未连接");
						PrinterUtils.getInstance().disConnectedPrinter();
					} else {
						EvToastUtil.showShort(getContext(), "打印机出了点问题");
					}
					if (callBackFunction != null) {
						callBackFunction.onCallBack(EvGsonUtil.toJson(response));
					}
					return;
				}

				showProgressDialog("正在打印");
				// Sending text and then printing runs on a new thread because both calls block.
				// Success replies errno 0 and an exception replies errno 2, each after the dialog
				// closes on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							PrinterHelper.printText(printData);
							PrinterHelper.Print();
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									Map response = new HashMap();
									response.put("errno", 0);
									response.put("errmsg", "发送打印数据成功");
									if (callBackFunction != null) {
										callBackFunction.onCallBack(EvGsonUtil.toJson(response));
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							Activity activity = getActivity();
							if (activity != null) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideProgressDialog();
										Map response = new HashMap();
										response.put("errno", 2);
										response.put("errmsg", "打印异常");
										if (callBackFunction != null) {
											callBackFunction.onCallBack(EvGsonUtil.toJson(response));
										}
									}
								});
							}
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
				EvToastUtil.showShort(getContext(), "打印异常");
				Map response = new HashMap();
				response.put("errno", 2);
				response.put("errmsg", "打印异常");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			}
		} else if (action.equalsIgnoreCase("saoyisao")) {
			requestCamarePermission(new Runnable() {
				@Override
				public void run() {
					//调用扫一扫
					Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // Full-screen scanning is requested through the config passed in the
                    // "zxingConfig" extra. The callback is stored after the start call and read
                    // only in onActivityResult, which runs later on the main thread.
                    ZxingConfig config = new ZxingConfig();
                    config.setFullScreenScan(true);
                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, SAOYISAO_REQUEST_CODE);
                    saoyisaoCallBack = callBackFunction;
				}
			});
		} else if (action.equalsIgnoreCase("wechat_auth")) {
			//微信授权
			final Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
			// Clears any stored authorisation first so every request asks again. The listener then
			// replies 0 with the returned user map, 1 on cancel or 2 on error.
			weixin.removeAccount(true);
			weixin.SSOSetting(false);
            weixin.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action,
                                       final HashMap<String, Object> res) {
                    // Only the success reply is posted to the UI thread; the error and cancel
                    // replies are sent from whatever thread the SDK calls on.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EvLog.w("微信授权: onComplete," + String.valueOf(res));
                            Map response = new HashMap();
                            response.put("errno", 0);
                            response.put("errmsg", "微信授权成功");
                            response.put("data", res);
                            if (callBackFunction != null) {
                                callBackFunction.onCallBack(EvGsonUtil.toJson(response));
                            }
                        }
                    });

                }
                @Override
                public void onError(Platform platform, int action,
                                    Throwable t) {
                    EvLog.w("微信授权: onError");
                    Map response = new HashMap();
                    response.put("errno", 2);
                    response.put("errmsg", "授权失败");
                    if (callBackFunction != null) {
                        callBackFunction.onCallBack(EvGsonUtil.toJson(response));
                    }
                }
                @Override
                public void onCancel(Platform platform, int action) {
                    EvLog.w("微信授权: onCancel");
                    Map response = new HashMap();
                    response.put("errno", 1);
                    response.put("errmsg", "取消授权");
                    if (callBackFunction != null) {
                        callBackFunction.onCallBack(EvGsonUtil.toJson(response));
                    }
                }
            });

            // Client presence and existing authorisation are only logged and do not change the
            // flow.
            if (weixin.isClientValid()) {
                EvLog.e(TAG, "已安装微信客户端");
            } else {
                EvLog.e(TAG, "未安装微信客户端");
            }

            if (weixin.isAuthValid()) {
                EvLog.w("微信已经授权过了");
            } else {
                EvLog.w("微信未授权");
            }

            ShareSDK.setActivity(getActivity());
			// Starts the authorisation request; the result arrives through the listener above.
			weixin.showUser(null);

        } else if (action.equalsIgnoreCase("phone")) {
			//呼叫电话
			String phoneNo = (String) params.get("data");
			if (EvStringUtil.isEmpty(phoneNo)) {
				Map response = new HashMap();
				response.put("errno", -1);
				response.put("errmsg", "无效的手机号");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			} else {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call. The page is told errno 0 once the dialer starts.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

				Map response = new HashMap();
				response.put("errno", 0);
				response.put("errmsg", "调用成功");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			}
		} else if (action.equalsIgnoreCase("share")) {
			//分享
			Map data = (Map) params.get("data");
			// Reads the share fields from the data map. A missing data map throws here before any
			// reply is sent.
			String platform = (String) data.get("platform");//分享平台 0-微信好友 1-微信朋友圈
			String type = (String) data.get("type");//分享类型 0-文本 1-图片 2-网页链接 3-小程序
			String title = (String) data.get("title");
			String text = (String) data.get("text");
			String url = (String) data.get("url");
			String image = (String) data.get("image");

			Map miniProgram = (Map) data.get("miniprogram");
			// Platform, type and title are always needed, and type 0 also needs text, type 2 a url
			// and type 1 an image. Type 3 is checked only inside shareToWechatWithType.
			if (EvStringUtil.isEmpty(platform) || EvStringUtil.isEmpty(type) || EvStringUtil.isEmpty(title) ||
					(type.equalsIgnoreCase("0") && EvStringUtil.isEmpty(text)) ||
					(type.equalsIgnoreCase("2") && EvStringUtil.isEmpty(url)) ||
					(type.equalsIgnoreCase("1") && EvStringUtil.isEmpty(image))) {
				Map response = new HashMap();
				response.put("errno", -1);
				response.put("errmsg", "分享参数有误");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			} else {
				// The type string goes through parseInt, so it must be a decimal integer. Values
				// outside 0 to 3 are answered with errno 4.
				shareToWechatWithType(getActivity(), platform, Integer.parseInt(type), title, text, url, image, miniProgram, callBackFunction);
			}
		} else if (action.equalsIgnoreCase("copy")) {
			//复制
			String data = (String) params.get("data");
			// Empty text is answered with errno -1. Otherwise the text goes to the clipboard and
			// the reply is followed by a toast.
			if (data != null && !EvStringUtil.isEmpty(data)) {
				putTextIntoClip(getContext(), data);
				Map response = new HashMap();
				response.put("errno", 0);
				response.put("errmsg", "复制成功");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
				EvToastUtil.showLong(getContext(), "复制成功");
			} else {
				Map response = new HashMap();
				response.put("errno", -1);
				response.put("errmsg", "复制失败");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			}
		} else if (action.equalsIgnoreCase("paste")) {
			//粘贴
			String text = getTextFromClip(getActivity());
			Map response = new HashMap();
			response.put("errno", 0);
			response.put("errmsg", "获取成功");
			if (text != null) {
				response.put("data", text);
			}
			if (callBackFunction != null) {
				callBackFunction.onCallBack(EvGsonUtil.toJson(response));
			}
		} else if (action.equals("upload_image")) {//上传图片
			Map data = (Map) params.get("data");
			// The request's "baseUrl" is read but only "path" is kept, as the object key for the
			// later upload.
			String uploadUrl = (String) data.get("baseUrl");
			String objectKey = (String) data.get("path");
			requestStoragePermission(new Runnable() {
				@Override
				public void run() {
					selectSystemPhoto();
				}
			});
			// The key and callback are stored here and only read when the picker result reaches
			// onActivityResult, after the permission and picker screens.
			uploadImageObjectKey = objectKey;
			uploadImageCallBack = callBackFunction;
		} else if (action.equals("save_image")) {//保存图片至相册
			// Requires a non-empty URL, else errno -1. After storage permission, the async task
			// downloads and saves the image, replying 0 with the task's result object or -2, and
			// closes the progress dialog either way.
			final String imageUrl = (String) params.get("data");
			if (EvStringUtil.isEmpty(imageUrl)) {
				Map response = new HashMap();
				response.put("errno", -1);
				response.put("errmsg", "无效的图片url");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			} else {
				requestStoragePermission(new Runnable() {
					@Override
					public void run() {
						showProgressDialog("正在保存");
						GlideCacheImageAsyncTask glideCacheImageAsyncTask = new GlideCacheImageAsyncTask(getContext());
						glideCacheImageAsyncTask.setOnDataFinishedListener(new GlideCacheImageAsyncTask.OnDataFinishedListener() {
							@Override
							public void onDataSuccessfully(Object obj) {
								Map response = new HashMap();
								response.put("errno", 0);
								response.put("errmsg", "保存成功");
								response.put("data", obj);
								if (callBackFunction != null) {
									callBackFunction.onCallBack(EvGsonUtil.toJson(response));
								}
								hideProgressDialog();
							}

							@Override
							public void onDataFailed() {
								Map response = new HashMap();
								response.put("errno", -2);
								response.put("errmsg", "保存失败");
								if (callBackFunction != null) {
									callBackFunction.onCallBack(EvGsonUtil.toJson(response));
								}
								hideProgressDialog();
							}
						});
						glideCacheImageAsyncTask.execute(imageUrl);
					}
				});
			}
		} else if (action.equals("push_web")) {//打开新的Hybird界面
			// An empty URL returns with no reply. The new page gets url, title and, when present,
			// "pagetag" and "ext" in its bundle.
			String title = (String) params.get("title");
			String url = (String) params.get("data");
			if (EvStringUtil.isEmpty(url)) {
				return;
			}
			String type = (String) params.get("type");
			String pageTag = (String) params.get("tag");
			String ext = (String) params.get("ext");
			// With any type other than "report" the page opens without the progress flag. Type
			// "report" opens nothing, and no type opens the page with progress enabled.
			if (type != null) {
				//举报类型不打开新页面
				if (!type.equalsIgnoreCase("report")) {
					Bundle b = new Bundle();
					b.putString("url", url);
					b.putString("title", title);
					if (EvStringUtil.isNotEmpty(pageTag)) {
						b.putString("pagetag", pageTag);
					}
					if (EvStringUtil.isNotEmpty(ext)) {
						b.putString("ext", ext);
					}

					String enableCallBack = (String) params.get("enablePageCallBack");
					// Only the string "1" for enablePageCallBack opens the page for a result with
					// request code 6666; anything else starts it normally.
					if (enableCallBack != null && enableCallBack.equalsIgnoreCase("1")) {
						mAttachActivity.openActivityForResult(EvTbsWebActivity.class, 6666, b);
					} else {
						mAttachActivity.startActivity(EvTbsWebActivity.class, b);
					}
				}
			} else {
				//打开一个新的网页页面
				Bundle b = new Bundle();
				b.putString("url", url);
				b.putString("title", title);
				if (EvStringUtil.isNotEmpty(pageTag)) {
					b.putString("pagetag", pageTag);
				}
				if (EvStringUtil.isNotEmpty(ext)) {
					b.putString("ext", ext);
				}
				b.putBoolean("progress", true);

				String enableCallBack = (String) params.get("enablePageCallBack");
				if (enableCallBack != null && enableCallBack.equalsIgnoreCase("1")) {
					mAttachActivity.openActivityForResult(EvTbsWebActivity.class, 6666, b);
				} else {
					mAttachActivity.startActivity(EvTbsWebActivity.class, b);
				}
			}
		} else if (action.equalsIgnoreCase("pop_web")) {//pop本页面
			// Finishes the hosting activity with RESULT_OK and a "result" extra. Missing data
			// becomes an empty string, so the caller always gets the key.
			String result = (String) params.get("data");
			if (result != null) {
				Bundle b = new Bundle();
				b.putString("result", result);
				mAttachActivity.setResultOk(b);
			} else {
				Bundle b = new Bundle();
				b.putString("result", "");
				mAttachActivity.setResultOk(b);
			}
			mAttachActivity.finish();
		} else if (action.equals("invalid_token")) { //无效的accessToken
			// Shows the invalid-token dialog only when the hosting activity is an
			// AppNavgationActivity or a subclass; otherwise the action is ignored.
			if (AppNavgationActivity.class.isAssignableFrom(mAttachActivity.getClass())) {
				((AppNavgationActivity)mAttachActivity).showInvalidUserTokenDialog();
			}
		} else if (action.equals("event")) { //自定义事件
			// Analytics events are dropped without a reply when no user is logged in.
			if (!LoginBusiness.isUserLogined()) {
				return;
			}
			String eventType = (String) params.get("data");
			EvLog.e("请求的参数:" + params.get("param"));
			Map eventParam = (Map) params.get("param");
			try {
				// The "data" field must be numeric. 0 logs a custom event named by "eventId", and
				// any other number is passed on as the event type. A non-numeric value throws and
				// is only logged.
				if (Integer.valueOf(eventType) == 0) {
					String eventName = (String) params.get("eventId");
					//自定义事件
					EvAnalysisUtil.eventID(getActivity(), eventName, eventParam);
				} else {
					EvAnalysisUtil.eventType(getActivity(), eventType, eventParam);
				}
			} catch (Exception e) {
				EvLog.e(TAG, e.toString());
			}

		} else if (action.equalsIgnoreCase("version")) { //获取应用版本信息
			// Replies with the version name as main_version and the version code as a string in
			// sub_version, without errno.
			Map response = new HashMap();
			response.put("main_version", EvCommonUtil.getAppVersionName(getActivity()));
			response.put("sub_version", "" + EvCommonUtil.getAppVersionCode(getActivity()));
			if (callBackFunction != null) {
				callBackFunction.onCallBack(EvGsonUtil.toJson(response));
			}
		} else if (action.equalsIgnoreCase("user_info")) { //用户信息
			UserInfo userInfo = AppShareDataManager.getInstance().mCurrentUser;
			String accessToken = AppShareDataManager.getInstance().mAccessToken;
			//只交给本应用H5域名下的页面
			String pageHost = Uri.parse("" + (mPageUrl != null ? mPageUrl : mUrl)).getHost();
			// User data goes out only when a user and token exist and the page's host matches the
			// API base host, ignoring case.
			if (userInfo != null && accessToken != null && Uri.parse(EvNetworkConfig.getBaseUrl()).getHost().equalsIgnoreCase(pageHost)) {
				// A missing "data" becomes the string "null", so only an explicit "1" triggers a
				// refresh from the server.
				String needUpdate = "" + (String) params.get("data");
				if (EvStringUtil.isNotEmpty(needUpdate) && needUpdate.equalsIgnoreCase("1")) {
					//更新用户信息
					LoginBusiness.updateUserInfo(accessToken, userInfo.getId(), new EvHttpResponseListener() {
						@Override
						public void onSuccessful(Object response) {
							LoginResponse loginResponse = (LoginResponse) response;
							Log.i(TAG, "更新用户信息成功 uid:" + loginResponse.getData().getInfo().getId());
							AppShareDataManager.getInstance().mAccessToken = loginResponse.getData().getToken();
							AppShareDataManager.getInstance().mCurrentUser = loginResponse.getData().getInfo();
							LoginBusiness.saveUserInfoToLocal();

							Map response1 = new HashMap();
							response1.put("errno", 0);
							response1.put("errmsg", "用户信息更新成功");

							Map userInfoResponse = new HashMap();
							// The nested map is attached before it is filled; because the response
							// holds a reference, the later puts still show up in the JSON.
							response1.put("data", userInfoResponse);
							userInfoResponse.put("user", AppShareDataManager.getInstance().mCurrentUser);
							userInfoResponse.put("token", AppShareDataManager.getInstance().mAccessToken);
							if (callBackFunction != null) {
								callBackFunction.onCallBack(EvGsonUtil.toJson(response1));
							}
						}

						@Override
						public void onFailure(String errorMsg) {
							EvLog.e(TAG, "更新用户信息失败:" + errorMsg);
							Map response = new HashMap();
							response.put("errno", 1);
							response.put("errmsg", "更新用户信息失败");
							if (callBackFunction != null) {
								callBackFunction.onCallBack(EvGsonUtil.toJson(response));
							}
						}

						@Override
						public void onCompleted() {
						}
					});
				} else {
					Map response = new HashMap();
					response.put("errno", 0);
					response.put("errmsg", "用户信息获取成功");

					Map response1 = new HashMap();
					response.put("data", response1);
					response1.put("user", userInfo);
					response1.put("token", accessToken);
					if (callBackFunction != null) {
						callBackFunction.onCallBack(EvGsonUtil.toJson(response));
					}
				}
			} else {
				Map response = new HashMap();
				response.put("errno", 1);
				response.put("errmsg", "用户信息获取失败");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			}
		} else if (action.equalsIgnoreCase("user_logout")) {
			//退出登陆
			showProgressDialog("正在登出...");
			// Logout replies 0 only when the server code is 0. In that case local user data is
			// cleared and an EVENT_EXIT AppEvent is posted. Other server codes are echoed with
			// their message, and network failure gives errno 1.
			LoginBusiness.logout(new EvHttpResponseListener() {
				@Override
				public void onSuccessful(Object response) {
					EvBaseResponse evBaseResponse = (EvBaseResponse) response;
					if (evBaseResponse.getCode() == 0) {
						Map response1 = new HashMap();
						response1.put("errno", 0);
						response1.put("errmsg", "用户登出成功");
						if (callBackFunction != null) {
							callBackFunction.onCallBack(EvGsonUtil.toJson(response1));
						}
						EvAnalysisUtil.event(getActivity(), "event_mine_loginout", null);
						LoginBusiness.clearLocalUser();

						AppEvent appEvent = new AppEvent();
						appEvent.eventType = AppEvent.EVENT_EXIT;
						EventBus.getDefault().post(appEvent);
					} else {
						Map response1 = new HashMap();
						response1.put("errno", evBaseResponse.getCode());
						response1.put("errmsg", evBaseResponse.getMessage());
						if (callBackFunction != null) {
							callBackFunction.onCallBack(EvGsonUtil.toJson(response1));
						}
					}
				}

				@Override
				public void onFailure(String errorMsg) {
					Map response = new HashMap();
					response.put("errno", 1);
					response.put("errmsg", "用户登出失败");
					if (callBackFunction != null) {
						callBackFunction.onCallBack(EvGsonUtil.toJson(response));
					}
				}

				@Override
				public void onCompleted() {
					hideProgressDialog();
				}
			});
		} else if (action.equalsIgnoreCase("wxpay")) {
			//微信支付
			OtherBusiness.checkBridgeAuth((String) params.get("appid"), (String)params.get("authtoken"), true, new EvHttpResponseListener() {
				@Override
				public void onSuccessful(Object response) {
					// Runs only after checkBridgeAuth accepts the request's appid and authtoken; a
					// rejected check replies code "-1" with the error text. The data map supplies
					// the fields for the pay request.
					Map wechatPayParam = (Map) params.get("data");
					if (wechatPayParam != null) {
						String appId = (String) wechatPayParam.get("appid");
						String partenerid = (String) wechatPayParam.get("partnerid");
						String noncestr = (String) wechatPayParam.get("noncestr");
						String timestamp = (String) wechatPayParam.get("timestamp");
						String prepayid = (String) wechatPayParam.get("prepayid");
						String paySign = (String) wechatPayParam.get("sign");
						//调用微信支付接口
						JPay.getIntance(getActivity()).toWxPay(appId, partenerid, prepayid, noncestr, timestamp, paySign, new JPay.JPayListener() {
							@Override
							public void onPaySuccess() {
								// Every payment outcome replies with code "0". The real outcome is
								// in data.status: 0 paid, 1 error (with the SDK message) or 2
								// cancelled.
								Map response = new HashMap();
								response.put("code", "0");
								response.put("msg", "");

								Map wechatPayResponse = new HashMap();
								response.put("data", wechatPayResponse);
								wechatPayResponse.put("status", 0);
								wechatPayResponse.put("message", "订单支付成功");
								if (callBackFunction != null) {
									callBackFunction.onCallBack(EvGsonUtil.toJson(response));
								}
							}

							@Override
							public void onPayError(int error_code, String msg) {
								EvLog.e(TAG, "支付错误:" + msg);
								Map response = new HashMap();
								response.put("code", "0");
								response.put("msg", "");

								Map wechatPayResponse = new HashMap();
								response.put("data", wechatPayResponse);
								wechatPayResponse.put("status", 1);
								wechatPayResponse.put("message", msg);
								if (callBackFunction != null) {
									callBackFunction.onCallBack(EvGsonUtil.toJson(response));
								}
							}

							@Override
							public void onPayCancel() {
								Map response = new HashMap();
								response.put("code", "0");
								response.put("msg", "");

								Map wechatPayResponse = new HashMap();
								response.put("data", wechatPayResponse);
								wechatPayResponse.put("status", 2);
								wechatPayResponse.put("message", "用户取消支付");
								if (callBackFunction != null) {
									callBackFunction.onCallBack(EvGsonUtil.toJson(response));
								}
							}

							@Override
							public void onUUPay(String s, String s1, String s2) {

							}
						});
					} else {
						Map response1 = new HashMap();
						response1.put("code", "-1");
						response1.put("msg", "支付参数有误");
						if (callBackFunction != null) {
							callBackFunction.onCallBack(EvGsonUtil.toJson(response1));
						}
					}
				}

				@Override
				public void onFailure(String errorMsg) {
					Map response = new HashMap();
					response.put("code", "-1");
					response.put("msg", "授权失败:" + errorMsg);
					if (callBackFunction != null) {
						callBackFunction.onCallBack(EvGsonUtil.toJson(response));
					}
				}

				@Override
				public void onCompleted() {

				}
			});
		} else if (action.equalsIgnoreCase("alipay")) {
			//支付宝支付
			OtherBusiness.checkBridgeAuth((String) params.get("appid"), (String)params.get("authtoken"), true, new EvHttpResponseListener() {
				@Override
				public void onSuccessful(Object response) {
					// Same auth gate and reply shape as the WeChat Pay branch, but the pay data is
					// a single string passed through to the SDK.
					String payParam= (String) params.get("data");
					EvLog.d("支付宝支付参数:"+payParam);
					if (payParam != null) {
						//调用支付宝支付接口
						JPay.getIntance(getActivity()).toPay(JPay.PayMode.ALIPAY, payParam, new JPay.JPayListener() {
							@Override
							public void onPaySuccess() {
								Map response = new HashMap();
								response.put("code", "0");
								response.put("msg", "");

								Map wechatPayResponse = new HashMap();
								response.put("data", wechatPayResponse);
								wechatPayResponse.put("status", 0);
								wechatPayResponse.put("message", "订单支付成功");
								if (callBackFunction != null) {
									callBackFunction.onCallBack(EvGsonUtil.toJson(response));
								}
							}

							@Override
							public void onPayError(int error_code, String msg) {
								Map response = new HashMap();
								response.put("code", "0");
								response.put("msg", "");

								Map wechatPayResponse = new HashMap();
								response.put("data", wechatPayResponse);
								wechatPayResponse.put("status", 1);
								wechatPayResponse.put("message", msg);
								if (callBackFunction != null) {
									callBackFunction.onCallBack(EvGsonUtil.toJson(response));
								}
							}

							@Override
							public void onPayCancel() {
								Map response = new HashMap();
								response.put("code", "0");
								response.put("msg", "");

								Map wechatPayResponse = new HashMap();
								response.put("data", wechatPayResponse);
								wechatPayResponse.put("status", 2);
								wechatPayResponse.put("message", "用户取消支付");
								if (callBackFunction != null) {
									callBackFunction.onCallBack(EvGsonUtil.toJson(response));
								}
							}

							@Override
							public void onUUPay(String s, String s1, String s2) {

							}
						});
					} else {
						Map response1 = new HashMap();
						response1.put("code", "-1");
						response1.put("msg", "支付参数有误");
						if (callBackFunction != null) {
							callBackFunction.onCallBack(EvGsonUtil.toJson(response1));
						}
					}
				}

				@Override
				public void onFailure(String errorMsg) {
					Map response = new HashMap();
					response.put("code", "-1");
					response.put("msg", "授权失败:" + errorMsg);
					if (callBackFunction != null) {
						callBackFunction.onCallBack(EvGsonUtil.toJson(response));
					}
				}

				@Override
				public void onCompleted() {

				}
			});
		} else if (action.equalsIgnoreCase("authvertify")) {
			//授权检查
			Map authParam = (Map) params.get("data");
			EvLog.d("授权参数为:" + authParam);
			// A missing data map sends no reply. Otherwise an expire value of 0 replies code "-2"
			// and any other value replies "0".
			if (authParam != null) {
				OtherBusiness.checkBridgeAuth((String) authParam.get("appid"), (String) authParam.get("authtoken"), false, new EvHttpResponseListener() {
					@Override
					public void onSuccessful(Object response) {
						AuthCheckResponse authCheckResponse = (AuthCheckResponse) response;
						if (authCheckResponse.getExpire() == 0) {
							//过期
							Map response1 = new HashMap();
							response1.put("code", "-2");
							response1.put("msg", "授权已失效,请重新授权");
							if (callBackFunction != null) {
								callBackFunction.onCallBack(EvGsonUtil.toJson(response1));
							}
						} else {
							Map response1 = new HashMap();
							response1.put("code", "0");
							response1.put("msg", "授权验证通过");
							if (callBackFunction != null) {
								callBackFunction.onCallBack(EvGsonUtil.toJson(response1));
							}
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						Map response = new HashMap();
						response.put("code", "-1");
						response.put("msg", "授权失败:" + errorMsg);
						if (callBackFunction != null) {
							callBackFunction.onCallBack(EvGsonUtil.toJson(response));
						}
					}

					@Override
					public void onCompleted() {

					}
				});
			}
		} else if (action.equalsIgnoreCase("encrypt")) {
			//加密数据
			String data = (String) params.get("data");
			// Encrypts the page's "data" string with a key derived from the current access token.
			// Errors are code "-1" (empty data or no key), "-3" (signing input is not a JSON
			// object), "-4" (signing failed) and "-2" (encryption failed).
			if (EvStringUtil.isEmpty(data)) {
				Map response = new HashMap();
				response.put("code", "-1");
				response.put("msg", "加密数据不能为空");
				if (callBackFunction != null) {
					callBackFunction.onCallBack(EvGsonUtil.toJson(response));
				}
			} else { //根据accessToken生成加密key
				String requestKey = LanveRixEncryptUtil.generateDynamicKey(AppShareDataManager.getInstance().mAccessToken, "ENCRYPT_SALT_PLACEHOLDER");
				if (requestKey == null || requestKey.length() == 0) {
					Map response = new HashMap();
					response.put("code", "-1");
					response.put("msg", "秘钥失败");
					if (callBackFunction != null) {
						callBackFunction.onCallBack(EvGsonUtil.toJson(response));
					}
				} else {
					String needSign = (String) params.get("sign");
					EvLog.d("是否需要签名:" + needSign);
					// With sign "1" the data must be a non-empty JSON object. Before encryption it
					// gets timestamp, nonce and sign fields and is turned back into JSON, so the
					// encrypted text carries the signature.
					if ("1".equalsIgnoreCase(needSign)) {
						//需要是签名
						Map signParams = EvGsonUtil.toType(data, Map.class);
						EvLog.d("签名前模型为:" + signParams);
						if (signParams == null || signParams.keySet().isEmpty()) {
							Map response = new HashMap();
							response.put("code", "-3");
							response.put("msg", "签名数据模型非json结构");
							if (callBackFunction != null) {
								callBackFunction.onCallBack(EvGsonUtil.toJson(response));
							}
							return;
						}

						// Seconds since the epoch, narrowed to int.
						int timestamp = (int) (System.currentTimeMillis() / 1000);
						EvLog.d("时间戳为:" + timestamp);
						int random = LanveRixEncryptUtil.getRandomNumber(0, 999999);
						// The nonce is the MD5 of the timestamp digits followed directly by the
						// random number's digits. For example, timestamp 1000 and random 42 give
						// MD5("100042").
						String nonce = EvStringUtil.md5(timestamp + "" + random);

						signParams.put("timestamp", "" + timestamp);
						signParams.put("nonce", nonce);
						// Signed after timestamp and nonce are added, so both are covered by the
						// signature. The sign field is added only afterwards.
						String sign = LanveRixEncryptUtil.signParam(signParams, false, requestKey);
						if (EvStringUtil.isEmpty(sign)) {
							Map response = new HashMap();
							response.put("code", "-4");
							response.put("msg", "签名失败");
							if (callBackFunction != null) {
								callBackFunction.onCallBack(EvGsonUtil.toJson(response));
							}
							return;
						}
						signParams.put("sign", sign);
						EvLog.d("签名后模型为:" + signParams.toString());
						data = EvGsonUtil.toJson(signParams);
					}
					String result = LanveRixEncryptUtil.encrypt(data, requestKey);
                    EvLog.d("加密的结果:" + result);
					EvLog.d("解密的结果:"+ LanveRixEncryptUtil.decrypt(result,requestKey));
					if (EvStringUtil.isEmpty(result)) {
						Map response = new HashMap();
						response.put("code", "-2");
						response.put("msg", "加密失败");
						if (callBackFunction != null) {
							callBackFunction.onCallBack(EvGsonUtil.toJson(response));
						}
					} else {
						Map response = new HashMap();
						response.put("code", "0");
						response.put("msg", "加密成功");
						response.put("data", result);
						if (callBackFunction != null) {
							callBackFunction.onCallBack(EvGsonUtil.toJson(response));
						}
					}
				}
			}
		} else if (action.equalsIgnoreCase("ui")) {
			Map data = (Map) params.get("data");
			if (data == null) {
				return;
			}
			// The context is cast to EvNavgationActivity, so this action requires the fragment to
			// be hosted by that type. The fields change only the navigation-bar divider and the
			// pull-to-refresh flag.
			EvNavgationActivity activity = (EvNavgationActivity) getContext();
			if (activity == null) {
				return;
			}
			String hideDivider = (String) data.get("hide_nav_divider");
			if (hideDivider != null) {
				// "1" hides the divider and any other value shows it; a missing key leaves it
				// unchanged.
				if (hideDivider.equalsIgnoreCase("1")) {
					//隐藏
					activity.setNavgationBarDividerVisiable(false);
				} else {
					//显示
					activity.setNavgationBarDividerVisiable(true);
				}
			}

			String enablePTR = (String) data.get("enablePullToRefresh");
			if (enablePTR != null) {
				if (enablePTR.equalsIgnoreCase("1")) {
					setEnablePullToRefresh(true);
				} else {
					setEnablePullToRefresh(false);
				}
			}

		} else if (action.equalsIgnoreCase("navigation")) {
			Map data = (Map) params.get("data");
			if (data == null) {
				return;
			}
			// Applies only inside EvTbsWebActivity; in any other host it does nothing.
			EvTbsWebActivity activity = getContext() instanceof EvTbsWebActivity ? (EvTbsWebActivity) getContext() : null;
			if (activity == null) {
				return;
			}
			// Each missing field keeps the default page style. Font sizes must be numeric strings
			// because they go through parseInt.
			EvPageParam evPageParam = EvPageParam.getDefaultPageParam1();

			String title = (String) data.get("title");
			String titleColor = evPageParam.titleColor;
			if (data.get("titleColor") != null) {
				titleColor = (String) data.get("titleColor");
			}
			int titleFontSize = evPageParam.titleFontSize;
			if (data.get("titleFontSize") != null) {
				titleFontSize = Integer.parseInt((String) data.get("titleFontSize"));
			}
			String navBackgroundColor = evPageParam.navbarBackgroundColor;
			if (data.get("navbarBackgroundColor") != null) {
				navBackgroundColor = (String) data.get("navbarBackgroundColor");
			}
			boolean isShowDividerLine = evPageParam.isNavBarDividerLineShow;
			if (data.get("isHideNavBarDividerLine") != null) {
				// The page sends "hide", so the value is inverted: "1" hides the line and any
				// other value shows it.
				isShowDividerLine = !((String) data.get("isHideNavBarDividerLine")).equalsIgnoreCase("1");
			}
			activity.setCustomerNavigationTitle(title, titleColor, titleFontSize, navBackgroundColor, isShowDividerLine);

			// Without overrides, the right button uses type 1 and font size 18, and its title and
			// colour come straight from the data.
			int rightButtonType = 1;
			if (data.get("rightButtonType") != null) {
				rightButtonType = Integer.parseInt((String) data.get("rightButtonType"));
			}
			int rightButtonTitleFontSize=18;
			if (data.get("rightButtonTitleFontSize") != null) {
				rightButtonTitleFontSize = Integer.parseInt((String) data.get("rightButtonTitleFontSize"));
			}
			activity.setCustomerNavigationRightButton(rightButtonType, (String) data.get("rightButtonTitle"), (String) data.get("rightButtonTitleColor"),rightButtonTitleFontSize,true);
		} else {
			// Unknown actions reply code "-1" with a not-supported message.
			Map response = new HashMap();
			response.put("code", "-1");
			response.put("msg", "暂不支持此功能");
			if (callBackFunction != null) {
				callBackFunction.onCallBack(EvGsonUtil.toJson(response));
			}
		}
	}


	/**
	 * 获取webview
	 */
	public TbsBridgeWebView getmWebView() {
		// Returns null after onDestroy.
		return mWebView;
	}

	/**
	 * Sends a command to the page by calling its "jsHandler" with JSON holding "action" and
	 * "data". A null action sends nothing and a null data is sent as an empty string. For example,
	 * onGo2Background is sent as data for action PageStatusChange.
	 */
	public void sendCMDToH5(String action, Object data) {
		if (action == null) {
			return;
		}
		if (data == null) {
			data = "";
		}
		Map params = new HashMap();
		params.put("action", action);
		params.put("data", data);
		TbsBridgeWebView webView = getmWebView();
		if (webView != null) {
			// No reply is expected from the page, hence the null callback. Once the web view is
			// destroyed, commands are silently dropped.
			webView.callHandler("jsHandler", EvGsonUtil.toJson(params), null);
		}
	}

	/**
	 * Callbacks the host can set to follow page start, finish, load errors and title changes. They
	 * are forwarded directly from the web view client and chrome client.
	 */
	public interface EvWebFragmentListener {
		void onPageStarted(WebView webView, String url, Bitmap favicon);

		void onPageFinished(WebView webView, String url);

		void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

		void onWebViewTitleLoaded(String title);
	}
}
