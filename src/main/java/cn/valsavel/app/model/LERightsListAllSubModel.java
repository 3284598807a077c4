/*
 * Serializable, mutable record with many public string fields for one business entry. It also
 * holds nested children of its own type, a LEFormFieldModel, a LETranslationModel, one int and
 * three booleans. Each of the three constructors sets at most one field, and every other field
 * keeps the Java default: null for objects, false for booleans, 0 for appType. LEFormFieldModel
 * and LETranslationModel both implement Serializable, which keeps a populated instance
 * serializable.
 */
package cn.valsavel.app.model;

import java.io.Serializable;
import java.util.List;

public class LERightsListAllSubModel implements Serializable {

    public String                          id;
    public String                          businessType;
    public String                          createTime;
    public String                          content;
    public String                          festival;
    public String                          department;
    public String                          region;
    public String                          remark;
    public String                          phoneNumber;
    public String                          quarter;
    public String                          town;
    public String                          parentId;
    public LEFormFieldModel                formField;
    public String                          status;
    /**
     * The only int field; it is 0 unless the int constructor or a caller sets it.
     */
    public int                             appType;
    public String                          province;
    public String                          village;
    public String                          name;
    public String                          businessOrder;
    public String                          halfYear;
    public String                          city;
    public String                          payAmount;
    public String                          submitTime;
    public String                          months;
    public String                          payAll;
    public String                          formType;
    public String                          year;
    public String                          dezjId;
    public String                          szydId;
    public String                          address;
    public String                          subtitle;
    public String                          title;
    public String                          passTime;
    public String                          passUser;
    public String                          createUser;
    public String                          submitUser;
    public String                          fourQuarters;
    public String                          type1;
    public String                          type2;
    public String                          statisticTime;
    /**
     * Nested entries of the same type. This is null until assigned, because no constructor creates
     * the list.
     */
    public List<LERightsListAllSubModel>   children;
    /**
     * passFlag and isForAudit default to false under every constructor.
     */
    public boolean                         passFlag;
    public LETranslationModel              translation;
    public boolean                         isForAudit;
    public String                          file;
    public String                          url;



    /**
     * Leaves every field at its default; super() here is Object's constructor.
     */
    public LERightsListAllSubModel() {
        super();
    }

    /**
     * Sets only title, so appType stays 0 and children stays null. A null argument resolves to
     * this overload, because int cannot take null.
     */
    public LERightsListAllSubModel(String title) {
        this.title = title;
    }

    /**
     * Sets only appType and leaves title null. An int argument picks this overload rather than the
     * String one.
     */
    public LERightsListAllSubModel(int appType) {
        this.appType = appType;
    }

}
