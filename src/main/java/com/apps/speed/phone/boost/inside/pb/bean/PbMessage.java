package com.apps.speed.phone.boost.inside.pb.bean;

/**
 * One running app as the service reports it: the boost screen reads the memory, size and flags,
 * the junk screen reads the size, names and label. Fields the scan does not measure (CPU usage,
 * apk name, root, version) keep their defaults.
 */
public class PbMessage {
    private String packageName;
    private String processName;
    private String label;
    private String apkName;
    /**
     * Total PSS in kB.
     */
    private int memory = 0;
    /**
     * The same memory in bytes.
     */
    private long size = 0L;
    private float cpuUsage = 0f;
    private boolean whitelisted = false;
    private boolean system = false;
    private boolean root = false;
    private int version = 0;

    public PbMessage() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getApkName() {
        return apkName;
    }

    public int getMemory() {
        return memory;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public float getCpuUsage() {
        return cpuUsage;
    }

    public boolean isWhitelisted() {
        return whitelisted;
    }

    public void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isRoot() {
        return root;
    }

    public int getVersion() {
        return version;
    }
}
