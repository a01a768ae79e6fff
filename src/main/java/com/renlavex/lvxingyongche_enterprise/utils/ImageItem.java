package com.renlavex.lvxingyongche_enterprise.utils;

/**
 * 相册中的一张图片（ImageBucket 的条目）
 */
public class ImageItem {
}
