/*
 * Mutable holder for a list of DX_GroupInfo groups; the setter stores the given list reference,
 * and the getter returns that stored reference.
 */
package hik.business.ga.hikan.message.alarmlist.bean;

import com.hikvision.dxopensdk.model.DX_GroupInfo;

import java.util.List;

public class CameraGroupHolder {
    protected List<DX_GroupInfo> groups;

    public List<DX_GroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<DX_GroupInfo> groups) {
        this.groups = groups;
    }
}
