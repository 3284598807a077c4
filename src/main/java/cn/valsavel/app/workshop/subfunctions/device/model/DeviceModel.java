/*
 * Holds one device record with identity, location, maintenance and replacement counters, lifetime
 * values, photos and status. All fields are public and have no logic. DeviceListAdapter reads
 * name, status and translation.statusStr.
 */
package cn.valsavel.app.workshop.subfunctions.device.model;

import cn.valsavel.app.model.LETranslationModel;
import cn.valsavel.utils.view.photoview.model.PhotoModel;

import java.util.List;

public class DeviceModel {
    public String address;
    public String code;
    public String craftId;
    public String createTime;
    public String createUser;
    public String deviceBaseId;
    public int exceptionCount;
    public String factoryId;
    /**
     * Photos attached to the device.
     */
    public List<PhotoModel> files;
    public String id;
    public String lastMaintainTime;
    public String lastReplaceTime;
    public String leader;
    public int life;
    public int maintainCount;
    public int maintainCycle;
    public int maintainDeathline;
    public String name;
    public double nextMaintain;
    public int replaceCount;
    public int replaceDeathline;
    /**
     * 状态：241正常、243异常
     */
    public String status;
    public double surplusLife;
    /**
     * Supplies statusStr, the display text for status; it must be non-null for DeviceListAdapter
     * to bind a row.
     */
    public LETranslationModel translation;
}
