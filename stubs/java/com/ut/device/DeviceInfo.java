package com.ut.device;

/*
 * Stand-in for the UT device SDK's DeviceInfo (com.ut.device, not served): one device record (IMEI, IMSI,
 * device id, UTDID), when it was made and its check sum.
 */
public class DeviceInfo {

    private String imei;
    private String imsi;
    private String deviceId;
    private String utdid;
    private long checkSum;
    private long createTimestamp;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public long getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(long checkSum) {
        this.checkSum = checkSum;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }
}
