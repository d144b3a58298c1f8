/*
 * Enumerates return codes, each constant bound to a fixed int from 200 to 417. getCode returns
 * that int, which does not depend on the constant's declaration order.
 */
package com.vivo.favorite.fdg.data.roam;

/**
 * 返回码
 */
public enum RetCode {

  /**
   * 200
   */
  SUCCESS(200),

  /**
   * 301
   */
  INVALID(301),

  /**
   * 308
   */
  SCHEDULING_STOP(308),

  /**
   * 400
   */
  BAD_REQUEST(400),

  /**
   * 401
   */
  UNAUTHORIZED(401),

  /**
   * 408
   */
  REQUEST_TIMEOUT(408),

  /**
   * 411
   */
  INVALID_TEMP(411),

  /**
   * 412
   */
  INVALID_BATTERY(412),

  /**
   * 413
   */
  INVALID_POWER_MODE(413),

  /**
   * 414
   */
  INVALID_SUPER_POWER_MODE(414),

  /**
   * 415
   */
  INVALID_MODULE_TAG_ERROR(415),

  /**
   * 417
   */
  HIGH_LOAD_TAG_ERROR(417);

  /**
   * The numeric code set at declaration; it never changes after construction.
   */
  private final int code;

  RetCode(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
