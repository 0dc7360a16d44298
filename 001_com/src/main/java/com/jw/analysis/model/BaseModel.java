/*
 * Shared base for the stored analytics records: the constructor fills three sections, app
 * identity, device hardware and locale/network settings, from nested types that read Android APIs
 * and the package's utility classes once, at construction. The sections are built in the order
 * app_info, device_info, misc_info inside one try block, so an exception leaves that section and
 * every later one null while the object is still created. The nested types hold only public fields
 * so that Gson can serialize them as they are in the subclasses.
 */
package com.jw.analysis.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StatFs;
import android.view.InputDevice;

import com.jw.analysis.Analysis;
import com.torrero.ysdk.utils.NetworkUtils;
import com.jw.analysis.utils.AnalysiDeviceState;
import com.jw.analysis.utils.AnalysiFileUtils;
import com.jw.analysis.utils.AnalysiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseModel {
	
	public AppInfo app_info;
	public DeviceInfo device_info;
	public MiscInfo misc_info;
	
	protected BaseModel(Context context) {
		try {
			//get data init
			app_info = new AppInfo(context);
			device_info = new DeviceInfo(context);
			misc_info = new MiscInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * 各种配置相关
	 */
	public final static class MiscInfo {
		public String time_zone;
		public String language;
		public String country;		
		public String access_type;
		public MiscInfo(Context context) {
			// time_zone holds the default zone's long display name, not its ID, and access_type is
			// the name of the network state enum constant.
			time_zone = TimeZone.getDefault().getDisplayName();
			language = Locale.getDefault().getLanguage();
			country = Locale.getDefault().getCountry();
			access_type = NetworkUtils.getNetworkState(context).name();
		}
	}
	
	/**
	 * device 硬件信息的 get data
	 **/
	public final static class DeviceInfo {
		public String device_id;
		public String mac_address;
		public String model;
		public String cpu_info;
		public String os;
		public String os_version;
		public Resolution resolution;
		
		public String device_board;
		public String device_brand;
		public long device_manutime;
		public String device_manufacturer;
		public String device_name;
		public String device_manuid;
		
		public List<MountsStorage> mounts_storages;
		public List<Gamepad> gamepads;
		
		public GPUInfo gpu_info;

		public DeviceInfo(Context context) throws PackageManager.NameNotFoundException {
			AnalysiDeviceState phoneState = AnalysiDeviceState.get(context);
			String imei = phoneState.getPhoneId();
			// device_id takes the phone id from AnalysiDeviceState.
			this.device_id = imei;
			this.mac_address = AnalysiDeviceState.getMacAddress(context);
			this.model = AnalysiDeviceState.getTvModelWithoutSpacing();
			this.cpu_info = AnalysiDeviceState.readCPUinfo();
			this.os = "Android";
			this.os_version = android.os.Build.VERSION.RELEASE;
			this.resolution = new Resolution(context);
			this.device_board = Build.BOARD;
			this.device_brand = Build.BRAND;
			this.device_manutime = Build.TIME;
			this.device_manufacturer = Build.MANUFACTURER;
			this.device_name = Build.MODEL;
			this.device_manuid = Build.ID;
			// GPUInfo is made with the empty constructor, so its four GL fields stay null here.
			this.gpu_info = new GPUInfo();
			
			//storages
			List<String> mounts = AnalysiFileUtils.scanDevMounts();
			for(int i=0; i<mounts.size(); ++i) {
				if(mounts_storages == null) {
					mounts_storages = new ArrayList<MountsStorage>();
				}
				mounts_storages.add(new MountsStorage(mounts.get(i)));
			}
			
			//gamepads
			int[] intIds = InputDevice.getDeviceIds();
			// Only input devices that AnalysiUtils.isGamepad accepts are kept; gamepads likewise
			// stays null when none match.
			for(int id : intIds) {
				InputDevice dev = InputDevice.getDevice(id);
				if(AnalysiUtils.isGamepad(dev)) {
					if(gamepads == null) {
						gamepads = new ArrayList<Gamepad>();
					}
					gamepads.add(new Gamepad(dev));
				}
			}
		}
		
		//单纯类用于json 采集
		public final static class MountsStorage {
			public long free;
			public long total;
			public MountsStorage(String path) {
				File storageFile = new File(path);
				//获取sdcard/sd等分区可用容量 
				StatFs sf = new StatFs(storageFile.getPath());
				// Block size and count are held as long before multiplying, so large volumes don't
				// overflow int: 4096-byte blocks with 1,000,000 available give free =
				// 4,096,000,000 bytes.
				long blockSize = sf.getBlockSize();
				long availableBlocks = sf.getAvailableBlocks();
				this.free = blockSize * availableBlocks;
				this.total = blockSize * sf.getBlockCount();
			}
		}	
		
		//单纯类用于json 采集
		public final static class Resolution {
			public int width;
			public int height;
			public Resolution(Context context) {
				// Expects an array with the width at index 0 and the height at index 1.
				int[] resolution = AnalysiDeviceState.getResolution(context);
				this.width = resolution[0];
				this.height = resolution[1];
			}
		}
		
		/**
		 * 手柄信息
		 */
		public final static class Gamepad {
			public String name;
			public String descriptor = "";
			@SuppressLint("NewApi")
			public Gamepad(InputDevice dev) {
				// descriptor keeps its empty-string default when the version check fails.
				if(AnalysiUtils.isKeyAdaptableMinVersion()) {
					this.descriptor = dev.getDescriptor();
				}
				this.name =  dev.getName();
			}
		}
		
		/**
		 * gpu 信息，使用默认
		 */
		public final static class GPUInfo {
			public String gl_renderer;
			public String gl_vendor;
			public String gl_version;
			public String gl_extensions;
			public GPUInfo() {}
			/**
			 * Fills the four GL strings; DeviceInfo itself uses the empty constructor.
			 */
			public GPUInfo(String gL_RENDERER, String gL_VENDOR, String gL_VERSION, String gL_EXTENSIONS) {
				this.gl_renderer = gL_RENDERER;
				this.gl_vendor = gL_VENDOR;
				this.gl_version = gL_VERSION;
				this.gl_extensions = gL_EXTENSIONS;
			}
		}
	}
	
	/**
	 * 获取app相关
	 */
	public static final class AppInfo {
		public String package_name;
		public String version_name;
		public String label;
		public int version_Code;
		public String channel;
		public String app_id;
		
		/**
		 * Throws NameNotFoundException if the current package cannot be looked up; BaseModel
		 * catches it and app_info stays null. app_id and channel come from static Analysis
		 * getters.
		 */
		public AppInfo(Context context) throws PackageManager.NameNotFoundException {
			PackageManager pkManager = context.getPackageManager();
			PackageInfo packInfo = pkManager.getPackageInfo(context.getPackageName(), 0);
			ApplicationInfo appInfo = pkManager.getApplicationInfo(context.getPackageName(), 0);
			String appName=(String)pkManager.getApplicationLabel(appInfo);
			this.app_id = Analysis.getStvAppID();
			this.version_name = packInfo.versionName;
			this.version_Code = packInfo.versionCode;
			this.package_name = context.getPackageName();
			this.label = appName;
			this.channel = Analysis.getChannel();
		}
	}
}
