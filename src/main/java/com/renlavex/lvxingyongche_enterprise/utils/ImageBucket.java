package com.renlavex.lvxingyongche_enterprise.utils;

import java.util.List;

/**
 * 相册数组
 */
public class ImageBucket {
	/**
	 * count is set on its own; this class does not keep it equal to the size of imageList.
	 */
	public int count = 0;//图片数量
	public String bucketName;//相册名称
	public List<ImageItem> imageList;//相册中图片
}
