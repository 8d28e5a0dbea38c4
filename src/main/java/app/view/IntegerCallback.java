/*
 * Single-method callback that delivers one Integer count.
 */
package app.view;

public interface IntegerCallback {

    void onResult(Integer count);
}
