/*
 * Data holder for one approval record, combining display data (translation, form field, flow info,
 * business status) with raw ids, type codes and status strings that ApprovalListAdapter reads.
 */
package cn.valsavel.app.contacts.subfunctions.approval.model;

import cn.valsavel.app.model.LEFormFieldModel;
import cn.valsavel.app.model.LETranslationModel;

public class LEOAModel {

    public String title;
    public LETranslationModel translation;

    public LEFormFieldModel formField;

    public LEOAFlowInfoModel flowInfo;

    public LEOAFlowBusinessStatusModel flowBusinessStatus;

    public String formType;

    /**
     * type1 and type2 carry numeric codes as strings, and ApprovalListAdapter parses them with
     * Integer.parseInt.
     */
    public String type1;

    public String type2;

    public String id;

    public String parentId;

    public String flowId;

    public String businessStatus;

    public String createUser;

    public boolean passFlag;

    public String status;

}
