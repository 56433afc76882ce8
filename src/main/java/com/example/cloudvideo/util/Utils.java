/*
 * Static helpers for network state, device and package info, unit and screen conversion, image
 * downscaling and JPEG compression, relative time text from second timestamps, input checks, file
 * moves and query-string parsing.
 */
package com.example.cloudvideo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 常用工具方法。服务器返回的时间(createTime、endTime)都是秒(Unix时间戳)。
 */
public class Utils {

	/** 字符类型 */
	public enum CharType {
		NUM, LETTER, CHINESE, OTHER
	}

	/**
	 * 网络状态：0 无网络，1 WiFi等非运营商网络，2 运营商网络
	 */
	public static int getNetWorkStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return 0;
		}
		return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
	}

	/** 软件版本名 */
	public static String getSofftVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 设备唯一标识：ANDROID_ID，取不到时用第一次生成并保存的随机id */
	public static String getDeviceId(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null or empty; the fallback is saved under DEVICE_ID, so later calls
		// return the same 32-character hex id until app data is cleared.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = SPUtils.getInstance(context).getData("DEVICE_ID", null);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString().replace("-", "");
				SPUtils.getInstance(context).saveData("DEVICE_ID", deviceId);
			}
		}
		return deviceId;
	}

	/** 应用主界面是否在运行 */
	public static boolean getSofftIsRuning(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 100 tasks are checked; on newer Android versions getRunningTasks returns only
		// the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			// Matches a task whose root activity is the package name plus .MainActivity.
			if (task.baseActivity != null
					&& (context.getPackageName() + ".MainActivity").equals(task.baseActivity.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** 渠道名(清单中的UMENG_CHANNEL) */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				// getString returns null when the key is absent, so the result can be null as well
				// as empty.
				return applicationInfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to nearest: 3 dp at density 1.5
		// is 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding: 5 px at density 1.5 is 3.33 + 0.5, cast to 3.
		return (int) (pxValue / scale + 0.5f);
	}

	/** 屏幕宽高 {宽, 高} */
	public static int[] getScreenWithAndHeight(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return new int[] { displayMetrics.widthPixels, displayMetrics.heightPixels };
	}

	/** 状态栏高度 */
	public static int getStatusHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/** 关闭软键盘 */
	public static void ColoseJianPan(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a window token, so the view must be attached.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 压缩图片：尺寸不超过480x800，大小不超过100KB */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is first encoded at quality 100 so it can be decoded again with a sample
		// size.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = getSampleSize(image.getWidth(), image.getHeight());
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
		return compressImage(bitmap);
	}

	/** 按路径读取并压缩图片 */
	public static Bitmap comp(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight without allocating pixels, so the
		// sample size is known before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = getSampleSize(options.outWidth, options.outHeight);
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		return compressImage(bitmap);
	}

	private static int getSampleSize(int width, int height) {
		int sampleSize = 1;
		// Doubles until both sides fit: 1080x1920 needs 4, giving 270x480 (2 would leave width 540
		// > 480).
		while (width / sampleSize > 480 || height / sampleSize > 800) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops by 10 from 100 down to 10 at most; at quality 10 the output may still
		// exceed 100 KB.
		while (baos.toByteArray().length > 100 * 1024 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The limit applies to the JPEG bytes; the returned bitmap is decoded from them and keeps
		// the sampled size.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * 时间(秒)距现在：刚刚、x分钟前、x小时前、x天前，超过30天显示日期
	 */
	public static String dateAndNowDateChanBie(long time) {
		// A time in the future gives a negative difference and so the just-now text; 7200 seconds
		// ago gives 2 hours.
		long seconds = System.currentTimeMillis() / 1000 - time;
		if (seconds < 60) {
			return "刚刚";
		}
		if (seconds < 60 * 60) {
			return seconds / 60 + "分钟前";
		}
		if (seconds < 24 * 60 * 60) {
			return seconds / (60 * 60) + "小时前";
		}
		if (seconds < 30 * 24 * 60 * 60) {
			return seconds / (24 * 60 * 60) + "天前";
		}
		// The date uses the device's default time zone; the locale only affects formatting
		// symbols.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
	}

	/**
	 * 专辑、话题的发布日期(秒)：今天、昨天、x天前(一周内)，更早显示日期
	 */
	public static String albumDateAndNowDateChaBie(long time) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Start of today in seconds, in the device's time zone.
		long dayStart = today.getTimeInMillis() / 1000;
		if (time >= dayStart) {
			return "今天";
		}
		// Rounds the gap before midnight up to whole days: 1 or 86400 seconds before midnight give
		// 1 (yesterday), 86401 gives 2; 7 or more show the date.
		long days = (dayStart - time - 1) / (24 * 60 * 60) + 1;
		if (days == 1) {
			return "昨天";
		}
		if (days < 7) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
	}

	/**
	 * 距结束时间(秒)的倒计时 {天, 时, 分, 秒}，已结束为全0
	 */
	public static long[] getCountDown(long endTime) {
		// Past end times clamp to 0. Example: 90061 seconds gives {1, 1, 1, 1}.
		long seconds = Math.max(0, endTime - System.currentTimeMillis() / 1000);
		return new long[] { seconds / (24 * 60 * 60), seconds / (60 * 60) % 24, seconds / 60 % 60,
				seconds % 60 };
	}

	/** 播放时间(毫秒)显示为 分:秒 */
	public static String getShowTime(int millis) {
		int seconds = millis / 1000;
		// Minutes are not wrapped into hours: 3725000 ms shows 62:05.
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 去掉小数末尾多余的0和小数点，如12.50→12.5，12.0→12 */
	public static String subZeroAndDot(String s) {
		// Only strings with a dot after the first character change, so 100 keeps its zeros; the
		// lazy 0+? still removes every trailing zero because it is anchored to the end.
		if (s != null && s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	/** 是否含有中文 */
	public static boolean isCN(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (checkType(str.charAt(i)) == CharType.CHINESE) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	/** 大陆手机号：1开头，第二位3-9，共11位 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Exactly 11 digits, so a +86 prefix or spaces fail.
		return phoneNumber != null && phoneNumber.matches("^1[3-9]\\d{9}$");
	}

	/** 把文件移到目录下(保持文件名)，目录不存在时创建 */
	public static void moveFile(String srcFilePath, String dstDirPath) {
		File srcFile = new File(srcFilePath);
		File dstDir = new File(dstDirPath);
		dstDir.mkdirs();
		File dstFile = new File(dstDir, srcFile.getName());
		// renameTo is tried first; it fails across file systems, and the copy below is the
		// fallback.
		if (srcFile.renameTo(dstFile)) {
			return;
		}
		// The nested finally blocks close both streams even when the copy throws.
		try {
			InputStream in = new FileInputStream(srcFile);
			try {
				OutputStream out = new FileOutputStream(dstFile);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			// The source is deleted only after a full copy; any error is printed and swallowed, so
			// the caller cannot tell whether the move happened.
			srcFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析 a=1&b=2 形式的参数为键值表(值做URL解码)，没有"="的部分忽略。
	 * 如深链接 ...?type=play&videoId=3 中"type="之后的"play&videoId=3"得到{videoId=3}
	 */
	public static HashMap<String, String> parseRequestBody(String body) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int index = pair.indexOf("=");
			// index > 0 skips parts with no "=" and parts with an empty key; only the first "="
			// splits, so values may contain "=", and a repeated key keeps the last value.
			if (index > 0) {
				String value = pair.substring(index + 1);
				try {
					// A value that fails to decode, such as one with a bad % escape, is kept as it
					// was; + decodes to a space.
					value = URLDecoder.decode(value, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put(pair.substring(0, index), value);
			}
		}
		return map;
	}

	/** 去掉换行、回车和制表符(弹幕只显示一行) */
	public static String replaceToBlank(String str) {
		return str == null ? "" : str.replaceAll("[\\t\\r\\n]", "");
	}

	public static CharType checkType(char c) {
		// Only ASCII digits and letters are NUM or LETTER; full-width forms and Chinese
		// punctuation fall to OTHER, as they lie outside 0x4E00 to 0x9FA5.
		if (c >= '0' && c <= '9') {
			return CharType.NUM;
		}
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return CharType.LETTER;
		}
		if (c >= 0x4E00 && c <= 0x9FA5) {
			return CharType.CHINESE;
		}
		return CharType.OTHER;
	}
}
