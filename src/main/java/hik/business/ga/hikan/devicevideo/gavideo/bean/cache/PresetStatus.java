package hik.business.ga.hikan.devicevideo.gavideo.bean.cache;

import java.util.Calendar;

/**
 * Holds two flags, supported (flagA) and on (flagB), with a timestamp in whole minutes since the
 * epoch, refreshed when flagB changes.
 */
public class PresetStatus {

    protected boolean flagA = false;
    protected boolean flagB = false;
    protected long timestamp = 0;
    protected final int kind = 5;

    public PresetStatus(boolean a, boolean b) {
        this.flagA = a;
        this.flagB = b;
        // Integer division truncates to minutes, e.g. 90,000 ms gives 1.
        this.timestamp = Calendar.getInstance().getTimeInMillis()/(60 * 1000);
    }

    public boolean isActive() {
        return flagB;
    }

    public boolean isSupported() {
        return flagA;
    }

    public void setEnabled(boolean falg) {
        this.flagB = falg;
        // Changing flagB also restamps the time; flagA cannot be changed after construction.
        this.timestamp = Calendar.getInstance().getTimeInMillis()/(60 * 1000);
    }
}
