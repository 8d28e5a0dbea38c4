/*
 * Gets and sets an integer mode; BaseActivity requires its Application to implement this.
 */
package hik.business.ga.hikan.common.base;

public interface AppConfigProvider {
    void setCurrentMode(int mode);
    int getCurrentMode();
}
