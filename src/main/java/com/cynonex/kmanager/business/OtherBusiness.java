/*
 * Static helpers that build a JSON body and/or a header map and send asynchronous requests through
 * EvHttpMamager to paths under EvNetworkConfig's base URL. Several of them wrap the caller's
 * listener so the result is stored locally before the callback is forwarded. Report items go into
 * a greenDAO table, external links go into an AppShareDataManager cached string, and successful
 * bridge-auth checks go into an AuthItem table. The getters getReportList and getExternLinksList
 * therefore only return data after the matching fetch has succeeded. The header-building methods
 * read the access token, current store and current user from the shared AppShareDataManager
 * singleton.
 */
package com.cynonex.kmanager.business;

import android.content.Context;

import com.cynonex.kmanager.api.AliYunOssSTSResponse;
import com.cynonex.kmanager.api.AuthCheckResponse;
import com.cynonex.kmanager.api.ExternLinkListResponse;
import com.cynonex.kmanager.api.ReportListResponse;
import com.cynonex.kmanager.api.UserSettingsResponse;
import com.cynonex.kmanager.api.VersionResponse;
import com.cynonex.kmanager.bean.AuthItem;
import com.cynonex.kmanager.bean.AuthItemDao;
import com.cynonex.kmanager.bean.DaoMaster;
import com.cynonex.kmanager.bean.DaoSession;
import com.cynonex.kmanager.bean.ExternLinkItem;
import com.cynonex.kmanager.bean.ReportItem;
import com.cynonex.kmanager.bean.ReportItemDao;
import com.cynonex.kmanager.db.EvDBManager;
import com.cynonex.kmanager.oss.AliyunOssManager;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.http.EvBaseResponse;
import com.lanverix.commonlib.http.EvHttpMamager;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvDateTimeUtil;
import com.lanverix.commonlib.util.EvGsonUtil;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;

import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他接口业务逻辑处理类,包括阿里云账户更新,版本更新,用户反馈等接口
 */
public class OtherBusiness {
	//获取图片上传阿里云OSS配置接口
	private static final String URL_OSS_STS = "oss/sts";
	//用户反馈接口
	private static final String URL_FEEDBACK = "/manager_app/issue";
	//版本检测接口
	private static final String URL_VERSION_CHECK = "/manager_app/version";
	//上传图片
	private static final String URL_UPLOAD_IMAGE = "/images/upload";
	//获取报表接口
	private static final String URL_REPORT_LIST = "/manager_app/report/components";
	//外部链接接口
	private static final String URL_VENDER_LINKS = "/manager_app/settings/external_links";
	//App推送设置接口
	private static final String URL_USER_SETTINGS = "/manager_app/user/settings";
	//桥接授权校验接口
	private static final String URL_AUTH_CHECK = "/manager_app/auth/check";

	/**
	 * 获取阿里云OSS STS配置信息
	 * @param listener 异步请求结果监听
	 */
	public static void updateAliyunOssSTS(EvHttpResponseListener listener) {
		// The map is empty, so the request body is just its JSON form. The parsed
		// AliYunOssSTSResponse goes to the listener unchanged.
		Map map = new HashMap<>();
		String jsonStr = EvGsonUtil.toJson(map);
		EvHttpMamager.getInstance().sendAsyncPostJSONRequest(EvNetworkConfig.getBaseUrl() + URL_OSS_STS,
				listener, AliYunOssSTSResponse.class, jsonStr);
	}

	/**
	 * 提交用户反馈
	 * @param userToken token
	 * @param userId 用户Id
	 * @param content 内容
	 * @param picUrl 图片url,没有则传空
	 * @param listener  异步请求结果监听
	 */
	public static void submitFeedBack(String userToken, String userId, String content, String picUrl, EvHttpResponseListener listener) {
		Map map = new HashMap<>();
		map.put("token", userToken);
		map.put("uid", userId);
		map.put("content", content);
		// When picUrl is null or empty, the "pic" key is left out entirely instead of being sent
		// as an empty value.
		if (!EvStringUtil.isEmpty(picUrl)) {
			map.put("pic", picUrl);
		}
		String jsonStr = EvGsonUtil.toJson(map);
		EvHttpMamager.getInstance().sendAsyncPostJSONRequest(EvNetworkConfig.getBaseUrl() + URL_FEEDBACK,
				listener, EvBaseResponse.class, jsonStr);
	}

	/**
	 * 版本检测
	 * @param listener  异步请求结果监听
	 */
	public static void versionCheck(EvHttpResponseListener listener) {
		Map map = new HashMap<>();
		map.put("os", 1);     //Android
		String jsonStr = EvGsonUtil.toJson(map);
		// The version query is passed as the JSON argument of a GET call, not as headers.
		EvHttpMamager.getInstance().sendAsyncGetJSONRequest(EvNetworkConfig.getBaseUrl() + URL_VERSION_CHECK,
				listener, VersionResponse.class, jsonStr);
	}


	/**
	 * 获取报表接口
	 * @param responseListener  异步请求结果监听
	 */
	public static void updateReportList(String x_auth_token, String x_auth_secid, EvHttpResponseListener responseListener) {

		// This map is the header set and is passed as the last argument, with an empty body.
		// Unlike the other header builders, it puts the caller's token and secid values in even
		// when they are null.
		Map map = new HashMap<>();
		map.put("Content-Type", "application/json");
		map.put("x-auth-token", x_auth_token);
		map.put("x-auth-secid", x_auth_secid);

		EvHttpMamager.getInstance().sendAsyncGetJSONRequest(EvNetworkConfig.getBaseUrl() + URL_REPORT_LIST,
				new EvHttpResponseListener<ReportListResponse>() {
					@Override
					public void onSuccessful(ReportListResponse response) {
						// Saving happens before the caller is notified, so a getReportList call
						// inside the caller's onSuccessful already sees the new rows.
						saveReportListToLocalDB(response.getData()); //将获取到的ReportList保存到本地数据库
						if (responseListener != null) {
							responseListener.onSuccessful(response);
						}
					}

					@Override
					public void onFailure(String message) {
						if (responseListener != null) {
							responseListener.onFailure(message);
						}
					}

					@Override
					public void onCompleted() {
						if (responseListener != null) {
							responseListener.onCompleted();
						}
					}
				},ReportListResponse.class,"",map);
	}



	/**
	 * 获取ExternLinkList接口
	 * @param responseListener  异步请求结果监听
	 */
	public static void getExternLinkList(String x_auth_token, String x_auth_secid, EvHttpResponseListener responseListener) {

		Map map = new HashMap<>();
		map.put("Content-Type", "application/json");
		// The x_auth_token and x_auth_secid parameters are not read here. Both headers come from
		// AppShareDataManager, and each is added only when non-null.
		if(AppShareDataManager.getInstance().mAccessToken != null){
			map.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
		}
		// mCurrentStore is dereferenced directly, so a current store must be set before this call.
		// Only its sec_id is null-checked.
		if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
			map.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
		}

		EvHttpMamager.getInstance().sendAsyncPostJSONRequest(EvNetworkConfig.getBaseUrl() + URL_VENDER_LINKS,
				new EvHttpResponseListener<ExternLinkListResponse>() {
					@Override
					public void onSuccessful(ExternLinkListResponse response) {
						// The links are cached before forwarding, so getExternLinksList returns
						// them from the caller's onSuccessful onward.
						saveExternLinks(response.getData()); //将获取到的外部链接缓存到本地
						if (responseListener != null) {
							responseListener.onSuccessful(response);
						}
					}

					@Override
					public void onFailure(String message) {
						if (responseListener != null) {
							responseListener.onFailure(message);
						}
					}

					@Override
					public void onCompleted() {
						if (responseListener != null) {
							responseListener.onCompleted();
						}
					}
				},ExternLinkListResponse.class,"",map);
	}

	private static void saveReportListToLocalDB(List<ReportItem> list)
	{

		// This opens its own helper on the named database file instead of using EvDBManager's
		// session. greenDAO's DevOpenHelper drops and recreates all tables when the schema version
		// changes.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(EvAppContext.getAppContext(), "LanveRixManager.db", null);  //数据库操作
		Database db = helper.getWritableDb();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession  daoSession = daoMaster.newSession();
		final ReportItemDao daoReport = daoSession.getReportItemDao();
		// Running the delete and the inserts inside one transaction means an exception during
		// insertion rolls back to the previous rows instead of leaving a partly replaced table.
		daoReport.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// Clearing the table first removes reports the server no longer returns.
				// insertOrReplace means that if two items in the list share a key, the later one
				// wins.
				daoReport.deleteAll();
				for (int i = 0; i < list.size(); i++) {
					ReportItem reportItem = list.get(i);
					daoReport.insertOrReplace(reportItem);
				}
			}
		});
		// runInTx runs synchronously, so the helper is closed only after the transaction has
		// finished.
		helper.close();
	}

	private static void saveExternLinks(List<ExternLinkItem> list){

		// A null list leaves the earlier cached links in place, so readers keep getting the
		// previous set.
		if(list != null){
			String strList = EvGsonUtil.toJson(list);

			if(strList != null){
				AppShareDataManager.getInstance().cacheString(strList,"K_EXTERN_LINKS");
			}
		}

	}

	public static List<ExternLinkItem> getExternLinksList()
	{
		// Gson returns null for a null or empty string. Callers therefore get null until a link
		// list has been cached.
		String str = AppShareDataManager.getInstance().getCacheString("K_EXTERN_LINKS");

		// The anonymous TypeToken subclass keeps the generic element type ExternLinkItem, which a
		// plain List.class would lose to erasure. Without it, Gson would produce untyped maps.
		Type listType = new TypeToken<List<ExternLinkItem>>(){}.getType();

		Gson gson = new Gson();

		List<ExternLinkItem> list = gson.fromJson(str,listType);

		return list;
	}


	public static List<ReportItem> getReportList()
	{
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(EvAppContext.getAppContext(), "LanveRixManager.db", null);  //数据库操作
		Database db = helper.getWritableDb();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession  daoSession = daoMaster.newSession();
		ReportItemDao daoReport = daoSession.getReportItemDao();

		// No filter or ordering is applied. list() loads every row into memory before the helper
		// is closed.
		List<ReportItem> list = daoReport.queryBuilder().list();
		helper.close();
		return list;
	}




	/**
	 * 获取App推送设置
	 * @param listener  异步请求结果监听
	 */
	public static void getUserNotificationSetting(EvHttpResponseListener listener) {
		Map map = new HashMap<>();
		map.put("Content-Type","application/json");
		if(AppShareDataManager.getInstance().mAccessToken != null){
			map.put("x-auth-token",AppShareDataManager.getInstance().mAccessToken);
		}
		if(AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null){
			map.put("x-auth-secid",AppShareDataManager.getInstance().mCurrentStore.getSec_id());
		}


		// This is a GET with an empty body. The auth headers follow the same null rules as the
		// other header builders, including the requirement that mCurrentStore is set.
		EvHttpMamager.getInstance().sendAsyncGetJSONRequest(EvNetworkConfig.getBaseUrl() + URL_USER_SETTINGS,
				listener, UserSettingsResponse.class, "",map);
	}

	/**
	 * 提交App推送设置
	 * @param settings App推送设置Map
	 * @param listener 异步请求结果监听
	 */
	public static void submitUserSetting(Map settings, EvHttpResponseListener listener) {
		Map header = new HashMap<>();
		header.put("Content-Type","application/json");
		if(AppShareDataManager.getInstance().mAccessToken != null){
			header.put("x-auth-token",AppShareDataManager.getInstance().mAccessToken);
		}
		if(AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null){
			header.put("x-auth-secid",AppShareDataManager.getInstance().mCurrentStore.getSec_id());
		}

		Map map = new HashMap<>();
		// The settings are copied into a new map before serialising. A null settings map makes
		// putAll throw NullPointerException before any request is sent.
		map.putAll(settings);
		String jsonStr = EvGsonUtil.toJson(map);
		EvHttpMamager.getInstance().sendAsyncPostJSONRequest(EvNetworkConfig.getBaseUrl() + URL_USER_SETTINGS,
				listener, EvBaseResponse.class, jsonStr,header);
	}

	/**
	 * 上传图片,内部包括首先获取阿里云OSS 配置,然后上传图片
	 * @param ctx 上下文
	 * @param file 文件
	 * @param key 保存到阿里云OSS的唯一标识
	 * @param responseListener 异步请求结果监听
	 */
	public static void uploadFile(final Context ctx, final File file, final String key, final EvHttpResponseListener responseListener) {

		//首先获取OSS STS配置信息,判断本地存在有效的OSSSTS缓存信息
		String ossSTSData = AppShareDataManager.getInstance().getCacheString("key_aliyun_sts");
		AliYunOssSTSResponse.DataBean stsBean = null;
		Boolean needUpdate;
		// The cached STS data is the JSON of the DataBean stored after the last successful
		// refresh. Its UTC expiration is converted to local time and then parsed for comparison.
		if (EvStringUtil.isNotEmpty(ossSTSData)) {  //存在本地缓存的OSS STS信息
			stsBean = EvGsonUtil.toType(ossSTSData,AliYunOssSTSResponse.DataBean.class);
			String expirationTime = EvDateTimeUtil.utc2Local(stsBean.getExpiration());
			EvLog.d("通过缓存获取STS配置信息，过期时间为:" + expirationTime);
			Date now = new Date();
			Date expire = EvDateTimeUtil.parse(expirationTime);
			// Only an expiry strictly before now forces a refresh. An expiry equal to the current
			// time still counts as valid.
			if (expire.before(now)) {  //STS已经失效,需要更新
				EvLog.e("==========STS缓存缓存已过期!!!===========");
				needUpdate = true;
			} else {
				needUpdate = false;
			}
		} else {
		    // With no cached STS data at all, the credentials must always be fetched first.
		    needUpdate = true;
		}


		if (needUpdate) { //获取信息后,开始更新阿里云OSS信息
			EvLog.d("开始更新STS配置信息...");
			// The wrapper's onCompleted is empty. Completion therefore reaches responseListener
			// only through the explicit call in onFailure or through whatever uploadImage reports.
			updateAliyunOssSTS(new EvHttpResponseListener() {
				@Override
				public void onSuccessful(Object result) {
					AliYunOssSTSResponse res = (AliYunOssSTSResponse)result;
					EvLog.e("###阿里云OSS更新成功，失效时间为:" + res.getData().getExpiration());
					EvLog.d("上传文件:" + file.getAbsolutePath());
					//缓存STS信息
					AppShareDataManager.getInstance().cacheString(EvGsonUtil.toJson(res.getData()), "key_aliyun_sts");
					// The OSS client is reconfigured with the fresh credentials before
					// uploadImage, so the upload does not use the stale ones.
					AliyunOssManager.getInstance().updateConfig(ctx, res.getData());
					AliyunOssManager.getInstance().uploadImage(file, key, file.getAbsolutePath(), responseListener);
				}

				@Override
				public void onFailure(String message) {
					EvLog.e("###阿里云OSS更新失败:" + message);
					if(responseListener != null) {
						// The server's message is replaced by a fixed text. onCompleted is called
						// by hand here because the wrapper does not forward it.
						responseListener.onFailure("更新阿里云OSS配置出了点问题");
						responseListener.onCompleted();
					}
				}

				@Override
				public void onCompleted() {
				}
			});
		} else { //直接用存在的STS信息去上传图片
			// The cached credentials are applied on every call, so the upload always uses the
			// configuration that matches the cache.
			AliyunOssManager.getInstance().updateConfig(ctx, stsBean);
			AliyunOssManager.getInstance().uploadImage(file, key, file.getAbsolutePath(), responseListener);
		}
	}
	/**
	 * 桥接授权校验
	 * @param appId 授权账号
	 * @param appToken 授权密码
	 * @param useCache 是否使用缓存, true: 使用; false: 不使用
	 * @param responseListener 异步请求结果监听
	 */
	public static void checkBridgeAuth(final String appId, final String appToken, boolean useCache, final EvHttpResponseListener responseListener) {
		// In this early exit only onFailure is called, not onCompleted. No cache lookup or request
		// happens.
		if (EvStringUtil.isEmpty(appId) || EvStringUtil.isEmpty(appToken)) {
			if (responseListener != null) {
				responseListener.onFailure("参数非法,appId和appToken不能为空");
			}
			return;
		}

		//首先查询本地表中是否存在,有则使用，没有才去查询服务器
		if (useCache) {
			EvLog.d("使用缓存信息进行校验");
			// This uses EvDBManager's shared session rather than a separately opened helper like
			// the report methods use.
			AuthItemDao authItemDao = EvDBManager.getInstance().getDaoSession().getAuthItemDao();
			List<AuthItem> authItemList = authItemDao.queryBuilder().where(
					AuthItemDao.Properties.AppId.eq(appId),
					AuthItemDao.Properties.AppToken.eq(appToken)).list();
			if (authItemList != null && authItemList.size() > 0) {
				// Only the first row matching both appId and appToken is checked.
				AuthItem authItem = authItemList.get(0);
				EvLog.w("授权信息缓存命中:" + authItem.toString());
				EvLog.e("缓存失效时间为:" + EvDateTimeUtil.getDateToString(authItem.getTimeStamp(), "yyyy-MM-dd HH:mm:ss:SSS"));
				long currentTimeStamp = System.currentTimeMillis();
				// getTimeStamp holds the absolute expiry in milliseconds, not the time of the
				// check. For example, expire 3600 returned at T gives T + 3,600,000, and the cache
				// is valid until then. A non-positive expire or a passed time deletes the row and
				// falls through to the server request.
				if (authItem.getExpire() > 0 && currentTimeStamp < authItem.getTimeStamp()) {
					// The response is built locally with code 0, so the caller gets the same kind
					// of success object as from a server reply.
					AuthCheckResponse res = new AuthCheckResponse();
					res.setCode(0);
					res.setMessage("授权成功");
					res.setCompany_id(authItem.getCompanyId());
					res.setExpire(authItem.getExpire());
					if (responseListener != null) {
						responseListener.onSuccessful(res);
						EvLog.d("授权校验成功");
						responseListener.onCompleted();
					}
					return;
				} else {
					authItemDao.delete(authItem);
					EvLog.d("删除无效的授权缓存信息");
				}
			} else {
				EvLog.w("未查询到授权缓存信息");
			}
		}

		// The headers again depend on mCurrentStore being set.
		Map<String,String> headerMap = new HashMap<>();
		headerMap.put("Content-Type","application/json");
		if(AppShareDataManager.getInstance().mAccessToken != null){
			headerMap.put("x-auth-token",AppShareDataManager.getInstance().mAccessToken);
		}
		if(AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null){
			headerMap.put("x-auth-secid",AppShareDataManager.getInstance().mCurrentStore.getSec_id());
		}

		Map map = new HashMap<>();
		if (appId != null) {
			map.put("appid", appId);
		}
		if (appToken != null) {
			map.put("apptoken", appToken);
		}
		if (AppShareDataManager.getInstance().mCurrentUser != null) {
			// The id is turned into a string by concatenation, so 42 becomes "42".
			map.put("uid",AppShareDataManager.getInstance().mCurrentUser.getId() + "");
		}

		String jsonStr = EvGsonUtil.toJson(map);
		EvHttpMamager.getInstance().sendAsyncPostJSONRequest(EvNetworkConfig.getBaseUrl() + URL_AUTH_CHECK,
				new EvHttpResponseListener<AuthCheckResponse>() {
					@Override
					public void onSuccessful(AuthCheckResponse response) {
						// The result is cached whenever expire is positive, even when useCache was
						// false. A later call with useCache true can then answer without the
						// server.
						if (response.getExpire() > 0) {    //授权校验成功,保存授权缓存信息
							EvLog.d("更新授权缓存信息");
							AuthItem authItem = new AuthItem();
							authItem.setAppId(appId);
							authItem.setAppToken(appToken);
							authItem.setCompanyId(response.getCompany_id());
							authItem.setExpire(response.getExpire());
							//失效时间戳
							authItem.setTimeStamp(System.currentTimeMillis() + response.getExpire() * 1000);
							DaoSession daoSession = EvDBManager.getInstance().getDaoSession();
							// Without a session the reply is still forwarded, just not cached.
							// insertOrReplace returns the row id, and a positive id is logged as
							// success.
							if (daoSession != null) {
								long ret = daoSession.getAuthItemDao().insertOrReplace(authItem);
								if (ret > 0L) {
									EvLog.d("授权信息缓存成功," + authItem.toString());
								} else {
									EvLog.d("授权信息缓存失败," + authItem.toString());
								}
							}
						}

						if(responseListener != null) {
							responseListener.onSuccessful(response);
						}
					}

					@Override
					public void onFailure(String message) {
						if(responseListener != null) {
							responseListener.onFailure(message);
						}
					}

					@Override
					public void onCompleted() {
						if(responseListener != null) {
							responseListener.onCompleted();
						}
					}
				}, AuthCheckResponse.class, jsonStr,headerMap);
	}


	/**
	 * 清空授权信息缓存
	 */
	public static void clearAuthInfoCache() {
		//清空本地表中所有的缓存信息
		AuthItemDao authItemDao = EvDBManager.getInstance().getDaoSession().getAuthItemDao();
		// Removing every AuthItem makes the next checkBridgeAuth call, even with useCache true, go
		// to the server.
		if (authItemDao != null) {
			authItemDao.deleteAll();
		}
	}
}
