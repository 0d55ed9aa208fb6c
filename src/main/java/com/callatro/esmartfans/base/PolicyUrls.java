/*
 * Holds the Chinese privacy-policy address opened by PrivacyPolicySpan.
 */
package com.callatro.esmartfans.base;

/**
 * 隐私政策地址配置
 */
public class PolicyUrls {
   public  static String  policyUrlZh= "http://policy.vendor.example/appZh";
}
