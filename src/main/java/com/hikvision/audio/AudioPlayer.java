/*
 * Decodes incoming encoded audio through an AudioCodec and streams the 16-bit mono PCM result to
 * an Android AudioTrack. startPlay sizes the buffers for the chosen format, opens the decoder and
 * creates the track. inputData then appends each chunk to a staging buffer, cuts it into
 * decoder-sized frames, passes every decoded block to the optional copy callback and writes it to
 * the track. The play state moves from release to start in startPlay, from start to stop in
 * stopPlay, and back to release in closePlay. inputData and changeSpeaker work only while started.
 */
package com.hikvision.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/*******************************************************
 ------------------------------------------------------
 FileName： AudioPlayer.java
 Description：    音频播放类
 ********************************************************/

class AudioPlayer {
    private final String TAG = "AudioPlayer";
    private final boolean DEBUG = false;

    private AudioTrack mAudioPlayer = null;

    private AudioCodec mAudioCodec = null;

    private AudioEngineCallBack.PlayDataCallBack mDataCallBack = null;    //拷贝数据的回调

    private byte[] mDecOutBuffer = null;//解码输出的buffer结构体

    private byte[] mDataBuffer = null;

    private byte[] mDecInBuffer = null;//解码输入buffer结构体
    private final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private final int ADTS_LENGTH = 7;//ADTS帧头长度
    //播放器状态
    private final int PLAY_STATUS_START = 0;
    private final int PLAY_STATUS_STOP = 1;
    private final int PLAY_STATUS_RELEASE = 2;
    //缓冲区相关init初始化为AAC
    private int mAudioType = 1; //音频类型   1:AAC格式编码封装（普通audio格式）
    private int mSampleRateInHz = 8000;//采样率
    /**
     * Capacity of the staging buffer that holds input until whole frames are available; only the
     * AAC_LD branch of initAudioFormat changes it.
     */
    private int mDataBufferSize = 8000;//拷贝数据缓存长度
    private int mDecInBufferSize = 320;//解码输入缓存长度
    private int mDataBufferOffset = 0;//缓存空间偏移量
    private int mDecOutSize = 640;//解码输出缓存长度
    /**
     * Filled by startPlay from AudioTrack.getMinBufferSize and reused by changeSpeaker, so a
     * replacement track gets the same buffer size.
     */
    private int mPlayBufferSize = 0;//播放缓存长度

    //当前播放器状态
    private int mPlayState = PLAY_STATUS_RELEASE;

    //build class
    public AudioPlayer(AudioCodec AudioCodec){
        mAudioCodec = AudioCodec;
    }

    /**
     * @Description	      改变语音类型
     * @param 	 nType	      语音设备的类型 0：听筒； 1：扬声器；
     */

    public synchronized int changeSpeaker(int nType){
        // Builds a new streaming track on the voice-call stream (0) or the music stream (1) and
        // starts it before touching the old one, so sound never stops if the switch fails. Any
        // other value, for example 2, returns an error and leaves the current track playing.
        int ret = 0;
        Log.d(TAG,"changeSpeaker: nType == " + nType);
        if(PLAY_STATUS_START != mPlayState){
            ret = -2147483628;
            return ret;
        }
        // The old track is kept so it can be put back if the new one cannot start.
        AudioTrack oldPlayer = mAudioPlayer;
        try {
            switch(nType){
                case 0:	//听筒
                    mAudioPlayer = new AudioTrack(AudioManager.STREAM_VOICE_CALL, mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT, mPlayBufferSize, AudioTrack.MODE_STREAM);//流模式
                    break;
                case 1:	//扬声器
                    mAudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT, mPlayBufferSize, AudioTrack.MODE_STREAM);//流模式
                    break;
                case -1:
                default:
                    ret = -2147483645;
                    return ret;
            }
        } catch (IllegalArgumentException ie) {
            Log.i(TAG, "new AudioTrack exception: "+ ie.toString());
            ret = Integer.MIN_VALUE;
            return ret;
        }

        try {
            mAudioPlayer.play();
        } catch (IllegalStateException is) {
            Log.i(TAG, "AudioTrack play exception: "+ is.toString());
            ret = -2147483639;
            mAudioPlayer.release();
            mAudioPlayer = oldPlayer;
            return ret;
        }
        // The old track is stopped and released only after the new one is playing.
        if (null != oldPlayer) {
            oldPlayer.stop();
            oldPlayer.release();
        }
        return ret;
    }

    /**
     * @Description	      停止音频播放
     */

    public synchronized int closePlay(){
        int ret = 0;
        // Allowed from both the start and stop states; drops the buffers and offset so the next
        // startPlay reallocates them from scratch.
        if(PLAY_STATUS_RELEASE == mPlayState){//状态异常失败
            ret = -2147483644;
            return ret;
        }else {
            if (null != mAudioPlayer) {
                mAudioPlayer.flush();
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAudioPlayer = null;
                Log.i(TAG, "stop play");
            }

            // The copy callback is cleared too, so it has to be set again after reopening.
            mDataCallBack = null;

            mDecOutBuffer = null;

            mDecInBuffer = null;

            mDataBuffer = null;

            mDataBufferOffset = 0;

            mPlayState = PLAY_STATUS_RELEASE;
        }

        return ret;
    }

    /**
     * @Description	      初始化所支持的解码格式信息
     * @param 	 audioType	    语音数据格式
     */
    protected boolean initAudioFormat(int audioType) {
        // Sets the per-frame decoder input size and output size for a format; an unknown type
        // returns false and keeps whatever sizes were set before.
        boolean ret = true;
        mAudioType = audioType;
        // Both AAC variants use 160-byte input frames that decode to 320 bytes.
        if ((2 == audioType/*SERIAL_AAC_ALAW*/)||(1 == audioType/*SERIAL_AAC*/)) {
            mDecInBufferSize = 160;	//pcm *1/2
            mDecOutSize = 320;		//pcm(raw)
        }else if(3 == audioType/*SERIAL_AAC_ULAW*/) {
            mDecInBufferSize = 80;	//pcm *1/4;
            mDecOutSize = 1280;		//pcm(raw)
        }else if(7 == audioType/*PCMU32000*/) {
            mDecInBufferSize = 40;    //pcm *1/4
            mDecOutSize = 2400;        //pcm(raw transit)
        }else if(4 == audioType/*SERIAL_ADPCM*/) {
            mDecInBufferSize = 80;	//pcm *1/4
            mDecOutSize = 640;		//pcm(raw)
        }
        else if(8 == audioType/*PCM_16_8*/)
        {
            mDecInBufferSize = 10;	//pcm *1/64
            mDecOutSize = 160;		//pcm(raw)
        }
        else if(6 == audioType/*AAC_LD*/)//1024*2＝2048
        {
            // For AAC_LD the input size is not a fixed chunk but the largest ADTS frame inputData
            // will accept, and the staging buffer grows to hold many frames.
            mDecInBufferSize = 2048;	//pcm
            mDecOutSize = 2048;		//pcm(raw)
            mDataBufferSize = 102400;
        }

        else if(5 == audioType/*G722*/) {
            // For G722 the input size does not drive slicing, because inputData decodes each
            // incoming chunk whole.
            mDecInBufferSize = 144;
            mDecOutSize = 4608;		//pcm(raw transit)
        }
        else {
            ret = false;
        }

        return ret;
    }

    /**
     * @Description	      设置语音数据
     * @param 	 data	      待播放数据
     * @param 	 length	   数据长度
     */

    public synchronized int inputData(byte[] data, int length){


        // Returns 0 on success even when no full frame was decoded yet; partial frames stay in
        // mDataBuffer for the next call.
        int ret = 0;
        if(PLAY_STATUS_START != mPlayState){
            ret = -2147483628;
            return ret;
        }
        if ((length <= 0) || (null == data)) {
            ret = -2147483645;
            return ret;
        }

        // A chunk that would overflow the staging buffer is rejected without copying anything;
        // with 8000 bytes capacity and 7900 buffered, a 200-byte chunk fails.
        if((mDataBufferOffset + length)>mDataBuffer.length){
            ret = -2147483631;
            return ret;
        }

        //拷贝数据和偏移量
        System.arraycopy(data, 0, mDataBuffer, mDataBufferOffset, length);
        mDataBufferOffset += length;

        int i = 0;
        int j = 0;

        int nLen = 0;
        int nReadSize = 0;
        if(DEBUG) Log.i(TAG, "mAudioType =" + mAudioType);
        if(mAudioType == 6/*AAC_LD*/)
        {
            // Here mDataBufferOffset counts the unread bytes starting at nReadSize. The loop finds
            // an ADTS sync word (0xFF followed by 0xF1 or 0xF9), reads the frame length, and
            // decodes one frame per pass.
            do
            {
                // Fewer than 7 bytes cannot hold an ADTS header, so the loop waits for more input.
                if (mDataBufferOffset < 7) {
                    break;
                }
                for (i = nReadSize; i < nReadSize + mDataBufferOffset - 2; i++)//查找同步字
                {
                    if ((mDataBuffer[i] == (byte)0xFF) && (((mDataBuffer[i + 1] == (byte)0xF1) || (mDataBuffer[i + 1] == (byte)0xF9))))
                    {
                        break;
                    }
                }
                //未找到同步字
                if (i == nReadSize + mDataBufferOffset - 2) {
                    mDataBufferOffset = 0;
                    break;
                }
                mDataBufferOffset -= i - nReadSize;//账面剩余数据长度
                nReadSize = i;			//同步字位置
                //帧长不正确
                nLen = ((mDataBuffer[i + 3] & 0x03) << 11) | ((mDataBuffer[i + 4] & 0xFF) << 3) | ((mDataBuffer[i + 5] & 0xE0) >> 5);
                // On an impossible length it skips one byte past the false sync, moves the rest to
                // the front and returns an error; the next call rescans from there.
                if ((nLen < ADTS_LENGTH) ||(nLen > mDecInBufferSize)){
                    nReadSize += 1;
                    mDataBufferOffset -= 1;
                    System.arraycopy(mDataBuffer, nReadSize, mDataBuffer, 0, mDataBufferOffset);
                    ret = -2147483630;
                    return ret;
                }

                // An incomplete frame ends the loop; the bytes from nReadSize on are moved to the
                // front after the loop.
                if (nLen > mDataBufferOffset) {	//未收全数据帧
                    break;
                }
                //解码
                System.arraycopy(mDataBuffer, nReadSize, mDecInBuffer, 0, nLen);

                // The decoder returns the number of decoded bytes; a negative value drops all
                // buffered input.
                ret = mAudioCodec.decodeAudioData(mDecInBuffer, nLen, mDecOutBuffer);
                if (ret < 0) {
                    mDataBufferOffset = 0;
                    return -2147483640;
                }

                //回调拷贝数据
                if( (null != mDataCallBack) && (ret > 0) ){
                    mDataCallBack.onPlayDataCallBack(mDecOutBuffer, ret);
                }

                mAudioPlayer.write(mDecOutBuffer, 0, ret);

                // Advancing past the consumed frame lets the next pass search for the following
                // sync word.
                nReadSize += nLen;
                mDataBufferOffset -= nLen;

            } while (true);

            //数据预留
            System.arraycopy(mDataBuffer, nReadSize, mDataBuffer, 0, mDataBufferOffset);

        }else if(mAudioType == 0/*PCM_32_16*/) {

            // PCM is written straight from the caller's array. The staging copy is only trimmed by
            // the count the track accepted, so unaccepted bytes stay at the front.
            ret = mAudioPlayer.write(data, 0, length);
            if(DEBUG){
                Log.d(TAG, "mDataCallBack ret = " + ret + "; length = " + length);
            }
            if (ret < 0) {
                mDataBufferOffset = 0;
                return -2147483640;
            }

            mDataBufferOffset -= ret;
            //数据预留
            System.arraycopy(mDataBuffer, ret, mDataBuffer, 0, mDataBufferOffset);
        }else if(mAudioType != 5/*G722*/){
            // Counts whole frames. With 500 bytes buffered and 160-byte frames, three frames are
            // decoded and the last 20 bytes are moved to the front.
            nLen = mDataBufferOffset / mDecInBufferSize;

            for(i = 0; i < nLen; i++){

                System.arraycopy(mDataBuffer, i*mDecInBufferSize, mDecInBuffer, 0, mDecInBufferSize);
                ret = mAudioCodec.decodeAudioData(mDecInBuffer, mDecInBufferSize, mDecOutBuffer);

                if (ret < 0) {
                    mDataBufferOffset = 0;
                    return -2147483640;
                }

                //回调拷贝数据
                if( null != mDataCallBack ){
                    mDataCallBack.onPlayDataCallBack(mDecOutBuffer, ret);
                }

                if(DEBUG)
                    Log.e(TAG, "mAudioPlayer.write(mDecOutBuffer, 0, ret);  ret ="+ ret);

                mAudioPlayer.write(mDecOutBuffer, 0, ret);

                mDataBufferOffset -= mDecInBufferSize;
            }

            //数据预留
            System.arraycopy(mDataBuffer, i*mDecInBufferSize, mDataBuffer, 0, mDataBufferOffset);
        }else{
            // G722 decodes the whole incoming chunk in one call and then drops exactly that many
            // bytes from the staging buffer.
            ret = mAudioCodec.decodeAudioData(data, length, mDecOutBuffer);
            if (ret < 0) {
                mDataBufferOffset = 0;
                return -2147483640;
            }
            //回调拷贝数据
            if( null != mDataCallBack ){
                mDataCallBack.onPlayDataCallBack(mDecOutBuffer, ret);
            }

            mAudioPlayer.write(mDecOutBuffer, 0, ret);

            mDataBufferOffset -= length;
            //数据预留
            System.arraycopy(mDataBuffer, length, mDataBuffer, 0, mDataBufferOffset);
        }

        return 0;
    }

    public synchronized void setAudioDataCallBack(AudioEngineCallBack.PlayDataCallBack dataCallBack) {
        mDataCallBack = dataCallBack;
    }

    /**
     * @Description	      设置语音数据参数
     * @param 	 param	      语音参数
     */
    public void setAudioPlayParam(AudioCodecParam param){
        // Only the sample rate is taken; it applies the next time startPlay or changeSpeaker
        // creates a track.
        mSampleRateInHz = param.nSampleRate;
    }

    /**
     * The given callback is ignored.
     */
    public synchronized void setErrorInfoCallBack(AudioEngineCallBack.ErrorInfoCallBack errorInfoCallBack) {//未实现

    }



    /**
     * @Description	      开始音频播放
     * @param 	 nType	      语音格式
     */

    public int  startPlay(int nType)
    {
        // From the stop state it skips setup and simply restarts the existing track; from the
        // release state it does the full setup first.
        int ret = 0;
        if(PLAY_STATUS_START == mPlayState){
            ret = -2147483628;
            return ret;
        }

        if(PLAY_STATUS_RELEASE == mPlayState){
            initAudioFormat(nType);
            Log.d(TAG, "audioType == " + nType);
            Log.d(TAG, "mAudioType == " + mAudioType);

            // Raw PCM (type 0) is written without decoding, so no decoder is opened.
            if(mAudioType==0/*SERIAL_PCM16*/)
            {
                ;
            }
            else{
                ret = mAudioCodec.openAudioDecoder(nType);
                if(ret != 0){
                    return ret;
                }
            }

            mDecInBuffer = new byte[mDecInBufferSize];
            mDecOutBuffer = new byte[mDecOutSize];
            mDataBuffer = new byte[mDataBufferSize];

            if ((null == mDecInBuffer) || (null == mDecOutBuffer) || (null == mDataBuffer)) {
                ret = -2147483646;
                return ret;
            }

            //初始化AudioTrack
            mPlayBufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT);
            if(DEBUG)
            {
                Log.d(TAG, "mSampleRateInHz == " + mSampleRateInHz);
                Log.d(TAG, "mPlayBufferSize == " + mPlayBufferSize);
            }
            try {
                mAudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRateInHz, CHANNEL_CONFIG, AUDIO_FORMAT, mPlayBufferSize, AudioTrack.MODE_STREAM);//流模式
            } catch (IllegalArgumentException ie) {
                Log.i(TAG, "new AudioTrack exception: "+ ie.toString());
                ret = Integer.MIN_VALUE;
                return ret;
            }
            mAudioPlayer.setStereoVolume(0.5f, 0.5f);
        }
        // If play fails, the track is released and the state goes back to release even when
        // starting from stop, forcing full setup next time.
        try {
            mAudioPlayer.play();
        } catch (IllegalStateException is) {
            Log.i(TAG, "AudioTrack play exception: "+ is.toString());
            ret = -2147483639;
            mAudioPlayer.release();
            mAudioPlayer = null;
            mPlayState = PLAY_STATUS_RELEASE;
            return ret;
        }
        Log.i(TAG, "start play");
        mPlayState = PLAY_STATUS_START;

        return ret;
    }

    /**
     * @Description	      停止音频播放
     */

    public synchronized int stopPlay(){
        // pause and flush discard queued audio but keep the track, so startPlay can resume it with
        // play alone; resetting the offset drops any partial frame.
        int ret = 0;
        if(PLAY_STATUS_START != mPlayState){
            ret = -2147483628;
            return ret;
        }
        if(mAudioPlayer != null){
            mAudioPlayer.pause();
            mAudioPlayer.flush();
            Log.i(TAG, "stop play");
        }

        mDataBufferOffset = 0;

        mPlayState = PLAY_STATUS_STOP;

        return ret;
    }


}
