/*
 * Declares the Java side of a native library for encoding, packing and sending live audio and
 * video, local recording, audio encoding, NV21 frame conversion, send statistics and file logging,
 * plus integer constants passed to or returned by those calls. Every member is static, and all
 * methods are native except the public resetConfig overload, which forwards to a private native
 * one. Recording and audio encoder calls carry a long handle returned by recordInit or
 * audioEncoderInit; the other calls take no handle, so their state lives inside the native
 * library.
 */
package com.alvitec.transcoder;

/**
 * 读为定义相关JNI方法及常量定义
 */
public class JSJNILib {

	/////////////////////////////////全局初始化 释放////////////////////////////////////////////
	public static native void GlobalInit(int level, String ip, String logname, int port, String savePath , String sessionID , String certPath , int logStatus); //全局lib初始化

	public static native void GlobalRelease(); //全局lib反初始化
	
	
	/**
	 * Stop reasons: 0 covers any cause other than reaching the end of the stream.
	 */
	public static final int JSA_STOP_REASON_OTHER = 0; // general reason
	public static final int JSA_STOP_REASON_EOS = 1;  // End of Stream reached

	/**
	 * Passes its nine arguments in the same order to the private native overload and adds the
	 * fixed string "P31Android" as the tenth, so callers cannot choose that value.
	 */
	public static int resetConfig(int aPrefsMaxBitrate,
                                  int aCaptureIndex,
                                  int aPrefsMinBitrate,
                                  int aVideoIdx,
                                  int aFrameFormat,
                                  int aPrimaryRatio,
                                  int aVBREnable,
                                  int aVBRVar,
                                  int aSBR) {
		// The native result is returned unchanged.
		return resetConfig(
				aPrefsMaxBitrate,
		        aCaptureIndex,
				aPrefsMinBitrate,
				aVideoIdx,
				aFrameFormat,
				aPrimaryRatio,
				aVBREnable,
				aVBRVar,
				aSBR,
				"P31Android");
	}


	/**
	 * Private, so it can only be reached through the nine-argument overload above.
	 */
	private static native int resetConfig(int aPrefsMaxBitrate,
                                          int aCaptureIndex,
                                          int aPrefsMinBitrate,
                                          int aVideoIdx,
                                          int aFrameFormat,
                                          int aPrimaryRatio,
                                          int aVBREnable,
                                          int aVBRVar,
                                          int aSBR,
                                          String iviewRough);

	public static native void setPackerParam(int txType, int bitFrate, String version, int rotate ,int VideoFormat, int useSPSDictionary);
	
	/**
	 * Returns an int status from the native side; takes the same five audio arguments that open
	 * initEncoderPacker's list.
	 */
	public static native int setAudioParam(int audioSampleHz,int audioSampleSizeInBills,int audioChannelCount,int audioFormat, int audioEncoder);

	///Dir: 0表示后置，1表示前置  代表那面的摄像头翻转
	///Orientation:  0 表示横向 1 表示竖向
	public static native void setRotationAndCameraDirection(int Dir, int Orientation);

    /*编码器初始化*/
	public static native int initEncoderPacker(int audioSampleHz,int audioSampleSizeInBills,int audioChannelCount,int audioFormat, int audioEncoder,int txType, int bitFrate, int rotate ,int VideoFormat);

    /*编码器释放*/
	public static native void releaseEncoderPacker(int type);

	/*同时编码音视频 返回值： 失败返回非0 成功(网络质量未达到设定值 返回0  网络质量达到设定值返回1)*/
	public static native int encodeFrame(byte[] videoData,int rotate ,int CameraIndex,long TimeStamp, long AudioTimeStamp, long VideoTimeStamp);

	/**
	 * Takes an int flag; the VIDEO_PUSH_* constants below hold 1 and 0.
	 */
	public static native int EnableVideoPush(int Enable);

	public static native int setTargetDelay(int milliseconds);


	/*********以下为静态常量定义**************/

	public static final int FORMAT_VIDEO_NONE	= 0;
	public static final int FORMAT_VIDEO_H264  	= 1;

	/*TXTYPE*/
	public static final int JSJNI_TXTYPE_SINGLE_PATH = 0;
	public static final int JSJNI_TXTYPE_MULTIPATH = 1;

	/*AUDIO_ENCODER*/
	public static final int JSJNI_AUDIO_AAC = 1;

	/*ViewScene_type*/
	public static final int JSJNI_VIEWSCENE_TYPE_BTIRATE = 1;
	public static final int JSJNI_VIEWSCENE_TYPE_FPS = 2;
	
	/*返回值*/
	public static final int JSJNI_RET_SUCCESS = 0;
	/**
	 * JSJNI_RET_INPUT_NULL_BUF and JSJNI_RET_NO_AUDIO_AND_VIDEO_DATA share the value -1, so a
	 * comparison against either name also matches the other.
	 */
	public static final int JSJNI_RET_INPUT_NULL_BUF = -1;
	public static final int JSJNI_RET_NOT_STARTED = -2;
	public static final int JSJNI_RET_NO_AUDIO_AND_VIDEO_DATA = -1;
	public static final int JSJNI_RET_NO_VIDEO_DATA = 31; //音频有数据，视频无数据
	public static final int JSJNI_RET_NO_AUDIO_DATA = 32; //视频有数据，音频无数据
	/*正常, 达到设定值*/
	public static final int JSJNI_RET_DELAY_LARGER_THAN_TARGET = 11; //在流媒体服务器上的延时已经大于用户设的预定值, 询问ui是否继续推流. 否则直接退出弹出"网络不畅通, 请重试"
	/**
	 * Codes 11 to 13 are positive status values, separate from the negative codes and from the 31
	 * and 32 data codes above.
	 */
	public static final int JSJNI_RET_NETWORK_UNCONNECTED = 12; //网络没有连通,
	public static final int JSJNI_RET_PERFORMANCE_NOT_ENOUGH = 13; //当前传上去总码率,低于设定值, 询问ui是否继续推流. 否则直接退出弹出"网络不畅通, 请重试"
	/*cpu性能不足(丢帧比例达到), 封包发送性能不足*/

	/*采集相机*/
	public static final int JSJNI_CAMERA_BACK = 0;
	public static final int JSJNI_CAMERA_FRONT = 1;
	

	// Capture 参数
	/*frame format*/
	public static final int JSJNI_VIDEO_YV12 = 21;
	/**
	 * Frame format codes 21 and 22 do not overlap the capture index values 0 and 1.
	 */
	public static final int JSJNI_VIDEO_NV21 = 22;
	public static final int JSJNI_ORIENTATION_LANDSCAPE = 0; //横向
	public static final int JSJNI_ORIENTATION_PORTRAIT = 1;

	/*video_type*/
	public static final int JSJNI_VIDEO_NALU_P = 41; //不关键帧
	public static final int JSJNI_VIDEO_NALU_I = 42; //关键帧
	

	public static final int IAEVENT_TYPE_INSTANT = 0;
	public static final int IAEVENT_TYPE_STREAM = 1;


	/**
	 * These encoder codes (11 to 13) are a separate set from JSJNI_AUDIO_AAC, whose value is 1.
	 */
	public static final int JSJNI_AAC_ENCODER = 11;
	public static final int JSJNI_HEAAC_ENCODER = 12;
	public static final int JSJNI_HEAACV2_ENCODER = 13;
	

	/*multi_path象限*/
	public static final int JSJNI_AENCODE_AND_SEND_MODE = 3; //独立编码发送
	/**
	 * Mode values 1 to 3 are distinct, one per sending mode.
	 */
	public static final int JSJNI_SEND_MODE = 2; //单编码通道
	public static final int JSJNI_AVENCODE_AND_SEND_MODE = 1; //编码发送mode

	/*RecordStats*/
	public static final int STATS_DISABLED = 0;
	public static final int STATS_ENABLED = 1;
	

	/*录音录像的位置*/
	public static final int VIDEO_PUSH_ENABLED = 1; //开启录像
	public static final int VIDEO_PUSH_DISABLED = 0; //不开启录像


	public static native int setAnalyzeCode(int aPostion,int aValue);

    /**
     * 功能：录像录音使用的接口
     * */

	public static native long recordInit(int aCaptureIndex, int aWidth, int aHeight, int aFramerate, int aPrefsMaxBitrate, int aPrefsMinBitrate,
			                             int aPrefsAudioSamplingRate, int aPrefsAudioChannels, int aPrefsAudioBitrate, int aVideoIdx, int aFrameFormat);

	/**
	 * recordCtx is the handle returned by recordInit; the same handle is passed to recordSample,
	 * recordStop and recordRelease.
	 */
	public static native int recordStart(long recordCtx, String aPath, int needRecord);

	/**
	 * Takes the frame as a Java byte array plus its size, unlike recordSampleN, which takes a long
	 * value for the data.
	 */
	public static native int recordSample(long recordCtx, byte[] aData, int aSize, int L, long aWidth, long aHeight, long tick);

	public static native int recordStop(long recordCtx);

	public static native int recordRelease(long recordCtx);
	
	
	
	/************************录像，方式二,避免拷贝（视频直接传指针）*******************************/
	
	public static native int recordSampleN(long recordCtx,  long aData, int L, int aWidth , long ratio, long aHeight, long tick);
	
	/**
	 * Same arguments as encodeFrame except that the video data is a long value rather than a byte
	 * array.
	 */
	public static native int encodeFrameN(long videoData, int rotate, int CameraIndex, long TimeStamp, long AudioTimeStamp, long VideoTimeStamp);

	public static native void onNetWorkChange(int type);

	public static native int EnableAVDeltaCorrection(int en);

	//发生事件的回调接口
	static native int postIAEvent(int aEventType, String aDescription, long aParam);
	
	
	/**
	 * Receives the Transcoder instance and returns a long handle that audioEncoderInsert and
	 * audioEncoderClose take as h.
	 */
	public static native long audioEncoderInit(Transcoder jsTranscoder, int audioSampleRate, int audioChannelCount, int audioBitRate, int aac_bit_rate, int useSBR);
	
	/**
	 * h must be the handle from audioEncoderInit.
	 */
	public static native int audioEncoderInsert(long h, byte[] audioData, int audioLen, long master_nanosec, long current_nanosec, long videoStartNano);

	public static native void audioEncoderClose(long h);
	
	
	//视频处理辅助接口
	
	public static native void NV21ToNV12(byte [] src , byte[] dst , int width , int height);
	
	/**
	 * dst is supplied by the caller and receives the converted frame; width and height describe
	 * the source.
	 */
	public static native void NV21ToYV12(byte [] src , byte[] dst , int width , int height);
	
	public static native void flipImageVertical (byte [] src , byte[] dst , int width , int height);
	
	public static native void rotateToPortrait (byte [] src , byte[] dst , int width , int height);

	/**
	 * Takes separate source and target dimensions, so src and dst are sized from different pairs.
	 */
	public static native void cropNV21 (byte [] src , byte[] dst , int srcwidth , int srcheight , int targetwidth , int targetheight);
	
	public static native void JSBCAddInfo(String key, String value);

	/**
	 * These getters take no arguments and read statistics kept inside the native library.
	 */
	public static native int getdelayms();

	public static native int getdatastatus(); //获取发送队列状态 0正常 1队列有大量堆积

	public static native int getnetbr();

	public static native int getdatabr();

	public static native int getinfo(int infoType);

	/**
	 * JSLog.log calls this for every message it receives, whether or not console output is on.
	 */
	public static native void logtofile(int level , String log);

	/**
	 * 获取多路码率
	 * 返回多路码率的路数
	 * 每个码率的数据放在传入的数组中
	 * 每个码率的描述信息放在传入的数组中，每个描述信息为以结束符为结尾的字节码，用于前端可以匹配路数（如720P，360P，音频-50等预定义信息字符串）
	 */
	public static native int getMPathStatistics(long[] rates, long[] extraStats, String[] descriptions);
}
