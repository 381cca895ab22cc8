/*
 * Reuses Spring's static assertion helpers under this package; the private constructor prevents
 * instances.
 */
package com.obtaza.framework.util;

/**
 * 断言帮助类
 *
 */
public class Assert extends org.springframework.util.Assert{
  private Assert(){
  }
}
