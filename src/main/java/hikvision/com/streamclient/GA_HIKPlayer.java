/*
 * Connects a network stream session to a hardware-decoding PlayM4 player that draws on a
 * SurfaceHolder, and reports progress and failures to a GA_HIKPlayerDelegate. The start methods
 * run on a single control thread: they read the URL from the listener, open a session whose
 * packets come back through mStreamClientDelegate, and start the stream. Packets are handled in
 * order on a separate data thread, where the header packet opens the decoder and data packets are
 * fed into it. setPlayerDelegate and setSurfaceViewHolder must be called before starting, because
 * the callbacks use both fields directly.
 */
package hikvision.com.streamclient;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import hikvision.com.streamclient.jni.GA_ABSTime;
import hikvision.com.streamclient.jni.GA_StreamClient;
import hikvision.com.streamclient.jni.GA_StreamClientDelegate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

public class GA_HIKPlayer implements GA_StreamClientDelegate {
    public static final int STREAM_HEAD = 1;
    public static final int STREAM_DATA = 2;
    public static final int STREAM_PLAYBACK_FINISH = 100;
    public static final int VOICE_DATA = 0x12;

    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes, passed to openStream as the decoder's buffer pool size.
     */
    public static final int PLAYERBUFPOOLSIZE = 1024 * 1024 * 8;

    /**
     * Result code that handlerResultForDeleaget treats as success; any other value is reported as
     * a failure.
     */
    public static final Integer HANDLER_SUCCESS = 0;

    private GA_HIKPlayerDelegate playerDelegate;
    private SurfaceHolder surfaceViewHolder;
    private GA_HIKPlayerUrlListener playerUrlListener;

    private PlayerCallBack.PlayerDisplayCB playerDisplayCB;
    /**
     * Opened by the pre-record callback when the first block arrives; closed and cleared by
     * stopLocalRecord.
     */
    private FileOutputStream recordFileOutputStream = null;
    private GA_StreamClient streamClient;
    /**
     * Stays -1 until a start method's task stores the session handle; pause, resume, stop and
     * destroy all pass this handle.
     */
    private int mRtspHandlerPort = -1;
    /**
     * Runs session control calls one at a time, in the order they were submitted, so a stop or
     * pause never overtakes the start queued before it.
     */
    private ExecutorService streamClientExecutorService;
    private ExecutorService streamClientSeekService;
    /**
     * Holds seek tasks that were submitted but may not have run yet, so the next seek can cancel
     * them.
     */
    private BlockingDeque<Future> seekServiceQueue;
    /**
     * Single thread that processes incoming packets strictly in the order they arrive.
     */
    private ExecutorService streamClientSDataService;

    /**
     * This is the instance the start methods register with the stream client. Its handling is the
     * same as the class's own streamClientDelegate.
     */
    private GA_StreamClientDelegate mStreamClientDelegate = new GA_StreamClientDelegate() {
        @Override
        public void streamClientDelegate(final int sessionhandle, final int datatype, final byte[] pdata, final int datalen) {
            // Moves decoding work off the caller's thread while keeping packet order.
            streamClientSDataService.execute(new Runnable() {
                @Override
                public void run() {
                    String infoStr = datatype + "";
                    if (datatype == STREAM_HEAD) {
                        initPlayer(sessionhandle, datatype, pdata, datalen);
                    }
                    if (datatype == STREAM_DATA) {
                        player.inputData(playPort, pdata, datalen);
                    }

                    if (datatype == STREAM_PLAYBACK_FINISH) {
                        GA_HIKPlayerStatus playerStatus = GA_HIKPlayerStatus.DX_PLAYER_PLAYBACK_END;
                        playerDelegate.didReceivedMessage(GA_HIKPlayer.this, playerStatus.getStatue());
                    }

                    // Runs for every packet type, so header and finish packets also report their
                    // lengths.
                    playerDelegate.didReceivedDataLength(GA_HIKPlayer.this, datalen);
                }
            });
        }

        @Override
        public void streamClientDelegateError(int type, Integer errorcode) {
            handlerResultForDeleaget(errorcode);
        }
    };

    /**
     * Field initializers run before the constructor body, so each instance takes one decoder port
     * here and uses it for every player call.
     */
    private Player player = Player.getInstance();
    private Integer playPort = player.getPort();

    public GA_HIKPlayer(GA_HIKPlayerUrlListener mPlayerUrlListener) {
        this.playerUrlListener = mPlayerUrlListener;
        this.streamClientExecutorService = Executors.newSingleThreadExecutor();
        this.streamClientSeekService = Executors.newSingleThreadExecutor();
        this.streamClientSDataService = Executors.newSingleThreadExecutor();
        seekServiceQueue = new LinkedBlockingDeque<Future>();
    }

    // 获取图片缓存大小
    private int getPictureSize() {
        Integer playPort = getPlayPort();
        Player.MPInteger stWidth = new Player.MPInteger();
        Player.MPInteger stHeight = new Player.MPInteger();
        if (!player.getPictureSize(playPort, stWidth, stHeight)) {
            String errorMsg = "getPictureSize():: mPlayerHandler.getPictureSize() return false，errorCode is P"
                    + player.getLastError(playPort);
            return 0;
        }
        return stWidth.value * stHeight.value * 3;
    }

    /**
     * A 0 result produces no callback; every other code goes to didPlayFailed.
     */
    private void handlerResultForDeleaget(int beginPlayRes) {
        if (beginPlayRes == HANDLER_SUCCESS) {
            return;
        }
        playerDelegate.didPlayFailed(this, beginPlayRes);
    }

    /**
     * Called once for each STREAM_HEAD packet. The window, decode mode and stream mode are set
     * before the header bytes are passed to openStream, and play then starts decoding and
     * rendering.
     */
    private void initPlayer(int sessionhandle, int datatype, byte[] pdata, int datalen) {
        player.setVideoWindow(playPort, 1, surfaceViewHolder);

        player.setHardDecode(playPort, 1);  // 使用硬解码器
        player.setStreamOpenMode(playPort, 0);

        player.openStream(playPort, pdata, datalen, PLAYERBUFPOOLSIZE);  // 启动播放库，设置播放的缓存大小

        player.play(playPort, surfaceViewHolder);  //开始解码并显示

    }

    /**
     * Each call arms one first-frame notification, because the cached callback unregisters itself
     * on its first frame. Start, resume and seek call this to re-arm it.
     */
    private void setDisplayCB() {
        // 首帧显示时通知预览开始
        player.setDisplayCB(playPort, getPlayerDisplayCB());
    }

    /**
     * Asks the decoder to write a JPEG into a buffer sized from getPictureSize, then decodes that
     * buffer into a Bitmap. It returns null if the JPEG buffer cannot be allocated.
     */
    public Bitmap capturePicture() {
        int bufSize = getPictureSize();
        byte[] picBuff = new byte[bufSize];

        byte[] jpegPic = null;
        try {
            jpegPic = new byte[bufSize];
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

        Player.MPInteger stSize = new Player.MPInteger();
        player.getJPEG(playPort, jpegPic, bufSize, stSize);
        return BitmapFactory.decodeByteArray(jpegPic, 0, bufSize);
    }

    public boolean closeSound() {
        return player.stopSound();
    }

    /**
     * The decoder is torn down at once on the caller's thread: stop, clear buffers, close the
     * stream, free the port. Destroying the session is queued behind any pending control tasks.
     * shutdown still lets that queued task run, and the task then shuts down the data thread.
     */
    public boolean destoryPlayer() {
        player.stop(playPort);
        player.resetBuffer(playPort, 0);
        player.resetBuffer(playPort, 1);
        player.resetBuffer(playPort, 2);
        player.closeStream(playPort);
        player.freePort(playPort);

        streamClientExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                streamClient.destoryStreamClient(mRtspHandlerPort);
                streamClientSDataService.shutdown();
            }
        });
        streamClientExecutorService.shutdown();

        streamClientSeekService.shutdown();
        // shutdownNow interrupts a seek task that is sleeping and drops seeks that have not
        // started.
        streamClientSeekService.shutdownNow();
        return true;
    }

    public Integer getPlayPort() {
        return playPort;
    }

    /**
     * Creates the callback once and caches it. On the first displayed frame it unregisters itself
     * and reports DX_PLAYER_REALPLAY_START, in both live and playback mode.
     */
    public PlayerCallBack.PlayerDisplayCB getPlayerDisplayCB() {
        if (playerDisplayCB != null) {
            return playerDisplayCB;
        }
        playerDisplayCB = new PlayerCallBack.PlayerDisplayCB() {
            @Override
            public void onDisplay(int i, byte[] bytes, int i1, int i2, int i3, int i4, int i5, int i6) {
                Integer playPort = getPlayPort();
                player.setDisplayCB(playPort, null);
                GA_HIKPlayerStatus status = GA_HIKPlayerStatus.DX_PLAYER_REALPLAY_START;
                playerDelegate.didReceivedMessage(GA_HIKPlayer.this, status.getStatue());
            }
        };
        return playerDisplayCB;
    }

    public boolean openSound() {
        return player.playSound(playPort);
    }

    /**
     * Returns true before the work runs. The pause itself happens on the control thread, and a
     * failure reaches the delegate through didPlayFailed.
     */
    public boolean pausePlayback() {
        streamClientExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Flag 1 pauses the decoder before the session stops sending data; resumePlayback
                // passes 0 to undo it.
                player.pause(playPort, 1);
                int enablePauseRes = streamClient.pauseGetStream(mRtspHandlerPort);
                handlerResultForDeleaget(enablePauseRes);
            }
        });

        return true;
    }

    public boolean resumePlayback() {
        streamClientExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                player.pause(playPort, 0);
                int enablePauseRes = streamClient.resumeGetStream(mRtspHandlerPort);
                handlerResultForDeleaget(enablePauseRes);
                // Re-arms the first-frame callback, so the delegate learns when frames show again.
                setDisplayCB();
            }
        });
        return true;
    }

    /**
     * Collapses bursts of seeks. For three calls within 300 ms: task 1 starts running. Call 2
     * removes task 1 from the queue, but cancel(false) does not interrupt it, and task 2 waits
     * behind its sleep. Call 3 cancels task 2 before it starts. Only tasks 1 and 3 run.
     */
    public boolean seekPlayback(final GA_ABSTime abs) {
        Future task = seekServiceQueue.poll();
        while (task != null) {
            task.cancel(false);
            task = seekServiceQueue.poll();
        }

        task = streamClientSeekService.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                setDisplayCB();
                // Passing the success code makes handlerResultForDeleaget return without calling
                // the delegate.
                handlerResultForDeleaget(HANDLER_SUCCESS);
                // Holds the seek thread busy so that later seeks queue up and can be cancelled.
                Thread.sleep(300L);
                return HANDLER_SUCCESS;
            }
        });

        seekServiceQueue.add(task);
        return true;
    }

    public void setPlayerDelegate(GA_HIKPlayerDelegate delegate) {
        this.playerDelegate = delegate;
    }

    /**
     * Stores the holder for initPlayer and binds it to the port at once, so the surface can be
     * replaced during playback.
     */
    public void setSurfaceViewHolder(SurfaceHolder h) {
        this.surfaceViewHolder = h;
        Integer playPort = getPlayPort();
        player.setVideoWindow(playPort, 1, surfaceViewHolder);

    }

    /**
     * Removes any existing file, creates parent directories, and then enables the decoder's
     * pre-record output. Each block is appended to the file until stopLocalRecord is called.
     * Returns false, without enabling recording, when createFileDir yields null or an empty path.
     */
    public boolean startLocalRecordWithFile(final String tempFileName) {
        // 过滤掉已有文件
        File tempFile = new File(tempFileName);
        GA_HIKPlayerFileUtil.removeFile(tempFile);

        // 创建目录
        String parentPath = tempFile.getParent();
        if (parentPath != null) {
            new File(parentPath).mkdirs();
        }
        String storagePath = GA_HIKPlayerFileUtil.createFileDir(tempFileName);
        if (storagePath != null && !storagePath.equals("")) {

            Integer playPort = getPlayPort();
            player.setPreRecordFlag(playPort, true);
            player.setPreRecordCallBack(playPort, new PlayerCallBack.PlayerPreRecordCB() {
                @Override
                public void onPreRecord(int i, byte[] bytes, int i1) {
                    // The stream opens lazily on the first block. If the file cannot be opened,
                    // that block is dropped, and the next block tries again.
                    if (recordFileOutputStream == null) {
                        try {
                            recordFileOutputStream = new FileOutputStream(tempFileName);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    try {
                        recordFileOutputStream.write(bytes, 0, i1);
                    } catch (IOException e) {
                        // A failed write is only printed; recording continues with later blocks.
                        e.printStackTrace();
                    }
                    String infoStr = bytes + "";
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Returns false only when there is no URL listener. Otherwise it returns true before the
     * session exists, and failures arrive later through didPlayFailed.
     */
    public boolean startPlaybackFrom(final GA_ABSTime beginTime, final GA_ABSTime endTime) {
        if (playerUrlListener == null) {  // 播放链接为空，直接退出
            return false;
        }
        if (streamClient == null) {
            streamClient = GA_StreamClient.getInstance();
        }
        streamClientExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The URL is read when the task runs, not when the method is called.
                streamClient.setStreamUrl(playerUrlListener.getPlayUrl());
                mRtspHandlerPort = streamClient.getSessionhandle(mStreamClientDelegate);
                int beginPlayRes = streamClient.startGetPlayBackStream(beginTime, endTime, mRtspHandlerPort);
                setDisplayCB();
                handlerResultForDeleaget(beginPlayRes);
            }
        });

        return true;
    }

    /**
     * Same flow as startPlaybackFrom, but it requests the live stream instead of a time range.
     */
    public boolean startRealPlayer() {
        if (playerUrlListener == null) {  // 播放链接为空，直接退出
            return false;
        }
        if (streamClient == null) {
            streamClient = GA_StreamClient.getInstance();
        }
        streamClientExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                streamClient.setStreamUrl(playerUrlListener.getPlayUrl());
                mRtspHandlerPort = streamClient.getSessionhandle(mStreamClientDelegate);

                int beginPlayRes = streamClient.startGetRealPlayStream(mRtspHandlerPort);
                handlerResultForDeleaget(beginPlayRes);
                setDisplayCB();
            }
        });
        return true;
    }

    public boolean stopLocalRecord() {
        Integer playPort = getPlayPort();
        // Unregisters the callback before closing the stream, so no further blocks are written to
        // it.
        player.setPreRecordCallBack(playPort, null);
        player.setPreRecordFlag(playPort, false);

        if (recordFileOutputStream == null) {
            return true;
        }

        try {
            recordFileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close runs even if flush fails.
            try {
                recordFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Cleared so the next recording opens a new stream.
        recordFileOutputStream = null;
        return true;
    }

    /**
     * Queued behind earlier control tasks. It stops the decoder and the session but keeps the port
     * open; destoryPlayer frees it.
     */
    public boolean stopRealPlay() {
        streamClientExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                player.stop(getPlayPort());
                int enablePauseRes = streamClient.stopGetStream(mRtspHandlerPort);
                handlerResultForDeleaget(enablePauseRes);
            }
        });
        return true;
    }

    /**
     * Handles packets the same way as mStreamClientDelegate, which is the instance the start
     * methods register.
     */
    @Override
    public void streamClientDelegate(final int sessionhandle, final int datatype, final byte[] pdata, final int datalen) {
        streamClientSDataService.execute(new Runnable() {
            @Override
            public void run() {
                String infoStr = datatype + "";
                if (datatype == STREAM_HEAD) {
                    initPlayer(sessionhandle, datatype, pdata, datalen);
                }
                if (datatype == STREAM_DATA) {
                    player.inputData(playPort, pdata, datalen);
                }

                if (datatype == STREAM_PLAYBACK_FINISH) {
                    GA_HIKPlayerStatus playerStatus = GA_HIKPlayerStatus.DX_PLAYER_PLAYBACK_END;
                    playerDelegate.didReceivedMessage(GA_HIKPlayer.this, playerStatus.getStatue());
                }

                playerDelegate.didReceivedDataLength(GA_HIKPlayer.this, datalen);
            }
        });
    }

    @Override
    public void streamClientDelegateError(int type, Integer errorcode) {
        handlerResultForDeleaget(errorcode);
    }
}
