package com.mob.tools.a;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Proxy;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.mob.MobSDK;
import com.mob.commons.PolicyManager;
import com.mob.commons.StringDecoder;
import com.mob.commons.StreamUtils;
import com.mob.commons.device.SdkDeviceInfo;
import com.mob.tools.MobLog;
import com.mob.tools.utils.CpuInfoHelper;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.EmulatorChecker;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.LocationHelper;
import com.mob.tools.utils.NtFetcher;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.ResHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton that gathers device, network, app and environment data. Every public getter swallows
 * its own errors and returns a fallback (null, -1, "-1", "", false or an empty collection), so
 * callers must handle those values and never see exceptions, except where a method declares
 * Throwable.
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	private Context context;
	private Object cachedCellLocation;
	private long cachedCellLocationTime = 0;

	private DeviceInfo(Context context) {
		// The application context is kept, so the singleton does not hold an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first non-null context creates the instance. Later contexts are ignored, and a null
	 * context before that returns null.
	 */
	public synchronized static DeviceInfo getInstance(Context context) {
		if (instance == null && context != null) instance = new DeviceInfo(context);
		return instance;
	}

	/**
	 * The checks short-circuit, so the later, costlier probes run only when the earlier ones find
	 * nothing. Each helper returns false on any error.
	 */
	public boolean isRooted() {
		boolean buildTags = Build.TAGS != null && Build.TAGS.contains(StringDecoder.decode("009ch?efDc9ghci)h;chef"));

		return buildTags || hasSuBinary() || checkEmulatorFiles() || checkHookFramework() || checkRunningHook();
	}


	private boolean hasSuBinary() {
		try {
			if (new File(StringDecoder.decode("025f efchefGchkfHce6ddf$dgcb9dhMcgcbef;h)cgdkce9d6ci")).exists()) {
				return true;
			}
			String[] paths = {
					StringDecoder.decode("012fg!ceGc(ce1f8dcdbcfcedc;f"),
					StringDecoder.decode("016fg ce-cZceXfWdcdbcfcedc-f(ebcdcj$f"),
					StringDecoder.decode("017fg1ce3c-ceUfVdcdbcfcedcWfBckebcdcjDf"),
					StringDecoder.decode("006f$efebcdcj-f"),
					StringDecoder.decode("008f3efcb0f%ebcdcj@f"),
					StringDecoder.decode("012f-efchefEchkfUebcdcjGf"),
					StringDecoder.decode("017fSefchef6chkfVebcdcjTfFdk'h<ck$cf"),
					StringDecoder.decode("021fUefchef_chkfWebcdcjRf+egcecddcefceeg>hf"),
					StringDecoder.decode("016f*efchef[chkf6efCgf-ckebcdcjGf"),
					StringDecoder.decode("025fMefchef=chkf@cbefcgUf8ec0hWghcj hhg4ghcgdbdb0cf"),
					StringDecoder.decode("013fOefchefOchkfHckebcdcj<f"),
					StringDecoder.decode("013f4efchefKchkfSefebcdcj'f"),
					StringDecoder.decode("012fih!cjYgNdbcgHf-ebcdcjUf"),
					StringDecoder.decode("006fAcfcecf]bh"),
					StringDecoder.decode("005fg]cePc;ce"),
					StringDecoder.decode("004fghi")
			};
			// 16 must equal paths.length. Each directory is tested for three file names, one name
			// per loop, and any hit returns true.
			for (int i = 0; i < 16; i++) {
				String path = paths[i];
				if (new File(path, StringDecoder.decode("002Yefcb")).exists()) {
					return true;
				}
			}
			for (int i = 0; i < 16; i++) {
				String path = paths[i];
				if (new File(path, StringDecoder.decode("007Aebcbefchebdbck")).exists()) {
					return true;
				}
			}
			for (int i = 0; i < 16; i++) {
				String path = paths[i];
				if (new File(path, StringDecoder.decode("006k*ceeecdefci")).exists()) {
					return true;
				}
			}
		}catch(Throwable t){
			MobLog.getInstance().w(t);
		}
		return false;
	}

	private boolean checkRunningHook() {
		boolean found = false;
		Object process = null;
		try {
			process = DeviceInfo.getSystemProperty(StringDecoder.decode("0070ee[hcd,cgdb2d"));
			InputStream in = (InputStream) ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("014!ee4hc3dfcj%d-cb1cYdgCc5cgIh1ce%k"));
			if(in != null) {
				// The \A delimiter makes next() return the whole stream at once. An empty stream
				// throws, and the catch turns that into false.
				Scanner scanner = new Scanner(in).useDelimiter("\\A");
				String[] result = scanner.next().split("\n");
				if(result != null) {
					HashMap<String,String> map = new HashMap<String,String>();
					map.put(StringDecoder.decode("013[cgdbdk,gh^ebcbeeeeceebdc^h"),"1");
					map.put(StringDecoder.decode("009>cgdbdkef[hPcfcbcg!h"),"0");
					for (String str : result) {
						for (String key : map.keySet()) {
							// A line matches when it holds the key and that key's expected value
							// in square brackets. Key k with value "1" matches a line containing k
							// and "[1]".
							if(str != null && str.contains(key) && str.contains("[" + map.get(key) + "]")) {
								found = true;
								break;
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		} finally {
			try{
				if(process != null) {
					ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("007gh=ef1cYcgdbch"));
				}
			}catch(Throwable th){
			}
		}
		return found;
	}

	private boolean checkHookFramework() {
		boolean found = false;
		Object process = null;
		try {
			process = DeviceInfo.getSystemProperty(StringDecoder.decode("005kXdbcbcjLc"));
			InputStream in = (InputStream) ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("014.eeRhcWdfcjGd+cbVcBdg+cXcgUh@ce(k"));
			if(in != null) {
				Scanner scanner = new Scanner(in).useDelimiter("\\A");
				String[] result = scanner.next().split("\n");
				if(result != null) {
					String[] names = StringDecoder.decode("068fWefchefAchk!id;fFefchefGchkf;ebcdcjid3fPefchefEchkf?efebcdcjidBfMefchefJchkfZckebcdcjidMfih?cjRgXdbcg9f=ebcdcjid9f:efebcdcjid,fhc_cf").split(",");
					for (String str : result) {
						String[] arr = str.split(" ");
						// Lines need at least four space-separated fields. Field 1 is compared
						// with the decoded names, and field 3 is a comma list searched for the
						// decoded token.
						if(arr.length >= 4) {
							String app = arr[1];
							String nodes = arr[3];
							for (String name : names) {
								if(app != null && app.equalsIgnoreCase(name)) {
									for (String node : nodes.split(",")) {
										if(node != null && node.equalsIgnoreCase(StringDecoder.decode("002Xcgec"))) {
											found = true;
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		} finally {
			try{
				if(process != null) {
					ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("007gh3efIc,cgdbch"));
				}
			}catch(Throwable th){
			}
		}
		return found;
	}

	/**
	 * Two probes. Either one printing at least one line marks the result. Errors leave that
	 * probe's flag at 0.
	 */
	private boolean checkEmulatorFiles() {
		int qemuDrivers = 0;
		Object process = null;
		try {
			process = DeviceInfo.getSystemProperty(StringDecoder.decode("008^ec0b-cdcfFb6hbefcb"));
			InputStream in = (InputStream) ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("014Vee9hc>dfcjMd9cbPc:dg@cTcgQhAce;k"));
			if (in != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				if(reader.readLine() != null) {
					qemuDrivers = 1 ;
				}
			}
		} catch(Throwable t) {
		} finally {
			try{
				if(process != null) {
					ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("007ghLef3c0cgdbch"));
				}
			}catch(Throwable th){
			}
		}
		// process is reused here. The first one was already torn down in the finally block above.
		int geny = 0 ;
		try {
			process = DeviceInfo.getSystemProperty(StringDecoder.decode("021fGefchefYchkfJckebcdcjHfFec^bQcdcf9bWhbefcb"));
			InputStream in = (InputStream) ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("0144ee[hcEdfcjGd3cb%cLdg@cDcgHh>ceQk"));
			if (in != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				if(reader.readLine() != null) {
					geny =  1 ;
				}
			}
		} catch (Throwable t) {
		} finally {
			try{
				if(process != null) {
					ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("007ghDefJc:cgdbch"));
				}
			}catch(Throwable th){
			}
		}

		return qemuDrivers != 0 || geny != 0;
	}

	/**
	 * Imports a class by decoded name, gets an instance through a static no-argument call, then
	 * calls a one-String-argument method on it with key. Callers read a stream from the result and
	 * must tear it down in a finally block.
	 */
	public static Object getSystemProperty(String key) throws Throwable {
		String runtimeClass = ReflectHelper.importClass(StringDecoder.decode("017MgeceMiZcedkdccecjeedkfccbcj3c>cd,kh"));
		Object runtime = ReflectHelper.invokeStaticMethod(runtimeClass, StringDecoder.decode("010)ee*hc_fccbcjVcBcd-kh"));
		return ReflectHelper.invokeInstanceMethod(runtime, StringDecoder.decode("004hPck5h=cf"), new Object[]{key}, new Class[]{String.class});
	}

	public synchronized String getWifiMacAddress() {
		// 判断Wifi权限
		try {
			if (hasPermission(StringDecoder.decode("036AcecjIg cgdbcdQgRdkOdhJcgTk,cdefefcddbcjdkdifefefbdgdgccfkdfgcdfccdgdhdidhfb"))) {
				Object wifiManager = getSystemService("wifi");
				if (wifiManager == null) {
					return null;
				}
				Object wifiInfo = ReflectHelper.invokeInstanceMethod(wifiManager, StringDecoder.decode("017+ee?hcZfedbcjcjJh8cfUc8cddbcjdfcjegdb"));
				if (wifiInfo == null) {
					return null;
				}

				String mac = (String) ReflectHelper.invokeInstanceMethod(wifiInfo, StringDecoder.decode("0073eeOhcTdgdgdfeh"));
				// Quotes are removed from the returned value.
				if (mac != null) {
					// 去除引号
					mac = mac.replace("\"", "");
				}

				return mac;
			}
			return null;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	public synchronized String getWifiBssid() {
		try {
			if (hasPermission(StringDecoder.decode("036Qcecj4gIcgdbcdOg+dkWdh9cg=kCcdefefcddbcjdkdifefefbdgdgccfkdfgcdfccdgdhdidhfb"))) {
				Object wifiManager = getSystemService("wifi");
				if (wifiManager == null) {
					return null;
				}
				Object wifiInfo = ReflectHelper.invokeInstanceMethod(wifiManager, StringDecoder.decode("017Xee]hc0fedbcjcjAhIcfZc^cddbcjdfcjegdb"));
				if (wifiInfo == null) {
					return null;
				}

				String bssid = (String) ReflectHelper.invokeInstanceMethod(wifiInfo, StringDecoder.decode("008?ee'hcMeidgdgdfeh"));
				if (bssid != null) {
					return bssid;
				}

				return null;
			}
			return null;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	public String getModel2() {
		String model = Build.MODEL;
		if (!TextUtils.isEmpty(model)) {
			model = model.trim();
		}
		return model;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * Falls back to getPrimaryImei only when getImei gives nothing. The fallback currently returns
	 * null.
	 */
	public String getDeviceId() {
		String deviceId = getImei();
		if (TextUtils.isEmpty(deviceId)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				deviceId = getPrimaryImei();
			}
		}
		return deviceId;
	}

	/**
	 * Returns null unless PolicyManager allows it. When the store gives no id, or permission or
	 * SDK level block it, the cached value is returned and nothing is written.
	 */
	public synchronized String getImei() {
		if (!PolicyManager.isIeListed()) {
			return null;
		}

		Object telephony = getSystemService("phone");
		if (telephony == null) {
			return null;
		}

		String deviceId = null;
		try {
			// The store lookup runs only with the decoded permission and below Android 10 (Q).
			if (hasPermission(StringDecoder.decode("035$cecjBgVcgdbcdWg1dk]dh2cg?k9cdefefcddbcjdkfcfbdiehccffgbejdefbccdgdhdidhfb")) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				try {
					deviceId = getCachedUid(telephony);
				} catch (Throwable t) {
					MobLog.getInstance().w(t.getMessage());
					deviceId = null;
				}
			}
			// This early return means the file below is rewritten only when a non-empty id came
			// from the store.
			if (TextUtils.isEmpty(deviceId)) {
				String cached = readCacheFile("iemt");
				if (TextUtils.isEmpty(cached)) {
					// Last fallback: a file holding a serialized char[]. Any other stored type is
					// ignored.
					File cacheFile = ResHelper.getCacheRootFile(context, StringDecoder.decode("008.cfdb:kkf dkJg=cd"));
					if (cacheFile.exists() && cacheFile.isFile()) {
						FileInputStream inStream = new FileInputStream(cacheFile);
						ObjectInputStream ois = null;
						try {
							ois = new ObjectInputStream(inStream);
							Object data = ois.readObject();
							if (data != null && data instanceof char[]) {
								cached = String.valueOf((char[]) data);
							}
						} finally {
							StreamUtils.closeQuietly(ois, inStream);
						}
					}
				}
				return cached;
			}
			// The previous file is replaced so it always holds the latest non-empty id.
			File file = ResHelper.getCacheRootFile(context, StringDecoder.decode("008Ncfdb3kkf0dkBg7cd"));
			if (file != null && file.exists()) {
				file.delete();
			}
			ObjectOutputStream oos = null;
			try {
				FileOutputStream outStream = new FileOutputStream(file);
				oos = new ObjectOutputStream(outStream);
				oos.writeObject(deviceId.toCharArray());
				oos.flush();
			} finally {
				StreamUtils.closeQuietly(oos);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}

		return deviceId;
	}

	/**
	 * The first entry is always present, holding "-1" when there is no id. With permission and
	 * below Q, six more entries follow for indexes 0–5, also "-1" when empty. The values from the
	 * cache keys come after that, skipping empties and anything already listed.
	 */
	public synchronized String[] getImeiList() {
		if (!PolicyManager.isIeListed()) {
			return null;
		}

		try {
			ArrayList<String> list = new ArrayList<>();
			Object telephony = getSystemService("phone");
			if (telephony == null) {
				return null;
			}

			try {
				String deviceName = getImei();
				if (TextUtils.isEmpty(deviceName)) {
					deviceName = "-1";
				}
				list.add(deviceName);

				// 手机自带的双卡
				if (hasPermission(StringDecoder.decode("0357cecj1g2cgdbcd(g>dk-dh]cg+kWcdefefcddbcjdkfcfbdiehccffgbejdefbccdgdhdidhfb")) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					for (int i = 0; i <= 5; i++) {
						deviceName = null;
						try {
							deviceName = getCachedValueAt(telephony, i);
						} catch (Throwable t) {
						}

						if (TextUtils.isEmpty(deviceName)) {
							deviceName = "-1";
						}
						list.add(deviceName);
					}
				}
				String[][] buildMethods = {
						{StringDecoder.decode("012Wcgcddcdkeeef_k0dkcd;kh3cd")},
						{StringDecoder.decode("017Hcgdbdkcgcddcdk[kNcdcbcddkcd+kh2cded"), StringDecoder.decode("017$cgdbdkcgcddcdk7k_cdcbcddkcdWkhBcdfj")},
						{StringDecoder.decode("015!cgdbdkcgcddcdkdb[hkUdkcdDkh[cd")},
						{StringDecoder.decode("016PcgdbdkcgcddcdkdbFhkDdkcd-kh-cdfj"), StringDecoder.decode("0166cgdbdkcgcddcdkdb]hk%dkcd'kh+cdfi")},
				};
				for (String[] methods : buildMethods) {
					for (String method : methods) {
						// If the stored value is null, split throws. The catch below then returns
						// whatever was collected so far.
						String[] deviceIds = getCacheValue(method).split(",");

						for (String deviceId : deviceIds) {
							// Duplicates are only skipped here. The fixed "-1" placeholders added
							// above may repeat.
							if (!TextUtils.isEmpty(deviceId) && !list.contains(deviceId)) {
								list.add(deviceId);
							}
						}
					}

				}
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}

			if (list.size() > 0) {
				return list.toArray(new String[list.size()]);
			} else {
				return null;
			}

		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	public String getCacheValue(String buildMethod) {
		return CacheProvider.getInstance(context).getStore().getString(buildMethod);
	}

	/**
	 * AES-encrypts the joined model, SDK, manufacturer, carrier and resolution with the first 16
	 * characters of the unique id as the key. A 40-character id gives a 16-character key. Returns
	 * "" on failure.
	 */
	public String getEncodedDeviceInfo() {
		try {
			String info = DeviceHelper.getInstance(context).getModel()
					+ "|" + getSdkVersion() + "|" + getManufacturer()
					+ "|" + getCarrier()
					+ "|" + getScreenResolution();
			String key = getDeviceUniqueId();
			if (key == null) {
				key = "";
			} else if (key.length() > 16) {
				key = key.substring(0, 16);
			}
			info = aesEncode(info, key);
			return info;
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return "";
	}

	public String getDeviceInfoString() {
		String info = DeviceHelper.getInstance(context).getModel()
				+ "|" + getSdkVersion() + "|" + getManufacturer()
				+ "|" + getCarrier()
				+ "|" + getScreenResolution();
		return info;
	}

	public String getOptionalInfo() throws Throwable{
		return null;
	}

	public String aesEncode(String content, String key) {
		String result = null;
		try {
			byte[] b = Data.AES128Encode(key, content);
			result = Base64.encodeToString(b, Base64.DEFAULT);
			// Base64.DEFAULT breaks lines every 76 characters, so the newlines are removed to keep
			// the value on one line.
			if (result.contains("\n")) {
				result = result.replace("\n", "");
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return result;
	}

	/** 获取SDK版本，用于区分接口不一样的版本 */
	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** 获取OS版本，用于页面展示 */
	public String getOsVersion() {
		String version;
		try {
			version = Build.VERSION.RELEASE;
		} catch (Throwable t) {
			version = null;
		}
		return version;
	}

	/** 获取系统语言，如en */
	public String getLanguage2() {
		String language = Locale.getDefault().getLanguage();
		return language;
	}
	/** 获取应用的当前语言 */
	public String getAppLanguage() {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/** 获取国家码，如US */
	public String getCountry2() {
		String country = Locale.getDefault().getCountry();
		return country;
	}

	/** 获取屏幕分辨率 */
	public String getScreenResolution() {
		String resolution = null;
		int[] size = ResHelper.getScreenSize(context);
		// In portrait the order is size[0]x size[1], otherwise swapped. {1080, 2340} gives
		// "1080x2340" or "2340x1080".
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
			resolution = size[0] + "x" + size[1];
		} else {
			resolution = size[1] + "x" + size[0];
		}
		return resolution;
	}

	/** 获取运营商信息，读不到时返回-1 */
	public String getCarrier() {
		// "-1" is returned when there is no service, no value or an error.
		String carrier = "-1";
		try {
			Object telephony = getSystemService("phone");
			if ( telephony == null) {
				return carrier;
			}

			String tempCarrier = (String) ReflectHelper.invokeInstanceMethod(
					telephony, StringDecoder.decode("014*eeAhcKdgcd,kTejOdhHcgceRcPdbcg"));
			if (!TextUtils.isEmpty(tempCarrier)) {
				carrier = tempCarrier;
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return carrier;
	}

	public String getSubscriberId() {
		Object telephony = getSystemService("phone");
		if (telephony == null) {
			return null;
		}

		try {
			String subscriberId = null;
			if (hasPermission(StringDecoder.decode("035Ececj[g>cgdbcdAgRdk]dh(cgEk-cdefefcddbcjdkfcfbdiehccffgbejdefbccdgdhdidhfb"))) {
				subscriberId = (String) ReflectHelper.invokeInstanceMethod(telephony, StringDecoder.decode("018BeeJhc3dgcdRk@ejGdhMcgceXc8dbcgdece9kh"));
				if (!TextUtils.isEmpty(subscriberId)) {
					return subscriberId;
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	public String getReservedCode() {
		return "-1";
	}

	public String getReservedString() {
		return null;
	}

	/** 获取程序签名，校验 */
	public String getSelfSignatureMd5() {
		try {
			PackageInfo pi = DeviceHelper.getInstance(context).getPInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signature is hashed. An empty array or a null PackageInfo throws and
			// gives null.
			Signature[] signatures = pi.signatures;
			// 对签名做md5
			String md5 = Data.MD5(signatures[0].toByteArray());
			return md5;
		} catch (Exception e) {
			MobLog.getInstance().w(e);
		}

		return null;
	}

	/** 根据包名获取签名信息 */
	public String getPackageSignatureMd5(String packageName) {
		try {
			PackageInfo pi = DeviceHelper.getInstance(context).getPInfo(packageName,
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = pi.signatures;
			// 对签名做md5
			String md5 = Data.MD5(signatures[0].toByteArray());

			return md5;
		} catch (Exception e) {
			MobLog.getInstance().w(e);
		}

		return null;
	}


	public Object getSystemService(String name) {
		Object object = null;
		try {
			object = context.getSystemService(name);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}

		return object;
	}

	public String getNetworkType() {
		return NtFetcher.getInstance(context).getNtType();
	}

	/** 判断是否为蜂窝网络 */
	public boolean isCellularNetwork() {
		boolean isCellularNetwork = false;
		try {
			String networkType = getNetworkTypeDetail();
			if (StringDecoder.decode("002$gdee").equals(networkType) || StringDecoder.decode("002>ihee").equals(networkType) || StringDecoder.decode("002(ibee").equals(networkType) || StringDecoder.decode("0028fiee").equals(networkType)) {
				isCellularNetwork = true;
			} else {
				isCellularNetwork = false;
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			isCellularNetwork = false;
		}
		return isCellularNetwork;
	}

	/** 获取简单的网络类型 */
	public String getNetworkTypeSimple() {
		// All four decoded prefixes map to the same simple value. Unmatched types get the last
		// decoded value.
		String netType = getNetworkType().toLowerCase();
		if (TextUtils.isEmpty(netType) || StringDecoder.decode("004=cjdbcj-h").equals(netType)) {
			netType = StringDecoder.decode("0046cjdbcjIh");
		} else if (netType.startsWith(StringDecoder.decode("002>gdee"))) {
			netType = StringDecoder.decode("004Gcf]h3dcdc");
		} else if (netType.startsWith(StringDecoder.decode("002Bihee"))) {
			netType = StringDecoder.decode("004Gcf]h3dcdc");
		} else if (netType.startsWith(StringDecoder.decode("002 ibee"))) {
			netType = StringDecoder.decode("004Gcf]h3dcdc");
		} else if (netType.startsWith(StringDecoder.decode("002Pfiee"))) {
			netType = StringDecoder.decode("004Gcf]h3dcdc");
		} else if (netType.startsWith(StringDecoder.decode("004Leccdegcd"))) {
			netType = StringDecoder.decode("0042eccdegcd");
		} else {
			netType = StringDecoder.decode("005 dbAcbh*cg");
		}
		return netType;
	}

	/** 获取网络类型 */
	public String getNetworkTypeDetail() {
		try {
			String netType = getNetworkType().toLowerCase();
			if (!TextUtils.isEmpty(netType)) {
				if (StringDecoder.decode("0047cjdbcjFh").equals(netType)) {
					netType = StringDecoder.decode("004TcjdbcjYh");
				} else if (netType.startsWith(StringDecoder.decode("004Eeccdegcd"))) {
					netType = StringDecoder.decode("004;eccdegcd");
				} else if (netType.startsWith(StringDecoder.decode("002Cgdee"))) {
					netType = StringDecoder.decode("002>gdee");
				} else if (netType.startsWith(StringDecoder.decode("0024ihee"))) {
					netType = StringDecoder.decode("0027ihee");
				} else if (netType.startsWith(StringDecoder.decode("002.ibee"))) {
					netType = StringDecoder.decode("0029ibee");
				} else if (netType.startsWith(StringDecoder.decode("002Hfiee"))) {
					netType = StringDecoder.decode("002Bfiee");
				} else if (netType.startsWith(StringDecoder.decode("009@ebdccb(hc]dbdbQcb"))) {
					netType = StringDecoder.decode("0090ebdccb(hcZdbdbQcb");
				}
			} else {
				netType = StringDecoder.decode("004TcjdbcjYh");
			}
			return netType;
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return StringDecoder.decode("004WcjdbcjFh");
	}

	/** 获取设备唯一标识，取不到时生成并缓存 */
	public String getDeviceUniqueId() {
		return resolveDeviceUniqueId(false);
	}

	/**
	 * 指定获取或生成新的DeviceId
	 *
	 * @param simple
	 *            是否只取缓存的
	 */
	public String resolveDeviceUniqueId(boolean simple) {
		// Sources are tried in a fixed order: the hash rebuilt from the cache map, then a hash of
		// the live ids, then the legacy id file, then a new random id. Only the last two paths
		// reach writeImeiCache, so an id taken from the first two is not written to the file.
		String uid = null;
		try {
			uid = readCachedImeiHash();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}

		// Unless simple is true, a missing or too short cached value is replaced by a freshly
		// computed hash. The 40 is the length of a SHA-1 digest in hex (20 bytes, two characters
		// each), so only a complete hash passes.
		if (!simple && (TextUtils.isEmpty(uid) || uid.length() < 40)) {
			uid = getHashedDeviceId();
		}

		if (!TextUtils.isEmpty(uid) && uid.length() >= 40) {
			return uid.trim();
		}

		try {
			uid = readLegacyImeiCache();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}

		if (!TextUtils.isEmpty(uid) && uid.length() >= 40) {
			return uid.trim();
		}
		
		// Neither source produced 40 characters, so a random id is made. It is persisted below,
		// which keeps later calls on the same id while the file survives.
		if ( TextUtils.isEmpty(uid) || uid.length() < 40) {
			uid = generateRandomId(40);
		}
		if (uid != null) {
			try {
				uid = uid.trim();
				writeImeiCache(uid);
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
			}
		}
		return uid;
	}

	/**
	 * Returns null only when something throws. A null device id is still hashed as the text
	 * "null", so a 40-character result comes back even without any id.
	 */
	private String getHashedDeviceId() {
		String imeiStr = null;
		try {
			imeiStr = getDeviceId();
			StringBuilder imei = new StringBuilder();
			// This layout must match readCachedImeiHash exactly, or the same id and model give
			// different hashes. Appending a null String writes the four characters "null", so the
			// input is "null:<id>:<model>". For id 123 and model X the SHA-1 input is
			// "null:123:X".
			imei.append((String) null).append(":").append(imeiStr).append(":").append(DeviceHelper.getInstance(context).getModel());
			return Data.byteToHex(Data.SHA1(imei.toString()));
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	public String generateRandomId(int length) {
		// The decimal digits of this seed start the buffer, and random characters are added after
		// them. The result is always cut to 40 characters.
		long randInit = System.currentTimeMillis() ^ SystemClock.elapsedRealtime();
		StringBuffer sb = new StringBuffer();

		sb.append(randInit);
		SecureRandom secureRandom = new SecureRandom();
		int n = 0;
		while (n < length) {
			String str = StringDecoder.decode(secureRandom.nextInt(2) % 2 == 0 ? "004ScfAbWcecg" : "003;cjcb1k");
			char ch = 0;
			if (StringDecoder.decode("004<cf)bCcecg").equalsIgnoreCase(str)) {
				// 97 is 'a', so this yields a lowercase letter a–z. It goes in right after
				// position n, not at the end.
				ch = (char) (secureRandom.nextInt(26) + 97);
				sb.insert(n+1, ch);
			} else {
				int rnd = secureRandom.nextInt(10);
				// Digits 0–9 go at the end of the buffer.
				sb.insert(sb.length(), rnd);
			}

			n++;
		}
		// Throws when the buffer is shorter than 40. The seed gives about 13 digits, so length
		// needs to be roughly 27 or more. With length 40 the buffer reaches about 53 characters
		// before the cut.
		String uid = sb.toString().substring(0, 40) ;
		return uid;
	}

	/**
	 * Returns null when there is no cache map or no nested map. When the first id key is empty,
	 * the second one is used instead, only on Gingerbread and later.
	 */
	private String readCachedImeiHash() throws Throwable {
		// 先读取缓存文件
		HashMap<String, Object> hmcf = null;
		try{
			hmcf = readCacheMap();
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
		}

		if (hmcf == null) {
			return null;
		}

		String uid = null;
		// The cast is unchecked. A value of another type fails at the later get, which the catch
		// below turns into a null result.
		HashMap<String, String> hmcfp = (HashMap<String, String>) hmcf.get(StringDecoder.decode("010ghi-cdcfAhJdfcjegdb"));
		if (hmcfp == null) {
			return null;
		}

		try {
			String deviceId = hmcfp.get("iemt");
			if (TextUtils.isEmpty(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				deviceId = hmcfp.get("snmt");
			}

			StringBuilder imei = new StringBuilder();
			// Same "null:<id>:<model>" layout as getHashedDeviceId, so a cached id and model hash
			// to the value the live path would compute.
			imei.append((String) null).append(":").append(deviceId).append(":").append(hmcfp.get(StringDecoder.decode("005k;dbHghFdc")));
			uid = Data.byteToHex(Data.SHA1(imei.toString()));
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return uid;
	}
	private String readCacheFile(String key) {

		try {
			HashMap<String, Object> hmcf = readCacheMap();
			if (hmcf != null) {
				return (String) hmcf.get(key);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	/**
	 * Returns the inner map stored under the decoded key, or null when the file is missing,
	 * unreadable or empty. Plain Java deserialization is tried first, and the AES/JSON format only
	 * when that fails or gives an empty map.
	 */
	private HashMap<String, Object> readCacheMap() {
		HashMap<String, Object> hmcf = null;

		String path;
		try {
			File fileData = ResHelper.getDataCacheFile(context, StringDecoder.decode("014WcfdbBkkfgZebef+f,dk@g-cbcd4g"));
			if (!fileData.exists() || !fileData.isFile()) {
				return null;
			}
			path = fileData.getAbsolutePath();
			fileData = null;
			FileInputStream fisData = null;
			ObjectInputStream oisData = null;
			try {
				try {
					fisData = new FileInputStream(new File(path));
					oisData = new ObjectInputStream(fisData);
					hmcf = (HashMap<String, Object>) oisData.readObject();
				} catch (Throwable t) {
					hmcf = null;
				}
				if (hmcf == null || hmcf.isEmpty()) {
					// 普通序列化读取失败时按加密格式读取
					hmcf = readEncryptedCache(new File(path));
				}
				// readEncryptedCache never returns null, only an empty map on failure, so this
				// check cannot throw.
				if(hmcf.isEmpty()){
					return null ;
				}
				// The file holds an outer map, and only the nested map under this key is returned.
				// readCachedImeiHash then reads a second nested map out of it.
				hmcf = (HashMap<String, Object>) hmcf.get(StringDecoder.decode("010ghiRcdcfDh_dfcjegdb"));
			} catch (Throwable t) {
				MobLog.getInstance().w(t);
				return null ;
			} finally {
				StreamUtils.closeQuietly(fisData, oisData);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return hmcf;
	}

	/**
	 * Decrypts with the device model as the key, so a file written on a different model, or after
	 * the model string changes, decodes to an empty map.
	 */
	private HashMap<String, Object> readEncryptedCache(File file) {
		HashMap<String, Object> map = null;
		if (file.exists()) {
			FileInputStream in = null;
			FileChannel fc = null ;
			try {
				in = new FileInputStream(file);
				fc = in.getChannel();
				// The buffer is sized from the file length cast to int, so the whole file is read
				// in one buffer.
				ByteBuffer bb = ByteBuffer.allocate((int) fc.size());
				// When the buffer is full, read returns 0 and the loop ends. At end of file it
				// returns -1.
				while (fc.read(bb) > 0) {
				}
				byte[] ba = bb.array();
				map = decryptCache(DeviceHelper.getInstance(context).getModel(), ba);
				return map;
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			} finally {
				StreamUtils.closeQuietly(fc, in);
			}
		}
		return new HashMap<String, Object>() ;
	}

	/**
	 * Returns an empty map, never null, when decryption or JSON parsing fails.
	 */
	private HashMap<String, Object> decryptCache(String key, byte[] data) {
		try {
			String cacheMapJson = Data.AES128Decode(key, data);
			return HashonHelper.fromJson(cacheMapJson);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return new HashMap<String, Object>();
	}

	/**
	 * Moves the file from the older directory under getStoragePath into the cache root, then reads
	 * the id from the cache-root file. Only a serialized char[] is accepted; any other stored type
	 * yields null.
	 */
	private String readLegacyImeiCache() throws Throwable {
		String curPath = getStoragePath();
		File evMobDir = new File(curPath, StringDecoder.decode("008[dgPbLcecgQh[dgehgi"));
		String uid = null;
		if(evMobDir.exists()) {
			File oldDataFile = new File(evMobDir, StringDecoder.decode("003,dk@g2ci"));
			if (oldDataFile.exists()) {
				File newDataFile = ResHelper.getCacheRootFile(context, StringDecoder.decode("003Adk+gJci"));
				if (newDataFile != null) {
					// The old file is deleted only when the rename reported success.
					boolean isSuc = oldDataFile.renameTo(newDataFile);
					if (isSuc) {
						oldDataFile.delete();
					}
				}
			}
		}

		File dataFile = ResHelper.getCacheRootFile(context, StringDecoder.decode("003EdkRgUci"));
		if(dataFile != null && !dataFile.exists()) {
			return uid;
		}
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(dataFile);
			ois = new ObjectInputStream(fis);
			Object data = ois.readObject();
			if(data!=null && data instanceof char[]) {
				uid = String.valueOf((char[])data);
			}
		} finally {
			StreamUtils.closeQuietly(ois, fis);
		}
		return uid;
	}

	/**
	 * Any existing file is deleted first, then the id is written as a serialized char[]. This is
	 * the same form readLegacyImeiCache and getImei read back.
	 */
	private void writeImeiCache(String uid) throws Throwable {
		File file = ResHelper.getCacheRootFile(context, StringDecoder.decode("003Ndk8gVci"));
		if (file != null && file.exists()) {
			file.delete();
		}
		ObjectOutputStream oos = null;
		FileOutputStream outStream = null ;
		try {
			outStream = new FileOutputStream(file);
			oos = new ObjectOutputStream(outStream);
			oos.writeObject(uid.toCharArray());
			oos.flush();
		} finally {
			StreamUtils.closeQuietly(oos);
		}
	}

	/** 获取包名 */
	public String getPackageName() {
		return context.getPackageName();
	}

	/**
	 * 获取应用程序名称
	 */
	public String getAppName() {
		try {
			ApplicationInfo app = context.getApplicationInfo();
			String appClsName = app.name;
			if (appClsName != null) {
				// Below Android 7.1, or for names ending in ".*", the application class name
				// itself is returned.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 || appClsName.endsWith(".*")) {
					return appClsName;
				}
				try{
					// If the named class loads, the name is dropped and the label is used. If
					// loading fails, the class name is returned.
					ReflectHelper.importClass(appClsName);
					appClsName = null ;
				}catch(Throwable t){}
			}
			int labelRes = app.labelRes;
			if (labelRes > 0) {
				try {
					appClsName = context.getString(labelRes);
				} catch (Throwable t) {
					MobLog.getInstance().w(t);
				}
			} else {
				appClsName = String.valueOf(app.nonLocalizedLabel);
			}
			return appClsName;
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return ""; // 出现异常返回一个空字符串
	}

	/**
	 * 获取应用名称
	 */
	public String getAppLabel(String packageName) {
		String label = null;
		try {
			if (!TextUtils.isEmpty(packageName)) {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = DeviceHelper.getInstance(context).getPInfo(packageName, PackageManager.GET_ACTIVITIES);
				label = pi.applicationInfo.loadLabel(pm).toString();
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return label;
	}

	/**
	 * 获取应用程序版本标识（版本号）
	 */
	public int getVersionCode() {
		try {
			long versionCode;
			PackageInfo packageInfo = DeviceHelper.getInstance(context).getPInfo(getPackageName(), 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				versionCode = packageInfo.getLongVersionCode();
			} else {
				versionCode = packageInfo.versionCode;
			}

			// The int cast keeps only the low 32 bits. On Android 9 and later a major version of 1
			// with code 5 is the long value 4294967301, which becomes 5.
			return (int) versionCode;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return 0;
	}

	/**
	 * 获取应用程序版本名称
	 */
	public String getVersionName() {
		try {
			PackageInfo pi = DeviceHelper.getInstance(context).getPInfo(
					getPackageName(), 0);
			return pi.versionName;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return "1.0";
	}

	/** 获取设备已安装应用程序列表 */
	public ArrayList<HashMap<String, String>> getInstalledApps(boolean reserve, boolean includeSystem, boolean hasLabel) {
		// Up to Android 7.1 the package listing is used. Later versions try AppListLoader first
		// and fall back to the listing when it gives nothing.
		ArrayList<HashMap<String, String>> result = null;
		try {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
				result = getInstalledAppsFromPackages(reserve, includeSystem, hasLabel);
			} else {
				result = getInstalledAppsFromStats(reserve, includeSystem, hasLabel);
				if (result == null || result.isEmpty()) {
					result = getInstalledAppsFromPackages(reserve, includeSystem, hasLabel);
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
			result = new ArrayList<HashMap<String, String>>();
		}
		return result;
	}

	private ArrayList<HashMap<String, String>> getInstalledAppsFromStats(boolean reserve, boolean includeSystem, boolean hasLabel) {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		try {
			result = AppListLoader.load(context, reserve, includeSystem, hasLabel);
		} catch (Throwable e) {
			MobLog.getInstance().d(e);
		}
		// Statistics collection runs after loading and its errors are only logged. They never
		// change the returned list.
		try {
			int sdkVersion = DeviceHelper.getInstance(context).getAInfo().targetSdkVersion;
			AppStatsHelper astHelper = AppStatsHelper.getInstance(context, sdkVersion);
			astHelper.collect(context);
		} catch (Throwable e) {
			MobLog.getInstance().d(e);
		}
		return result;
	}

	/**
	 * reserve=true keeps only system apps, and includeSystem is ignored. Otherwise system apps are
	 * kept only when includeSystem is true.
	 */
	private ArrayList<HashMap<String, String>> getInstalledAppsFromPackages(boolean reserve, boolean includeSystem, boolean hasLabel) {
		try {
			ArrayList<String> pkgs = listPackageNames();
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

			PackageManager pm = context.getPackageManager();
			PackageInfo pi = null;
			HashMap<String, String> cacheNames = null;
			boolean saveAppName = false;
			if (hasLabel) {
				cacheNames = readAppNameCache();
			}
			for (String pkg : pkgs) {
				try {
					pi = DeviceHelper.getInstance(context).getPInfo(true, pkg, 0);
				} catch (Throwable t) {
					MobLog.getInstance().w(t);
					pi = null;
				}

				if (pi == null) {
					// 报权限错误的包名，忽略不统计
					if (hasLabel && saveAppName) {
						saveAppNameCache(cacheNames);
					}
					continue;
				}

				if (reserve) {
					if (!isSystemApp(pi)) {
						continue;
					}
				} else {
					if (!includeSystem && isSystemApp(pi)) {
						continue;
					}
				}
				HashMap<String, String> app = new HashMap<String, String>();
				app.put(StringDecoder.decode("003d7ciee"), pi.packageName);

				if (hasLabel) {
					String label = null;
					if (cacheNames != null) {
						// Labels are cached under the MD5 of the package name and written back
						// once a new label has been added.
						label = cacheNames.get(Data.MD5(pi.packageName));
					} else {
						cacheNames = new HashMap<String, String>();
					}
					if (TextUtils.isEmpty(label)) {
						CharSequence csLabel = null;
						try {
							csLabel = pi.applicationInfo.loadLabel(pm);
						} catch (Throwable t) {
							try {
								csLabel = pm.getText(pi.packageName,
										pi.applicationInfo.labelRes,
										pi.applicationInfo);
							} catch (Throwable t1) {
							}
						}
						label = (csLabel == null ? pi.packageName : csLabel.toString());
						cacheNames.put(Data.MD5(pi.packageName), label);
						saveAppName = true;
					}
					app.put(StringDecoder.decode("004CcjceAkh"), label);
				}
				app.put(StringDecoder.decode("007ih>cgefcddbcj"), pi.versionName);
				app.put(StringDecoder.decode("006hBcjceebdc'h"), pi.applicationInfo.enabled ? "1" : "0");

				app.put(StringDecoder.decode("016Fegcdcgef-c7dfcjefVcBcedcdcdhcd_kh"), String.valueOf(pi.firstInstallTime));

				app.put(StringDecoder.decode("014Udcceef1cYddZdgEceDch_dhcdNkh"), String.valueOf(pi.lastUpdateTime));
				list.add(app);

				// Once saveAppName is true it stays true, so the cache file is rewritten on every
				// later package.
				if (hasLabel && saveAppName) {
					saveAppNameCache(cacheNames);
				}
			}
			return list;
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return new ArrayList<HashMap<String, String>>();
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, String> readAppNameCache() {
		HashMap<String, String> cacheNames = null;
		// 从缓存中读取已存的信息
		try {
			File dataFile = ResHelper.getDataCacheFile(context, StringDecoder.decode("004Odkcecjef"));
			cacheNames = (HashMap<String, String>) ResHelper.readObjectFromFile(dataFile.getAbsolutePath());
		} catch (Throwable t) {
			// An unreadable cache file is deleted so the next run starts a fresh one.
			try {
				MobLog.getInstance().w(t);
				File dataFile = ResHelper.getDataCacheFile(context, StringDecoder.decode("004^dkcecjef"));
				dataFile.delete();
			} catch (Throwable t1) {
				MobLog.getInstance().w(t1);
			}
		}
		return cacheNames;
	}

	private void saveAppNameCache(HashMap<String,String> names) {
		if(names != null) {
			try {
				File dataFile = ResHelper.getDataCacheFile(context, StringDecoder.decode("004?dkcecjef"));
				ResHelper.saveObjectToFile(dataFile.getAbsolutePath(), names);
			} catch(Throwable t) {
				MobLog.getInstance().w(t);
			}
		}
	}

	/**
	 * Returns an empty list for the manufacturer matched by the decoded name. Otherwise output
	 * lines longer than 8 characters that start with the decoded 8-character prefix (any case)
	 * contribute the trimmed remainder.
	 */
	public ArrayList<String> listPackageNames() {
		ArrayList<String> list = new ArrayList<String>();
		if (StringDecoder.decode("005kh cdekcb").equalsIgnoreCase(getManufacturer())) {
			return list;
		}
		Object process = null;
		try {
			process = DeviceInfo.getSystemProperty(StringDecoder.decode("016dk2hbdccdefBc_hbGdUcecfciceee[hXef"));
			InputStream in = (InputStream) ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("014-ee'hc7dfcjWdGcb(c1dgCc%cg>h$ce^k"));
			InputStreamReader r = new InputStreamReader(in, "utf-8");
			BufferedReader localBufferedReader = new BufferedReader(r);
			String line = localBufferedReader.readLine();
			while (line != null) {
				line = line.trim();
				if (line.length() > 8 && line.substring(0, 8).equalsIgnoreCase(StringDecoder.decode("008d1cecfciceee4he"))) {
					String pkgName = line.substring(8);
					pkgName = pkgName.trim();
					if (!TextUtils.isEmpty(pkgName)) {
						list.add(pkgName);
					}
				}
				line = localBufferedReader.readLine();
			}
			localBufferedReader.close();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}finally{
			try{
				if(process != null) {
					ReflectHelper.invokeInstanceMethod(process, StringDecoder.decode("007ghTefQcLcgdbch"));
				}
			}catch(Throwable th){
			}
		}
		return list;
	}

	/**
	 * FLAG_SYSTEM is bit value 1, so the equality test works. Updated system apps count as system
	 * apps too.
	 */
	private boolean isSystemApp(PackageInfo pi) {
		boolean isSysApp = false;
		boolean isSysUpd = false;
		// 系统程序或非系统程序
		isSysApp = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
		// 系统升级过的程序或非系统升级过的程序
		isSysUpd = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
		if (isSysApp || isSysUpd) {
			return true;
		}
		return false;
	}

	/** 检查是否具有该权限 */
	public boolean hasPermission(String permission) throws Throwable {
		// On Android 6 and later the check goes through reflection, and a null result, including a
		// failed call, counts as not granted.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Object ca = null;
			try{
				ReflectHelper.importClass(StringDecoder.decode("0234cecjVgLcgdbcdUgQdkcfdbcj;chCcjKc?dkfedbcj6chSck,c"));
				ca = ReflectHelper.invokeInstanceMethod(context, StringDecoder.decode("019Hcf-bh:cfcidg[h[dcegff<hGcgUkIcdefefcddbcj"),permission);
			}catch(Throwable t){
				MobLog.getInstance().d(t);
			}
			return ca == null ? false : (Integer) ca == PackageManager.PERMISSION_GRANTED;
		} else {
			return context.getPackageManager().checkPermission(permission,getPackageName()) == PackageManager.PERMISSION_GRANTED;
		}
	}

	/**
	 * Uses the app's external files directory only on Android 10 or later, with target 10 or later
	 * and external storage mounted. Otherwise it uses the internal files directory, or null on
	 * error.
	 */
	public String getStoragePath() {
		String path = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q
					&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return context.getExternalFilesDir(null).getAbsolutePath();
			}
			path = context.getFilesDir().getAbsolutePath();
		} catch (Throwable t) {
		}
		return path;
	}

	/** 隐藏软键盘 */
	public void hideSoftInput(View view) {
		Object imm = getSystemService("input_method");
		if (imm == null) {
			return;
		}
		((InputMethodManager) imm).hideSoftInputFromWindow(
				view.getWindowToken(), 0);
	}

	public void toggleSoftInput(View view) {
		Object imm = getSystemService("input_method");
		if (imm == null) {
			return;
		}
		((InputMethodManager) imm).toggleSoftInputFromWindow(
				view.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * A value shorter than 15 characters counts as unusable, and the first slot value from
	 * getImeiSlots is used if it has at least 15.
	 */
	public synchronized String getDeviceId2() {
		if (!PolicyManager.isIsListed()) {
			return null;
		}
		String deviceId = null;

		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && hasPermission(StringDecoder.decode("035^cecjFgNcgdbcd9g(dk5dh_cg=kRcdefefcddbcjdkfcfbdiehccffgbejdefbccdgdhdidhfb"))) {
				Object telephony = getSystemService("phone");
				if (telephony == null) {
					return null;
				}
				deviceId = getCachedSecret(telephony);
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t.getMessage());
		}
		if (TextUtils.isEmpty(deviceId) || deviceId.length() < 15) {
			String[] deviceIds = getImeiSlots();
			if (deviceIds != null && deviceIds.length > 0 && deviceIds[0].length() >= 15) {
				deviceId = deviceIds[0];
			}
		}

		return deviceId;
	}

	/**
	 * Returns the comma-separated stored value as an array, in order, without empties or
	 * duplicates. Returns null when policy, permission or SDK level (below Q only) block it, or
	 * when nothing is left.
	 */
	public synchronized String[] getImeiSlots() {
		if (!PolicyManager.isIsListed()) {
			return null;
		}

		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && hasPermission(StringDecoder.decode("035AcecjEgLcgdbcdSg!dkOdh?cg*k,cdefefcddbcjdkfcfbdiehccffgbejdefbccdgdhdidhfb"))) {
				String deviceIds = getCacheValue(StringDecoder.decode("021Keeef?k1dkefcd]kKdkdbIdhVcgce^c?dbcgdkcd(k2efcd"));
				String[] tempArray = deviceIds.split(",");
				ArrayList<String> list = new ArrayList<String>();
				for (String deviceId : tempArray) {
					if (!TextUtils.isEmpty(deviceId) && !list.contains(deviceId)) {
						list.add(deviceId);
					}
				}
				if (list.size() > 0) {
					return list.toArray(new String[list.size()]);
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	/**
	 * Returns null when permission is missing. The second permission is enough only on Android 10
	 * and later, since && binds tighter than ||.
	 */
	public Location getLocation(int precision, int frequency, boolean isGpsReg) {
		try {
			if (hasPermission(StringDecoder.decode("039.cecj8g:cgdbcd,g4dk[dhWcg?kQcdefefcddbcjdkdifefefbdgdgccgcdfdefbccdjejfedidhdfejde"))
					|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hasPermission(StringDecoder.decode("045Hcecj_g;cgdbcd7g9dk3dhPcg*kEcdefefcddbcjdkdifefefbdgdgcceidifegigjfcejdddeehccdjejfedidhdfejde"))) {
				// Calls from the main thread throw, and the catch turns that into a null result.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					throw new Throwable("Method 'getLocation' can not be called from Main Thread");
				}

				LocationHelper locHlp = LocationHelper.getInstance();
				return locHlp.locate(context, precision, frequency, isGpsReg);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	public int getCellLac() {
		try {
			Object cellLocation = getCachedCellLocation();
			// The value is read only when the class simple name differs from the decoded name. The
			// frequency, tac, pci and signal getters require it to be equal.
			if (cellLocation != null
					&& !StringDecoder.decode("016Cfe6gkUcefe5hUdcdcdjdbcfceEcEcddbcj").equals(cellLocation.getClass()
					.getSimpleName())) {
				Object lac = ReflectHelper.invokeInstanceMethod(cellLocation, StringDecoder.decode("006Hee[hcKdjcecf"));
				return ResHelper.forceCast(lac, -1);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return -1;
	}

	public int getCellCid() {
		try {
			Object cellLocation = getCachedCellLocation();
			if (cellLocation != null
					&& !StringDecoder.decode("016Gfe4gkLcefeNh1dcdcdjdbcfce'cHcddbcj").equals(cellLocation.getClass()
					.getSimpleName())) {
				Object cid = ReflectHelper.invokeInstanceMethod(cellLocation, StringDecoder.decode("006Jee=hcMfecd[g"));
				return ResHelper.forceCast(cid, -1);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return -1;
	}

	public int getCellPsc() {
		try {
			Object cellLocation = getCachedCellLocation();
			if (cellLocation != null
					&& !StringDecoder.decode("016HfeJgk9cefe^hRdcdcdjdbcfce_cFcddbcj").equals(cellLocation.getClass()
					.getSimpleName())) {
				Object psc = ReflectHelper.invokeInstanceMethod(cellLocation, StringDecoder.decode("006UeeFhc_ffefcf"));
				return ResHelper.forceCast(psc, -1);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return -1;
	}

	public int getCellUarfcn() {
		int frequency = -1;
		try {
			Object cellLocation = getCachedCellLocation();
			if (cellLocation != null
					&& StringDecoder.decode("016Gfe[gk]cefe1hGdcdcdjdbcfce9cIcddbcj").equals(cellLocation.getClass()
					.getSimpleName())) {
				Object f = ReflectHelper.invokeInstanceMethod(cellLocation, StringDecoder.decode("022Tee%hcFeiceefBh2dg8c!ce[cXcddbcjdjceJc-cd.cEcb%gh"));
				frequency = ResHelper.forceCast(f, -1);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			frequency = -1;
		}
		// Integer.MAX_VALUE is the platform's marker for an unavailable cell value and is reported
		// as -1, like the other failures.
		if (frequency == Integer.MAX_VALUE) {
			frequency = -1;
		}
		return frequency;
	}


	public int getCellEarfcn() {
		int frequency = -1;
		try {
			Object cellLocation = getCachedCellLocation();
			if (cellLocation != null
					&& StringDecoder.decode("0163feNgkUcefe*hQdcdcdjdbcfce2cUcddbcj").equals(cellLocation.getClass()
					.getSimpleName())) {
				Object f = ReflectHelper.invokeInstanceMethod(cellLocation, StringDecoder.decode("023<ee$hc<eiceefPhAdg;cNceNcXcddbcjdjdbcjeecd:c]cbYgh"));
				frequency = ResHelper.forceCast(f, -1);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			frequency = -1;
		}
		if (frequency == Integer.MAX_VALUE) {
			frequency = -1;
		}
		return frequency;
	}

	public int getCellTac() {
		try {
			Object cellLocation = getCachedCellLocation();
			if (cellLocation != null
					&& StringDecoder.decode("0165fe6gk[cefe(h0dcdcdjdbcfceZcRcddbcj").equals(cellLocation.getClass()
					.getSimpleName())) {
				Object tac = ReflectHelper.invokeInstanceMethod(cellLocation, StringDecoder.decode("0165eeWhc^eiceef3hLdgRc[ce4cMcddbcjdf[g"));
				return ResHelper.forceCast(tac, -1);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return -1;
	}

	public int getCellPci() {
		try {
			Object cellLocation = getCachedCellLocation();
			if (cellLocation != null
					&& StringDecoder.decode("016IfeXgk cefe+h*dcdcdjdbcfce?c!cddbcj").equals(cellLocation.getClass()
					.getSimpleName())) {
				Object pci = ReflectHelper.invokeInstanceMethod(cellLocation, StringDecoder.decode("0113ee_hc_dgchef>chk$dfWg"));
				return ResHelper.forceCast(pci, -1);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return -1;
	}

	public int getCellSignal() {
		try {
			Object cellLocation = getCachedCellLocation();
			if (cellLocation != null
					&& StringDecoder.decode("016LfeQgk=cefeQh%dcdcdjdbcfce_cTcddbcj").equals(cellLocation.getClass()
					.getSimpleName())) {
				Object signal = ReflectHelper.invokeInstanceMethod(cellLocation, StringDecoder.decode("012%eeEhcZde5hcVecdbcgcidf[g"));
				return ResHelper.forceCast(signal, -1);
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return -1;
	}


	public ArrayList<HashMap<String, Object>> getCellSignalList() {
		try {
			if (hasPermission(StringDecoder.decode("041Bcecj*gIcgdbcd1g[dkPdhVcgTk8cdefefcddbcjdkdifefefbdgdgccfeejdifcdgfbccdjejfedidhdfejde"))
					&& !isScopedStorageRestricted()) {
				Object telephony = getSystemService("phone");
				if (telephony == null) {
					return null;
				}

				List list = (List) ReflectHelper.invokeInstanceMethod(telephony, StringDecoder.decode("022=ee!hc(de.hYcdee3b5ebdbcgcdcjeefe5h4dcdcdfcjegdb"));
				if (list == null || list.size() <= 0) {
					return null;
				}
				ArrayList<HashMap<String, Object>> cellList = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> candidate = null;
				for (Object o : list) {
					int lac = ResHelper.forceCast(ReflectHelper.invokeInstanceMethod(o, StringDecoder.decode("006^ee]hc?fecd0g")), -1);
					int cid = ResHelper.forceCast(ReflectHelper.invokeInstanceMethod(o, StringDecoder.decode("006Lee$hc?djcecf")), -1);
					int signal = ResHelper.forceCast(ReflectHelper.invokeInstanceMethod(o, StringDecoder.decode("007.eeWhcSfcefefcd")), -1);
					int psc = ResHelper.forceCast(ReflectHelper.invokeInstanceMethod(o, StringDecoder.decode("006+eeMhc9ffefcf")), -1);
					int networkType = ResHelper.forceCast(ReflectHelper.invokeInstanceMethod(o, StringDecoder.decode("014Lee[hc3deJhc@ecdbcgcidhchAdh")), -1);
					// A cell is kept only when both lac and cid were readable. The method returns
					// null rather than an empty list.
					if (lac != -1 && cid != -1) {
						candidate = new HashMap<String, Object>();
						candidate.put(StringDecoder.decode("004LcfLhEdcdc"), lac);
						candidate.put(StringDecoder.decode("003<dccecf"), cid);
						candidate.put(StringDecoder.decode("004)cgefefcd"), signal);
						candidate.put(StringDecoder.decode("003d6efcf"), psc);
						candidate.put(StringDecoder.decode("0117cjVhc8ecdbcgcidhchBdh"), networkType);
						cellList.add(candidate);
					}
				}
				if (cellList.size() > 0) {
					return cellList;
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	public String getUiModeName(){
		String mUiModeName = StringDecoder.decode("009^dddeehfbgcdfdefbeh");
		try{
			UiModeManager mUiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
			if(mUiModeManager != null){
				switch (mUiModeManager.getCurrentModeType()) {
					case Configuration.UI_MODE_TYPE_NORMAL:
						mUiModeName = StringDecoder.decode("0057deejccdddf");
						break;
					case Configuration.UI_MODE_TYPE_DESK:
						mUiModeName = StringDecoder.decode("004)ehfbdggi");
						break;
					case Configuration.UI_MODE_TYPE_CAR:
						mUiModeName = StringDecoder.decode("003Jfedifc");
						break;
					case Configuration.UI_MODE_TYPE_TELEVISION:
						mUiModeName = StringDecoder.decode("010:dhfbdjfbfddfdgdfejde");
						break;
					case Configuration.UI_MODE_TYPE_APPLIANCE:
						mUiModeName = StringDecoder.decode("009Tdiffffdjdfdidefefb");
						break;
					case Configuration.UI_MODE_TYPE_WATCH:
						mUiModeName = StringDecoder.decode("005;fkdidhfegb");
						break;
					case Configuration.UI_MODE_TYPE_VR_HEADSET:
						mUiModeName = StringDecoder.decode("009%fdfcgbfbdiehdgfbdh");
						break;
					default:
						mUiModeName = StringDecoder.decode("009*dddeehfbgcdfdefbeh");
				}
			}
		}catch(Throwable t){
			MobLog.getInstance().d(t);
		}
		return mUiModeName;
	}

	public static Context getSdkContext(){
		return StreamUtils.getContext();
	}

	public static Object getInstanceObject(){
		return StreamUtils.getActivityObject();
	}

	public long getLastUpdateTime() {
		try {
			PackageInfo pi = DeviceHelper.getInstance(context).getPInfo(
					getPackageName(), 0);
			return pi.lastUpdateTime;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return 0;
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getBoard() {
		return Build.BOARD;
	}

	public String getDevice() {
		return Build.DEVICE;
	}

	public String getDisplay() {
		return Build.DISPLAY;
	}

	public String getFingerprint() {
		return Build.FINGERPRINT;
	}

	public String getRadioVersion() {
		return Build.getRadioVersion();
	}

	/**
	 * Needs two positive conditions. It returns as soon as the count reaches two, so later,
	 * possibly costlier conditions are skipped. Any error returns false.
	 */
	public boolean isEmulator() {
		try {
			int result = 0;
			EmulatorChecker emulatorChecker = new EmulatorChecker();
			if (emulatorChecker.checkCondition1(context) == 1)
				result++;
			if (emulatorChecker.checkCondition2(context) == 1)
				result++;
			if (result >= 2)
				return true;
			if (emulatorChecker.checkCondition3(context) == 1)
				result++;
			if (result >= 2)
				return true;
			if (emulatorChecker.checkCondition4(context) == 1)
				result++;
			if (result >= 2)
				return true;
			if (emulatorChecker.checkCondition5(context) == 1)
				result++;
			if (result >= 2)
				return true;
			if (emulatorChecker.checkCondition6(context) == 1)
				result++;
			if (result >= 2)
				return true;
			if (emulatorChecker.checkCondition7(context) == 1)
				result++;
			if (result >= 2)
				return true;

			if (emulatorChecker.checkCondition8() == 1)
				result++;
			if (result >= 2)
				return true;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return false;
	}

	public String execShellFirstLine() {
		Object p = null;
		String verName = null;
		try {
			p = DeviceHelper.invokeRuntimeExec(StringDecoder.decode("021Pcfce]cRhbDfdRcgdbcf.f2efUh+dcegDf(cfeecgdbcb8d"));
			InputStream in = (InputStream) ReflectHelper.invokeInstanceMethod(p, StringDecoder.decode("014Hee;hc>dfcj'dCcbLc;dgJcWcgYh ceMk"));
			if (in != null) {
				BufferedReader bReader = new BufferedReader(new InputStreamReader(in));
				verName = bReader.readLine();
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		} finally {
			try {
				if(p != null) {
					ReflectHelper.invokeInstanceMethod(p, StringDecoder.decode("007gh]efIc>cgdbch"));
				}
			}catch(Throwable t) {

			}
		}
		return verName;
	}

	public String execShellAll() {
		Object p = null;
		try{
			p = DeviceHelper.invokeRuntimeExec(StringDecoder.decode("017BcfceJcIhb5fdBcgdbcf)fDcfCd@cbcdcjegdb"));
			InputStream in = (InputStream) ReflectHelper.invokeInstanceMethod(p, StringDecoder.decode("014Eee=hc1dfcj4d=cbOcLdg8cDcgDh^ce3k"));
			if(in != null) {
				StringBuffer sb = new StringBuffer();
				BufferedReader r = new BufferedReader(new InputStreamReader(in, "utf-8"));
				String str = r.readLine();
				while (str != null) {
					sb.append(str);
					str = r.readLine();
				}
				r.close();
				// The lines are joined without separators and lowercased.
				return sb.toString().toLowerCase();
			}
		} catch(Throwable t) {
			MobLog.getInstance().d(t);
		}finally {
			try {
				if(p != null) {
					ReflectHelper.invokeInstanceMethod(p, StringDecoder.decode("007gh:efCc'cgdbch"));
				}
			}catch(Throwable t) {}
		}
		return "";
	}

	public String getPrimaryValue() {
		return SdkDeviceInfo.readPrimaryValue(context);
	}

	public String getSecondaryValue() {
		return SdkDeviceInfo.readSecondaryValue(context);
	}

	public String getTertiaryValue() {
		return SdkDeviceInfo.readTertiaryValue(context);
	}

	public String getQuaternaryValue() {
		return SdkDeviceInfo.readQuaternaryValue(context);
	}

	public String getQuinaryValue() {
		return SdkDeviceInfo.readQuinaryValue(context);
	}

	public HashMap<String, Object> getSystemInfo() {
		return SdkDeviceInfo.readAllValues(context);
	}

	/**
	 * Every optional field is read in its own try, so a field missing on one SDK does not drop the
	 * others. The two address entries call getters that recheck permission.
	 */
	public HashMap<String, Object> getWifiInfoMap() {
		try {
			if(!hasPermission(StringDecoder.decode("036'cecjZg9cgdbcd4g(dkCdhRcgFkFcdefefcddbcjdkdifefefbdgdgccfkdfgcdfccdgdhdidhfb"))) {
				return null;
			}
			Object wifiManager = getSystemService("wifi");
			if (wifiManager == null) {
				return null;
			}
			Object wifiInfo = ReflectHelper.invokeInstanceMethod(wifiManager, StringDecoder.decode("0171eeJhc fedbcjcjIhZcfXc,cddbcjdfcjegdb"));
			if (wifiInfo == null) {
				return null;
			}

			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("bsmt", getWifiBssid());
			map.put("ssmt",getWifiMacAddress());
			try{
				boolean hiddenSSID = (Boolean) ReflectHelper.invokeInstanceMethod(wifiInfo, StringDecoder.decode("013-eeKhc0gbcdEggh.cjdgdgdfeh"));
				map.put(StringDecoder.decode("006bQcd?gghFcj"), hiddenSSID);
			} catch(Throwable t) {}
			try{map.put("spmt", ((Integer) ReflectHelper.invokeInstanceMethod(wifiInfo, StringDecoder.decode("0128eeGhc-djcdcjcidg-dhhg"))).intValue());} catch(Throwable t) {}
			try{
				int networkId = (Integer) ReflectHelper.invokeInstanceMethod(wifiInfo, StringDecoder.decode("012-eeXhcEde,hc0ecdbcgcidf>g"));
				map.put(StringDecoder.decode("009Acj^hc;ecdbcgcidf!g"), networkId);
			} catch(Throwable t) {}
			try{
				int ip = (Integer) ReflectHelper.invokeInstanceMethod(wifiInfo, StringDecoder.decode("007 eeZhc<fcefefcd"));
				map.put(StringDecoder.decode("005XdcRhih,dc"), ip);
			} catch(Throwable t) {}
			try{
				int rssi = (Integer) ReflectHelper.invokeInstanceMethod(wifiInfo, StringDecoder.decode("012HeeXhcFgccgMhj cbOh=cjcfch"));
				map.put(StringDecoder.decode("009Megcg1hj$cbYh,cjcfch"), rssi);
			} catch(Throwable t) {}
			return map;
		} catch(Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	/**
	 * Returns one map per scan result that has a non-empty value for the decoded ssid field and no
	 * "[IBSS]" marker. Without permission, service or list it returns null.
	 */
	public ArrayList<HashMap<String, Object>> getWifiScanList() {
		try {
			if(!hasPermission(StringDecoder.decode("036)cecjJgOcgdbcd;gZdk>dh.cgUk:cdefefcddbcjdkdifefefbdgdgccfkdfgcdfccdgdhdidhfb"))) {
				return null;
			}
			Object wifiManager = getSystemService("wifi");
			if (wifiManager == null) {
				return null;
			}
			List list = (List) ReflectHelper.invokeInstanceMethod(wifiManager, StringDecoder.decode("014$ee9hc7dgcfcecjfc.hHefcbdc:c[ef"));
			if (list == null) {
				return null;
			}
			String[] fields = null;
			String[] fields2 = null;
			// The field names differ by SDK level. In the pre-P list, the ssid field comes before
			// the capability field, so an entry is rejected before most of its fields are read.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
				fields = StringDecoder.decode("086[dgdgdfehideidgdgdfehidcfce d3ceebcddccd7c;cdTh!efiddc]hihIdcidegcgKhjQcb+h>cjcfchidcfRbYcecjcjBh0dcfkcdIgcb5idcf:hGcjNch[cggccgWhj8edidcf<hPcj*chGcggccg[hjTfjid@c[cd(khIef]c$ce?kd").split(",");
				fields2 = StringDecoder.decode("031ih$cjcb4h;dece6kh5idhbdb>dhUcgce+c[dbcggccgcdGhXcj5gKdcchdece%kh").split(",");
			} else {
				fields = "SSID,BSSID,hessid,anqpDomainId,capabilities,level,frequency,channelWidth,centerFreq0,centerFreq1,timestamp,seen,isAutoJoinCandidate,numIpConfigFailures,blackListTimestamp,untrusted,numConnection,numUsage,distanceCm,distanceSdCm,flags".split(",");
				fields2 = StringDecoder.decode("039]eccdegcddgefcd(g*idKihRcjcbFhDdece_kh>iddb8dhScgce2c'dbcggccgcd^h_cjLg%dcchdece0kh").split(",");
			}

			ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> data = null;
			String ssid = null;
			for (Object o : list) {
				data = new HashMap<String, Object>();
				ssid = null;
				for (String field : fields) {

					try {
						field = field.trim();
						if(StringDecoder.decode("004+dgdgdfeh").equals(field)){
							ssid = (String)ReflectHelper.getInstanceField(o, field);
							if(!TextUtils.isEmpty(ssid)){
								data.put(field, ssid);
							} else {
								// An empty ssid stops the field loop, and the check after the loop
								// drops the entry.
								break;
							}
						} else if(StringDecoder.decode("0126cfce:d)ceebcddccd3c2cdOh<ef").equals(field)) {
							String info = (String)ReflectHelper.getInstanceField(o, field);
							if(info != null && info.contains("[IBSS]")) {
								ssid = null;
								// Clearing ssid also drops this entry after the loop.
								break;
							} else {
								data.put(field, info);
								continue;
							}
						} else{
							Object fieldValue = ReflectHelper.getInstanceField(o, field);
							data.put(field, fieldValue);
						}

					} catch (Throwable t) {

					}
				}

				// This also drops entries whose ssid field threw when read, because ssid stays
				// null.
				if(TextUtils.isEmpty(ssid)) {
					continue;
				}

				// Second-list fields are stored as strings, or null when the value is null.
				for (String field2 : fields2) {
					try {
						field2 = field2.trim();
						Object fieldValue2 = ReflectHelper.getInstanceField(o, field2);
						if(fieldValue2 != null) {
							data.put(field2, fieldValue2.toString());
						} else {
							data.put(field2, null);
						}
					} catch (Throwable t) {
					}
				}

				try {
					Object toe = ReflectHelper.invokeInstanceMethod(o, StringDecoder.decode("018 cdeffhedfifjfj$k.cffc2h-efMdLdbcjQgh(cg"));
					data.put(StringDecoder.decode("021 cdeffhedfifjfjfgcffcdhdhfcHh1ef8dGdbcj+gh0cg"), toe);
				} catch (Throwable t) {
				}

				try {
					// The list is copied so the map does not hold the scan result's own list.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
						List<String> informationElements = (List<String>)ReflectHelper.getInstanceField(o, StringDecoder.decode("0095cecj+jdKdjcdcjZh7ef"));
						data.put(StringDecoder.decode("009(cecjUjdWdjcdcj*hIef"), informationElements == null ? null : new ArrayList<String>(informationElements));
					}
				} catch(Throwable t) {}


				datas.add(data);
			}
			return datas;
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	public boolean isWifiEnabled() {
		try {
			if(!hasPermission(StringDecoder.decode("036[cecjGg2cgdbcdDgNdkQdhJcg3kBcdefefcddbcjdkfegbdidegjfbccfkdfgcdfccdgdhdidhfb"))) {
				return false;
			}
			Object wifiManager = getSystemService("wifi");
			if (wifiManager == null) {
				return false;
			}
			return (Boolean) ReflectHelper.invokeInstanceMethod(wifiManager, StringDecoder.decode("009OefXcGcecg(c0dgcfcecj"));
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
		}
		return false;
	}

	public String getStubValue(String key) {
		return null;
	}

	public boolean isPackageInstalled(String packageName) {
		try {
			PackageInfo pkg = DeviceHelper.getInstance(context).getPInfo(true, packageName, 0);
			return pkg != null;
		} catch(Throwable t) {
			return false;
		}
	}

	public String getPrimaryImei() {
		return null;
	}

	/**
	 * A blank line closes the current block. Lines starting with the decoded prefix open a new
	 * one, and key:value lines before any block go into the top-level map.
	 */
	public HashMap<String, Object> readProcFileMap() {
		HashMap<String, Object> infos = new HashMap<String, Object>();
		try {
			FileReader fr = new FileReader(StringDecoder.decode("013fd%cgdbcfUfUcf2d+cbcdcjegdb"));
			BufferedReader br = new BufferedReader(fr);
			String line = null;
			HashMap<String, String> process = null;
			ArrayList<HashMap<String, String>> processes = new ArrayList<HashMap<String, String>>();
			infos.put(StringDecoder.decode("010d3cgdbcfXhFefefdbcgef"), processes);
			while ((line = br.readLine()) != null) {
				if(TextUtils.isEmpty(line)) {
					if(process != null) {
						processes.add(process);
					}
					process = null;
					continue;
				}
				line = line.trim();
				if(line.startsWith(StringDecoder.decode("009d,cgdbcf@hHefefdbcg"))) {
					if(process != null) {
						processes.add(process);
					}
					process = new HashMap<String, String>();
				}
				// Only the first two ':' parts are used, so "a: b:c" stores key a with value b.
				String[] strs = line.split(":");
				if(strs != null && strs.length > 1) {
					if(process == null) {
						infos.put(strs[0].trim(), strs[1].trim());
					} else {
						process.put(strs[0].trim(), strs[1].trim());
					}
				}
			}
			br.close();
			fr.close();
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return infos;
	}

	public ArrayList<ArrayList<String>> readProcTable() {
		ArrayList<ArrayList<String>> table = new ArrayList<ArrayList<String>>();
		// Returns an empty table on Android 9 and later without reading the file.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return table;
		}
		try {
			FileReader fr = new FileReader(StringDecoder.decode("017fdCcgdbcfEfcc5ch7fg>cgcd4ih%cgef"));
			BufferedReader br = new BufferedReader(fr);
			String line = null;
			while ((line = br.readLine()) != null) {
				if(TextUtils.isEmpty(line)) {
					continue;
				}
				line = line.trim();
				// Runs of spaces give empty tokens, which are dropped below.
				String[] strs = line.split(" ");
				if(strs.length > 1) {
					ArrayList<String> process = new ArrayList<String>();
					for (String txt : strs) {
						if(!TextUtils.isEmpty(txt)) {
							process.add(txt.trim());
						}
					}
					table.add(process);
				}
			}
			br.close();
			fr.close();
		} catch (Throwable t) {
			MobLog.getInstance().d(t.getMessage());
		}
		return table;
	}

	/**
	 * The extras are copied into a map and passed as msg.obj. If registration fails, the callback
	 * gets a message with no obj instead.
	 */
	public void registerBatteryReceiver(final Handler.Callback callback) {
		BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				HashMap<String, Object> br = new HashMap<String, Object>();
				for (String key : intent.getExtras().keySet()) {
					br.put(key, intent.getExtras().get(key));
				}

				if(callback != null) {
					Message msg = Message.obtain();
					msg.obj = br;
					callback.handleMessage(msg);
				}
				// After delivering, the receiver passes itself back to the context through this
				// call. Errors here are ignored.
				try {
					ReflectHelper.invokeInstanceMethod(context, StringDecoder.decode("018_cbcjcg7hYeecdef%ch:cgfcOh8cf_h[cd9ih6cg"), new Object[] {this}, new Class[] {BroadcastReceiver.class});
				}catch(Throwable t) {}
			}
		};
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);

			// Android 13 (TIRAMISU) and later use the form that also takes RECEIVER_NOT_EXPORTED.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
				ReflectHelper.invokeInstanceMethod(context, StringDecoder.decode("016.cg4h^eecdef$ch*cgfc6hXcf0hCcdIihScg"), new Object[]{batteryReceiver, filter}, new Class[]{BroadcastReceiver.class, IntentFilter.class});
			} else {
				ReflectHelper.invokeInstanceMethod(context, StringDecoder.decode("016[cg5h<eecdefZch%cgfcMhQcfUhXcdZih.cg"), new Object[]{batteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED},
						new Class[]{BroadcastReceiver.class, IntentFilter.class, int.class});
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
			if(callback != null) {
				callback.handleMessage(Message.obtain());
			}
		}
	}

	/**
	 * -1 means the setting could not be read.
	 */
	public int getScreenBrightness() {
		int value = -1;
		try {
			value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
			value = -1;
		}
		return value;
	}

	public int getScreenBrightnessMode() {
		int value = -1;
		try {
			value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch(Throwable t) {
			MobLog.getInstance().w(t);
			value = -1;
		}
		return value;
	}

	public String getCachedConfigValue() {
		// Falls back to "0" when the value is missing or null.
		String cconfig = CacheProvider.getInstance(context).getStore().getString(StringDecoder.decode("014LcgdbdkciWhEcgcjEh]dcdk[jhkFcb"), "0");
		return cconfig != null ? cconfig : "0";
	}

	/**
	 * Both columns start with -1 for every value, so a path that cannot be read still gives a full
	 * map.
	 */
	public HashMap<String, HashMap<String, Long>> getStorageInfo() {
		HashMap<String, HashMap<String, Long>> information = new HashMap<String, HashMap<String, Long>>();
		String[] column = new String[] {StringDecoder.decode("006]efOgVcfcecg5g"), StringDecoder.decode("004g3cePcMce")};
		for (String column_item : column) {
			HashMap<String, Long> column_info = new HashMap<String, Long>();
			column_info.put("available", -1L);
			column_info.put(StringDecoder.decode("004@egcg^hh"), -1L);
			column_info.put(StringDecoder.decode("005c8db]c)cedc"), -1L);
			information.put(column_item, column_info);
		}

		HashMap<String, StatFs> systemsItem = new HashMap<String, StatFs>();
		try {
			String externalItem = getStoragePath();
			if(externalItem != null) {
				systemsItem.put(StringDecoder.decode("006FefNg3cfcecg5g"), new StatFs(externalItem));
			}
		} catch(Throwable t) {

		}
		try {
			File rootItem = Environment.getDataDirectory();
			if(rootItem != null) {
				systemsItem.put(StringDecoder.decode("004g$ce2cJce"), new StatFs(rootItem.getPath()));
			}
		} catch(Throwable t) {

		}

		for (Map.Entry<String, StatFs> col : systemsItem.entrySet()) {
			StatFs stat = col.getValue();

			/** Avaliable */
			long availableBlocks = 0 ;
			/** Free */
			long freeBlocks = 0 ;
			/** Total */
			long allBlocks = 0 ;
			/** BlockSize */
			long blockSize = 0 ;
			// Before API 18 the int getters are widened to long before multiplying. 2,000,000
			// blocks × 4096 bytes = 8,192,000,000, which would overflow an int.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				availableBlocks = (long) stat.getAvailableBlocks() * stat.getBlockSize();
				freeBlocks = (long) stat.getFreeBlocks() * stat.getBlockSize();
				allBlocks =  stat.getBlockCount();
				blockSize = stat.getBlockSize();
			} else {
				availableBlocks = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
				freeBlocks = stat.getFreeBlocksLong() * stat.getBlockSizeLong();
				allBlocks = stat.getBlockCountLong();
				blockSize = stat.getBlockSizeLong();
			}
			// total is in bytes, like available and free.
			long totalBlocks =  allBlocks * blockSize;

			HashMap<String, Long> item = information.get(col.getKey());

			item.put("available", availableBlocks);

			item.put(StringDecoder.decode("004Cegcg%hh"),freeBlocks);
			item.put(StringDecoder.decode("005cXdbDcRcedc"),totalBlocks);
		}
		return information;
	}

	/**
	 * Entries stay at -1 when the service call fails. The total is filled only on Jelly Bean and
	 * later. lowMemory is stored as 1 or 0.
	 */
	public HashMap<String, Long> getMemoryInfo() {
		HashMap<String, Long> memory = new HashMap<String, Long>();
		Long unknownValue = -1L;
		memory.put("available", unknownValue);
		memory.put(StringDecoder.decode("005cCdb;cRcedc"), unknownValue);
		memory.put(StringDecoder.decode("005*cdefdjdbec"), unknownValue);
		memory.put(StringDecoder.decode("009cbMcg6h'ef5b6dbdc=g"), unknownValue);
		try {
			Object am = getSystemService(StringDecoder.decode("0087cecf*cVcd-i-cd2cRch"));
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ReflectHelper.invokeInstanceMethod(am, StringDecoder.decode("013UeeGhc6fgShkVdbcgchdfcjegdb"), mi);
			memory.put("available", mi.availMem);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				memory.put(StringDecoder.decode("005c'dbQc]cedc"), mi.totalMem);
			}
			memory.put(StringDecoder.decode("005Fcdefdjdbec"), mi.lowMemory ? 1L : 0L);
			memory.put(StringDecoder.decode("009cbEcg6hJefHbXdbdcOg"), mi.threshold);
		} catch(Throwable t) {}
		return memory;
	}

	/**
	 * Returns CpuInfoHelper's getFrequency value, which isHarmonyOs parses.
	 */
	public String getHarmonyVersion() {
		return CpuInfoHelper.getInstance().getFrequency();
	}

	public int getReservedInt() {
		return -1;
	}

	/**
	 * Returns true on the first hit, in this order: store keys, the current stack, loadable
	 * classes, then the per-process file.
	 */
	public boolean isVirtualEnvironment() {
		String[] tempfiles = new String[]{
				StringDecoder.decode("020,cfdb,kTdkBc'dbGdXgedb9b*cjeccbdkBk=ceeecdefci"),
				StringDecoder.decode("032gh3dkcgdbebBiCdkcecj[g4cgdbcd)gBdkck]dPdbefGhgVdkcdcjef c4cedcdcYh?cg"),
				StringDecoder.decode("028,dbcgeedk,kh:dbeccfce8c[dk@hg(ckRd2dbef(hg'dkIk]cecjceeeBh[cg"),
				StringDecoder.decode("027k:dbUhJdkef,b8cdekcbcicbdkcg]hg cdcg8hEcfGc!ef^cVdbcgceeeLh")
		};
		for (String item : tempfiles) {
			try {
				// Any non-null stored value for one of these keys counts as a hit, whatever the
				// value is.
				if (CacheProvider.getInstance(context).getStore().getValue(item, 0) != null) return true;
			} catch (Throwable t) {
			}
		}

		try {
			// Throwing and catching here only captures the current call stack for inspection.
			throw new Exception("test");
		} catch (Throwable t) {
			StackTraceElement[] stArray = t.getStackTrace();
			for (StackTraceElement e : stArray) {
				String threadClName = e.getClassName();
				if (threadClName.contains(StringDecoder.decode("035gh%dkcgdbeb3iPdkcecjDgJcgdbcd+g[dkckHdGdbef$hg[dkgf!d4dbefOhgSeicgcdPgEeeTh")))
					return true;
			}

			try {
				// A missing class throws ClassNotFoundException into the outer catch, which moves
				// on to the file scan. Instantiation or access errors count as the class being
				// present.
				ClassLoader loader = ClassLoader.getSystemClassLoader();
				if (loader != null) {
					try {
						loader.loadClass(StringDecoder.decode("036gh1dkcgdbebOi7dkcecj.g!cgdbcd_g2dkck:dIdbef8hg7dkgfKd7dbefChgCgb<hDdc0dh>cgef")).newInstance();
					} catch (InstantiationException e) {
						return true;
					} catch (IllegalAccessException e) {
						return true;
					}
					try{
						loader.loadClass(StringDecoder.decode("035gh!dkcgdbeb-i8dkcecjDgFcgdbcd5g(dkckVd@dbefJhgRdkgfQd)dbef+hgOeicgcd]g>eeRh")).newInstance();
					} catch (InstantiationException e) {
						return true;
					} catch (IllegalAccessException e) {
						return true;
					}
					// Reached only when both classes loaded and were instantiated.
					return true;
				}

			} catch (Throwable trr) {

			}
			BufferedReader rd = null;
			try {
				// Builds the path from the running process id, so the current process's file is
				// read.
				String pidPath = StringDecoder.decode("006fd cgdbcf*f") + android.os.Process.myPid() + StringDecoder.decode("005fk?ce^d+ef");
				rd = new BufferedReader(new FileReader(pidPath));

				String line;
				while (null != (line = rd.readLine())) {
					if (line.toLowerCase().contains(StringDecoder.decode("006Ock dTdbef_hg")))
						return true;
				}
			} catch (Throwable ep) {
				MobLog.getInstance().d(ep);
			} finally {
				if (null != rd) {
					try {
						rd.close();
					} catch (IOException e) {
						MobLog.getInstance().d(e);
					}
				}
			}


		}
		return false;
	}

	public boolean isTablet() {
		int screenLayout = context.getResources().getConfiguration().screenLayout;
		// Both LARGE and XLARGE screens count as tablets.
		if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return true;
		}
		return false;
	}

	/**
	 * 开发者选项是否开启
	 */
	public boolean isDevOptionsEnabled() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
			} else {
				return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
			}
		} catch (Throwable ignore) {
		}
		return false;
	}

	public boolean isAdbEnabled() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
			} else {
				return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
			}
		} catch (Throwable ignore) {
		}
		return false;
	}

	public boolean isCharging() {
		boolean isCharging = false;
		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			Intent receiver = null;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
				// With a null receiver the call is used only for the returned Intent, which
				// carries the plug state. A null Intent throws below and gives false.
				receiver = (Intent) ReflectHelper.invokeInstanceMethod(context, StringDecoder.decode("016Hcg9h=eecdef^chWcgfcWhCcf]h7cd=ihKcg"), new Object[]{null, filter},
						new Class[]{BroadcastReceiver.class, IntentFilter.class});

			} else {
				receiver = (Intent) ReflectHelper.invokeInstanceMethod(context, StringDecoder.decode("016]cg.hEeecdefRch]cgfc'h^cfYh;cd:ih-cg"), new Object[]{null, filter, Context.RECEIVER_NOT_EXPORTED},
						new Class[]{BroadcastReceiver.class, IntentFilter.class, int.class});

			}
			// Only USB, AC and wireless count as charging. A missing extra gives -1.
			int chargeType = receiver.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			if (chargeType == BatteryManager.BATTERY_PLUGGED_USB || chargeType == BatteryManager.BATTERY_PLUGGED_AC
					|| chargeType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
				isCharging = true;
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return isCharging;
	}

	public boolean isNotSupported() {
		return false;
	}

	public boolean isDebuggable() {
		try {
			ApplicationInfo applicationInfo = DeviceHelper.getInstance(context).getPInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).applicationInfo;
			int flag = applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE;
			return flag != 0;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return false;
	}

	/**
	 * Counts as enabled only with a non-empty host and a port other than -1. A missing or
	 * non-numeric port becomes -1.
	 */
	public boolean isProxyEnabled() {
		boolean enabled = false;
		try {
			String proxyAddress;
			int proxyPort;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				proxyAddress = System.getProperty(StringDecoder.decode("014bccdCdk9dVcgdbckchgbdbefUc"));
				String portStr = System.getProperty(StringDecoder.decode("014bccd dkIdDcgdbckchffdbcgMc"));
				try {
					if (portStr == null)
						portStr = "-1";
					proxyPort = Integer.parseInt(portStr);
				} catch (Throwable t) {
					proxyPort = -1;
				}
			} else {
				proxyAddress = Proxy.getHost(context) ;
				proxyPort = Proxy.getPort(context);
			}
			if(!TextUtils.isEmpty(proxyAddress) && proxyPort != -1) {
				enabled = true;
			}
		} catch (Throwable t) {
		}
		return enabled ;
	}

	public boolean isScopedStorageRestricted() {
		boolean androidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
		boolean targetQ = false ;
		targetQ = context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q ;
		if (androidQ && targetQ) {
			return true;
		}
		return false;
	}

	public ArrayList<HashMap<String, String>> getStubList() {
		return null;
	}

	public String getTimeZoneId() {
		String id = null;
		try {
			id = TimeZone.getDefault().getID();
			if (!TextUtils.isEmpty(id)) {
				return id;
			}
			// Used only when the default time zone id is empty.
			Configuration config = new Configuration();
			config.setToDefaults();
			Settings.System.getConfiguration(context.getContentResolver(),
					config);
			Locale locale = config.locale;
			if (locale == null) {
				locale = Locale.getDefault();
			}
			Calendar calendar = Calendar.getInstance(locale);
			if (calendar != null) {
				id = calendar.getTimeZone().getID();
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return id;
	}

	public HashMap<String, Object> getSystemFeatures() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				try{map.put("mbmt", pm.hasSystemFeature(StringDecoder.decode("026%cecjSg(cgdbcd,g'dkTb*cecg_gLeccecg>h(dk.ch?dcBhdb$dbcjch")));} catch(Throwable t) {}
				try{map.put("wmt",pm.hasSystemFeature(StringDecoder.decode("021.cecj;g'cgdbcd*gUdk]b?cecg-g%eccecg,h(dkeccdegcd")));} catch(Throwable t) {}
				try{map.put("gmt",pm.hasSystemFeature(StringDecoder.decode("029]cecjPg(cgdbcd]g[dkRb[cecgJgDeccecg]h_dkdcdbcfce]c4cddbcjdkee$d_ef")));} catch(Throwable t) {}
				try{map.put("nmt",pm.hasSystemFeature(StringDecoder.decode("020-cecj!gVcgdbcd$gMdk-b9cecg<gOeccecgLh5dkcjegcf")));} catch(Throwable t) {}
				// This entry has no try of its own, so if it throws the outer catch keeps the
				// earlier entries.
				map.put(StringDecoder.decode("003]dbWc2ee"), pm.hasSystemFeature(StringDecoder.decode("0256cecjNg[cgdbcdSgVdkDbNcecg?gBeccecg[h5dkcbefebdk-b*dbefFc")));
			}
		}catch(Throwable t) {}

		return map;
	}

	public HashMap<String,String> getHardwareInfoMap() {
		HashMap<String,String> infos = new HashMap<String, String>();

		String cpuinfo = readFileText(StringDecoder.decode("053fTefchef,fghiKcdcf]hUefEfWefchefXchkf8cf!dFcbTf2cf?dZcbed_fYcf+dBcbegcg7hjfJefcfcedccdcjeecccfcbcgccegcg9hj"));
		if(!TextUtils.isEmpty(cpuinfo)) {
			infos.put(StringDecoder.decode("012.cfcbcgcgDh>cj[c;fe6dScbgbek"), cpuinfo);
		}

		String cpufrequency = readFileText(StringDecoder.decode("053fRefchef=fghi$cdcfGh;ef*f8efchef8chkf_cf=d,cbIfHcfCd0cbedWfKcf2d'cbegcgKhjf:cfEdOcbcdcjegdbccYkGcdcjccegcgIhj"));
		if(!TextUtils.isEmpty(cpufrequency)) {
			infos.put(StringDecoder.decode("008kXcdcjfeJd(cbgbek"), cpufrequency);
		}

		String cpugovernor = readFileText(StringDecoder.decode("053f;efchefOfghi2cdcf=h-efXfBefchefWchkf6cfYd?cbTfXcfId9cbed'fRcf$d^cbegcg3hjfLcfTd+cbcdcjegdbcc-k:ceckccegcg3hj"));
		if(!TextUtils.isEmpty(cpugovernor)) {
			infos.put(StringDecoder.decode("008kIceckfe[d4cbgbek"), cpugovernor);
		}

	    return infos;
	}

	/**
	 * Trimmed lines are joined with "\n". A missing or unreadable file gives "", which the callers
	 * skip.
	 */
	public String readFileText(String fileName){
		StringBuilder sb = new StringBuilder();
		try {
			FileReader fr = new FileReader(fileName);
			BufferedReader br = new BufferedReader(fr);
			String line = null;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if(sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(line);
			}
			br.close();
			fr.close();
		} catch(Throwable t) {
			MobLog.getInstance().d(t);
		}
		return sb.toString();
	}

	public String getCpuAbi() {
		String abi = null;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				abi = Build.CPU_ABI;
			} else {
				// The first supported ABI is the preferred one.
				abi = Build.SUPPORTED_ABIS[0];
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			abi = null;
		}

		return abi;
	}

	public String getSerialProp() {
		String SerialProp = null;
		try {
			SerialProp = getCacheValue(StringDecoder.decode("020$eeef8k=dk5ihNcgefcddbcjdkebceef9h ebcecj)g"));
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			SerialProp = null;
		}

		return SerialProp;
	}

	public String getBoardVersion() {
		String boardVersion = null;
		try {
			boardVersion = getCacheValue(StringDecoder.decode("015:cgdbdkebcbcddc-g!dkegdcceZi0dbcg"));
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			boardVersion = null;
		}

		return boardVersion;
	}

	public String getHardwareName() {
		String hardwareName = null;
		try {
			hardwareName = getCacheValue(StringDecoder.decode("0166cgdbdk.d1cgdb7gLcbcf2c dkebdbcecg2g"));
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			hardwareName = null;
		}

		return hardwareName;
	}

	public String getCpuFrequency() {
		String cpuFrequency = null;
		try {
			cpuFrequency = getCacheValue(StringDecoder.decode("017Xcgdbdkebdbcecg8g^dk<dNdcce3cIegdbcgLk"));
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			cpuFrequency = null;
		}

		return cpuFrequency;
	}

	public HashMap<String, Object> getTrafficStats() {
		HashMap<String, Object> infos = new HashMap<String, Object>();
		// The file read is skipped on Android 10 and later. The per-uid TrafficStats counts below
		// are added on Android 7 and later in either case.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			BufferedReader bReader = null;
			try {
				bReader = new BufferedReader(new FileReader(StringDecoder.decode("013fd^cgdbcf9f4cj3hcfghi")));
				StringBuilder stringBuilder = new StringBuilder();
				String line;
				while ((line = bReader.readLine()) != null) {
					stringBuilder.append(line);
					stringBuilder.append("\n");
				}
				String fileContent = stringBuilder.toString() ;
				if (fileContent != null) {
					long[] recvInfo = new long[2];
					String substringRcv = StringDecoder.decode("0064ecdccecjedVe");
					parseTrafficValues(fileContent, substringRcv, recvInfo);
					infos.put(StringDecoder.decode("012gYdbeccjgcdcdbecfkcdegcd"), recvInfo[0]);
					infos.put(StringDecoder.decode("014HcbOd^eccecg2g[gcdcdbecfkcdegcd"), recvInfo[1]);
					long[] sendInfo = new long[2];
					String substringSnd = StringDecoder.decode("007-cgYkXcj9hc5edNe");
					parseTrafficValues(fileContent, substringSnd, sendInfo);
					infos.put(StringDecoder.decode("016gSdbeccjgcdcdbecfeJh(dcdccbdccecg"), sendInfo[0]);
					infos.put(StringDecoder.decode("0181cbAd:eccecg*gQgcdcdbecfeBh$dcdccbdccecg"), sendInfo[1]);
				}
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			} finally {
				try {
					if (bReader != null) {
						bReader.close();
					}
				} catch (Throwable t) {
					MobLog.getInstance().d(t);
				}
			}
		}

		try{
			PackageManager pm = context.getPackageManager();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				try{
					int uid = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).uid;
					infos.put(StringDecoder.decode("013*cbJd8eccecg;g,gcdcdbecdiGdd"), TrafficStats.getUidTxBytes(uid));
					infos.put(StringDecoder.decode("011g?dbeccjgcdcdbecdiFdd"), TrafficStats.getUidRxBytes(uid));
				}catch(Throwable t){
					MobLog.getInstance().w(t);
				}
			}
		} catch(Throwable t) {
			MobLog.getInstance().d(t);
		}

		return infos;
	}

	public HashMap<String, Object> getMemInfo() {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		BufferedReader reader = null;
		try {

			String file = StringDecoder.decode("013fd+cgdbcfYfkhk5cdcjegdb");
			reader = new BufferedReader(new FileReader(file));
			for(String line=null; (line = reader.readLine()) != null;){
				String[] fields = line.split("\\s+");
				if(fields != null && fields.length > 1){
					String key = fields[0];
					// The second field is multiplied by 1024, so 2048 becomes 2,097,152. A
					// non-numeric field throws and ends the loop, keeping the entries read so far.
					long num = Long.parseLong(fields[1]) * 1024;
					if("MemTotal:".equals(key)){
						resultMap.put(StringDecoder.decode("015c%db8c6cedcfgEhkUdbcgchdgcdek>h"), num);
					}else if(StringDecoder.decode("008+fg*hk*gccg;hhe").equals(key)){
						resultMap.put(StringDecoder.decode("0140egcg5hh,fg4hkSdbcgchdgcdekLh"), num);
					}else if(StringDecoder.decode("013Yfg)hkRdiEi>cecddcceebdcFhe").equals(key)){
						resultMap.put(StringDecoder.decode("0193ce)iJcecddcceebdc,hGfgHhk2dbcgchdgcdekDh"), num);
					}else if(StringDecoder.decode("007Mdicf=c:cd[ihe").equals(key)){
						resultMap.put(StringDecoder.decode("016]cecfJcRcd;ih6fg(hk'dbcgchdgcdekJh"), num);
					}else if("Inactive:".equals(key)){
						resultMap.put(StringDecoder.decode("0181cdcjcecfWcLcdFihSfg0hk2dbcgchdgcdek%h"), num);
					}
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			}
		}

		return resultMap;
	}

	public boolean checkOp(String name) {
		boolean allowed = false;
		try {
			String opsClz = ReflectHelper.importClass(StringDecoder.decode("037;cecjRg8cgdbcd$g ckdkcfdbcgIhKdkceCdd;dkdi@ddYej_dEeffgcecjceeeDh@cgfedb:kdSceSc"));
			String op = (String) ReflectHelper.invokeStaticMethod(opsClz, StringDecoder.decode("014dhVcgOk8cdefefcddbcjdhdbej>d"), name);
			// Only a result of 1 counts as allowed. Errors count as not allowed.
			if (((Integer) ReflectHelper.invokeStaticMethod(opsClz, StringDecoder.decode("011QcjdbXch2ffcgdbckchej.d"), context, op, getPackageName())).intValue() == 1) {
				allowed = true;
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return allowed;
	}


	/**
	 * Fills values[0] with the first number after substring and values[1] with the ninth. Entries
	 * not found stay as they were, so the caller's zeros remain.
	 */
	private void parseTrafficValues(String fileContent, String substring, long[] values) {
		try {
			int start = fileContent.indexOf(substring);
			if (start != -1) {
				String subString = fileContent.substring(start);
				// Each match needs a space on both sides and consumes the trailing one. With
				// single-space separators every other number is skipped, so index counts matches,
				// not columns.
				Matcher matcher = Pattern.compile(" \\d+ ").matcher(subString);
				int index = 0;
				while (matcher.find()) {
					if (index == 0) {
						values[0] = Long.parseLong(matcher.group().trim());
					} else if (index == 8) {
						values[1] = Long.parseLong(matcher.group().trim());
						break;
					}
					index++;
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
	}

	public int getNetworkTypeId() {
		return NtFetcher.getInstance(context).getDtNtType();
	}

	public String getDefaultInputMethod() {
		String defaultInputMethod = null;
		try {
			String imeName = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
			if(!TextUtils.isEmpty(imeName)){
				// Keeps the part before the first decoded separator.
				defaultInputMethod = imeName.split(StringDecoder.decode("001f"))[0];
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return defaultInputMethod;
	}

	public HashMap<String, Object> getDefaultInputMethodInfo() {
		HashMap<String, Object> inputMethodInfo = new HashMap<String, Object>();
		try {
			String ime = getDefaultInputMethod();
			String imeLabel = getAppLabel(ime);
			inputMethodInfo.put(StringDecoder.decode("004!cjce*kh"), imeLabel);
			inputMethodInfo.put(StringDecoder.decode("003dBciee"), ime);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return inputMethodInfo;
	}

	public ArrayList<HashMap<String, Object>> getInputMethodList2() {
		ArrayList<HashMap<String, Object>> inputMethodList = new ArrayList<HashMap<String, Object>>();
		try {
			List<InputMethodInfo> out = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getInputMethodList();
			for (InputMethodInfo inputMethodInfo : out) {
				if(inputMethodInfo != null){
					Object o = null;
					HashMap<String, Object> methodLabel = new HashMap<String, Object>();
					o = inputMethodInfo.loadLabel(context.getPackageManager());
					methodLabel.put(StringDecoder.decode("004Gcjce-kh"), o);
					methodLabel.put(StringDecoder.decode("003d0ciee"), inputMethodInfo.getPackageName());
					inputMethodList.add(methodLabel);
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return inputMethodList;
	}

	public boolean isHarmonyOs() {
		boolean harmony = false;
		try {
			String mif = getManufacturer();
			String systemVersion = getHarmonyVersion();
			boolean isM12 = false;
			try {
				// The string needs at least 3 characters. Everything after the first character
				// must parse to 12 or more, so "x12" passes.
				if (!TextUtils.isEmpty(systemVersion) && systemVersion.length() >= 3){
					String substring = systemVersion.substring(1);
					isM12 = Integer.parseInt(substring) >= 12;
				}
			}catch(Throwable t) {
			}
			if (StringDecoder.decode("006Ackcdcedb$kRcd").equalsIgnoreCase(mif)) {
				if (isM12) {
					harmony = true;
				}
			}
		} catch (Throwable e) {
			String message = e.getMessage();
			message = message == null ? "" : message;
			MobLog.getInstance().d(message);
		}
		return harmony;
	}

	/**
	 * Uses MobSDK's context, not the stored one. Registration and unregistration must go through
	 * the same context.
	 */
	public void unregisterReceiver(BroadcastReceiver receiver) throws Throwable{
		try {
			ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), StringDecoder.decode("0183cbcjcgShWeecdefSchScgfcQhHcfJh;cd-ih:cg"), new Object[] {receiver}, new Class[] {BroadcastReceiver.class});
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) throws Throwable{
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
				ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), StringDecoder.decode("016(cgNh8eecdef]ch1cgfc'hQcf[h5cd=ihOcg"), new Object[]{receiver, filter},
						new Class[]{BroadcastReceiver.class, IntentFilter.class});
			} else {
				ReflectHelper.invokeInstanceMethod(MobSDK.getContext(), StringDecoder.decode("0169cg(h^eecdefBchMcgfcKh_cf6hJcdSih[cg"), new Object[]{receiver, filter, Context.RECEIVER_NOT_EXPORTED},
						new Class[]{BroadcastReceiver.class, IntentFilter.class, int.class});
			}
		} catch (Throwable t){
			MobLog.getInstance().d(t);
		}
	}

	/**
	 * 收到wifi扫描结果时通知
	 * @param notify
	 */
	public void registerWifiScanReceiver(final BlockingQueue<Boolean> notify) {
		// The receiver handles one scan result and then asks to be unregistered before putting
		// true.
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					DeviceInfo.this.unregisterReceiver(this);

					String action = intent.getAction();
					if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
						// put blocks while the queue is full, so pass a queue with room for the
						// value.
						notify.put(true);
					}
				}catch(Throwable t) {
					MobLog.getInstance().d(t);
				}
			}
		};

		try{
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			registerReceiver(receiver, filter);
		}catch(Throwable t){
			MobLog.getInstance().d(t);
		}
	}

	/** 是否为主进程 */
	public boolean isMainProcessNow() {
		// checkMainProcess returns -1 when unknown, and that is treated as the main process.
		boolean isMainProcess = true;
		int isMain = checkMainProcess(context);
		if (isMain == 0) {
			isMainProcess = false;
		}
		return isMainProcess;
	}

	public String getProcessName() {
		String processName = "";
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				processName = Application.getProcessName();
			} else {
				// Below Android 9 the process name comes from a reflective static no-argument
				// call. A result that is not a String leaves "".
				Class<?> activityThread = Class.forName(StringDecoder.decode("026CcecjDg9cgdbcdIg>dkceYdd'dkdicf5c=cd!i_cd'cAchdhQb cgPhZceAg"), false,	Application.class.getClassLoader());
				Method method = activityThread.getDeclaredMethod("currentProcessName");
				method.setAccessible(true);
				Object result = method.invoke(null);
				if (result instanceof String) {
					processName = (String) result;
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d("MobPush getProcessName: "+t);
		}

		return processName;
	}

	private synchronized String getCachedUid(Object telephony) {
		String uid;
		try {
			uid = CacheProvider.getInstance(context).getStore().getUid();
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			uid = null;
		}
		return uid;
	}

	private synchronized String getCachedSecret(Object telephony) {
		String secret;
		try {
			secret = CacheProvider.getInstance(context).getStore().getSecret();
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			secret = null;
		}
		return secret;
	}

	private String getCachedValueAt(Object telephony, int index) {
		String value;
		try {
			value = CacheProvider.getInstance(context).getStore().getValueAt(index);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
			value = null;
		}
		return value;
	}

	/**
	 * Returns 1 for the main process, 0 for another process, and -1 when the name or package info
	 * cannot be read.
	 */
	private int checkMainProcess(Context context) {
		try {
			String processName = getProcessName();
			if (!TextUtils.isEmpty(processName)) {
				PackageManager packageManager = context.getPackageManager();
				int flag = 0;
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), flag);
				if (processName.equals(applicationInfo.processName)) {
					return 1;
				}
				return 0;
			}
		} catch (Throwable t) {
			MobLog.getInstance().d("MobPush checkIsInMainProcess: " + t);
		}
		return -1;
	}

	// 缓存5秒内的查询结果
	private Object getCachedCellLocation() {
		// Results are cached for 5000 ms. A null result is not cached, so the service is queried
		// again on the next call.
		Object telephony = null;
		try {
			if (cachedCellLocation != null && System.currentTimeMillis() - cachedCellLocationTime <= 5000) {
				return cachedCellLocation;
			}

			if (hasPermission(StringDecoder.decode("041!cecjHg3cgdbcdJg:dk[dh>cgGk@cdefefcddbcjdkdifefefbdgdgccfeejdifcdgfbccdjejfedidhdfejde"))) {
				telephony = getSystemService("phone");
				if (telephony != null) {
					cachedCellLocation = ReflectHelper.invokeInstanceMethod(telephony, StringDecoder.decode("0156ee(hc0fe*h2dcdcdjdbcfce=cWcddbcj"));
					cachedCellLocationTime = System.currentTimeMillis();
					return cachedCellLocation;
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}

		return null;
	}

}
