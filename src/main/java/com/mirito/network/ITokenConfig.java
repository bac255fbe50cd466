/*
 * Declares one getter that hands callers a TokenConfig model to read.
 */
package com.mirito.network;

import com.mirito.network.model.TokenConfig;

public interface ITokenConfig {

  /**
   * 获取TokenConfig
   *
   * @return
   */
  TokenConfig getConfig();
}
