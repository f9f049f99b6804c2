/*
 * Declares the Java binding of a native player and device-network library. Every operation is a
 * static native method, and the class keeps no state of its own beyond constants. The constants
 * fall into several groups: connection event codes (TCP progress in the 2000s, TCP errors in the
 * 3000s and 4000s, P2P progress in the 1000s), device states, and the codec, sample, channel,
 * frame-type and bitrate values passed to the media calls. The methods split into local playback
 * on a Surface (init, foreground/background, screenshot, recording, talk mode) and device
 * interaction keyed by a long device id (add, connect, VOD, push, media sending, playback control,
 * talk, LAN).
 */
package com.elnefen.player;

import android.view.Surface;

/*
    特别注意：
    1、所有方法均在surface线程(底层connect线程，通过surface回调)，请不要在UI线程直接调用，会ANR
    2、如果调用的接口中有耗时操作建议采用异步(AsyncTask)完成并在onPostExecute中更新ui
 */

public class BizPlayer {
    /**
     * Plain data for callers; none of the native methods declared here takes it as an argument.
     */
    public static final String BIZ_NET_APP_TCP_LIB_VERSION  = "2.0.5"; ///<TCP库版本信息

    static {
        // Runs once, when the class is initialized. Reading the int and String constants does not
        // trigger it, because constant variables are inlined, but the first native call does. If
        // the library cannot be loaded, class initialization fails with UnsatisfiedLinkError and
        // no native method is callable.
        System.loadLibrary("bizplayer"); //libbizplayer.so
    }

    //BIZ_NET_APP_  ---TCP连接过程请根据子类型更新UI，传递部分error，可在处理查找定义
    //BIZ_NET_DEV_  ---P2P连接过程请根据子类型更新UI
    public static final int BIZ_NET_APP_OK                  =       0;
    /**
     * TCP progress codes span 2000 to 2017. 2013 and 2014 report failures even though they sit in
     * this range, so a range check alone does not separate success from failure.
     */
    public static final int BIZ_NET_APP_PROCESS_OK          =       2000;///>设备上线，TCP连接可用，可以播放
    public static final int BIZ_NET_APP_PROCESS_REPEAT_CONNECT  =   2002;///<并发重复连接-忽略此消息
    public static final int BIZ_NET_APP_PROCESS_CREATE      =       2003;///<开始创建连接-TCP连接成功创建
    public static final int BIZ_NET_APP_PROCESS_START       =       2004;///<开始介入-发起介入登陆
    public static final int BIZ_NET_APP_PROCESS_CONNECTED   =       2005;///<成功接入,点亮屏幕，UI状态转为连接成功
    public static final int BIZ_NET_APP_PROCESS_CONNECTE_FAILED =   2006;///<介入失败，此失败未知异常，建议用户重试
    public static final int BIZ_NET_APP_PROCESS_DISCONNECT  =       2007;///<断开连接-检查是否异常，如异常可按间隔3、5、10s重试，间隔规律进行
    public static final int BIZ_NET_APP_PROCESS_NETINIT     =       2008;///<网络初始化-系统启动时进行，仅发生一次
    public static final int BIZ_NET_APP_PROCESS_HAND        =       2009;///<开始握手-发送帧头给对端
    public static final int BIZ_NET_APP_PROCESS_HAND_OK     =       2010;///<握手成功-发送帧头给对端可用
    public static final int BIZ_NET_APP_MEDIA_DEVICE_JOIN   =       2011;///<接入成功-发送CMD给对端可以进音视频
    public static final int BIZ_NET_APP_MEDIA_DISCONNECT    =       2012;///<断开连接-发送CMD给对端，对端请配合清理TCP socket连接，激活重新连接
    public static final int BIZ_NET_APP_PROCESS_SYSERR      =       2013;///<系统错误    
    public static final int BIZ_NET_APP_PROCESS_NODEVICE    =       2014;///<设备没有响应    
    public static final int BIZ_NET_APP_CONNECT_SENDOK      =       2015;///<连接发送数据成功        
    public static final int BIZ_NET_APP_CACHING             =       2016;///<缓存中       
    public static final int BIZ_NET_APP_CACHE_OK            =       2017;///<缓存结束      

    /**
     * TCP failure codes span 3000 to 3014, with 4000 and 4001 for errors outside those kinds. 3002
     * is the error counterpart of the 2002 repeat-connect notice.
     */
    public static final int BIZ_NET_APP_NO_SERVER_CONNECT   =       3000;///<连接服务器失败
    public static final int BIZ_NET_APP_NO_DEVICE_IP        =       3001;///<分配设备IP失败    
    public static final int BIZ_NET_APP_E_REPEAT_CONNECT    =       3002;///<TCP重复连接
    public static final int BIZ_NET_APP_E_PIPE              =       3003;
    public static final int BIZ_NET_APP_E_THREAD            =       3004;
    public static final int BIZ_NET_APP_E_SOCKET_CLOSE      =       3005;
    public static final int BIZ_NET_APP_E_PACKET_ENCODE     =       3006;
    public static final int BIZ_NET_APP_E_CONNECT           =       3007;///<连接错误
    public static final int BIZ_NET_APP_E_SEND              =       3008;///<发送错误
    public static final int BIZ_NET_APP_E_RECV              =       3009;///<接收错误
    public static final int BIZ_NET_APP_E_PACKETINFO        =       3010;///<包头错误
    public static final int BIZ_NET_APP_E_DATALEN           =       3011;///<数据大小
    public static final int BIZ_NET_APP_E_AUTH              =       3012;
    public static final int BIZ_NET_APP_E_DECODE            =       3013;
    public static final int BIZ_NET_APP_E_EXPIRES           =       3014;///<过期时间
    //未知错误    
    public static final int BIZ_NET_APP_E_SYS_ERROR         =       4000;
    public static final int BIZ_NET_APP_E_NOT_FIND          =       4001;

    //每个事件1Byte-事件可叠加1234，但未来时间应不断提升
    public static final int BIZ_NET_DEV_PROCESS_RECVCONNECT =       1001;///<接入连接接收-收到远端发送的连接      
    /**
     * P2P progress codes mirror the TCP group on a base of 1000 instead of 2000. For example,
     * CONNECTED is 1005 here and 2005 above.
     */
    public static final int BIZ_NET_DEV_PROCESS_REPEAT_CONNECT =     1002;///<重复连接-忽略此消息
    public static final int BIZ_NET_DEV_PROCESS_CREATE       =       1003;///<开始创建连接-接收连接检测通过      
    public static final int BIZ_NET_DEV_PROCESS_START        =       1004;///<开始介入-发送ASK给平台
    public static final int BIZ_NET_DEV_PROCESS_CONNECTED    =       1005;///<P2P连接预期介入成功-收到握手响应          
    public static final int BIZ_NET_DEV_PROCESS_CONNECTE_FAILED =    1006;///<P2P连接预期介入失败-收到握手响应后接入失败
    public static final int BIZ_NET_DEV_PROCESS_DISCONNECT     =     1007;///<P2P点断开连接-检查是否异常，如异常可按间隔3、5、10s重试，间隔规律进行    
    public static final int BIZ_NET_DEV_PROCESS_NETINIT        =     1008;///<网络初始化-系统启动时进行，仅发生一次-uid注册    
    public static final int BIZ_NET_DEV_PROCESS_HAND          =      1009;///<开始握手-接收到ASK应答
    public static final int BIZ_NET_DEV_PROCESS_HAND_OK       =      1010;///<握手成功-加入设备管理，仅接入连接通过--P2P连接成功
    /**
     * Declared after 1010 but the lowest P2P code, playing the same role as 2000 in the TCP group.
     */
    public static final int BIZ_NET_DEV_PROCESS_OK            =      1000;///<设备可用，请启动其他连接，连接通道正常，手机可发起流程
  
    //协议中定义的连接设备方式
    public static final int BIZ_NET_DEV_OFFLINE             =       0;
    public static final int BIZ_NET_DEV_ONLINE              =       1;
    public static final int BIZ_NET_DEV_SLEEP               =       2;
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////音视频编码格式
    //视频编码器定义
    public static final int BIZ_MEDIA_CODEC_VIDEO_MPEG4    =       0;      //mpeg4
    /**
     * Codec ids encode their kind by range: video from 0 up to 99, audio from 100 up to 199, and
     * 200 for invalid. For example, H264 is 2 and AAC_ADTS is 103.
     */
    public static final int BIZ_MEDIA_CODEC_VIDEO_H263     =       1;      //h263
    public static final int BIZ_MEDIA_CODEC_VIDEO_H264     =       2;      //h264
    public static final int BIZ_MEDIA_CODEC_VIDEO_MJPEG    =       3;      //mjpeg
    public static final int BIZ_MEDIA_CODEC_VIDEO_H265     =       4;
    public static final int BIZ_MEDIA_CODEC_VIDEO_MAX      =       99;     //视频编码器最多支持99种
    //音频编码器定义
    public static final int BIZ_MEDIA_CODEC_AUDIO_ADPCM     =       100;     //ADPCM
    public static final int BIZ_MEDIA_CODEC_AUDIO_PCM       =       101;     //PCM
    public static final int BIZ_MEDIA_CODEC_AUDIO_AAC_RAW   =       102;     //AAC_RAW
    public static final int BIZ_MEDIA_CODEC_AUDIO_AAC_ADTS  =       103;     //AAC_ADTS
    public static final int BIZ_MEDIA_CODEC_AUDIO_AAC_LATM  =       104;     //AAC_LATM
    public static final int BIZ_MEDIA_CODEC_AUDIO_G711U     =       105;     //G711U
    public static final int BIZ_MEDIA_CODEC_AUDIO_G711A     =       106;     //G711A
    public static final int BIZ_MEDIA_CODEC_AUDIO_G726      =       107;     //G726
    public static final int BIZ_MEDIA_CODEC_AUDIO_SPEEX     =       108;     //SPEEX
    public static final int BIZ_MEDIA_CODEC_AUDIO_MP3       =       109;     //MP3
    public static final int BIZ_MEDIA_CODEC_AUDIO_MAX       =       199;     //音频编码器最多支持99种
    //无效编码器
    public static final int BIZ_MEDIA_CODEC_INVALID         =       200;     //无效编码器
    //音频采样位宽定义
    public static final int BIZ_MEDIA_AUDIO_DATABITS_8      =       8;     //8BIT ADPCM
    /**
     * Sample widths in bits for BizNetAppSendAudio's dataBits: 8 for ADPCM, 16 for PCM and G711.
     */
    public static final int BIZ_MEDIA_AUDIO_DATABITS_16     =       16;    //16BIT G711U/A
    public static final int BIZ_MEDIA_AUDIO_DATABITS_MAX    =       255;
    //音频采样率定义
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_8K       =       8000;
    /**
     * Values are in Hz, as sampleRate in BizNetAppSendAudio expects; for example, the 16K entry is
     * 16000.
     */
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_11K      =       11000;
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_12K      =       12000;
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_16K      =       16000;
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_22K      =       22000;
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_24K      =       24000;
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_32K      =       32000;
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_44K      =       44000;
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_48K      =       48000;
    public static final int BIZ_MEDIA_AUDIO_SAMPLE_MAX      =       0xFFFFFFFF;
    //音频声道数定义
    public static final int BIZ_MEDIA_AUDIO_CHANNEL_MONO    =       0;
    /**
     * Channel count coded as 0 for mono and 1 for stereo, the same coding as the channel-count
     * note on BizNetAppSendAudio.
     */
    public static final int BIZ_MEDIA_AUDIO_CHANNEL_STERO   =       1;

    //视频帧类型定义
    public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_UNKNOWN  = 0; ///< 未知帧
    /**
     * These are the values for BizNetAppSendVideo's frameType; 4 marks an audio frame, which that
     * call takes only for special use.
     */
    public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_I        = 1; ///< I帧
    public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_P        = 2; ///< P帧
    public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_B        = 3; ///< B帧
    public static final int BIZ_MEDIA_VIDEO_FRAME_TYPE_A        = 4; ///< 音频帧

    //视频码率定义
    public static final int BIZ_MEDIA_VIDEO_BITRATE_64K     =      64;
    /**
     * Bitrates count K units with 1024 per M, so the 2M entry is 2*1024 = 2048 and the 8M entry is
     * 8192; the MAX entry, 0xFFFF, is 65535.
     */
    public static final int BIZ_MEDIA_VIDEO_BITRATE_128K    =      128;
    public static final int BIZ_MEDIA_VIDEO_BITRATE_256K    =      256;
    public static final int BIZ_MEDIA_VIDEO_BITRATE_512K    =      512;
    public static final int BIZ_MEDIA_VIDEO_BITRATE_1M      =      1024;
    public static final int BIZ_MEDIA_VIDEO_BITRATE_2M      =      2*1024;
    public static final int BIZ_MEDIA_VIDEO_BITRATE_4M      =      4*1024;
    public static final int BIZ_MEDIA_VIDEO_BITRATE_8M      =      8*1024;
    public static final int BIZ_MEDIA_VIDEO_BITRATE_MAX     =      0xFFFF;
    //=========================================== 流媒体的播放处理接口 ===========================================
    public static native int  BizPlayerSetLogLevel(int level);  ///<设置播放器日志等级
    /**
     * BizPresenter passes 15, binary 01111, which sets b0 to b3 (800x600, 960p, 1080p, 1280x960)
     * and leaves b4 (1600x900) clear.
     */
    public static native int  BizPlayerInit(int gl_w_h);  //range: 0~31 (b0: 800x600, b1: 960p, b2: 1080p, b3: 1280x960, b4: 1600x900)
    public static native int  BizPlayerFinalize();

    /**
     * BizPresenter.setSurface forwards its Surface here, and its playBackground calls
     * BizPlayerBackground as the opposite step.
     */
    public static native int  BizPlayerForeground(Surface surface);
    public static native int  BizPlayerBackground();

    public static native int  BizPlayerSetVideoSurface(Surface surface);

    /**
     * BizPresenter uses channel 0 and quality 50, and returns the path only when this call returns
     * 0.
     */
    public static native int  BizPlayerScreenshot(int channel, String file, int quality);//截图文件路径不存在请先创建
    /**
     * rtime and rsize pass straight through; BizPresenter uses channel 0 with 1 and 1 and treats 0
     * as success. BizPlayerRecordStop ends the recording and takes no channel.
     */
    public static native int  BizPlayerRecordStart(int channel, String file, int rtime, int rsize);
    public static native int  BizPlayerRecordStop();
    public static native int  BizPlayerRecordCheck(int channel); ///< 0: not record , >0: stat_huffer_count

    public static native int  BizPlayerGetBps();
    public static native int  BizPlayerGetFps();

    //talk - 单向对讲
    public static final int BIZ_TALK_TYPE_DISABLE = 0;
    /**
     * BizPresenter.intercomTalk opens two-way talk with BizNetAppTalk, then passes 2 here through
     * BizPlayerTalkSetMode.
     */
    public static final int BIZ_TALK_TYPE_TALK    = 2 ;

    public static native int BizPlayerTalkSetMode(int mode);///< talk 对讲类型   *双向对讲(TALK)
    public static native int BizPlayerTalkSwitchSay();      //对讲切换到语音发送状态
    public static native int BizPlayerTalkSwitchListen();   //对讲切换到语音接收监控状态，连续监听状态
    //========================================== 流媒体的播放处理接口结束 ==========================================

    //=========================================== 流媒体服务器的交互接口 ===========================================
    //key格式 = uid{}version{}manufacture{}deviceversion{}area{}bundle   如返回值为 2，则表明应用升级
    public static native int BizNetAppInit(String key, Object api);  //内部有耗时操作(文件操作)
    public static native int BizNetAppTerm();   //连接设备前初始化，和设备异常退出后再次重连前调用
    public static native int BizNetAppSetUid(String uid);
    /**
     * BizPresenter parses devid from a uid string with Long.valueOf, so a non-numeric uid throws
     * NumberFormatException before this call is reached.
     */
    public static native int BizNetAppAddDevice(long devid, String pswd);
    public static native int BizNetAppDeleteDevice(long devid);
    public static native int BizNetAppGetDeviceStatus(long devid, String pswd);//返回值 upgradeFlag标识 2：固件升级 1：无升级  4:需要添加设备
    /**
     * BizPresenter passes its videoQuality as mode and makes this call on a background thread.
     */
    public static native int BizNetAppConnect(long devid, String pswd, int mode);
    public static native int BizNetAppPush(long devid, String mode, String pushid, int dataLen, byte data[]);
    public static native int BizNetAppPushCmd(long devid, String mode, String pushid, int subCmd, int dataLen, byte data[]);
    /**
     * Closes the connection opened by BizNetAppConnect; BizPresenter.disConnect calls it with the
     * stored device id.
     */
    public static native int BizNetAppClose(long devid);

    public static native int BizNetAppWakeupDevice(long devid, String pswd);

    /**
     * BizPresenter.wakeUp calls this and ignores the result, so the 1 to 3 failure codes never
     * reach its caller.
     */
    public static native int BizNetAppVodConnect(long devid, String pswd);  //返回值0为成功链接，1为设备不在线，2为密码错误，3未分配VOD
    public static native int BizNetAppVodClose(long devid);

    //发送视频回放数据
    //codec_id视频编码器ID
    //frameType视频帧类型0：未知帧1：I帧2：P帧3：B帧(4：音频 ，仅为特殊应用，正常应使用BizNetAppSendAudio)
    //width视频宽度
    //height视频高度
    //sequence视频帧序号
    //data传送到解码器的一帧数据（不能累计，一次性送）
    //返回值0-9解码器已经满，不可送数据，稍候再送,返回80—99为解码失败,
    public static native int  BizNetAppSendVideo(long devid, int codec_id, int frameType, long width, long height, long sequence, byte[] data);
    // 发送音频数据
    //codec_id 音频解码器ID
    //频道 0-声音，1-铃声，2-提示音
    //0：未知1：PCM 2：ADPCM，3：G711A, 4、G711U 其他格式预留
    //采样频率 8000、16000
    //数据位宽 ADPCM 采样时位宽 8,PCM采样时位宽 16,G711A、G711U采样时位宽 16
    //帧时间戳 如 134
    //帧序号
    //data
    //声道数 0-表示单声道,1-表示双声道
    public static native int  BizNetAppSendAudio(long devid, int channel, int codec, int sampleRate, int dataBits, long stamp, long msw, byte[] data);

    //发送非音视频数据
    //len内容长度
    //data内容
    //0：未知1：文本 2：二进制 3：圆环栈命令 其他格式预留
    //返回值:0成功，非0-失败
    public static native int  BizNetAppSendData(long devid, int len, byte[] data);

    //开始一个文件的回放
    //fileName要回放的文件
    //返回值:0成功，非0-失败
    public static native int  BizNetAppSendPlay(long devid, String fileName);

    //停止当前回放
    //返回值:0成功，非0-失败
    public static native int  BizNetAppSendStop(long devid);

    //暂停当前回放
    //返回值:0成功，非0-失败
    public static native int  BizNetAppSendPause(long devid);

    //拖动一个文件的回放
    //offset 偏移，毫秒单位)
    //返回值:0成功，非0-失败
    public static native int  BizNetAppSendLocate(long devid, int offset);

    //快进一个文件的回放
    //speed 速度，None(0)两倍速(1)四倍速(2)
    //返回值:0成功，非0-失败
    public static native int  BizNetAppSendFastForward(long devid, int speed);

    //快退一个文件的回放
    //speed 速度，None(0)两倍速(1)四倍速(2)
    //返回值:0成功，非0-失败
    public static native int  BizNetAppSendFastBackward(long devid, int speed);

    //对讲接口，0：关闭所有对讲及监听，1：单向对讲，2：双向对讲
    public static native int BizNetAppTalk(long devid, String pswd, int mode);

    //LAN网络检测
    public static native int BizNetAppLanDetect();
    //LAN连接设备
    public static native int BizNetAppLanConnect(long devid, String ip, int port, String pswd);

}
