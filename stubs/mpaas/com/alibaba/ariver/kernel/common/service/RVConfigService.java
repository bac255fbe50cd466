// Stand-in for the mPaaS Ariver RVConfigService (HOST): remote switches.
package com.alibaba.ariver.kernel.common.service;

public interface RVConfigService {
    String getConfig(String key, String defaultValue);
}
