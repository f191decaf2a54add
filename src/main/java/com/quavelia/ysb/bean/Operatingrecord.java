/*
 * Models the operation records answer in three nested levels: the outer errCode and data,
 * RecordData with a page count and its operation list, and Operationlist with one record's fields.
 * Every value, the page count included, is held as a string, so a caller must parse any number
 * before comparing values or counting pages.
 */
package com.quavelia.ysb.bean;

import java.util.List;

/**
 * The answer to the operation records.
 */
public class Operatingrecord {
	private String errCode;
	private RecordData data;
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public RecordData getData() {
		return data;
	}
	public void setData(RecordData data) {
		this.data = data;
	}
	/**
	 * Static, so it can be created without an Operatingrecord instance, as a parser needs.
	 */
	public static class RecordData {
		/**
		 * The number of pages as text; callers paging through the records must parse it first.
		 */
		private String pageCount;
		/**
		 * The element type Operationlist differs from this field's name only in case; the
		 * accessors follow the field's spelling.
		 */
		private List<Operationlist> operationList;
		public String getPageCount() {
			return pageCount;
		}
		public void setPageCount(String pageCount) {
			this.pageCount = pageCount;
		}
		public List<Operationlist> getOperationList() {
			return operationList;
		}
		public void setOperationList(List<Operationlist> operationList) {
			this.operationList = operationList;
		}
		/**
		 * One operation record.
		 */
		public static class Operationlist {
			private String operationDate;
			private String goodsID;
			private String operationPerson;
			private String operationType;
			private String operationObject;
			private String operationObjectPhone;
			/**
			 * The two parameters are kept as opaque text; this class gives them no meaning.
			 */
			private String operationParam1;
			private String operationParam2;
			private String remark;
			public String getOperationDate() {
				return operationDate;
			}
			public void setOperationDate(String operationDate) {
				this.operationDate = operationDate;
			}
			public String getGoodsID() {
				return goodsID;
			}
			public void setGoodsID(String goodsID) {
				this.goodsID = goodsID;
			}
			public String getOperationPerson() {
				return operationPerson;
			}
			public void setOperationPerson(String operationPerson) {
				this.operationPerson = operationPerson;
			}
			public String getOperationType() {
				return operationType;
			}
			public void setOperationType(String operationType) {
				this.operationType = operationType;
			}
			public String getOperationObject() {
				return operationObject;
			}
			public void setOperationObject(String operationObject) {
				this.operationObject = operationObject;
			}
			public String getOperationObjectPhone() {
				return operationObjectPhone;
			}
			public void setOperationObjectPhone(String operationObjectPhone) {
				this.operationObjectPhone = operationObjectPhone;
			}
			public String getOperationParam1() {
				return operationParam1;
			}
			public void setOperationParam1(String operationParam1) {
				this.operationParam1 = operationParam1;
			}
			public String getOperationParam2() {
				return operationParam2;
			}
			public void setOperationParam2(String operationParam2) {
				this.operationParam2 = operationParam2;
			}
			public String getRemark() {
				return remark;
			}
			public void setRemark(String remark) {
				this.remark = remark;
			}
		}
	}
}
