/*
 * Captures 16-bit mono PCM from an AudioRecord, encodes it with an AudioCodec and delivers raw and
 * encoded data through callbacks. startRecord sizes the buffers, creates the recorder, registers
 * this object for periodic position notifications and opens the encoder. Each notification reads
 * one buffer, passes it raw to the capture callback and encodes it in 320-byte pieces for the
 * record callback. The state goes from release to start, to stop via stopRecord, and back to
 * release via closeRecord; the mic source can change only while released.
 */
package com.hikvision.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/*******************************************************
 ------------------------------------------------------
 FileName： AudioRecoder.java
 Description：    音频录制类
 ********************************************************/

class AudioRecoder implements AudioRecord.OnRecordPositionUpdateListener {

    private final String TAG = "AudioRecoder";
    private final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;//单声道
    private final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;    //音频精度

    //定义录音模块的状态值
    private final int RECORD_STATUS_START = 0;
    private final int RECORD_STATUS_STOP = 1;
    private final int RECORD_STATUS_RELEASE = 2;

    private AudioEngineCallBack.RecordDataCallBack mDataCallBack = null;    //采集-编码-数据通知回调
    private AudioEngineCallBack.CaptureDataCallBack mCapDataCallBack = null;    //采集数据通知回调
    private byte[] mAudioBuffer = null;//保存采集到的AudioBuffer数据

    private byte[] mEncOutBuffer = null;//编码结束后的数据

    private int mMic = MediaRecorder.AudioSource.MIC;
    private int mSampleRateInHz = 8000;//采样率设定
    /**
     * 8000 / 25 = 320 frames, which is 40 ms at 8 kHz; initAudioFormat overwrites this before
     * recording.
     */
    private int mPeriodInFrames = mSampleRateInHz / 25 * 1;//相当于间隔40ms
    /**
     * Two bytes per frame for 16-bit mono samples.
     */
    private int mBuffLen = mPeriodInFrames * 2;//AudioBuffer大小

    private int mEncOutBufferSize = mPeriodInFrames *2;//编码结束后的buffer大小

    private int mRecordState = RECORD_STATUS_RELEASE;    //当前录音状态

    private AudioCodec mAudioCodec = null;    //对AudioCodec类的引用
    private AudioRecord mAudioRecorder = null;//    AudioRecord对象

    /**
     * Static, so one mix callback is shared by every instance.
     */
    private static AudioEngineCallBack.AMerDataCallBack mAMerDataCallBack = null;    //混音后的数据通知回调

    public AudioRecoder(AudioCodec AudioCodec){
        mAudioCodec = AudioCodec;
        mAudioRecorder = null;
    }


    /**
     * Hands data to the shared mix callback when one is set.
     */
    private void mixAudio(byte[]data, int length){
        if( ((null != data) || (length > 0)) && (mAMerDataCallBack != null) )
        {
            mAMerDataCallBack.onAMerDataCallBack(data, length);
        }
    }

    /**
     * @Description	      停止音频录制
     */

    public synchronized int closeRecord(){
        int ret = 0;
        // Fails when already released; clears the record callback and encoder output, but leaves
        // the capture and mix callbacks set.
        if(mRecordState == RECORD_STATUS_RELEASE){
            ret = -2147483646;
            return ret;
        }else{

            if(mAudioRecorder != null){
                mAudioRecorder.stop();
                // The listener is detached before release so no notification arrives for a
                // released recorder.
                mAudioRecorder.setRecordPositionUpdateListener(null);
                mAudioRecorder.release();
                mAudioRecorder = null;
            }
            mDataCallBack = null;

            mEncOutBuffer = null;

            Log.i(TAG, "close record");

            mRecordState = RECORD_STATUS_RELEASE;
        }

        return ret;
    }

    /**
     * @Description	      初始化所支持的编码格式信息
     * @param 	 audioType	    语音数据格式
     */

    protected boolean initAudioFormat(int audioType) {

        // The default is a 320-byte read, which is 160 frames or 20 ms at 8 kHz. AAC_LD and G722
        // double it to 640 bytes (320 frames) and need a 2048-byte encoder output buffer.
        mBuffLen = 320;

        mPeriodInFrames = mBuffLen/2;
        mEncOutBufferSize = 320;

        if((6 == audioType/*AAC_LD*/)||(5 == audioType/*G722*/))
        {
            mEncOutBufferSize = 2048;
            mBuffLen =640;
            mPeriodInFrames = mBuffLen/2;
        }

        return true;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {	//暂未使用

    }

    /**
     * @Description	      AudioRecord回调函数
     * @param recorder      录音器对象
     */

    @Override
    public synchronized void onPeriodicNotification(AudioRecord recorder) {

        // Notifications that arrive outside the start state are ignored.
        if(mRecordState != RECORD_STATUS_START)
        {
            return ;
        }

        int ret = 0;
        int nLen = 0;

        if(recorder == null){
            Log.i(TAG, "record obj is null");
            return;
        }

        if( (nLen = recorder.read(mAudioBuffer, 0, mAudioBuffer.length)) <= 0){
            Log.i(TAG, "read bytes is 0");
            return ;
        }


        // Without a record callback nothing is encoded, and the capture callback is not called
        // either.
        if(null != mDataCallBack)
        {
            if(mCapDataCallBack != null){
                mCapDataCallBack.onCaptureDataCallBack(mAudioBuffer, nLen);	//仅本地采集数据
            }
            //编码
            do{
                // The encoder always gets 320 bytes. A 640-byte read takes two passes: the first
                // encodes bytes 0–319, nLen falls to 320, the rest is shifted to the front and
                // encoded, and nLen reaches 0.
                ret = mAudioCodec.encodeAudioData(mAudioBuffer, 320, mEncOutBuffer);
                if (ret > 0)
                {
                    mDataCallBack.onRecordDataCallBack(mEncOutBuffer, ret);	//音频编码数据回调
                }

                nLen -= 320;
                if(nLen <= 0)
                {
                    break;
                }
                System.arraycopy(mAudioBuffer, 320, mAudioBuffer, 0, nLen);
            }while(true);
        }
        else
        {
            Log.i(TAG, "read bytes is 0");
        }
    }

    public synchronized void setAudioDataCallBack(AudioEngineCallBack.AMerDataCallBack mixdataCallBack) {
        mAMerDataCallBack = mixdataCallBack;
    }

    public synchronized void setAudioDataCallBack(AudioEngineCallBack.CaptureDataCallBack capDataCallBack) {
        mCapDataCallBack = capDataCallBack;

    }

    public synchronized void setAudioDataCallBack(AudioEngineCallBack.RecordDataCallBack dataCallBack) {
        mDataCallBack = dataCallBack;
    }

    /**
     * @Description	      设置语音数据参数
     * @param 	 param	      语音参数
     */

    public void setAudioPlayParam(AudioCodecParam param){
        mSampleRateInHz = param.nSampleRate;
    }

    /**
     * @Description	      设置MIC模式
     * @param 	 nValue 	    麦克模式
     */

    int setMicroPhone(int nValue){
        // Only allowed while released, because the source is fixed when startRecord creates the
        // AudioRecord. 0 selects DEFAULT, 1 selects MIC and 2 selects CAMCORDER; anything else
        // returns an error and keeps the current source.
        int ret = 0;
        if(mRecordState != RECORD_STATUS_RELEASE){
            ret = -2147483628;
            return ret;
        }else{
            switch(nValue){
                case 0:	//默认
                    mMic = MediaRecorder.AudioSource.DEFAULT;
                    break;
                case 1:	//麦克风 默认
                    mMic = MediaRecorder.AudioSource.MIC;
                    break;
                case 2:	//可视通话
                    mMic = MediaRecorder.AudioSource.CAMCORDER;
                    break;
                default:
                    ret = -2147483645;
                    break;
            }
        }
        return ret;
    }

    /**
     * @Description	      开始音频采集和编码
     * @param 	 nType	      语音数据格式
     * @return 录音启动结果
     */

    public int startRecord(int nType){
        // From the stop state it restarts the existing recorder. From the release state it first
        // sizes buffers, creates the recorder, sets up notifications and opens the encoder,
        // releasing the recorder if any step fails.
        int ret = 0;
        if(mRecordState == RECORD_STATUS_START){
            ret = -2147483628;
            return ret;
        }

        try {
            if (mRecordState == RECORD_STATUS_RELEASE) {
                initAudioFormat(nType);
                int buffs = AudioRecord.getMinBufferSize(mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT);
                mAudioRecorder = new AudioRecord(mMic, mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT, buffs);
                if(null == mAudioRecorder)
                {
                    ret = Integer.MIN_VALUE;
                    return ret;
                }

                mAudioBuffer = new byte[mBuffLen];

                if(null == mAudioBuffer)
                {
                    mAudioRecorder = null;
                    ret = -2147483646;
                    return ret;
                }

                // The listener is registered before the notification period is set, so
                // onPeriodicNotification receives every period.
                mAudioRecorder.setRecordPositionUpdateListener(this);

                if (mAudioRecorder.setPositionNotificationPeriod(mPeriodInFrames) < 0){
                    mAudioRecorder.release();
                    mAudioRecorder = null;
                    ret = Integer.MIN_VALUE;
                    return ret;
                }

                // A failed encoder open releases the new recorder and returns the codec's own
                // error.
                if((ret = mAudioCodec.openAudioEncoder(nType))!=0)
                {
                    mAudioRecorder.release();
                    mAudioRecorder = null;
                    return ret;
                }

                mEncOutBuffer = new byte[mEncOutBufferSize];
            }

            mAudioRecorder.startRecording();
        } catch (Exception e) {
            Log.i(TAG, "AudioRecord record exception: "+ e.toString());
            if (mAudioRecorder != null) {
                mAudioRecorder.release();
            }
            mAudioRecorder = null;
            ret = -2147483632;
            return ret;
        }

        // One read checks that the recorder really delivers data. On failure the recorder is
        // stopped, and it is released only if it was created in this call.
        if(mAudioRecorder.read(mAudioBuffer, 0, mAudioBuffer.length) < 0){
            ret = -2147483632;//失败
            mAudioRecorder.stop();
            if (mRecordState == RECORD_STATUS_RELEASE) {
                mAudioRecorder.release();
                mAudioRecorder = null;
            }
        }
        else
        {
            Log.i(TAG, "start record");
            mRecordState = RECORD_STATUS_START;
        }

        return ret;
    }

    /**
     * @Description	      停止音频采集
     */

    public synchronized int stopRecord(){
        // Stops capture but keeps the recorder and its buffers, so startRecord can restart without
        // setup.
        int ret = 0;
        if (mRecordState != RECORD_STATUS_START) {//非start时 返回系统状态异常
            ret = -2147483628;
            return ret;
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
        }
        Log.i(TAG, "stop record");
        mRecordState = RECORD_STATUS_STOP;

        return ret;
    }
}
