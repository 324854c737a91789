/*
 * Holds the system's display settings as a JPA entity mapped to the sys_config table, with a
 * getter and setter per column. Several setters clean input before storing it: replaceKey turns
 * angle brackets into HTML entities, and setDescription strips the word script. Both setName and
 * setSysName write the same name field, but only setSysName escapes it. toJSONString hands
 * serialisation to AliJSONUtil, which main also calls to print two sample outputs.
 */
package bap.util;

import bap.util.json.AliJSONUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.json.JSONString;
import org.springframework.context.annotation.Description;

/**
 * 系统信息 封装一些系统的数据
 *
 */
@Description("系统信息")
@Entity
@Table(name = "sys_config")
public class SystemInfo implements JSONString {
	private String id;
	/**
	 * 系统名称
	 */
	@Column(length = 100, name = "name")
	private String name;
	/**
	 * 系统LOGO
	 */
	@Column(length = 100, name = "logo")
	private String logo;
	@Column(length = 100, name = "copyright")
	/**
	 * 系统版权信息
	 */
	private String copyRight;
	/**
	 * 公司
	 */
	@Column(length = 200, name = "company")
	private String company;
	/**
	 * 传真
	 */
	@Column(length = 20, name = "fax")
	private String fax;
	/**
	 * 电话 
	 */
	@Column(length = 50, name = "phone")
	private String phone;
	/**
	 * 地址
	 */
	@Column(length = 200, name = "address")
	private String address;
	/**
	 * 邮编
	 */
	@Column(length = 6, name = "postcode")
	private String postCode; 
	@Column(length = 200, name = "support")
	private String support;
	@Column(length = 50, name = "recordcode")
	private String recordCode;
	@Column(length = 500, name = "description")
	private String description; 
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Shows only the name, so a null name prints as null inside the brackets.
		return "【系统名为：" + this.name +"】";
	}

	public String toLocalString() {
		String log = "LOGO:" + logo + ",sysName:" + name + ",copyRight:" + copyRight + ",company:" + company + ",fax:"
				+ fax + ",phone:" + phone + ",address:" + address + ",postCode:" + postCode + ",support:" + support
				+ ",recordCode:" + recordCode + "," + "description:" + description;
		// The full string is built first but dropped when no name is set; a null name alone
		// decides the fixed message, whatever the other fields hold.
		if (name == null) {
			return "系统信息还原。";
		}
		return log;
	}

	public String getSysName() {
		return name;
	}

	public void setSysName(String sysName) {
		// Writes the same field as setName, which stores the raw value, so values set through
		// setName are not escaped.
		this.name = replaceKey(sysName);
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCopyRight() {
		return copyRight;
	}

	public void setCopyRight(String copyRight) {
		this.copyRight = replaceKey(copyRight);
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = replaceKey(company);
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = replaceKey(fax);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = replaceKey(support);
	}

	public String getRecordCode() {
		return recordCode;
	}

	public void setRecordCode(String recordCode) {
		this.recordCode = replaceKey(recordCode);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		// Removes every lowercase occurrence of script, so javascript:x becomes java:x; the match
		// is case-sensitive, so SCRIPT is kept.
		this.description = description == null ? null : description.replaceAll("script", "");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Null stays null; otherwise each < and > becomes an entity, so <b>Co</b> is stored as
	 * &lt;b&gt;Co&lt;/b&gt;.
	 */
	private String replaceKey(String str) {
		if (str == null) {
			return null;
		}
		str = str.replaceAll("<", "&lt;");
		str = str.replaceAll(">", "&gt;");
		return str;
	}

	@Override
	public String toJSONString() {
		// Passes the property names id, name and address with the flag true to AliJSONUtil; a
		// fresh util is made on each call.
		return new AliJSONUtil<SystemInfo>().toJson(this,new String[] {"id","name","address"},true);
	}
 
	public static void main(String[] args) {
		SystemInfo s=new SystemInfo();
		s.setAddress("aaa");
		s.setName("bb");
		s.setId("12");
		System.out.println(new AliJSONUtil<SystemInfo>().toJson(s,new String[] {"id"},false));
		System.out.println(new AliJSONUtil<SystemInfo>().toJson(s,new String[] {"id","name"},true));
		
	}
}
