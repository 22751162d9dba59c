/*
 * Bundles either running-process beans or plain names under a kind code, plus an id, title and
 * selected flag. The first constructor sets only the id and kind, leaving both lists null. Getters
 * hand out the internal lists, so callers share and can modify them.
 */
package com.apps.speed.phone.boost.common.model;

import com.apps.speed.phone.boost.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessGroup {
    private int groupId = 0;
    private String title = "";
    List<RunningProcessBean> processes;
    List<String> names;
    private boolean selected = false;
    int kind = 0;

    public ProcessGroup(int groupId, int groupType) {
        this.groupId = groupId;
        this.kind = groupType;
    }

    public ProcessGroup(final List list, final int groupType) {
        // Type 1 holds process beans, type 3 holds names
        switch (groupType) {
            case 1:
                // Kinds other than 1 and 3 copy nothing, so both lists stay null while the kind is
                // still stored. With kind 2, for example, getProcesses and getNames both return
                // null.
                this.processes = new ArrayList<RunningProcessBean>(list);
                break;
            case 3:
                this.names = new ArrayList<String>(list);
                break;
        }
        this.kind = groupType;
    }

    public final String getTitle() {
        return title;
    }

    public final List<RunningProcessBean> getProcesses() {
        return processes;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final List<String> getNames() {
        return this.names;
    }

    public final boolean isSelected() {
        return selected;
    }
}
