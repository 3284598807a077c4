/*
 * Recursive data holder for a department: code, name and ids, plus region, town and village
 * values, nesting more departments in subDepartment.
 */
package cn.valsavel.app.model;

import java.util.List;

public class LEDepartmentModel {

    public String region;
    public String regionName;
    public String village;
    public String villageName;
    public String departmentCode;
    public String departmentName;
    public String departmentId;
    public String parentId;
    public String town;
    public String townName;
    public List<LEDepartmentModel> subDepartment;


}
