/*
 * Models the points records answer in three nested levels: the outer errCode and data,
 * IntegralData with its list of records, and Recordlist with one record's fields. Every value,
 * amounts and balances included, is kept as a string, so callers must parse any number themselves.
 */
package com.quavelia.ysb.bean;

import java.util.List;

/**
 * The answer to the points records.
 */
public class IntegralBean {
	private String errCode;
	private IntegralData data;
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public IntegralData getData() {
		return data;
	}
	public void setData(IntegralData data) {
		this.data = data;
	}
	/**
	 * Static, so it can be created without an IntegralBean instance, as a parser needs.
	 */
	public static class IntegralData {
		private List<Recordlist> recordlist;
		public List<Recordlist> getRecordlist() {
			return recordlist;
		}
		public void setRecordlist(List<Recordlist> recordlist) {
			this.recordlist = recordlist;
		}
		/**
		 * One points record; remainder is the balance after it.
		 */
		public static class Recordlist {
			/**
			 * type, amount and operateDate are kept as received; nothing here checks or converts
			 * them.
			 */
			private String type;
			private String amount;
			private String remainder;
			private String reMark;
			private String operateDate;
			public String getType() {
				return type;
			}
			public void setType(String type) {
				this.type = type;
			}
			public String getAmount() {
				return amount;
			}
			public void setAmount(String amount) {
				this.amount = amount;
			}
			public String getRemainder() {
				return remainder;
			}
			public void setRemainder(String remainder) {
				this.remainder = remainder;
			}
			public String getReMark() {
				return reMark;
			}
			public void setReMark(String reMark) {
				this.reMark = reMark;
			}
			public String getOperateDate() {
				return operateDate;
			}
			public void setOperateDate(String operateDate) {
				this.operateDate = operateDate;
			}
		}
	}
}
