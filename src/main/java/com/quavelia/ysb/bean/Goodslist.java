/*
 * Holds every attribute of one goods item as a plain String, from shop and stock data through
 * sizes, jade and gem properties, sharing price and photo counts, with a getter and setter for
 * each and a toString that prints all of them. Because numbers, dates and flags such as isShare
 * are all strings, callers must parse or compare them as text, e.g. checking isShare against a
 * string value rather than a boolean. Implementing Serializable lets an item be put into an Intent
 * or Bundle as a whole.
 */
package com.quavelia.ysb.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class's fields and methods, so
 * adding, removing or retyping a field makes earlier serialized copies fail to deserialize with
 * InvalidClassException.
 */
public class Goodslist implements Serializable {
	private String shopNumber;//店铺号
	private String source;//来源
	private String name;//名字
	private String length;//长度
	private String theme;//题材
	private String style;//种类type
	private String certificateNumber;//证书号
	private String materialType;//材质
	/**
	 * stockCount, avialiableCount, saleCount and lendCount are counts kept as text; a null or
	 * non-numeric value throws NumberFormatException if a caller passes it to Integer.parseInt.
	 */
	private String stockCount;//入库件数
	private String width;//宽度
	private String cutGrade;//切工
	private String color;//颜色
	private String description;//描述
	private String number;//货号
	private String species;//翡翠种
	private String ring;//戒指大小
	private String stockDate;//入库日期
	private String transparent;//透明度
	private String id;//产品id
	/**
	 * The field and its accessors keep the avialiableCount spelling; renaming the field changes
	 * its serialized form, and renaming the accessors changes the property name that bean-style
	 * tools derive from them.
	 */
	private String avialiableCount;//数量
	private String stockPerson;
	private String thickness;//厚度thickness
	private String saleCount;//售件
	private String material;//材质
	private String lendCount;//　借出件
	/**
	 * stockDate and operationDate are stored as text with no format enforced here; comparing them
	 * as strings matches date order only for fixed-width year-first formats.
	 */
	private String operationDate;//操作时间
	private String originalPlace;//原产地
	/**
	 * isShare and the two prices are separate strings; nothing here ties sharePrice to labelPrice
	 * or to the isShare value, so any consistency between them is up to the code that sets them.
	 */
	private String isShare;// 是否分享
	private String sharePrice;// 显示价格
	private String labelPrice;// 原来标价
	private String mobilePhotoCount;
	/**
	 * pcPhotoCount and mobilePhotoCount are kept apart; setting one leaves the other unchanged.
	 */
	private String pcPhotoCount;// 图片张数
	private String weight;// 重量
	private String sourcePerson;
	
	
	/**
	 * The gem fields are plain strings with no unit attached, so any unit or precision must come
	 * from the code that fills and reads them.
	 */
	private String  gemNeatness; //净度
	private String gemDiameter;//直径
	private String  gemMainWeight; //主石重量
	private String  gemMateWeight;  //副石重量
	private String  gemGoldenWeight;//结合重量
	
	/**
	 * Stored and returned unchanged; toString prints it last.
	 */
	private String  labelImageUrl;
	/**
	 * Accessors follow the getX/setX pattern with no validation or copying: each setter stores the
	 * reference it is given, including null, and each getter returns it as is.
	 */
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getPcPhotoCount() {
		return pcPhotoCount;
	}
	public void setPcPhotoCount(String pcPhotoCount) {
		this.pcPhotoCount = pcPhotoCount;
	}
	public String getSourcePerson() {
		return sourcePerson;
	}
	public void setSourcePerson(String sourcePerson) {
		this.sourcePerson = sourcePerson;
	}
	public String getLabelPrice() {
		return labelPrice;
	}
	public void setLabelPrice(String labelPrice) {
		this.labelPrice = labelPrice;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLendCount() {
		return lendCount;
	}
	public void setLendCount(String lendCount) {
		this.lendCount = lendCount;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getMaterialType() {
		return materialType;
	}
	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}
	public String getThickness() {
		return thickness;
	}
	public void setThickness(String thickness) {
		this.thickness = thickness;
	}
	public String getStockPerson() {
		return stockPerson;
	}
	public void setStockPerson(String stockPerson) {
		this.stockPerson = stockPerson;
	}
	public String getMobilePhotoCount() {
		return mobilePhotoCount;
	}
	public void setMobilePhotoCount(String mobilePhotoCount) {
		this.mobilePhotoCount = mobilePhotoCount;
	}
	public String getSaleCount() {
		return saleCount;
	}
	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}
	public String getTransparent() {
		return transparent;
	}
	public void setTransparent(String transparent) {
		this.transparent = transparent;
	}
	public String getCutGrade() {
		return cutGrade;
	}
	public void setCutGrade(String cutGrade) {
		this.cutGrade = cutGrade;
	}
	public String getRing() {
		return ring;
	}
	public void setRing(String ring) {
		this.ring = ring;
	}
	public String getSpecies() {
		return species;
	}
	public void setSpecies(String species) {
		this.species = species;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getAvialiableCount() {
		return avialiableCount;
	}
	public void setAvialiableCount(String avialiableCount) {
		this.avialiableCount = avialiableCount;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getStockCount() {
		return stockCount;
	}
	public void setStockCount(String stockCount) {
		this.stockCount = stockCount;
	}
	public String getMaterial() {
		return material;
	}
	public void setMaterial(String material) {
		this.material = material;
	}
	public String getCertificateNumber() {
		return certificateNumber;
	}
	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}
	public String getShopNumber() {
		return shopNumber;
	}
	public void setShopNumber(String shopNumber) {
		this.shopNumber = shopNumber;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSharePrice() {
		return sharePrice;
	}
	public void setSharePrice(String sharePrice) {
		this.sharePrice = sharePrice;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getIsShare() {
		return isShare;
	}
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
	public String getOriginalPlace() {
		return originalPlace;
	}
	public void setOriginalPlace(String originalPlace) {
		this.originalPlace = originalPlace;
	}
	public String getStockDate() {
		return stockDate;
	}
	public void setStockDate(String stockDate) {
		this.stockDate = stockDate;
	}
	public String getOperationDate() {
		return operationDate;
	}
	public void setOperationDate(String operationDate) {
		this.operationDate = operationDate;
	}
	public String getGemNeatness() {
		return gemNeatness;
	}
	public void setGemNeatness(String gemNeatness) {
		this.gemNeatness = gemNeatness;
	}
	public String getGemDiameter() {
		return gemDiameter;
	}
	public void setGemDiameter(String gemDiameter) {
		this.gemDiameter = gemDiameter;
	}
	public String getGemMainWeight() {
		return gemMainWeight;
	}
	public void setGemMainWeight(String gemMainWeight) {
		this.gemMainWeight = gemMainWeight;
	}
	public String getGemMateWeight() {
		return gemMateWeight;
	}
	public void setGemMateWeight(String gemMateWeight) {
		this.gemMateWeight = gemMateWeight;
	}
	public String getGemGoldenWeight() {
		return gemGoldenWeight;
	}
	public void setGemGoldenWeight(String gemGoldenWeight) {
		this.gemGoldenWeight = gemGoldenWeight;
	}
	public String getLabelImageUrl() {
		return labelImageUrl;
	}
	public void setLabelImageUrl(String labelImageUrl) {
		this.labelImageUrl = labelImageUrl;
	}
	/**
	 * Prints every field as name=value in a fixed order that differs from the declaration order,
	 * starting with weight and ending with labelImageUrl; unset fields appear as null, e.g.
	 * "Goodslist [weight=null, ...".
	 */
	@Override
	public String toString() {
		return "Goodslist [weight=" + weight + ", pcPhotoCount="
				+ pcPhotoCount + ", sourcePerson=" + sourcePerson
				+ ", labelPrice=" + labelPrice + ", id=" + id + ", lendCount="
				+ lendCount + ", style=" + style + ", description="
				+ description + ", name=" + name + ", length=" + length
				+ ", materialType=" + materialType + ", thickness="
				+ thickness + ", stockPerson=" + stockPerson
				+ ", mobilePhotoCount=" + mobilePhotoCount + ", saleCount="
				+ saleCount + ", transparent=" + transparent + ", cutGrade="
				+ cutGrade + ", ring=" + ring + ", species=" + species
				+ ", theme=" + theme + ", width=" + width + ", avialiableCount="
				+ avialiableCount + ", number=" + number + ", stockCount="
				+ stockCount + ", material=" + material + ", certificateNumber="
				+ certificateNumber + ", shopNumber=" + shopNumber
				+ ", source=" + source + ", sharePrice=" + sharePrice
				+ ", color=" + color + ", isShare=" + isShare
				+ ", originalPlace=" + originalPlace + ", stockDate="
				+ stockDate + ", operationDate=" + operationDate
				+ ", gemNeatness=" + gemNeatness + ", gemDiameter="
				+ gemDiameter + ", gemMainWeight=" + gemMainWeight
				+ ", gemMateWeight=" + gemMateWeight + ", gemGoldenWeight="
				+ gemGoldenWeight + ", labelImageUrl=" + labelImageUrl + "]";
	}

	
	
 
}
