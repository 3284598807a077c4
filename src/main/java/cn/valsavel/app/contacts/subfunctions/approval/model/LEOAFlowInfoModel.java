/*
 * Data holder for an approval flow's name, parent, status, version, order and updater.
 */
package cn.valsavel.app.contacts.subfunctions.approval.model;

public class LEOAFlowInfoModel {

    public String flowName;
    public String flowParent;
    public String flowStatus;
    public int flowVersion;
    public int flowOrder;
    public String updateName;
}
