package com.sysarex.app.net.cache;

/**
 * Generator file name for cache by some rule
 * 
 */
public interface FileNameGenerator {
  /**
   * Maps an original name to the file name used in the cache.
   */
  String generate(String originalName);
}
