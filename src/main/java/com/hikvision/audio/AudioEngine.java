/*
 * Builds a playback path, a recording path or both around one shared AudioCodec, chosen by the
 * work mode given to the constructor. A caller constructs the engine with a mode and calls open()
 * to create the codec plus the player and/or recorder. It then calls setAudioParam with validated
 * parameters before startPlay or startRecord, and finally close() to release everything. Each
 * public operation reports status as an int: 0 on success or one of several 0x8000000x codes, and
 * most refuse to run until open() has succeeded. Parameters are cached per stream so getAudioParam
 * can read them back, but only the first accepted set reaches the codec, player and recorder.
 */
package com.hikvision.audio;

import android.media.AudioManager;
import android.util.Log;

public class AudioEngine {
	public static final int CAE_PLAY = 1;
	public static final int CAE_RECORDE = 2;
	public static final int CAE_INTERCOM = 3;
	public static final int INTERCOM_PCMDATA_CALLBACK = 5;
	public static final int ERROR_INFO_CALLBACK = 4;
	public static final int PLAY_DATA_CALLBACK = 1;
	public static final int RECORDE_DATA_CALLBACK = 2;
	public static final int CAPTURE_DATA_CALLBACK = 3;
	public static final int PARAM_MODE_RECORDE = 1;
	public static final int PARAM_MODE_PLAY = 2;

	public static final int SPEAKER_VOICE_CALL = 0;
	public static final int SPEAKER_MUSIC = 1;

	// param
	private boolean isOpened = false;
	private boolean isParamSet = false;
	// whether the parameters given to setAudioParam passed validation
	private boolean isParamCorrect = false;

	/**
	 * Stays 0 when the constructor gets an unknown mode; open() then rejects the engine with
	 * 0x80000003, so such an object can be built but never opened.
	 */
	private int mMode = 0;

	/**
	 * Play-stream defaults, reported by getAudioParam until setAudioParam overwrites them. The
	 * volume is kept as a fraction from 0 to 1, not as a percent.
	 */
	private int mPlayCodecType = 1;
	private int mPlayBitWidth = 2;
	private int mPlaySampleRate = 8000;
	private int mPlayBitRate = 64000;
	private int mPlayChannel = 1;
	private float mPlayVolume = 0.5f;

	private int mRecordCodecType = 1;
	private int mRecordBitWidth = 2;
	private int mRecordSampleRate = 8000;
	private int mRecordBitRate = 64000;
	private int mRecordChannel = 1;

	// handle
	private AudioRecoder mAudioRecoder = null;
	private AudioPlayer mAudioPlayer = null;
	private AudioCodec mAudioCodec = null;

	public AudioEngine(int nWorkMode) {
		if (nWorkMode == CAE_PLAY || nWorkMode == CAE_RECORDE || nWorkMode == CAE_INTERCOM) {
			mMode = nWorkMode;
		}
	}

	/**
	 * Releases the player, then the recorder, then the codec, and nulls each so a later open()
	 * builds fresh ones. ret holds only the result of the last release that ran; in intercom mode
	 * that is the codec's result, so an earlier failure is overwritten. Clearing all three flags
	 * means parameters must be set again after reopening.
	 */
	public int close() {
		if (!isOpened) {
			return 0x80000004;
		}
		int ret = 0;
		if (mAudioPlayer != null) {
			ret = mAudioPlayer.closePlay();
			mAudioPlayer = null;
		}
		if (mAudioRecoder != null) {
			ret = mAudioRecoder.closeRecord();
			mAudioRecoder = null;
		}

		if (mAudioCodec != null) {
			ret = mAudioCodec.release();
			mAudioCodec = null;
		}

		isParamCorrect = false;
		isParamSet = false;
		isOpened = false;
		return ret;
	}

	public int getAudioParam(AudioCodecParam pParam, int streamType) {
		if (!isOpened) {
			return 0x80000004;
		}

		if (pParam == null) {
			return 0x80000003;
		}
		// Play parameters are refused in record-only mode and record parameters in play-only mode;
		// intercom mode allows both.
		if ((streamType == PARAM_MODE_PLAY && mMode == CAE_RECORDE) || (streamType == PARAM_MODE_RECORDE && mMode == CAE_PLAY)) {
			return 0x80000004;
		}

		if (streamType == PARAM_MODE_PLAY) {
			pParam.nCodecType = mPlayCodecType;
			pParam.nBitRate = mPlayBitRate;
			pParam.nBitWidth = mPlayBitWidth;
			pParam.nChannel = mPlayChannel;
			pParam.nSampleRate = mPlaySampleRate;
			// Converts the stored fraction back to a percent, so 0.5f gives 50; the int cast drops
			// any fractional part.
			pParam.nVolume = (int) (mPlayVolume * 100);
		} else if (streamType == PARAM_MODE_RECORDE) {
			// The record stream keeps no volume, so pParam.nVolume is left as the caller passed
			// it.
			pParam.nCodecType = mRecordCodecType;
			pParam.nBitRate = mRecordBitRate;
			pParam.nBitWidth = mRecordBitWidth;
			pParam.nChannel = mRecordChannel;
			pParam.nSampleRate = mRecordSampleRate;
		} else {
			return 0x80000003;
		}
		return 0;
	}

	public int getVersion() {
		return 0x03010420;
	}

	public int inputData(byte[] dataBuffer, int length) {
		if (!isOpened || mAudioPlayer == null) {
			return 0x80000004;
		}

		if (mMode == CAE_INTERCOM || mMode == CAE_PLAY) {
			return mAudioPlayer.inputData(dataBuffer, length);
		} else {
			return 0x80000001;
		}
	}

	public int open() {
		if (mMode != CAE_PLAY && mMode != CAE_RECORDE && mMode != CAE_INTERCOM) {
			return 0x80000003;
		}

		if (isOpened) {
			return 0x80000004;
		}

		// The player and the recorder are handed the same codec instance, so both work through one
		// object.
		mAudioCodec = new AudioCodec();
		switch (mMode) {
		case CAE_PLAY:
			mAudioPlayer = new AudioPlayer(mAudioCodec);
			break;
		case CAE_RECORDE:
			mAudioRecoder = new AudioRecoder(mAudioCodec);
			break;
		case CAE_INTERCOM:
			mAudioPlayer = new AudioPlayer(mAudioCodec);
			mAudioRecoder = new AudioRecoder(mAudioCodec);
			break;
		default:
			if (mAudioCodec != null) {
				mAudioCodec.release();
				mAudioCodec = null;
			}
			return 0x80000006;
		}

		// Set only after the components exist, which is why a second open() without close() is
		// refused above.
		isOpened = true;
		return 0;
	}

	/**
	 * Like openAecHF, setAECParam, setFastDenoiseMode, setIntercomType, setVolume and
	 * setWriteFile, this only checks that the engine is open and forwards to the shared codec,
	 * returning its result.
	 */
	public int openAGC() {
		if (!isOpened || mAudioCodec == null) {
			return 0x80000004;
		}

		return mAudioCodec.openAGC();
	}

	public int openAecHF() {
		if (!isOpened || mAudioCodec == null) {
			return 0x80000004;
		}

		return mAudioCodec.openAecHF();
	}

	public int setAECParam(int AECIndex) {
		if (!isOpened || mAudioCodec == null) {
			return 0x80000004;
		}

		return mAudioCodec.setAecRefIndex(AECIndex);
	}

	/**
	 * Unlike most methods here, an unopened engine gets 0x80000002 rather than 0x80000004.
	 */
	public int setAudioCallBack(AudioBaseCallBack callback, int nType) {
		if (!isOpened) {
			return 0x80000002;
		}

		// Rejects the play callback in record mode and every recorder-side callback in play mode;
		// the error callback passes in any mode. Because the player exists only in play and
		// intercom modes and the recorder only in record and intercom modes, this check is what
		// makes the dereferences in the switch below non-null.
		if ((nType == PLAY_DATA_CALLBACK && mMode == CAE_RECORDE) || (mMode == CAE_PLAY && (nType == RECORDE_DATA_CALLBACK || nType == CAPTURE_DATA_CALLBACK || nType == INTERCOM_PCMDATA_CALLBACK))) {
			return 0x80000004;
		}

		switch (nType) {
		case RECORDE_DATA_CALLBACK:
			// The cast must match nType; passing a callback of another interface throws
			// ClassCastException.
			mAudioRecoder.setAudioDataCallBack((AudioEngineCallBack.RecordDataCallBack) callback);
			break;
		case CAPTURE_DATA_CALLBACK:
			mAudioRecoder.setAudioDataCallBack((AudioEngineCallBack.CaptureDataCallBack) callback);
			break;
		case PLAY_DATA_CALLBACK:
			mAudioPlayer.setAudioDataCallBack((AudioEngineCallBack.PlayDataCallBack) callback);
			break;
		case ERROR_INFO_CALLBACK:
			if (mAudioPlayer != null) {
				mAudioPlayer.setErrorInfoCallBack((AudioEngineCallBack.ErrorInfoCallBack) callback);
			}

			if (mAudioRecoder != null) {
			}
			break;
		case INTERCOM_PCMDATA_CALLBACK:
			// Besides registering the listener, this type also calls openAMer on the codec, so
			// choosing it turns that codec feature on.
			mAudioRecoder.setAudioDataCallBack((AudioEngineCallBack.AMerDataCallBack) callback);
			if (mAudioCodec != null) {
				mAudioCodec.openAMer();
			}
			break;
		default:
			return 0x80000003;
		}

		return 0;
	}

	public int setAudioParam(AudioCodecParam pParam, int streamType) {
		if (!isOpened) {
			return 0x80000004;
		}

		if ((streamType == PARAM_MODE_PLAY && mMode == CAE_RECORDE) || (streamType == PARAM_MODE_RECORDE && mMode == CAE_PLAY)) {
			return 0x80000004;
		}

		if (!checkParam(pParam)) {
			Log.e("AudioEngine", "audio param error");
			return 0x80000003;
		} else if (streamType == PARAM_MODE_PLAY || streamType == PARAM_MODE_RECORDE) {
			// One flag covers both streams: once either stream's parameters pass, both startPlay
			// and startRecord pass their flag check.
			isParamCorrect = true;
		}

		if (streamType == PARAM_MODE_PLAY) {
			mPlayCodecType = pParam.nCodecType;
			// A zero field keeps the cached value. checkParam already rejects a zero sample rate,
			// channel count or bit width, so in practice the zero skip only matters for bit rate
			// and volume. For example, nVolume 0 leaves mPlayVolume at its previous 0.5.
			if (pParam.nSampleRate != 0) {
				mPlaySampleRate = pParam.nSampleRate;
			}
			if (pParam.nBitRate != 0) {
				mPlayBitRate = pParam.nBitRate;
			}
			if (pParam.nChannel != 0) {
				mPlayChannel = pParam.nChannel;
			}
			if (pParam.nBitWidth != 0) {
				mPlayBitWidth = pParam.nBitWidth;
			}
			if (pParam.nVolume != 0) {
				// Percent to fraction: 75 becomes 0.75f.
				mPlayVolume = pParam.nVolume * 1.0f / 100;
			}
		} else if (streamType == PARAM_MODE_RECORDE) {
			mRecordCodecType = pParam.nCodecType;
			if (pParam.nSampleRate != 0) {
				mRecordSampleRate = pParam.nSampleRate;
			}
			if (pParam.nBitRate != 0) {
				mRecordBitRate = pParam.nBitRate;
			}
			if (pParam.nChannel != 0) {
				mRecordChannel = pParam.nChannel;
			}
			if (pParam.nBitWidth != 0) {
				mRecordBitWidth = pParam.nBitWidth;
			}
		} else {
			return 0x80000003;
		}

		// only the first accepted parameter set is passed on to the codec
		if (!isParamSet) {
			if (mAudioRecoder != null) {
				mAudioRecoder.setAudioPlayParam(pParam);
			}
			if (mAudioPlayer != null) {
				mAudioPlayer.setAudioPlayParam(pParam);
			}

			// Only on the first accepted call. In intercom mode, a later call for the other stream
			// updates just the cached fields and is not passed on.
			mAudioCodec.setAudioParam(pParam);
			isParamSet = true;
		}

		return 0;
	}

	/**
	 * Checks in order: non-null, codec type 0 to 8, volume 0 to 100, exactly one channel, bit
	 * width 2 or 3, sample rate 4000 to 48000. It then checks a per-codec table of allowed
	 * sample-rate and bit-rate pairs. For example, type 1 at 8000 Hz and 64000 passes, while type
	 * 1 at 16000 Hz fails.
	 */
	private boolean checkParam(AudioCodecParam pParam) {
		if (pParam == null || pParam.nCodecType < 0 || pParam.nCodecType > 8 || pParam.nVolume < 0 || pParam.nVolume > 100 || pParam.nChannel != 1) {
			return false;
		}

		if (pParam.nBitWidth != 2 && pParam.nBitWidth != 3) {
			return false;
		}

		if (pParam.nSampleRate < 4000 || pParam.nSampleRate > 48000) {
			return false;
		}

		// Type 0 checks only the sample rate; its bit rate is not constrained.
		if (pParam.nCodecType == 0) {
			if (pParam.nSampleRate != 8000 && pParam.nSampleRate != 16000) {
				return false;
			}
		} else if (pParam.nCodecType == 1 || pParam.nCodecType == 2) {
			if (pParam.nSampleRate != 8000 || (pParam.nBitRate != 16000 && pParam.nBitRate != 64000)) {
				return false;
			}
		} else if (pParam.nCodecType == 3) {
			if (pParam.nSampleRate != 16000 || pParam.nBitRate != 16000) {
				return false;
			}
		} else if (pParam.nCodecType == 7) {
			if (pParam.nSampleRate != 8000 || (pParam.nBitRate != 5300 && pParam.nBitRate != 6300)) {
				return false;
			}
		} else if (pParam.nCodecType == 4) {
			if (pParam.nSampleRate != 8000 || pParam.nBitRate != 16000) {
				return false;
			}
		} else if (pParam.nCodecType == 8) {
			if (pParam.nSampleRate != 8000 || pParam.nBitRate != 8000) {
				return false;
			}
		}

		else if (pParam.nCodecType == 6) {
			// For type 6 the allowed bit rates widen with the sample rate: up to 32000 at 8000 Hz,
			// up to 64000 at 16000 Hz, and up to 128000 at 32000 Hz. At 44100 or 48000 Hz it
			// allows 16000 to 128000; any other rate fails.
			if (pParam.nSampleRate == 8000) {
				switch (pParam.nBitRate) {
				case 8000:
				case 16000:
				case 32000:
					break;
				default:
					return false;
				}
			} else if (pParam.nSampleRate == 16000) {
				switch (pParam.nBitRate) {
				case 8000:
				case 16000:
				case 32000:
				case 64000:
					break;
				default:
					return false;
				}
			} else if (pParam.nSampleRate == 32000) {
				switch (pParam.nBitRate) {
				case 8000:
				case 16000:
				case 32000:
				case 64000:
				case 128000:
					break;
				default:
					return false;
				}
			} else if (pParam.nSampleRate == 48000 || pParam.nSampleRate == 44100) {
				switch (pParam.nBitRate) {
				case 16000:
				case 32000:
				case 64000:
				case 128000:
					break;
				default:
					return false;
				}
			} else {
				return false;
			}
		} else if (pParam.nCodecType == 5) {
			// For type 5, 16000 Hz uses the first table (8000 to 160000). Every other sample rate
			// in range uses the second table, so 48000 Hz with 192000 passes but 48000 Hz with
			// 8000 fails.
			if (pParam.nSampleRate == 16000) {
				switch (pParam.nBitRate) {
				case 8000:
				case 16000:
				case 24000:
				case 32000:
				case 40000:
				case 48000:
				case 56000:
				case 64000:
				case 80000:
				case 96000:
				case 112000:
				case 128000:
				case 144000:
				case 160000:
					break;
				default:
					return false;
				}
			} else {
				switch (pParam.nBitRate) {
				case 32000:
				case 48000:
				case 56000:
				case 64000:
				case 80000:
				case 96000:
				case 112000:
				case 128000:
				case 160000:
				case 192000:
					break;
				default:
					return false;
				}
			}
		}

		// Every type from 0 to 8 has its own branch above, so reaching here means the pair
		// matched.
		return true;
	}

	public int setFastDenoiseMode(boolean enable) {
		if (!isOpened || mAudioCodec == null) {
			return 0x80000004;
		}

		return mAudioCodec.setFastDenoiseMode(enable);
	}

	public int setIntercomType(int htype)
	{
		if (!isOpened || mAudioCodec == null) {
			return 0x80000004;
		}

		return mAudioCodec.setIntercomType(htype);
	}

	public int setMicroPhone(int microphone) {
		// Record-only and intercom modes are the only ones with a recorder, which is why play mode
		// is refused.
		if (!isOpened || mMode == CAE_PLAY || mAudioRecoder == null) {
			return 0x80000004;
		}

		return mAudioRecoder.setMicroPhone(microphone);
	}

	/**
	 * SPEAKER_VOICE_CALL 0 SPEAKER_MUSIC 1
	 * 
	 * @param audioManager manager whose speakerphone and mode are switched
	 * @param speakerType SPEAKER_VOICE_CALL or SPEAKER_MUSIC
	 * @return 0 on success, otherwise an error code
	 */
	public int setSpeakerType(AudioManager audioManager, int speakerType) {
		if (!isOpened || mAudioPlayer == null) {
			return 0x80000004;
		}

		// The player is switched first, and the AudioManager is touched only if that returns 0;
		// otherwise the player's code is returned unchanged. Music routes to the speakerphone with
		// MODE_NORMAL, and voice call turns the speakerphone off with MODE_IN_CALL.
		int ret = mAudioPlayer.changeSpeaker(speakerType);
		if (ret == 0) {
			switch (speakerType) {
			case SPEAKER_MUSIC:
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				break;
			case SPEAKER_VOICE_CALL:
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				break;
			// Reached only after changeSpeaker has already returned 0 for this type; the
			// AudioManager is left untouched.
			default:
				return 0x80000003;
			}

			return 0;
		}

		return ret;
	}

	public int setVolume(int volume) {
		if (!isOpened || mAudioCodec == null) {
			return 0x80000004;
		}

		// The value goes straight to the codec and is not stored in mPlayVolume, so getAudioParam
		// keeps reporting the volume from setAudioParam.
		return mAudioCodec.setVolume(volume);
	}

	public int setWriteFile(boolean bSave) {
		if (!isOpened || mAudioCodec == null) {
			return 0x80000004;
		}

		return mAudioCodec.setWriteFile(bSave);
	}

	public int startPlay() {
		// Needs a prior successful setAudioParam for either stream, besides open().
		if (!isOpened || mAudioPlayer == null || !isParamCorrect) {
			return 0x80000004;
		}

		if (mMode == CAE_PLAY || mMode == CAE_INTERCOM) {
			// Starts with the codec type cached for the play stream, which may differ from the set
			// first forwarded to the codec.
			return mAudioPlayer.startPlay(mPlayCodecType);
		} else {
			return 0x80000001;
		}
	}

	public int startRecord() {
		if (!isOpened || mAudioRecoder == null || !isParamCorrect) {
			return 0x80000004;
		}

		if (mMode == CAE_RECORDE || mMode == CAE_INTERCOM) {
			if (!isParamCorrect) {
				return 0x80000002;
			}
			// Starts with the codec type cached for the record stream.
			return mAudioRecoder.startRecord(mRecordCodecType);
		} else {
			return 0x80000001;
		}
	}

	public int stopPlay() {
		// No parameter check here, so stopping is allowed whenever a player exists; the result is
		// the player's own code.
		if (!isOpened || mAudioPlayer == null) {
			return 0x80000004;
		}

		if (mMode == CAE_PLAY || mMode == CAE_INTERCOM) {
			return mAudioPlayer.stopPlay();
		} else {
			return 0x80000001;
		}
	}

	public int stopRecord() {
		// As with stopPlay, only an existing recorder is required, not accepted parameters.
		if (!isOpened || mAudioRecoder == null) {
			return 0x80000004;
		}

		if (mMode == CAE_RECORDE || mMode == CAE_INTERCOM) {
			return mAudioRecoder.stopRecord();
		} else {
			return 0x80000001;
		}
	}
}
