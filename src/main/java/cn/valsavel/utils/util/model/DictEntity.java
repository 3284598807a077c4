/*
 * Plain dictionary-entry model with public string fields and a selected flag marking whether the
 * entry is chosen.
 */
package cn.valsavel.utils.util.model;

public class DictEntity{
		/**
		 *pCode
		 */
		public  String pCode;
		/**
		 *ID
		 */
		public  String id;
		/**
		 *code
		 */
		public  String code;
		/**
		 *value
		 */
		public  String value;
		/**
		 *字典名称
		 */
		public String dictname;
		/**
		 *字典编号
		 */
		public String dictcode;
		/**
		 *是否选中
		 */
		public boolean selected;
		public DictEntity(){}
		/**
		 * Sets only the name and code, so pCode, id, code and value stay null and selected stays
		 * false.
		 */
		public DictEntity(String dictname, String dictcode){
			this.dictname = dictname;
			this.dictcode = dictcode;
		}
	}
