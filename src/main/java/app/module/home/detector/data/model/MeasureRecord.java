/*
 * Mutable data holder pairing a measured value with a threshold, an integer type and a timestamp,
 * under a nullable Long id; the getters and setters access the public fields directly.
 */
package app.module.home.detector.data.model;

public class MeasureRecord {
    public Long id;
    public long timestamp;
    public double threshold;
    public double value;
    public int type;

    /**
     * Arguments run id, value, threshold, type, timestamp; value and threshold are both doubles,
     * so swapping them still compiles.
     */
    public MeasureRecord(Long id, double value, double threshold, int type, long timestamp) {
        this.id = id;
        this.value = value;
        this.threshold = threshold;
        this.type = type;
        this.timestamp = timestamp;
    }

    public int getType() {
        return this.type;
    }

    public Long getId() {
        return this.id;
    }

    public double getThreshold() {
        return this.threshold;
    }

    public double getValue() {
        return this.value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public MeasureRecord() {}
}
