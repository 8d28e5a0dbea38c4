/*
 * Push setting updates: the ring choice, and the message choice with a defence flag.
 */
package app.view;

public interface PushSettingView {

    void updateRing(int index);

    void updatePushMessage(int index, boolean isDefence);

}
