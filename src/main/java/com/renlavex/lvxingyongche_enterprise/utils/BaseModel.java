package com.renlavex.lvxingyongche_enterprise.utils;

/**
 * 基类
 *
 */
public class BaseModel {
}
