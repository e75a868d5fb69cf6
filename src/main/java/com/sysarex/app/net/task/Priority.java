package com.sysarex.app.net.task;

/**
 * UI_* entries are for UI-facing tasks and BG_* for background ones, each from top to low.
 */
public enum Priority {
  UI_TOP, // UI hight
  UI_NORMAL, // UI normal
  UI_LOW, // UI low
  DEFAULT, // Other
  BG_TOP, // Back-ground task first
  BG_NORMAL,
  BG_LOW // Back-ground low task
}
