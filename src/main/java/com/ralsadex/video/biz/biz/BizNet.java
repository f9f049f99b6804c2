/*
 * Declares BizNetGenData, the Java entry to the native sprotocol library, which takes ids, a
 * length and a payload and returns a byte array, along with tables of int codes. The SRC_* and
 * SRC_EX_* codes are separate numberings that reuse small values, so the same number means
 * different things in different groups and a code only makes sense next to its group. The library
 * is loaded when the class is initialized, which a call to BizNetGenData triggers.
 */
package com.ralsadex.video.biz.biz;

public class BizNet {
	static {
		// Runs once, at class initialization. Reading the static final int constants does not
		// trigger it, because javac inlines compile-time constants, so only something like a
		// BizNetGenData call loads the library. If loading fails, the UnsatisfiedLinkError is
		// thrown here, and later uses of the class fail with NoClassDefFoundError.
		System.loadLibrary("sprotocol");
	}

	/**
	 * Native method with no Java body; all six arguments go to sprotocol as given, and the
	 * returned array is built there.
	 */
	public static native byte[] BizNetGenData(int src_id, int share_id,
			int cmd_id, int ext_dst, int len, byte[] data);

	/**
	 * Sensor codes pair up by value: each GET is odd and its SET is the next even number, e.g.
	 * resolution 0x01/0x02 and brightness 0x09/0x0a (9/10). From 0x0b (11) on, each setting has a
	 * single code.
	 */
	public final static int SRC_SENSOR_GET_RESOLUTION = 0x01;// 获取摄像头分辨率
	public final static int SRC_SENSOR_SET_RESOLUTION = 0x02;// 设置摄像头分辨率
	public final static int SRC_SENSOR_GET_CODE_RATE = 0x03;// 获取码流
	public final static int SRC_SENSOR_SET_CODE_RATE = 0x04;// 设置码流
	public final static int SRC_SENSOR_GET_FRAME_RATE = 0x05;// 获取摄像头帧率
	public final static int SRC_SENSOR_SET_FRAME_RATE = 0x06;// 设置摄像头帧率
	public final static int SRC_SENSOR_GET_CONTRAST = 0x07;// 获取摄像头对比度
	public final static int SRC_SENSOR_SET_CONTRAST = 0x08;// 设置摄像头对比度
	public final static int SRC_SENSOR_GET_BRIGHTNESS = 0x09;// 获取摄像头亮度
	public final static int SRC_SENSOR_SET_BRIGHTNESS = 0x0a;// 设置摄像头亮度
	public final static int SRC_SENSOR_ROTE = 0x0b;// 图像翻转
	public final static int SRC_SENSOR_WDR = 0x0c;// 宽动态
	public final static int SRC_SENSOR_DAY_NIGHT_MODE = 0x0d;// 日夜模式
	public final static int SRC_SENSOR_EXPOSURE_MODE = 0x0e;// 曝光模式

	/**
	 * Shares the value 0x01 with SRC_SENSOR_GET_RESOLUTION and SRC_PTZ_UP, so the value alone does
	 * not tell which group it belongs to.
	 */
	public final static int SRC_DATA_CUSTOM = 0x01;// 自定义数据

	public static final int SRC_CHAT = 0x04;
	public static final int SRC_DISPLAY = 0x07;
	public static final int SRC_ABOUTEYE = 0x09;
	
	/**
	 * Movement codes 0x01 to 0x06 form their own numbering and overlap category values such as
	 * SRC_PARAM_ALL 0x02 and SRC_CHAT 0x04.
	 */
	public static final int SRC_PTZ_UP	  = 0x01;
	public static final int SRC_PTZ_DOWN  = 0x02;
	public static final int SRC_PTZ_LEFT  = 0x03;
	public static final int SRC_PTZ_RIGHT = 0x04;
	public static final int SRC_PTZ_STOP  = 0x05;	
	public static final int SRC_PTZ_3DLOCATE = 0x06; 
	
	/**
	 * Remote codes run 0x10 to 0x13 and then jump to 0x15; 0x14 is taken by SRC_NETWORK below.
	 */
	public static final int SRC_REMOTE_PLAY = 0x10;	
	public static final int SRC_REMOTE_DOWNLOAD = 0x11;	
	public static final int SRC_REMOTE_CHECK = 0x12;	
	public static final int SRC_REMOTE_CMD = 0x13;
	public static final int SRC_REMOTE_ACCOUNT = 0x15;

	public static final int SRC_PARAM_ALL 	= 0x02;
	public static final int SRC_TIME      	= 0x03;	
	public static final int SRC_STORAGE		= 0x06;	
	
	public static final int SRC_INTELLIGENCE    = 0x08;		
	public static final int SRC_FIRMUP          = 0x05;
	public static final int SRC_NETWORK		    = 0x14;	
	
	public static final int SRC_UART 		    = 0x17;
	
	
	public static final int SRC_SENSOR		     = 0x17;
	
	public static final int SRC_PTZ		     	 = 0x16;
	

		

	/**
	 * Sub-command codes: each SRC_EX_* group restarts at 0x01, except upload, which starts at
	 * 0x02. For example, SRC_EX_GETPARAM, SRC_EX_ACCOUNT_REFRESH and SRC_EX_RP_REQ_PLAY all equal
	 * 1.
	 */
	public static final int SRC_EX_GETPARAM = 0x01;
	public static final int SRC_EX_SETPARAM = 0x02;
	public static final int SRC_EX_ACCOUNT_REFRESH		= 0x01;
	public static final int SRC_EX_ACCOUNT_ADD		    = 0x02;
	public static final int SRC_EX_ACCOUNT_DEL			= 0x03;
	public static final int SRC_EX_ACCOUNT_MODIFY		= 0x04;
	public static final int SRC_EX_RP_REQ_PLAY			= 0x01;
	public static final int SRC_EX_RP_CHECK_FILE		= 0x02;
	public static final int SRC_EX_RP_CMD_PLAYUP		= 0x03;	
	public static final int SRC_EX_RP_CMD_PLAYDOWN		= 0x04;
	/**
	 * 0X05 is the same literal as 0x05. The replay commands run 0x03 to 0x09, and SRC_EX_RP_MODE
	 * ends the group at 0x0A (10).
	 */
	public static final int SRC_EX_RP_CMD_PLAYDEF		= 0X05;
	public static final int SRC_EX_RP_CMD_PLAYSTOP		= 0x06;
	public static final int SRC_EX_RP_CMD_PLAYPAUSE		= 0x07;
	public static final int SRC_EX_RP_CMD_PLAYGOON		= 0x08;
	public static final int SRC_EX_RP_CMD_PLAYSEEK		= 0x09;
	public static final int SRC_EX_RP_MODE				= 0x0A;
	public static final int SRC_EX_RD_REQ_DOWNLOAD		= 0x01;	
	public static final int SRC_EX_RD_CMD_LOADGOON		= 0x02;
	public static final int SRC_EX_RD_CMD_LOADPAUSE		= 0x03;
	public static final int SRC_EX_RD_CMD_LOADSTOP		= 0x04;	
	public static final int SRC_EX_RD_CMD_UPLOADBREAK	= 0x05;
	public static final int SRC_EX_NETWORK_REFRESH      = 0x01;
	public static final int SRC_EX_NETWORK_SUBMIT       = 0x02;
	public static final int SRC_EX_NETWORK_AP_CONFIG    = 0x03;
	public static final int SRC_EX_NETWORK_AP_LIST      = 0x04;
	public static final int SRC_EX_NETWORK_AP_NAME      = 0x05;
	public static final int SRC_EX_NETWORK_GET_WIFI_SIGNNAL  = 0x06;
	public static final int SRC_EX_NETWORK_GET_WIFI_GET_CHN  = 0x07;
	public static final int SRC_EX_NETWORK_GET_WIFI_SET_CHN  = 0x07;
	
	public static final int SRC_EX_UPLOAD_START			= 0x02;
	public static final int SRC_EX_UPLOAD_CANCEL		= 0x03;
	public static final int SRC_EX_UPLOAD_PROGRESS		= 0x04;
	public static final int SRC_EX_UPLOAD_OK			= 0x05;
	
	public static final int SRC_EX_STORAGE_REFRESH       = 0x01;
	public static final int SRC_EX_STORAGE_RESOLUTION    = 0x02;
	public static final int SRC_EX_STORAGE_RECORDTIME    = 0x03;
	public static final int SRC_EX_STORAGE_AUTOSWITCH    = 0x04;
	public static final int SRC_EX_STORAGE_CMD_FORMAT    = 0x05;
	public static final int SRC_EX_STORAGE_RECORDMODE    = 0x06;
	public static final int SRC_EX_STORAGE_RECORDMODE_CHFRAME_TIME    = 0x07;
	
	public static final int SRC_EX_ABOUT_REFRESH         = 0x01;
	public static final int SRC_EX_ABOUT_REBOOT          = 0x02;
	public static final int SRC_EX_ABOUT_FORMAT          = 0x03;
	public static final int SRC_EX_ABOUT_SHUTDOWN          = 0x04;
	
	public static final int SRC_EX_CMD_RESOLUTION				= 0x01;
	public static final int SRC_EX_CMD_MANUAL_ALARM_START		= 0x02;
	public static final int SRC_EX_CMD_MANUAL_ALARM_STOP		= 0x03;
	public static final int SRC_EX_CMD_GET_IP					= 0x04;
	
		
	
	public static final int SRC_EX_INTELLIGENCE_REFRESH			= 0x01;
	public static final int SRC_EX_INTELLIGENCE_ALARMTYPE		= 0x02;
	public static final int SRC_EX_INTELLIGENCE_PIR				= 0x03;
	public static final int SRC_EX_INTELLIGENCE_GSENSOR			= 0x04;
	public static final int SRC_EX_INTELLIGENCE_MDETECT			= 0x05;
	public static final int SRC_EX_INTELLIGENCE_SCENEMODE       = 0x06;
	public static final int SRC_EX_INTELLIGENCE_CLOUD_STORAGE   = 0x07;
	public static final int SRC_EX_INTELLIGENCE_MDETECT_SENS    = 0x08;
	public static final int SRC_EX_INTELLIGENCE_ALARM_ENABLE    = 0x09;
	public static final int SRC_EX_INTELLIGENCE_ALARM_SOUND     = 0x0A;
	public static final int SRC_EX_INTELLIGENCE_ALARM_TIME      = 0x0B;
	/**
	 * Jumps from 0x0B (11) to 0x0F (15); 0x0C to 0x0E have no constant in this group.
	 */
	public static final int SRC_EX_INTELLIGENCE_ALARM_LIGHT     = 0x0F;
	

	public static final int SRC_EX_FIRMUP_REQ					= 0x01;
	/**
	 * Follows SRC_EX_FIRMUP_REQ with a gap; 0x02 to 0x05 have no firmware constant.
	 */
	public static final int SRC_EX_FIRMUP_START     			= 0x06;

	public static final int SRC_EX_GETTIME = 0x01;
	public static final int SRC_EX_SETTIME = 0x02;	
	public static final int SRC_EX_SETTIME_ZONE = 0x03;
	public static final int SRC_EX_SETTIME_FORMAT = 0x04;
	public static final int SRC_EX_SETTIME_SNTP = 0x05;

	public static final int SRC_EX_CHECK_VIDEO = 0x01;
	public static final int SRC_EX_CHECK_PCITURE = 0x02;

	public static final int SRC_EX_DEBUG_TELNET_ON = 0x01;
	public static final int SRC_EX_DEBUG_TELNET_OFF = 0x02;
	
	public static final int SRC_EX_START_CHAT = 0x01;
	public static final int SRC_EX_STOP_CHAT = 0x02;	 

	
	public static final int SRC_EX_DISPLAY_REFRESH		    = 0x01;
	public static final int SRC_EX_DISPLAY_BELLLIGHT		= 0x02;	
	public static final int SRC_EX_DISPLAY_SUSPENDTIME		= 0x03;		
	public static final int SRC_EX_DISPLAY_STARTGUIDE		= 0x04;
	public static final int SRC_EX_DISPLAY_RINGANDLCD       = 0x05;
	public static final int SRC_EX_DISPLAY_LANGUAGE         = 0x06;
	
	

	/**
	 * 0xFF is 255, the largest value an unsigned byte can hold, well above the other codes, which
	 * stop at 0x17 (23).
	 */
	public final static int SRC_DEBUG = 0xFF;
			
}
