/*
 * Plain bean holding one sort-key string with a getter and setter; it does no sorting itself.
 */
package com.renlavex.lvxingyongche_enterprise.modle;

/**
 * 省份/城市，按 areaorderby（拼音首字母，"@"在前、"#"在后）排序
 */
public class ProvinceEntity {

	private String areaorderby;

	public String getAreaorderby() {
		return areaorderby;
	}

	public void setAreaorderby(String areaorderby) {
		this.areaorderby = areaorderby;
	}
}
