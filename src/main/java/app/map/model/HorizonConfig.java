/*
 * A plain holder of three public int fields, all set together by the constructor.
 */
package app.map.model;

public class HorizonConfig {

    public int first;

    public int second;

    public int third;

    public HorizonConfig(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
