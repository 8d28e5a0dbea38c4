/*
 * Lists the status codes passed to didReceivedMessage, each with a Chinese description.
 */
package hikvision.com.streamclient;

public enum GA_HIKPlayerStatus {
    DX_PLAYER_REALPLAY_START("预览开始", 1),
    DX_PLAYER_PLAYBACK_START("录像回放开始", 11),
    DX_PLAYER_PLAYBACK_END("录像回放结束", 12),
    DX_PLAYER_PLAYBACK_PAUSE("录像回放暂停", 14);

    private String des;
    private int statue;

    private GA_HIKPlayerStatus(String des, int statue) {
        this.des = des;
        this.statue = statue;
    }

    public String getDes() {
        return des;
    }

    public int getStatue() {
        return statue;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * The setters change the shared enum constant for every user.
     */
    public void setStatue(int statue) {
        this.statue = statue;
    }
}
