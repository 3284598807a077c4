/*
 * Holds the id of the current node of an approval flow's business status.
 */
package cn.valsavel.app.contacts.subfunctions.approval.model;

public class LEOAFlowBusinessStatusModel {

    public String nodeId;//当前节点
}
