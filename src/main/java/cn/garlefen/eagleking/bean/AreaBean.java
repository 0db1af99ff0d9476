/*
 * Serializable holder for an area's id, name, background image id and picture URL; toString leaves
 * out the id.
 */
package cn.garlefen.eagleking.bean;

import java.io.Serializable;

public class AreaBean implements Serializable{
	public long id;
	public String name;
	public int bgImgId;
	public String picUrl;

	@Override
	public String toString() {
		return "AreaBean{" +
				"name='" + name + '\'' +
				", bgImgId=" + bgImgId +
				", picUrl='" + picUrl + '\'' +
				'}';
	}
}
