/*
 * Stand-in for the UI customisation hook of Alibaba's chat SDK (com.alibaba.mobileim): no registry
 * serves the SDK, and the stand-in has no chat screens to customise.
 */
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
